/*
 * Reads and writes string and int values in the private SharedPreferences file "ns_config", and
 * defines key names that callers share. Each call looks up the preferences through the given
 * Context. Writes go through apply, which updates memory at once and saves to disk in the
 * background.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtills {
    @Deprecated
    public static final String KEY_CACHE_CALLED_NUMBER = "cacheCalledNumber";
    public static final String KEY_CACHE_NUMBER = "cacheNumber";
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_BUSINESS_ID = "key_business_id";
    public static final String KEY_MODIFY_TEL = "ns_modify_tel";
    public static final String KEY_TECH_DIALOG_SHOW_TIMES = "ns_tech_show_times";
    public static final int DEFAULT_VALUE_ZERO = 0;
    /**
     * Matches the "ns_config" literal passed to getSharedPreferences in each method.
     */
    private static final String NAME = "ns_config";
    public static final String KEY_CONFIG = "config";
    public static final String KEY_NEW_CONFIG = "new_config";

    /**
     * A missing key reads as 0, so the first call stores 1. The read and the write are two
     * separate preference operations.
     */
    public static void addOne(String key, Context context) {
        int i = getInt(key, context);
        pushInt(key, ++i, context);
    }

    public static String get(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ns_config", Context.MODE_PRIVATE);
        // Returns null when the key has never been written.
        return sharedPreferences.getString(key, (String) null);
    }

    public static int getInt(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ns_config", Context.MODE_PRIVATE);
        // Returns 0 when the key has never been written.
        return sharedPreferences.getInt(key, 0);
    }

    public static void push(String key, String value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ns_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void pushInt(String key, int value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ns_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
}
