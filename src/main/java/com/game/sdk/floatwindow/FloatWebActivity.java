/*
 * Shows a web page in a WebView under a title bar, taking the URL, title and POST params from
 * intent extras and attaching a session cookie built from GetDataImpl.HUOSHUID. Setup continues
 * only when that id is non-empty and not the text "null" or "NULL"; otherwise the activity shows a
 * toast and finishes. isSdkPage keeps the cookie and in-app navigation to https pages on
 * firstUrl's host, handing other links to an outside app through ACTION_VIEW. The WebViewClient
 * reapplies the cookie at page start, page finish and on each request, and reloads once after the
 * first page finishes. The back and close controls step back through WebView history before
 * finishing.
 */
package com.game.sdk.floatwindow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.pay.AndroidJSInterfaceForWeb;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.Util;

import java.io.UnsupportedEncodingException;

public class FloatWebActivity extends Activity implements OnClickListener {
    private WebView webView;
    private WebSettings mWebSettings;
    private ImageView iv_back, iv_cancel;
    private ProgressBar pg1;
    private TextView tv_charge_title;
    private String firstUrl, title,params;
    /**
     * "HUOSHUID=" followed by the id; only ever set on pages that pass isSdkPage.
     */
    private String mCookie;
    /**
     * Assigned after the clients are installed but before any load starts, so the callbacks that
     * use it never see null.
     */
    CookieManager cookieManager;
    /**
     * True until the first onPageFinished triggers the one reload; the POST path clears it early
     * so that page is never reloaded.
     */
    private boolean isFirstLoad = true;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(MResource.getIdByName(getApplication(), "layout", "sdk_float_web_yk"));
        Intent intent = getIntent();
        firstUrl = intent.getStringExtra("firstUrl");
        title = intent.getStringExtra("title");
        params = intent.getStringExtra("params");
        mCookie = "HUOSHUID=" + GetDataImpl.HUOSHUID;
        if (TextUtils.isEmpty(GetDataImpl.HUOSHUID)){
            Toast.makeText(this, "还没有初始化sdk(NSDK)", Toast.LENGTH_SHORT).show();
            finish();
        }
        webView = findViewById(MResource.getIdByName(getApplication(), "id", "wv_content"));
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        //注册javascript接口
        webView.addJavascriptInterface(new FloatJSInterface(this), "nsdk");
        iv_back = findViewById(MResource.getIdByName(getApplication(), "id", "iv_back"));
        iv_cancel = findViewById(MResource.getIdByName(getApplication(), "id", "iv_cancel"));
        tv_charge_title = findViewById(MResource.getIdByName(getApplication(), "id", "tv_charge_title"));
        pg1 = findViewById(MResource.getIdByName(getApplication(), "id", "progressBar1"));
        tv_charge_title.setText(title);
        iv_back.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        // Rejects an empty id as well as the literal strings "null" and "NULL".
        if (!TextUtils.isEmpty(GetDataImpl.HUOSHUID) && !"null".equals(GetDataImpl.HUOSHUID) && !"NULL".equals(GetDataImpl.HUOSHUID)){
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");

            // A second script interface, "ttw_w", whose ctx points at this activity.
            AndroidJSInterfaceForWeb web = new AndroidJSInterfaceForWeb();
            web.ctx = FloatWebActivity.this;
            webView.addJavascriptInterface(web, "ttw_w");
            // Picks the cache mode from current connectivity.
            webviewCompat(webView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Sets the cookie before the page's own requests are sent.
                    if (isSdkPage(url)) cookieManager.setCookie(url, mCookie);
                    super.onPageStarted(view, url, favicon);
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (isSdkPage(url)) cookieManager.setCookie(url, mCookie);
                    System.out.println("sdkweb 拦截url地址：" + url);
                    // 首次加载完成后带着cookie重新加载一次
                    if(isFirstLoad){
                        webView.reload();
                    }
                    // Cleared after the first finish, so the reload's own finish does not reload
                    // again.
                    isFirstLoad = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 其他站点或明文的页面不在带有 SDK 接口的页面里打开，交给浏览器
                    if (isSdkPage(url)) {
                        // Returning false keeps SDK pages inside this WebView.
                        return false;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // The outside app is started only when Util.isValidIntent accepts the intent;
                    // either way the WebView does not load the URL.
                    if (Util.isValidIntent(FloatWebActivity.this, intent)) {
                        startActivity(intent);
                    }
                    return true;
                }

                // This overload is used from API 21; the String overload below serves older
                // versions.
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    if (isSdkPage(request.getUrl().toString())) cookieManager.setCookie(request.getUrl().toString(), mCookie);
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    if (isSdkPage(url)) cookieManager.setCookie(url, mCookie);
                    System.out.println("sdkweb 拦截url资源:" + url);
                    return super.shouldInterceptRequest(view, url);
                }
            });
            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The bar is hidden at 100 and shown with the current value below that.
                    if (progress == 100) {
                        pg1.setVisibility(View.GONE);
                    } else {
                        pg1.setVisibility(View.VISIBLE);
                        pg1.setProgress(progress);
                    }
                }
            });

            // CookieSyncManager must be created before CookieManager is used on older Android
            // versions.
            CookieSyncManager.createInstance(this);
            cookieManager = CookieManager.getInstance();

            Logger.msg("cookieManager1:" + (cookieManager.getCookie(firstUrl) != null));
            cookieManager.setAcceptCookie(true);
            // All existing cookies are wiped, so the HUOSHUID cookie set afterwards is the only
            // one sent.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            // This exact URL is loaded with params posted as a UTF-8 body, without setting the
            // cookie first.
            if ("https://api.sdk-host.example/float/forgetpwd".equals(firstUrl)){
                isFirstLoad = false;
                try {
                    webView.postUrl(firstUrl, params.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                // Other URLs get the cookie set before loading, so the very first request already
                // carries it.
                cookieManager.setCookie(firstUrl, mCookie);
                Logger.msg("cookieManager2:" + (cookieManager.getCookie(firstUrl) != null));
                webView.loadUrl(firstUrl);
                Logger.msg("cookieManager3:" + (cookieManager.getCookie(firstUrl) != null));
            }
            // Returning here skips the failure toast below.
            return;
        }

        Toast.makeText(this, "网络异常，请重新登录(NSDK)", Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == iv_back.getId()) {
            // Without history the back icon closes the activity; with history it goes back and
            // prefers cached copies.
            if (!webView.canGoBack()) {
                if (title.equals("忘记密码")) {
                    finish();
                } else {
                    finish();
                }
            } else {
                webView.goBack();
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
        }
        // The close icon always finishes, whatever the title.
        if (v.getId() == iv_cancel.getId()) {
            if (title.equals("忘记密码")) {
                finish();
            } else {
                finish();
            }

        }
    }

    /** 只有 SDK 自己的页面（与 firstUrl 同一主机，走 https）才带会话 cookie、可用脚本接口 */
    private boolean isSdkPage(String url) {
        // Both scheme and host must match: an http page on firstUrl's host, or an https page on
        // another host, both return false.
        Uri uri = Uri.parse(url);
        return "https".equals(uri.getScheme()) && uri.getHost() != null
                && uri.getHost().equals(Uri.parse(firstUrl).getHost());
    }

    @SuppressLint("NewApi")
    private void webviewCompat(WebView webView) {
        // Online uses normal caching; offline falls back to cached pages before trying the
        // network.
        if (NetworkImpl.isNetWorkConneted(webView.getContext())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key with history goes back using cached copies and consumes the event; everything
        // else goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            return true;
        }
        if (title.equals("忘记密码")) {
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press without history finishes; repeats and presses with history
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !webView.canGoBack()) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

}
