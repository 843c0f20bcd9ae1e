/*
 * Stores the application statically when constructed, so getApplication works for
 * SendBroadcastTool and others from then on. Its first attachBaseContext or onCreate call loads
 * the plugins. Each call then passes the callback to every listener in the shared static listeners
 * list.
 */
package com.ky.com.usdk.model;

import android.app.Application;
import android.content.Context;

import com.ky.com.usdk.pluy.PluyManagerFormPro;

import java.util.ArrayList;
import java.util.List;

/**
 * The application-side start of the plugins: loads them from the assets once and forwards the
 * application's callbacks to the application listeners.
 */
public class UsdkApplicationManager {
    public static List<UsdkApplctionListener> listeners = new ArrayList<>();
    private static Application application;
    private boolean loaded;

    public UsdkApplicationManager(Application application) {
        UsdkApplicationManager.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public void attachBaseContext(Context base) {
        loadPluy();
        for (UsdkApplctionListener listener : listeners) {
            listener.attachBaseContext(base);
        }
    }

    public void onCreate() {
        loadPluy();
        for (UsdkApplctionListener listener : listeners) {
            listener.onCreate();
        }
    }

    /**
     * Whichever callback comes first does the one load; later calls skip it.
     */
    private void loadPluy() {
        if (!loaded) {
            loaded = true;
            PluyManagerFormPro.loadPluy(application);
        }
    }
}
