package com.didi.sdk.numsecurity.prefrence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Number-security flags kept across runs. The driver's first-use flag is on until it is cleared,
 * which the first-use guide dialog does when it shows.
 */
public class NsPrefrence {

    private static final String NAME = "ns_prefrence";
    private static final String KEY_DRIVER_FIRST_USE = "driver_first_use";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isDriverFirstUse(Context context) {
        return prefs(context).getBoolean(KEY_DRIVER_FIRST_USE, true);
    }

    public static void setDriverFirstUseFlag(Context context, boolean firstUse) {
        prefs(context).edit().putBoolean(KEY_DRIVER_FIRST_USE, firstUse).apply();
    }
}
