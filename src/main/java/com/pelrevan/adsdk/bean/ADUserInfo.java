package com.pelrevan.adsdk.bean;

/**
 * The player an ad is loaded for (ADSDKManager.loadRewardVideoAD).
 */
public class ADUserInfo {
}
