/*
 * Only holds the activity in ctx; it declares no methods.
 */
package com.game.sdk.pay;

import android.app.Activity;

/**
 * SDK 网页（悬浮窗页面）中注册为 "ttw_w" 的 JS 接口
 */
public class AndroidJSInterfaceForWeb {
    public Activity ctx;
}
