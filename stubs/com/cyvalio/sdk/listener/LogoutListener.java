// Stand-in for the channel SDK's listener of the same name (the real SDK is not available here).
package com.cyvalio.sdk.listener;

public interface LogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
