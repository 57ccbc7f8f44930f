package com.didi.sdk.util;

import android.content.Context;

/**
 * A short toast of a text or a string resource (ToastHelper shows it).
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        ToastHelper.show(context, text);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            ToastHelper.show(context, context.getString(resId));
        }
    }
}
