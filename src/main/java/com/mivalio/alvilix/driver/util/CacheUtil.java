package com.mivalio.alvilix.driver.util;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Values kept across starts in the app's store ({@link PrefGlobal}); objects are kept as JSON.
 */
public final class CacheUtil {

    private static final Gson GSON = new Gson();

    private CacheUtil() {
    }

    public static void putBoolean(String key, boolean value) {
        PrefGlobal.putBoolean(key, value);
    }

    /** The object kept under the key, or null when none is kept or it can't be read. */
    public static <T> T getObject(String key, Class<T> type) {
        String json = PrefGlobal.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void remove(String key) {
        PrefGlobal.remove(key);
    }
}
