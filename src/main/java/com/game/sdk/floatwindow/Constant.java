/*
 * Holds the fixed page and API addresses the floating window uses, all on one host. FloatUtil
 * posts to FLOAT_CENTER_URL and joins returned relative paths to that same host.
 */
package com.game.sdk.floatwindow;

/**
 * 悬浮窗相关的页面地址
 */
public class Constant {
	public static final String FLOAT_USER_URL = "https://api.float-sdk.example/float/user";
	public static final String URL_FLOAT_BBS = "https://api.float-sdk.example/float.php/admin/Bbs/index";
	public static final String FLOAT_GIFT_URL = "https://api.float-sdk.example/float/gift";
	public static final String FLOAT_HELP_URL = "https://api.float-sdk.example/float/help";
	public static final String FLOAT_FORGET_URL = "https://api.float-sdk.example/float/forgetpwd";
	/**
	 * An API endpoint rather than a page: getCenterUrl posts signed parameters here and receives
	 * relative page paths.
	 */
	public static final String FLOAT_CENTER_URL = "https://api.float-sdk.example/api/float/user_center";


	public static final String URL_BAND_PHONE = "https://api.float-sdk.example/float/security";	//绑定手机页面
	public static final String URL_BAND_PHONE_INIT = "https://api.float-sdk.example/api/float/security";
}
