package com.didichuxing.foundation.io;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Writes maps, collections, arrays, beans' JSON types and plain values as JSON text, and reads
 * JSON text back.
 */
public final class JSON {

    private JSON() {
    }

    public static String stringify(Object object) throws JSONException {
        if (object == null) {
            return "null";
        }
        Object wrapped = JSONObject.wrap(object);
        if (wrapped == null) {
            throw new JSONException("not a JSON value: " + object.getClass().getName());
        }
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return wrapped.toString();
    }

    /**
     * The value JSON text holds: a JSONObject, a JSONArray, a string, a number, a boolean or
     * {@link JSONObject#NULL}. Text that isn't one JSON value is an error.
     */
    public static Object parse(String text) throws JSONException {
        JSONTokener tokener = new JSONTokener(text);
        Object value = tokener.nextValue();
        if (tokener.nextClean() != 0 || (value instanceof String && !text.trim().startsWith("\""))) {
            throw new JSONException("not JSON text: " + text);
        }
        return value;
    }
}
