package com.didi.sdk.keyreport.history;

/**
 * What a request for the reports of an order sends: the order (old protocol), or the app's
 * version, the user and the caller's extra parameters as JSON (new protocol).
 */
public class ReportHistoryParameter {
    public String orderId;
    public String appVersion;
    public String userId;
    public String extendValue;
}
