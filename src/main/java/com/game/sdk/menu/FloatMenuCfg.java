/*
 * Menu size in pixels; FloatBallManager divides the width evenly among the items.
 */
package com.game.sdk.menu;

/**
 * 悬浮球菜单的宽高（像素）
 */
public class FloatMenuCfg {
    public int mWidth;
    public int mHeight;

    public FloatMenuCfg(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
