/*
 * Fetches the user, gift and help center page addresses into static fields. initFloat calls
 * getCenterUrl, which posts getCenterParams' signed string to FLOAT_CENTER_URL through a NetTask
 * and passes the reply to the callback. YTAppService.userinfo must be set first, since
 * getCenterParams reads it.
 */
package com.game.sdk.floatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新悬浮窗
 */
public class FloatUtil {
	/**
	 * Empty until a successful reply, so earlier readers get empty strings.
	 */
	public static String userCenterUrl = "";
	public static String giftCenterUrl = "";
	public static String helpCenterUrl = "";

	public static void initFloat(final Context mContext) {
		getCenterUrl(mContext, new NetCallBack() {

			@Override
			public void onInitSuccess(ResultCode r) {
				String data = r.data;
				// Empty data, bad JSON and onInitFail all show the same toast. If gift_url is
				// missing, userCenterUrl is already updated while gift and help keep their old
				// values.
				if(!TextUtils.isEmpty(data)) {
					try {
						JSONObject obj = new JSONObject(data);
						// 版本号不低于430时，返回的是相对路径
						if (Integer.parseInt("470") >= 430) {
							userCenterUrl = "https://api.float-sdk.example" + obj.getString("float_url");
							giftCenterUrl =  "https://api.float-sdk.example" + obj.getString("gift_url");
							helpCenterUrl = "https://api.float-sdk.example" + obj.getString("help_url");
						}else{
							userCenterUrl = obj.getString("float_url");
							giftCenterUrl = obj.getString("gift_url");
							helpCenterUrl = obj.getString("help_url");
						}
					} catch (JSONException e) {
						Util.showNetFailToast(mContext,
									"调起用户中心失败", r);
						e.printStackTrace();
					}
				}else{
					Util.showNetFailToast(mContext,
							"调起用户中心失败", r);
				}
			}

			@Override
			public void onInitFail(ResultCode r) {
				Util.showNetFailToast(mContext,
						"调起用户中心失败", r);

			}

		});
	}

	public static void getCenterUrl(Context context, final NetCallBack callback) {
		String params = getCenterParams();

		NetTask task = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				// Passes the raw reply and callback to Util.netResponseCommHandler. Only that
				// handler invokes the callback here.
				Util.netResponseCommHandler(1, result, callback);
			}

		};
		task.execute(context, Constant.FLOAT_CENTER_URL, params, false, false, false, false);
	}

	/**
	 * params_key is computed last, over the map of every field set before it. hz_code is random,
	 * so each call yields a different string.
	 */
	public static String getCenterParams() {
		ParamJson paramJson = new ParamJson();
		paramJson.setAppid(YTAppService.appid);
		paramJson.setFrom("1");
		paramJson.setUserid(YTAppService.userinfo.mem_id);
		paramJson.setCode(DataSafeUtil.code + "");
		paramJson.setClient_id(YTAppService.clientId + "");
		paramJson.setUser_token(YTAppService.userinfo.user_token);
		paramJson.setApi_token(DataSafeUtil.getApiToken("user_center", System.currentTimeMillis(), YTAppService.clientKey));
		paramJson.setHz_code(Util.getRamdomCode());
		paramJson.setParams_key(DataSafeUtil.getIdentifyKey(paramJson.getParamsMap(), YTAppService.clientKey, null));
		return DataSafeUtil.getzStringNoNull(paramJson.getParamsMap());
	}
}
