/*
 * Reads and writes boolean flags kept in one private SharedPreferences file. Each flag has a saver
 * and a getter that open the file by name on every call, so they need no setup and share no state
 * in memory. Every getter returns false for a key that has never been saved.
 */
package com.game.sdk.shareprefreneces;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    /**
     * Name of the preferences file that every method here opens with MODE_PRIVATE.
     */
    public static final String PRE_DIR = "game_pay_sdk";
    /**
     * 初始化游戏是否成功
     **/
    public static final String INIT_STATUS = "INIT_STATUS";

    /**
     * 支付游戏充值是否成功
     **/
    public static final String INIT_PAY_STATUS = "INIT_PAY_STATUS";
    /**
     * 支付公告信息
     **/
    public static final String INIT_NOTICE_STATUS = "INIT_NOTICE_STATUS";

    /**
     * 不提示
     */
    public static final String INIT_CLOSE_TIP_DIALOG = "INIT_CLOSE_TIP_DIALOG";

    /**
     * 保存cityid
     **/
    public static final String INIT_CITYID_STATUS = "INIT_CITYID_TATUS";

    public static void saveInitedStatus(boolean initStatus, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // commit writes to disk synchronously before returning, so a getter called right after
        // sees the new value.
        settings.edit().putBoolean(INIT_STATUS, initStatus).commit();
    }

    public static boolean getInitStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // Returns false until saveInitedStatus has stored a value.
        return settings.getBoolean(INIT_STATUS, false);
    }

    /**
     * 充值
     **/

    public static void saveInitedPayStatus(boolean initStatus, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        settings.edit().putBoolean(INIT_STATUS, initStatus).commit();
    }

    public static boolean getInitPayStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return settings.getBoolean(INIT_STATUS, false);
    }

    public static void saveInitedNoticeStatus(boolean initStatus, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // The notice flag has its own key, so it does not affect the other flags.
        settings.edit().putBoolean(INIT_NOTICE_STATUS, initStatus).commit();
    }

    public static boolean getInitNoticeStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return settings.getBoolean(INIT_NOTICE_STATUS, false);
    }

    public static void saveInitedCityidStatus(boolean initStatus, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // Stored under the INIT_CITYID_STATUS constant, so its string value must stay the same for
        // values already saved to be read back.
        settings.edit().putBoolean(INIT_CITYID_STATUS, initStatus).commit();
    }

    public static boolean getInitCityidStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return settings.getBoolean(INIT_CITYID_STATUS, false);
    }

    public static void saveInitedCloseTipDialog(boolean initStatus, Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // Holds the "do not remind" choice, so a true value here stays set until it is saved as
        // false.
        settings.edit().putBoolean(INIT_CLOSE_TIP_DIALOG, initStatus).commit();
    }

    public static boolean getInitedCloseTipDialog(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        return settings.getBoolean(INIT_CLOSE_TIP_DIALOG, false);
    }
}
