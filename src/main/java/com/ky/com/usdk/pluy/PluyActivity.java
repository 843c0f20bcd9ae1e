/*
 * Subclasses override only the lifecycle, input and result hooks they need. The activity given to
 * setContext stays in the protected field for them to use.
 */
package com.ky.com.usdk.pluy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Base for activity plugins: the game activity's callbacks, handed over by PluyActivityManager.
 * Every hook is a no-op except setContext, which keeps the activity.
 */
public class PluyActivity {
    /**
     * Null until setContext has run.
     */
    protected Activity activity;

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void finish() {
    }

    public void onBackPressed() {
    }

    public void attachBaseContext(Context base) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * false is Android's value for a key event that was not handled, so by default a plugin takes
     * no keys.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }
}
