/*
 * Static fields shared by the whole SDK: parameters the game sets before it starts, values from
 * initialisation, real-name state, and the device and current user.
 */
package com.game.sdk;

import com.game.sdk.domain.DeviceMsg;
import com.game.sdk.domain.Proclamation;
import com.game.sdk.domain.UserInfo;

/**
 * SDK 运行时的全局状态：应用参数、初始化结果、设备与当前用户
 */
public class YTAppService {
    // 应用参数
    public static String appid = "";
    public static int clientId;
    public static String clientKey = "";
    public static String agentid = "";

    // 初始化接口返回
    public static int checked;
    public static String ip = "";
    public static int is_update;
    public static String url = "";
    public static String is_holiday = "";
    public static String auth_msg = "";
    public static boolean isForceAuth = false;
    public static String game_duration = "";
    public static String service_qq = "";
    public static String service_wx = "";
    public static String service_qqGroup = "";
    public static String city_id = "";
    public static Proclamation proclation;

    // 实名认证
    public static String mem_id = "";
    public static int age_auth;
    public static boolean isAuth = false;

    public static boolean isCloseFloat = false;

    /**
     * Replaced whole by YTSDKManager when its instance is created.
     */
    public static DeviceMsg dm = new DeviceMsg();
    /**
     * When YTSDKManager.recycle() runs, this is replaced by a fresh empty UserInfo and mem_id is
     * cleared.
     */
    public static UserInfo userinfo = new UserInfo();
}
