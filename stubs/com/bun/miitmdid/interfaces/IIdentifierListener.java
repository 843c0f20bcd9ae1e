// Stand-in for the device-identifier SDK's listener (the real SDK is not available here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
