package com.game.sdk.login;

public class Constant {
	public static final String URL_UPDATE_ROLE = "http://login.sdkservice.example/api/role/role_post";
	public static final String REGIST_ONE_URL="http://login.sdkservice.example/api/register/reg_one";
	public static final String REGIST_NORMAL_URL="http://login.sdkservice.example/api/register/reg";
	public static final String URL_LOGIN_NORMAL = "http://login.sdkservice.example/api/user/login";
	public static final String URL_REGIST_MSG = "http://login.sdkservice.example/sdk/registerMobile.php";
	public static final String URL_LOGIN_MSG = "http://login.sdkservice.example/sdk/loginMobile.php";
	public static final String URL_LOGIN_OUT="http://login.sdkservice.example/sdk/logout.php";
}
