/*
 * Runs LoginUtils calls against the SdkBackendServer test backend: name and one-click
 * registration, password login, SMS-code registration and login, the password-reset link, phone
 * binding that needs a logged-in player, and role reporting. Every call answers through
 * NetCallBack, which Answer records and waits on, so each test is a chain of call, await and
 * assert. setUp starts the server and sets the static appid and clientKey. Names and phone numbers
 * take a suffix from System.nanoTime, so repeated runs don't hit accounts the backend already
 * holds.
 */
package com.game.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.game.sdk.Await;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.domain.RoleInfo;
import com.game.sdk.init.NetCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import sdkserver.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {
    private SdkBackendServer server;
    private Activity activity;

    /** Records which callback the answer reached. */
    public static class Answer implements NetCallBack {
        /**
         * ok stays null until a callback runs, which lets await tell "no answer yet" apart from a
         * failure.
         */
        public Boolean ok;
        public ResultCode code;

        public void onInitSuccess(ResultCode c) { ok = true; code = c; }

        public void onInitFail(ResultCode c) { ok = false; code = c; }

        /**
         * Parses ResultCode.data, the answer's JSON text, into an object.
         */
        public JSONObject data() throws Exception { return new JSONObject(code.data); }

        /**
         * Polls until either callback has fired, then returns this so calls chain as
         * reg.await().ok.
         */
        public Answer await() throws Exception {
            Await.until(() -> ok != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        server = SdkBackendServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YTSDKManager.getInstance(activity);
        YTAppService.appid = "1001";
        YTAppService.clientKey = "client-key";
    }

    private Answer login(String name, String pwd) throws Exception {
        Answer a = new Answer();
        LoginUtils.login(name, pwd, activity, a);
        return a.await();
    }

    @Test
    public void registerOneClickRegisterAndLoginByPassword() throws Exception {
        // The suffix is nanoTime modulo 100000, at most five digits; a nanoTime of 1234567890
        // gives "player67890".
        String name = "player" + System.nanoTime() % 100000;
        Answer reg = new Answer();
        LoginUtils.regist(activity, name, "secret1", reg);
        assertTrue(reg.await().ok);
        Answer again = new Answer();
        // Registering the same name again must fail with the server's FAIL code.
        LoginUtils.regist(activity, name, "secret2", again);
        assertFalse(again.await().ok);
        assertEquals(SdkBackendServer.FAIL, again.code.code);

        assertFalse(login(name, "wrong1").ok);
        Answer in = login(name, "secret1");
        assertTrue(in.ok);
        // The login request must have reached the server over TLS.
        assertTrue(server.overTls("/api/user/login"));
        // Login must answer with the same mem_id that registration gave.
        assertEquals(reg.data().getString("mem_id"), in.data().getString("mem_id"));

        Answer one = new Answer();
        LoginUtils.registOne(activity, one);
        // One-click registration returns a generated username and password in its data, and the
        // pair must work for a password login.
        JSONObject acc = one.await().data();
        assertTrue(login(acc.getString("username"), acc.getString("password")).ok);
    }

    @Test
    public void phoneRegisterAndLoginNeedTheSmsCode() throws Exception {
        // %08d pads to eight digits, so "138" plus the suffix makes eleven digits; a remainder of
        // 42 gives 13800000042.
        String phone = "138" + String.format("%08d", System.nanoTime() % 100000000);
        Answer send = new Answer();
        // With type "0" and an empty password and code, the call only has the server send a code;
        // type "1" below registers with a code.
        LoginUtils.registMsg(phone, "", "", "0", activity, send);
        assertTrue(send.await().ok);
        Answer bad = new Answer();
        LoginUtils.registMsg(phone, "secret1", "000000x", "1", activity, bad);
        assertFalse(bad.await().ok);
        Answer reg = new Answer();
        // smsCode reads back the code the backend sent to this phone, so only this call carries
        // the right code.
        LoginUtils.registMsg(phone, "secret1", server.smsCode(phone), "1", activity, reg);
        assertTrue(reg.await().ok);

        Answer send2 = new Answer();
        LoginUtils.loginMsg(phone, "", "0", activity, send2);
        assertTrue(send2.await().ok);
        Answer in = new Answer();
        LoginUtils.loginMsg(phone, server.smsCode(phone), "1", activity, in);
        assertTrue(in.await().ok);
        assertEquals(reg.data().getString("mem_id"), in.data().getString("mem_id"));
    }

    private boolean bindPhone() throws Exception {
        Answer bind = new Answer();
        LoginUtils.bindPhone(activity, bind);
        return bind.await().ok;
    }

    @Test
    public void passwordPageAndPhoneBindingNeedTheLoggedInPlayer() throws Exception {
        Answer pwd = new Answer();
        LoginUtils.getPassword(activity, pwd);
        // getPassword works before any login, and its answer holds a url ending in
        // /float/forgetpwd.
        assertTrue(pwd.await().data().getString("url").endsWith("/float/forgetpwd"));

        String name = "bind" + System.nanoTime() % 100000;
        Answer reg = new Answer();
        LoginUtils.regist(activity, name, "secret1", reg);
        assertTrue(reg.await().ok);
        // After recycle, bindPhone fails; it keeps failing after a wrong password and succeeds
        // only once the right login has gone through.
        YTSDKManager.getInstance(activity).recycle();
        assertFalse(bindPhone());
        assertFalse(login(name, "wrong1").ok);
        assertFalse(bindPhone());
        assertTrue(login(name, "secret1").ok);
        assertTrue(bindPhone());
    }

    @Test
    public void roleReportGoesOutAsThePlayerWhoLoggedIn() throws Exception {
        String name = "role" + System.nanoTime() % 100000;
        Answer reg = new Answer();
        LoginUtils.regist(activity, name, "secret1", reg);
        String memId = reg.await().data().getString("mem_id");
        // recycle and then a fresh login, so the reported role belongs to the player who logged
        // in, not to the registration.
        YTSDKManager.getInstance(activity).recycle();
        assertTrue(login(name, "secret1").ok);

        RoleInfo role = new RoleInfo();
        role.setDataType(2);
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleId("r42");
        role.setRoleName("勇者");
        role.setRoleLevel("30");
        role.setRoleCreateTime(1700000000L);
        Answer up = new Answer();
        LoginUtils.setRoleInfo(role, up);
        assertTrue(up.await().ok);
        // lastParams gives the fields of the latest request to that path; for example, the create
        // time goes out as "1700000000" under rolecreatectime.
        Map<String, String> sent = server.lastParams("/api/role/role_post");
        assertEquals(memId, sent.get("userid"));
        assertEquals("r42", sent.get("role_id"));
        assertEquals("勇者", sent.get("role"));
        assertEquals("30", sent.get("rolelevel"));
        assertEquals("2", sent.get("datatype"));
        assertEquals("1700000000", sent.get("rolecreatectime"));
    }
}
