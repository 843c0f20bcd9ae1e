/*
 * Keeps one manager instance and the most recent Context given to it. Creating the instance
 * collects device identifiers into YTAppService.dm. recycle() clears the current user and drops
 * the instance, so the next getInstance call with a Context builds a new one and collects the
 * device info again.
 */
package com.game.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.OnSwitchListener;
import com.game.sdk.domain.UserInfo;

/**
 * SDK 入口：持有游戏的 Context，采集设备信息
 */
public class YTSDKManager {
    private static YTSDKManager instance;
    /** 游戏界面的 Context（防沉迷提示等对话框显示在它上面） */
    public static Context acontext;
    /** 游戏设置的切换账号回调 */
    public static OnSwitchListener onSwitchListener;

    private YTSDKManager(Context context) {
        YTAppService.dm = getDeviceMsg(context);
    }

    /**
     * @param context 为 null 时只返回已有的实例（可能为 null）
     */
    public static synchronized YTSDKManager getInstance(Context context) {
        if (context != null) {
            // The stored Context is replaced on every non-null call, even when the instance
            // already exists.
            acontext = context;
            if (instance == null) {
                instance = new YTSDKManager(context);
            }
        }
        return instance;
    }

    /**
     * 释放：退出当前用户
     */
    public void recycle() {
        YTAppService.userinfo = new UserInfo();
        YTAppService.mem_id = "";
        synchronized (YTSDKManager.class) {
            instance = null;
        }
    }

    private static DeviceMsg getDeviceMsg(Context context) {
        DeviceMsg dm = new DeviceMsg();
        // ANDROID_ID is the fallback identifier; both fields start with it, or with an empty
        // string when it is null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        dm.deviceId = androidId == null ? "" : androidId;
        dm.imeil = dm.deviceId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            // A readable, non-empty IMEI replaces the fallback in imeil only; deviceId keeps
            // ANDROID_ID.
            if (imei != null && imei.length() > 0) {
                dm.imeil = imei;
            }
        } catch (SecurityException e) {
            // 无读取手机状态权限时用 ANDROID_ID
        }
        String ua = System.getProperty("http.agent");
        dm.userua = ua == null ? "" : ua;
        // Three parts joined by '|': manufacturer, model and Android release.
        dm.deviceinfo = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
        return dm;
    }
}
