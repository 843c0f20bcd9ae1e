// Stand-in for the WeChat-pay helper library (IPS2WXAssist), which cannot be had here.
// The wallet app opens the pay-result activity with the result in the intent extra "errCode"
// (0 paid, -1 error, -2 cancelled); registerEventHandler reads it from the activity's intent and
// hands it to the handler. With no such extra nothing was paid, and the answer is -1.
package com.ips.ips2wxassist.assist;

import android.app.Activity;

import com.ips.ips2wxassist.entity.WXRequest;
import com.ips.ips2wxassist.entity.WXResponse;
import com.ips.ips2wxassist.listener.ResponseEventHandler;

public class IPS2WXAssist {
    private static final String EXTRA_ERROR_CODE = "errCode";

    private final Activity activity;

    public IPS2WXAssist(Activity activity) {
        this.activity = activity;
    }

    public void registerEventHandler(WXRequest request, ResponseEventHandler handler) {
        int code = activity.getIntent() == null ? -1
                : activity.getIntent().getIntExtra(EXTRA_ERROR_CODE, -1);
        handler.onResponse(new WXResponse(request.getAppId(), code));
    }
}
