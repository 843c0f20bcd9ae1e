/*
 * Shows a draggable ball in the activity's window and, optionally, a row of menu icons beside it.
 * The constructor builds the ball and its layout params, addMenuItem then buildMenu build the
 * menu, and show and hide add and remove the ball. The inner FloatBall view turns touches into
 * drags or clicks. ballParams is the single record of the ball's position, used both for dragging
 * and for placing the menu.
 */
package com.game.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.game.sdk.menu.FloatMenuCfg;
import com.game.sdk.menu.MenuItem;
import com.game.sdk.runner.ICarrier;
import com.game.sdk.runner.ScrollRunner;
import com.game.sdk.util.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面内悬浮球：球可拖动，松手后滑到较近的一边；点击球打开/收起菜单（没有菜单项时回调点击监听）
 */
public class FloatBallManager {

    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    private Activity mActivity;
    private WindowManager mWindowManager;
    private FloatBallCfg mBallCfg;
    private FloatMenuCfg mMenuCfg;
    private List<MenuItem> menuItems = new ArrayList<MenuItem>();
    private OnFloatBallClickListener mFloatBallClickListener;

    private FloatBall floatBall;
    private WindowManager.LayoutParams ballParams;
    private LinearLayout floatMenu;
    private WindowManager.LayoutParams menuParams;
    /**
     * show, hide and closeMenu check these flags, so a view is never added or removed twice.
     */
    private boolean isShowing = false;
    private boolean isMenuShowing = false;

    public FloatBallManager(Activity activity, FloatBallCfg ballCfg) {
        this(activity, ballCfg, null);
    }

    public FloatBallManager(Activity activity, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        mActivity = activity;
        mWindowManager = activity.getWindowManager();
        mBallCfg = ballCfg;
        mMenuCfg = menuCfg;

        floatBall = new FloatBall(activity);
        floatBall.setImageDrawable(ballCfg.mIcon);
        ballParams = FloatBallUtil.getLayoutParams(activity);
        ballParams.width = ballCfg.mSize;
        ballParams.height = ballCfg.mSize;
        if (ballCfg.mGravity == FloatBallCfg.Gravity.RIGHT_CENTER) {
            // Example: on a 1080 x 1920 screen with size 120, x = 960 and y = (1920 - 120) / 2 =
            // 900.
            ballParams.x = DimensionUtil.getWidth(activity) - ballCfg.mSize;
            ballParams.y = (DimensionUtil.getHeight(activity) - ballCfg.mSize) / 2;
        }
    }

    public FloatBallManager addMenuItem(MenuItem item) {
        menuItems.add(item);
        return this;
    }

    public int getMenuItemSize() {
        return menuItems.size();
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mFloatBallClickListener = listener;
    }

    /**
     * 用已添加的菜单项生成菜单，每项一个图标，点击执行该项的 action()
     */
    public void buildMenu() {
        // Needs the menu config from the three-argument constructor. Items added after this call
        // appear only once the menu is built again.
        floatMenu = new LinearLayout(mActivity);
        floatMenu.setOrientation(LinearLayout.HORIZONTAL);
        // Integer division splits the menu width evenly, e.g. 300 / 4 = 75 per icon; with no items
        // the width is 0 and the loop does not run.
        int itemWidth = menuItems.isEmpty() ? 0 : mMenuCfg.mWidth / menuItems.size();
        for (final MenuItem item : menuItems) {
            ImageView itemView = new ImageView(mActivity);
            itemView.setImageDrawable(item.mDrawable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.action();
                }
            });
            floatMenu.addView(itemView, new LinearLayout.LayoutParams(itemWidth, mMenuCfg.mHeight));
        }
        menuParams = FloatBallUtil.getLayoutParams(mActivity);
        menuParams.width = mMenuCfg.mWidth;
        menuParams.height = mMenuCfg.mHeight;
    }

    public void show() {
        if (isShowing) {
            return;
        }
        mWindowManager.addView(floatBall, ballParams);
        isShowing = true;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        // The menu is removed first so it is not left on screen without its ball.
        closeMenu();
        mWindowManager.removeView(floatBall);
        isShowing = false;
    }

    public void closeMenu() {
        if (isMenuShowing) {
            mWindowManager.removeView(floatMenu);
            isMenuShowing = false;
        }
    }

    /**
     * 球心在屏幕左半边
     */
    private boolean isBallOnLeft() {
        // Example: x = 400 and size 120 on a 1080-wide screen give a centre of 460 < 540, so the
        // ball counts as on the left.
        return ballParams.x + mBallCfg.mSize / 2 < DimensionUtil.getWidth(mActivity) / 2;
    }

    private void openMenu() {
        // On the left, the menu starts at the ball's right edge; on the right, it ends at the
        // ball's left edge.
        menuParams.x = isBallOnLeft() ? ballParams.x + mBallCfg.mSize : ballParams.x - mMenuCfg.mWidth;
        // Centres the menu vertically on the ball: y 900, ball 120 and menu 80 give 900 + 20 =
        // 920.
        menuParams.y = ballParams.y + (mBallCfg.mSize - mMenuCfg.mHeight) / 2;
        mWindowManager.addView(floatMenu, menuParams);
        isMenuShowing = true;
    }

    private void onBallClick() {
        // The menu toggles only once buildMenu has run and items exist. Otherwise the click
        // listener is called if one is set, and with neither, nothing happens.
        if (floatMenu != null && !menuItems.isEmpty()) {
            if (isMenuShowing) {
                closeMenu();
            } else {
                openMenu();
            }
        } else if (mFloatBallClickListener != null) {
            mFloatBallClickListener.onFloatBallClick();
        }
    }

    /**
     * 悬浮球视图，拖动后由 ScrollRunner 滑到屏幕较近的一边
     */
    private class FloatBall extends ImageView implements ICarrier {
        private final int touchSlop;
        private final ScrollRunner runner;
        private int downX, downY, startX, startY;
        private boolean dragging;

        FloatBall(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            runner = new ScrollRunner(this);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = rawX;
                    downY = rawY;
                    // The ball's position at touch-down; the finger's movement is added to it, so
                    // the ball keeps its offset under the finger.
                    startX = ballParams.x;
                    startY = ballParams.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only once either axis moves past the touch slop, so a slightly
                    // shaky tap is still a click; any open menu closes when the drag starts.
                    if (!dragging && (Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop)) {
                        dragging = true;
                        closeMenu();
                    }
                    if (dragging) {
                        ballParams.x = startX + rawX - downX;
                        ballParams.y = startY + rawY - downY;
                        mWindowManager.updateViewLayout(this, ballParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // Example: released at x 700 on a 1080-wide screen, the centre 760 is
                        // right of 540, so the target is 960 and the runner gets a distance of
                        // 260.
                        int targetX = isBallOnLeft() ? 0 : DimensionUtil.getWidth(mActivity) - mBallCfg.mSize;
                        runner.start(ballParams.x, 0, targetX - ballParams.x, 0);
                    } else {
                        performClick();
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean performClick() {
            // Click handling sits here rather than in onTouchEvent, so accessibility clicks also
            // toggle the menu.
            super.performClick();
            onBallClick();
            return true;
        }

        @Override
        public void onMove(int lastX, int lastY, int x, int y) {
            // Only the x difference is applied, so y stays where the drag ended. The window is
            // updated only while the ball is shown, so no update reaches a removed view.
            ballParams.x += x - lastX;
            if (isShowing) {
                mWindowManager.updateViewLayout(this, ballParams);
            }
        }

        @Override
        public void onDone() {
        }
    }
}
