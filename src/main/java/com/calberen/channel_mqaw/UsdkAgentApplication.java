/*
 * Application class that also drives a UsdkApplicationManager. Android calls attachBaseContext
 * before onCreate, so the manager is created there first. The lazy null check then makes onCreate
 * reuse the same instance.
 */
package com.calberen.channel_mqaw;

import android.content.Context;

import com.ky.com.usdk.model.UsdkApplicationManager;
import com.cyvalio.sdk.application.MqawSdkApplication;

public class UsdkAgentApplication extends MqawSdkApplication {
    UsdkApplicationManager applicationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        createApplicationListener(getApplicationContext());
        applicationManager.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        createApplicationListener(base);
        applicationManager.attachBaseContext(base);
    }

    private void createApplicationListener(Context context) {
        // Guards against a second instance, because both lifecycle methods call this helper.
        if (applicationManager == null) {
            applicationManager = new UsdkApplicationManager( UsdkAgentApplication.this);
        }
    }
}
