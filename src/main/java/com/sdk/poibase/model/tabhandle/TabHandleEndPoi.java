/*
 * Gson model of the end-point part of a tab-switch response: recommended end points,
 * reverse-geocode results and a trigger flag, with a toString for logging.
 */
package com.sdk.poibase.model.tabhandle;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * @Description 终点附近POIpoint建议
 */
public class TabHandleEndPoi {
    @SerializedName("rec_end_points")
    public List<RpcPoi> recEndPoints;
    @SerializedName("rgeo_result")
    public List<RpcPoi> rgeoResult;
    @SerializedName("is_trigger_end_point")
    public boolean isTriggerEndPoint;

    @Override
    @NonNull
    public String toString() {
        // Null lists print as "null". A run of dashes separates the sections, and the flag comes
        // last.
        String logEndpPoi = "";
        logEndpPoi += "rec_end_points:" + recEndPoints + "——————";

        logEndpPoi += "rgeo_result:" + rgeoResult + "——————";

        logEndpPoi += "is_trigger_end_point:" + isTriggerEndPoint;
        return logEndpPoi;
    }
}
