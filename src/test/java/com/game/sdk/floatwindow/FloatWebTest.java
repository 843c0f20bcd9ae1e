/*
 * Drives FloatWebActivity through intents carrying a title, a first address and params, and
 * inspects the WebView at R.id.wv_content through its Robolectric shadow. The session id in
 * GetDataImpl.HUOSHUID decides whether the page loads and becomes a cookie, so each test sets it
 * first. tearDown clears it along with YTSDKManager's switch listener. The WebViewClient and the
 * JavaScript interfaces named ttw_w and nsdk are taken from the shadow and called directly, in
 * place of real navigation and page scripts.
 */
package com.game.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.login.LoginUtils;
import com.game.sdk.login.LoginUtilsTest.Answer;
import com.game.sdk.pay.AndroidJSInterfaceForWeb;
import com.game.sdk.util.GetDataImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gamesdk.ingcle.com.sdkmodel.R;
import sdkserver.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class FloatWebTest {
    private static final String USER_PAGE = "https://api.float-sdk.example/float/user";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        GetDataImpl.HUOSHUID = null;
        YTSDKManager.onSwitchListener = null;
    }

    private FloatWebActivity open(String title, String url, String params) {
        // Builds the activity through create, start and resume, so its startup checks and loading
        // have already run when it returns.
        Intent intent = new Intent(app, FloatWebActivity.class)
                .putExtra("title", title).putExtra("firstUrl", url).putExtra("params", params);
        return Robolectric.buildActivity(FloatWebActivity.class, intent).setup().get();
    }

    private WebView page(FloatWebActivity activity) {
        return activity.findViewById(R.id.wv_content);
    }

    @Test
    public void pageLoadsWithTheSessionCookieAndIsRefusedBeforeInit() {
        // Without a session id the activity finishes at once, shows the uninitialised-SDK toast
        // and loads nothing.
        GetDataImpl.HUOSHUID = null;
        FloatWebActivity refused = open("用户中心", USER_PAGE, "");
        assertTrue(refused.isFinishing());
        assertTrue(ShadowToast.showedToast("还没有初始化sdk(NSDK)"));
        assertNull(shadowOf(page(refused)).getLastLoadedUrl());

        GetDataImpl.HUOSHUID = "sid42";
        FloatWebActivity activity = open("用户中心", USER_PAGE, "");
        assertFalse(activity.isFinishing());
        assertEquals("用户中心", ((TextView) activity.findViewById(R.id.tv_charge_title)).getText().toString());
        assertEquals(USER_PAGE, shadowOf(page(activity)).getLastLoadedUrl());
        // The cookie store holds the session id for the page's address in HUOSHUID=value form.
        assertTrue(CookieManager.getInstance().getCookie(USER_PAGE).contains("HUOSHUID=sid42"));
        // The ttw_w bridge is an AndroidJSInterfaceForWeb whose ctx field is this activity.
        AndroidJSInterfaceForWeb web = (AndroidJSInterfaceForWeb) shadowOf(page(activity)).getJavascriptInterface("ttw_w");
        assertEquals(activity, web.ctx);
        // The cancel icon closes the screen.
        activity.findViewById(R.id.iv_cancel).performClick();
        assertTrue(activity.isFinishing());

        // A page on another host with params stays open but is not loaded with loadUrl, so
        // getLastLoadedUrl stays null.
        FloatWebActivity forgot = open("忘记密码", "https://api.sdk-host.example/float/forgetpwd", "appid=1");
        assertFalse(forgot.isFinishing());
        assertNull(shadowOf(page(forgot)).getLastLoadedUrl());
    }

    @Test
    public void onlyTheSdkHostGetsTheCookieAndTheBridgesAndPagesReloadOnce() {
        GetDataImpl.HUOSHUID = "sid42";
        FloatWebActivity activity = open("用户中心", USER_PAGE, "");
        WebView view = page(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        String outside = "https://ads.other.example/a.js";
        // A request to an outside host, whether intercepted or started as a page, leaves no cookie
        // stored for that host.
        client.shouldInterceptRequest(view, outside);
        client.onPageStarted(view, outside, null);
        assertNull(CookieManager.getInstance().getCookie(outside));
        // shouldOverrideUrlLoading returns false for the https page on the float host, letting the
        // WebView load it. It returns true, taking over, for the same path over plain http and for
        // an outside host.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://api.float-sdk.example/float/gift"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://api.float-sdk.example/float/gift"));
        assertTrue(client.shouldOverrideUrlLoading(view, outside));

        // Three finished pages, the first one twice, cause exactly one reload.
        client.onPageFinished(view, USER_PAGE);
        client.onPageFinished(view, USER_PAGE);
        client.onPageFinished(view, "https://api.float-sdk.example/float/gift");
        assertEquals(1, shadowOf(view).getReloadInvocations());
        FloatWebActivity forgot = open("忘记密码", "https://api.sdk-host.example/float/forgetpwd", "appid=1");
        // The forgot-password page on the other host does not reload when it finishes.
        shadowOf(page(forgot)).getWebViewClient().onPageFinished(page(forgot), "https://api.sdk-host.example/float/forgetpwd");
        assertEquals(0, shadowOf(page(forgot)).getReloadInvocations());

        // With history, the back key pressed and released goes back once in the WebView and keeps
        // the activity open.
        shadowOf(view).setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Without history, the key-down alone finishes the activity.
        shadowOf(view).setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsInterfaceCopiesOpensWhatCanBeHandledAndSwitchesAccount() throws Exception {
        GetDataImpl.HUOSHUID = "sid42";
        FloatWebActivity activity = open("客服中心", USER_PAGE, "");
        // The nsdk bridge is a FloatJSInterface, whose methods are invoked here as a page script
        // would call them.
        FloatJSInterface js = (FloatJSInterface) shadowOf(page(activity)).getJavascriptInterface("nsdk");

        // copyString puts the text on the clipboard as the primary clip's first item and shows a
        // confirmation toast.
        js.copyString("800012345");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，请尽快使用(NSDK)", ShadowToast.getTextOfLatestToast());

        js.openPhone("tel:4000000000");
        String qq = "mqqwpa://im/chat?chat_type=wpa&uin=800012345";
        // A resolvable handler is not enough on its own. While the handler's package is not
        // installed, openQq starts nothing and the activity stays open.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.tencent.mobileqq";
        handler.activityInfo.name = "com.tencent.mobileqq.JumpActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)), handler);
        js.openQq(qq);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Once that package is installed, openQq starts an intent carrying the given address and
        // finishes the activity.
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qqApp);
        js.openQq(qq);
        assertEquals(Uri.parse(qq), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(activity.isFinishing());

        // A one-element array lets the lambda record the callback, since captured locals must be
        // effectively final.
        final boolean[] switched = new boolean[1];
        YTSDKManager.getInstance(app);
        YTSDKManager.onSwitchListener = () -> switched[0] = true;
        // changeAccount is exercised with a live manager and an account freshly registered against
        // the local backend.
        SdkBackendServer.start();
        Answer in = new Answer();
        LoginUtils.registOne(app, in);
        assertTrue(in.await().ok);
        FloatWebActivity other = open("用户中心", USER_PAGE, "");
        ((FloatJSInterface) shadowOf(page(other)).getJavascriptInterface("nsdk")).changeAccount();
        // Switching account recycles the manager so getInstance(null) returns null. It also blanks
        // the stored member id, closes the page and fires the switch listener.
        assertNull(YTSDKManager.getInstance(null));
        assertEquals("", YTAppService.userinfo.mem_id);
        assertTrue(other.isFinishing() && switched[0]);
    }
}
