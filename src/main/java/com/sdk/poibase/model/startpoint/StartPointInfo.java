/*
 * Gson-mapped reply to a start-point request. It carries region and language data, per-car-type
 * start points, recommended start points, reverse-geocode results, fence, station and minibus
 * details, and recommended destinations. Before handing out RpcPoi objects, the three methods
 * write this reply's searchId onto each one and onto its base info where present. Points taken
 * from a reply therefore keep the id of the search that produced them. pickStartPoint chooses a
 * single start point, while getResultPois and getRecStartPoints return the whole lists.
 */
package com.sdk.poibase.model.startpoint;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.util.ArrayList;
import java.util.List;

public class StartPointInfo extends HttpResultBase {

    /**
     * Search id of this reply; the methods below copy it onto each RpcPoi they return.
     */
    @SerializedName("search_id")
    public String searchId;

    /**
     * 国家code
     */
    @SerializedName("country_code")
    public String countryCode;

    /**
     * 规范国家code
     */
    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    /**
     * 城市code
     */
    @SerializedName("city")
    public String city;

    /**
     * 国家ID
     */
    @SerializedName("country_id")
    public int countryId = -1;

    /**
     * 城市ID
     */
    @SerializedName("city_id")
    public int cityId = -1;
    /**
     * 语言
     */
    @SerializedName("lang")
    public String language;

    /**
     * 起点list
     */
    @SerializedName("poi_site")
    public List<CarTypeStartPointInfo> allTypePointInfo;
    /**
     * 推荐起点
     */
    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;

    @SerializedName("carpool_require_trace_id")
    public String carpollTraceId;

    /**
     * 逆地理结果
     */
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    /**
     * 推荐起点围栏实体类
     */
    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;

    /**
     * 起点候车点的实体类
     */
    @SerializedName("station_info")
    public StationInfo stationInfo;

    /**
     * 小巴候车点实体类
     */
    @SerializedName("minibus_station_info")
    public MiniBusStationInfo miniBusStationInfo;

    /**
     * 小巴卡片信息
     */
    @SerializedName("minibus_card_info")
    public MiniBusCardInfo miniBusCardInfo;

    /**
     * Recommended destinations are kept as parsed; none of the methods below stamp searchId on
     * them.
     */
    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;

    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;

    /**
     * 优先取吸附的推荐起点，否则取第一个逆地理结果
     */
    public RpcPoi pickStartPoint() {
        // Stays null unless an absorbed recommended point or a reverse-geocode result is found.
        // Null is returned when both lists are null or empty.
        RpcPoi rpcPoi = null;
        if (!CollectionUtil.isEmpty(recStartPoints)) {
            // Stamps searchId on each point it visits, including those before the match, and stops
            // at the first one whose base info has is_recommend_absorb equal to 1. With
            // recStartPoints [A absorb 0, B absorb 1, C], A and B are stamped, C is not, and B is
            // chosen.
            for (final RpcPoi poi : recStartPoints) {
                poi.searchId = searchId;
                if (poi.hasBaseInfo()) {
                    poi.base_info.searchId = searchId;
                }
                if (poi.hasBaseInfo() && poi.base_info.is_recommend_absorb == 1) {
                    rpcPoi = poi;
                    break;
                }
            }
        }

        // Fallback when no recommended point is absorbed: the first reverse-geocode result. Its
        // base info is not stamped here, unlike in getResultPois.
        if (rpcPoi == null && !CollectionUtil.isEmpty(result)) {
            rpcPoi = result.get(0);
        }
        // Covers the fallback case; for an absorbed point this repeats the loop's assignment.
        if (rpcPoi != null) {
            rpcPoi.searchId = searchId;
        }
        return rpcPoi;
    }

    /**
     * Stamps searchId into every result and its base info, then returns the same list, mutated in
     * place rather than copied, or null when result is null.
     */
    public ArrayList<RpcPoi> getResultPois() {

        if (!CollectionUtil.isEmpty(result)) {
            for (RpcPoi rpcPoi : result) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.hasBaseInfo()) {
                    rpcPoi.base_info.searchId = searchId;
                }
            }
        }

        return result;
    }

    /**
     * Same stamping as getResultPois, applied to recStartPoints and returning that list itself,
     * possibly null or empty.
     */
    public ArrayList<RpcPoi> getRecStartPoints() {

        if (!CollectionUtil.isEmpty(recStartPoints)) {
            for (RpcPoi rpcPoi : recStartPoints) {
                rpcPoi.searchId = searchId;
                if (rpcPoi.hasBaseInfo()) {
                    rpcPoi.base_info.searchId = searchId;
                }
            }
        }
        return recStartPoints;
    }
}
