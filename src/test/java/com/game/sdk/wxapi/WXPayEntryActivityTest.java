/*
 * Starts WXPayEntryActivity with an errCode extra, then checks the toast and whether the activity
 * finishes. Codes -1 and -2 show their message and close, while 0 shows success and stays open.
 * Each toast ends with the code, as in "errorCode = -2".
 */
package com.game.sdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private WXPayEntryActivity open(int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                .putExtra("errCode", errCode);
        // setup runs the activity up to resume, so the toast and any finish have already happened
        // when open returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void errorAndCancelCloseAfterTheirToastSuccessStays() {
        assertTrue(open(-1).isFinishing());
        assertEquals("支付错误(NSDK)errorCode = -1", ShadowToast.getTextOfLatestToast());

        assertTrue(open(-2).isFinishing());
        assertEquals("用户取消(NSDK)errorCode = -2", ShadowToast.getTextOfLatestToast());

        assertFalse(open(0).isFinishing());
        assertEquals("操作成功(NSDK)errorCode = 0", ShadowToast.getTextOfLatestToast());
    }
}
