/*
 * Base type for SDK plugins. It holds the configuration map, game and channel ids, server URLs,
 * test flag and current activity that the dispatcher in PluyManagerFormPro supplies. Every hook
 * has an empty default, so a plugin overrides only what it needs. The static pluyList and pluyMap
 * form the shared registry that loadPluy fills, with the map keyed by the trimmed mainclass name.
 */
package com.ky.com.usdk.pluy;

import android.app.Activity;
import android.app.Application;

import com.ky.com.usdk.tool.SDKTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public  abstract class PluyInterface {
    public static Map<String, PluyInterface> pluyMap = new HashMap<>();
    public static List<PluyInterface> pluyList = new ArrayList<>();

    protected boolean isTest;
    protected String channel_id;
    protected String game_id;
    protected JSONObject urls;
    protected Map<String, String> paramsMap = new HashMap<>();
    protected Activity activity = null;
    /**
     * Keyed by getOrderKey. The default callAgentPay adds to it, and nothing here removes entries.
     */
    protected Map<String, JSONObject> orderMap = new HashMap<>();

    protected JSONObject service_other_params;
    /**
     * Replaces paramsMap rather than merging into it, so a later call discards keys set by an
     * earlier one.
     */
    public void loadConfig(Map<String, String> _configprams) {
        this.paramsMap = _configprams;
    }

    /**
     * Reads the plugin's properties from the given asset into loadConfig.
     */
    public void loadPluyParams(Application application, String assetPath) {
        loadConfig(SDKTools.getAssetPropConfig(application, assetPath));
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }
    public void setUrls(JSONObject urls){
        this.urls = urls;
    }

    public void UsdkInitBefore(String gameid, String channelid) {
        this.game_id = gameid;
        this.channel_id = channelid;
    }

    public void UsdkInitSuccess(boolean isTest,JSONObject service_other_params) {
        this.isTest = isTest;
        this.service_other_params = service_other_params;
    }

    public void AgentInitSuccess() {
    }

    public void agentLoginSuccess(JSONObject meminfo) {
    }
    public void selectServie(JSONObject roleParams){}
    public void createRole(JSONObject roleParams){}
    public void intoGame(JSONObject roleParams){}
    public void uploadRoleleve(JSONObject roleParams){}


    public void registAccount(JSONObject player_info) {

    }

    public void loginGame(JSONObject player_info) {

    }



    public void createOrder(JSONObject cp_order_info) {

    }

    /**
     * The default records the order and returns false, meaning this plugin did not take over the
     * payment; an override that calls super keeps the record.
     */
    public boolean callAgentPay(JSONObject cpOrderInfo, JSONObject _jusdk_order_json) {
        orderMap.put(getOrderKey(_jusdk_order_json), _jusdk_order_json);
        return false;
    }

    public void paySuccess(JSONObject cpOrderInfo, JSONObject _jusdk_order_json) {

    }


    public void sdkExitGame() {

    }

    public void gameLogoutSdkSuccess() {

    }

    public void logout() {

    }
    /**
     * For order_id "A1" the key is "usdk_A1". A missing order_id gives "usdk_", because optString
     * returns an empty string.
     */
    protected String getOrderKey( JSONObject _jusdk_order_json){

        return "usdk_"+_jusdk_order_json.optString("order_id");
    }


    /**
     * Reads the trimmed pluy_version from the config and falls back to "0.0.1" when the key is
     * absent.
     */
    public String getVersion() {
        if (this.paramsMap.containsKey("pluy_version")) {
            return this.paramsMap.get("pluy_version").trim();
        }
        return "0.0.1";
    }
    public String getPluyName() {
        if (this.paramsMap.containsKey("pluy_name")) {
            return this.paramsMap.get("pluy_name").trim();
        }
        return this.getClass().getName();
    }

    /**
     * Returns null for a null key or an absent key, so callers need no separate containsKey check.
     */
    public String getParam(String key) {
        if (key != null && paramsMap.containsKey(key)) {
            return paramsMap.get(key);
        }
        return null;
    }
    public String getGame_id() {
        return game_id;
    }
    public String getChannel_id() {
        return channel_id;
    }

}
