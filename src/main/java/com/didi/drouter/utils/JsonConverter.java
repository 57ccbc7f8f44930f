/*
 * Sends JSON conversion through one static, replaceable converter, which is created lazily as the
 * Gson-backed default the first time either conversion runs.
 */
package com.didi.drouter.utils;

import com.google.gson.Gson;

/**
 * To implement it to customize the conversion of Json, choose gson by default
 */
public class JsonConverter {

    public static IConvert converter;

    public static void ensureConverter() {
        if (converter == null) {
            converter = new InnerConvert();
        }
    }

    /**
     * Passing null here brings back the Gson default at the next conversion, because
     * ensureConverter creates it again.
     */
    public static void setConverter(IConvert jsonConverter) {
        JsonConverter.converter = jsonConverter;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        ensureConverter();
        T object = null;
        // A type whose name contains the platform-internal package prefix is never converted, so
        // it yields null and logs the error below.
        if (type != null && !type.getName().contains("com.android.internal")) {
            object = converter.fromJson(json, type);
        }
        // A null result is only logged and callers still receive null; the type may have been
        // skipped or the converter may have returned null.
        if (object == null) {
            RouterLogger.getLogger().error("Json %s convert to object \"%s\" error",
                    json, type != null ? type.getSimpleName() : null);
        }
        return object;
    }

    public static String toJson(Object object) {
        ensureConverter();
        return converter.toJson(object);
    }

    public static class InnerConvert implements IConvert {

        public final Gson gson = new Gson();

        private InnerConvert() {}

        @Override
        public String toJson(Object object) {
            return gson.toJson(object);
        }

        @Override
        public <T> T fromJson(String json, Class<T> type) {
            return gson.fromJson(json, type);
        }

    }

    public interface IConvert {

        String toJson(Object object);

        <T> T fromJson(String json, Class<T> type);
    }

}
