package com.didi.greatwall.frame.report;

/**
 * One log record of a verification flow, as {@link GreatWallLogReport} fills it and the log
 * reporter sends it as JSON: the flow's ids, the event with its detail (JSON) and the device.
 */
public class LogReportParams {
    public String greatId;
    public String token;
    public String eventId;
    public String eventDetail;
    public String sdkVersion;
    public String clientOS;
    public String appVersion;
    public String model;
    public String brand;
    public String userAgent;
    public String ddfp;
}
