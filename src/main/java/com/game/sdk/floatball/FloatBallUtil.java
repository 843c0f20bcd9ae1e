/*
 * Builds WindowManager.LayoutParams for the floating ball and for a zero-size helper window. The
 * window type depends on the context and the API level. An Activity gets an in-app window, and any
 * other context, null included, falls to a system overlay type. Callers pass the result to a
 * WindowManager and then move the ball by changing x and y.
 */
package com.game.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class FloatBallUtil {
    public static boolean inSingleActivity = false;


    /**
     * Delegates with focusable false, so the ball never takes key focus.
     */
    public static WindowManager.LayoutParams getLayoutParams(Context con) {
        return getLayoutParams(con, false);
    }

    public static WindowManager.LayoutParams getLayoutParams(Context con, boolean focusable) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // RGBA_8888 gives the window an alpha channel, so transparent parts of the ball show what
        // lies beneath.
        wmParams.format = PixelFormat.RGBA_8888;
        /*
         *这里的flags也很关键
         *代码实现了悬浮球不可聚焦（比如在点击悬浮球后，documentsui仍然可以点击关闭或选中文件）
         */
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        if (focusable) {// 需要聚焦时清除FLAG_NOT_FOCUSABLE标识
            wmParams.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // TYPE_APPLICATION attaches to the activity's own window, while a null or non-Activity
        // context takes the system types below.
        if (con!= null && con instanceof Activity) {
            wmParams.type = LayoutParams.TYPE_APPLICATION;
        } else {
             // Maps API level to type: below 19 uses TYPE_PHONE, and 19 to 24 uses TYPE_TOAST
             // except for one manufacturer string. API 25 uses TYPE_PHONE, and 26 and up use
             // TYPE_APPLICATION_OVERLAY. For example, API 23 on another maker gives TYPE_TOAST.
             if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.KITKAT  ) {
                wmParams.type = LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.N_MR1  ) {
                 if("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
                     wmParams.type = LayoutParams.TYPE_PHONE;
                 }else{
                     wmParams.type = LayoutParams.TYPE_TOAST;
                 }
            } else if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.O  ) {
                wmParams.type = LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        // Top-left gravity makes x and y offsets count from the screen's top-left corner.
        wmParams.gravity =  Gravity.LEFT | Gravity.TOP;
        // 设置悬浮球大小
        wmParams.width =  LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /**
     * Zero width and height make the window invisible, and it has no outside-touch or no-limits
     * flags. The type ladder has no manufacturer exception, so API 19 to 24 always gets
     * TYPE_TOAST.
     */
    public static WindowManager.LayoutParams getStatusBarLayoutParams(Context con) {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = 0; // 宽高为0使其不可见
        wmParams.height = 0;
        // 弱弹窗，不可聚焦
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wmParams.gravity =  Gravity.LEFT | Gravity.TOP;
        if (con!= null && con instanceof Activity) {
            wmParams.type = LayoutParams.TYPE_APPLICATION;
        } else {
                if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.KITKAT  ) {
                wmParams.type = LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.N_MR1  ) {
                wmParams.type = LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.O  ) {
                wmParams.type = LayoutParams.TYPE_PHONE;
            } else {
                wmParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }

        return wmParams;
    }

}
