package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to the report history of an order: how many reports the order has (count),
 * and, asked for the list, the reports themselves.
 */
public class HistoryCountResult {

    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("count")
    public int count;
    @SerializedName("list")
    public List<ReportedItem> list;

    @Override
    public String toString() {
        return "HistoryCountResult{errno=" + errno + ", errmsg='" + errmsg + "', count=" + count + "}";
    }
}
