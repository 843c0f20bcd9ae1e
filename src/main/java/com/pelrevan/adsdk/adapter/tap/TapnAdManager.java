/*
 * Adapts the TapTap ad SDK to the ADSDKManager reward-video contract. Building it registers it as
 * the shared manager, and loadConfig passes the plugin properties path to loadPluyParams.
 * UsdkInitSuccess reads the media id, name and key from this class's entry in pluyMap and
 * initialises the SDK once. showRewardVideoAD stores the caller's callback, requests an ad for the
 * configured space id, and attaches listeners and shows the ad once it is cached. Error, close,
 * skip, video error and reward verdict each report to that callback with the caller's extra info,
 * then clear it.
 */
package com.pelrevan.adsdk.adapter.tap;

import android.app.Application;
import android.content.Context;

import com.ky.com.usdk.pluy.PluyInterface;
import com.ky.com.usdk.tool.ToastUtil;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.pelrevan.adsdk.ADSDKManager;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;

import org.json.JSONObject;

/**
 * TAPTAP广告SDK接入代码
 */
public class TapnAdManager extends ADSDKManager {
    public TapnAdManager() {
        // Registering here means a reflective creation by getInstance also becomes the shared
        // manager, whose field getRewardVideoCallBack reads.
        setManager(this);
    }

    public void loadConfig(Application application) {
        loadPluyParams(application, "usdk/tapad-usdk-pluy.properties");
    }

    /**
     * Set before the config is built, so a later parse failure still blocks any retry of SDK init.
     */
    private boolean binit = false;

    @Override
    public void UsdkInitSuccess(boolean isDebug, JSONObject pluyJSON) {
        // The parent call runs on every invocation, even repeats that the guard below turns away.
        super.UsdkInitSuccess(isDebug, pluyJSON);
        if (binit) {
            return;
        }
        binit = true;

        final PluyInterface pluy = PluyInterface.pluyMap.get(TapnAdManager.class.getName());
        String tapad_appid = pluy.getParam("tapad_appid");
        String tapad_appname = pluy.getParam("tapad_appname");
        String tapad_adkey = pluy.getParam("tapad_adkey");
        System.out.println("tapad_appid:" + tapad_appid);
        System.out.println("tapad_appname:" + tapad_appname);
        // Long.parseLong throws NumberFormatException if tapad_appid is absent or not numeric;
        // "12345" becomes media id 12345.
        TapAdConfig config = new TapAdConfig.Builder().withMediaId(Long.parseLong(tapad_appid)) // 广告申请平台的媒体ID
                .withMediaName(tapad_appname) // 广告申请平台的媒体名称
                .withMediaKey(tapad_adkey) // 广告申请平台的媒体秘钥
                .withMediaVersion("1") // 当前游戏的版本号
                .enableDebug(isDebug) //打开调式开关，会输出log
                .withGameChannel("") // 可选参数，渠道商id
                .shakeEnabled(false) // 使用tap sdk 摇一摇功能
                .withCustomController(new TapAdCustomController() {

                }) // 自定义数据接口
                .build();
        // Uses the inherited activity field, not a context passed in.
        TapAdSdk.init(activity, config);
    }

    @Override
    public void showRewardVideoAD(final Context myContext, int angle, RewardVideoCallBack ucb, final String extInfo) {
        // The listeners find the callback through the shared manager, so a second call before the
        // first finishes replaces it and only the newer caller hears the result.
        setRewardVideoAdCallBck(ucb);
        TapAdNative tapAdNative = TapAdManager.get().createAdNative(myContext);
        String tapad_adid = PluyInterface.pluyMap.get(TapnAdManager.class.getName()).getParam("tapad_adid");
        // Integer.parseInt throws if tapad_adid is missing or not numeric.
        AdRequest adRequest = new AdRequest.Builder().withSpaceId(Integer.parseInt(tapad_adid)) //广告位id
                .build();
        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ToastUtil.show(myContext, "广告加载失败：" + message);
                // Every reporting listener checks and then clears the callback, so each stored
                // callback gets at most one result. For example, a verified reward fires onSuccess
                // and clears it, and a following onAdClose finds null and does nothing.
                if (getRewardVideoCallBack() != null) {
                    getRewardVideoCallBack().onFailure(extInfo);
                    setRewardVideoAdCallBck(null);
                }
            }

            // Showing waits for the cached event below, not this load event.
            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd tapRewardVideoAd) {

            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd tapRewardVideoAd) {
                // The listener is attached before showing so that no early event is missed.
                tapRewardVideoAd.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose() {
                        if (getRewardVideoCallBack() != null) {
                            getRewardVideoCallBack().onCancel(extInfo);
                            setRewardVideoAdCallBck(null);
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        if (getRewardVideoCallBack() != null) {
                            getRewardVideoCallBack().onFailure(extInfo);
                            setRewardVideoAdCallBck(null);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        if (getRewardVideoCallBack() != null) {
                            // Only rewardVerify decides the outcome; rewardAmount, rewardName,
                            // code and msg are not passed on.
                            if (rewardVerify) {
                                getRewardVideoCallBack().onSuccess(extInfo);
                            } else {
                                getRewardVideoCallBack().onFailure(extInfo);
                            }
                            setRewardVideoAdCallBck(null);
                        }
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onSkippedVideo() {
                        if (getRewardVideoCallBack() != null) {
                            getRewardVideoCallBack().onCancel(extInfo);
                            setRewardVideoAdCallBck(null);
                        }
                    }
                });
                // Shown on the inherited activity rather than on myContext.
                tapRewardVideoAd.showRewardVideoAd(activity);
            }

        });
    }


}
