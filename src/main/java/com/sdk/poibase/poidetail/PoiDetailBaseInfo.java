/*
 * Serializable Gson model of a POI's base details: its id, coordinates and status, as read from
 * base_info. toString quotes the id for logging.
 */
package com.sdk.poibase.poidetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PoiDetailBaseInfo implements Serializable {
    //poi信息
    @SerializedName("poi_id")
    public String poi_id;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("status")
    public int status;

    @Override
    public String toString() {
        return "PoiDetailBaseInfo{" +
                "poi_id='" + poi_id + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", status=" + status +
                '}';
    }
}
