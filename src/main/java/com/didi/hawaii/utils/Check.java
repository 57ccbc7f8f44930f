package com.didi.hawaii.utils;

import com.didi.hawaii.log.HWLog;

/**
 * Check points of the navigation flow (engine callbacks, route requests, map drawing): each one
 * is written to the hawaii log under the tag "Check", so that a run can be followed point by
 * point; report writes a fault as an error line.
 */
public final class Check {

    private static final String TAG = "Check";

    private Check() {
    }

    /** A point of the flow was reached. */
    public static void mark(String point) {
        HWLog.log(TAG, "mark " + point);
    }

    /** A point of the flow was reached with the events value it carries. */
    public static void markWithEvents(String point, CheckEvents events) {
        HWLog.log(TAG, "mark " + point + " events=" + events);
    }

    public static void markSuccess(String point) {
        HWLog.log(TAG, "success " + point);
    }

    public static void markFail(String point) {
        HWLog.log(TAG, "fail " + point);
    }

    public static void trace(String point) {
        HWLog.log(TAG, "trace " + point);
    }

    public static void trace(String point, String value) {
        traceValue(point, value);
    }

    public static void traceValue(String point, String value) {
        HWLog.log(TAG, "trace " + point + " = " + value);
    }

    public static void record(String point, String value) {
        HWLog.log(TAG, "record " + point + " = " + value);
    }

    public static void report(String fault) {
        HWLog.logError(1, TAG, "report " + fault);
    }
}
