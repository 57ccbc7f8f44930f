/*
 * Wraps two shared Gson instances. Both write NaN and infinities instead of rejecting them, and
 * one also leaves HTML characters unescaped. Plain fromJson calls pass parse errors on to the
 * caller. The Safe and Key variants catch errors, print them through LogUtils.printException and
 * return null. The several toJson names all end in toJsonOption or toJsonCompat, which return null
 * for a null object.
 */
package com.didichuxing.dfbasesdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Gson Tool
 */
@SuppressWarnings("unchecked")
public class GsonUtils {

    /**
     * Default Gson throws on NaN or Infinity doubles; serializeSpecialFloatingPointValues writes
     * them as the bare tokens instead.
     */
    public static Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    public static Gson gsonNoHtmlEscape = new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping().create();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(String jsonString, Class<T> classOfT) {
        // Gson returns null for null input instead of throwing; malformed JSON throws
        // JsonSyntaxException to the caller.
        return gson.fromJson(jsonString, classOfT);
    }

    public static <T> T fromJsonSafe(String jsonString, Class<T> classOfT) {
        T res = null;
        try {
            res = fromJson(jsonString, classOfT);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return res;
    }

    public static <T> T fromJsonType(String jsonString, Type type) {
        return gson.fromJson(jsonString, type);
    }
    public static <T> T fromJsonSafeType(String jsonString, Type type) {
        T res = null;
        try {
            res = fromJsonType(jsonString, type);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return res;
    }

    public static <T> T fromJsonObject(JSONObject jsonObject, Class<T> classOfT) {
        // The JSONObject is turned into text and then parsed again by Gson. A null jsonObject
        // throws NullPointerException here.
        String jsonString = jsonObject.toString();
        return fromJson(jsonString, classOfT);
    }

    /**
     * Json解析指定key对应的内容，失败时返回null
     *
     * @param jsonString
     * @param key
     * @param classOfT
     * @return
     */
    public static <T> T fromJsonKey(String jsonString, String key, Class<T> classOfT) {
        T res = null;
        try {
            // getJsonString yields an empty string for malformed outer JSON or a missing key, so
            // those cases reach Gson as empty input.
            res = fromJson(getJsonString(jsonString, key), classOfT);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        return res;
    }
    /**
     * toJson兼容方法
     *
     * @param object
     * @return
     */
    @Deprecated
    public static String toJsonCompat(Object object) {
        if (null == object) {
            return null;
        }
        return getGson().toJson(object);
    }

    /**
     * toJson兼容方法，disableHtmlEscaping为true时表示关闭html转义
     *
     * @param object
     * @return
     */
    public static String toJsonOption(Object object, boolean disableHtmlEscaping) {
        // When escaping is kept, null handling and serialization go through toJsonCompat with the
        // escaping gson.
        if (disableHtmlEscaping) {
            if (null == object) {
                return null;
            }
            return gsonNoHtmlEscape.toJson(object);
        }
        return GsonUtils.toJsonCompat(object);
    }

    /**
     * toJson兼容方法
     *
     * @param object
     * @return
     */
    @Deprecated
    public static String toJsonLegacy(Object object) {
        return toJsonCompat(object);
    }

    /**
     * toJson兼容方法，disableHtmlEscaping为true时表示关闭html转义
     *
     * @param object
     * @return
     */
    public static String toJsonWithFlag(Object object, boolean disableHtmlEscaping) {
        return toJsonOption(object, disableHtmlEscaping);
    }    /**
     * 获取指定json字符串指定key对应的内容
     *
     * @param jsonString Json字符串
     * @param key        Key
     * @return 指定key对应的内容
     */
    public static String getJsonString(String jsonString, String key) {
        try {
            // optString returns a non-string value, such as a nested object or a number, as its
            // JSON text. This lets fromJsonKey parse a nested object into classOfT.
            return new JSONObject(jsonString).optString(key);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
        // Reached only when parsing the outer JSON throws, for example on malformed input.
        return "";
    }
    
}
