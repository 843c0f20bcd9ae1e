/*
 * Checks when MyNoFocusListView claims a drag. intercepts builds the list through its
 * attribute-set constructor and fills it with twelve rows. It lays the list out, then feeds a down
 * at (50, 30) followed by one move. A move to (60, 130), 10 across and 100 down, is claimed; a
 * move to (250, 60), 200 across and 30 down, is let through.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNoFocusListViewTest {

    /** A laid-out list as a layout file gives it (the attribute-set constructor), then one drag. */
    private boolean intercepts(float toX, float toY) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyNoFocusListView list = new MyNoFocusListView(activity, Robolectric.buildAttributeSet().build());
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l"}));
        activity.setContentView(list);
        // Running the looper performs layout, so the list has its rows and a size before it sees
        // any touch.
        shadowOf(Looper.getMainLooper()).idle();
        // The down event sets the start point that the move is measured from; its own result is
        // not checked.
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 30, 0));
        return list.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
    }

    @Test
    public void interceptsAMostlyVerticalScrollAndLetsAMostlyHorizontalOneThrough() {
        assertTrue(intercepts(60, 130));
        assertFalse(intercepts(250, 60));
    }
}
