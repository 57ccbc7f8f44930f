package com.didi.beatles.im.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON of the IM SDK's bodies and entities, through Gson. */
public final class IMJsonUtil {

    private static final Gson GSON = new Gson();

    private IMJsonUtil() {
    }

    public static String jsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    /** The object of that class read from the JSON; null for no JSON or JSON that can't be read. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            IMLog.e("IMJsonUtil", "[objectFromJson] " + type.getSimpleName(), e);
            return null;
        }
    }
}
