package com.sdk.poibase.model.poi;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Server answer of the start-info and poi-info queries (RpcPoiService.getStartInfo, getPoiInfo):
 * the reverse-geocoded pois of a point, the recommended start points (stations) around it, and
 * the fences, station and card data that the departure pages show with them.
 */
public class ReverseStationsInfo extends HttpResultBase {

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("country_id")
    public int countryId = -1;

    @SerializedName("city")
    public String city;

    @SerializedName("city_id")
    public int cityId = -1;

    @SerializedName("lang")
    public String language;

    /**
     * 逆地理结果
     */
    @SerializedName("rgeo_result")
    public ArrayList<RpcPoi> result;

    /**
     * 推荐起点
     */
    @SerializedName("rec_start_points")
    public ArrayList<RpcPoi> recStartPoints;

    @SerializedName("gray_start_points")
    public List<RpcPoi> grayStartPoints;

    @SerializedName("rec_destination")
    public ArrayList<RpcPoi> recDestination;

    @SerializedName("geofence")
    public GeoFence geoFence;

    @SerializedName("geofence_tags")
    public ArrayList<String> geofenceTags;

    @SerializedName("special_poi_list")
    public String specialPoiList;

    @SerializedName("special_poi_guidance")
    public SpecialPoiGuidance specialPoiGuidance;

    @SerializedName("rec_start_fence_info")
    public FenceInfo startFenceInfo;

    @SerializedName("fence_list")
    public List<FenceInfo> fenceList;

    @SerializedName("drag_border_info")
    public DragBorderInfo dragBorderInfo;

    @SerializedName("main_scene_show_station_info")
    public int showStationInfo;

    @SerializedName("station_info")
    public StationInfo stationInfo;

    @SerializedName("station_info_v2")
    public StationV2Info stationInfoV2;

    @SerializedName("station_info_v3")
    public StationV3Info stationInfoV3;

    @SerializedName("pickup_shift_box_info")
    public PickUpShiftBoxInfo depatureRecCardInfor;

    @SerializedName("pickup_guide_pic_card")
    public PickupGuidePicCard pickupGuidePicCard;

    @SerializedName("minibus_station_info")
    public MiniBusStationInfo miniBusStationInfo;

    @SerializedName("minibus_card_info")
    public MiniBusCardInfo miniBusCardInfo;

    @SerializedName("carpool_extra_msg")
    public String carPoolExtraMsg;

    @SerializedName("start_bottom_card_image")
    public String startBottomCardImage;

    @SerializedName("reset_button_text")
    public String resetButtonText;

    /**
     * 非空时起点处有停车线，需要再取停车区域
     */
    @SerializedName("line_type")
    public String lineType;

    @SerializedName("rec_ripple")
    public int recomRipple;

    /** Whether the passenger is to be shown the way to the start point. */
    @SerializedName("is_show_passenger_guide")
    public boolean isShowPassengerGuide;

    /** The fences of the business (the product) around the start point, drawn on the map. */
    @SerializedName("business_fence_info")
    public List<FenceInfo> businessFenceInfo;

    /** The business's own extra data for the start point, handed on as it came. */
    @SerializedName("business_extend_info")
    public String businessExtendInfo;

    /**
     * The recommended start point that the pin is to snap to: the first one the server marks
     * with is_recommend_absorb == 1, or null.
     */
    public RpcPoi getAdsorbPoi() {
        if (CollectionUtil.isEmpty(recStartPoints)) {
            return null;
        }
        for (RpcPoi poi : recStartPoints) {
            if (poi != null && poi.hasBaseInfo() && poi.base_info.is_recommend_absorb == 1) {
                poi.searchId = searchId;
                return poi;
            }
        }
        return null;
    }

    /**
     * The reverse-geocoded poi of the point asked about (the first of rgeo_result): the address
     * the pin stands on, used as the departure when no recommended point is taken. Null when the
     * server found none.
     */
    public RpcPoi getRgeoPoi() {
        if (CollectionUtil.isEmpty(result)) {
            return null;
        }
        RpcPoi poi = result.get(0);
        if (poi != null) {
            poi.searchId = searchId;
        }
        return poi;
    }

    /**
     * Stamps the answer's search id on every reverse-geocoded and recommended start poi (and on
     * their base infos), so whichever one the page picks reports the search it came from.
     */
    public void prepare() {
        stampSearchId(result);
        stampSearchId(recStartPoints);
    }

    private void stampSearchId(List<RpcPoi> pois) {
        if (CollectionUtil.isEmpty(pois)) {
            return;
        }
        for (RpcPoi poi : pois) {
            if (poi == null) {
                continue;
            }
            poi.searchId = searchId;
            if (poi.hasBaseInfo()) {
                poi.base_info.searchId = searchId;
            }
        }
    }
}
