/*
 * Converts between plain Java values and React Native maps by wrapping a single value under the
 * key value. toWritableMap and putValue produce the wrapper, and toJavaObject reads the same key
 * back. The memory adapter and the notify-center bridge use this pair to move values across.
 */
package com.didi.alvilix.driver.drn;

import com.didi.drn.util.ConversionUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

public class DRNValueUtils {

    public static final String VALUE_KEY = "value";

    /**
     * Null gives null, not a wrapper; e.g. 5 becomes a map whose value entry is the int 5.
     */
    public static WritableMap toWritableMap(Object value) {
        if (value == null) {
            return null;
        }
        WritableMap writableMap = Arguments.createMap();
        putValue(writableMap, VALUE_KEY, value);
        return writableMap;
    }

    public static void putValue(WritableMap writableMap, String key, Object value) {
        if (writableMap == null) {
            return;
        }
        // Checked in order; a Float is widened to double, e.g. 1.5f is stored as 1.5, and an
        // unlisted type such as Short or Character is stored as null.
        if (value instanceof Boolean) {
            writableMap.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            writableMap.putString(key, (String) value);
        } else if (value instanceof Integer) {
            writableMap.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            writableMap.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            writableMap.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            writableMap.putDouble(key, (Float) value);
        } else if (value instanceof Map) {
            writableMap.putMap(key, Arguments.makeNativeMap((Map) value));
        } else if (value instanceof List) {
            writableMap.putArray(key, Arguments.makeNativeArray((List) value));
        } else if (value != null && value.getClass().isArray()) {
            writableMap.putArray(key, Arguments.makeNativeArray(value));
        } else {
            writableMap.putNull(key);
        }
    }

    /**
     * Returns null for a null map, a null conversion result or a missing value key.
     */
    public static Object toJavaObject(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Map<String, Object> toHashMap = ConversionUtil.toMap(map);
        if (toHashMap == null) {
            return null;
        }
        return toHashMap.get(VALUE_KEY);
    }
}
