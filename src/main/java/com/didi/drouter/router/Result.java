package com.didi.drouter.router;

/** The end of a request: whether a page answered its uri and was opened. */
public class Result {

    public final Request request;
    public final boolean isActivityStarted;

    public Result(Request request, boolean isActivityStarted) {
        this.request = request;
        this.isActivityStarted = isActivityStarted;
    }
}
