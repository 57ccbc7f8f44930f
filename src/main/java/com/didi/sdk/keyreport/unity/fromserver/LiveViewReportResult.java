/*
 * Gson model of a reply holding an error number, a message and a trace id, read from the keys
 * errno, errmsg and trace_id; toString prints all three.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class LiveViewReportResult {

    @SerializedName("errno")
    public int errNo;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("trace_id")
    public String traceId;


    @Override
    public String toString() {
        return "LiveViewReportResult{" +
                "errno=" + errNo +
                ", errmsg='" + errMsg + '\'' +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
