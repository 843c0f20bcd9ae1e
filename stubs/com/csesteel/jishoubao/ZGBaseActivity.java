// Stand-in for the payment library's base activity: each one is collected while it is alive so
// that ZGActivityCollector.finishAll() can close them all.
package com.csesteel.jishoubao;

import android.app.Activity;
import android.os.Bundle;

public class ZGBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZGActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ZGActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
