/*
 * Turns a drawable resource name into a Drawable through MResource's lookup from name to id.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称取 drawable 资源
 */
public class BackGroudSeletor {

    public static Drawable getdrawble(String name, Context context) {
        return context.getResources().getDrawable(MResource.getIdByName(context, "drawable", name));
    }
}
