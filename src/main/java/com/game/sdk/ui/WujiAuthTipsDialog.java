/*
 * Dialog without a title that shows a notice with an agree button. The caller attaches a handler
 * to btnGoin. The dialog cannot be cancelled with the back key or by touching outside it. It is
 * centred, and its size is set from a fraction of the values returned by DimensionUtil.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.DimensionUtil;
import com.game.sdk.util.MResource;

/**
 * 通用提示对话框
 */
public class WujiAuthTipsDialog extends Dialog {

    private TextView tvTipsContent;
    public Button btnGoin;
    public Button btnCancel;

    private Context context;
    public boolean flag = false;

    private String titleMsg;
    private String contentMsg;//内容信息

    public WujiAuthTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, MResource.getIdByName(context, "layout", "layout_wcn_notice_dialog_wuji"), null);
        tvTipsContent = view.findViewById(MResource.getIdByName(context, "id", "wujigamesdk_content"));
        btnGoin = view.findViewById(MResource.getIdByName(context, "id", "wujigamesdk_agree"));
        // contentMsg is null here unless show(String) set it first.
        tvTipsContent.setText(contentMsg);


        //设置窗口外，不可点击
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Takes 70% of each value from DimensionUtil and truncates it with the int cast, e.g. 1079
        // gives 755.
        lp.width = (int) (DimensionUtil.getWidth(context) * 0.7);
        lp.height = (int) (DimensionUtil.getHeight(context) * 0.7);
    }

    public void show(String contentMsg) {
        this.contentMsg = contentMsg;
        // The first show() runs onCreate to build the views; setting the text again covers later
        // shows, when onCreate is not called.
        this.show();
        tvTipsContent.setText(contentMsg);
    }
}
