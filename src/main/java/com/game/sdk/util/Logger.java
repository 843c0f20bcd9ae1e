/*
 * Writes info-level log lines under one fixed tag.
 */
package com.game.sdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "NSDK";

    public static void msg(String msg) {
        // valueOf turns a null message into "null", so Log.i is never handed null.
        Log.i(TAG, String.valueOf(msg));
    }
}
