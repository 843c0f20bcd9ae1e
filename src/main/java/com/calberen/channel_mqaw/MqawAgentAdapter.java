/*
 * Adapts the game-facing AgentAdapter contract to the SdkManager channel SDK. initAgentSdk
 * registers the init, login and logout listeners, so it has to run before loginAgentSdk or logout
 * for their results to reach the game. A successful login becomes a JSON broadcast and then
 * triggers a real-name lookup. uploadRoleInfo stores the role in a field that pay later sends with
 * each order.
 */
package com.calberen.channel_mqaw;

import android.util.Log;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.PayParams;
import com.ky.com.usdk.model.RoleParams;
import com.ky.com.usdk.model.SendBroadcastTool;
import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RealNameInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.listener.RealNameInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MqawAgentAdapter extends AgentAdapter {
    /**
     * Shared between uploadRoleInfo, which replaces it, and pay, which sends it. Until a role is
     * uploaded, pay sends this empty RoleInfo.
     */
    RoleInfo roleInfo = new RoleInfo();
    @Override
    public void initAgentSdk() {
        super.initAgentSdk();
        // The init callbacks are left empty, so an init result is not passed on to the game layer.
        SdkManager.getInstance().init(getActivity(), new InitSdkListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(String errorStr) {

            }
        });

        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i("AgentMQAW", "Demo: [" + userInfo.userName + "] 登录成功 [" + userInfo.userId+"]");
                // Packs userId, userName and token into a JSON string for the login-success
                // broadcast.
                JSONObject json = new JSONObject();
                try {
                    json.put("userId", userInfo.userId);
                    json.put("userName", userInfo.userName);
                    json.put("token", userInfo.token);
                    SendBroadcastTool.sendAgentLoginSuccessBroadcast(json.toString());
                } catch (JSONException e) {
                    // Wraps the checked JSONException so that it is thrown unchecked out of the
                    // listener.
                    throw new RuntimeException(e);
                }
                // Runs only after the login broadcast has been sent. Its result is only logged.
                SdkManager.getInstance().realNameInfo(getActivity(), new RealNameInfoListener() {
                    @Override
                    public void onSuccess(RealNameInfo realNameInfo) {
                        Log.i("AgentMQAW", "Demo: [ 实名信息 [" + realNameInfo.toString() + "]");
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                // Forwards an SDK-side logout to the game as an account broadcast.
                SendBroadcastTool.sendAccountFromSdkBroadcast();
            }
            @Override
            public void onFailed(String errorStr) {

            }
        });
    }

    @Override
    public void uploadRoleInfo(RoleParams game_roleParams) {
        // Replaced on every upload, even when the data type matches no branch below, so pay always
        // sees the latest role.
        roleInfo = new RoleInfo();
        roleInfo.setGameRoleID(game_roleParams.getRoleid());                          //角色id
        roleInfo.setGameRoleName(game_roleParams.getRoleName());                      //角色名
        roleInfo.setGameRoleLevel(game_roleParams.getRoleLevel());                    //角色等级
        roleInfo.setVipLevel(game_roleParams.getRoleVip());                      //角色Vip等级
        roleInfo.setServerID(game_roleParams.getServerId());                          //区服id
        roleInfo.setServerName(game_roleParams.getServerName());                      //区服名

        // Maps the data type to an SDK event, for example 1 to ENTER_SERVER, 2 to CREATE_ROLE and
        // 3 to LEVEL_UP. Any other value stores the role but reports nothing.
        if (game_roleParams.getDataType() == 1) { //角色登录
            SdkManager.getInstance().setGameRoleInfo(getActivity(), roleInfo, RoleInfo.ENTER_SERVER);
        } else if (game_roleParams.getDataType() == 2) { //角色创建
            SdkManager.getInstance().setGameRoleInfo(getActivity(), roleInfo, RoleInfo.CREATE_ROLE);
        } else if (game_roleParams.getDataType() == 3) { //角色升级
            SdkManager.getInstance().setGameRoleInfo(getActivity(), roleInfo, RoleInfo.LEVEL_UP);
        }

    }

    @Override
    public void loginAgentSdk() {
        SdkManager.getInstance().login(getActivity());
    }

    @Override
    public void logout() {
        SdkManager.getInstance().logout(getActivity());
    }

    @Override
    public void pay(PayParams game_orderInfo, JSONObject usdk_orderInfo) {
        // The same usdk order id fills both the CP order ID and the callback passthrough field
        // below.
        String orderid = usdk_orderInfo.optString("order_id");
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setGoodsID(game_orderInfo.getProductId());                                  //商品ID
        orderInfo.setGoodsName(game_orderInfo.getProductName());                      //商品名称
        orderInfo.setAmount(game_orderInfo.getPrice());                                     //订单金额
        // Each order is sent as a single unit at the game's full price.
        orderInfo.setCount(1);                                            //商品数量
        orderInfo.setCpOrderID(orderid);                        //自定义订单号
        orderInfo.setCallBackInfo(orderid);              //透传参数

        // Sends the role stored by the last uploadRoleInfo call along with the order.
        SdkManager.getInstance().pay(getActivity(), orderInfo,roleInfo, new PayResultListener() {
            @Override
            public void onSuccess(String s) {
                // Only success is broadcast, with true, the original game and usdk orders, and a
                // success message. Failures send nothing.
                SendBroadcastTool.sendAgentPayBroadcast(true,game_orderInfo,usdk_orderInfo,"支付成功");
            }

            @Override
            public void onFailed(String s) {

            }
        });
    }

    @Override
    public void exitGame() {
        SdkManager.getInstance().exit(getActivity());
    }
}
