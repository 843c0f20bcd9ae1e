/*
 * Shows the pay results layout and registers itself with IPS2WXAssist to receive WeChat payment
 * responses. Each response's error code is turned into a toast. Error and cancel results also
 * close the activity.
 */
package com.game.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ips.ips2wxassist.assist.IPS2WXAssist;
import com.ips.ips2wxassist.entity.WXRequest;
import com.ips.ips2wxassist.entity.WXResponse;
import com.ips.ips2wxassist.listener.ResponseEventHandler;

import gamesdk.ingcle.com.sdkmodel.R;

public class WXPayEntryActivity extends Activity implements ResponseEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_results);

		//注册微信异步通知事件
		WXRequest wxRequest = new WXRequest();
		wxRequest.setAppId("YOUR_WX_APP_ID");
		IPS2WXAssist ips2wxAssist = new IPS2WXAssist(this);
		// The event handler is this activity, so responses arrive in onResponse below.
		ips2wxAssist.registerEventHandler(wxRequest, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that a later getIntent returns the newest one rather than
		// the launch intent.
		setIntent(intent);
	}

	/**
	 * 微信异步回调
	 * @param wxResponse
	 */
	@Override
	public void onResponse(WXResponse wxResponse) {
		// Error -1 and cancel -2 show a toast and finish. Success 0 shows a toast and leaves the
		// activity open. Any other code does nothing.
		switch (wxResponse.getErrorCode()) {
			case -1:
				Toast.makeText(
						this,
						"支付错误(NSDK)errorCode = "
								+ wxResponse.getErrorCode(), Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			case 0:
				Toast.makeText(this,
						"操作成功(NSDK)errorCode = " + wxResponse.getErrorCode(),
						Toast.LENGTH_SHORT).show();
				return;
			case -2:
				Toast.makeText(
						this,
						"用户取消(NSDK)errorCode = " + wxResponse.getErrorCode(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
		}

	}

}
