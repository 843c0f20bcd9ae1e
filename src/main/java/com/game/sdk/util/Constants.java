/*
 * Holds the fixed channel string as a shared constant.
 */
package com.game.sdk.util;

public class Constants {
    /** 渠道号，悬浮窗图片名的后缀（如 fload_117） */
    public static final String CHANNEL = "117";
}
