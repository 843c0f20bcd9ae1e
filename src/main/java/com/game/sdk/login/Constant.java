/*
 * Holds the endpoint addresses that LoginUtils hands to NetTask for role upload, one-step and
 * normal registration, password login, phone registration, phone login and logout.
 */
package com.game.sdk.login;

public class Constant {
	public static final String URL_UPDATE_ROLE = "https://login.sdkservice.example/api/role/role_post";
	public static final String REGIST_ONE_URL="https://login.sdkservice.example/api/register/reg_one";
	public static final String REGIST_NORMAL_URL="https://login.sdkservice.example/api/register/reg";
	public static final String URL_LOGIN_NORMAL = "https://login.sdkservice.example/api/user/login";
	public static final String URL_REGIST_MSG = "https://login.sdkservice.example/sdk/registerMobile.php";
	public static final String URL_LOGIN_MSG = "https://login.sdkservice.example/sdk/loginMobile.php";
	public static final String URL_LOGIN_OUT="https://login.sdkservice.example/sdk/logout.php";
}
