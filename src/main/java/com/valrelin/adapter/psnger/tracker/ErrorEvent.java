package com.valrelin.adapter.psnger.tracker;

import android.util.Log;

/**
 * An event that reports an error: the event name with the error's code and message.
 */
public class ErrorEvent extends Event {

    public ErrorEvent(String eventName, String error, String msg) {
        super(eventName);
        addParam("error", error);
        addParam("errmsg", msg);
    }

    /** Adds the exception's stack trace to the report. */
    public ErrorEvent setException(Throwable e) {
        addParam("exception", Log.getStackTraceString(e));
        return this;
    }
}
