/*
 * Describes one in-park-line section by id and status, with a start and end span given as indices
 * plus ratios. It can be filled by Gson through the SerializedName keys, or built by hand from an
 * org.json object through fromJson.
 */
package com.didi.nav.sdk.driver.data.illegalStopData;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class IllegalStopInParkLineData {

    @SerializedName("section_id")
    public int mSectionId;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("start_index")
    public int mStartIndex;
    @SerializedName("end_index")
    public int mEndIndex;
    @SerializedName("start_ratio")
    public float mStartRatio;
    @SerializedName("end_ratio")
    public float mEndRatio;

    /**
     * Returns null for a null object. A missing int key becomes 0 through optInt, but a missing
     * ratio becomes NaN through optDouble, so callers cannot treat a missing start_ratio as 0.
     */
    public static IllegalStopInParkLineData fromJson(JSONObject object) {
        if (null == object) {
            return null;
        }
        IllegalStopInParkLineData data = new IllegalStopInParkLineData();
        data.mSectionId = object.optInt("section_id");
        data.mStatus = object.optInt("status");
        data.mStartIndex = object.optInt("start_index");
        data.mEndIndex = object.optInt("end_index");
        data.mStartRatio = (float) object.optDouble("start_ratio");
        data.mEndRatio = (float) object.optDouble("end_ratio");
        return data;
    }

    @Override
    public String toString() {
        return "IllegalStopInParkLineData{" +
                "mSectionId=" + mSectionId +
                ", mStatus=" + mStatus +
                ", mStartIndex=" + mStartIndex +
                ", mEndIndex=" + mEndIndex +
                ", mStartRatio=" + mStartRatio +
                ", mEndRatio=" + mEndRatio +
                '}';
    }
}
