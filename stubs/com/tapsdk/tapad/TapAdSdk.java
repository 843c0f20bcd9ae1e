// Stand-in for the ad SDK's entry point (the real ad SDK is not available here): init keeps the
// configuration; ads can be loaded only after a valid one (media id and key set).
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {
    static TapAdConfig config;

    public static void init(Context context, TapAdConfig tapAdConfig) {
        if (tapAdConfig != null && tapAdConfig.mediaId > 0 && tapAdConfig.mediaKey != null) {
            config = tapAdConfig;
        }
    }
}
