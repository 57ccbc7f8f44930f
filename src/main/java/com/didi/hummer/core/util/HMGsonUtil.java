package com.didi.hummer.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON to and from Java objects for the values script passes.
 */
public class HMGsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static boolean isJsonObject(String text) {
        JsonElement element = parse(text);
        return element != null && element.isJsonObject();
    }

    public static boolean isJsonArray(String text) {
        JsonElement element = parse(text);
        return element != null && element.isJsonArray();
    }

    /** True for text that is a JSON object or array. */
    public static boolean isJson(String text) {
        return isJsonObject(text) || isJsonArray(text);
    }

    public static boolean e(String text) {
        return !isJson(text);
    }

    private static JsonElement parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (Exception e) {
            return null;
        }
    }
}
