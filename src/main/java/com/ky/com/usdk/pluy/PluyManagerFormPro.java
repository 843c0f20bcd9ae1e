/*
 * Loads plugin classes named in properties files under the usdk asset folder, then acts as the
 * dispatcher that relays SDK events to every registered plugin. loadPluy must run first, since it
 * fills PluyInterface.pluyList, PluyActivityManager.pluyList and UsdkApplicationManager.listeners.
 * Each later call walks pluyList in load order, and some calls also forward to
 * PluyManager.runMethod by name. callAgentPay records an order in hasMap, and paySuccess
 * dispatches only for a recorded order, removing it so each order is reported once. The shared
 * instance pluyManagerFormPro is created statically and is never placed in pluyList by loadPluy.
 */
package com.ky.com.usdk.pluy;

import android.app.Activity;
import android.app.Application;

import com.ky.com.usdk.model.UsdkApplctionListener;
import com.ky.com.usdk.model.UsdkApplicationManager;
import com.ky.com.usdk.tool.SDKTools;
import com.ky.com.usdk.tool.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 操作插件管理者
 */

public class PluyManagerFormPro  extends PluyInterface {

    public  static  PluyManagerFormPro pluyManagerFormPro = new PluyManagerFormPro();
    public static void  loadPluy(Application application){
        try {
           // Lists with a trailing slash first and retries without it when that yields nothing.
           // The file paths built later always use the "usdk/" prefix.
           String[] arr = application.getAssets().list("usdk/");
            if(arr.length==0){
                arr = application.getAssets().list("usdk");

            }
            for(String propname : arr){
                 // Any file whose name ends in usdk-pluy.properties counts as a plugin descriptor,
                 // except model-usdk-pluy.properties, which is skipped.
                 if(propname.endsWith("usdk-pluy.properties")){
                     if(propname.equals("model-usdk-pluy.properties")){
                          continue;
                     }
                     Map<String,String> tempMap= SDKTools.getAssetPropConfig(application,"usdk/"+propname);
                     // A file may declare any of mainclass, activity_class and application_class,
                     // and each is loaded independently. A class that cannot be found, built
                     // through its no-argument constructor or cast is printed and skipped without
                     // stopping the rest.
                     if (tempMap.containsKey("mainclass")) {
                         try {

                             String mainclass = tempMap.get("mainclass").trim();
                             Class<?> pluyClass = Class.forName(mainclass);
                             PluyInterface pluyInterface = (PluyInterface) pluyClass.newInstance();
                             pluyInterface.loadConfig(tempMap);
                             PluyInterface.pluyList.add(pluyInterface);
                             // pluyMap is keyed by the trimmed class name, so two files naming the
                             // same class leave one map entry but two list entries.
                             PluyInterface.pluyMap.put(mainclass, pluyInterface);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }

                     }
                     if (tempMap.containsKey("activity_class")) {
                         try {
                             String activity_class = tempMap.get("activity_class").trim();
                             Class<?> pluyClass =  Class.forName(activity_class);
                             PluyActivity pluyInterface = (PluyActivity) pluyClass.newInstance();
                             PluyActivityManager.pluyList.add(pluyInterface);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                     // The application listener is handed the Application before it joins
                     // UsdkApplicationManager.listeners.
                     if (tempMap.containsKey("application_class")) {
                         String  appClassName = tempMap.get("application_class");
                         try {
                             Class<?> pluyClass = Class.forName(appClassName.trim());
                             UsdkApplctionListener applctionInterface = (UsdkApplctionListener) pluyClass.newInstance();
                             applctionInterface.setApplication(application);
                             UsdkApplicationManager.listeners.add(applctionInterface);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }


                     }


                 }
            }
        } catch (IOException e) {
            // A failure to list the assets stops loading entirely and surfaces as an unchecked
            // exception.
            throw new RuntimeException(e);
        }
    }
    @Override
    public void setContext(Activity activity) {
        super.setContext(activity);
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.setContext(activity);
        }
        // Passes this.activity, which super.setContext has just set, so it equals the argument.
        PluyManager.runMethod("setContext",this.activity);

    }

    @Override
    public void setUrls(JSONObject urls) {
        super.setUrls(urls);
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.setUrls(urls);
        }
        // Util.urlsJson keeps the urls for the SDK; runMethod receives it.
        Util.urlsJson = urls;
        PluyManager.runMethod("setUrls",Util.urlsJson);
    }

    @Override
    public void UsdkInitBefore(String gameid, String channelid) {
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.UsdkInitBefore(gameid,channelid);
        }

    }

    @Override
    public void UsdkInitSuccess(boolean isTest, JSONObject service_other_params) {
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.UsdkInitSuccess(isTest,service_other_params);
        }
    }

    @Override
    public void AgentInitSuccess() {
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.AgentInitSuccess();
        }
    }

    @Override
    public void sdkExitGame() {
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.sdkExitGame();
        }
    }

    @Override
    public void gameLogoutSdkSuccess() {
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.gameLogoutSdkSuccess();
        }
    }

    @Override
    public void logout() {
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.logout();
        }
    }


    public void selectServie(JSONObject roleParams){
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.selectServie(roleParams);
        }
    }
    public void createRole(JSONObject roleParams){
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.createRole(roleParams);
        }
    }
    public void intoGame(JSONObject roleParams){
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.intoGame(roleParams);
        }
    }

    public void uploadRoleleve(JSONObject roleParams){
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.uploadRoleleve(roleParams);
        }
    }
    public void agentLoginSuccess(JSONObject meminfo) {


        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.agentLoginSuccess(meminfo);
        }
    }

    /**
     * When is_reg is "1", every plugin gets registAccount before any plugin gets loginGame; any
     * other value, or none, sends only loginGame. An is_reg of the number 1 also matches, because
     * optString converts it to "1".
     */
    public void loginOrRegist(JSONObject player_info) {
        if ("1".equals(player_info.optString("is_reg") )) {
            for (PluyInterface jcPluyInterface : pluyList) {
                jcPluyInterface.registAccount(player_info);
            }
        }
        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.loginGame(player_info);
        }
    }

    public void createOrder(JSONObject cp_order_info) {

        for (PluyInterface jcPluyInterface : pluyList) {
            jcPluyInterface.createOrder(cp_order_info);
        }
        PluyManager.runMethod("createOrder",cp_order_info);
    }

    Map<String,JSONObject> hasMap = new HashMap<>();
    /**
     * The order is recorded in hasMap, not the inherited orderMap, before any plugin runs. Every
     * plugin is asked even after one returns true, and the runMethod result counts only when it is
     * a Boolean. The return is true if any of them reported handling the payment.
     */
    public boolean callAgentPay(JSONObject cpOrderInfo, JSONObject _jusdk_order_json) {

        hasMap.put(getOrderKey(_jusdk_order_json),_jusdk_order_json);
        boolean hasPay = false;
        for (PluyInterface jcPluyInterface : pluyList) {
            boolean paid = jcPluyInterface.callAgentPay(cpOrderInfo, _jusdk_order_json);
            if (paid) {
                hasPay = true;
            }
        }
        Object pluyResult = PluyManager.runMethod("callAgentPay", cpOrderInfo, _jusdk_order_json);
        if (pluyResult instanceof Boolean) {
            boolean payed = (boolean) pluyResult;
            if (payed) {
                hasPay = true;
            }
        }
        return hasPay;
    }

    @Override
    public void paySuccess(JSONObject cpOrderInfo, JSONObject _jusdk_order_json) {
        String orderKey = getOrderKey(_jusdk_order_json);
        // Only orders passed through callAgentPay are dispatched. Removing the key first means a
        // second paySuccess for order_id A1 finds no usdk_A1 and does nothing.
        if (hasMap.containsKey(orderKey)) {
            hasMap.remove(orderKey);
            for (PluyInterface jcPluyInterface : pluyList) {
                jcPluyInterface.paySuccess(cpOrderInfo, _jusdk_order_json);
            }
            // Unlike the plugin calls, runMethod also receives the current activity as its first
            // argument.
            PluyManager.runMethod("paySuccess",activity,cpOrderInfo, _jusdk_order_json);
        }

    }

    /**
     * This override and getVersion below both ignore paramsMap; they report this class name and a
     * fixed version string.
     */
    @Override
    public String getPluyName() {
        return this.getClass().getName();
    }

    @Override
    public String getVersion() {
        return "1.0.2";
    }
}
