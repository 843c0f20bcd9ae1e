/*
 * Reads and writes long values by key in the private "game_limit_sdk" preferences file.
 */
package com.game.sdk.limit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 防沉迷计时用的本地存储
 */
public class ShareprefUtils {
    public static final String PRE_DIR = "game_limit_sdk";

    public static void putLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // commit() writes synchronously before it returns; its success result is not read.
        settings.edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // Returns defValue when the key was never written.
        return settings.getLong(key, defValue);
    }
}
