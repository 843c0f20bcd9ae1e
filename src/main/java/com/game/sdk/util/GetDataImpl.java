/*
 * Sends one blocking HTTP GET or form POST and returns the body as UTF-8 text, carrying a session
 * id from one call to the next. Every request sends the stored HUOSHUID as a cookie. Every 200
 * response may replace it from its Set-Cookie headers, so the static field is state shared by all
 * callers and by the web pages that use it.
 */
package com.game.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求；会话 id（HUOSHUID）从服务端的 Set-Cookie 取得，之后的请求和网页都带上它
 */
public class GetDataImpl {
    /**
     * Holds the last session id seen; when it is null or empty, no Cookie header is sent.
     */
    public static String HUOSHUID;

    /**
     * @param params 为 null 时用 GET，否则把表单串 POST 出去
     * @return 响应体；网络错误或非 200 时为 null
     */
    public static String doRequest(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setUseCaches(false);
            String sid = HUOSHUID;
            if (sid != null && sid.length() > 0) {
                conn.setRequestProperty("Cookie", "HUOSHUID=" + sid);
            }
            if (params != null) {
                // The fixed length must be the byte count, not the character count: "a=中" is 3
                // chars but 5 UTF-8 bytes.
                byte[] body = params.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            // A non-200 response returns null before the session id is read, so it never changes
            // the stored id.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            readSessionId(conn);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toString("UTF-8");
        } catch (IOException e) {
            // Any I/O failure, timeouts included, is logged and reported as null, the same as a
            // non-200 answer.
            Logger.msg("request fail " + url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void readSessionId(HttpURLConnection conn) {
        String name;
        // Key 0 is the status line, whose key is null, so starting at 1 keeps the loop from ending
        // at once; the loop stops at the first missing header.
        for (int i = 1; (name = conn.getHeaderFieldKey(i)) != null; i++) {
            if (!"Set-Cookie".equalsIgnoreCase(name)) {
                continue;
            }
            for (String part : conn.getHeaderField(i).split(";")) {
                String p = part.trim();
                // Several Set-Cookie headers or parts may carry the id; the last one read wins.
                if (p.startsWith("HUOSHUID=")) {
                    HUOSHUID = p.substring("HUOSHUID=".length());
                }
            }
        }
    }
}
