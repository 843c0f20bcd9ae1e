/*
 * Shows a transparent host layout and, once it has been laid out, opens a SelectPopupWindow
 * centred over it.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.game.sdk.popwindow.SelectPopupWindow;
import com.game.sdk.util.MResource;

public class AuthActivity extends Activity {

    private LinearLayout ll_auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(AuthActivity.this, "layout", "sdk_auth_yk"));
        ll_auth = findViewById(MResource.getIdByName(AuthActivity.this, "id", "ll_auth"));
        // Posting defers showing the popup until ll_auth is attached to the window; showAtLocation
        // needs an attached anchor view.
        ll_auth.post(new Runnable() {
            @Override
            public void run() {
                SelectPopupWindow menuWindow = new SelectPopupWindow(AuthActivity.this, null);
                //显示窗口
                menuWindow.showAtLocation(ll_auth, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
            }
        });
    }
}
