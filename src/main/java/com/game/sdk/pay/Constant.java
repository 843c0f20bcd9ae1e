package com.game.sdk.pay;

public class Constant {
	public static final String URL_PAY = "http://nsdk.api.gamepay.example/pay/webpay/index";
	public static final String URL_QUERY_ORDER = "http://nsdk.api.gamepay.example/sdk/queryOrder.php";
}
