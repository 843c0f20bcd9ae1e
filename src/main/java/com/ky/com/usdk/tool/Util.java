/*
 * Static, mutable holders shared across the process for the channel config map and the plugin
 * urls; urlsJson is null until it is set.
 */
package com.ky.com.usdk.tool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Util {
    /**
     * The channel's settings; ADSDKManager reads "admainclass" (the ad plugin's class) from it.
     */
    public static Map<String, String> channelConfigMap = new HashMap<>();
    /**
     * The urls handed to the plugins by PluyManagerFormPro.setUrls.
     */
    public static JSONObject urlsJson;
}
