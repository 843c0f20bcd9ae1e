/*
 * Holds the two request addresses the form uses: one for sending a verification code and one for
 * the real-name check.
 */
package com.game.sdk.popwindow;

public class Constant {

    public final static String VERIFICATIONCODE_URL = "https://api.gamesdk.example/api/certification/sendcode"; // 验证码请求地址
    public final static String AUTHENTICATION_URL = "https://api.gamesdk.example/api/certification/check"; // 实名认证请求地址

}
