/*
 * Reads typed values out of a loosely typed map, such as one handed over from script code, without
 * throwing. Every getter goes through getValue, which yields null for a null map or a missing key.
 * Each typed getter then converts numbers, numeric strings or JSON strings, and falls back to the
 * caller's default when the value is absent or can't be converted. The map is held by reference
 * rather than copied, so changes its owner makes show up in later lookups.
 */
package com.valrelin.adapter.psnger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MapParamWrapper {
    public Map<String, Object> params;

    public MapParamWrapper(Map params) {
        this.params = params;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    /**
     * A key mapped to null counts as absent, which matches getValue returning null.
     */
    public boolean hasKey(String key) {
        return params != null && this.params.get(key) != null;
    }

    /**
     * Any non-null value is turned into text with toString, so the number 5 comes back as "5".
     */
    public String optString(String key, String defaultValue) {
        Object result = getValue(key);
        if (result != null) {
            return result.toString();
        } else {
            return defaultValue;
        }
    }

    public double optDouble(String key, double defaultValue) {
        Object result = getValue(key);
        if (result == null) {
            return defaultValue;
        }

        if (result instanceof Number) {
            return ((Number) result).doubleValue();
        } else if (result instanceof String) {
            // Starts from the default so that an unparseable string such as "abc" quietly yields
            // it.
            double newResult = defaultValue;
            try {
                String resultStr = (String) result;
                newResult = Double.parseDouble(resultStr);
            } catch (NumberFormatException e) {
            }
            return newResult;
        } else {
            return defaultValue;
        }
    }

    /**
     * A string value is parsed as a JSON object into a new HashMap, and a Map value is returned as
     * it stands. Anything else, a parse failure, or an empty object such as "{}" yields null.
     */
    public Map optMap(String key) {
        Object object = getValue(key);
        Map t = null;
        if (object instanceof String) {
            String value = (String) object;
            try {
                JSONObject jsonObject = new JSONObject(value);
                Map<String, Object> dataMap = new HashMap<>();
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String skey = (String) iterator.next();
                    dataMap.put(skey, jsonObject.get(skey));
                }

                // An empty parsed object falls through, and since a String is not a Map the method
                // then returns null.
                if (dataMap.size() != 0) {
                    return dataMap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (object instanceof Map) {
            t = (Map) object;
        }

        return t;
    }

    /**
     * Narrows the long result, so values outside the int range wrap: 4294967297 becomes 1.
     */
    public int optInt(String key, int defaultValue) {
        return (int) optLong(key, defaultValue);
    }

    public long optLong(String key, long defaultValue) {
        Object result = getValue(key);
        if (result == null) {
            return defaultValue;
        }

        // Fractions are dropped toward zero, so 3.9 gives 3.
        if (result instanceof Number) {
            return ((Number) result).longValue();
        } else if (result instanceof String) {
            long newResult = defaultValue;
            try {
                String resultStr = (String) result;
                // Parsing as a double lets strings like "3.9" or "1e3" be read, giving 3 and 1000.
                newResult = (long) Double.parseDouble(resultStr);
            } catch (NumberFormatException e) {
            }
            return newResult;
        } else {
            return defaultValue;
        }
    }

    /**
     * Single lookup point for all getters; a null map and a missing key both give null.
     */
    public Object getValue(String key) {
        return params == null ? null : params.get(key);
    }
}
