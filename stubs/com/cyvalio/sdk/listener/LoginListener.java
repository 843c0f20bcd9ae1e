// Stand-in for the channel SDK's listener of the same name (the real SDK is not available here).
package com.cyvalio.sdk.listener;

import com.cyvalio.sdk.entity.UserInfo;

public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);
}
