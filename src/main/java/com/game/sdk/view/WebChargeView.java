/*
 * Builds the pay screen's view from a layout looked up by name and shows a pay page in its
 * WebView. The constructor must run first, since it inflates the layout and finds the WebView and
 * both close buttons. init then turns on JavaScript, exposes a PayJSInterface built from the
 * activity and the amount under the name ttw_w, and loads the url. The caller attaches
 * getContentView and passes one click listener that serves both back and close.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.sdk.pay.PayJSInterface;
import com.game.sdk.util.MResource;

/**
 * 网页支付页面：在 WebView 中打开支付地址，页面通过 PayJSInterface（"ttw_w"）回报支付结果
 */
public class WebChargeView {

    /**
     * The order amount, handed to PayJSInterface in init.
     */
    private double amount;
    private View contentView;
    private WebView wb_charge;
    private View tv_back;
    private View iv_close;

    public WebChargeView(Activity activity, double amount) {
        this.amount = amount;
        contentView = LayoutInflater.from(activity).inflate(
                MResource.getIdByName(activity, "layout", "charge_activity_web_koyou_yk"), null);
        wb_charge = contentView.findViewById(MResource.getIdByName(activity, "id", "wb_charge"));
        tv_back = contentView.findViewById(MResource.getIdByName(activity, "id", "tv_back"));
        iv_close = contentView.findViewById(MResource.getIdByName(activity, "id", "iv_close"));
    }

    public void setBackOnlist(View.OnClickListener listener) {
        tv_back.setOnClickListener(listener);
        iv_close.setOnClickListener(listener);
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init(final Activity activity, String url) {
        WebSettings settings = wb_charge.getSettings();
        settings.setJavaScriptEnabled(true);
        wb_charge.addJavascriptInterface(new PayJSInterface(activity, amount), "ttw_w");
        wb_charge.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links return false, so the WebView loads them itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // 支付结果页（nsdkpay://result）和钱包应用的链接交给系统打开
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true even when no app could open the link keeps the WebView from
                // trying to load a scheme it cannot show.
                return true;
            }
        });
        wb_charge.loadUrl(url);
    }
}
