/*
 * The current user's id and token; YTSDKManager.recycle() replaces this with an empty one.
 */
package com.game.sdk.domain;

/**
 * 当前登录用户
 */
public class UserInfo {
    public String mem_id = "";
    public String user_token = "";
}
