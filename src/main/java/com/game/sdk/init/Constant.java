/*
 * Holds the fixed endpoint addresses that InitUtil requests for install, payment init, IP-based
 * city lookup and notices.
 */
package com.game.sdk.init;

public class Constant {
    public static final String URL_INIT = "http://api.sdkvendor.example/api/system/install";
    public static final String URL_INIT_PAY = "http://api.sdkvendor.example/sdk/initpay.php";
    public static final String URL_CITY_ID = "http://ip.taobao.com/service/getIpInfo.php?ip=" ;//获取cityID
    public static final String URL_NOTICE = "http://api.sdkvendor.example/api/notice/get_notice";//公告接口
}
