package com.didi.alvilix.driver.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value store over one SharedPreferences file, chosen by {@link #init}. App calls
 * init in attachBaseContext, so the store is ready before any onCreate reads it.
 */
public class PrefGlobal {

    private static SharedPreferences sPrefs;

    private PrefGlobal() {
    }

    public static void init(Context context, String name) {
        sPrefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    /** Same as {@link #getString}. */
    public static String g(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sPrefs.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return sPrefs.getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        sPrefs.edit().putFloat(key, value).apply();
    }

    /** Whether a value is stored under key. */
    public static boolean b(String key) {
        return sPrefs.contains(key);
    }

    public static void remove(String key) {
        sPrefs.edit().remove(key).apply();
    }

    public static void clear() {
        sPrefs.edit().clear().apply();
    }
}
