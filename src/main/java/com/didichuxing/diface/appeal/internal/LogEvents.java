/*
 * Static logging entry point. Every helper passes through logEventWithExtras, which forwards to
 * one process-wide ILogInterface, or drops the event silently when none is set. logOpen and
 * logClose bracket a session. logClose also clears the logger, so it must be set again before a
 * later session logs anything.
 */
package com.didichuxing.diface.appeal.internal;

import com.didichuxing.diface.appeal.ILogInterface;

import java.util.HashMap;

/**
 * 日志埋点入口
 * 接入方可通过 {@link #setLogger}提供日志服务
 */
public class LogEvents {
    private static final String EVENT_OPEN = "1000";
    private static final String EVENT_CLOSE = "1001";

    public static final String EVENT_62 = "62";
    public static final String EVENT_63 = "63";
    public static final String EVENT_64 = "64";
    public static final String EVENT_65 = "65";
    public static final String EVENT_66 = "66";
    public static final String EVENT_67 = "67";
    public static final String EVENT_68 = "68";

    /**
     * Shared by all callers; setLogger replaces it and logClose sets it back to null.
     */
    private static ILogInterface logger;

    public static void logEvent(String eventName) {
        logEventWithExtras(eventName, null, null);
    }

    public static void logEventWithParams(String eventName, HashMap<String, Object> params) {
        logEventWithExtras(eventName, params, null);
    }

    public static void logEventWithExtras(String eventName, HashMap<String, Object> params,
                                          HashMap<String, Object> extras) {
        // The field is read once into a local, so a setLogger(null) between the check and the call
        // cannot cause a null dereference.
        ILogInterface logger = LogEvents.logger;
        if (logger != null) {
            logger.logEvent(eventName, params, extras);
        }
    }

    public static void logOpen() {
        logEvent(EVENT_OPEN);
    }

    public static void logEventWithCode(String eventName, int code) {
        HashMap<String, Object> params = new HashMap<>();
        // The int is boxed under the key "code"; extras stay null.
        params.put("code", code);
        logEventWithParams(eventName, params);
    }

    public static void logClose() {
        logEvent(EVENT_CLOSE);
        // Cleared only after the close event is sent, so the close itself still reaches the
        // logger.
        setLogger(null);
    }

    public static void setLogger(ILogInterface logger) {
        LogEvents.logger = logger;
    }
}
