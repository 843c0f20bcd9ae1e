/*
 * Callbacks a scrolling animation needs from its host: a context, frame posting and cancelling,
 * movement per step, and completion.
 */
package com.game.sdk.runner;

import android.content.Context;

public interface ICarrier {
    Context getContext();

    boolean post(Runnable action);

    boolean removeCallbacks(Runnable r);

    void onMove(int lastX, int lastY, int x, int y);

    void onDone();
}
