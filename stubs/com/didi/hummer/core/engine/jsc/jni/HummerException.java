package com.didi.hummer.core.engine.jsc.jni;

import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.exception.ExceptionCallback;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the JS engine's exception reporting (the engine is a native library that can't be
 * had here): each script context may have one callback, which nativeException hands the script
 * errors of that context to. The stand-in engine runs no script, so only its own callers report.
 */
public class HummerException {

    private static final Map<JSContext, ExceptionCallback> CALLBACKS = new WeakHashMap<>();

    public static synchronized void addJSContextExceptionCallback(JSContext context, ExceptionCallback callback) {
        CALLBACKS.put(context, callback);
    }

    public static synchronized void removeJSContextExceptionCallback(JSContext context) {
        CALLBACKS.remove(context);
    }

    public static void nativeException(JSContext context, String message, String stack) {
        ExceptionCallback callback;
        synchronized (HummerException.class) {
            callback = CALLBACKS.get(context);
        }
        if (callback != null) {
            callback.a(new RuntimeException(stack == null ? message : message + "\n" + stack));
        }
    }
}
