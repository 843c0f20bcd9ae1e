// Stand-in for the channel SDK's real-name record of a user (the real SDK is not available here).
package com.cyvalio.sdk.entity;

public class RealNameInfo {
    public String userId;
    public boolean realNamed;

    public RealNameInfo(String userId, boolean realNamed) {
        this.userId = userId;
        this.realNamed = realNamed;
    }

    @Override
    public String toString() {
        return "RealNameInfo{userId=" + userId + ", realNamed=" + realNamed + "}";
    }
}
