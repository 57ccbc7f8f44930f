/*
 * Stores and reads a single "isOnline" flag in shared preferences through
 * PaySharedPreferencesUtil. isOnline returns true until setOnline has written a value, and a
 * stored value persists across calls.
 */
package com.didi.payment.creditcard.china.utils;

import android.content.Context;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;

/**
 * This util class only records the Product/Test environment status
 */
public class TestEnvironmentUtils {
    public static final String IS_ONLINE_KEY = "isOnline";

    public static boolean isOnline(Context context) {
        return PaySharedPreferencesUtil.getPrefBoolean(context, IS_ONLINE_KEY, true);
    }

    public static void setOnline(Context context, boolean isOnline) {
        PaySharedPreferencesUtil.putPrefBoolean(context, IS_ONLINE_KEY, isOnline);
    }
}
