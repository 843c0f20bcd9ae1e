/*
 * Shared helpers for the SDK screens. They turn a server reply into a success or failure callback,
 * show failure toasts and build random request strings. They also end a payment by calling the
 * game's payment listener and closing the pay screen, open the floating web page and check
 * installed apps. The payment helpers read the listener from WebChargeActivity's static field and
 * always dismiss DialogUtil's wait dialog first.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.floatwindow.FloatWebActivity;
import com.game.sdk.init.NetCallBack;
import com.game.sdk.ui.WebChargeActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class Util {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 解析通用返回：code 等于 sucCode 时成功，否则（含无响应、非 JSON）失败
     */
    public static void netResponseCommHandler(int sucCode, String result, NetCallBack callBack) {
        // A null or empty body, which GetDataImpl returns on any network error, fails with no code
        // to show.
        if (TextUtils.isEmpty(result)) {
            callBack.onInitFail(null);
            return;
        }
        ResultCode code = new ResultCode();
        try {
            code.parseCommJson(new JSONObject(result));
        } catch (JSONException e) {
            Logger.msg("response is not json: " + result);
            callBack.onInitFail(null);
            return;
        }
        // The failure path passes the parsed code on, so a caller can show its msg with
        // showNetFailToast.
        if (code.code == sucCode) {
            callBack.onInitSuccess(code);
        } else {
            callBack.onInitFail(code);
        }
    }

    public static void showNetFailToast(Context context, String msg, ResultCode code) {
        String text = msg;
        // With msg "init failed" and code.msg "timeout" the toast reads "init failed:timeout"; a
        // null code or an empty code.msg shows msg alone.
        if (code != null && !TextUtils.isEmpty(code.msg)) {
            text = msg + ":" + code.msg;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求用的随机串
     */
    public static String getRamdomCode() {
        StringBuilder sb = new StringBuilder();
        // SecureRandom draws each of the 16 characters uniformly from the 36 in RANDOM_CHARS,
        // about 82.7 bits in all.
        for (int i = 0; i < 16; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 支付成功：告诉游戏的支付回调，关闭等待框和支付界面
     */
    public static void onPayReqSuc(String msg, double money, Context ctx) {
        // The dialog is closed first, so it is gone even when no listener is set.
        DialogUtil.dismissDialog();
        OnPaymentListener listener = WebChargeActivity.paymentListener;
        if (listener != null) {
            listener.paymentSuccess(msg, money);
        }
        finishActivity(ctx);
    }

    public static void onPayReqFail(String msg, double money, Activity ctx) {
        // This overload always reports the code -1.
        onPayReqFail(-1, msg, money, ctx);
    }

    /**
     * 支付失败：告诉游戏的支付回调，关闭等待框和支付界面
     */
    public static void onPayReqFail(int code, String msg, double money, Context ctx) {
        DialogUtil.dismissDialog();
        OnPaymentListener listener = WebChargeActivity.paymentListener;
        if (listener != null) {
            listener.paymentError(code, msg, money);
        }
        finishActivity(ctx);
    }

    private static void finishActivity(Context ctx) {
        // Only an Activity can be closed; a plain Context leaves the screen open, and an Activity
        // already finishing is not finished a second time.
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * 打开悬浮窗网页（用户中心、礼包、客服等），页面带 HUOSHUID 会话
     */
    public static void web(Context context, String title, String type, String url, String firstUrl, String params) {
        Intent intent = new Intent(context, FloatWebActivity.class);
        intent.putExtra("firstUrl", firstUrl);
        intent.putExtra("title", title);
        intent.putExtra("params", params);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isQQClientAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        String[] packages = {"com.tencent.mobileqq", "com.tencent.tim"};
        for (String p : packages) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so
                // reaching this return means it is installed; either of the two packages counts.
                pm.getPackageInfo(p, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return false;
    }

    public static boolean isValidIntent(Context context, Intent intent) {
        // True when at least one installed activity can handle the intent, so startActivity would
        // find a target.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
