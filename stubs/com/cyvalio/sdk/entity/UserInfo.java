// Stand-in for the channel SDK's signed-in user (the real SDK is not available here).
package com.cyvalio.sdk.entity;

public class UserInfo {
    public String userId;
    public String userName;
    public String token;
}
