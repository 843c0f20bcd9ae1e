// Stand-in for the channel SDK's manager (sign-in, real-name, role reports, payment, exit); the
// real SDK is not available here. One guest account per device, kept while the process lives; a
// payment is answered unpaid unless setPayAnswer(true) was called (by a test).
package com.cyvalio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RealNameInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.listener.RealNameInfoListener;

import java.util.UUID;

public class SdkManager {
    private static final String TAG = "ChannelSdk";
    private static SdkManager instance;

    private Application application;
    private boolean inited;
    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private String guestId;
    private UserInfo user;
    private RoleInfo reportedRole;
    private int reportedRoleType;
    private OrderInfo lastOrder;
    private RoleInfo lastOrderRole;
    private boolean payAnswer;
    private String lifecycleState;
    private Context lifecycleContext;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void init(Activity activity, InitSdkListener listener) {
        if (application == null || activity == null) {
            listener.onFailed("channel application not started or no activity");
            return;
        }
        inited = true;
        listener.onSuccess();
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /** Signs in the device's guest account, with a fresh token each time. */
    public void login(Activity activity) {
        if (loginListener == null) {
            return;
        }
        if (!inited) {
            loginListener.onFailed("sdk not initialized");
            return;
        }
        if (guestId == null) {
            guestId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
        }
        user = new UserInfo();
        user.userId = guestId;
        user.userName = "guest" + guestId;
        user.token = UUID.randomUUID().toString();
        loginListener.onSuccess(user);
    }

    public void logout(Activity activity) {
        if (logoutListener == null) {
            return;
        }
        if (user == null) {
            logoutListener.onFailed("not logged in");
            return;
        }
        user = null;
        logoutListener.onSuccess();
    }

    /** The account has no real-name record here, so it reads as not verified. */
    public void realNameInfo(Activity activity, RealNameInfoListener listener) {
        if (user == null) {
            listener.onFailed("not logged in");
            return;
        }
        listener.onSuccess(new RealNameInfo(user.userId, false));
    }

    public void setGameRoleInfo(Activity activity, RoleInfo roleInfo, int type) {
        reportedRole = roleInfo;
        reportedRoleType = type;
    }

    public RoleInfo getReportedRole() {
        return reportedRole;
    }

    public int getReportedRoleType() {
        return reportedRoleType;
    }

    /** Sets whether the player pays the orders that follow (unpaid by default). */
    public void setPayAnswer(boolean paid) {
        this.payAnswer = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PayResultListener listener) {
        if (user == null) {
            listener.onFailed("not logged in");
            return;
        }
        if (orderInfo.getCpOrderID() == null || orderInfo.getCpOrderID().isEmpty() || orderInfo.getAmount() <= 0) {
            listener.onFailed("bad order");
            return;
        }
        lastOrder = orderInfo;
        lastOrderRole = roleInfo;
        if (payAnswer) {
            listener.onSuccess(orderInfo.getCpOrderID());
        } else {
            listener.onFailed("unpaid");
        }
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }

    public RoleInfo getLastOrderRole() {
        return lastOrderRole;
    }

    /** Leaves the game: the activity is finished. */
    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        if (activity != null) {
            activity.finish();
        }
    }

    private void lifecycle(Context context, String state) {
        lifecycleContext = context;
        lifecycleState = state;
    }

    public String getLifecycleState() {
        return lifecycleState;
    }

    public Context getLifecycleContext() {
        return lifecycleContext;
    }

    public void onStop(Context context) {
        lifecycle(context, "stopped");
    }

    public void onDestroy(Context context) {
        lifecycle(context, "destroyed");
    }

    public void onResume(Context context) {
        lifecycle(context, "resumed");
    }

    public void onPause(Context context) {
        lifecycle(context, "paused");
    }

    public void onRestart(Context context) {
        lifecycle(context, "restarted");
    }

    public void onNewIntent(Intent intent) {
        lifecycle(lifecycleContext, "new intent");
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        lifecycle(context, "result " + requestCode + "/" + resultCode);
    }
}
