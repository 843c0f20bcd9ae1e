/*
 * Keeps one shared registry of SDK activities by name and checks whether a Context can still show
 * UI.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 界面的任务栈
 */
public class ActivityTaskManager {
    private static ActivityTaskManager instance;
    private final Map<String, Activity> activities = new HashMap<String, Activity>();

    /**
     * Created on the first call; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        // A second put under the same name replaces the earlier activity.
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    /**
     * 界面是否还在：已结束或已销毁的 Activity 不再回调、不再弹窗
     */
    public boolean isLoginStatus(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Any Context that is not an Activity, such as the application, counts as still present.
        return true;
    }
}
