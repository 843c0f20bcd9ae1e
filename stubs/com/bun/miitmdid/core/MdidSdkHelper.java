// Stand-in for the device-identifier SDK (the real SDK is not available here). The device is a
// stand-in too: its OAID is none (not supported) unless setDeviceOaid (a test's own call) gives it.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    private static String deviceOaid;

    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }

    public static void InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return oaid != null;
            }

            @Override
            public String getOAID() {
                return oaid == null ? "" : oaid;
            }
        };
        listener.OnSupport(supplier.isSupported(), supplier);
    }
}
