/*
 * Checks how WebChargeActivity and its JavaScript interface report payment outcomes to the static
 * paymentListener. open builds the activity with pay_url, amount 6.0 and order_id T1, and events
 * records each callback as one line of text. The first test drives PayJSInterface.payNotify with
 * statuses 2, 1 and 3 and with text that is not JSON. The second closes the page by the close
 * icon, the back text, the back key and closeWeb, where the outcome follows the stored inited
 * status.
 */
package com.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.shareprefreneces.PreferencesUtils;
import com.game.sdk.ui.WebChargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gamesdk.ingcle.com.sdkmodel.R;

@RunWith(RobolectricTestRunner.class)
public class WebPaymentTest {
    private static final String PAY_URL = "https://nsdk.api.gamepay.example/pay/webpay/index?order=T1";
    private final List<String> events = new ArrayList<String>();

    @Before
    public void listen() {
        WebChargeActivity.paymentListener = new OnPaymentListener() {
            @Override
            public void paymentSuccess(String msg, double money) {
                events.add("paid " + msg + " " + money);
            }

            @Override
            public void paymentError(int code, String msg, double money) {
                events.add("failed " + code + " " + msg + " " + money);
            }
        };
    }

    @After
    public void unlisten() {
        WebChargeActivity.paymentListener = null;
    }

    private WebChargeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebChargeActivity.class)
                .putExtra("pay_url", PAY_URL).putExtra("amount", 6.0).putExtra("order_id", "T1");
        return Robolectric.buildActivity(WebChargeActivity.class, intent).setup().get();
    }

    @Test
    public void payPageLoadsAndReportsPaidUnpaidFailedAndBadJson() {
        WebChargeActivity activity = open();
        WebView page = activity.findViewById(R.id.wb_charge);
        // The page loads pay_url exactly as given.
        assertEquals(PAY_URL, shadowOf(page).getLastLoadedUrl());
        // The interface is registered under "ttw_w", so the test calls it as the page's script
        // would.
        PayJSInterface js = (PayJSInterface) shadowOf(page).getJavascriptInterface("ttw_w");

        // Status 2 reports success with real_amount and finishes the activity.
        js.payNotify("{\"status\":2,\"real_amount\":6}");
        assertEquals("paid 充值成功 6.0", events.get(0));
        assertTrue(activity.isFinishing());

        events.clear();
        // Statuses 1 and 3 report error -1 with their own messages. Text that is not JSON reports
        // an error with 0.0, since no amount was read.
        js.payNotify("{\"status\":1,\"real_amount\":6}");
        js.payNotify("{\"status\":3,\"real_amount\":6}");
        js.payNotify("not json");
        assertEquals(Arrays.asList("failed -1 未支付 6.0", "failed -1 支付失败 6.0",
                "failed -1 获取支付信息失败 0.0"), events);
    }

    @Test
    public void closingReportsAsTheStoredStatusSays() {
        WebChargeActivity activity = open();
        // With no inited status saved, closing reports success with the intent's amount.
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("paid 支付成功 6.0"), events);

        events.clear();
        // The saved status stays in preferences, so every page opened after this, including the
        // back-key and closeWeb cases, sees it as true.
        PreferencesUtils.saveInitedStatus(true, RuntimeEnvironment.getApplication());
        activity = open();
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("failed -1 支付失败 6.0"), events);

        events.clear();
        open().onBackPressed();
        assertEquals(Arrays.asList("failed -1 支付失败 6.0"), events);

        events.clear();
        WebView page = (WebView) open().findViewById(R.id.wb_charge);
        ((PayJSInterface) shadowOf(page).getJavascriptInterface("ttw_w")).closeWeb();
        // closeWeb reports 充值成功 success even with the stored status true; only its first event is
        // checked.
        assertEquals("paid 充值成功 6.0", events.get(0));
    }
}
