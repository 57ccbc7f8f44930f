package com.didichuxing.carface.report;

/**
 * One car face log event as the report service takes it: the session and token it belongs to, the
 * event and its detail as JSON, and the SDK's, app's and device's facts.
 */
public class LogReportParams {
    public String sessionId;
    public String token;
    public String eventId;
    public String eventDetail;
    public String sdkVer;
    public String sdkVersion;
    public String clientOS;
    public String appVersion;
    public String appVer;
    public String appPac;
    public String pkgName;
    public String model;
    public String brand;
    public String cpu;
    public String userAgent;
}
