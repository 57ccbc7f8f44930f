/*
 * Gson model of one reported item: position, report type, time, address, report id, title and
 * icon. Every field is kept as a string, so callers must parse numbers and times themselves.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class ReportedItem {

    /**
     * The x key fills longitude and the y key fills latitude, both as strings.
     */
    @SerializedName("x")
    public String longitude;
    @SerializedName("y")
    public String latitude;

    /**
     * The reporttype key fills event_id.
     */
    @SerializedName("reporttype")
    public String event_id;
    @SerializedName("time")
    public String event_time;
    @SerializedName("addr")
    public String report_address;
    @SerializedName("reportid")
    public String reportId;
    @SerializedName("report_title")
    public String reportTitle;
    @SerializedName("report_list_icon")
    public String reportListIcon;

    @Override
    public String toString() {
        return "ReportedItem{" +
                "event_id='" + event_id + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", event_time='" + event_time + '\'' +
                ", report_address='" + report_address + '\'' +
                ", reportId='" + reportId + '\'' +
                ", reportTitle='" + reportTitle + '\'' +
                ", reportListIcon='" + reportListIcon + '\'' +
                '}';
    }
}
