/*
 * Stores and reads the last config-fetch timestamp in a private SharedPreferences file through one
 * lazily created instance. Each static method first gets that instance from the given Context,
 * then works on a single string key.
 */
package com.didi.sdk.keyreport;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    public static final String PREFERENCES_FILE = "key_report";
    private static final String FETCH_CONFIG_LAST_MODIFY_KEYS = "fetch_config_last_modify";
    private final SharedPreferences mSharedPreferences;

    private static Preferences sPreferences;

    private Preferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }


    /**
     * The first Context passed builds the shared instance; later calls reuse it whatever Context
     * they pass.
     */
    private synchronized static Preferences getPreferences(Context context) {
        if (sPreferences == null) {
            synchronized (Preferences.class) {
                if (sPreferences == null) {
                    sPreferences = new Preferences(context);
                }
            }
        }

        return sPreferences;
    }

    /**
     * 更新getConfig时间戳
     */
    public static void setLastModifyConfigTime(Context context, String lastModifyTime) {
        // apply() updates memory at once and writes to disk in the background.
        getPreferences(context).mSharedPreferences.edit().putString(FETCH_CONFIG_LAST_MODIFY_KEYS, lastModifyTime).apply();
    }


    /**
     * 最近一次拉取
     */
    public static String getLastModifyConfigTime(Context context) {

        // Returns an empty string until a time has been stored.
        return getPreferences(context).mSharedPreferences.getString(FETCH_CONFIG_LAST_MODIFY_KEYS, "");

    }
}
