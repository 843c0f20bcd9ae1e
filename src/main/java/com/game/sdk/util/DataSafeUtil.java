/*
 * Builds request tokens and signatures as lowercase MD5 hex strings, hashing text made from the
 * action, time, parameters and client key.
 */
package com.game.sdk.util;

import com.game.sdk.domain.ParamJson;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class DataSafeUtil {
    /** 签名方式的版本，随每个请求发出 */
    public static int code = 1;

    /**
     * 接口令牌：md5(接口名 + 时间 + clientKey)
     */
    public static String getApiToken(String action, long time, String clientKey) {
        // Example: action "login", time 1000 and key K hash the text login1000K; time is written
        // in decimal.
        return md5(action + time + clientKey);
    }

    /**
     * 参数签名：除 params_key、空值和 excludeKeys 外的参数按键名排序，拼成 k=v&...&key=clientKey 后取 md5
     */
    public static String getIdentifyKey(Map<String, String> params, String clientKey, Set<String> excludeKeys) {
        // TreeMap orders keys by case-sensitive String order, so deviceId sorts before deviceinfo
        // because 'I' comes before 'i'.
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            String value = e.getValue();
            if ("params_key".equals(e.getKey()) || value == null || value.length() == 0
                    || (excludeKeys != null && excludeKeys.contains(e.getKey()))) {
                continue;
            }
            // Values are used raw, not URL-encoded. Example: appid=1, username=a, an empty from
            // and a params_key give appid=1&username=a&key=K.
            sb.append(e.getKey()).append('=').append(value).append('&');
        }
        sb.append("key=").append(clientKey);
        return md5(sb.toString());
    }

    /**
     * 对已拼好的表单串签名：md5(串 + &key=clientKey)
     */
    public static String getIdentifyKey(String paramsString, String clientKey) {
        // Unlike the map version, nothing is sorted or skipped here, and an empty string gives
        // &key=K.
        return md5(paramsString + "&key=" + clientKey);
    }

    /**
     * 拼表单串，跳过值为 null 的参数
     */
    public static String getzStringNoNull(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Only null values are skipped; an empty value still gives key=.
            if (e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(ParamJson.encode(e.getValue()));
        }
        return sb.toString();
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0-255 makes each byte exactly two hex digits, so the result is always
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are always available in Java, so these exceptions are not expected.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
