/*
 * Gson-mapped pair of strings for the out-park-line part of a reply: a line status and region
 * data, both kept as raw strings.
 */
package com.didi.nav.sdk.driver.data.illegalStopData;

import com.google.gson.annotations.SerializedName;

public class IllegalStopOutParkLineData {

    @SerializedName("park_line_status")
    public String mParkLineStatus;
    @SerializedName("out_park_region_data")
    public String mParkRegionData;

    @Override
    public String toString() {
        return "IllegalStopOutParkLineData{" +
                "mParkLineStatus=" + mParkLineStatus +
                ", mParkRegionData='" + mParkRegionData + '\'' +
                '}';
    }
}
