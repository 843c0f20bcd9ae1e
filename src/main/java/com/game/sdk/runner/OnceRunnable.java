/*
 * Tracks whether this runnable is already queued on a view, so that repeated posts while it is
 * pending add nothing. The flag is set when the runnable is posted and cleared after it runs or is
 * removed.
 */
package com.game.sdk.runner;

import android.view.View;

/**
 * Runnable能确保它在某一刻, 只被执行一次
 * 该类不是线程安全的。
 */
public abstract class OnceRunnable implements Runnable {
    private boolean mScheduled;

    @Override
    public final void run() {
        onRun();
        // The flag is cleared only after onRun, so a postSelf call made inside onRun still sees it
        // set and does not schedule a repeat.
        this.mScheduled = false;
    }

    public void postSelf(View view) {
        postDelaySelf(view, 0);
    }

    public void postDelaySelf(View view, int delayMillis) {
        if (!this.mScheduled) {
            view.postDelayed(this, delayMillis);
            this.mScheduled = true;
        }
    }

    public boolean isRunning() {
        return this.mScheduled;
    }

    public void removeSelf(View view) {
        this.mScheduled = false;
        view.removeCallbacks(this);
    }

    public abstract void onRun();
}
