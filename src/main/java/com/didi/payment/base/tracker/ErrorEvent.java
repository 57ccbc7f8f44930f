package com.didi.payment.base.tracker;

import android.util.Log;

/**
 * An error event: the error's name (see {@link ErrorName}) as event name, with where it happened
 * and its message.
 */
public class ErrorEvent extends Event {

    public ErrorEvent(String eventName, String path, String errmsg) {
        super(eventName);
        addParam("path", path);
        addParam("errmsg", errmsg);
    }

    /** Adds the exception's stack trace to the report. */
    public ErrorEvent setException(Throwable e) {
        addParam("exception", Log.getStackTraceString(e));
        return this;
    }

    /** How severe the error is (0 is the most severe). */
    public ErrorEvent setLevel(int level) {
        addParam("level", level);
        return this;
    }

    /** The module of the caller that reports the error. */
    public ErrorEvent withModule(String module) {
        addParam("module", module);
        return this;
    }

    /** The kind of error, as the caller numbers it (1: a caller's wrong params). */
    public ErrorEvent withErrorType(int errorType) {
        addParam("error_type", errorType);
        return this;
    }
}
