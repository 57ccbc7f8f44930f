/*
 * Converts Lists and Maps into org.json arrays and objects, the two methods calling each other so
 * nested Lists and Maps are walked to any depth. Strings, the four numeric wrapper types and
 * Booleans are copied; any other value, null included, is logged through SpeechLogger and left
 * out.
 */
package com.weltetor.didispeech.framework.utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * List convert to JSONArray
     */
    public static <T> JSONArray listToJsonArray(List<T> list) {
        JSONArray jsonArray = new JSONArray();

        // The list must not be null, since iterating it is unguarded; skipped elements make the
        // array shorter, so its indexes can shift against the list.
        for (Object object : list) {
            if (object instanceof String) {
                jsonArray.put((String) object);
            } else if (object instanceof Integer) {
                jsonArray.put((Integer) object);
            } else if (object instanceof Long) {
                jsonArray.put((Long) object);
            } else if (object instanceof Float) {
                jsonArray.put((Float) object);
            } else if (object instanceof Double) {
                jsonArray.put((Double) object);
            } else if (object instanceof Map) {
                jsonArray.put(mapToJsonObject((Map) object));
            } else if (object instanceof List) {
                jsonArray.put(listToJsonArray((List) object));
            } else if (object instanceof Boolean) {
                // Booleans in a list become 1 or 0, whereas mapToJsonObject keeps them as JSON
                // true or false.
                jsonArray.put(((Boolean) object) ? 1 : 0);
            } else {
                SpeechLogger.error("list2Ja: Unexpected value type:" + object + ".");
            }
        }

        return jsonArray;
    }

    /**
     * Map convert to JSONObject
     */
    public static JSONObject mapToJsonObject(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();

        // A null map yields an empty object rather than an error.
        if (map == null) {
            return jsonObject;
        }

        // The try encloses the whole loop, so a JSONException from any put ends the conversion and
        // the entries added before it are returned.
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                String key = entry.getKey();
                if (value instanceof String) {
                    jsonObject.put(key, (String) value);
                } else if (value instanceof Integer) {
                    jsonObject.put(key, (Integer) value);
                } else if (value instanceof Long) {
                    jsonObject.put(key, (Long) value);
                } else if (value instanceof Float) {
                    jsonObject.put(key, (Float) value);
                } else if (value instanceof Double) {
                    jsonObject.put(key, (Double) value);
                } else if (value instanceof Map) {
                    jsonObject.put(key, mapToJsonObject((Map) value));
                } else if (value instanceof List) {
                    jsonObject.put(key, listToJsonArray((List) value));
                } else if (value instanceof Boolean) {
                    jsonObject.put(key, (Boolean) value);
                } else {
                    SpeechLogger.error("map2Jo: Unexpected value type:" + value + " of key:" + key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
