/*
 * Converts between org.json trees and plain Maps and Lists. toMap and toList turn parsed JSON into
 * Java collections, toJsonObject and toJsonArray go the other way, and Record.toJson calls
 * toJsonString. Both directions keep only strings, the four boxed number types and nested
 * containers. Any other value, such as a Boolean, JSONObject.NULL or a byte array, is dropped
 * without error.
 */
package com.didichuxing.afanty.common.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * The result can be shorter than the array: unsupported elements and elements whose get throws
     * are skipped, so positions are not kept.
     */
    public static List<Object> toList(JSONArray jsonArray) {
        List<Object> list = new LinkedList<>();
        final int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                Object obj = jsonArray.get(i);
                if (obj instanceof String) {
                    list.add(obj);
                } else if (obj instanceof Integer) {
                    list.add(obj);
                } else if (obj instanceof Long) {
                    list.add(obj);
                } else if (obj instanceof Float) {
                    list.add(obj);
                } else if (obj instanceof Double) {
                    list.add(obj);
                } else if (obj instanceof JSONObject) {
                    list.add(toMap((JSONObject) obj));
                } else if (obj instanceof JSONArray) {
                    list.add(toList((JSONArray) obj));
                }
            } catch (Exception ignore) {
            }
        }
        return list;
    }

    public static Map<String, Object> toMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        // A failing get or an unsupported value drops only that key; the rest of the object is
        // still read.
        for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
            try {
                String key = it.next();
                Object obj = jsonObject.get(key);
                if (obj instanceof String) {
                    map.put(key, obj);
                } else if (obj instanceof Integer) {
                    map.put(key, obj);
                } else if (obj instanceof Long) {
                    map.put(key, obj);
                } else if (obj instanceof Float) {
                    map.put(key, obj);
                } else if (obj instanceof Double) {
                    map.put(key, obj);
                } else if (obj instanceof JSONObject) {
                    map.put(key, toMap((JSONObject) obj));
                } else if (obj instanceof JSONArray) {
                    map.put(key, toList((JSONArray) obj));
                }
            } catch (Exception ignore) {
            }
        }
        return map;
    }

    /**
     * Has no try, unlike toList, toMap and toJsonObject, so an exception from a nested conversion
     * propagates to the caller.
     */
    public static JSONArray toJsonArray(List<Object> list) {
        JSONArray array = new JSONArray();
        for (Object o : list) {
            if (o instanceof String) {
                array.put(o);
            } else if (o instanceof Integer) {
                array.put(o);
            } else if (o instanceof Long) {
                array.put(o);
            } else if (o instanceof Float) {
                array.put(o);
            } else if (o instanceof Double) {
                array.put(o);
            } else if (o instanceof Map) {
                array.put(toJsonObject((Map<String, Object>) o));
            } else if (o instanceof List) {
                array.put(toJsonArray((List<Object>) o));
            }
        }
        return array;
    }

    public static JSONObject toJsonObject(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        // Values are read through get, so a null value falls through every branch and is left out.
        for (String key : map.keySet()) {
            try {
                Object obj = map.get(key);
                // JSONObject.put throws JSONException for a NaN or infinite Double, and the catch
                // then drops that key; for example, a map holding 0.0/0.0 yields JSON without it.
                if (obj instanceof String) {
                    jsonObject.put(key, obj);
                } else if (obj instanceof Integer) {
                    jsonObject.put(key, obj);
                } else if (obj instanceof Long) {
                    jsonObject.put(key, obj);
                } else if (obj instanceof Float) {
                    jsonObject.put(key, obj);
                } else if (obj instanceof Double) {
                    jsonObject.put(key, obj);
                } else if (obj instanceof Map) {
                    jsonObject.put(key, toJsonObject((Map<String, Object>) obj));
                } else if (obj instanceof List) {
                    jsonObject.put(key, toJsonArray((List<Object>) obj));
                }
            } catch (Exception ignore) {
            }
        }
        return jsonObject;
    }

    public static String toJsonString(Map<String, Object> map) {
        // A null map gives an empty string rather than {}, and any Throwable during conversion
        // also gives an empty string.
        if (map == null) {
            return "";
        }
        if (map.size() == 0) {
            return "{}";
        }
        try {
            return toJsonObject(map).toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
