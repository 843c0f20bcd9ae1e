// Stand-in for the device-identifier SDK's id supplier (the real SDK is not available here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
