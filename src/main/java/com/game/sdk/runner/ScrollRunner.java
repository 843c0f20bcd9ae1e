/*
 * Drives a linear Scroller frame by frame through an ICarrier. A start call sets up the scroll and
 * posts this runnable. Each run reads the next offset, passes the previous and current positions
 * to onMove and posts itself again. When the scroller has finished, run calls onDone once.
 */
package com.game.sdk.runner;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ScrollRunner implements Runnable {

    private ICarrier mCarrier;
    private Scroller mScroller;
    private int mDuration = 250;
    private int lastX;
    private int lastY;

    public ScrollRunner(ICarrier carrier) {
        mCarrier = carrier;
        mScroller = new Scroller(carrier.getContext(), new LinearInterpolator());
    }

    public void start(int dx, int dy) {
        start(dx, dy, mDuration);
    }

    public void start(int dx, int dy, int duration) {
        start(0, 0, dx, dy, duration);
    }

    public void start(int startX, int startY, int dx, int dy) {
        start(startX, startY, dx, dy, mDuration);
    }

    public void start(int startX, int startY, int dx, int dy, int duration) {
        // The duration given here is kept and becomes the default for later start calls that leave
        // it out.
        mDuration = duration;
        mScroller.startScroll(startX, startY, dx, dy, duration);
        // Removing before posting keeps only one copy queued when start is called while a scroll
        // is still running.
        mCarrier.removeCallbacks(this);
        mCarrier.post(this);
        lastX = startX;
        lastY = startY;
    }

    public boolean isRunning() {
        return !mScroller.isFinished();
    }

    @Override
    public void run() {
        if (mScroller.computeScrollOffset()) {
            int currX = mScroller.getCurrX();
            int currY = mScroller.getCurrY();
            // The previous position is passed along with the current one so the carrier can work
            // out the step, e.g. start(0, 0, 100, 0) whose first frame reaches x=40 gives
            // onMove(0, 0, 40, 0).
            mCarrier.onMove(lastX, lastY, currX, currY);
            mCarrier.post(this);
            lastX = currX;
            lastY = currY;
        } else {
            // Stops the loop: nothing is posted again, so onDone is reached only once per scroll.
            mCarrier.removeCallbacks(this);
            mCarrier.onDone();
        }
    }
}
