/*
 * Implemented by the game; success, failure and cancel are separate methods, so a caller can tell
 * a cancelled video from a failed one.
 */
package com.pelrevan.adsdk.callback;

/**
 * The result of one reward-video show; each gets the ext string the game passed in.
 */
public interface RewardVideoCallBack {
    void onSuccess(String ext);

    void onFailure(String ext);

    void onCancel(String ext);
}
