// Stand-in for the payment library's activity collector: keeps the live ZGBaseActivity screens
// and finishes them all at once.
package com.csesteel.jishoubao;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ZGActivityCollector {
    private static final List<Activity> activities = new ArrayList<Activity>();

    static void addActivity(Activity activity) {
        activities.add(activity);
    }

    static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
