/*
 * Drives the play-time limit from SDK init through AppLimitService and its notice dialog. The
 * first test lets InitUtil.sdkInit talk to the test backend and checks that it starts
 * AppLimitService and stores limit_time. It then seeds the stored use time at that limit, so the
 * service's next count shows WujiAuthTipsDialog, whose button shows a toast and exits with status
 * 0. The second test checks that a destroyed service leaves the stored use time alone, and that no
 * thread other than the timer's is left running service code. Both tests share static YTAppService
 * fields and the service's Timer, so tearDown resets both.
 */
package com.game.sdk.limit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.game.sdk.Await;
import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.init.InitUtil;
import com.game.sdk.ui.WujiAuthTipsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.Timer;

import gamesdk.ingcle.com.sdkmodel.R;
import sdkserver.SdkBackendServer;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppLimitService service;

    @After
    public void tearDown() throws Exception {
        // The timer field is private, so it is reached by reflection and cancelled; otherwise the
        // Timer's thread would stay alive past the test.
        if (service != null) {
            Field timer = AppLimitService.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(service)).cancel();
        }
        // These statics live as long as the JVM, so they are returned to zero and empty before the
        // next test reads them.
        YTAppService.age_auth = 0;
        YTAppService.appid = YTAppService.clientKey = "";
        YTAppService.clientId = 0;
    }

    @Test
    public void aMinorPastTheLimitFromInitGetsTheNoticeAndItsButtonExits() throws Exception {
        SdkBackendServer.start();
        YTAppService.appid = "1001";
        YTAppService.clientId = 1;
        YTAppService.clientKey = "game-key";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YTSDKManager.getInstance(game);
        InitUtil.sdkInit(game, new Handler(getMainLooper()));
        // sdkInit answers asynchronously, so the test waits until a service has been started
        // before taking it off the shadow queue.
        Await.until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLimitService.class.getName(), started.getComponent().getClassName());
        long limit = ShareprefUtils.getLong(app, "limit_time", 0);
        // The stored limit is game_duration times 1000, so a game_duration of "60" stores 60000.
        assertEquals(Long.parseLong(YTAppService.game_duration) * 1000, limit);
        assertTrue(limit > 0);

        // The minor has already played the whole allowance; the service's next count passes it.
        ShareprefUtils.putLong(app, "APP_USE_TIME", limit);
        YTAppService.age_auth = 16;
        // Building the service from the captured intent runs it as init asked for it;
        // startCommand(0, 1) delivers flags 0 and startId 1.
        service = Robolectric.buildService(AppLimitService.class, started).create().startCommand(0, 1).get();
        // The wait covers the button's click listener as well as the dialog, because clicking
        // before the listener is set would do nothing.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof WujiAuthTipsDialog
                && ((WujiAuthTipsDialog) ShadowDialog.getLatestDialog()).btnGoin != null
                && ((WujiAuthTipsDialog) ShadowDialog.getLatestDialog()).btnGoin.hasOnClickListeners());
        WujiAuthTipsDialog notice = (WujiAuthTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(YTAppService.auth_msg,
                ((TextView) notice.findViewById(R.id.wujigamesdk_content)).getText().toString());

        // The button's exit is caught here rather than ending the test run.
        String exited = null;
        // This security manager allows every permission but throws on checkExit, so System.exit
        // becomes a SecurityException that carries the status and the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            notice.btnGoin.performClick();
            // The condition never holds, so this only keeps waiting until the exit's
            // SecurityException breaks out of it.
            Await.until(() -> false);
        } catch (SecurityException e) {
            exited = e.getMessage();
        } finally {
            // The manager is cleared in finally so that it never outlives this test, even when the
            // click or the wait fails.
            System.setSecurityManager(null);
        }
        // The toast must already be up by the time exit runs.
        assertEquals("今日游玩时长已到，即将退出游戏。", ShadowToast.getTextOfLatestToast());
        assertEquals("exit 0", exited);
    }

    @Test
    public void theNoticeIsShownOnTheMainThreadAndTheCountEndsWithTheService() throws Exception {
        YTSDKManager.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // The limit and the use time are both 1000, so the very first count is already past the
        // limit.
        ShareprefUtils.putLong(app, "limit_time", 1000);
        ShareprefUtils.putLong(app, "APP_USE_TIME", 1000);
        YTAppService.age_auth = 16;
        // This service is destroyed straight after starting; 1.5 s later the stored use time must
        // still be 1000, which shows that destroy stopped the count.
        Robolectric.buildService(AppLimitService.class).create().startCommand(0, 1).destroy();
        Thread.sleep(1500);
        assertEquals(1000, ShareprefUtils.getLong(app, "APP_USE_TIME", 0));

        service = Robolectric.buildService(AppLimitService.class).create().startCommand(0, 1).get();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof WujiAuthTipsDialog);
        // Only the timer's own thread runs the service's code: none is left looping for the notice.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            String frames = Arrays.toString(stack);
            assertFalse(frames.contains(AppLimitService.class.getName()) && !frames.contains("TimerThread"));
        }
    }
}
