/*
 * Success and failure callbacks used for register and login; both receive a ResultCode.
 */
package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;

/**
 * 网络请求回调
 */
public interface NetCallBack {
    void onInitSuccess(ResultCode code);

    void onInitFail(ResultCode code);
}
