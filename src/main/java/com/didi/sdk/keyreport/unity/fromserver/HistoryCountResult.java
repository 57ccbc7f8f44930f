package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the report-history count of an order: how many reports the order has.
 */
public class HistoryCountResult {

    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("count")
    public int count;

    @Override
    public String toString() {
        return "HistoryCountResult{errno=" + errno + ", errmsg='" + errmsg + "', count=" + count + "}";
    }
}
