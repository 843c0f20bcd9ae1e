/*
 * Requests a verification code for a phone number, following the same steps as the real-name
 * request. It builds the shared signed parameters with the "sendcode" token label, adds the number
 * as cm to both the signed map and the sent string, and posts the request through NetTask to the
 * code address. The reply goes to Util.netResponseCommHandler, which reports to the caller's
 * NetCallBack.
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
 * 请求验证码工具类
 */
public class VerCodeUtils {

    public static void sendVerCode(String cm, final Context context, final NetCallBack netCallBack) {

        String params = getVerCodeParamsObjs(cm);
        Logger.msg("请求验证码参数 请求参数：" + params);

        // The callback runs from onPostExecute, so it fires after the request ends rather than
        // inside sendVerCode.
        NetTask netTask = new NetTask() {

            @Override
            protected void onPostExecute(String result) {
                Logger.msg("验证码返回参数 返回参数" + result);
                Util.netResponseCommHandler(1, result, netCallBack);
            }
        };
        netTask.execute(context, Constant.VERIFICATIONCODE_URL, params, false, false, false, false);
    }

    private static String getVerCodeParamsObjs(String cm) {

        ParamJson paramJson = new ParamJson();
        paramJson.setAppid(YTAppService.appid);
        paramJson.setFrom("1");
        paramJson.setAgentgame(YTAppService.agentid);
        paramJson.setUserua(YTAppService.dm.userua);
        paramJson.setImei(YTAppService.dm.imeil);
        paramJson.setUserid(YTAppService.mem_id);
        paramJson.setCode(DataSafeUtil.code + "");
        paramJson.setClient_id(YTAppService.clientId + "");
        paramJson.setApi_token(DataSafeUtil.getApiToken("sendcode", System.currentTimeMillis(), YTAppService.clientKey));
        paramJson.setDeviceId(YTAppService.dm.deviceId);

        paramJson.setHz_code(Util.getRamdomCode());

        Map<String, String> params_map = paramJson.getParamsMap();
        // The number is added before setParams_key so the key covers it.
        params_map.put("cm", cm);

        paramJson.setParams_key(DataSafeUtil.getIdentifyKey(params_map,
                YTAppService.clientKey, null));

        String params = paramJson.getParamsString();
        // The string that is sent carries the same cm value that was signed.
        params += "&cm=" + cm;

        return params;
    }
}
