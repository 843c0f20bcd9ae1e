/*
 * Collects request parameters by name, in the order each is first set, and renders them as a
 * URL-encoded form string. Each setter stores one fixed key. getParamsMap gives out a copy to
 * compute a signature from, and getParamsString turns the stored pairs into the request body.
 */
package com.game.sdk.domain;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：按设置顺序保存，拼成 key=value&key=value 的表单串提交
 */
public class ParamJson {
    /**
     * LinkedHashMap keeps first-insertion order; setting a key again replaces its value but keeps
     * its original position.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    private void put(String key, String value) {
        // A null value is stored as is and later renders as an empty value in the form string.
        params.put(key, value);
    }

    /**
     * 参数的副本，调用方往里加键不会改动本对象
     */
    public Map<String, String> getParamsMap() {
        return new LinkedHashMap<String, String>(params);
    }

    /**
     * 表单串，值经 UTF-8 编码，空值记作空串
     */
    public String getParamsString() {
        // Example: username "a b" followed by password "x&y" gives username=a+b&password=x%26y.
        // Keys are not encoded, and with no pairs the result is an empty string.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The separator goes before every pair except the first, so there is no leading or
            // trailing '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * 请求体（已设好 params_key 后调用）
     */
    public Object buildParams() {
        // Returns the same string as getParamsString, typed as Object.
        return getParamsString();
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder writes spaces as '+' and percent-encodes other reserved characters, for
            // example '&' as %26.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this branch does not run in practice.
            return value;
        }
    }

    public void setAgentgame(String agentgame) {
        put("agentgame", agentgame);
    }

    public void setAmount(String amount) {
        put("amount", amount);
    }

    public void setApi_token(String api_token) {
        put("api_token", api_token);
    }

    public void setAppid(String appid) {
        put("appid", appid);
    }

    public void setAttach(String attach) {
        put("attach", attach);
    }

    /**
     * Takes the id as text, so an int such as YTAppService.clientId has to be converted by the
     * caller.
     */
    public void setClient_id(String client_id) {
        put("client_id", client_id);
    }

    public void setCode(String code) {
        put("code", code);
    }

    public void setCp_order_id(String cp_order_id) {
        put("cp_order_id", cp_order_id);
    }

    public void setCurrencyname(String currencyname) {
        put("currencyname", currencyname);
    }

    /**
     * datatype is text here, while RoleInfo keeps it as an int.
     */
    public void setDatatype(String datatype) {
        put("datatype", datatype);
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    public void setDeviceinfo(String deviceinfo) {
        put("deviceinfo", deviceinfo);
    }

    public void setFrom(String from) {
        put("from", from);
    }

    public void setHz_code(String hz_code) {
        put("hz_code", hz_code);
    }

    public void setImei(String imei) {
        put("imei", imei);
    }

    public void setIpaddrid(String ipaddrid) {
        put("ipaddrid", ipaddrid);
    }

    public void setIssend(String issend) {
        put("issend", issend);
    }

    public void setLocal_ip(String local_ip) {
        put("local_ip", local_ip);
    }

    public void setOrderid(String orderid) {
        put("orderid", orderid);
    }

    /**
     * DataSafeUtil.getIdentifyKey skips this key, so the signature stored here is not part of what
     * it signs.
     */
    public void setParams_key(String params_key) {
        put("params_key", params_key);
    }

    public void setPartyname(String partyname) {
        put("partyname", partyname);
    }

    /**
     * Stored and sent as given, apart from URL encoding.
     */
    public void setPassword(String password) {
        put("password", password);
    }

    public void setProduct_id(String product_id) {
        put("product_id", product_id);
    }

    public void setProductdesc(String productdesc) {
        put("productdesc", productdesc);
    }

    public void setProductname(String productname) {
        put("productname", productname);
    }

    public void setRole(String role) {
        put("role", role);
    }

    public void setRole_id(String role_id) {
        put("role_id", role_id);
    }

    public void setRole_vip(String role_vip) {
        put("role_vip", role_vip);
    }

    public void setRolebalance(String rolebalance) {
        put("rolebalance", rolebalance);
    }

    public void setRolecreatectime(String rolecreatectime) {
        put("rolecreatectime", rolecreatectime);
    }

    public void setRolelevel(String rolelevel) {
        put("rolelevel", rolelevel);
    }

    public void setRolelevelmtime(String rolelevelmtime) {
        put("rolelevelmtime", rolelevelmtime);
    }

    public void setSendcode(String sendcode) {
        put("sendcode", sendcode);
    }

    public void setServer(String server) {
        put("server", server);
    }

    public void setServername(String servername) {
        put("servername", servername);
    }

    public void setUser_token(String user_token) {
        put("user_token", user_token);
    }

    public void setUserid(String userid) {
        put("userid", userid);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setUserphone(String userphone) {
        put("userphone", userphone);
    }

    public void setUserua(String userua) {
        put("userua", userua);
    }

    public void setVersion(String version) {
        put("version", version);
    }
}
