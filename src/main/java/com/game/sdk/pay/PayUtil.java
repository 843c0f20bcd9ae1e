/*
 * Sends payment and order-query requests to the payment server and turns the replies into success
 * or failure callbacks. Each request first gets a parameter set built from the static app, device
 * and user state in YTAppService plus a signed key. It then runs on a NetTask whose onPostExecute
 * hands the raw reply to Util.netResponseCommHandler. The three-argument queryOrder wraps the
 * four-argument one: it shows a wait dialog and maps the order status in the reply to
 * Util.onPayReqSuc or onPayReqFail.
 */
package com.game.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.PayInfo;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
	/**
	 * Builds the signed order parameters and posts them to URL_PAY; the callback receives whatever
	 * netResponseCommHandler makes of the reply.
	 */
	public static void pay(PayInfo pi, String userid, String user_token,
						   String ipaddrid, final Context activity, final NetCallBack callback) {
		String params = getPayParamsObjs(pi, userid, ipaddrid, user_token).toString();
		Logger.msg("GamePay支付请求");
		NetTask task = new NetTask() {
			@Override
			protected void onPostExecute(String result) {
				Logger.msg("GamePay支付返回参数：" + result);
				Util.netResponseCommHandler(1, result, callback);
			}
		};
		task.execute(activity, Constant.URL_PAY, params, false, false, false, false);
	}

	private static Object getPayParamsObjs(PayInfo pi, String userid,
										   String ipaddrid, String user_token) {
		ParamJson json = new ParamJson();
		json.setAppid(YTAppService.appid);//应用id
		json.setDeviceId(YTAppService.dm.deviceId);//设备号
		json.setCp_order_id(pi.getCpOrderId());//CP商订单号
		json.setServername(pi.getServerName());//服务器名称
		json.setCurrencyname(pi.getCurrencyName());//货币名称
		json.setRole_vip(pi.getVipLevel());//角色VIP等级
		json.setRole_id(pi.getRoleId());//角色ID
		json.setFrom("1");
		json.setDeviceinfo(YTAppService.dm.deviceinfo);//设备信息
		json.setUserua(YTAppService.dm.userua);//useragent
		json.setServer(pi.getServerId());//区服ID
		json.setProduct_id(pi.getProductId());//商品ID
		json.setProductname(pi.getProductName());//商品名称
		json.setProductdesc(pi.getProductDesc());//商品描述
		json.setAmount(pi.getAmount() + "");//商品价格
		json.setRole(pi.getRoleName());//角色名称
		json.setUserid(userid);//用户id
		json.setCode(DataSafeUtil.code + "");
		json.setClient_id(YTAppService.clientId + "");//clientid
		json.setUser_token(user_token);//用户token
		// The api token is derived from the action name "index", the current time in milliseconds
		// and the client key.
		json.setApi_token(DataSafeUtil.getApiToken("index", System.currentTimeMillis(), YTAppService.clientKey));//校验token
		json.setIpaddrid(ipaddrid);//服务器中间请求id
		json.setAgentgame(YTAppService.agentid);//渠道id
		json.setImei(YTAppService.dm.imeil);//设备imei号
		json.setAttach(pi.getExtension());//自定义参数
		json.setLocal_ip(YTAppService.ip);//内网地址
		json.setHz_code(Util.getRamdomCode()); // 创建随机字符串
		// Set after every other field so that the key is computed over the complete parameter map;
		// a field set after this line would be left out of the map the key was computed from.
		json.setParams_key(DataSafeUtil.getIdentifyKey(json.getParamsMap(),
				YTAppService.clientKey, null));
		return json.getParamsString();
	}
	
	
	/**
	 * 查单
	 * 
	 * @param user_token
	 * @param order_id
	 * @param activity
	 * @param callback
	 */
	public static void queryOrder(String user_token, String order_id,
			final Context activity, final NetCallBack callback) {
		String orderInfo = getQueryParamsObjs(user_token, order_id).toString();
		NetTask task = new NetTask() {
			@Override
			protected void onPostExecute(String result) {
				Util.netResponseCommHandler(1, result, callback);
			}
		};
		task.execute(activity, Constant.URL_QUERY_ORDER, orderInfo, true, true, true, true);
	}

	/**
	 * Builds the query parameters. Unlike the pay request, the key is computed from the params
	 * string rather than the map, and the result comes from buildParams.
	 */
	private static Object getQueryParamsObjs(String user_token, String order_id) {
		ParamJson json = new ParamJson();
		json.setAppid(YTAppService.appid);//应用id
		json.setFrom("1");
		json.setDeviceinfo(YTAppService.dm.deviceinfo);//设备信息
		json.setUserua(YTAppService.dm.userua);//useragent
		json.setUser_token(user_token);//用户token
		json.setCode(DataSafeUtil.code + "");
		json.setClient_id(YTAppService.clientId + "");//clientid
		json.setLocal_ip(YTAppService.ip);//内网地址
		json.setApi_token(DataSafeUtil.getApiToken("queryOrder", System.currentTimeMillis(), YTAppService.clientKey));//校验token
		json.setHz_code(Util.getRamdomCode());//随机码
		json.setOrderid(order_id);
		json.setParams_key(DataSafeUtil.getIdentifyKey(json.getParamsString(),
				YTAppService.clientKey));
		return json.buildParams();
	}

	/**
	 * 查单支付结果
	 * @param out_trade_no
	 * @param charge_money
	 * @param atx
	 */
	public static void queryOrder(String out_trade_no, final double charge_money, final Activity atx) {
		DialogUtil.showDialog(atx, "等待后台处理...");
		// Reads the user token from YTAppService.userinfo, so a user must already be stored there
		// before this is called.
		queryOrder(YTAppService.userinfo.user_token, out_trade_no, atx, new NetCallBack() {
			
			@Override
			public void onInitSuccess(ResultCode rc) {
				String data = rc.data;
				if(!TextUtils.isEmpty(data)){
					String res = null;
					try {
						// The reply data is a JSON object whose field "a" holds a second JSON
						// document as a string. For example, data {"a":"{\"status\":\"2\"}"}
						// reports success, and any other status reports failure.
						JSONObject jsonObject = new JSONObject(data);
						res = jsonObject.getString("a");
						JSONObject jBody = new JSONObject(res);
						String status = jBody.getString("status");
						if("2".equals(status)){
							Util.onPayReqSuc("支付成功", charge_money, atx);
						} else {
							Util.onPayReqFail("支付失败", charge_money, atx);
						}
						
					} catch (JSONException e) {
						Util.onPayReqFail("获取订单信息失败", charge_money, atx);
						e.printStackTrace();
					}
					
				}else{
					// Empty or null data is reported as a failed order lookup.
					Util.onPayReqFail("获取订单信息失败", charge_money, atx);
				}
			}
			
			@Override
			public void onInitFail(ResultCode rc) {
				// A failed request gets the same failed-lookup report as an unreadable reply.
				Util.onPayReqFail("获取订单信息失败", charge_money, atx);
			}
		});
	}
}
