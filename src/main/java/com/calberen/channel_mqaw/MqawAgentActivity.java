/*
 * Relays the host activity's lifecycle callbacks, new intents and activity results to the
 * SdkManager singleton, passing the activity context where the SDK method takes one.
 */
package com.calberen.channel_mqaw;

import android.content.Intent;

import com.ky.com.usdk.UsdkActivity;
import com.cyvalio.sdk.SdkManager;

public class MqawAgentActivity extends UsdkActivity {
    @Override
    public void onStop() {
        SdkManager.getInstance().onStop(getContext());
    }
    @Override
    public void onDestroy() {
        SdkManager.getInstance().onDestroy(getContext());
    }
    @Override
    public void onResume() {
        SdkManager.getInstance().onResume(getContext());

    }
    @Override
    public void onPause() {
        SdkManager.getInstance().onPause(getContext());
    }

    @Override
    public void onRestart() {
        SdkManager.getInstance().onRestart(getContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Unlike the other forwards, this call passes only the intent and no context.
        SdkManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().onActivityResult(getContext(), requestCode, resultCode, data);
    }
}
