package com.didi.hummerx.internal.views;

/**
 * Reads a value that script passed to a component method, whatever its JS type.
 */
public class HummerObject {

    /**
     * A boolean as it is, a number as true unless 0, the strings "true" and "false" (any case) as
     * that value; anything else, null included, gives the fallback.
     */
    public static boolean getBoolean(Object value, boolean fallback) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return fallback;
    }
}
