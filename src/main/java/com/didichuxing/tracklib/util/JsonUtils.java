/*
 * Serializes objects with one shared Gson instance, which is thread-safe and reused by every call.
 */
package com.didichuxing.tracklib.util;

import com.google.gson.Gson;

public class JsonUtils {


    private static Gson SGSON = new Gson();

    private JsonUtils() {

    }

    public static String toJson(Object o) {
        return SGSON.toJson(o);
    }
}
