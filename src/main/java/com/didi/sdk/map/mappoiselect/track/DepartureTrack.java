/*
 * Reports map pickup-point events (drags, zooms, recommended-point shows and clicks, bubbles,
 * request results and failures) to the Omega analytics SDK. Each public method builds a fresh
 * parameter map from its arguments, adds optional fields only when their sources are present, and
 * sends one event under a fixed or page-dependent name. Several methods pick between a
 * pickup-confirm and a home event name by comparing the page id with
 * IConfigInfoProvider.PAGE_ID_PICKUP_COMFIRM, ignoring case. The only mutable state is a static
 * flag that limits the fill-failed event, and one method reads the drag count kept by
 * DepartureLocationStore.
 */
package com.didi.sdk.map.mappoiselect.track;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class DepartureTrack {


    /**
     * These two values equal PAGE_ID_HOME_V8 and PAGE_ID_HOME in IConfigInfoProvider.
     */
    public static final String HOMEPAGE_V8 = "homepage_v8";

    public static final String HOMEPAGE = "homepage";

    private static final String SRCTAG = "srctag";
    private static final String RECOMMEND_LOCATION = "recommend_location";
    private static final String RECOMMEND_LNG = "recommend_lng";
    private static final String RECOMMEND_LAT = "recommend_lat";
    private static final String MAP_RECOMMEND_SW = "map_recommend_sw";
    private static final String MAP_RECOMMEND_CK = "map_recommend_ck";
    private static final String MAP_RECOMMEND_DRAG = "map_recommend_drag";
    private static final String MAP_RECOMMEND_AUTOADSORB = "map_recommend_autoAdsorb";

    public static final int RECOMMOND_NORMAL = 1;

    private static final String MAP_STARTPOINT_LABEL_SHOW_SW = "map_startpoint_label_show_sw";

    private static final String MAP_STARTPOINT_LABEL_CLICK_CK = "map_startpoint_label_click_ck";

    private static final String DEPARTUREMARKER_PRICK = "pin_move";

    private static final String REGOTOP_FAIL = "com_map_regotop_fail";

    public static final String TIME_BACK_WYC = "sdk-app";

    public static final String TIME_SERVICE_FINISH = "rec-services";
    public static final int RECOMMOND_NONE = 0;


    public static final String SOURCE_START_INFO = "startinfo";

    public static final String SOURCE_SCENE_INFO = "getsceneinfo";

    public static final String ZOOM_IN = "in";
    public static final String ZOOM_OUT = "out";

    // The fill-failed event is reported only once per process.
    private static boolean GET_DEPARTURE_FAIL_FLAG = true;

    /**
     * Adds passenger id, phone and business id to the map; does nothing when either the map or the
     * model is null, so callers may pass a null model and still send the event.
     */
    private static void addPublicParam(HashMap<String, Object> hashMap, IDepartureParamModel paramModel) {
        if (null != paramModel && null != hashMap) {
            hashMap.put("passenger_id", paramModel.getPassengerId());
            hashMap.put("phone", paramModel.getPhone());
            hashMap.put("product", paramModel.getBizId());
        }
    }

    /**
     * Sends nothing unless the address and its POI carry valid base info, because every POI field
     * below is read from base_info without further checks. The page id also picks the event name,
     * case-insensitively: "PickupConfirm" gives the pickup-confirm event, while any other value,
     * including null, gives the home event.
     */
    public static void trackMapRecommendAdsorb(String pageId, String entrancePageId, String callerId, DepartureAddress departureAddress) {
        String eventName;
        if (null != departureAddress && null != departureAddress.getAddress() && departureAddress.getAddress().isBaseInfoValid()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("page_id", pageId);
            hashMap.put("entrance_page_id", entrancePageId);
            hashMap.put("caller_id", callerId);
            RpcPoiBaseInfo rpcPoiBaseInfo = departureAddress.getAddress().base_info;
            hashMap.put("poi_id", rpcPoiBaseInfo.poi_id);
            hashMap.put("poi_name", rpcPoiBaseInfo.displayname);
            hashMap.put("lat", rpcPoiBaseInfo.lat);
            hashMap.put("lng", rpcPoiBaseInfo.lng);
            hashMap.put("srctag", rpcPoiBaseInfo.srctag);
            hashMap.put("move_reason", departureAddress.getOperation());
            hashMap.put("adsorb_type", departureAddress.getAbsorb());
            if (IConfigInfoProvider.PAGE_ID_PICKUP_COMFIRM.equalsIgnoreCase(pageId)) {
                eventName = "didisix_pickupconfirm_map_drag_adsorb";
            } else {
                eventName = "didisix_home_map_drag_adsorb";
            }
            Omega.trackEvent(eventName, hashMap);
        }
    }

    /**
     * Returns null for a null POI or one without valid base info; the callers below then still
     * send their event, with a null parameter map.
     */
    private static HashMap<String, Object> getCommonParams(RpcPoi rpcPoi) {
        if (null == rpcPoi || !rpcPoi.isBaseInfoValid()) {
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("recommend_location", rpcPoi.base_info.displayname);
        hashMap.put("recommend_lng", rpcPoi.base_info.lng);
        hashMap.put("recommend_lat", rpcPoi.base_info.lat);
        hashMap.put("srctag", rpcPoi.base_info.srctag);
        return hashMap;
    }

    /**
     * A null POI sends nothing, while a non-null POI with invalid base info still sends the event,
     * with null parameters.
     */
    public static void trackRecommendAutoAdsorb(RpcPoi rpcPoi) {
        if (null != rpcPoi) {
            Omega.trackEvent("map_recommend_autoAdsorb", "", getCommonParams(rpcPoi));
        }
    }

    public static void trackRecommendClick(RpcPoi rpcPoi) {
        if (null != rpcPoi) {
            Omega.trackEvent("map_recommend_ck", "", getCommonParams(rpcPoi));
        }
    }

    public static void trackRecommendDragAdsorb(RpcPoi rpcPoi) {
        if (null != rpcPoi) {
            Omega.trackEvent("map_recommend_drag", "", getCommonParams(rpcPoi));
        }
    }

    public static void trackShowRecommend(RpcPoi rpcPoi) {
        if (null != rpcPoi) {
            Omega.trackEvent("map_recommend_sw", "", getCommonParams(rpcPoi));
        }
    }

    public static void traceDragging(IDepartureParamModel iDepartureParamModel) {
        HashMap<String, Object> hashMap = new HashMap<>();
        addPublicParam(hashMap, iDepartureParamModel);
        Omega.trackEvent("map_base_slide", hashMap);
    }

    /**
     * The pin coordinates and scale are always put, even when null, while the head location fields
     * are added only when non-null. isFollow is unboxed, so it must not be null; true is reported
     * as 1 and false as 0.
     */
    public static void traceFirstLocation4Departure(Double pinLng, Double pinLat, Double headLng, Double headLat, Long headLocTime, Double scale, Boolean isFollow, IDepartureParamModel iDepartureParamModel) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pin_lng", pinLng);
        hashMap.put("pin_lat", pinLat);
        if (headLng != null) {
            hashMap.put("head_lng", headLng);
        }
        if (headLat != null) {
            hashMap.put("head_lat", headLat);
        }
        if (headLocTime != null) {
            hashMap.put("head_loc_time", headLocTime);
        }
        hashMap.put("is_follow", Integer.valueOf(isFollow.booleanValue() ? 1 : 0));
        hashMap.put("scale", scale);
        addPublicParam(hashMap, iDepartureParamModel);
        Omega.trackEvent("map_fist_pin_show", hashMap);
    }

    /**
     * Sends nothing unless both positions are present; each is reported as its LatLng.toString()
     * text rather than as separate numbers.
     */
    public static void traceRegoTopFail(LatLng userLatLng, LatLng pinLatLng, String str, int errorCode, String errorMessage) {
        if (null != userLatLng && null != pinLatLng) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("user_loc", userLatLng.toString());
            hashMap.put("pin_loc", pinLatLng.toString());
            hashMap.put("errorcode", Integer.valueOf(errorCode));
            hashMap.put("errormessage", errorMessage);
            Omega.trackEvent("com_map_regotop_fail", "", hashMap);
        }
    }

    public static void traceZoomChange(String pageId, String zoomType) {
        Map<String, Object> params = new HashMap<>();
        params.put("zoom_type", zoomType);
        params.put("page_id", pageId);
        Omega.trackEvent("homepage_map_zoom", params);
    }

    /**
     * Callers must pass a non-null latLng, since its coordinates are read without a check.
     */
    public static void trackPoiinfoRequest(LatLng latLng) {
        Map<String, Object> params = new HashMap<>();
        params.put("request_in_lat", latLng.latitude);
        params.put("request_in_lng", latLng.longitude);
        Omega.trackEvent("map_poiinfo_request_event", params);
    }

    /**
     * Uses the same request_in_lat and request_in_lng keys as the request event, so a request and
     * its response can be matched by position; status is put as given.
     */
    public static void trackPoiinfoResponse(LatLng latLng, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("request_in_lat", latLng.latitude);
        params.put("request_in_lng", latLng.longitude);
        params.put("poiinfo_status", status);
        Omega.trackEvent("map_poiinfo_response_event", params);
    }

    public static void traceZoom(double scale, IDepartureParamModel iDepartureParamModel) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("scale", Double.valueOf(scale));
        addPublicParam(hashMap, iDepartureParamModel);
        Omega.trackEvent("map_base_zoom", hashMap);
    }

    public static void trackDepartureReplace(int is_replace, String request_source_type, double replaceDistance) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_replace", is_replace);
        params.put("replace_distance", replaceDistance);
        params.put("request_source_type", request_source_type);
        Omega.trackEvent("map_pick_up_replace_sw", params);
    }

    /**
     * The POI fields are added only when base info is present, while the outcome fields are always
     * sent; byserver is always true here.
     */
    public static void trackDeparturePoiInfo(boolean success, boolean recShow, String operation, String fenceId, String searchId, RpcPoiBaseInfo rpcPoiBaseInfo) {
        HashMap<String, Object> params = new HashMap<>();
        if (rpcPoiBaseInfo != null) {
            params.put("poiid", rpcPoiBaseInfo.poi_id);
            params.put("lat", Double.valueOf(rpcPoiBaseInfo.lat));
            params.put("lng", Double.valueOf(rpcPoiBaseInfo.lng));
            params.put("srctag", rpcPoiBaseInfo.srctag);
            params.put("name", rpcPoiBaseInfo.displayname);
            params.put("coordinate", rpcPoiBaseInfo.coordinate_type);
            params.put("absorb", rpcPoiBaseInfo.is_recommend_absorb);
        }
        params.put("operation", operation);
        params.put("fenceid", fenceId);
        params.put("success", Boolean.valueOf(success));
        params.put("byserver", Boolean.TRUE);
        params.put("recshow", Boolean.valueOf(recShow));
        params.put("searchid", searchId);
        Omega.trackEvent("android_departure_poi_info", params);
    }

    /**
     * Sends nothing without a position; op is added only when it is non-empty.
     */
    public static void trackDepartureFailReason(String reason, LatLng latLng, String stack, String op) {
        if (latLng != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("reason", reason);
            params.put("lat", latLng.latitude);
            params.put("lng", latLng.longitude);
            TextUtils.isEmpty(stack);
            if (!TextUtils.isEmpty(op)) {
                params.put("op", op);
            }
            Omega.trackEvent("map_departure_fail_reason", params);
        }
    }

    /**
     * The event is always sent. POI fields are added only for valid base info, and the device
     * position comes from the location manager's last fix, added only when a context is given and
     * a fix exists.
     */
    public static void trackRecommendPoiClick(RpcPoi poi, Context ctx, String clickType) {
        HashMap<String, Object> params = new HashMap<>();
        if (poi != null && poi.isBaseInfoValid()) {
            params.put("search_id", poi.searchId);
            params.put("poi_id", poi.base_info.poi_id);
            params.put("poi_lat", poi.base_info.lat);
            params.put("poi_lng", poi.base_info.lng);
        }
        TextUtils.isEmpty(clickType);
        if (ctx != null) {
            DIDILocation location = DIDILocationManager.getInstance(ctx).getLastLocation();
            if (location != null) {
                params.put("current_lat", location.getLatitude());
                params.put("current_lng", location.getLongitude());
            }
        }
        Omega.trackEvent("map_homepage_recommend_pickup_ck", params);
    }

    /**
     * Sends only when the POI has valid base info and the page is not the pickup-confirm page
     * (compared ignoring case); a null provider passes this check and simply omits the three id
     * fields.
     */
    public static void trackRecommend60Clicked(IConfigInfoProvider provider, RpcPoi rpcPoi) {
        if (null != rpcPoi && rpcPoi.isBaseInfoValid()) {
            if (provider == null || !IConfigInfoProvider.PAGE_ID_PICKUP_COMFIRM.equalsIgnoreCase(provider.getPageId())) {
                HashMap<String, Object> params = new HashMap<>();
                if (provider != null) {
                    params.put("page_id", provider.getPageId());
                    params.put("entrance_page_id", provider.getEntrancePageId());
                    params.put("caller_id", provider.getCallerId());
                }
                params.put("poi_id", rpcPoi.base_info.poi_id);
                params.put("poi_name", rpcPoi.base_info.displayname);
                params.put("poi_lat", rpcPoi.base_info.lat);
                params.put("poi_lng", rpcPoi.base_info.lng);
                // The rank is always reported as 0.
                params.put("rank", 0);
                params.put("search_id", rpcPoi.searchId);
                // The label text is added only when the whole extend_info chain is non-null and
                // the content is non-empty.
                if (rpcPoi.extend_info != null && rpcPoi.extend_info.startTagRecommendInfo != null && !TextUtils.isEmpty(rpcPoi.extend_info.startTagRecommendInfo.content)) {
                    params.put("label_content", rpcPoi.extend_info.startTagRecommendInfo.content);
                }
                String eventName = "didisix_home_recom_ck";
                if (provider != null && IConfigInfoProvider.PAGE_ID_PICKUP_COMFIRM.equalsIgnoreCase(provider.getPageId())) {
                    eventName = "didisix_pickupconfirm_recom_ck";
                }
                Omega.trackEvent(eventName, params);
            }
        }
    }

    /**
     * POI fields describe where the pin moved to, so they are sent only when found is false and
     * the POI has valid base info. A null map omits zoom, device position and camera target.
     */
    public static void trackMapHomePageDrag(RpcPoi rpcPoi, com.didi.common.map.Map map, boolean found, String by, String page_id) {
        HashMap<String, Object> params = new HashMap<>();
        if (rpcPoi != null && rpcPoi.isBaseInfoValid() && !found) {
            params.put("search_id", rpcPoi.searchId);
            params.put("poi_id", rpcPoi.base_info.poi_id);
            params.put("poi_lat", rpcPoi.base_info.lat);
            params.put("poi_lng", rpcPoi.base_info.lng);
        }
        if (map != null) {
            if (map.getCameraPosition() != null) {
                params.put("zoom_level", map.getCameraPosition().zoom);
            }
            DIDILocation location = DIDILocationManager.getInstance(map.getContext()).getLastLocation();
            if (location != null) {
                params.put("current_lat", location.getLatitude());
                params.put("current_lng", location.getLongitude());
            }
            // The camera target's latitude goes under "lat" and its longitude under "lng",
            // whenever a camera target exists.
            if (map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                params.put("lat", map.getCameraPosition().target.latitude);
                params.put("lng", map.getCameraPosition().target.longitude);
            }
        }
        if (TextUtils.isEmpty(by)) {
        }
        // With found true, absorb_type is "-1"; otherwise it is whatever
        // DepartureUtil.getNearestRate() returns.
        if (found) {
            params.put("absorb_type", "-1");
        } else {
            params.put("absorb_type", DepartureUtil.getNearestRate());
        }
        // The stored drag count is read, not changed. When found is false the reported count is
        // one higher: a stored 3 reports 4 when not found and 3 when found.
        int absorbedTimes = DepartureLocationStore.getInstance().getMapDragtimes();
        if (!found) {
            absorbedTimes++;
        }
        params.put("absorb_times", absorbedTimes);
        if (!TextUtils.isEmpty(page_id)) {
            params.put("page_id", page_id);
        }
        Omega.trackEvent("map_homepage_map_drag", params);
    }

    /**
     * Sends the event even for a null POI or one without base info, just without the point id.
     */
    public static void map_mp_pt_pickupconfirm_gray_point_sw(RpcPoi rpcPoi) {
        HashMap<String, Object> params = new HashMap<>();
        if (rpcPoi != null && rpcPoi.base_info != null) {
            params.put("pickup_point_id", rpcPoi.base_info.poi_id);
        }
        Omega.trackEvent("map_mp_pt_pickupconfirm_gray_point_sw", params);
    }

    /**
     * poi must not be null; only a missing base_info is handled, reporting an empty poi id.
     */
    public static void trackMapWycPoiRecBt(RpcPoi poi, String pageID, String searchId, String openSource, String opTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_id", pageID);
        params.put("searchid", searchId);
        params.put("source", openSource);
        params.put("poiid", poi.base_info != null ? poi.base_info.poi_id : "");
        params.put("time", opTime);
        Omega.trackEvent("map_wyc_poi_rec_bt", params);
    }

    /**
     * A null model sends nothing; its fields are put unchanged, with longitude under the key
     * "lon".
     */
    public static void traceDepartureMarkerPrick(DeparturePrickModel departurePrickModel) {
        if (null == departurePrickModel) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("lon", departurePrickModel.lng);
        params.put("lat", departurePrickModel.lat);
        params.put("type", departurePrickModel.type);
        params.put("method", departurePrickModel.method);
        params.put("if_first", departurePrickModel.if_first);
        Omega.trackEvent(DEPARTUREMARKER_PRICK, "", params);
    }

    /**
     * Page id picks the show event name the same way as elsewhere, ignoring case; the click method
     * below always uses the home click event.
     */
    public static void trackBubble60Shown(String pageId, String contentTop, String contentBottom, LatLng fromWhere) {
        String eventName;
        if (IConfigInfoProvider.PAGE_ID_PICKUP_COMFIRM.equalsIgnoreCase(pageId)) {
            eventName = "didisix_pickupconfirm_bub_show";
        } else {
            eventName = "didisix_home_origin_bub_show";
        }
        trackBubble60ShownOrClicked(eventName, pageId, contentTop, contentBottom, fromWhere);
    }

    public static void trackBubble60Clicked(String pageId, String contentTop, String contentBottom, LatLng fromWhere) {
        trackBubble60ShownOrClicked("didisix_home_origin_bub_ck", pageId, contentTop, contentBottom, fromWhere);
    }

    /**
     * Shared by the show and click methods; the origin coordinates are added only when fromWhere
     * is non-null.
     */
    private static void trackBubble60ShownOrClicked(String eventId, String pageId, String contentTop, String contentBottom, LatLng fromWhere) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_id", pageId);
        params.put("content_top", contentTop);
        params.put("content_bottom", contentBottom);
        if (fromWhere != null) {
            params.put("from_lng", fromWhere.longitude);
            params.put("from_lat", fromWhere.latitude);
        }
        Omega.trackEvent(eventId, params);
    }

    /**
     * The flag is cleared before sending, so later calls with any type report nothing until the
     * process restarts.
     */
    public static void map_wyc_pickup_fill_fill_failed_sw(int type) {
        if (GET_DEPARTURE_FAIL_FLAG) {
            GET_DEPARTURE_FAIL_FLAG = false;
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            Omega.trackEvent("map_wyc_pickup_fill_fill_failed_sw", params);
        }

    }

    /**
     * click_type is always "1"; the point id is omitted for a null POI or missing base info.
     */
    public static void map_mp_pt_pickupconfirm_gray_point_ck(RpcPoi rpcPoi) {
        HashMap<String, Object> params = new HashMap<>();
        if (rpcPoi != null && rpcPoi.base_info != null) {
            params.put("pickup_point_id", rpcPoi.base_info.poi_id);
        }
        params.put("click_type", "1");
        Omega.trackEvent("map_mp_pt_pickupconfirm_gray_point_ck", params);
    }
}
