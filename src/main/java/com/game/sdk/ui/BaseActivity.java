/*
 * Switches content views in one activity with a stack: the view on top is the one shown and holds
 * focus.
 */
package com.game.sdk.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

public class BaseActivity extends FragmentActivity {

    protected Stack<View> mStackView = new Stack<View>();

    protected void pushView2Stack(View view) {
        if (mStackView.size() > 0)
            mStackView.peek().clearFocus();

        mStackView.push(view);
        setContentView(view);
        view.requestFocus();
    }

    protected void popViewFromStack() {
        // The bottom view is never popped; popping from a single view finishes the activity
        // instead.
        if (mStackView.size() > 1) {
            View v = mStackView.pop();
            v.clearFocus();

            v = mStackView.peek();
            setContentView(v);
            v.requestFocus();
        } else {
            this.finish();
        }
    }

    public Boolean isTop() {
        // True for an empty stack as well as a stack with one view.
        return mStackView.size() <= 1;
    }

}
