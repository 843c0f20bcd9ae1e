// Stand-in for the WeChat-pay helper library's callback for a payment result.
package com.ips.ips2wxassist.listener;

import com.ips.ips2wxassist.entity.WXResponse;

public interface ResponseEventHandler {
    void onResponse(WXResponse response);
}
