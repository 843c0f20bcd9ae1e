/*
 * Device identifiers and description filled in by YTSDKManager; every field defaults to an empty
 * string.
 */
package com.game.sdk.domain;

/**
 * 设备信息
 */
public class DeviceMsg {
    public String imeil = "";
    public String userua = "";
    public String deviceinfo = "";
    public String deviceId = "";
}
