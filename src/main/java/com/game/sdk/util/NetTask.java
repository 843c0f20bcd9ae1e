/*
 * Runs one request off the main thread. It returns null at once when a context is given and no
 * network is connected; otherwise it returns the body from GetDataImpl.doRequest.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 后台请求：execute(context, url, params, ...) ，响应体（失败为 null）交给 onPostExecute。
 * 调用方传的四个 boolean 不改变请求。
 */
public class NetTask extends AsyncTask<Object, Integer, String> {

    @Override
    protected String doInBackground(Object... args) {
        Context context = (Context) args[0];
        String url = (String) args[1];
        String params = args[2] == null ? null : args[2].toString();
        // A null context skips the network check and still makes the request.
        if (context != null && !NetworkImpl.isNetWorkConneted(context)) {
            return null;
        }
        return GetDataImpl.doRequest(url, params);
    }
}
