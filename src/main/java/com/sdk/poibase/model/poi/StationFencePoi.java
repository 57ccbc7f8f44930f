package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * A function area of a station (a gate, a car park) as a poi: the area's own place, its fence,
 * and the pick-up points recommended inside it.
 */
public class StationFencePoi extends RpcPoi {

    @SerializedName("fence_info")
    public FenceInfo fenceInfo;

    @SerializedName("area_rec_points")
    public ArrayList<RpcPoi> areaRecPoi;
}
