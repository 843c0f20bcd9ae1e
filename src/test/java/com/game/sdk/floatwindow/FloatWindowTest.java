/*
 * Tests FloatViewImpl's overlay float and the page addresses that FloatUtil.initFloat fetches,
 * against the local SdkBackendServer with accounts made through LoginUtils. The float is added to
 * the application's window manager and found as its first RelativeLayout. Its R.id.iv_float icon
 * is driven by synthetic touch events and the main looper's virtual clock. Overlay permission is
 * switched through ShadowSettings. tearDown removes the float, recycles the manager and blanks the
 * three addresses so each test starts without a float.
 */
package com.game.sdk.floatwindow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.sdk.Await;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.login.LoginUtils;
import com.game.sdk.login.LoginUtilsTest.Answer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import gamesdk.ingcle.com.sdkmodel.R;
import sdkserver.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        FloatViewImpl.removeFloat();
        YTSDKManager.getInstance(app).recycle();
        FloatUtil.userCenterUrl = FloatUtil.giftCenterUrl = FloatUtil.helpCenterUrl = "";
    }

    @Test
    public void initFloatFetchesThePageUrlsForASignedInUser() throws Exception {
        SdkBackendServer server = SdkBackendServer.start();
        // With the manager recycled there is no signed-in user, so the request shows the
        // expired-login toast and the user page address stays empty.
        YTSDKManager.getInstance(app).recycle();
        FloatUtil.initFloat(app);
        Await.until(() -> ShadowToast.showedToast("调起用户中心失败:登录已失效，请重新登录"));
        assertEquals("", FloatUtil.userCenterUrl);

        Answer reg = new Answer();
        LoginUtils.regist(app, "float_user", "secret12", reg);
        assertTrue(reg.await().ok);
        // After registering, initFloat fills all three addresses. The wait is on the help address,
        // and the user-center request must have gone over TLS.
        FloatUtil.initFloat(app);
        Await.until(() -> !FloatUtil.helpCenterUrl.isEmpty());
        assertTrue(server.overTls("/api/float/user_center"));
        assertEquals("https://api.float-sdk.example/float/user", FloatUtil.userCenterUrl);
        assertEquals("https://api.float-sdk.example/float/gift", FloatUtil.giftCenterUrl);
        assertEquals("https://api.float-sdk.example/float/help", FloatUtil.helpCenterUrl);
    }

    private RelativeLayout floatLayout() {
        // The float is looked up on the application's window manager, not an activity's, because
        // that is where it is attached.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof RelativeLayout) return (RelativeLayout) v;
        }
        return null;
    }

    private int art(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Drags the float from x to toX (same height) and lets the 3 s docking timer run. */
    private int drag(ImageView iv, float x, float toX) {
        // The down event alone switches the icon to its pressed artwork. The move and the up at
        // toX, at the same y, complete the drag.
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 200, 0));
        assertEquals(R.drawable.floating_view_icon_normal_117, art(iv));
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, toX, 200, 0));
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 200, 0));
        // Advancing the virtual clock three seconds lets the docking timer fire. The returned x is
        // the float window's position after docking.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((WindowManager.LayoutParams) floatLayout().getLayoutParams()).x;
    }

    @Test
    public void floatShowsDocksOpensPagesHidesAndClosesUntilTheNextLogin() throws Exception {
        SdkBackendServer.start();
        Answer reg = new Answer();
        LoginUtils.registOne(app, reg);
        // The registered account's credentials are kept so the test can sign in again at the end.
        JSONObject account = reg.await().data();
        // With overlay permission granted, getInstance attaches the float instead of showing the
        // permission dialog.
        ShadowSettings.setCanDrawOverlays(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatUtil.userCenterUrl = "https://api.float-sdk.example/float/user";
        FloatUtil.giftCenterUrl = "https://api.float-sdk.example/float/gift";
        FloatUtil.helpCenterUrl = "https://api.float-sdk.example/float/help";
        FloatViewImpl.getInstance(game);
        RelativeLayout layout = floatLayout();
        ImageView iv = layout.findViewById(R.id.iv_float);
        assertEquals(R.drawable.fload_117, art(iv));

        // Released near the right edge, the float docks at x equal to the screen width and shows
        // the right-pull art. Released near the left, it docks at 0 and shows the left-pull art.
        // For example, on a 480-pixel screen a drag from 40 to 460 gives x 480.
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, drag(iv, 40, width - 20));
        assertEquals(R.drawable.sdk_pull_right_117, art(iv));
        assertEquals(0, drag(iv, width - 20, 30));
        assertEquals(R.drawable.sdk_pull_left_117, art(iv));

        // A down and an up at the same point with no move counts as a tap and expands item_lay,
        // the item menu.
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        iv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, layout.findViewById(R.id.item_lay).getVisibility());
        int[] items = {R.id.float_item_user_lay, R.id.float_item_gift_lay, R.id.float_item_server_lay};
        String[][] pages = {{"用户中心", FloatUtil.userCenterUrl}, {"礼包中心", FloatUtil.giftCenterUrl},
                {"客服中心", FloatUtil.helpCenterUrl}};
        for (int i = 0; i < 3; i++) {
            // Each item starts FloatWebActivity with its page's title and address.
            layout.findViewById(items[i]).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("title"));
            assertEquals(pages[i][1], page.getStringExtra("firstUrl"));
        }

        // hidFloat and ShowFloat switch the same layout's visibility between GONE and VISIBLE.
        FloatViewImpl.hidFloat();
        assertEquals(View.GONE, layout.getVisibility());
        FloatViewImpl.ShowFloat();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The close item sets YTAppService.isCloseFloat, shows a toast saying that logging in
        // again reopens the float, and detaches the layout.
        layout.findViewById(R.id.float_item_close_lay).performClick();
        assertTrue(YTAppService.isCloseFloat);
        assertEquals("重新登录可以重新打开(NSDK)", ShadowToast.getTextOfLatestToast());
        assertEquals(null, floatLayout());

        Answer in = new Answer();
        // Logging in again with the saved credentials lets getInstance attach a float once more.
        LoginUtils.login(account.getString("username"), account.getString("password"), app, in);
        assertTrue(in.await().ok);
        FloatViewImpl.getInstance(game);
        assertTrue(floatLayout() != null);
    }

    @Test
    public void withoutOverlayPermissionTheDialogAsksForItUntilDeclined() {
        ShadowSettings.setCanDrawOverlays(false);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Without overlay permission, getInstance shows a dialog and attaches nothing.
        FloatViewImpl.getInstance(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, floatLayout());
        // The go-in button dismisses the dialog and opens the system overlay-permission settings
        // screen.
        dialog.findViewById(R.id.btn_goin).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        FloatViewImpl.removeFloat();
        FloatViewImpl.getInstance(game);
        dialog = ShadowDialog.getLatestDialog();
        // After cancel, a later getInstance shows no new dialog: the latest dialog is still the
        // cancelled one.
        dialog.findViewById(R.id.btn_cancle).performClick();
        FloatViewImpl.removeFloat();
        FloatViewImpl.getInstance(game);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Once permission is granted, ShowFloat attaches the float even after the dialog was
        // declined.
        ShadowSettings.setCanDrawOverlays(true);
        FloatViewImpl.ShowFloat();
        assertTrue(floatLayout() != null);
    }
}
