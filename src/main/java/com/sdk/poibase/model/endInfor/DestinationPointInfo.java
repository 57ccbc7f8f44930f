/*
 * Gson response model for a destination-point lookup. It holds city and country ids,
 * reverse-geocode results, recommended end points, a single destination point, minibus and park
 * data, and the hit drop-off fence. The getters copy the response-level searchId onto each RpcPoi
 * they return, and onto its base_info when present. They change the shared objects in place, so
 * callers that read POIs through the getters see the search id attached. getRecommendedEndPoint
 * prefers a recommended point marked for absorption and otherwise falls back to the first
 * reverse-geocode result.
 */
package com.sdk.poibase.model.endInfor;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;

public class DestinationPointInfo extends HttpResultBase {
    @SerializedName("city_id")
    public int				cityId		= -1;
    @SerializedName("city")
    public String			city;
    @SerializedName("country_id")
    public int				countryId	= -1;
    @SerializedName("country_code")
    public String			countryCode;
    @SerializedName("search_id")
    public String			searchId;

    @SerializedName("location_tags")
    public ArrayList<String>    geofenceTags;

    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi>	result;
    @SerializedName("lang")
    public String					language;

    @SerializedName("destination_point")
    private RpcPoi destinationPoint;
    
    @SerializedName("rec_end_points")
    public ArrayList<RpcPoi>	recEndPoints;

     @SerializedName("minibus_station_info")
    public MiniBusStationInfo miniBusStationInfo;

    @SerializedName("minibus_card_info")
    public MiniBusCardInfo miniBusCardInfo;

   @SerializedName("park_info")
    public DestationParkInfor parkInfor;
    @SerializedName( "hit_end_fence_info")
    public FenceInfo dropOffFenceInfoArray;

    /**
     * Goes through getResultPois, so every result is stamped, not just the first; returns null
     * when result is null or empty.
     */
    public RpcPoi getFirstResult() {
        if (!CollectionUtil.isEmpty(getResultPois())) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the same list instance after stamping it in place; a null or empty list comes back
     * untouched, and every element must be non-null because each one is dereferenced.
     */
    public ArrayList<RpcPoi> getRecEndPoints() {
        if (CollectionUtil.isEmpty(recEndPoints)) {
            return recEndPoints;
        } else {
            for (RpcPoi poi : recEndPoints) {
                poi.searchId = searchId;
                if (poi.hasBaseInfo()) {
                    poi.base_info.searchId = searchId;
                }
            }
            return recEndPoints;
        }
    }

    /**
     * 目的地提供的推荐点
     */
    public RpcPoi getRecommendedEndPoint() {
        // Example: recEndPoints [A, B(is_recommend_absorb 1), C] returns B; A and B are stamped
        // but the break leaves C unstamped.
        RpcPoi poi = null;
        if (!CollectionUtil.isEmpty(recEndPoints)) {
            for (RpcPoi p : recEndPoints) {
                p.searchId = searchId;
                if (p.hasBaseInfo()) {
                    p.base_info.searchId = searchId;
                }
                // 吸附点
                if (p.hasBaseInfo() && p.base_info.is_recommend_absorb == 1) {
                    poi = p;
                    break;
                }
            }
        }
        // Fallback path: only the top-level searchId of this result is set below, and its
        // base_info is left as is.
        if (poi == null && !CollectionUtil.isEmpty(result)) {
            // 无吸附点时取逆地理首个结果
            poi = result.get(0);
        }
        if (poi != null) {
            poi.searchId = searchId;
        }
        return poi;
    }

    /**
     * Same in-place stamping as getRecEndPoints, applied to the reverse-geocode list.
     */
    public ArrayList<RpcPoi> getResultPois() {
        if (CollectionUtil.isEmpty(result)) {
            return result;
        } else {
            for (RpcPoi poi : result) {
                poi.searchId = searchId;
                if (poi.hasBaseInfo()) {
                    poi.base_info.searchId = searchId;
                }
            }
            return result;
        }
    }

    /**
     * Returns null when the response had no destination_point; otherwise it is stamped before it
     * is returned.
     */
    public RpcPoi getDestinationPoint() {
        if (destinationPoint != null) {
            destinationPoint.searchId = searchId;
            if (destinationPoint.hasBaseInfo()) {
                destinationPoint.base_info.searchId = searchId;
            }
        }
        return destinationPoint;
    }
}
