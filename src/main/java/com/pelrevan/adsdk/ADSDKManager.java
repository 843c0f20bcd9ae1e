/*
 * Provides one shared reward-video ad manager whose concrete class is picked at runtime.
 * getInstance reflectively creates the class named by the "admainclass" channel setting and
 * otherwise falls back to this base, whose show call just reports failure. Subclasses register
 * through setManager, and the pending callback is read from the registered instance.
 */
package com.pelrevan.adsdk;

import android.content.Context;
import android.util.Log;

import com.ky.com.usdk.pluy.PluyInterface;
import com.ky.com.usdk.tool.Util;
import com.pelrevan.adsdk.bean.ADUserInfo;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;

public class ADSDKManager extends PluyInterface {
	protected ADSDKManager() {
	}

	public static ADSDKManager manager = null;

	public static ADSDKManager getInstance() {
		if (manager == null) {
			Class<?> adClass;
			try {
				try {
					adClass = Class.forName(Util.channelConfigMap.get("admainclass"));
					manager = (ADSDKManager) adClass.newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				// Runs whether the lookup or the reflective creation failed, so a normal return is
				// never null.
				if (manager == null) {
					manager = new ADSDKManager();
				}
			}
		}
		return manager;
	}

	public static void setManager(ADSDKManager adsdkManager) {
		manager = adsdkManager;
	}

	public void initADSDK(Context context) {
		Log.d("ADSDKManager", "into initADSDK");
	}

	public void loadRewardVideoAD(ADUserInfo user_info) {

	}

	/**
	 * 显示激励视频广告
	 */
	public void showRewardVideoAD(Context context, int angle, RewardVideoCallBack ucb, String ext) {
		ucb.onFailure(ext);
	}

	RewardVideoCallBack rewardVideoCallBack;

	public void setRewardVideoAdCallBck(RewardVideoCallBack rewardVideoCallBack) {
		this.rewardVideoCallBack = rewardVideoCallBack;
	}

	public RewardVideoCallBack getRewardVideoCallBack() {
		// Reads the registered instance's field rather than this object's.
		return  getInstance().rewardVideoCallBack;
	}

}
