/*
 * Submits a real-name check. authenticate builds a signed query string from the shared
 * YTAppService and DataSafeUtil state plus the five form values. It posts that string to the check
 * address through an asynchronous NetTask. The raw reply goes to Util.netResponseCommHandler,
 * which reports back through the caller's NetCallBack. The five values appear twice: once in the
 * map that is signed and once in the string that is sent.
 */
package com.game.sdk.popwindow;

import android.content.Context;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.Util;

import java.util.Map;

/**
 * 实名认证工具类
 */
public class AuthenticationUtils {

    public static void authenticate(String cn, String ct, String cd, String cm, String vm, final Context context, final NetCallBack netCallBack) {

        String params = getAuthenticationParamsObjs(cn, ct, cd, cm, vm);
        Logger.msg("实名认证请求参数：" + params);

        NetTask netTask = new NetTask() {

            @Override
            protected void onPostExecute(String result) {
                Logger.msg("实名认证返回参数 返回参数" + result);
                // The reply is not parsed here but passed to the shared handler, so the caller
                // learns of success or failure only through netCallBack once the request
                // completes.
                Util.netResponseCommHandler(1, result, netCallBack);
            }
        };
        netTask.execute(context, Constant.AUTHENTICATION_URL, params, false, false, false, false);
    }

    private static String getAuthenticationParamsObjs(String cn, String ct, String cd, String cm, String vm) {

        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appid);
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentid);
        paramJson.setUserua(YTAppService.dm.userua);
        paramJson.setImei(YTAppService.dm.imeil);
        paramJson.setUserid(YTAppService.mem_id);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        // The token is built from the label "check", the current time and the client key, so every
        // request carries a fresh token.
        paramJson.setApi_token(DataSafeUtil.getApiToken("check", System.currentTimeMillis(), YTAppService.clientKey));
        paramJson.setDeviceId(YTAppService.dm.deviceId);

        paramJson.setHz_code(Util.getRamdomCode());

        // The form values must go into this map before setParams_key so the key covers them; a
        // value added after that call would be sent without being signed.
        Map<String, String> params_map = paramJson.getParamsMap();
        params_map.put("cn", cn);
        params_map.put("ct", ct);
        params_map.put("cd", cd);
        params_map.put("cm", cm);
        params_map.put("vm", vm);

        paramJson.setParams_key(DataSafeUtil.getIdentifyKey(params_map,
                YTAppService.clientKey, null));

        // The string is read only after the key is set, and the five values are then appended
        // exactly as given, matching what was put in the signed map.
        String params = paramJson.getParamsString();
        params += "&cn=" + cn;
        params += "&ct=" + ct;
        params += "&cd=" + cd;
        params += "&cm=" + cm;
        params += "&vm=" + vm;

        return params;
    }

}
