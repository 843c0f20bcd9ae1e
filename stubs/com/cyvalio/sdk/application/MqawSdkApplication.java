// Stand-in for the channel SDK's Application (the real SDK is not available here): it hands the
// application to the SDK, which needs it before init.
package com.cyvalio.sdk.application;

import android.app.Application;

import com.cyvalio.sdk.SdkManager;

public class MqawSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().setApplication(this);
    }
}
