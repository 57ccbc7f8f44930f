/*
 * Gson target for the reply, where errno and errmsg report the outcome. The in-park-line and
 * out-park-line parts are kept as raw strings, unlike the typed fields of the park-line data
 * classes, so turning them into those classes takes another JSON parse.
 */
package com.didi.nav.sdk.driver.data.illegalStopData;

import com.google.gson.annotations.SerializedName;

/**
 * endparkline接口的返回数据
 */
public class IllegalStopResponse {
    @SerializedName("errno")
    public int mErrno;

    @SerializedName("errmsg")
    public String mErrMsg;

    @SerializedName("search_id")
    public String mSearchId;

    @SerializedName("in_park_line")
    public String mInParkLine;

    @SerializedName("out_park_line")
    public String mOutParkLine;

    @Override
    public String toString() {
        return "IllegalStopResponse{" +
                "mErrno=" + mErrno +
                ", mErrMsg='" + mErrMsg + '\'' +
                ", mSearchId='" + mSearchId + '\'' +
                ", mInParkLine=" + mInParkLine +
                ", mOutParkLine=" + mOutParkLine +
                '}';
    }
}
