/*
 * Adds a floating ball with a four-item menu to one Activity and toggles that Activity's
 * fullscreen state. FloatBall must be called first: it stores the Activity and builds the manager.
 * Every other method reads that manager, which is a static field shared by all instances. Menu
 * actions open web pages built from FloatUtil's URLs and parameters, and the cancel item hides the
 * ball.
 */
package com.game.sdk.floatball;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.game.sdk.floatwindow.FloatUtil;
import com.game.sdk.menu.FloatMenuCfg;
import com.game.sdk.menu.MenuItem;
import com.game.sdk.util.BackGroudSeletor;
import com.game.sdk.util.DensityUtil;
import com.game.sdk.util.Logger;
import com.game.sdk.util.Util;

public class FloatBallActivity {

	private static FloatBallManager mFloatballManager;
	private Activity activity;
	private boolean isHidden;

	/**
	 * Calls show first, then flips fullscreen, then applies the alternation below, so the ball's
	 * final state depends only on isHidden.
	 */
	public void showFloatBall(View v) {
		mFloatballManager.show();
		setFullScreen(v);
		// Calls alternate. Since isHidden starts false, the first call ends with the ball hidden and
		// the next one shows it.
		if (isHidden) {
			mFloatballManager.show();
			isHidden = false;
		} else {
			mFloatballManager.hide();
			isHidden = true;
		}
	}

	public void FloatBall(Activity activity) {
		this.activity = activity;
		initSinglePageFloatball(true);
		// The no-op click listener is attached only when the manager reports zero menu items after
		// the build step.
		if (mFloatballManager.getMenuItemSize() == 0) {
			mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
				@Override
				public void onFloatBallClick() {
				}
			});
		}
	}

	/**
	 * Tracks fullscreen locally rather than reading the window, so window flag changes made
	 * elsewhere are not seen by setFullScreen.
	 */
	private boolean isfull = false;

	private void exitFullScreen() {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// Masks FLAG_FULLSCREEN out of the current attributes and keeps every other flag as it is.
		params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(params);
		activity.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		isfull = false;
	}

	/**
	 * Each call flips between entering and leaving fullscreen, so two calls restore the starting
	 * window state.
	 */
	public void setFullScreen(View v) {
		if (isfull) {
			exitFullScreen();
		} else {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			isfull = true;
		}
	}

	/**
	 * 当前页面添加浮标
	 */
	private void initSinglePageFloatball(boolean isNeedMenu) {
		int width = DensityUtil.dip2px(activity, 45);

		Drawable drawable = BackGroudSeletor.getdrawble("floating_view_icon_normal",
				activity);
		FloatBallCfg ballCfg = new FloatBallCfg(width, drawable, FloatBallCfg.Gravity.RIGHT_CENTER);
		if (isNeedMenu) {
			int menuWidth = DensityUtil.dip2px(activity, 180);
			int menuHeight = DensityUtil.dip2px(activity, 40);
			FloatMenuCfg menuCfg = new FloatMenuCfg(menuWidth, menuHeight);
			// Each call makes a new manager in the static field, so a later FloatBall call, even
			// for another Activity, replaces the one the static methods use.
			mFloatballManager = new FloatBallManager(activity, ballCfg, menuCfg);
			addFloatMenuItem();
		} else {
			mFloatballManager = new FloatBallManager(activity, ballCfg);
		}
	}

	/**
	 * 添加MenuItem
	 */
	private void addFloatMenuItem() {
		MenuItem userItem = new MenuItem(BackGroudSeletor.getdrawble(
				"float_user_bg", activity)) {
			@Override
			public void action() {
				// An empty URL only logs and returns, leaving the menu open; the other web items
				// follow the same pattern.
				if (TextUtils.isEmpty(FloatUtil.userCenterUrl)) {
					Logger.msg("FloatUtil.userCenterUrl为空");
					return;
				}
				Util.web(activity, "用户中心", "", "http://nsdk.api.gamesdk.example/api/float/user_center",
						FloatUtil.userCenterUrl, FloatUtil.getCenterParams());
				mFloatballManager.closeMenu();

			}
		};
		MenuItem serverItem = new MenuItem(BackGroudSeletor.getdrawble(
				"float_server_bg", activity)) {
			@Override
			public void action() {
				if (TextUtils.isEmpty(FloatUtil.helpCenterUrl)) {
					Logger.msg("FloatUtil.helpCenterUrl为空");
					return;
				}
				Util.web(activity, "客服中心", "", "http://nsdk.api.gamesdk.example/api/float/user_center",
						FloatUtil.helpCenterUrl, FloatUtil.getCenterParams());
				mFloatballManager.closeMenu();
			}
		};
		MenuItem cancelItem = new MenuItem(BackGroudSeletor.getdrawble(
				"float_ic_action_cancelball", activity)) {
			@Override
			public void action() {
				// The menu is closed before the ball is hidden.
				mFloatballManager.closeMenu();
				hideFloat();

			}
		};
		MenuItem giftItem = new MenuItem(BackGroudSeletor.getdrawble(
				"float_gift_bg", activity)) {
			@Override
			public void action() {
				if (TextUtils.isEmpty(FloatUtil.giftCenterUrl)) {
					Logger.msg("FloatUtil.giftCenterUrl为空");
					return;
				}
				Util.web(activity, "礼包中心", "", "http://nsdk.api.gamesdk.example/api/float/user_center",
						FloatUtil.giftCenterUrl, FloatUtil.getCenterParams());
				mFloatballManager.closeMenu();
			}
		};

		// Items are added as user, gift, server, cancel, which differs from the order they are
		// declared; buildMenu comes after all additions.
		mFloatballManager.addMenuItem(userItem).addMenuItem(giftItem)
				.addMenuItem(serverItem).addMenuItem(cancelItem).buildMenu();

	}

	/**
	 * Needs FloatBall to have run first, since the manager is only created there.
	 */
	public static void showFloat() {
		mFloatballManager.show();
	}

	public static void hideFloat() {
		mFloatballManager.hide();

	}
}
