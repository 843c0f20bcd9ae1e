/*
 * Covers InitUtil's install call, its retries on failure, the delayed notice dialog and the city
 * lookup. All of them run against SdkBackendServer, which records each path's request count, last
 * parameters and last answer. setUp starts the server, creates a resumed activity with a fixed
 * ANDROID_ID, replaces any earlier YTSDKManager and sets the app id and client credentials in
 * YTAppService. A main-looper Handler collects each message's what code in messages, so tests can
 * wait for InitUtil.INIT_SUS or assert that nothing was sent.
 */
package com.game.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.TextView;

import com.game.sdk.Await;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.shareprefreneces.PreferencesUtils;
import com.game.sdk.util.DataSafeUtil;
import com.game.sdk.util.GetDataImpl;
import com.game.sdk.util.MResource;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdkserver.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class InitUtilTest {
    private static final String INSTALL = "/api/system/install";
    private SdkBackendServer server;
    private Activity activity;
    private final List<Integer> messages = new ArrayList<Integer>();
    private Handler handler;

    @Before
    public void setUp() {
        server = SdkBackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // A manager left over from an earlier test is recycled so that the new one is bound to
        // this activity.
        if (YTSDKManager.getInstance(null) != null) {
            YTSDKManager.getInstance(null).recycle();
        }
        YTSDKManager.getInstance(activity);
        YTAppService.appid = "1001";
        YTAppService.clientId = 7;
        YTAppService.clientKey = "client-key";
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
    }

    @Test
    public void sdkInitStoresAnswerTellsHandlerAndShowsNoticeTenSecondsLater() throws Exception {
        InitUtil.sdkInit(activity, handler);
        Await.until(() -> messages.contains(InitUtil.INIT_SUS));

        // The install request carries the app id, the device id, the device info and a params_key
        // that DataSafeUtil.getIdentifyKey computes over the sent parameters with the client key.
        Map<String, String> sent = server.lastParams(INSTALL);
        assertEquals("1001", sent.get("appid"));
        assertEquals("a1b2c3d4", sent.get("deviceId"));
        assertEquals(YTAppService.dm.deviceinfo, sent.get("deviceinfo"));
        assertEquals(DataSafeUtil.getIdentifyKey(sent, "client-key", null), sent.get("params_key"));

        // The answer's data field is itself a JSON string, so it is parsed a second time before
        // its fields are compared with what YTAppService stored.
        JSONObject data = new JSONObject(new JSONObject(server.lastAnswer(INSTALL)).getString("data"));
        assertEquals(data.getString("b"), YTAppService.ip);
        assertEquals(data.getString("d"), YTAppService.url);
        assertEquals(data.getString("g"), YTAppService.is_holiday);
        assertEquals(data.getString("i"), YTAppService.auth_msg);
        assertTrue(YTAppService.isForceAuth);
        // game_duration is the entry of the object under h whose key is the value stored under g.
        assertEquals(new JSONObject(data.getString("h")).getString(data.getString("g")), YTAppService.game_duration);
        assertEquals(data.getJSONObject("f").getString("qqgroup"), YTAppService.service_qqGroup);
        assertEquals(data.getJSONObject("f").getString("wx"), YTAppService.service_wx);
        // A successful init is recorded in preferences and leaves a non-empty session id.
        assertTrue(PreferencesUtils.getInitStatus(activity));
        assertFalse(GetDataImpl.HUOSHUID.isEmpty());

        // The notice is fetched ten seconds after init. At nine seconds no notice request has been
        // made, and one more second brings it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, server.requestCount("/api/notice/get_notice"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the latest dialog is the notice, recognised by its title view.
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(MResource.getIdByName(activity, "id", "tv_notic_title")) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        JSONObject n = new JSONObject(new JSONObject(server.lastAnswer("/api/notice/get_notice")).getString("data"));
        assertEquals(n.getString("title"), text(notice, "tv_notic_title"));
        assertEquals(n.getString("content"), text(notice, "tv_notice_content"));
    }

    private String text(Dialog d, String id) {
        return ((TextView) d.findViewById(MResource.getIdByName(activity, "id", id))).getText().toString();
    }

    @Test
    public void failedInitRetriesAndShowsNetworkToastAfterThirdFailure() throws Exception {
        // An empty app id makes every install fail. SDK_INIT_COUNT is static, so it is reset
        // before counting attempts.
        YTAppService.appid = "";
        int before = server.requestCount(INSTALL);
        InitUtil.SDK_INIT_COUNT = 0;
        InitUtil.sdkInit(activity, handler);
        // The first and second failures each add one request and show no toast. A second of
        // virtual time lets the next retry start.
        for (int i = 1; i < 3; i++) {
            final int n = i;
            Await.until(() -> InitUtil.SDK_INIT_COUNT == n);
            assertEquals(before + n, server.requestCount(INSTALL));
            assertNull(ShadowToast.getLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The third failure shows the network toast.
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请检查您的网络(NSDK)"));
        // Two more seconds bring no fourth request, so retries stop at three, no init status is
        // stored and the handler receives nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(200);
        assertEquals(before + 3, server.requestCount(INSTALL));
        assertFalse(PreferencesUtils.getInitStatus(activity));
        assertTrue(messages.isEmpty());
    }

    @Test
    public void anAnswerThatIsNotJsonIsAFailedInit() throws Exception {
        // Every path on this local server answers with an HTML page, and http.proxyPort is pointed
        // at it, so the install answer is not JSON and counts as one failed attempt.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>busy</html>".getBytes());
            exchange.close();
        });
        busy.start();
        System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
        try {
            InitUtil.SDK_INIT_COUNT = 0;
            InitUtil.sdkInit(activity, handler);
            Await.until(() -> InitUtil.SDK_INIT_COUNT == 1);
        } finally {
            // The finally block stops the HTML server and starts SdkBackendServer again so later
            // tests reach the backend.
            busy.stop(0);
            SdkBackendServer.start();
        }
    }

    @Test
    public void getCityIdStoresCityOfIpOrEmptyOne() throws Exception {
        InitUtil.getInstance(activity);
        // The server maps an IP prefix to a city id. getCityId sends YTAppService.ip, so an IP
        // starting with the registered prefix yields 330100 in city_id.
        server.addCity("203.0.113.", "330100");
        YTAppService.ip = "203.0.113.7";
        YTAppService.city_id = "unset";
        InitUtil.getCityId(activity, handler);
        Await.until(() -> "330100".equals(YTAppService.city_id));

        String lookup = "/service/getIpInfo.php";
        int before = server.requestCount(lookup);
        // An IP with no city is looked up three times in all before city_id becomes an empty
        // string. The raw ip value is what the request sends.
        YTAppService.ip = "no-ip";
        YTAppService.city_id = "unset";
        InitUtil.getCityId(activity, handler);
        Await.until(() -> server.requestCount(lookup) == before + 3 && "".equals(YTAppService.city_id));
        assertEquals("no-ip", server.lastParams(lookup).get("ip"));
    }
}
