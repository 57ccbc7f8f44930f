/*
 * Gson model of the pick-up point part of a tab-switch response: recommended start points,
 * reverse-geocode results and the is_trigger_start_point flag, with a toString for logging.
 */
package com.sdk.poibase.model.tabhandle;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * @Description 上车点POI  上车点推荐
 */
public class TabHandleStartPoi {
    @SerializedName("rec_start_points")
    public List<RpcPoi> recStartPoints;
    @SerializedName("rgeo_result")
    public List<RpcPoi> rgeoResult;
    @SerializedName("is_trigger_start_point")
    public boolean isTriggerStartPoint;

    @Override
    @NonNull
    public String toString() {
        // Null lists print as "null". A run of dashes separates the sections, and the flag comes
        // last.
        String logStartPoi = "";
        logStartPoi += "rec_start_points:" + recStartPoints + "——————";

        logStartPoi += "rgeo_result:" + rgeoResult + "——————";

        logStartPoi += "is_trigger_start_point:" + isTriggerStartPoint;
        return logStartPoi;
    }
}
