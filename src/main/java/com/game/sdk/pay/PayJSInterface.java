/*
 * Lets a payment web page's JavaScript report back to the game: the page calls payNotify with a
 * JSON status report, or closeWeb when it closes, and each ends in a success or failure report
 * through Util.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJSInterface {
	
	private Activity ctx;
	private double chargeMoney;

	public PayJSInterface(Activity ctx, double chargeMoney) {
		this.ctx = ctx;
		this.chargeMoney = chargeMoney;
		
	}

	@JavascriptInterface
	public void payNotify(String params) {
		JSONObject json_data = null;
		try {
			json_data = new JSONObject(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Input that cannot be parsed lands here and is reported as a failure with an amount of 0.
		if(json_data == null){
			Util.onPayReqFail("获取支付信息失败", 0, ctx);
			return;
		}
		// A missing status reads as 0 and falls to the final failure branch; only status 2 counts
		// as paid, and the reported amount comes from real_amount, not from the constructor's
		// amount.
		int status_id = json_data.optInt("status");// status
		double charge_money = json_data.optDouble("real_amount");//金额 以此为标准


		if (status_id == 2) {
			Util.onPayReqSuc("充值成功", charge_money, ctx);
		} 
		 else if(status_id == 1){
			Util.onPayReqFail("未支付", charge_money,ctx);
		 }else {
			Util.onPayReqFail("支付失败", charge_money, ctx);
		}
		
	}
	
	
	@JavascriptInterface
	public void closeWeb() {
		// 关闭支付页面时按充值成功回调
		Util.onPayReqSuc("充值成功", chargeMoney, ctx);
	}
}
