package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters of the face risk gateway, built from a request's JSON, and the delivery of
 * its answer: code 1 when the call failed, 2 when the server gave no result.
 */
public class HttpParamUtils {

    /** The gateway's interface version, sent in the URL of every call. */
    public static final String API_VERSION = "1.0.0";

    /**
     * The URL parameters of a gateway call: the interface version only, so that the request's own
     * fields travel in the body, where they may be encrypted.
     */
    public static Map<String, Object> buildQueryParams(String json) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiVersion", API_VERSION);
        return params;
    }

    /**
     * The body fields of a gateway call: each top-level field of the JSON object, a text or number
     * as its text and a nested object or array as its JSON; null when the JSON is no object.
     */
    public static Map<String, Object> buildBodyParams(String json) {
        JsonObject object;
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                return null;
            }
            object = element.getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        Map<String, Object> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> field : object.entrySet()) {
            JsonElement value = field.getValue();
            if (value.isJsonPrimitive()) {
                params.put(field.getKey(), value.getAsString());
            } else if (!value.isJsonNull()) {
                params.put(field.getKey(), value.toString());
            }
        }
        return params;
    }

    public static <T> void handleSuccess(AbsHttpCallback<T> callback, T result) {
        if (result == null) {
            callback.onFailed(2, "server error");
        } else {
            callback.onSuccess(result);
        }
    }

    public static <T> void handleFailure(AbsHttpCallback<T> callback, IOException e) {
        callback.onFailed(1, e == null ? null : e.getMessage());
    }
}
