/*
 * Bridge whose methods a WebView page calls from JavaScript. They open view or dial intents, copy
 * text to the clipboard, or switch accounts. Navigation and account switching finish the hosting
 * activity.
 */
package com.game.sdk.floatwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.game.sdk.YTSDKManager;
import com.game.sdk.util.Util;

/**
 * Js调用类
 */
public class FloatJSInterface {
	/**
	 * The hosting activity serves as the context for intents, the clipboard and toasts, and is
	 * finished after navigating.
	 */
	private Activity ctx;
	public FloatJSInterface(Activity ctx) {
		this.ctx = ctx;
	}

	/**
	 * Does nothing if Util's client check fails, so the page gets no feedback.
	 */
	@JavascriptInterface
	public void openQq(String uri) {
		if(Util.isQQClientAvailable(ctx))
			openActivity(Intent.ACTION_VIEW, uri);
	}

	@JavascriptInterface
	public void joinQqgroup(String uri) {
		if(Util.isQQClientAvailable(ctx))
			openActivity(Intent.ACTION_VIEW, uri);
	}

	@JavascriptInterface
	public void copyString(String s) {
		// Above API 11 uses the content ClipboardManager with a labelled ClipData, and older
		// levels use the text clipboard. Both show the same toast.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) ctx
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("simple text", s));
			Toast.makeText(ctx.getApplicationContext(), "复制成功，请尽快使用(NSDK)",
					Toast.LENGTH_LONG).show();
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ctx
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(s);
			Toast.makeText(ctx.getApplicationContext(), "复制成功，请尽快使用(NSDK)",
					Toast.LENGTH_LONG).show();
		}

	}

	@JavascriptInterface
	public void openPhone(String uri) {
		openActivity(Intent.ACTION_DIAL, uri);
	}

	/**
	 * Releases SDK state first, then finishes the page, then notifies the switch listener, so the
	 * listener runs after both.
	 */
	@JavascriptInterface
	public void changeAccount() {
		if(YTSDKManager.getInstance(null) != null)
			YTSDKManager.getInstance(null).recycle();
		ctx.finish();
		YTSDKManager.onSwitchListener.callSwitch();
	}

	/**
	 * Starts and finishes only if Util.isValidIntent accepts the intent, so an unusable URI leaves
	 * the page open.
	 */
	private void openActivity(String action, String uri) {
		Intent intent = new Intent(action, Uri.parse(uri));
		if(Util.isValidIntent(ctx, intent)) {
			ctx.startActivity(intent);
			ctx.finish();
		}
	}
}
