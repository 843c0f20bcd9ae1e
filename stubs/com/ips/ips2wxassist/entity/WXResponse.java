// Stand-in for the WeChat-pay helper library's response: the result code of one payment.
package com.ips.ips2wxassist.entity;

public class WXResponse {
    private final String appId;
    private final int errorCode;

    public WXResponse(String appId, int errorCode) {
        this.appId = appId;
        this.errorCode = errorCode;
    }

    public String getAppId() {
        return appId;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
