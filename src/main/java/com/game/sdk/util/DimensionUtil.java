/*
 * Reads the current display's width and height in pixels from the context's resources.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * 屏幕宽高（像素）
 */
public class DimensionUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
