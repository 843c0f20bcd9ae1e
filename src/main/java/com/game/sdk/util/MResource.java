/*
 * Looks up a resource id by type and name in the app's own package; getIdentifier gives 0 when
 * nothing matches.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * 按名字取应用包里的资源 id
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
