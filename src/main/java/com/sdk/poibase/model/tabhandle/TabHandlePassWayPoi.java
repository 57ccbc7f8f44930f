/*
 * Gson model of one waypoint block in a tab-switch response, holding recommended waypoint POIs and
 * reverse-geocode results, with a toString for logging.
 */
package com.sdk.poibase.model.tabhandle;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

/**
 * @Description 途经点POI 推荐
 */
public class TabHandlePassWayPoi {
    @SerializedName("rec_passby_poi")
    public List<RpcPoi> recPassbyPoi;
    @SerializedName("rgeo_result")
    public List<RpcPoi> rgeoResult;

    @Override
    @NonNull
    public String toString() {
        // Same log format as the end-point block, but with no trigger flag.
        String logEndpPoi = "";
        logEndpPoi += "rec_passby_poi:" + recPassbyPoi + "——————";

        logEndpPoi += "rgeo_result:" + rgeoResult;
        return logEndpPoi;
    }
}
