/*
 * Robolectric tests for the MQAW channel adapter. Each test drives MqawAgentAdapter or the plugin
 * managers, then checks what the SdkManager singleton recorded and which broadcasts the app sent.
 * setUp gives every test a fresh activity and an adapter that is handed that activity and then
 * initialized, in that order. The SdkManager instance is shared between tests, so tearDown puts
 * its pay answer back to false. Broadcasts are read from the shadow application after idling the
 * main looper, so they include every one sent during the test.
 */
package com.calberen.channel_mqaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.ky.com.usdk.model.UsdkApplctionListener;
import com.ky.com.usdk.model.UsdkApplicationManager;
import com.ky.com.usdk.pluy.PluyActivityManager;
import com.ky.com.usdk.pluy.PluyInterface;
import com.ky.com.usdk.pluy.PluyManager;
import com.pelrevan.adsdk.adapter.tap.TapnAdManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MqawChannelTest {
    private final SdkManager sdk = SdkManager.getInstance();
    private Activity activity;
    private MqawAgentAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        adapter = new MqawAgentAdapter();
        adapter.setActivity(activity);
        adapter.initAgentSdk();
    }

    @After
    public void tearDown() {
        sdk.setPayAnswer(false);
    }

    private List<Intent> broadcasts(String action) {
        // Idling the main looper runs any posted work first, so broadcasts sent from queued tasks
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /**
     * The ids, level, VIP and server are fixed, so only the data type and the name vary between
     * reports.
     */
    private static RoleParams role(int dataType, String name) {
        RoleParams role = new RoleParams();
        role.setDataType(dataType);
        role.setRoleid("r7");
        role.setRoleName(name);
        role.setRoleLevel("12");
        role.setRoleVip("3");
        role.setServerId("s2");
        role.setServerName("Server 2");
        return role;
    }

    @Test
    public void appStartStartsChannelAppLoadsPluginsAndForwardsCallbacks() {
        // The cast holds because Robolectric builds the manifest's application class. The
        // assertions check that startup handed this application to the channel SDK and loaded the
        // plugin configs.
        UsdkAgentApplication app = (UsdkAgentApplication) RuntimeEnvironment.getApplication();
        assertSame(app, sdk.getApplication());
        assertEquals("100002", PluyInterface.pluyMap.get(TapnAdManager.class.getName()).getParam("tapad_adid"));

        List<String> calls = new ArrayList<>();
        UsdkApplctionListener listener = new UsdkApplctionListener() {
            @Override
            public void attachBaseContext(Context base) {
                calls.add("attach");
            }

            @Override
            public void onCreate() {
                calls.add("create");
            }
        };
        // The listener is added after startup, so the test calls both callbacks itself; it is
        // removed before asserting, so the static list is left as it was found.
        UsdkApplicationManager.listeners.add(listener);
        app.applicationManager.attachBaseContext(app);
        app.applicationManager.onCreate();
        UsdkApplicationManager.listeners.remove(listener);
        assertEquals(Arrays.asList("attach", "create"), calls);
    }

    @Test
    public void activityCallbacksReachChannelPluginAndRunActivityMethod() {
        List<Integer> seen = new ArrayList<>();
        // Its public onActivityResult(int, int, Intent) fits the call below: 7 and -1 arrive as
        // Integers, and the null Intent fits the object parameter.
        PluyManager.addActivityPluy(new Object() {
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add(requestCode);
            }
        });
        PluyActivityManager manager = PluyActivityManager.pluyActivityManager;
        manager.setContext(activity);
        manager.onResume();
        assertEquals("resumed", sdk.getLifecycleState());
        assertSame(activity, sdk.getLifecycleContext());

        manager.onActivityResult(7, Activity.RESULT_OK, null);
        // RESULT_OK is -1, hence "7/-1".
        assertEquals("result 7/-1", sdk.getLifecycleState());
        assertEquals(Arrays.asList(7), seen);
    }

    @Test
    public void loginSendsUserBroadcastThenAsksRealName() throws Exception {
        // Cleared so that only this login's log lines are counted.
        ShadowLog.clear();
        adapter.loginAgentSdk();

        List<Intent> logins = broadcasts(SendBroadcastTool.ACTION_AGENT_LOGIN);
        assertEquals(1, logins.size());
        JSONObject user = new JSONObject(logins.get(0).getStringExtra(SendBroadcastTool.EXTRA_DATA));
        for (String key : new String[]{"userId", "userName", "token"}) {
            assertFalse(key, user.optString(key).isEmpty());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AgentMQAW");
        // Two lines appear under the adapter's tag, and the second names the logged-in user.
        assertEquals(2, logs.size());
        assertTrue(logs.get(1).msg.contains(user.getString("userId")));
    }

    @Test
    public void sdkLogoutSendsAccountBroadcastOnlyWhenLoggedIn() {
        adapter.loginAgentSdk();
        adapter.logout();
        // The second logout comes after the account is gone and must send nothing.
        adapter.logout();
        assertEquals(1, broadcasts(SendBroadcastTool.ACTION_ACCOUNT_FROM_SDK).size());
    }

    @Test
    public void roleTypesMapToChannelEventsOthersAreNotReported() {
        // Index type - 1 maps data types 1, 2 and 3 to these events.
        int[] events = {RoleInfo.ENTER_SERVER, RoleInfo.CREATE_ROLE, RoleInfo.LEVEL_UP};
        for (int type = 1; type <= 3; type++) {
            adapter.uploadRoleInfo(role(type, "hero" + type));
            assertEquals(events[type - 1], sdk.getReportedRoleType());
            assertEquals("hero" + type, sdk.getReportedRole().getGameRoleName());
        }
        // Type 4 is not reported, so the last reported role stays hero3.
        adapter.uploadRoleInfo(role(4, "renamed"));
        assertEquals("hero3", sdk.getReportedRole().getGameRoleName());
    }

    @Test
    public void payUsesGameParamsUsdkOrderAndLastRoleAndBroadcastsOnlyPaid() throws Exception {
        adapter.loginAgentSdk();
        adapter.uploadRoleInfo(role(1, "hero"));
        // Type 5 is not reported, but it still replaces the role that is used for payment.
        adapter.uploadRoleInfo(role(5, "kept for pay"));
        PayParams params = new PayParams();
        params.setProductId("gem6");
        params.setProductName("6 gems");
        params.setPrice(6.0);

        // The pay answer is still false here, so this order must send no pay broadcast.
        adapter.pay(params, new JSONObject().put("order_id", "u1"));
        OrderInfo order = sdk.getLastOrder();
        assertEquals("gem6", order.getGoodsID());
        assertEquals("6 gems", order.getGoodsName());
        assertEquals(6.0, order.getAmount(), 0);
        assertEquals(1, order.getCount());
        assertEquals("u1", order.getCpOrderID());
        // The usdk order id goes into both the CP order id and the callback info.
        assertEquals("u1", order.getCallBackInfo());
        RoleInfo role = sdk.getLastOrderRole();
        assertEquals("kept for pay", role.getGameRoleName());
        assertEquals(Arrays.asList("r7", "12", "3", "s2", "Server 2"), Arrays.asList(role.getGameRoleID(),
                role.getGameRoleLevel(), role.getVipLevel(), role.getServerID(), role.getServerName()));
        assertTrue(broadcasts(SendBroadcastTool.ACTION_AGENT_PAY).isEmpty());

        sdk.setPayAnswer(true);
        adapter.pay(params, new JSONObject().put("order_id", "u2"));
        List<Intent> pays = broadcasts(SendBroadcastTool.ACTION_AGENT_PAY);
        // Only the second, paid order sends a broadcast, since the first sent none.
        assertEquals(1, pays.size());
        assertTrue(pays.get(0).getBooleanExtra(SendBroadcastTool.EXTRA_SUCCESS, false));
        assertEquals("u2", pays.get(0).getStringExtra(SendBroadcastTool.EXTRA_ORDER_ID));
        assertEquals("gem6", pays.get(0).getStringExtra(SendBroadcastTool.EXTRA_PRODUCT_ID));
    }

    @Test
    public void exitGameReachesChannelSdk() {
        adapter.exitGame();
        // exitGame ends by finishing the game activity.
        assertTrue(activity.isFinishing());
    }
}
