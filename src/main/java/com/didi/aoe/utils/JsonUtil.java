/*
 * Wraps Gson to turn objects into JSON and back. Null input gives null, and so does any exception
 * Gson throws, after its message is logged.
 */
package com.didi.aoe.utils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.google.gson.Gson;

public class JsonUtil {
    public static final Logger LOGGER = LoggerFactory.getLogger("JsonUtil");

    public static String toJson2(Object obj) {
        if (obj == null) {
            return null;
        }

        String json = null;
        try {
            Gson gson =new Gson();
            json = gson.toJson(obj);

        } catch (Exception e) {
            LOGGER.error("JsonUtil", e.getMessage());
        }
        return json;
    }

    /**
     * Callers cannot tell missing text from a failed parse, since both return null.
     */
    public static <T> T fromJson2(String text, Class<T> cls) {
        if (text == null)
            return null;
        try {
            Gson gson =new Gson();
            return gson.fromJson(text,cls);

        } catch (Exception e) {
            LOGGER.error("JsonUtil", e.getMessage());
            return null;
        }

    }
}
