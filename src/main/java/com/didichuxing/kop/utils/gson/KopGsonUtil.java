/*
 * Holds one shared Gson instance for this module and wraps its calls so that failures turn into
 * null or false instead of exceptions. Map, List and ResponseBean.DefaultData go through one
 * CustomizedObjectTypeAdapter, and GsonTypeAdapterFactory turns other failing values into null.
 * The static fields are public and not final, so reassigning them changes behavior for every
 * caller.
 */
package com.didichuxing.kop.utils.gson;

import com.didichuxing.kop.ResponseBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class KopGsonUtil {
    public static CustomizedObjectTypeAdapter objectTypeAdapter = new CustomizedObjectTypeAdapter();
    /**
     * Raw and parameterized Map and List types are registered separately because Gson matches a
     * registered type exactly. Gson consults later registrations first, so the factory wraps the
     * Map and List adapters registered above it, while the DefaultData adapters registered after
     * it are picked before it.
     */
    public static Gson gson = new GsonBuilder().registerTypeAdapter(Map.class, objectTypeAdapter)
            .registerTypeAdapter(List.class, objectTypeAdapter)
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), objectTypeAdapter)
            .registerTypeAdapter(new TypeToken<List<Object>>() {
            }.getType(), objectTypeAdapter)
            .registerTypeAdapterFactory(new GsonTypeAdapterFactory())
            .registerTypeAdapter(ResponseBean.DefaultData.class, objectTypeAdapter)
            .registerTypeAdapter(new TypeToken<ResponseBean.DefaultData>() {
            }.getType(), objectTypeAdapter).create();

    /**
     * 安全的反序列化
     */
    public static <T> T fromJson(String body, Type type) {
        // Any exception yields null, which Gson also returns for empty input, so callers cannot
        // tell a parse failure from an empty body.
        try {
            return gson.fromJson(body, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static Gson getGson() {
        return gson;
    }

    public static boolean isJsonArray2(String json) {
        try {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            return parser.parse(json).isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isJsonObject2(String json) {
        try {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            return parser.parse(json).isJsonObject();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isJsonPrimitive2(String json) {
        try {
            JsonParser parser = new JsonParser();  //创建JSON解析器
            return parser.parse(json).isJsonPrimitive();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isParsable(String content) {
        boolean result = false;
        try {
            // Empty input parses to null and so reports false, the same result as input that
            // throws.
            if (gson.fromJson(content, Object.class) != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return result;
    }

    public static String toJsonString(Object data) {
        try {
            return gson.toJson(data);
        } catch (Exception e) {
            return null;
        }
    }
}
