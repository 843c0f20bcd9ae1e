/*
 * Holds the fixed endpoints that PayUtil posts payment requests and order queries to.
 */
package com.game.sdk.pay;

public class Constant {
	public static final String URL_PAY = "https://nsdk.api.gamepay.example/pay/webpay/index";
	public static final String URL_QUERY_ORDER = "https://nsdk.api.gamepay.example/sdk/queryOrder.php";
}
