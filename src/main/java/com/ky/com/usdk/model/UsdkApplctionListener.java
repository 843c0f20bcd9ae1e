/*
 * Plugin hooks for the application's attachBaseContext and onCreate, both empty by default. The
 * application arrives through setApplication and is kept for subclasses.
 */
package com.ky.com.usdk.model;

import android.app.Application;
import android.content.Context;

/**
 * An application plugin (named by application_class in an assets/usdk *usdk-pluy.properties
 * file): it is told the application's callbacks by UsdkApplicationManager.
 */
public abstract class UsdkApplctionListener {
    protected Application application;

    public void setApplication(Application application) {
        this.application = application;
    }

    public void attachBaseContext(Context base) {
    }

    public void onCreate() {
    }
}
