package com.sdk.poibase.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the poi library (flags such as whether the server takes the address
 * history), kept in the app's shared preferences.
 */
public class PoiStore {

    public static final String STORE_NAME = "didimap_poi";

    private static PoiStore instance;

    private final SharedPreferences preferences;

    private PoiStore(Context context) {
        preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PoiStore getInstance(Context context) {
        if (instance == null) {
            instance = new PoiStore(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
