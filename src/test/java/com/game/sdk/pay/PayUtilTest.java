/*
 * Creates a web pay order through PayUtil.pay against the test backend, then checks that
 * PayUtil.queryOrder reports the order's state to WebChargeActivity.paymentListener. The listener
 * writes into result; query clears it, waits for it and returns it, after checking that the
 * activity has finished and that DialogUtil shows no dialog. A buyer registers first because pay
 * is given the mem_id and user_token from YTAppService.userinfo.
 */
package com.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.game.sdk.Await;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.login.LoginUtils;
import com.game.sdk.login.LoginUtilsTest.Answer;
import com.game.sdk.ui.WebChargeActivity;
import com.game.sdk.util.DialogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {
    private SdkBackendServer server;
    private String result;

    @Before
    public void setUp() {
        server = SdkBackendServer.start();
        YTAppService.appid = "1001";
        YTAppService.clientKey = "client-key";
        // The listener is static, so tearDown clears it before it can reach another test's calls.
        WebChargeActivity.paymentListener = new OnPaymentListener() {
            public void paymentSuccess(String msg, double money) { result = "paid " + money; }

            public void paymentError(int code, String msg, double money) { result = "failed " + msg; }
        };
    }

    @After
    public void tearDown() {
        WebChargeActivity.paymentListener = null;
    }

    /** Runs PayUtil.queryOrder on a fresh activity and returns what the payment listener heard. */
    private String query(String orderId) throws Exception {
        // Cleared so that Await waits for this query's report and not the one before it.
        result = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The 6.0 given here is the amount that a success reports, as "paid 6.0".
        PayUtil.queryOrder(orderId, 6.0, activity);
        Await.until(() -> result != null);
        assertTrue(activity.isFinishing());
        assertFalse(DialogUtil.isShowing());
        return result;
    }

    @Test
    public void payCreatesOrderThatStaysUnpaidUntilPaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YTSDKManager.getInstance(activity);
        Answer reg = new Answer();
        LoginUtils.regist(activity, "buyer" + System.nanoTime() % 100000, "secret1", reg);
        assertTrue(reg.await().ok);

        PayInfo pi = new PayInfo();
        pi.setCpOrderId("cp-1");
        pi.setProductName("60钻石");
        pi.setAmount(6.0);
        Answer order = new Answer();
        PayUtil.pay(pi, YTAppService.userinfo.mem_id, YTAppService.userinfo.user_token, "", activity, order);
        String orderId = order.await().data().getString("order_id");
        assertTrue(order.ok);
        // The CP order id reaches the server unchanged as cp_order_id.
        assertEquals("cp-1", server.lastParams("/pay/webpay/index").get("cp_order_id"));

        Answer stale = new Answer();
        // A token other than the user's own makes pay fail.
        PayUtil.pay(pi, YTAppService.userinfo.mem_id, "stale", "", activity, stale);
        assertFalse(stale.await().ok);

        // An unpaid order reports 支付失败. After payOrder, the same order reports paid with the
        // amount, and an unknown id reports 获取订单信息失败.
        assertEquals("failed 支付失败", query(orderId));
        server.payOrder(orderId);
        assertEquals("paid 6.0", query(orderId));
        assertEquals("failed 获取订单信息失败", query("no-such-order"));
    }
}
