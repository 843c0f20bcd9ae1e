/*
 * Gives channel activity plugins the game activity kept by PluyActivity; getContext returns null
 * until setContext has run.
 */
package com.ky.com.usdk;

import android.app.Activity;

import com.ky.com.usdk.pluy.PluyActivity;

/**
 * Base of a channel's activity plugin (named by activity_class in an assets/usdk
 * *usdk-pluy.properties file). It is a listener of the game activity, not an Activity itself.
 */
public class UsdkActivity extends PluyActivity {

    /**
     * The game activity that PluyActivityManager.setContext handed in.
     */
    public Activity getContext() {
        return activity;
    }
}
