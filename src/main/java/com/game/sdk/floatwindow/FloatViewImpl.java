/*
 * Shows a draggable floating button above other apps through the WindowManager, as one instance
 * whose layout, layout params, window manager and context live in static fields shared with the
 * static show, hide and remove methods. Getting the instance inflates the layout and adds it to
 * the window when overlay drawing is allowed; otherwise a dialog can send the user to the
 * overlay-permission settings, and ShowFloat attaches the layout later once permission exists.
 * Touches move the button, and on release Pullover snaps it to the nearer side edge and schedules
 * a handler message that swaps in an edge icon three seconds later. Menu items open web pages
 * through Util.web, and the close item sets YTAppService.isCloseFloat, which stops createFloatView
 * from building the button while it stays true.
 */
package com.game.sdk.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.shareprefreneces.PreferencesUtils;
import com.game.sdk.util.Constants;
import com.game.sdk.util.Logger;
import com.game.sdk.util.MResource;
import com.game.sdk.util.Util;

/**
 * FloatView拖动管理
 */
public class FloatViewImpl {
    protected static final String TAG = "FloatActivity";
    /**
     * Window position and flags for the button; the touch listener, Pullover and the handler all
     * write x and y here before calling updateViewLayout.
     */
    private static WindowManager.LayoutParams wmParams;
    private static WindowManager mWindowManager;
    /**
     * Null means no button exists: removeFloat sets it to null, and createFloatView only builds a
     * layout while it is null.
     */
    private static RelativeLayout mFloatLayout;// 浮动窗口视图

    /**
     * Set by init, so the context passed to the getInstance call that created the instance is used
     * by every static method, including canDrawOverlays.
     */
    private static Context mContext;// 当前应用程序上下文

    /**
     * Top-left of the button in screen pixels at ACTION_UP; Pullover reads it to pick the edge and
     * keep the vertical position.
     */
    private int ViewRawX;// 抬起后view的x位置
    private int ViewRawY;// 抬起后view的y位置
    /**
     * Button position recorded at ACTION_DOWN; onLongClick compares it with the current params.
     */
    private int touchX;// 点击时x坐标
    private int touchY;// 点击时y坐标
    private boolean isShow = false;
    private static FloatViewImpl instance;
    private boolean isExist = false;
    private ImageView mFloatView;
    /**
     * Menu of item buttons; hidden at startup, on release, on the id item and when the edge
     * message fires, and shown only by tapping the button.
     */
    private LinearLayout item_lay;  //浮点按钮子布局

    private ImageView float_item_id;  //悬浮窗id按钮
    private LinearLayout float_item_user_lay;  //悬浮窗用户中心按钮
    private LinearLayout float_item_gift_lay;  //悬浮窗礼包中心按钮
    private LinearLayout float_item_server_lay;  //悬浮窗客服中心按钮
    private LinearLayout float_item_bbs_lay;  //悬浮窗论坛按钮
    private LinearLayout float_item_close_lay;  //悬浮窗关闭按钮
    private LinearLayout add_Group;
    private LinearLayout game_web;
    private int density = 0;
    private LayoutInflater inflater;

    boolean isOne = true;

    /**
     * The only message "what" the handler reacts to; Pullover removes and re-sends it.
     */
    private final int MSG_PULL_OVER = 1;
    private Dialog notice_dialog;

    private FloatViewImpl(Context context) {
        init(context);
    }

    /**
     * Creates the instance lazily; later calls ignore their context until removeFloat clears
     * instance, after which the next call builds a fresh one.
     */
    public static synchronized FloatViewImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FloatViewImpl(context);
        }
        return instance;
    }

    protected void init(Context ctx) {
        // The context must be stored before createFloatView, which reads it for the window
        // manager, inflater and permission check.
        mContext = ctx;
        createFloatView();
    }

    /**
     * 初始化浮动窗口属性:
     */
    private void createFloatView() {
        // Builds nothing when a layout already exists or the user closed the button; in that case
        // the listener setup in init() is skipped too.
        if (mFloatLayout == null && !YTAppService.isCloseFloat) {
            wmParams = new WindowManager.LayoutParams();
            mWindowManager = (WindowManager) mContext.
                    getApplicationContext().getSystemService(
                            Context.WINDOW_SERVICE);
            // TYPE_PHONE lets the view sit over other apps; on Android 6.0 and later adding it
            // needs overlay permission, which canDrawOverlays checks before each add or update.
            wmParams.type = android.view.WindowManager.LayoutParams.TYPE_PHONE;


            // 设置图片格式，效果为背景透明
            wmParams.format = PixelFormat.RGBA_8888;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 调整悬浮窗口至左上角
            wmParams.gravity = Gravity.TOP | Gravity.LEFT;
            // 以屏幕左上角为原点，设置x、y初始值
            wmParams.x = 0;
            wmParams.y = 0;

            // 设置悬浮窗口长宽数据
            wmParams.width = LayoutParams.WRAP_CONTENT;
            wmParams.height = LayoutParams.WRAP_CONTENT;

            // The local inflater inflates the layout here, while the field gets its own so
            // showAccreditDialog can reuse it.
            LayoutInflater inflater = LayoutInflater.from(mContext.getApplicationContext());
            this.inflater = (LayoutInflater) mContext.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout id is looked up by resource name through MResource rather than through a
            // generated R field.
            mFloatLayout = (RelativeLayout) inflater.inflate(
                    MResource.getIdByName(mContext.getApplicationContext(),
                            "layout", "sdk_float_layout_yk"), null);

            //解决android 6.0加入的悬浮窗
            if (canDrawOverlays()) {
                mWindowManager.addView(mFloatLayout, wmParams);
            } else {
                // Without permission the layout is inflated but not attached; the dialog is
                // skipped once the user has pressed its cancel button, which saves a preference
                // flag.
                if (!PreferencesUtils.getInitedCloseTipDialog(mContext)) {
                    showAccreditDialog();
                }
            }

            // Views are wired even when the layout is not attached, so ShowFloat can later add a
            // ready layout.
            init();
        }
    }

    private void init() {
        mFloatView = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "iv_float"));
        // The icon drawable name carries Constants.CHANNEL as a suffix, so each channel needs its
        // own drawable.
        mFloatView.setImageResource(MResource.getIdByName(mContext, "drawable", "fload_" + Constants.CHANNEL));
        item_lay = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "item_lay"));
        float_item_id = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_id"));
        float_item_user_lay = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_user_lay"));
        float_item_gift_lay = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_gift_lay"));
        float_item_server_lay = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_server_lay"));
        float_item_bbs_lay = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_bbs_lay"));
        float_item_close_lay = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "float_item_close_lay"));
        add_Group = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "add_Group"));
        game_web = mFloatLayout.findViewById(MResource.getIdByName(mContext, "id", "game_web"));

        // Measuring with UNSPECIFIED sets getMeasuredWidth and getMeasuredHeight before the window
        // lays the view out; the touch listener uses them to center the button under the finger.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        item_lay.setVisibility(View.GONE);

        // Every event, down and move included, moves the button so its center follows the finger:
        // a raw point of (500, 800) on a 100 by 100 button gives x 450 and y 775 minus 50, that is
        // 725. Returning false lets click and long-click handling still receive the events.
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mFloatView.setImageResource(MResource.getIdByName(mContext,
                        "drawable", "floating_view_icon_normal_" + Constants.CHANNEL));
                wmParams.alpha = 10;

                wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 25;
                // Updating requires the layout to be in the window, which only happens when
                // permission was granted.
                if (canDrawOverlays())
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams); // 刷新显示
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = wmParams.x;
                        touchY = wmParams.y;
                        break;
                    case MotionEvent.ACTION_UP:
                        ViewRawX = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                        ViewRawY = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 25;
                        item_lay.setVisibility(View.GONE);
                        // Pullover calls updateViewLayout without its own permission check, so the
                        // guard here keeps it from running on an unattached layout.
                        if (canDrawOverlays())
                            Pullover();
                        break;
                }
                return false;

            }
        });

        // One listener serves the button and all menu items, telling them apart by view id.
        mFloatView.setOnClickListener(onclick);


        mFloatView.setOnLongClickListener(onlongClick);


        float_item_id.setOnClickListener(onclick);

        float_item_gift_lay.setOnClickListener(onclick);

        float_item_server_lay.setOnClickListener(onclick);

        float_item_bbs_lay.setOnClickListener(onclick);

        float_item_user_lay.setOnClickListener(onclick);

        float_item_close_lay.setOnClickListener(onclick);
    }

    /**
     * 浮点按钮是否停靠在左边
     */
    private boolean isleft = true;

    // 保存浮点按钮位置，并判断是否靠边
    private void Pullover() {
        // Snaps to x 0 unless the release x is past half the screen width: with a width of 1080, a
        // release x of 600 exceeds 540, so x becomes 1080 and isleft turns false.
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        wmParams.x = 0;
        wmParams.y = ViewRawY;
        item_lay.setVisibility(View.GONE);
        isleft = true;
        if (ViewRawX > (screenWidth / 2)) {
            wmParams.x = screenWidth;
            isleft = false;
        }
        mWindowManager.updateViewLayout(mFloatLayout, wmParams); // 刷新显示
        // Removing the pending message first restarts the three-second timer, so only the latest
        // release brings in the edge icon.
        handler.removeMessages(MSG_PULL_OVER);
        Message msg = handler.obtainMessage(MSG_PULL_OVER);
        handler.sendMessageDelayed(msg, 3000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the instance, so
     * getInstance must run on a thread with a Looper, normally the main one.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_PULL_OVER) {
                // The edge icon follows isleft as set by the most recent Pullover.
                if (isleft) {
                    mFloatView.setImageResource(MResource.getIdByName(mContext,
                            "drawable", "sdk_pull_left_" + Constants.CHANNEL));
                } else {
                    mFloatView.setImageResource(MResource.getIdByName(mContext,
                            "drawable", "sdk_pull_right_" + Constants.CHANNEL));
                }
                item_lay.setVisibility(View.GONE);
                // removeFloat may null the static layout before this delayed message runs, so both
                // objects are checked first.
                if (mWindowManager != null && mFloatLayout != null) {
                    if (canDrawOverlays())
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                }
            }
        }

        ;
    };

    private OnLongClickListener onlongClick = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (touchX == wmParams.x && touchY == wmParams.y) {
            }
            // Returning true marks the long press as handled, so no click follows it.
            return true;
        }
    };

    private OnClickListener onclick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tapping the button replaces any edge icon with the normal one and opens the menu.
            if (v.getId() == mFloatView.getId()) {
                mFloatView.setImageResource(MResource.getIdByName(mContext,
                        "drawable", "floating_view_icon_normal_" + Constants.CHANNEL));
                item_lay.setVisibility(View.VISIBLE);
            } else if (v.getId() == float_item_id.getId()) {
                item_lay.setVisibility(View.GONE);
            } else if (v.getId() == float_item_user_lay.getId()) {
                // Each web item needs its URL in FloatUtil; an empty one is only logged and the
                // tap does nothing.
                if (TextUtils.isEmpty(FloatUtil.userCenterUrl)) {
                    Logger.msg("FloatUtil.userCenterUrl为空");
                    return;
                }
                // Opens the page through Util.web with a title, a fixed endpoint, the configured
                // URL and FloatUtil.getCenterParams().
                Util.web(mContext, "用户中心", "", "http://api.sdk-host.example/api/float/user_center",
                        FloatUtil.userCenterUrl, FloatUtil.getCenterParams());
            } else if (v.getId() == float_item_gift_lay.getId()) {
                if (TextUtils.isEmpty(FloatUtil.giftCenterUrl)) {
                    Logger.msg("FloatUtil.giftCenterUrl为空");
                    return;
                }
                Util.web(mContext, "礼包中心", "", "http://api.sdk-host.example/api/float/user_center",
                        FloatUtil.giftCenterUrl, FloatUtil.getCenterParams());
            } else if (v.getId() == float_item_server_lay.getId()) {
                if (TextUtils.isEmpty(FloatUtil.helpCenterUrl)) {
                    Logger.msg("FloatUtil.helpCenterUrl为空");
                    return;
                }
                Util.web(mContext, "客服中心", "", "http://api.sdk-host.example/api/float/user_center",
                        FloatUtil.helpCenterUrl, FloatUtil.getCenterParams());
            } else if (v.getId() == float_item_bbs_lay.getId()) {

            } else if (v.getId() == float_item_close_lay.getId()) {
                Toast.makeText(mContext.getApplicationContext(), "重新登录可以重新打开(NSDK)", Toast.LENGTH_SHORT).show();
                // The flag is set before removeFloat so that any later getInstance or ShowFloat
                // skips building the button.
                YTAppService.isCloseFloat = true;
                removeFloat();
            }
        }
    };

    /**
     * 移除浮点显示
     */
    public static void removeFloat() {
        if (mFloatLayout != null) {
            // Child views are removed before the layout leaves the window.
            mFloatLayout.removeAllViews();
            if (mWindowManager != null) {
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            }
            // removeView is tried only with permission and inside a try, since removing a layout
            // that was never added throws.
            if (canDrawOverlays()) {
                try {
                    mWindowManager.removeView(mFloatLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mFloatLayout = null;
        }
        // Clearing both the layout and the instance makes the next getInstance build everything
        // anew.
        instance = null;
    }

    /**
     * 显示浮点
     */
    public static void ShowFloat() {
        // Does nothing until getInstance has created an instance.
        if (instance != null) {
            if (mFloatLayout != null) {
                // 创建时没有悬浮窗权限、之后才授权的，这时再加到窗口上
                if (mFloatLayout.getParent() == null && canDrawOverlays()) {
                    mWindowManager.addView(mFloatLayout, wmParams);
                }
                // Undoes hidFloat, which only sets the layout GONE and leaves it in the window.
                mFloatLayout.setVisibility(View.VISIBLE);
            } else {
                // Reached when an instance exists without a layout, for example when isCloseFloat
                // was true at creation; createFloatView checks the flag again.
                instance.createFloatView();
            }
        }
    }

    /**
     * 隐藏浮点
     */
    public static void hidFloat() {
        // Hiding keeps the layout attached and its position intact, so ShowFloat can simply make
        // it visible.
        if (mFloatLayout != null) {
            mFloatLayout.setVisibility(View.GONE);
        }
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public String url(String str) {
        return str;
    }

    /**
     * 是否允许显示悬浮窗（android 6.0以上需要授权）
     *
     * @return 是否可以显示悬浮窗
     */
    private static boolean canDrawOverlays() {
        // Below API 23 overlays need no runtime grant, so the check always passes; above it the
        // static mContext must already be set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;  //6.0以下不处理
        }
        return Settings.canDrawOverlays(mContext);
    }

    private void showAccreditDialog() {
        // The dialog style is looked up by name through MResource.
        notice_dialog = new Dialog(mContext, MResource.getIdByName(mContext, "style", "customDialog"));
        if (inflater == null) {
            inflater = LayoutInflater.from(mContext);
        }
        View notice_view = inflater.inflate(MResource.getIdByName(mContext, "layout", "sdk_accredit_yk"), null);

        Button btn_goin = notice_view.findViewById(MResource.getIdByName(mContext, "id", "btn_goin"));
        Button btn_cancle = notice_view.findViewById(MResource.getIdByName(mContext, "id", "btn_cancle"));
        btn_goin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notice_dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // NEW_TASK is needed because mContext may not be an Activity, and starting an
                // activity from another context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the flag makes createFloatView skip this dialog on later creations.
                PreferencesUtils.saveInitedCloseTipDialog(true, mContext);
                notice_dialog.dismiss();
            }
        });
        // Touching outside cannot dismiss it, so one of the two buttons must be pressed.
        notice_dialog.setCanceledOnTouchOutside(false);
        notice_dialog.setContentView(notice_view);
        if (!notice_dialog.isShowing())
            notice_dialog.show();
    }
}
