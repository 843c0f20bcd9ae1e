/*
 * Shows a CommonTipsDialog with a message and checks that the text lands in tv_tips_content_yfjh
 * and that both btnGoin and btnCancel are on screen.
 */
package com.game.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gamesdk.ingcle.com.sdkmodel.R;

@RunWith(RobolectricTestRunner.class)
public class CommonTipsDialogTest {

    @Test
    public void showDisplaysTheMessageWithItsTwoButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTipsDialog dialog = new CommonTipsDialog(activity);
        dialog.show("账号存在风险，请先实名认证");

        assertTrue(dialog.isShowing());
        assertEquals("账号存在风险，请先实名认证",
                ((TextView) dialog.findViewById(R.id.tv_tips_content_yfjh)).getText().toString());
        // isShown is true only when the view and all its parents are visible, so it also proves
        // the dialog's window is attached.
        assertTrue(dialog.btnGoin.isShown() && dialog.btnCancel.isShown());
    }
}
