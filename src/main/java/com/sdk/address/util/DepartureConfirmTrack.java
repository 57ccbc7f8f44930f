/*
 * Reports user actions on two pickup screens as analytics events, through static methods that
 * share no state. Each method builds a new HashMap of properties and passes it to Omega.trackEvent
 * under a fixed event id. The page_id value is "indvpickup" or "pickupconfirm", which tells the
 * two screens apart. Most methods send nothing when PoiSelectParam is null; the POI-driven methods
 * check the POI instead. Optional POI and city fields are added only when their source is present,
 * so receivers must expect keys to be missing.
 */
package com.sdk.address.util;

import android.text.TextUtils;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.HashMap;
import java.util.Map;

/**
 * 上车点确认打点
 */
public class DepartureConfirmTrack {

    public static final String TRACK_TAG = "PoiSelectorAddressTrack";

    /**
     * 地址输入页输入框清空按钮点击打点
     */
    public static void trackIndvPickupClear(PoiSelectParam param, String query) {
        // A null param drops the event entirely instead of sending it without entrance_page_id and
        // caller_id; most later methods follow the same rule.
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        params.put("page_id", "indvpickup");
        // A null or empty query becomes "", so the query key always holds a string for clear
        // events.
        params.put("query", TextUtils.isEmpty(query) ? "" : query);

        Omega.trackEvent("didisix_indvpickup_fromclear_ck", params);
    }

    /**
     * 定点上车页面"输入框"点击打点
     */
    public static void trackPickupConfirmInput(boolean isMap, PoiSelectParam param, RpcPoi rpcPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "pickupconfirm");
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        // isMap picks the page_type value: true sends "map" and false sends "list".
        params.put("page_type", isMap ? "map" : "list");

        Omega.trackEvent("didisix_pickupconfirm_input_ck", params);
    }

    /**
     * 地址输入页输入框输入关键词打点
     */
    public static void trackIndvPickupQueryInput(PoiSelectParam param, String query, String searchId) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "indvpickup");
        // Unlike the clear events, query and searchId go in unchanged here, so the map can hold
        // null values.
        params.put("query", query);
        params.put("searchid", searchId);
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        Omega.trackEvent("didisix_indvpickup_fromqryinput_ck", params);
    }

    /**
     * 定点页面返回按钮点击打点
     */
    public static void trackPickupConfirmBack(boolean isMap, PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "pickupconfirm");
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        params.put("page_type", isMap ? "map" : "list");

        Omega.trackEvent("didisix_pickupconfirm_back_ck", params);
    }

    /**
     * 定点上车页面取消点击打点
     */
    public static void trackPickupConfirmCancel(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "pickupconfirm");
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        Omega.trackEvent("didisix_pickupconfirm_fromcancel_ck", params);
    }

    /**
     * 定点上车页面切换城市点击打点
     */
    public static void trackPickupConfirmSwitchCity(boolean isMap, PoiSelectParam param, RpcCity currentCity) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Without a current city, the event still fires but carries no city_id or city_name keys.
        if (currentCity != null) {
            params.put("city_id", currentCity.cityId);
            params.put("city_name", currentCity.name);
        }
        params.put("page_id", "pickupconfirm");
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        params.put("page_type", isMap ? "map" : "list");

        Omega.trackEvent("didisix_pickupconfirm_swtcity_ck", params);
    }

    /**
     * 地址输入页城市列表条目点击打点
     */
    public static void trackIndvPickupListCity(PoiSelectParam param, String displayName, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "indvpickup");
        params.put("display_name", displayName);
        params.put("query", query);
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        Omega.trackEvent("didisix_indvpickup_fromlistcity_ck", params);
    }

    /**
     * 地址输入页输入框左侧切换城市点击打点
     */
    public static void trackIndvPickupQueryCity(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "indvpickup");
        params.put("query", query);
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        Omega.trackEvent("didisix_indvpickup_fromqrycity_ck", params);
    }

    /**
     * 定点上车页面输入框清空按钮点击打点
     */
    public static void trackPickupConfirmClear(PoiSelectParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "pickupconfirm");
        params.put("query", TextUtils.isEmpty(query) ? "" : query);
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        Omega.trackEvent("didisix_pickupconfirm_fromclear_ck", params);
    }

    /**
     * 地图复位提示点击"取消"
     */
    public static void trackMapResetTipCancel() {
        // This event has no page_id or caller context, because there is no param to read them
        // from.
        Map<String, Object> params = new HashMap<>();
        Omega.trackEvent("map_resetbuttontip_cancle_click_ck", params);
    }

    /**
     * 返回埋点
     */
    public static void trackMapIndvPickupBack(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "indvpickup");
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        Omega.trackEvent("map_indvpickup_back_ck", params);
    }

    /**
     * 取消按钮点击打点
     */
    public static void trackIndvPickupCancel(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "indvpickup");
        params.put("caller_id", param.callerId);
        params.put("entrance_page_id", param.entrancePageId);

        Omega.trackEvent("didisix_indvpickup_fromcancel_ck", params);
    }

    /**
     * 定点上车"地图复位"点击打点
     */
    public static void trackPickupConfirmMapReset(PoiSelectParam param, boolean resetStatus) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "pickupconfirm");
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        // The boolean goes out as the string "1" or "0", not as a Boolean.
        params.put("reset_status", resetStatus ? "1" : "0");

        Omega.trackEvent("didisix_pickupconfirm_map_reset_ck", params);
    }

    /**
     * 定点上车页面展示打点
     */
    public static void trackPickupConfirmSwitch(PoiSelectParam selectParam) {
        if (selectParam == null) {
            return;
        }
        // The show event has no page_id key, unlike the other pickupconfirm events.
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", selectParam.entrancePageId);
        params.put("caller_id", selectParam.callerId);

        Omega.trackEvent("didisix_pickupconfirm_sw", params);
    }

    /**
     * 定点上车页面退出打点
     */
    public static void trackPickupConfirmQuit(PoiSelectParam param, RpcPoi start, RpcPoi end) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);

        // Coordinates are added only for a POI whose isBaseInfoValid() is true. If neither POI is
        // valid, the event carries only entrance_page_id and caller_id.
        if (start != null && start.isBaseInfoValid()) {
            params.put("from_lat", start.base_info.lat);
            params.put("from_lng", start.base_info.lng);
        }

        if (end != null && end.isBaseInfoValid()) {
            params.put("to_lat", end.base_info.lat);
            params.put("to_lng", end.base_info.lng);
        }

        Omega.trackEvent("didisix_pickupconfirm_quit", params);
    }

    /**
     * Shared by the guide-card events: the caller supplies the event id, and a null or invalid POI
     * suppresses the event entirely.
     */
    public static void trackPickupPointEvent(String eventId, RpcPoi pickupPoi) {
        if (pickupPoi == null || !pickupPoi.isBaseInfoValid()) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        if (pickupPoi.base_info != null) {
            String poiId = pickupPoi.base_info.poi_id;
            // A missing poi_id is sent as "" so the pickup_point_id key is always present once the
            // POI passes the check.
            params.put("pickup_point_id", poiId == null ? "" : poiId);
        }
        Omega.trackEvent(eventId, params);
    }

    /**
     * 闪现引导，卡片展示
     */
    public static void trackGuideCardShow(RpcPoi pickupPoi) {
        trackPickupPointEvent("map_mp_pt_pickupconfirm_guide_card_sw", pickupPoi);
    }

    /**
     * 闪现引导，卡片点击
     */
    public static void trackGuideCardClick(RpcPoi pickupPoi) {
        trackPickupPointEvent("map_mp_pt_pickupconfirm_guide_card_ck", pickupPoi);
    }

    /**
     * 地址输入页推荐列表条目点击打点
     */
    public static void trackIndvPickupRecommendClick(PoiSelectParam param, int rank, long chooseTime, RpcPoi poi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        // POI detail keys depend on base-info validity, but rank and choose_time are always sent,
        // boxed as Integer and Long.
        if (poi != null && poi.isBaseInfoValid()) {
            params.put("display_name", poi.base_info.displayname);
            params.put("display_address", poi.base_info.address);
            params.put("poi_id", poi.base_info.poi_id);
            params.put("poi_lat", poi.base_info.lat);
            params.put("poi_lng", poi.base_info.lng);
            params.put("srctag", poi.base_info.srctag);
        }
        params.put("rank", rank);
        params.put("choose_time", chooseTime);
        // searchid is checked separately from base-info validity, so a POI with invalid base info
        // can still add a non-empty searchid.
        if (poi != null && !TextUtils.isEmpty(poi.searchId)) {
            params.put("searchid", poi.searchId);
        }
        params.put("page_id", "indvpickup");

        Omega.trackEvent("didisix_indvpickup_fromrecomlst_ck", params);
    }

    /**
     * 地图选址接口推荐上车点区域推荐条目点击打点
     */
    public static void trackPickupConfirmRecommendClick(PoiSelectParam param, RpcPoi pickupPoi) {
        // This event is gated on the POI rather than on param. A null param still sends the event,
        // just without page_id, entrance_page_id and caller_id.
        if (pickupPoi == null || !pickupPoi.isBaseInfoValid()) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        if (param != null) {
            params.put("page_id", "pickupconfirm");
            params.put("entrance_page_id", param.entrancePageId);
            params.put("caller_id", param.callerId);
        }

        params.put("poi_id", pickupPoi.base_info.poi_id);
        params.put("poi_name", pickupPoi.base_info.displayname);
        params.put("poi_lat", pickupPoi.base_info.lat);
        params.put("poi_lng", pickupPoi.base_info.lng);
        // rank is always 0 for this event, whatever the item's position.
        params.put("rank", 0);
        // Here the key is "search_id", not "searchid" as in the indvpickup events, and it is sent
        // even when null.
        params.put("search_id", pickupPoi.searchId);
        if (pickupPoi.extend_info != null) {
            // label_content is added only when extend_info and startTagRecommendInfo both exist
            // and the content is non-empty.
            if (pickupPoi.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(pickupPoi.extend_info.startTagRecommendInfo.content)) {
                params.put("label_content", pickupPoi.extend_info.startTagRecommendInfo.content);
            }
        }

        Omega.trackEvent("didisix_pickupconfirm_recom_ck", params);
        new StringBuilder().append("埋点触发：didisix_pickupconfirm_recom_ck，").append(params.toString());
    }

    /**
     * 点击提交按钮 打点
     */
    public static void trackPickupConfirmSubmit(PoiSelectParam param, RpcPoi start, RpcPoi end, String moveReason, String showPOIType) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page_id", "pickupconfirm");
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        // moveReason and showPOIType pass through unchanged and may be null; showPOIType is
        // reported under the key adsorb_type.
        params.put("move_reason", moveReason);
        params.put("adsorb_type", showPOIType);

        if (start != null && start.isBaseInfoValid()) {
            params.put("from_addr", start.base_info.displayname);
            params.put("from_lat", start.base_info.lat);
            params.put("from_lng", start.base_info.lng);
            // Only the start POI reports its srctag, as choose_f_srctag; the end POI sends no
            // srctag.
            params.put("choose_f_srctag", start.base_info.srctag);
        }

        if (end != null && end.isBaseInfoValid()) {
            params.put("to_addr", end.base_info.displayname);
            params.put("to_lat", end.base_info.lat);
            params.put("to_lng", end.base_info.lng);
        }

        Omega.trackEvent("didisix_pickupconfirm_submit_ck", params);
    }

    /**
     * 地址输入页列表条目点击打点
     */
    public static void trackIndvPickupSuggestClick(PoiSelectParam param, int rank, int subRank, long reqTime, String query, RpcPoi poi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        if (poi != null && poi.isBaseInfoValid()) {
            params.put("display_name", poi.base_info.displayname);
            params.put("display_address", poi.base_info.address);
            params.put("poi_id", poi.base_info.poi_id);
            params.put("poi_lat", poi.base_info.lat);
            params.put("poi_lng", poi.base_info.lng);
            // Unlike the recommend-list click, searchid here needs valid base info and is not
            // checked for emptiness.
            params.put("searchid", poi.searchId);
        }
        params.put("query", TextUtils.isEmpty(query) ? "" : query);
        params.put("rank", rank);
        params.put("rank_sub", subRank);
        // srctag is the fixed "autocomplete" rather than the POI's own base_info.srctag, which the
        // recommend-list event uses.
        params.put("srctag", "autocomplete");
        // The reqTime argument is reported under choose_time, the same key that chooseTime fills
        // in the recommend event.
        params.put("choose_time", reqTime);
        // Validity is checked a second time because poi_tag and extend_info are read from the same
        // POI after the common keys.
        if (poi != null && poi.isBaseInfoValid()) {
            //poi的tag，取第一个
            if (!CollectionUtil.isEmpty(poi.base_info.poi_tag)) {
                // Only the first tag's name is sent. When CollectionUtil.isEmpty reports no tags,
                // tag_name is left out.
                params.put("tag_name", poi.base_info.poi_tag.get(0).name);
            }
            if (poi.extend_info != null) {
                // The extend_info flag is sent as-is under is_dropoff_confirm, and only when
                // extend_info exists.
                params.put("is_dropoff_confirm", poi.extend_info.enableEnterConfirmDropOffPage);
            }
        }
        params.put("page_id", "indvpickup");

        Omega.trackEvent("didisix_indvpickup_fromsuglst_ck", params);
    }

    /**
     * 地址输入页切换城市点击打点
     */
    public static void trackIndvPickupSwitchCity(PoiSelectParam param, RpcCity city) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        if (city != null) {
            params.put("city_id", city.cityId);
            params.put("city_name", city.name);
        }
        params.put("page_id", "indvpickup");

        Omega.trackEvent("didisix_indvpickup_fromswtcity_ck", params);
    }

    /**
     * 顶部公司，家，地址点
     */
    public static void trackDestConfirmCompany(PoiSelectParam param, RpcCommonPoi poi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        // display_name is the fixed word "company", whatever the POI holds. Coordinates come from
        // RpcCommonPoi's longitude and latitude fields, not from base_info.
        params.put("display_name", "company");//默认上传文字公司
        if (poi != null) {
            params.put("display_address", poi.address);
            params.put("poi_id", poi.poi_id);
            params.put("poi_lng", poi.longitude);
            params.put("poi_lat", poi.latitude);
        }
        // Both destconfirm events use page_id "indvpickup", even though their event ids name a
        // different page.
        params.put("page_id", "indvpickup");
        Omega.trackEvent("didisix_destconfirm_towkaddr_ck", params);
    }

    /**
     * 顶部公司，家，地址点
     */
    public static void trackDestConfirmHome(PoiSelectParam param, RpcCommonPoi poi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("entrance_page_id", param.entrancePageId);
        params.put("caller_id", param.callerId);
        // display_name is the fixed word "home", matching the company variant in every other key.
        params.put("display_name", "home");//默认上传文字家
        if (poi != null) {
            params.put("display_address", poi.address);
            params.put("poi_id", poi.poi_id);
            params.put("poi_lng", poi.longitude);
            params.put("poi_lat", poi.latitude);
        }
        params.put("page_id", "indvpickup");

        Omega.trackEvent("didisix_destconfirm_tohmaddr_ck", params);
    }
}
