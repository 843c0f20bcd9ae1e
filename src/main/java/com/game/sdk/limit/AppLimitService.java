/*
 * Runs a background timer that adds ten seconds to a stored play-time counter on every tick. Once
 * a player whose YTAppService.age_auth is under 18 has passed the stored limit, it shows a tips
 * dialog whose button shows a toast and ends the process three seconds later. The limit is read
 * from shared preferences under "limit_time" on each start command. The running total lives under
 * "APP_USE_TIME", so it persists across service restarts. Timer ticks run off the main thread, so
 * every UI step is posted to the Handler.
 */
package com.game.sdk.limit;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.ui.WujiAuthTipsDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppLimitService extends Service {
	/**
	 * Built together with the service object on the main thread, so runnables posted here can
	 * touch dialogs and views.
	 */
	private Handler handler = new Handler();
	/**
	 * One Timer carries every periodic task; onDestroy cancels it, and a cancelled Timer accepts
	 * no more tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Tick period in milliseconds and also the amount added to the counter each tick, so the
	 * counter grows in milliseconds: six ticks add 60000.
	 */
	private int Time = 10 * 1000;
	/**
	 * Limit in the same milliseconds as the counter; 0 means no limit, and ticks then only add to
	 * the counter.
	 */
	private long limitTime;

	public static void closeService(Context context) {
		context.stopService(new Intent(context, AppLimitService.class));
	}

	/**
	 * Searches ActivityManager's running-service list for this class's name; a null or empty list
	 * gives false.
	 */
	public static boolean isServiceRunning(Context c) {
		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> svclist = am
				.getRunningServices(Integer.MAX_VALUE);
		if (svclist == null || !(svclist.size() > 0)) {
			return false;
		}
		for (int i = 0; i < svclist.size(); i++) {
			ActivityManager.RunningServiceInfo svc = svclist.get(i);
			if ((svc.service.getClassName()).equals(AppLimitService.class
					.getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		limitTime = ShareprefUtils.getLong(getApplicationContext(), "limit_time", 0);
		// Periodically checks whether a minor has exceeded the allowed play time
		TimerTask task = new TimerTask() {
			// Kept per task so the dialog is built only once; later ticks past the limit find it
			// set and do nothing.
			WujiAuthTipsDialog authDialog =null;
			@Override
			public void run() {
				// The counter grows before the limit check, so time is counted even when no limit
				// is set.
				ShareprefUtils.putLong(getApplicationContext(), "APP_USE_TIME", ShareprefUtils.getLong(getApplicationContext(), "APP_USE_TIME", 0) + Time);
				if (limitTime == 0) {
					return;
				}
				if (YTAppService.age_auth < 18) {
					// Strictly greater: with a limit of 30000 the dialog appears on the tick that
					// brings the counter to 40000, not at 30000.
					if (limitTime < ShareprefUtils.getLong(getApplicationContext(), "APP_USE_TIME",
							0)) {
						// Dialogs must be built on the main thread, so the work is posted from the
						// timer thread.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								if(authDialog==null){
									authDialog=new WujiAuthTipsDialog(YTSDKManager.acontext);
									authDialog.show(YTAppService.auth_msg);
									authDialog.btnGoin.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Toast.makeText(getApplicationContext(), "今日游玩时长已到，即将退出游戏。", Toast.LENGTH_LONG).show();
											// A separate Timer waits 3000 ms so the toast can be
											// seen, then posts the exit back to the main thread.
											new Timer().schedule(new TimerTask() {
												
												@Override
												public void run() {
													handler.post(new Runnable() {
														@Override
														public void run() {
															System.exit(0);
														}
													});
												}
											}, 3000);
										}
									});
								}
							}
						});
							
					}
				}
			}
		};
		// First tick after one second, then one every Time milliseconds.
		timer.schedule(task, 1 * 1000, Time);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		stopSelf();
		super.onDestroy();
	}

	private void setDialogFontSize(Dialog dialog, int sizeSp) {
		setViewFontSize(dialog.getWindow().getDecorView(), sizeSp);
	}

	/**
	 * Depth-first walk: a ViewGroup returns once its children are done, so only non-group views
	 * reach the TextView check.
	 */
	private void setViewFontSize(View view, int sizeSp) {
		if ((view instanceof ViewGroup)) {
			ViewGroup viewGroup = (ViewGroup) view;
			int childCount = viewGroup.getChildCount();
			for (int i = 0;; i++) {
				if (i >= childCount) {
					return;
				}
				setViewFontSize(viewGroup.getChildAt(i), sizeSp);
			}
		}
		if ((view instanceof TextView)) {
			((TextView) view).setTextSize(sizeSp);
		}
	}
}
