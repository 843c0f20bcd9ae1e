/*
 * Base screen for payment activities that, on creation, copies the order id, amount, pay token,
 * pay type and voucher code from its launching intent into public fields.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BaseActivity extends Activity {
    public Activity atx;
    public String token_id;
    public String OrderNo;
    public double charge_money;
    public String pay_token;
    public String voucher_code = "";
    public String payway;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        atx = this;
        Intent it = getIntent();
        charge_money = it.getDoubleExtra("money", 0);
        OrderNo = it.getStringExtra("order_id");
        pay_token = it.getStringExtra("pay_token");
        payway = it.getStringExtra("paytype");
        // If the intent has no voucher_code extra, this replaces the empty-string default with
        // null; a missing money extra likewise yields 0.
        voucher_code = it.getStringExtra("voucher_code");
    }
}
