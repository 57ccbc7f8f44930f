package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The station a point belongs to, as its function areas; showStationInfo says how the station
 * card is shown (0: not at all).
 */
public class StationInfo implements Serializable {

    @SerializedName("function_areas")
    public ArrayList<StationFencePoi> functionAreas;

    @SerializedName("show_station_info")
    public int showStationInfo;
}
