package com.didichuxing.foundation.io;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes maps, collections, arrays, beans' JSON types and plain values as JSON text.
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
}
