/*
 * Follows a payment result link from the pay page to ResultHandlerActivity, then checks what that
 * page shows and how it closes. follow opens WebChargeActivity and lets its WebViewClient take the
 * link. It then resolves the started intent through the manifest and builds the result activity
 * from that intent. The test checks the text and background art for each result, and that either
 * the button or back finishes every result page opened so far.
 */
package com.game.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.ui.WebChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gamesdk.ingcle.com.sdkmodel.R;

@RunWith(RobolectricTestRunner.class)
public class PayResultPageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The pay page hands the result link to the system, and the manifest routes it here. */
    private ResultHandlerActivity follow(String link) {
        // Any pay_url will do here, because the result link is given straight to the page's client
        // rather than loaded.
        Intent pay = new Intent(app, WebChargeActivity.class).putExtra("pay_url", "http://pay.example/");
        WebView page = (WebView) Robolectric.buildActivity(WebChargeActivity.class, pay).setup().get()
                .findViewById(R.id.wb_charge);
        // true means the client took the link over and started an activity instead of loading it
        // in the page.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse(link), opened.getData());
        // Resolving through the package manager shows that the manifest's intent filter sends an
        // nsdkpay link to ResultHandlerActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(opened, 0);
        assertEquals(ResultHandlerActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(ResultHandlerActivity.class, opened).setup().get();
    }

    private String resultText(ResultHandlerActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    private int resultArt(ResultHandlerActivity activity) {
        // getCreatedFromResId gives the drawable resource the background was made from.
        return shadowOf(activity.findViewById(R.id.view_result).getBackground()).getCreatedFromResId();
    }

    @Test
    public void linkShowsItsResultAndButtonOrBackFinishesEveryCollectedActivity() {
        ResultHandlerActivity paid = follow("nsdkpay://result?result=SUCCESS&out_trade_no=T1");
        assertEquals("订单支付成功", resultText(paid));
        assertEquals(R.drawable.icon_success, resultArt(paid));
        ResultHandlerActivity failed = follow("nsdkpay://result?result=FAIL&out_trade_no=T2");
        assertEquals("订单支付失败", resultText(failed));
        assertEquals(R.drawable.icon_fail, resultArt(failed));

        // Clicking the button on the second page finishes the first page too.
        failed.findViewById(R.id.btn_finish).performClick();
        assertTrue(paid.isFinishing() && failed.isFinishing());

        // A link with no result parameter shows the failure text.
        ResultHandlerActivity first = follow("nsdkpay://result?out_trade_no=T3");
        assertEquals("订单支付失败", resultText(first));
        ResultHandlerActivity second = follow("nsdkpay://result?result=SUCCESS&out_trade_no=T4");
        // The back key finishes every result page, just as the button does.
        second.onBackPressed();
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
