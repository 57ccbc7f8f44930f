package com.didi.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application's default shared preferences, reached without a context: the application is
 * the process's current one.
 */
public class DefaultPreferences {

    private static volatile DefaultPreferences sInstance;

    private final SharedPreferences preferences;

    private DefaultPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static DefaultPreferences getInstance() {
        if (sInstance == null) {
            synchronized (DefaultPreferences.class) {
                if (sInstance == null) {
                    sInstance = new DefaultPreferences(currentApplication());
                }
            }
        }
        return sInstance;
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application in this process", e);
        }
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
