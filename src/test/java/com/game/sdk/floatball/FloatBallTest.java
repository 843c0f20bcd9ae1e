/*
 * Exercises the floating ball that FloatBallActivity attaches to an activity's window, finding the
 * ball and its menu among the window manager's views by type. Clicks on them are checked against
 * the activities they start and the views left attached. setUp fills the three FloatUtil page
 * addresses, which the menu items read when clicked, and tearDown blanks them again.
 */
package com.game.sdk.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.game.sdk.floatwindow.FloatUtil;
import com.game.sdk.floatwindow.FloatWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import gamesdk.ingcle.com.sdkmodel.R;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatUtil.userCenterUrl = "https://api.float-sdk.example/float/user";
        FloatUtil.giftCenterUrl = "https://api.float-sdk.example/float/gift";
        FloatUtil.helpCenterUrl = "https://api.float-sdk.example/float/help";
    }

    @After
    public void tearDown() {
        FloatUtil.userCenterUrl = FloatUtil.giftCenterUrl = FloatUtil.helpCenterUrl = "";
    }

    /** The window view of that type (the ball, or the menu) over the activity, if any. */
    private <T extends View> T window(Class<T> type) {
        // Shadow.extract gives the Robolectric shadow of the activity's window manager, whose
        // getViews lists every attached view. The first view of the requested class wins, and null
        // means none is attached, so the ball (ImageView) and the menu (LinearLayout) are told
        // apart only by type.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }

    private int art(ImageView v) {
        // Resource id the drawable was created from, so artwork is compared by resource rather
        // than by bitmap.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ballMenuItemsOpenTheirPagesOrHideTheBall() {
        // The static showFloat is called only after FloatBall has bound the ball to this activity.
        new FloatBallActivity().FloatBall(activity);
        FloatBallActivity.showFloat();
        ImageView ball = window(ImageView.class);
        assertEquals(R.drawable.floating_view_icon_normal, art(ball));

        // Clicking the ball attaches the menu: the first three children open pages and the fourth
        // hides the ball.
        ball.performClick();
        LinearLayout menu = window(LinearLayout.class);
        int[] icons = {R.drawable.float_user_bg, R.drawable.float_gift_bg, R.drawable.float_server_bg,
                R.drawable.float_ic_action_cancelball};
        for (int i = 0; i < 4; i++) {
            assertEquals(icons[i], art((ImageView) menu.getChildAt(i)));
        }
        String[][] pages = {{"用户中心", FloatUtil.userCenterUrl}, {"礼包中心", FloatUtil.giftCenterUrl},
                {"客服中心", FloatUtil.helpCenterUrl}};
        for (int i = 0; i < 3; i++) {
            // Each page item starts FloatWebActivity with its title and address and closes the
            // menu, so the ball is clicked again to reopen the menu for the next item.
            menu.getChildAt(i).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("title"));
            assertEquals(pages[i][1], page.getStringExtra("firstUrl"));
            assertNull(window(LinearLayout.class));
            ball.performClick();
        }

        // With the user page address empty, the click starts nothing and the same menu stays
        // attached.
        FloatUtil.userCenterUrl = "";
        menu.getChildAt(0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(menu, window(LinearLayout.class));

        // The cancel item removes both the menu and the ball. showFloat then re-attaches the very
        // same ImageView, and hideFloat removes it again.
        menu.getChildAt(3).performClick();
        assertNull(window(LinearLayout.class));
        assertNull(window(ImageView.class));
        FloatBallActivity.showFloat();
        assertEquals(ball, window(ImageView.class));
        FloatBallActivity.hideFloat();
        assertNull(window(ImageView.class));
    }

    @Test
    public void showFloatBallAlternatesHiddenAndShownAndTogglesFullScreen() {
        FloatBallActivity floatBall = new FloatBallActivity();
        floatBall.FloatBall(activity);
        // showFloatBall is a toggle, called with null both times. The first call hides the ball
        // and sets FLAG_FULLSCREEN on the activity window. The second call shows the ball and
        // clears the flag.
        floatBall.showFloatBall(null);
        assertNull(window(ImageView.class));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        floatBall.showFloatBall(null);
        assertEquals(R.drawable.floating_view_icon_normal, art(window(ImageView.class)));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
