// Stand-in for the ad SDK's ad loader (the real ad SDK is not available here): with the SDK set up
// and a valid ad space, the reward video loads and is cached at once; otherwise onError.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdNative {
    private final Context context;

    TapAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd);

        void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd);
    }

    public void loadRewardVideoAd(AdRequest adRequest, RewardVideoAdListener listener) {
        if (TapAdSdk.config == null) {
            listener.onError(-1, "sdk not initialized");
            return;
        }
        if (adRequest.spaceId <= 0) {
            listener.onError(-2, "invalid space id");
            return;
        }
        TapRewardVideoAd ad = new TapRewardVideoAd(adRequest.spaceId);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
