/*
 * Payment screen that loads a pay URL into a WebChargeView shown through the view stack of
 * BaseActivity. The order data comes from the starting Intent. The activity registers itself with
 * ActivityTaskManager while it is open. Whenever it finishes, it reports a payment result through
 * Util based on a stored flag, then unregisters.
 */
package com.game.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.shareprefreneces.PreferencesUtils;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;
import com.game.sdk.view.WebChargeView;

import java.util.ArrayList;
import java.util.List;

public class WebChargeActivity extends BaseActivity {

    private WebChargeView webChargeView;

    // parames info
    public static OnPaymentListener paymentListener;
    private double amount;
    private String payInfo;
    protected String order_id;
    protected String pay_url;

    private List<String> menus = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(MResource.getIdByName(WebChargeActivity.this, "layout", "charge_activity_web_koyou_yk"));

        Intent intent = getIntent();
        payInfo = intent.getStringExtra("payInfo");
        order_id = intent.getStringExtra("order_id");
        pay_url = intent.getStringExtra("pay_url");

        // Defaults to 0 when the Intent has no amount; this value is passed to the view and to the
        // result reported in finish.
        amount = intent.getDoubleExtra("amount", 0);

        // Registered under a fixed name, so a second instance replaces the first under the same
        // key; finish removes it.
        ActivityTaskManager.getInstance().putActivity("WebChargeActivity", this);//保存a到任务栈

        webChargeView = new WebChargeView(this, amount);
        webChargeView.setBackOnlist(onclick);
        // The view is pushed before init so it is already on screen when the URL is loaded.
        pushView2Stack(webChargeView.getContentView());

        webChargeView.init(this, pay_url);
    }

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "tv_back")) {
                // Either branch pops: with more than one view it goes back to the previous one,
                // and with a single view popViewFromStack finishes the activity.
                if (!isTop()) {
                    popViewFromStack();
                } else {
                    popViewFromStack();
                }
            } else if (v.getId() == MResource.getIdByName(WebChargeActivity.this, "id", "iv_close")) {
                finish();
            }
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();

        // A false stored flag reports success with the amount; true reports failure with code -1.
        // The report runs on every finish, including one caused by the close button or the back
        // key.
        if (!PreferencesUtils.getInitPayStatus(WebChargeActivity.this)) {
            String msg = "支付成功";
            Util.onPayReqSuc(msg, amount, null);
        } else {
            String msg = "支付失败";
            Util.onPayReqFail(-1, msg, amount, null);
        }

        // Unregistered in finish, not in onDestroy, so the entry goes as soon as finish is called.
        ActivityTaskManager.getInstance().removeActivity("WebChargeActivity");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
