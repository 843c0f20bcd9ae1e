/*
 * Runs the SDK start-up network sequence and shows the resulting notice dialog. sdkInit builds
 * signed parameters with getInitParams and sends them through init. On success it copies the
 * response fields into static YTAppService fields, stores a play-time limit, starts
 * AppLimitService and sends INIT_SUS to the caller's Handler; on failure it retries up to three
 * attempts. Ten seconds after a success it fetches the notice through sdkInitNotice and
 * initNotice, keeps it in YTAppService.proclation and displays it with showNotice. getCityId looks
 * up a city id for the IP that init returned, and it uses the Context first stored by getInstance.
 */
package com.game.sdk.init;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ParamJson;
import com.game.sdk.domain.Proclamation;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.limit.AppLimitService;
import com.game.sdk.limit.ShareprefUtils;
import com.game.sdk.shareprefreneces.PreferencesUtils;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetTask;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class InitUtil {

    /**
     * Handler message code sent after a successful init; it is also the first argument to the
     * shared response handler for notices.
     */
    public static final int INIT_SUS = 1;
    /**
     * Attempt limit shared by the init and city-id retries: the third consecutive failure stops
     * retrying.
     */
    private static final int SDK_INIT_FAIL_COUNT = 3;
    /**
     * Consecutive init failures; reset to 0 on success and when the limit is reached.
     */
    public static int SDK_INIT_COUNT = 0 ;
    public static int PAY_INIT_COUNT = 0 ;
    /**
     * Consecutive city-id failures; cleared only when the limit is reached, not on success.
     */
    private static int CITYID_INIT_COUNT = 0 ;
    private static final String TAG = "NetUtil";
    private static InitUtil instance;
    /**
     * Kept from the first Context given to getInstance and not replaced by later calls; getCityId
     * and getCityIdFromAli use it instead of their own argument.
     */
    private static Context ctx;
    private static boolean isInitedPay=false;
    private static boolean isInitedNotice=false;
    private static boolean isInitedCityid = false;

    private InitUtil(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Lazily creates the single instance; the Context argument only matters on the first call or
     * while the stored one is null.
     */
    public static InitUtil getInstance(Context ctx) {
        if (instance == null)
            instance = new InitUtil(ctx);
        if (InitUtil.ctx == null) {
            InitUtil.ctx = ctx;
        }
        return instance;
    }

    /**
     * 初始化sdk请求
     * @param acontext
     * @param mHandler
     */
    public static void sdkInit(final Context acontext, final Handler mHandler) {
        // Shows a loading dialog unless one is already up, so retries reuse it; the dialog is
        // closed on success or after the final failure.
        Logger.msg("--------------InitUtil--------sdkInit----------------------");
        if (!DialogUtil.isShowing()) {
            DialogUtil.showDialog(acontext,"loading...");
        }
        // Resets GetDataImpl.HUOSHUID and the saved inited flag before every attempt, so the flag
        // is true only after a success that parses through.
        GetDataImpl.HUOSHUID = null;
        PreferencesUtils.saveInitedStatus(false, acontext);
        InitUtil.getInstance(acontext).init(acontext,new NetCallBack() {
            @Override
            public void onInitSuccess(ResultCode code) {
                // A success restarts the failure count for any later sdkInit call.
                SDK_INIT_COUNT = 0;
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When ActivityTaskManager reports no login status for this context, the response
                // is dropped: no fields are copied, the flag stays false and the Handler gets no
                // message.
                if(!ActivityTaskManager.getInstance().isLoginStatus(acontext)){
                    return ;
                }
                JSONObject extendobjs = null ;
                try {
                    extendobjs = new JSONObject(code.data);
                    Logger.msg("sdkInit:"+extendobjs.toString());
                    // Copies single-letter response keys into static YTAppService fields; optInt
                    // and optString give 0 or an empty string for a missing key, so absent keys do
                    // not throw here.
                    YTAppService.checked = extendobjs.optInt("a") ;
                    YTAppService.ip = extendobjs.optString("b");
                    YTAppService.is_update = extendobjs.optInt("c");
                    YTAppService.url = extendobjs.optString("d");
                    YTAppService.is_holiday = extendobjs.optString("g");
                    YTAppService.auth_msg = extendobjs.optString("i");
                    // Forced auth is on only when key j is exactly the string "2".
                    YTAppService.isForceAuth = extendobjs.optString("j").equals("2");
                    System.out.println(extendobjs.optString("h"));
                    System.out.println("hzmddd:"+extendobjs);
                    // Key h is itself a JSON object mapping the value of key g to a duration in
                    // seconds; it is parsed only when non-empty, and obs is read only in that
                    // case.
                    JSONObject  obs = extendobjs.optString("h").equals("") ? null : new JSONObject(extendobjs.optString("h"));
                    // Example: g="1" and h={"1":"7200"} give "7200"; an empty h gives the default
                    // "3600"; an empty g looks up key "0"; a key absent from h yields an empty
                    // string.
                    YTAppService.game_duration =  extendobjs.optString("h").equals("") ? "3600" : obs.optString( extendobjs.optString("g").equals("") ? "0":extendobjs.optString("g") ) ;
                    // Stored in milliseconds: "7200" becomes 7200000, and an empty duration
                    // becomes 0.
                    ShareprefUtils.putLong(acontext, "limit_time", TextUtils.isEmpty(YTAppService.game_duration) ? 0 : Long.parseLong(YTAppService.game_duration) * 1000);
                    // Skips startService when AppLimitService is already running.
                    if (!AppLimitService.isServiceRunning(acontext)) {
                        acontext.startService(new Intent(acontext, AppLimitService.class));
                    }
                    // The flag is set and the Handler notified only after every field above
                    // parsed; a JSONException skips both, and the notice request too.
                    PreferencesUtils.saveInitedStatus(true, acontext);
                    mHandler.sendEmptyMessage(INIT_SUS);

                    // The notice request waits ten seconds after success and is posted on the
                    // caller's Handler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sdkInitNotice(acontext);
                        }
                    },10000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Key f holds the customer-service contacts; optString returns an empty string
                    // when f is absent, so this block is skipped then.
                    if(extendobjs != null && !"".equals(extendobjs.optString("f"))) {
                        JSONObject servicejosn = extendobjs.optJSONObject("f");
                        if(servicejosn!=null) {
                            YTAppService.service_qq = servicejosn.optString("qq");
                            YTAppService.service_wx =servicejosn.optString("wx");
                            // Unlike the optString calls above, getString throws when qqgroup is
                            // missing, which reaches the catch below and saves the inited flag as
                            // false again.
                            YTAppService.service_qqGroup = servicejosn.getString("qqgroup");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    PreferencesUtils.saveInitedStatus(false, acontext);
                }
            }

            @Override
            public void onInitFail(ResultCode code) {
                Logger.msg("--------------InitUtil--------sdkInit------onInitFail----------------");
                PreferencesUtils.saveInitedStatus(false, acontext);
                // Failure trace: counts 1 and 2 re-run sdkInit after one second; on 3 the count is
                // reset, the dialog closed and a network toast shown, so at most three attempts
                // run in one chain.
                SDK_INIT_COUNT++;
                if(SDK_INIT_COUNT>=SDK_INIT_FAIL_COUNT){
                    SDK_INIT_COUNT=0 ;
                    if(DialogUtil.isShowing()){
                        try {
                            DialogUtil.dismissDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Util.showNetFailToast(acontext,"请检查您的网络(NSDK)",code);
                }else{
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sdkInit(acontext,mHandler);
                        }
                    },1000);
                }
            }
        });
    }

    /**
     * 初始化
     * @param callBack
     */
    public void init(Context context, final NetCallBack callBack) {
        Logger.msg("------------------InitUtil----init----------------------");
        Logger.msg("初始化233："+Constant.URL_INIT);
        // Without a network the request is not sent and neither callback runs, so sdkInit's retry
        // loop stops here and the inited flag stays false.
        if (!NetworkImpl.isNetWorkConneted(context)) {//检测网络
            try {
                Util.showNetFailToast(context,"请检查网络(NSDK)",null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Parameters are built fresh for each attempt, so every retry carries a new time-based
        // token.
        String paramStr = getInitParams();
        Logger.msg("init requestStr请求参数:"+paramStr);
        new NetTask() {
            @Override
            protected void onPostExecute(String result) {
                // An empty or null body counts as failure with a null ResultCode, which sdkInit
                // passes on to the toast helper.
                if (TextUtils.isEmpty(result)) {
                    callBack.onInitFail(null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    Logger.msg("init json返回参数"+json);
                    final ResultCode code = new ResultCode();
                    code.parseCommJson(json);
                    // Only code 1 is success; any other code, or a body that is not JSON, goes to
                    // onInitFail.
                    if (code.code == 1){
                        callBack.onInitSuccess(code);
                    }else {
                        callBack.onInitFail(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onInitFail(null);
                }
            }
        }.execute(context, Constant.URL_INIT, paramStr, false, false, false, false);
    }
    /**
     * 初始化公告
     */
    public static void sdkInitNotice(final Context acontext) {
        // Called from sdkInit's delayed task; onInitFail is empty, so a failed notice request is
        // not retried.
        getInstance(acontext).initNotice(acontext, new NetCallBack() {
            @Override
            public void onInitSuccess(ResultCode code) {
                // Without login status any loading dialog is closed and the notice is skipped.
                if(!ActivityTaskManager.getInstance().isLoginStatus(acontext)){
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return ;
                }
                String data = code.data;
                if (!TextUtils.isEmpty(data)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(data);
                        Proclamation proclation = new Proclamation();
                        // A JSON null or missing title or content becomes an empty string; optInt
                        // gives proid 0 when absent.
                        proclation.title = json.isNull("title") ? "" : json.getString("title");
                        proclation.content = json.isNull("content") ? "" : json.getString("content");
                        proclation.proid = json.optInt("proid");
                        // The stored notice is replaced only when its proid differs, but
                        // showNotice runs either way, so the notice is shown again after every
                        // successful init.
                        if (YTAppService.proclation == null) {
                            YTAppService.proclation = proclation;
                        } else {
                            if (YTAppService.proclation.proid != proclation.proid) {
                                YTAppService.proclation =  proclation ;
                            }
                        }
                        // No NoticeCallBack is passed, so closing this dialog triggers nothing
                        // else.
                        showNotice(acontext,LayoutInflater.from(acontext),null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onInitFail(ResultCode code) {

            }
        });
    }

    /**
     * 初始化公告
     */
    public void initNotice(Context context, final NetCallBack callBack) {

        // As in init, no network means a toast, a dismissed dialog and no callback at all.
        if (!NetworkImpl.isNetWorkConneted(context)) {//检测网络
            try {
                Util.showNetFailToast(context,"请检查网络(NSDK)",null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // getNoticeParamsObj already returns a String; its token is built for the get_notice
        // action.
        String paramStr = getNoticeParamsObj().toString();
        Logger.msg("initNotice请求参数：" + paramStr);
        new NetTask() {
            @Override
            protected void onPostExecute(String result) {
                Logger.msg("initNotice响应参数：" + result);
                // Turning the body into a ResultCode and choosing onInitSuccess or onInitFail is
                // left to Util.netResponseCommHandler.
                Util.netResponseCommHandler(INIT_SUS,result, callBack);
            }
            }.execute(context,Constant.URL_NOTICE,paramStr,false,false,false,false);
    }

    public static void getCityId(final Context acontext, final Handler mHandler) {
        // The network check and the request use the static ctx rather than acontext, so
        // getInstance must have stored a Context first.
        if (!NetworkImpl.isNetWorkConneted(ctx)) {//检测网络
            try {
                Util.showNetFailToast(ctx,"请检查网络(NSDK)",null);
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        getCityIdFromAli(new NetCallBack() {
            @Override
            public void onInitSuccess(ResultCode code) {
                // Without login status the dialog is closed and city_id is left unchanged.
                if (!ActivityTaskManager.getInstance().isLoginStatus(acontext)) {
                    try {
                        DialogUtil.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                String data = code.data;
                if (!TextUtils.isEmpty(data)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(data);
                        // getString throws if city_id is missing, which leaves the previous value
                        // in place.
                        YTAppService.city_id = TextUtils.isEmpty(json.getString("city_id"))?"":json.getString("city_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // An empty response clears city_id and shows a toast with the result code.
                    YTAppService.city_id = "" ;
                    Util.showNetFailToast(acontext,"获取城市代号失败了",code);
                }
            }

            @Override
            public void onInitFail(ResultCode code) {
                // Each failure clears city_id and retries at once through the Handler with no
                // delay; the third consecutive failure resets the count and stops.
                InitUtil.CITYID_INIT_COUNT ++ ;
                YTAppService.city_id = "" ;
                if(InitUtil.CITYID_INIT_COUNT >= SDK_INIT_FAIL_COUNT ){
                    InitUtil.CITYID_INIT_COUNT = 0 ;
                }else{
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getCityId(acontext,mHandler);
                            }
                        });
                }
            }
        });
    }



    /**
     * 生成请求的json
     *
     * @return
     */
    public static String getInitParams() {
        // Every setter must run before setParams_key, because the key is computed from the map of
        // params set so far; a param added afterwards would not be covered.
        ParamJson param = new ParamJson();
        param.setAppid(YTAppService.appid);
        param.setImei(YTAppService.dm.imeil);
        param.setFrom("1");
        param.setUserua(YTAppService.dm.userua);
        param.setDeviceinfo(YTAppService.dm.deviceinfo);
        param.setCode(""+DataSafeUtil.code);
        param.setClient_id(""+ YTAppService.clientId);
        // The token combines the install action, the current time in milliseconds and the client
        // key.
        param.setApi_token(DataSafeUtil.getApiToken("install", System.currentTimeMillis(), YTAppService.clientKey));
        param.setVersion("470");
        param.setDeviceId(YTAppService.dm.deviceId);
        param.setHz_code(Util.getRamdomCode());
        param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsMap(),  YTAppService.clientKey,null));
        return param.getParamsString();
    }



    /**
     * 公告的info拼接请求参数
     * info域的json集合
     *
     * @return
     */
    public static String getNoticeParamsObj() {
        // Same signing order as getInitParams but fewer fields: no device data and no version.
        ParamJson param = new ParamJson() ;
        param.setAppid(YTAppService.appid);
        param.setFrom("1");
        param.setCode(""+DataSafeUtil.code);
        param.setClient_id(""+ YTAppService.clientId);
        param.setApi_token(DataSafeUtil.getApiToken("get_notice", System.currentTimeMillis(), YTAppService.clientKey));
        param.setHz_code(Util.getRamdomCode());
        param.setParams_key(DataSafeUtil.getIdentifyKey(param.getParamsMap(),  YTAppService.clientKey, null));
        return param.getParamsString();
    }

    /**
     * 弹出提示窗口
     */
    public static void showNotice(final Context acontext, LayoutInflater inflater,final NoticeCallBack callBack) {
        // Without a stored notice no dialog is built and the callback fires at once, so callers
        // get onCloseNotice either way.
        if (YTAppService.proclation != null) {
            // Style, layout and view ids are resolved by name through MResource at run time.
            final Dialog notice_dialog = new Dialog(acontext, MResource.getIdByName(acontext, "style", "customDialog"));
            if(inflater == null) {
                inflater = LayoutInflater.from(acontext);
            }
            final View view = inflater.inflate(MResource.getIdByName(acontext, "layout", "sdk_notice_yk"), null);
            TextView tv_notic_title = view.findViewById(MResource.getIdByName(acontext, "id", "tv_notic_title"));
            TextView tv_notice_content = view.findViewById(MResource.getIdByName(acontext, "id", "tv_notice_content"));
            Button btn_goin = view.findViewById(MResource.getIdByName(acontext, "id", "btn_goin"));
            tv_notic_title.setText(YTAppService.proclation.title);
            tv_notice_content.setText(YTAppService.proclation.content);

            // Link spans in the content are swapped for MyURLSpan: the text is copied, all spans
            // cleared, and each link range re-marked with its original URL so a tap opens a
            // browser chooser.
            CharSequence text = tv_notice_content.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) tv_notice_content.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();// should clear old spans
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(acontext, url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                tv_notice_content.setText(style);
            }
            btn_goin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notice_dialog.dismiss();
                }
            });
            // Touches outside do not close the dialog; the button dismisses it.
            notice_dialog.setCanceledOnTouchOutside(false);
            notice_dialog.setContentView(view);
            notice_dialog.show();
            // The dismiss listener is attached after show(); it still fires for any later
            // dismissal, including the button's.
            notice_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                        if(callBack!=null){
                            callBack.onCloseNotice();
                        }
                }
            });
        }else{
            if(callBack!=null){
                callBack.onCloseNotice();
            }
        }
    }

    /**
     * Takes the place of URLSpan so each link opens an ACTION_VIEW chooser for the stored URL.
     */
    private static class MyURLSpan extends ClickableSpan {
        private Context mContext;
        private String mUrl;

        MyURLSpan(Context context, String url) {
            mContext = context;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mUrl);
            intent.setData(content_url);
            // Starts from the Context given to showNotice; createChooser asks the user which
            // browser to use each time.
            mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * 获取城市ID
     */
    public static void getCityIdFromAli(final NetCallBack callBack) {
        // Uses the same shared response handler as notices, with 0 as the first argument.
        NetTask netTask = new NetTask() {
            @Override
            protected void onPostExecute(String s) {
                Util.netResponseCommHandler(0,s,callBack);
            }
        };
        // The query ends with the IP that sdkInit stored from key b, so it holds a real address
        // only after a successful init; no body parameters are sent.
        netTask.execute(ctx,Constant.URL_CITY_ID + YTAppService.ip,null,false,false,false,false);
    }

    /**
     * Lets a caller of showNotice act once the notice is closed, or at once when there is no
     * notice.
     */
    public interface NoticeCallBack{
        public void onCloseNotice();
    }

}
