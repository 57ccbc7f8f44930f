/*
 * Gson model of a reply holding one data string with an errno and errmsg. The data is kept as a
 * single string, not parsed into fields.
 */
package com.didi.sdk.keyreport.unity.fromserver;

import com.google.gson.annotations.SerializedName;

public class ReportedItemDetail {
    @SerializedName("data")
    public String data;
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;

    @Override
    public String toString() {
        return "ReportedItemDetail{" +
                "data='" + data + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", errno=" + errno +
                '}';
    }
}
