/*
 * Wraps one shared Gson instance so that parse and serialize failures come back as null or false
 * instead of exceptions.
 */
package com.didi.payment.hummer.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {

    public static Gson gson = new GsonBuilder().create();

    public static <T> T fromJson(String json, final Type type) {
        try {
            // Any exception, such as malformed JSON or a type mismatch, becomes null, so callers
            // cannot tell a failure from a JSON null.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static boolean isValidJson(String json) {
        try {
            // Valid only when parsing succeeds and yields a non-null object; input that parses to
            // null counts as invalid.
            Object obj = gson.fromJson(json, Object.class);
            if (obj != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }
}
