package com.didi.universal.pay.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reads the cashier's JSON parameters into their beans.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** The bean the JSON describes; null for empty or malformed JSON. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtil.fi("JsonUtil", "can't read " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
