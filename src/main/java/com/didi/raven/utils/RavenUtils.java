/*
 * Wraps one shared Gson instance to convert maps, lists and objects to and from JSON. It adds
 * UTF-8 URL encoding on top of that output and turns throwables into printable strings.
 */
package com.didi.raven.utils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RavenUtils {

    public static final Gson GSON = new Gson();

    public static String stackTraceToString(StackTraceElement[] ste) {
        StringBuffer sb = new StringBuffer();
        for (StackTraceElement stackTraceElement : ste) {
            sb.append(stackTraceElement).append("\n");
        }
        return sb.toString();
    }

    public static String[] describeThrowable(@NonNull Throwable e) {
        // Returns exactly three strings: toString, the localized message (which can be null), and
        // every stack frame, each followed by a newline.
        return new String[]{e.toString(), e.getLocalizedMessage(), stackTraceToString(e.getStackTrace())};
    }

    public static Map<String, Object> parseMap(String json) {
        // Gson parses JSON numbers in an untyped map as Double, so {"n":1} yields 1.0. Malformed
        // JSON throws here, unlike in parseList.
        return GSON.fromJson(json, Map.class);
    }

    public static String toJsonList(List<Map<String, Object>> json) {
        return GSON.toJson(json);
    }

    public static String toJsonMap(Map<String, Object> json) {
        return GSON.toJson(json);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toEncodedJson(Object object) throws UnsupportedEncodingException {
        // Converts to JSON first, then URL-encodes, so {"a":1} becomes %7B%22a%22%3A1%7D.
        return urlEncode(toJson(object));
    }

    public static void replaceNullValues(Map map) {
        if (map != null) {
            Set<Map.Entry<String, Object>> entrySet = map.entrySet();
            Iterator iterator = entrySet.iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    // Only keys already present are overwritten, so the map's size stays the same;
                    // {"a":null,"b":1} becomes {"a":"","b":1}.
                    map.put(key, "");
                }
            }
        }
    }

    public static List<Map<String, Object>> parseList(String json) {
        try {
            // Any parse exception is swallowed and the empty list below is returned instead.
            return GSON.fromJson(json, List.class);
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    public static String urlEncode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    public static String urlEncodeWithCharset(String text, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, charset);
    }
}
