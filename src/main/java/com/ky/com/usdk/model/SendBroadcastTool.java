/*
 * Turns the channel's login, account-change and payment results into broadcasts limited to the
 * app's own package, so only receivers in this app get them. Every send goes through send, which
 * needs UsdkApplicationManager to have been constructed first, because it takes the Application
 * from there.
 */
package com.ky.com.usdk.model;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Carries the channel's results to the game as broadcasts inside the app's own package.
 */
public class SendBroadcastTool {
    /** Channel login done; extra EXTRA_DATA holds the user JSON. */
    public static final String ACTION_AGENT_LOGIN = "usdk.agent.login";
    /** The channel SDK changed the account itself (its own logout). */
    public static final String ACTION_ACCOUNT_FROM_SDK = "usdk.agent.account";
    /** Channel payment result; extras EXTRA_SUCCESS, EXTRA_ORDER_ID, EXTRA_PRODUCT_ID, EXTRA_PRICE, EXTRA_MSG. */
    public static final String ACTION_AGENT_PAY = "usdk.agent.pay";

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_PRICE = "price";
    public static final String EXTRA_MSG = "msg";

    public static void sendAgentLoginSuccessBroadcast(String json) {
        Intent intent = new Intent(ACTION_AGENT_LOGIN);
        intent.putExtra(EXTRA_DATA, json);
        send(intent);
    }

    public static void sendAccountFromSdkBroadcast() {
        send(new Intent(ACTION_ACCOUNT_FROM_SDK));
    }

    public static void sendAgentPayBroadcast(boolean success, PayParams game_orderInfo, JSONObject usdk_orderInfo, String msg) {
        Intent intent = new Intent(ACTION_AGENT_PAY);
        intent.putExtra(EXTRA_SUCCESS, success);
        // optString gives an empty string when the order JSON has no order_id; the JSON object
        // itself must not be null.
        intent.putExtra(EXTRA_ORDER_ID, usdk_orderInfo.optString("order_id"));
        intent.putExtra(EXTRA_PRODUCT_ID, game_orderInfo.getProductId());
        // The price is put as a double extra, so receivers read it with getDoubleExtra.
        intent.putExtra(EXTRA_PRICE, game_orderInfo.getPrice());
        intent.putExtra(EXTRA_MSG, msg);
        send(intent);
    }

    private static void send(Intent intent) {
        Application application = UsdkApplicationManager.getApplication();
        // setPackage keeps the broadcast inside this package instead of sending it to every app.
        intent.setPackage(application.getPackageName());
        application.sendBroadcast(intent);
    }
}
