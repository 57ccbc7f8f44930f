package com.didi.safety.onesdk.report;

/**
 * One OneSDK log event for the log reporter: its id and when the client sent it.
 */
public class OnesdkLogBean {
    public String eventid;
    public long client_timestamp;
}
