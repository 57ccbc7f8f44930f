package com.didi.hawaii.utils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lenient reads of the navigation's JSON answers (NavigationTrafficParserJson's route events):
 * a missing or null key reads as 0 (or no array), a number given as a string is parsed.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    @Nullable
    public static JSONArray getJsonArray(JSONObject object, String key) {
        return object == null ? null : object.optJSONArray(key);
    }

    public static int getInt(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key, 0);
    }

    public static double getDouble(JSONObject object, String key) {
        return object == null ? 0d : object.optDouble(key, 0d);
    }
}
