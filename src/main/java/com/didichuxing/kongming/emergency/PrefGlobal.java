package com.didichuxing.kongming.emergency;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 报警SDK的本地配置: one SharedPreferences file, named at init. Reads before init give the
 * default, writes before init are dropped.
 */
public final class PrefGlobal {

    private static SharedPreferences preferences;

    private PrefGlobal() {
    }

    public static void init(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
