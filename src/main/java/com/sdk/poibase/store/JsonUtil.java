/*
 * Wraps one shared default Gson instance for the store classes and turns conversion failures into
 * null results after printing the stack trace. fromJson calls fromJsonWithLog without a log
 * message. fromJsonList parses a JSON array element by element into the requested class.
 */
package com.sdk.poibase.store;

import android.text.TextUtils;

import com.didi.sdk.log.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtil {

    public static final String TAG = "JsonUtil";

    public static final Gson gson = new GsonBuilder().create();


    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return gson.toJson(object);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public static <T> ArrayList<T> fromJsonList(String jsonStr, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Only primitive classes such as int.class take this branch; for any other class, each
        // array element must be a JSON object. Unlike fromJson, parse errors here are not caught
        // and reach the caller.
        if (clazz.isPrimitive()) {
            Type type = new TypeToken<ArrayList<JsonPrimitive>>() {
            }.getType();
            ArrayList<JsonPrimitive> jsonArray = gson.fromJson(jsonStr, type);
            for (JsonPrimitive element : jsonArray) {
                list.add(gson.fromJson(element, clazz));
            }
        } else {
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonArray = gson.fromJson(jsonStr, type);
            for (JsonObject element : jsonArray) {
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }

    public static <T> T fromJson(String jsonStr, Class<T> clazz) {
        return fromJsonWithLog(null, jsonStr, clazz);
    }

    public static <T> T fromJsonWithLog(String log, String jsonStr, Class<T> clazz) {
        // The optional log text is written at debug level before any parsing.
        if (!TextUtils.isEmpty(log)) {
            Logger.d(TAG, log);
        }
        // Null or empty JSON returns null before Gson is called, and so does a null target class.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        if (clazz == null) {
            return null;
        }
        try {
            return gson.fromJson(jsonStr, clazz);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }
}
