package com.pelrevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ky.com.usdk.pluy.PluyInterface;
import com.ky.com.usdk.tool.Util;
import com.pelrevan.adsdk.adapter.tap.TapnAdManager;
import com.pelrevan.adsdk.callback.RewardVideoCallBack;
import com.tapsdk.tapad.TapRewardVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    /**
     * Records every callback as its kind plus ext, in call order, so one list comparison checks
     * both which callback came and that no other did.
     */
    static class Results implements RewardVideoCallBack {
        final List<String> got = new ArrayList<>();

        @Override public void onSuccess(String ext) { got.add("reward " + ext); }
        @Override public void onFailure(String ext) { got.add("failure " + ext); }
        @Override public void onCancel(String ext) { got.add("cancel " + ext); }
    }

    @After
    public void tearDown() {
        // channelConfigMap is static, so an override left behind by a test would steer getInstance
        // in later tests.
        Util.channelConfigMap.remove("admainclass");
    }

    @Test
    public void getInstanceGivesLoadedPluginElseAdmainclassElseFailingBase() {
        ADSDKManager loaded = ADSDKManager.getInstance();
        assertTrue(loaded instanceof TapnAdManager);
        assertSame(PluyInterface.pluyMap.get(TapnAdManager.class.getName()), loaded);

        // Drops the cached manager so that the next getInstance resolves it again from the channel
        // setting.
        ADSDKManager.setManager(null);
        Util.channelConfigMap.put("admainclass", TapnAdManager.class.getName());
        assertTrue(ADSDKManager.getInstance() instanceof TapnAdManager);

        ADSDKManager.setManager(null);
        // A class name that cannot be loaded makes getInstance give the base class itself.
        Util.channelConfigMap.put("admainclass", "no.such.AdManager");
        ADSDKManager base = ADSDKManager.getInstance();
        assertEquals(ADSDKManager.class, base.getClass());
        Results results = new Results();
        base.showRewardVideoAD(RuntimeEnvironment.getApplication(), 0, results, "e");
        assertEquals(Arrays.asList("failure e"), results.got);
    }

    @Test
    public void setUpOnceFromParamsThenEachShowReportsOneResult() {
        ADSDKManager ad = ADSDKManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ad.setContext(activity);
        Results notReady = new Results();
        ad.showRewardVideoAD(activity, 0, notReady, "n");
        // A failed show also raises a toast; ShadowToast keeps the text of the latest one.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告加载失败"));
        assertEquals(Arrays.asList("failure n"), notReady.got);

        ad.UsdkInitSuccess(false, null);
        HashMap<String, String> noMediaId = new HashMap<>();
        noMediaId.put("tapad_adid", "100002");
        ad.loadConfig(noMediaId);
        ad.UsdkInitSuccess(false, null); // set up again, the missing media id would throw

        // Each row holds the ext given to the show and the single entry expected; skipping and
        // closing both end as cancel.
        String[][] cases = {{"r", "reward r"}, {"s", "cancel s"}, {"c", "cancel c"}};
        for (String[] c : cases) {
            Results results = new Results();
            ad.showRewardVideoAD(activity, 0, results, c[0]);
            TapRewardVideoAd shown = TapRewardVideoAd.getShowing();
            if (c[0].equals("r")) {
                shown.watchToEnd();
            } else if (c[0].equals("s")) {
                shown.skip();
            } else {
                shown.close();
            }
            assertEquals(Arrays.asList(c[1]), results.got);
        }
        // A finishing activity makes the stub ad report a video error, which must come back as one
        // failure.
        activity.finish();
        Results failed = new Results();
        ad.showRewardVideoAD(activity, 0, failed, "f");
        assertEquals(Arrays.asList("failure f"), failed.got);
    }
}
