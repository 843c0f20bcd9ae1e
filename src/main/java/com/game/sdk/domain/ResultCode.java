/*
 * Result of one call; until it is parsed, code is -1 and the texts are empty.
 */
package com.game.sdk.domain;

import org.json.JSONObject;

/**
 * 接口通用返回结果：{"code":1,"msg":"...","data":{...}}
 */
public class ResultCode {
    public int code = -1;
    public String msg = "";
    public String data = "";

    public void parseCommJson(JSONObject json) {
        if (json == null) {
            return;
        }
        code = json.optInt("code", -1);
        msg = json.optString("msg");
        // isNull is true for a missing key or a JSON null, and both give ""; an object or array is
        // kept as its JSON text.
        data = json.isNull("data") ? "" : json.optString("data");
    }

    @Override
    public String toString() {
        return "ResultCode{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
