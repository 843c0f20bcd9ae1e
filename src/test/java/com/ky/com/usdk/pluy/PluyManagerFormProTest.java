/*
 * Checks that PluyManagerFormPro sends each SDK event to both kinds of plugin. One kind is a
 * PluyInterface subclass in the static pluyList; the other is a plain object added with
 * PluyManager.addPluy and reached by method name through runMethod. Plugin and Remote each record
 * what reached them. setUp resets pluyList, adds one of each, and sets the context, which both
 * record first. callAgentPay is true when any plugin says yes, and paySuccess goes out once per
 * order, only for an order that an earlier callAgentPay saw.
 */
package com.ky.com.usdk.pluy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluyManagerFormProTest {
    static class Plugin extends PluyInterface {
        final List<String> events = new ArrayList<>();
        /**
         * The answer Plugin gives to callAgentPay; the test flips it between orders.
         */
        boolean pays;

        @Override public void setContext(Activity activity) { events.add("context"); }
        @Override public void setUrls(JSONObject urls) { events.add("urls " + urls.optString("pay")); }
        @Override public void UsdkInitBefore(String gameid, String channelid) { events.add("before " + gameid + "/" + channelid); }
        @Override public void UsdkInitSuccess(boolean isTest, JSONObject params) { events.add("init"); }
        @Override public void registAccount(JSONObject info) { events.add("regist"); }
        @Override public void loginGame(JSONObject info) { events.add("login"); }
        @Override public void createRole(JSONObject role) { events.add("role"); }
        @Override public void createOrder(JSONObject order) { events.add("order"); }
        @Override public void logout() { events.add("logout"); }
        @Override public boolean callAgentPay(JSONObject cp, JSONObject usdk) { return pays; }
        @Override public void paySuccess(JSONObject cp, JSONObject usdk) { events.add("paid " + usdk.optString("order_id")); }
    }

    /** An object reached only through PluyManager.runMethod. */
    public static class Remote {
        final List<String> events = new ArrayList<>();

        public void setContext(Activity activity) { events.add("context"); }
        public void setUrls(JSONObject urls) { events.add("urls " + urls.optString("pay")); }
        public void createOrder(JSONObject order) { events.add("order"); }
        /**
         * Says yes only for order r1, which lets the test show that a yes from the runMethod side
         * alone is enough.
         */
        public Boolean callAgentPay(JSONObject cp, JSONObject usdk) { return "r1".equals(usdk.optString("order_id")); }
        /**
         * Unlike the PluyInterface form, this one takes an Activity as its first argument.
         */
        public void paySuccess(Activity activity, JSONObject cp, JSONObject usdk) { events.add("paid " + usdk.optString("order_id")); }
    }

    /**
     * This is a shared static instance, so the same manager serves every test.
     */
    private final PluyManagerFormPro manager = PluyManagerFormPro.pluyManagerFormPro;
    private final Plugin plugin = new Plugin();
    private final Remote remote = new Remote();

    @Before
    public void setUp() {
        // pluyList is static, so it is cleared before and after each test to keep exactly one
        // Plugin in it.
        PluyInterface.pluyList.clear();
        PluyInterface.pluyList.add(plugin);
        PluyManager.addPluy(remote);
        manager.setContext(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() {
        PluyInterface.pluyList.clear();
    }

    private static JSONObject order(String id) throws Exception {
        return new JSONObject().put("order_id", id);
    }

    @Test
    public void eventsReachEveryPluginAndRunMethod() throws Exception {
        manager.setUrls(new JSONObject().put("pay", "http://pay"));
        manager.UsdkInitBefore("g1", "c1");
        manager.UsdkInitSuccess(false, null);
        // is_reg "1" reaches registAccount and then loginGame, while "0" reaches loginGame alone,
        // which gives the three events below.
        manager.loginOrRegist(new JSONObject().put("is_reg", "1"));
        manager.loginOrRegist(new JSONObject().put("is_reg", "0"));
        manager.createRole(new JSONObject());
        manager.createOrder(new JSONObject());
        manager.logout();

        assertEquals(Arrays.asList("context", "urls http://pay", "before g1/c1", "init", "regist", "login",
                "login", "role", "order", "logout"), plugin.events);
        // Remote records only the methods it defines, and calls to names it lacks pass without
        // error.
        assertEquals(Arrays.asList("context", "urls http://pay", "order"), remote.events);
    }

    @Test
    public void callAgentPayIsAnyYesAndPaySuccessOncePerCalledOrder() throws Exception {
        JSONObject cp = new JSONObject();
        // No plugin says yes for n1, so false. For p1 the Plugin says yes; for r1 only Remote
        // does, and both give true.
        assertFalse(manager.callAgentPay(cp, order("n1")));
        plugin.pays = true;
        assertTrue(manager.callAgentPay(cp, order("p1")));
        plugin.pays = false;
        assertTrue(manager.callAgentPay(cp, order("r1")));

        manager.paySuccess(cp, order("p1"));
        manager.paySuccess(cp, order("p1"));
        manager.paySuccess(cp, order("never-called"));
        // subList from 1 skips "context". p1 is paid once though it was sent twice, and
        // never-called is not paid at all.
        assertEquals(Arrays.asList("paid p1"), plugin.events.subList(1, plugin.events.size()));
        assertEquals(Arrays.asList("context", "paid p1"), remote.events);
    }
}
