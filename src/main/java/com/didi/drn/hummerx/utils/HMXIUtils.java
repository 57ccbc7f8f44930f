/*
 * Static helpers that deliver results and HummerxError objects to ICallback listeners, either
 * inline or on the UI thread, and that convert Java values into React Native bridge types. Every
 * callback helper does nothing when the callback is null.
 */
package com.didi.drn.hummerx.utils;

import android.os.Bundle;

import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import java.util.List;
import java.util.Map;

public class HMXIUtils {

    /**
     * Passes the results as the callback's argument list. With no results, the callback is still
     * called, with an empty array.
     */
    public static void invokeCallback(ICallback callback, Object... results) {
        if (callback != null) {
            callback.call(results);
        }
    }

    /**
     * The error is passed as a single HummerxError object, not as a map; a caller that needs a
     * bridge map has to call toMap itself.
     */
    public static void errorCallback(ICallback callback, int code, String message) {
        invokeCallback(callback, new HummerxError(code, message));
    }

    public static void errorCallbackWithSub(ICallback callback, int code, String message, int subCode) {
        invokeCallback(callback, new HummerxError(code, message, subCode));
    }

    /**
     * Works like errorCallback but goes through callOnUiThread, so when called off the UI thread
     * the callback runs later.
     */
    public static void uiErrorCallback(final ICallback callback, int code, String message) {
        callOnUiThread(callback, new HummerxError(code, message));
    }

    public static void uiErrorCallbackWithSub(final ICallback callback, int code, String message, int subCode) {
        callOnUiThread(callback, new HummerxError(code, message, subCode));
    }

    /**
     * Runs the callback inline when UIThreadUtil.isOnUiThread() holds. Otherwise it posts through
     * UIThreadUtil.h and the callback runs later. A null callback is ignored.
     */
    public static void callOnUiThread(final ICallback callback, final Object... args) {
        if (callback == null) {
            return;
        }
        if (UIThreadUtil.isOnUiThread()) {
            callback.call(args);
        } else {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.call(args);
                }
            });
        }
    }

    /**
     * Widens Float, Long, Byte and Short to Double, so 5L becomes 5.0 while 5 stays an Integer.
     * Integer, Double, Boolean, String and any other unmatched type come back unchanged. Arrays,
     * Lists, Maps, Bundles and the JavaOnly collections become native arrays or maps. Map keys are
     * assumed to be Strings through an unchecked cast.
     */
    public static Object toNativeValue(Object value) {
        if (value == null) {
            return null;
        }
        if ((value instanceof Float) || (value instanceof Long) || (value instanceof Byte) || (value instanceof Short)) {

            return ((Number) value).doubleValue();
        } else if (value.getClass().isArray()) {

            return Arguments.makeNativeArray(value);
        } else if (value instanceof List) {

            return Arguments.makeNativeArray((List<Object>) value);
        } else if (value instanceof Map) {

            return Arguments.makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof Bundle) {

            return Arguments.makeNativeMap((Bundle) value);
        } else if (value instanceof JavaOnlyMap) {

            return Arguments.makeNativeMap(((JavaOnlyMap) value).toHashMap());
        } else if (value instanceof JavaOnlyArray) {

            return Arguments.makeNativeArray(((JavaOnlyArray) value).toArrayList());
        }

        return value;
    }

    public static HummerxError createError(int err, String errMsg){
       return new HummerxError(err, errMsg);
    }

    public static HummerxError createErrorWithSub(int err, String errMsg, int errSub){
        return new HummerxError(err, errMsg, errSub);
    }

}
