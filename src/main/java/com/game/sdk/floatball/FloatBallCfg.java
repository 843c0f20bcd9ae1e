/*
 * Settings that the FloatBallManager constructor reads to size, draw and place the ball.
 */
package com.game.sdk.floatball;

import android.graphics.drawable.Drawable;

/**
 * 悬浮球的大小（像素）、图标和初始位置
 */
public class FloatBallCfg {
    public int mSize;
    public Drawable mIcon;
    public Gravity mGravity;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        this.mSize = size;
        this.mIcon = icon;
        this.mGravity = gravity;
    }

    /**
     * The only value; with it the ball starts at the right edge, centred vertically.
     */
    public enum Gravity {
        RIGHT_CENTER
    }
}
