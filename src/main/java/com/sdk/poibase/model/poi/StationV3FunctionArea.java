package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/**
 * A function area of a station (third version of the station card): its name, fence and the
 * recommended pick-up points in it, the one marked is_default_selected first in choice.
 */
public class StationV3FunctionArea extends RpcPoi {

    @SerializedName("function_area")
    public String functionArea;

    @SerializedName("fence_info")
    public FenceInfo fenceInfo;

    @SerializedName("area_rec_points")
    public ArrayList<RpcPoi> areaRecPoi;

    @SerializedName("is_default_selected")
    public int isDefaultSelected;

    public ArrayList<RpcPoi> getAreaRecommendPoiList() {
        return areaRecPoi;
    }

    /** The first valid recommended point of the area, or null when it has none. */
    public RpcPoi getDefaultRecPoi() {
        if (areaRecPoi == null) {
            return null;
        }
        for (RpcPoi poi : areaRecPoi) {
            if (poi != null && poi.isBaseInfoValid()) {
                return poi;
            }
        }
        return null;
    }
}
