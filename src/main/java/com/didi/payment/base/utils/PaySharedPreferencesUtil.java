/*
 * Reads and writes boolean and string values, checks for keys and removes keys in one private
 * preferences file named by prefsName. Every method first opens that file into the shared static
 * field if the field is still null. The context passed to whichever call runs first is therefore
 * the one used to open it, and later contexts are ignored. Writes go through apply(), which
 * updates memory at once and saves to disk in the background.
 */
package com.didi.payment.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  SharedPreferences 工具类
 */
public class PaySharedPreferencesUtil {
    /**
     * Read only when the preferences are first opened, so changing it after any call has no effect
     * on the cached instance.
     */
    public static String prefsName = "payment";
    /**
     * Set lazily by whichever method runs first and then reused by all of them.
     */
    public static SharedPreferences sharedPreferences;

    public static boolean containsPrefKey(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return sharedPreferences.contains(key);
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static void putPrefString(Context context, String key, String value) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defalult) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(key, defalult);
    }

    public static String getPrefString(Context context, String key, String defalult) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, defalult);
    }

    public static void removePrefKey(Context context, String key) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().remove(key).apply();
    }
}
