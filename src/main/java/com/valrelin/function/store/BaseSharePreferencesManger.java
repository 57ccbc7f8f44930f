/*
 * Keeps simple global key/value settings in one SharedPreferences file, reached through the shared
 * instance from getInstance. The file name and mode sit in static fields that configure may
 * change. getPrefs opens the file on first use and caches it, so configure only takes effect if it
 * runs before the first read or write. Each getter returns the caller's default when the context
 * is null, each writer then does nothing, and every write goes through apply.
 */
package com.valrelin.function.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * 简单的KV形式保存全局配置值
 */
public class BaseSharePreferencesManger {
    /**
     * Cached handle shared by every caller; once set it is not reopened, even if prefsName or
     * prefsMode change later.
     */
    public static SharedPreferences sharedPrefs;
    public static String prefsName = "didi_finance";
    /**
     * Starts at 0 unless configure sets it, and is passed unchanged as the mode to
     * getSharedPreferences.
     */
    public static int prefsMode;

    public static BaseSharePreferencesManger getInstance() {
        return SingleHolder.getInstance();
    }

    /**
     * Only the first call's context opens the file; later calls return the cached object whatever
     * context they pass.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(prefsName, prefsMode);
        }
        return sharedPrefs;
    }
    /**
     * 判断是否包含name的值
     */
    public boolean containsKey(@NonNull Context context, String name) {
        // @NonNull is not enforced at runtime, so a null context is still checked and handled here
        // instead of crashing.
        if (context == null) {
            return false;
        }
        return getPrefs(context).contains(name);
    }

    /**
     * 根据name获取一个boolean值
     */
    public boolean getBoolean(@NonNull Context context, String name, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default.
        return getPrefs(context).getBoolean(name, defaultValue);
    }

    /**
     * 根据name获取一个float值
     */
    public float getFloat(@NonNull Context context, String name, float defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getFloat(name, defaultValue);
    }

    /**
     * 根据name获取一个int值
     */
    public int getInt(@NonNull Context context, String name, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getInt(name, defaultValue);
    }

    /**
     * 根据name获取一个long值
     */
    public long getLong(@NonNull Context context, String name, long defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getLong(name, defaultValue);
    }

    /**
     * 根据name获取一个String值
     */
    public String getString(@NonNull Context context, String name, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return getPrefs(context).getString(name, defaultValue);
    }

    public void configure(String name, int mode) {
        BaseSharePreferencesManger.prefsName = name;
        BaseSharePreferencesManger.prefsMode = mode;
    }

    public boolean hasPrefsName() {
        // False for a null or empty name.
        return !TextUtils.isEmpty(prefsName);
    }

    /**
     * 保存一个boolean值
     */
    public void putBoolean(@NonNull Context context, String name, boolean vlaue) {
        if (context == null) {
            return;
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value, but no write error reaches the caller.
        getPrefs(context).edit().putBoolean(name, vlaue).apply();
    }

    /**
     * 保存一个Float值
     */
    public void putFloat(@NonNull Context context, String name, float vlaue) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putFloat(name, vlaue).apply();
    }

    /**
     * 保存一个int值
     */
    public void putInt(@NonNull Context context, String name, int vlaue) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putInt(name, vlaue).apply();
    }

    /**
     * 保存一个long值
     */
    public void putLong(@NonNull Context context, String name, long vlaue) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putLong(name, vlaue).apply();
    }

    /**
     * 保存一个String值
     */
    public void putString(@NonNull Context context, String name, String vlaue) {
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putString(name, vlaue).apply();
    }

    public void remove(@NonNull Context context, String name) {
        if (context == null) {
            return;
        }
        // Removing a key that is absent changes nothing.
        getPrefs(context).edit().remove(name).apply();
    }

    /**
     * The static field is created when this holder class is first initialized, giving one shared
     * manager.
     */
    public static class SingleHolder {
        public static BaseSharePreferencesManger instance = new BaseSharePreferencesManger();

        public static BaseSharePreferencesManger getInstance() {
            return instance;
        }
    }
}
