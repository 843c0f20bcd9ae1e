/*
 * Polls a condition while draining the Robolectric main looper so posted callbacks run, failing
 * the test after ten seconds.
 */
package com.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a background request's answer has arrived (10 s at most). */
public class Await {
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more so that a condition met on the final pass still passes.
        assertTrue("timed out", done.call());
    }
}
