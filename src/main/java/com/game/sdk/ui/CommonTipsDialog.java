/*
 * Dialog without a title that shows a message and exposes its two buttons, so the caller can
 * attach click handlers. It cannot be dismissed with the back key or by touching outside it.
 */
package com.game.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.game.sdk.util.MResource;

/**
 * 通用提示对话框
 */
public class CommonTipsDialog extends Dialog {

    private TextView tvTipsContent;
    public Button btnGoin;
    public Button btnCancel;

    private Context context;
    public boolean flag = false;

    private String titleMsg;
    private String contentMsg;//内容信息

    public CommonTipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(context, MResource.getIdByName(context, "layout", "layout_common_tips_dialog_yk"), null);
        tvTipsContent = view.findViewById(MResource.getIdByName(context, "id", "tv_tips_content_yfjh"));
        btnGoin = view.findViewById(MResource.getIdByName(context, "id", "btn_tips_goin_yfjh"));
        btnCancel = view.findViewById(MResource.getIdByName(context, "id", "btn_tips_cancel_yfjh"));

        // contentMsg is null here unless show(String) set it first.
        tvTipsContent.setText(contentMsg);


        //设置窗口外，不可点击
        this.setCanceledOnTouchOutside(false);
        // With the back key disabled, the dialog closes only through code the caller attaches to
        // btnGoin or btnCancel.
        this.setCancelable(false);
        this.setContentView(view);
    }

    public void show(String contentMsg) {
        this.contentMsg = contentMsg;
        // The first show() runs onCreate, which inflates the views; the next line then sets the
        // text again for later shows, when onCreate does not rerun.
        this.show();
        tvTipsContent.setText(contentMsg);
    }
}
