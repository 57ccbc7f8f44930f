package com.valrelin.adapter.psnger.tracker;

/**
 * An event that reports an error: the event name with the error's code and message.
 */
public class ErrorEvent extends Event {

    public ErrorEvent(String eventName, String error, String msg) {
        super(eventName);
        addParam("error", error);
        addParam("errmsg", msg);
    }
}
