package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer to a report upload; errno 0 is a stored report, whose id the map places the
 * reported event under. Sent on in the "one_key_report_notify_result" broadcast.
 */
public class ReportResult implements Serializable {

    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("report_id")
    public String report_id;

    @Override
    public String toString() {
        return "ReportResult{errno=" + errno + ", errmsg='" + errmsg + "', report_id='" + report_id + "'}";
    }
}
