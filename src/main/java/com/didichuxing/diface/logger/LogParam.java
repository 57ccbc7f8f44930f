package com.didichuxing.diface.logger;

/**
 * One face SDK log event as the report service takes it: the event, its detail as JSON, the
 * session it belongs to and the app that sends it.
 */
public class LogParam {
    public String sessionId;
    public String eventId;
    public String eventDetail;
    public String appPac;
    public String pkgName;
}
