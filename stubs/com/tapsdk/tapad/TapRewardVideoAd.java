// Stand-in for the ad SDK's reward video (the real ad SDK is not available here). Shown on an
// activity it stays on screen until the viewer acts: watchToEnd(), skip() or close() stand for
// the viewer (a test's own call); getShowing() gives the ad on screen. No activity: a video error.
package com.tapsdk.tapad;

import android.app.Activity;

public class TapRewardVideoAd {
    private static TapRewardVideoAd showing;
    private final int spaceId;
    private RewardAdInteractionListener listener;

    TapRewardVideoAd(int spaceId) {
        this.spaceId = spaceId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onAdClick();

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onVideoError();
            return;
        }
        showing = this;
        listener.onAdShow();
    }

    public static TapRewardVideoAd getShowing() {
        return showing;
    }

    public void watchToEnd() {
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "space " + spaceId, 0, "");
        close();
    }

    public void skip() {
        listener.onSkippedVideo();
        close();
    }

    public void close() {
        showing = null;
        listener.onAdClose();
    }
}
