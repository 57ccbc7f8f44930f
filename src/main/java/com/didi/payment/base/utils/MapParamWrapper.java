/*
 * Wraps a possibly null raw Map and reads typed values by key, converting Numbers and numeric
 * Strings. On missing or unconvertible values it falls back to the caller's default. getInt builds
 * on getLong, and every getter goes through getValue, which tolerates a null map.
 */
package com.didi.payment.base.utils;

import java.util.Map;

/**
 * 自定义一个中间层
 * 方便调用访问map，防止空指针以及类型出错导致异常
 */
public class MapParamWrapper {

    public Map map;

    public MapParamWrapper(Map map) {
        this.map = map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public boolean hasValue(String key) {
        // A key mapped to null counts as absent.
        return map != null && map.get(key) != null;
    }

    /**
     * 获取value
     *
     * @param key
     * @param defaultValue
     */
    public double getDouble(String key, double defaultValue) {
        Object value = getValue(key);
        if (value == null) {
            return defaultValue;
        }

        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }

        if (value instanceof String) {
            String stringValue = (String) value;
            try {
                // Strings such as "1e3" parse to 1000.0; unparseable text falls through to
                // defaultValue.
                return Double.parseDouble(stringValue);
            } catch (NumberFormatException e) {
                // IGNORE
            }
        }

        return defaultValue;

    }

    /**
     * 获取int value
     * 注意：有精度丢失
     *
     * @param key
     * @param defaultValue
     */
    public int getInt(String key, int defaultValue) {
        // The narrowing cast keeps only the low 32 bits, so 4294967297L becomes 1.
        return (int) getLong(key, defaultValue);
    }

    /**
     * 获取long value
     *
     * @param key
     * @param defaultValue
     */
    public long getLong(String key, long defaultValue) {
        Object value = getValue(key);
        if (value == null) {
            return defaultValue;
        }

        if (value instanceof Number) {
            return ((Number) value).longValue();
        }

        if (value instanceof String) {
            String stringValue = (String) value;
            try {
                // Strings are parsed as double and truncated toward zero, so "-2.7" gives -2 and
                // "3.9" gives 3.
                return (long) Double.parseDouble(stringValue);
            } catch (NumberFormatException e) {
                //ignore
            }
        }

        return defaultValue;
    }

    /**
     * 获取value
     *
     * @param key
     */
    public Map getNestedMap(String key) {
        Object value = getValue(key);
        // Also returns null when the key is missing, since null is not an instance of Map.
        if (!(value instanceof Map)) {
            return null;
        }

        return (Map) value;
    }

    public Object getValue(String key) {
        if (map == null) {
            return null;
        }

        return map.get(key);
    }

    public Map getMap() {
        return map;
    }

    public String getString(String key, String defaultValue) {
        Object value = getValue(key);
        if (value == null) {
            return defaultValue;
        }

        // Non-string values are converted with toString, so Integer 5 becomes "5".
        return value.toString();
    }


}
