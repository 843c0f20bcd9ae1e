/*
 * Walks the real-name form that AuthActivity shows in a SelectPopupWindow: the local checks on
 * name, document number and phone, the document-type picker, sending an SMS code, and submission
 * to /api/certification/check on the test backend. Helpers look views up in form, the popup's
 * content view. pick opens the picker from the id_card field, and submit fills in and sends the
 * form, then returns the latest toast. A good form stores the age the backend answers into
 * YTAppService.age_auth, sets isAuth, and closes both the popup and the activity; tearDown resets
 * those statics.
 */
package com.game.sdk.popwindow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.game.sdk.Await;
import com.game.sdk.YTAppService;
import com.game.sdk.ui.AuthActivity;

import org.json.JSONObject;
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
public class RealNameCheckTest {
    private View form;

    @After
    public void tearDown() {
        YTAppService.isAuth = false;
        YTAppService.age_auth = 0;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private TextView field(int id) {
        return form.findViewById(id);
    }

    /** Opens the document-type picker, picks an item and returns the picker. */
    private PopupWindow pick(int item) {
        field(R.id.id_card).performClick();
        PopupWindow picker = latestPopup();
        picker.getContentView().findViewById(item).performClick();
        return picker;
    }

    /** Fills the form, submits it and returns the toast it gave. */
    private String submit(String name, String idNumber, String phone) {
        field(R.id.name).setText(name);
        field(R.id.id_card_number).setText(idNumber);
        field(R.id.phone_number).setText(phone);
        field(R.id.bind_phone).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formIsCheckedTypeIsPickedCodeIsSentAndAGoodFormStoresTheAge() throws Exception {
        SdkBackendServer server = SdkBackendServer.start();
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // Running the main looper lets the popup that was posted during setup show.
        shadowOf(getMainLooper()).idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof SelectPopupWindow && popup.isShowing());
        form = popup.getContentView();

        // Each case breaks one check, with its own toast: an empty name, a 14-character number,
        // and a phone of ten digits starting with 2.
        assertEquals("请输入姓名", submit("", "110101200001011234", "13800138000"));
        assertEquals("证件号码格式不正确，请输入正确的格式", submit("张三", "11010120000101", "13800138000"));
        assertEquals("手机号码格式不正确，请输入正确的格式", submit("张三", "110101200001011234", "2380013800"));

        // Picking an item closes the picker and writes the chosen type into the id_card field.
        PopupWindow picker = pick(R.id.passport);
        assertEquals("护照", field(R.id.id_card).getText().toString());
        assertFalse(picker.isShowing());
        pick(R.id.id_card);
        assertEquals("身份证", field(R.id.id_card).getText().toString());

        field(R.id.phone_number).setText("");
        // With the phone field empty, the send button only gives a toast.
        field(R.id.btn_send_vercode).performClick();
        assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
        field(R.id.phone_number).setText("13800138000");
        field(R.id.btn_send_vercode).performClick();
        // The sent toast comes after the backend answers, so the test waits for it.
        Await.until(() -> ShadowToast.showedToast("验证码已发送"));

        field(R.id.et_vercode).setText("000000");
        submit("张三", "110101200001011234", "13800138000");
        // A wrong code leaves the player unauthenticated and the activity open, yet the check
        // still went to the server over TLS.
        Await.until(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(YTAppService.isAuth || activity.isFinishing());
        assertTrue(server.overTls("/api/certification/check"));

        pick(R.id.passport);
        // The count is taken first so the wait ends on this submission's request; with the
        // passport type picked, that request carries ct "5".
        int sent = server.requestCount("/api/certification/check");
        submit("张三", "E12345678", "13800138000");
        Await.until(() -> server.requestCount("/api/certification/check") > sent);
        assertEquals("5", server.lastParams("/api/certification/check").get("ct"));
        // The type goes back to id card, so the final submission is an id-card check.
        pick(R.id.id_card);

        field(R.id.et_vercode).setText(server.smsCode("13800138000"));
        submit("张三", "110101200001011234", "13800138000");
        Await.until(() -> YTAppService.isAuth);
        // The age is read from data.a in the backend's answer and must equal the stored age_auth.
        int age = new JSONObject(server.lastAnswer("/api/certification/check")).getJSONObject("data").getInt("a");
        assertEquals(age, YTAppService.age_auth);
        assertTrue(activity.isFinishing());
        assertFalse(popup.isShowing());
    }
}
