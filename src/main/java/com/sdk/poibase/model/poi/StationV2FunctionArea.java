/*
 * Models one function area of a station: a named group of recommended points read by Gson.
 * containsPoi tests whether a given POI belongs to the area, matching by poi_id.
 */
package com.sdk.poibase.model.poi;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

public class StationV2FunctionArea implements Serializable {

    /**
     * 功能区名称
     */
    @SerializedName("function_area")
    public String functionArea;

    /**
     * 该功能区下的地点列表
     */
    @SerializedName("area_rec_points")
    public ArrayList<RpcPoi> areaRecPoi;

    /**
     * 是否默认选中
     */
    @SerializedName("is_default_selected")
    public String defaultelected;


    /**
     * 判断poi 是否在功能区列表里
     */
    public boolean containsPoi(@NonNull RpcPoi poi) {
        if (areaRecPoi != null) {
            for (int index = 0; index < areaRecPoi.size(); index++) {
                RpcPoi rpcPoi = areaRecPoi.get(index);
                // Entries whose base info is invalid are skipped. If the given poi's own base info
                // is invalid, nothing can match and the result is false.
                if (poi.isBaseInfoValid() && rpcPoi != null && rpcPoi.isBaseInfoValid()) {
                    // Matching uses poi_id alone and ignores case, so "AB1" and "ab1" count as the
                    // same point.
                    if (poi.base_info.poi_id.equalsIgnoreCase(rpcPoi.base_info.poi_id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "StationFencePoi{" +
                "functionAreaName='" + functionArea + '\'' +
                ", defaultelected='" + defaultelected + '\'' +
                ", areaRecPoi=" + areaRecPoi +
                '}';
    }
}
