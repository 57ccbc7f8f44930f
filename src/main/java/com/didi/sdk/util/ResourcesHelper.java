package com.didi.sdk.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads resources through a context.
 */
public class ResourcesHelper {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
