/*
 * Fans Activity lifecycle and input callbacks out to every plugin activity object held in
 * pluyList, then to PluyManager.runActivityMethod, naming the callback and passing its same
 * arguments. Each override walks the list in insertion order first and only afterwards makes the
 * runActivityMethod call. That order follows the order in which loadPluy in PluyManagerFormPro
 * found the properties files. The list and the shared instance are both static, so calls made
 * through pluyActivityManager reach every registered plugin.
 */
package com.ky.com.usdk.pluy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class PluyActivityManager extends PluyActivity {
    /**
     * Filled by PluyManagerFormPro.loadPluy with one entry per activity_class declaration. No
     * method here adds or removes entries, and an empty list leaves only the runActivityMethod
     * call.
     */
    static List<PluyActivity> pluyList = new ArrayList<>();
    /**
     * Shared instance that gives callers a PluyActivity view over the static pluyList.
     */
    public static PluyActivityManager pluyActivityManager = new PluyActivityManager();

    @Override
    public void setContext(Activity activity) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.setContext(activity);
        }
        PluyManager.runActivityMethod("setContext", activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onCreate(savedInstanceState);
        }
        PluyManager.runActivityMethod("onCreate", savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Arguments reach runActivityMethod in the same order as the callback's parameters:
        // request code, permissions, grant results.
        PluyManager.runActivityMethod("onRequestPermissionsResult", requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onRestart();
        }
        PluyManager.runActivityMethod("onRestart");
    }

    @Override
    public void onStart() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onStart();
        }
        PluyManager.runActivityMethod("onStart");
    }

    @Override
    public void onResume() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onResume();
        }
        PluyManager.runActivityMethod("onResume");
    }

    @Override
    public void onStop() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onStop();
        }
        PluyManager.runActivityMethod("onStop");
    }

    @Override
    public void onPause() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onPause();
        }
        PluyManager.runActivityMethod("onPause");
    }

    @Override
    public void onDestroy() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onDestroy();
        }
        PluyManager.runActivityMethod("onDestroy");
    }

    /**
     * Unlike the other callbacks, finish reaches only the listed plugins; no runActivityMethod
     * call follows.
     */
    @Override
    public void finish() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onBackPressed();
        }
        PluyManager.runActivityMethod("onBackPressed");
    }


    @Override
    public void attachBaseContext(Context base) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.attachBaseContext(base);
        }
        PluyManager.runActivityMethod("attachBaseContext", base);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onActivityResult(requestCode, resultCode, data);
        }
        PluyManager.runActivityMethod("onActivityResult", requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onNewIntent(intent);
        }
        PluyManager.runActivityMethod("onNewIntent", intent);
    }


    /**
     * Each plugin's return value is discarded and false is returned regardless, so a plugin that
     * returns true does not make this method report the key event as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onKeyDown(keyCode, event);
        }
        PluyManager.runActivityMethod("onKeyDown", keyCode, event);
        return false;
    }


    /**
     * As with onKeyDown, plugin results are ignored and false is always returned.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onKeyUp(keyCode, event);
        }
        PluyManager.runActivityMethod("onKeyUp", keyCode, event);
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (PluyActivity jcPluyActivity : pluyList) {
            jcPluyActivity.onConfigurationChanged(newConfig);
        }
        PluyManager.runActivityMethod("onConfigurationChanged", newConfig);
    }
}
