// Stand-in for the channel SDK's listener of the same name (the real SDK is not available here).
package com.cyvalio.sdk.listener;

import com.cyvalio.sdk.entity.RealNameInfo;

public interface RealNameInfoListener {
    void onSuccess(RealNameInfo realNameInfo);

    void onFailed(String msg);
}
