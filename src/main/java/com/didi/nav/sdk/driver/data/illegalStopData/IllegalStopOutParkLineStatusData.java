/*
 * Status of one out-park line, keyed by line id. Gson fills it through the SerializedName keys, or
 * fromJson builds it from an org.json object.
 */
package com.didi.nav.sdk.driver.data.illegalStopData;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class IllegalStopOutParkLineStatusData {

    @SerializedName("line_id")
    public int mLineId;
    @SerializedName("status")
    public int mStatus;

    /**
     * Returns null for a null object. An absent or non-numeric key falls back to 0 through optInt.
     */
    public static IllegalStopOutParkLineStatusData fromJson(JSONObject object) {
        if (null == object) {
            return null;
        }
        IllegalStopOutParkLineStatusData result = new IllegalStopOutParkLineStatusData();
        result.mLineId = object.optInt("line_id");
        result.mStatus = object.optInt("status");
        return result;
    }

    @Override
    public String toString() {
        return "IllegalStopOutParkLineStatusData{" +
                "mLineId=" + mLineId +
                ", mStatus=" + mStatus +
                '}';
    }
}
