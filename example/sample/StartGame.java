/*
 * Runs the start-up test as a plain program. JUnit calls start(), which starts the backend server
 * and creates GameActivity under Robolectric. It then drains the main looper until four result
 * lines arrive or fifteen seconds pass, and prints the lines.
 */
package sample;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkBackendServer;

/**
 * Starts the SDK as a game does: the manifest's application and GameActivity under Robolectric,
 * the game SDK's backend stand-in reached through the JVM proxy settings. Prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartGame.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed, and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        SdkBackendServer.start();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        long end = System.currentTimeMillis() + 15000;
        // Idling runs queued main-thread messages such as the SDK init callback, and the 20 ms
        // sleep leaves time for other threads. Reaching the deadline with fewer than four lines is
        // not a failure; fewer lines are printed.
        while (activity.results.size() < 4 && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (String line : activity.results) {
            System.out.println(line);
        }
    }
}
