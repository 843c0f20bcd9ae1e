/*
 * Provides the device OAID. It answers from a value cached in private shared preferences when one
 * exists, and otherwise asks the MSA identifier SDK through MdidSdkHelper. The SDK answers through
 * a listener callback, so the first call returns null. A usable identifier is written to the cache
 * and to deviceid once the callback fires, and later calls return the cached string.
 */
package com.ky.com.usdk.oaid.oaid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ky.com.usdk.oaid.OaidUnit;

public class Oaid1025Unit extends OaidUnit {

    public static final String TAG = "hzmddd";

    private static final String PRE_DIR = "game_pay_sdk";
    private static final String SHARE_OAID_KEY = "jhsdk_oaid_id_cache";

    @Override
    public String initOaid(final Context context) {

        final SharedPreferences sp = context.getSharedPreferences(PRE_DIR, Context.MODE_PRIVATE);
        // A null result means nothing has been cached yet; only an identifier that passes the
        // all-zero filter below is ever stored under this key.
        String oaid = sp.getString(SHARE_OAID_KEY, null);
        if(oaid ==null){
            // No cached value: request it asynchronously and cache it for later calls
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                         Log.e(TAG, "Get first oaid error,idSupplier is  InitSdk");
                    if(idSupplier == null) {
                        Log.e(TAG, "Get first oaid error,idSupplier is null");
                        return ;
                    }
                    // A null supplier or an unsupported device leaves both the cache and deviceid
                    // untouched, so the next initOaid call asks the SDK again.
                    if(!idSupplier.isSupported()) {
                        Log.e(TAG, "Get first oaid fail, phone not support");
                        return ;
                    }
                    String _tmpoaid = idSupplier.getOAID();
                    if(_tmpoaid.contains("-0000-0000-0000-")) {
                        //海外机型OAID为全0,进行过滤
                        Log.e(TAG, "Get first oaid fail,phone is overseas.oaid = " + _tmpoaid);
                    } else {
                        Log.e(TAG,  "Get first oaid ,oaid = " + _tmpoaid);

                        sp.edit().putString(SHARE_OAID_KEY, _tmpoaid).apply();
                        sp.edit().commit();
                        deviceid = _tmpoaid;

                    }
                }
            });
        }

        // Returns the cached value, or null while the asynchronous request is still pending; the
        // callback never changes what this call returns.
        return oaid;
    }
}
