/*
 * Holds the game activity for a channel adapter and declares the login, logout, pay, role-report
 * and exit calls that each channel must implement.
 */
package com.ky.com.usdk.model;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

/**
 * Base of a channel adapter: the game's calls into the channel SDK. The creator hands it the game
 * activity with setActivity before initAgentSdk.
 */
public abstract class AgentAdapter {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The base version only logs the adapter's class name; a channel overrides it to start its
     * SDK.
     */
    public void initAgentSdk() {
        Log.i("AgentAdapter", "initAgentSdk " + getClass().getName());
    }

    public abstract void loginAgentSdk();

    public abstract void logout();

    public abstract void pay(PayParams game_orderInfo, JSONObject usdk_orderInfo);

    public abstract void uploadRoleInfo(RoleParams game_roleParams);

    public abstract void exitGame();
}
