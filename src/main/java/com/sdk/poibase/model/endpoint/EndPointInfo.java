/*
 * Gson response model for an end-point query. It holds city, country and language, recommended end
 * points, reverse-geocode results, recommended destinations, station and minibus data, geofence
 * and fence info, and special-POI guidance. The three getters copy the response searchId onto the
 * top-level searchId of each RpcPoi in place, without touching base_info.
 */
package com.sdk.poibase.model.endpoint;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;

public class EndPointInfo extends HttpResultBase {
    @SerializedName("city_id")
    public int								cityId	= -1;
    @SerializedName("city")
    public String							city;
    @SerializedName("country_id")
    public int								countryId	= -1;
    @SerializedName("country_code")
    public String							countryCode;
    @SerializedName("canonical_country_code")
    public String							canonicalCountryCode;
    @SerializedName("lang")
    public String							language;
    @SerializedName("search_id")
    public String							searchId;
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi>				recEndPoints;

    @SerializedName("location_tags")
    public ArrayList<String>    geofenceTags;

    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi>				result;

    @SerializedName("rec_destination")
    public ArrayList<RpcPoi>	recDestination;

    @SerializedName("station_info")
    public StationInfo stationInfo;

     @SerializedName("minibus_station_info")
    public MiniBusStationInfo miniBusStationInfo;

    @SerializedName("minibus_card_info")
    public MiniBusCardInfo miniBusCardInfo;

    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("main_scene_show_station_info")
    public int                                                                showStationInfo;
    
    @SerializedName("rec_end_fence_info")
    public FenceInfo endFenceInfo;

    @SerializedName("rec_ripple")
    public int  recomRipple = 0;
    
    @SerializedName("special_poi_info")
    public SpecialPoiGuidance specialPoiGuidance;

    @SerializedName("special_poi_list")
    public String specialPoiList;


    /**
     * Reads result directly, so only the first element gets the searchId; returns null on a null
     * or empty list.
     */
    public RpcPoi getFirstResult() {
        RpcPoi poi = null;
        if (!CollectionUtil.isEmpty(result)) {
            poi = result.get(0);
        }
        if (poi != null) {
            poi.searchId = searchId;
        }
        return poi;
    }


    /**
     * Returns the same list instance; null or empty lists are returned without any loop.
     */
    public ArrayList<RpcPoi> getResultPois() {
        if (CollectionUtil.isEmpty(result)) {
            return result;
        } else {
            for (RpcPoi poi : result) {
                poi.searchId = searchId;
            }
            return result;
        }
    }

    /**
     * Same in-place stamping as getResultPois, applied to recEndPoints.
     */
    public ArrayList<RpcPoi> getRecEndPois() {
        if (CollectionUtil.isEmpty(recEndPoints)) {
            return recEndPoints;
        } else {
            for (RpcPoi poi : recEndPoints) {
                poi.searchId = searchId;
            }
            return recEndPoints;
        }
    }
}
