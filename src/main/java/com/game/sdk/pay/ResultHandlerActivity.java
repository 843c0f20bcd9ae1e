/*
 * Shows the outcome of a payment that returns to the app through a URI. The result and
 * out_trade_no query parameters from the launching intent decide whether a success or failure icon
 * and message are shown. Leaving the screen, by its button or by the back key, finishes every
 * activity tracked by ZGActivityCollector.
 */
package com.game.sdk.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.csesteel.jishoubao.ZGActivityCollector;
import com.csesteel.jishoubao.ZGBaseActivity;

import gamesdk.ingcle.com.sdkmodel.R;

public class ResultHandlerActivity extends ZGBaseActivity {

	private View view_result;
	private TextView tv_result;
	private Button btn_finish;

	/**
	 * This default is kept when the intent has no URI, so a launch without data shows failure.
	 */
	private String result = "FAIL";// 默认结果：失败
	private String out_trade_no = "";// 默认订单号：空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_handler);

		// getData must run before configView, which reads result. findView must also run before
		// it, because configView uses the views.
		getData();
		findView();
		configView();
	}

	// 获取返回结果：支付成功SUCCESS，失败FAIL；以及支付订单号
	private void getData() {
		Intent intent = getIntent();
		Uri data = intent.getData();

		if (data != null) {
			String host = data.getHost();
			String dataString = intent.getDataString();
			// A URI without this parameter gives null, which configView also treats as failure;
			// for example, ?result=SUCCESS&out_trade_no=123 shows success.
			result = data.getQueryParameter("result");
			out_trade_no = data.getQueryParameter("out_trade_no");

			Log.d("MainActivity", "host:" + host);
			Log.d("MainActivity", "dataString:" + dataString);
			Log.d("MainActivity", "result:" + result);
			Log.d("MainActivity", "out_trade_no:" + out_trade_no);

			Toast.makeText(this, "out_trade_no=" + out_trade_no + "(NSDK)",
					Toast.LENGTH_LONG).show();
		}
	}

	private void findView() {
		view_result = findViewById(R.id.view_result);
		tv_result = findViewById(R.id.tv_result);
		btn_finish = findViewById(R.id.btn_finish);
	}

	/**
	 * 视图配置 **/
	private void configView() {
		if ("SUCCESS".equals(result)) {
			view_result.setBackgroundResource(R.drawable.icon_success);
			tv_result.setText("订单支付成功");
		} else {
			view_result.setBackgroundResource(R.drawable.icon_fail);
			tv_result.setText("订单支付失败");
		}

		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZGActivityCollector.finishAll();
			}
		});
	}

	/**
	 * 物理按键处理
	 */
	@Override
	public void onBackPressed() {
		ZGActivityCollector.finishAll();
	}

}
