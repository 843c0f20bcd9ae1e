/*
 * ListView that takes over a touch gesture only when the movement is at least as vertical as it is
 * horizontal. It leaves more horizontal gestures to its child views.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {

    //监听器
    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector;

    public MyNoFocusListView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    public MyNoFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mGestureDetector = new GestureDetector(new YScrollDetector());
        // Only this constructor, used when inflating from XML, turns off the fading edge.
        setFadingEdgeLength(0);//去除渐变效果
    }

    public MyNoFocusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    //拦截触摸事件，仅在纵向滑动时拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both must agree: the ListView's own rule and the detector. On a move, the detector
        // returns the result of onScroll. On a down event, onDown of SimpleOnGestureListener
        // returns false, so the press itself is never intercepted.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A move of 5 sideways and 12 down gives true, so the list intercepts; 12 sideways and
            // 5 down gives false.
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }
}
