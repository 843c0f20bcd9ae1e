/*
 * One menu entry: FloatBallManager shows mDrawable and calls action() when the entry is tapped.
 */
package com.game.sdk.menu;

import android.graphics.drawable.Drawable;

/**
 * 悬浮球菜单的一项：图标和点击后的动作
 */
public abstract class MenuItem {
    public Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public abstract void action();
}
