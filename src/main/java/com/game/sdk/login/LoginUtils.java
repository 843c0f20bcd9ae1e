/*
 * Builds request bodies for account and role calls, sends them through NetTask and hands each
 * reply to Util.netResponseCommHandler with a NetCallBack. Each public method pairs with a private
 * builder that fills a ParamJson from global YTAppService state and the caller's arguments. The
 * builder adds an API token made from an action name, the current time and the client key, plus a
 * random code, and computes params_key last over the fields already set. Login and register
 * replies pass through keepUser, which copies mem_id and user_token into YTAppService so later
 * builders, such as the role and bind-phone ones, send them.
 */
package com.game.sdk.login;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
	public static void setRoleInfo(final RoleInfo roleInfo,
			final NetCallBack callback) {
		String paramsObjs = getRoleInfoParamsObjs(roleInfo).toString();
		Logger.msg("角色上传请求参数：" + paramsObjs);
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				Logger.msg("角色上传返回参数：" + result);
				Util.netResponseCommHandler(1, result, callback);
			}
		};

		// No Context is passed here, unlike the account calls; the four flags are false as in the
		// form-style calls, while the phone-based calls pass true.
		netTask.execute(null, Constant.URL_UPDATE_ROLE, paramsObjs, false,
				false, false, false);
	}

	/**
	 * Reads YTAppService.userinfo.mem_id, so a user must already be stored by keepUser; numeric
	 * role fields become strings through + "".
	 */
	private static String getRoleInfoParamsObjs(RoleInfo roleInfo) {
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		String apiToken = DataSafeUtil.getApiToken("role_post",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		params.setDeviceId(YTAppService.dm.deviceId);
		params.setUserid(YTAppService.userinfo.mem_id);
		params.setAttach(roleInfo.getExtension());
		params.setDatatype(roleInfo.getDataType() + "");
		params.setServer(roleInfo.getServerId());
		params.setServername(roleInfo.getServerName());
		params.setRole_id(roleInfo.getRoleId());
		params.setRole(roleInfo.getRoleName());
		params.setRolelevel(roleInfo.getRoleLevel());
		params.setRole_vip(roleInfo.getRoleVip());
		params.setPartyname(roleInfo.getPartyName());
		params.setRolebalance(roleInfo.getRoleBalance());
		params.setRolecreatectime(roleInfo.getRoleCreateTime() + "");
		params.setRolelevelmtime(roleInfo.getRoleLevelUpTime() + "");
		params.setCurrencyname(roleInfo.getCurrencyName());
		params.setFrom("1");
		params.setHz_code(Util.getRamdomCode());
		// Must stay the final field: the key covers the map as it stands now, so a field set after
		// this line would go out unsigned.
		params.setParams_key(DataSafeUtil.getIdentifyKey(params.getParamsMap(),
				YTAppService.clientKey, null));
		Logger.msg("测试：" + params.getParamsString());
		return params.getParamsString();
	}

	/**
	 * @param username 用户名
	 * @param password 密码
	 * @param context 上下文
	 * @param callback 回调
	 */
	public static void login(String username, String password,
			final Context context, final NetCallBack callback) {
		String paramsObjs = getLoginParamsObjs(username, password).toString();
		Logger.msg("登录地址："
				+ Constant.URL_LOGIN_NORMAL);
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				Logger.msg("login 返回参数" + result);
				// Wrapped in keepUser so a successful login records the user before the caller's
				// callback runs.
				Util.netResponseCommHandler(1, result, keepUser(callback));
			}

		};

		/**
		 * 上传网络接口地址
		 */
		netTask.execute(context, Constant.URL_LOGIN_NORMAL, paramsObjs,
				false, false, false, false);
	}

	/**
	 * @param username 用户名
	 * @param password 密码
	 */
	private static String getLoginParamsObjs(String username, String password) {
		// Password-login body; same signing order as the role builder, with username, password and
		// device details under the "login" action.
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setUsername(username);
		params.setFrom("1");
		params.setAgentgame(YTAppService.agentid);
		params.setUserua(YTAppService.dm.userua);
		params.setImei(YTAppService.dm.imeil);
		params.setPassword(password);
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		String apiToken = DataSafeUtil.getApiToken("login",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		params.setDeviceId(YTAppService.dm.deviceId);
		params.setHz_code(Util.getRamdomCode());
		params.setParams_key(DataSafeUtil.getIdentifyKey(params.getParamsMap(),
				YTAppService.clientKey, null));
		return params.getParamsString();
	}

	public static void regist(final Context context, String acc, String pas,
			final NetCallBack callback) {
		String paramsObjs = getRegistParamsObjs(acc, pas).toString();
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				// Same wrapping as login, so a successful registration also becomes the current
				// user.
				Util.netResponseCommHandler(1, result,
						keepUser(callback));
			}

		};

		/**
		 * 上传网络接口地址
		 */
		netTask.execute(context, Constant.REGIST_NORMAL_URL, paramsObjs,
				false, false, false, false);
	}

	/**
	 * Returns Object although the value is the params string; callers call toString on it.
	 */
	private static Object getRegistParamsObjs(String username, String password) {
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setUsername(username);
		params.setFrom("1");
		params.setAgentgame(YTAppService.agentid);
		params.setUserua(YTAppService.dm.userua);
		params.setPassword(password);
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		String apiToken = DataSafeUtil.getApiToken("reg",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		params.setDeviceId(YTAppService.dm.deviceId);
		params.setHz_code(Util.getRamdomCode());
		params.setParams_key(DataSafeUtil.getIdentifyKey(params.getParamsMap(),
				YTAppService.clientKey, null));
		return params.getParamsString();
	}

	public static void registOne(final Context context,
			final NetCallBack callback) {
		// The one-step registration sends no username or password; the server's reply supplies the
		// account, which keepUser then stores.
		String paramsObjs = getRegistOneParamsObjs().toString();
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				Util.netResponseCommHandler(1, result,
						keepUser(callback));
			}

		};

		/**
		 * 上传网络接口地址
		 */
		netTask.execute(context, Constant.REGIST_ONE_URL, paramsObjs,
				false, false, false, false);
	}

	/**
	 * Smallest body of the builders: no device id, user agent or credentials, only app, agent and
	 * signing fields under "reg_one".
	 */
	private static Object getRegistOneParamsObjs() {
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setFrom("1");
		params.setAgentgame(YTAppService.agentid);
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		String apiToken = DataSafeUtil.getApiToken("reg_one",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		params.setHz_code(Util.getRamdomCode());
		params.setParams_key(DataSafeUtil.getIdentifyKey(params.getParamsMap(),
				YTAppService.clientKey, null));
		return params.getParamsString();
	}

	/**
	 * @param phone 手机号
	 * @param password 密码
	 * @param sendcode 验证码
	 * @param issend 是否发送验证码标识 1是0否
	 * @param context 上下文
	 * @param callback 回调
	 */
	public static void registMsg(String phone, String password,
			String sendcode, String issend, final Context context,
			final NetCallBack callback) {
		// Phone registration; the builder returns buildParams() output instead of the params
		// string.
		String paramsObjs = getRegistMsgParamsObjs(phone, password, sendcode,
				issend).toString();
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				Util.netResponseCommHandler(1, result,
						keepUser(callback));
			}

		};

		/**
		 * 上传网络接口地址
		 */
		netTask.execute(context, Constant.URL_REGIST_MSG, paramsObjs,
				true, true, true, true);
	}

	/**
	 * @param phone 手机号
	 * @param sendcode 验证码
	 * @param issend 是否发送验证码标识 1是0否
	 */
	private static Object getLoginMsgParamsObjs(String phone,
			String sendcode, String issend) {
		// Unlike the map-based builders, params_key here comes from the two-argument overload over
		// getParamsString(), and the body from buildParams().
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setUsername(phone);
		params.setImei(YTAppService.dm.imeil);
		params.setFrom("1");
		params.setAgentgame(YTAppService.agentid);
		params.setDeviceinfo(YTAppService.dm.deviceinfo);
		params.setUserua(YTAppService.dm.userua);
		params.setIssend(issend);
		// The verification code is sent only when issend is "1"; any other value sends the phone
		// without a code.
		if ("1".equals(issend)) {
			params.setSendcode(sendcode);
		}
		params.setUserphone(phone);
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		String apiToken = DataSafeUtil.getApiToken("loginMobile",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		params.setIpaddrid(YTAppService.city_id);
		params.setHz_code(Util.getRamdomCode());
		params.setParams_key(DataSafeUtil.getIdentifyKey(
				params.getParamsString(), YTAppService.clientKey));
		return params.buildParams();
	}

	public static void loginMsg(String userName, String sendCode,
			String isSend, final Context context, final NetCallBack callback) {
		// toString on the builder's buildParams() result gives the body handed to NetTask.
		String paramsObjs = getLoginMsgParamsObjs(userName, sendCode, isSend)
				.toString();
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				Util.netResponseCommHandler(1, result,
						keepUser(callback));
			}

		};

		/**
		 * 上传网络接口地址
		 */
		netTask.execute(context, Constant.URL_LOGIN_MSG, paramsObjs, true,
				true, true, true);
	}

	/**
	 * @param phone 手机号
	 * @param password 密码
	 * @param sendcode 验证码
	 * @param issend 是否发送验证码标识 1是0否
	 */
	private static Object getRegistMsgParamsObjs(String phone, String password,
			String sendcode, String issend) {
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setUsername(phone);
		params.setImei(YTAppService.dm.imeil);
		params.setFrom("1");
		params.setAgentgame(YTAppService.agentid);
		params.setDeviceinfo(YTAppService.dm.deviceinfo);
		params.setUserua(YTAppService.dm.userua);
		params.setIssend(issend);
		// With issend "1" the password and code go along; otherwise the request carries only the
		// phone and device fields.
		if ("1".equals(issend)) {
			params.setPassword(password);
			params.setSendcode(sendcode);
		}
		params.setUserphone(phone);
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		String apiToken = DataSafeUtil.getApiToken("registerMobile",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		params.setIpaddrid(YTAppService.city_id);
		params.setHz_code(Util.getRamdomCode());
		params.setParams_key(DataSafeUtil.getIdentifyKey(
				params.getParamsString(), YTAppService.clientKey));
		return params.buildParams();
	}

	/** 找回密码 */
	public static void getPassword(final Context context,
			final NetCallBack callback) {
		// Password recovery sends no user fields, and its reply goes straight to the caller
		// without keepUser, so no user is recorded.
		String paramsObjs = getPwdParamsObjs();
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				Util.netResponseCommHandler(1, result,
						callback);
			}

		};

		/**
		 * 上传网络接口地址
		 */
		netTask.execute(context, "https://login.sdkservice.example/float/forgetpwd", paramsObjs,
				false, false, false, false);
	}

	public static String getPwdParamsObjs() {
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setFrom("1");
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		params.setAgentgame(YTAppService.agentid);
		params.setDeviceId(YTAppService.dm.deviceId);
		String apiToken = DataSafeUtil.getApiToken("forget_password",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		params.setHz_code(Util.getRamdomCode());
		params.setParams_key(DataSafeUtil.getIdentifyKey(params.getParamsMap(),
				YTAppService.clientKey, null));
		return params.getParamsString();
	}

	/** 绑定手机 */
	public static void bindPhone(final Context context,
			final NetCallBack callback) {
		// Reply is not passed through keepUser; the current user stays as it was.
		String paramsObjs = getbindPhoneObjs();
		NetTask netTask = new NetTask() {

			@Override
			protected void onPostExecute(String result) {
				Util.netResponseCommHandler(1, result,
						callback);
			}

		};

		/**
		 * 上传网络接口地址
		 */
		netTask.execute(context, "https://login.sdkservice.example/api/float/security", paramsObjs, false,
				false, false, false);
	}

	public static String getbindPhoneObjs() {
		ParamJson params = new ParamJson();
		params.setAppid(YTAppService.appid);
		params.setFrom("1");
		params.setCode(DataSafeUtil.code + "");
		params.setClient_id(YTAppService.clientId + "");
		params.setAgentgame(YTAppService.agentid);
		params.setDeviceId(YTAppService.dm.deviceId);
		String apiToken = DataSafeUtil.getApiToken("security",
				System.currentTimeMillis(), YTAppService.clientKey);
		params.setApi_token(apiToken);
		// Reads the stored user token and id, so this needs a prior login or registration through
		// keepUser.
		params.setUser_token(YTAppService.userinfo.user_token);
		params.setUserid(YTAppService.userinfo.mem_id);
		Logger.msg("getbindPhoneObjs:" + YTAppService.userinfo.mem_id);
		params.setHz_code(Util.getRamdomCode());
		params.setParams_key(DataSafeUtil.getIdentifyKey(params.getParamsMap(),
				YTAppService.clientKey, null));
		return params.getParamsString();
	}

	/**
	 * 账号接口的返回带有用户时记住他，SDK 之后的请求以他的身份发出
	 */
	private static NetCallBack keepUser(final NetCallBack callback) {
		// Wraps the caller's callback: on success it tries to record the user first and always
		// forwards the same ResultCode afterwards.
		return new NetCallBack() {

			@Override
			public void onInitSuccess(ResultCode code) {
				// If code.data is not JSON or lacks user_token or mem_id, getString throws before
				// any global is written, so nothing is half updated; only a log line is added.
				try {
					JSONObject data = new JSONObject(code.data);
					String token = data.getString("user_token");
					// Both the top-level mem_id and the userinfo copy get the same value in one
					// statement.
					YTAppService.mem_id = YTAppService.userinfo.mem_id = data.getString("mem_id");
					YTAppService.userinfo.user_token = token;
					// A recorded user re-enables the floating entry by clearing isCloseFloat.
					YTAppService.isCloseFloat = false;
				} catch (JSONException e) {
					Logger.msg("返回中没有用户：" + code.data);
				}
				// Runs after the globals are set, so the caller sees the new user in YTAppService.
				callback.onInitSuccess(code);
			}

			@Override
			public void onInitFail(ResultCode code) {
				// Failures pass through untouched and leave the stored user as it was.
				callback.onInitFail(code);
			}
		};
	}

}
