/*
 * Subclasses implement initOaid for one supplier; deviceid is a public, mutable field.
 */
package com.ky.com.usdk.oaid;

import android.content.Context;

/**
 * Base of the OAID suppliers: initOaid gives the id when it is at hand, and deviceid holds the id
 * once it is known.
 */
public abstract class OaidUnit {
    public String deviceid;

    public abstract String initOaid(Context context);
}
