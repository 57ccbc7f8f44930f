package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A station card (third version): title, bottom text, its function areas and the one the server
 * recommends. traceId tells one answer from the next.
 */
public class StationV3Info implements Serializable {

    @SerializedName("top_title")
    public String topTitle;

    @SerializedName("bottom_text")
    public String bottomText;

    @SerializedName("trace_id")
    public String traceId;

    @SerializedName("function_area_list")
    public ArrayList<StationV3FunctionArea> functionAreaList;

    @SerializedName("recommend_function_area")
    public StationV3FunctionArea recommendFunctionArea;

    @SerializedName("show_station_info")
    public int showStationInfo;

    /** The recommended area, else the one marked default, else the first. */
    public StationV3FunctionArea getDefaultFunctionArea() {
        if (recommendFunctionArea != null) {
            return recommendFunctionArea;
        }
        if (functionAreaList == null || functionAreaList.isEmpty()) {
            return null;
        }
        for (StationV3FunctionArea area : functionAreaList) {
            if (area != null && area.isDefaultSelected == 1) {
                return area;
            }
        }
        return functionAreaList.get(0);
    }
}
