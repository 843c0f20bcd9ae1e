// Stand-in for the WeChat-pay helper library's request: the app id the result is registered for.
package com.ips.ips2wxassist.entity;

public class WXRequest {
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
