/*
 * Builds telemetry events for navigation features and sends them to the Omega tracker. Most track
 * and report methods make a fresh parameter map from their arguments, add values read at call time
 * from global navigation state (OmegaExtParams, NavigationGlobal, HwMapGlobal and the HWSystem
 * clock), and pass the map with an event name to trackEvent, which forwards it to
 * Omega.trackEvent. trackSimpleEvent sends a name with no parameters, and the bind-failure report
 * goes through MapOmegaUtil instead. Two pieces of mutable static state are shared across calls:
 * customParams, a string map of click counters read by trackMultirouteChanged, and
 * continuousBindFailCount, the length of the current run of failed bindings. Some reports are sent
 * only when a remote switch is on or a trace id exists.
 */
package com.didi.hawiinav.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.HwMapGlobal;
import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didi.hawaii.apiinject.annotations.HWOmega;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.map.MapOmegaUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

@ClassReport
public class OmegaUtils {

    /**
     * Each constant's value is the exact name the event is reported under. Changing a value sends
     * later events under a different name.
     */
    @HWOmega
    public static final String gpsCompensatorOnLocationEvent = "hawaii_location_gps_compensator_onlocation";

    @HWOmega
    public static final String gpsCompensatorOnLocationInvalidEvent = "hawaii_location_gps_compensator_onlocation_invalid";

    @HWOmega
    public static final String gpsStatusPolicyEvent = "map_navi_gps_status_policy";

    @HWOmega
    public static final String gpsStatusTipsEvent = "map_navi_gps_status_tips";

    @HWOmega
    public static final String gpsHealthEvent = "map_navi_gps_health";

    @HWOmega
    public static final String yawMainToSideEvent = "map_navi_yaw_maintoside";

    @HWOmega
    public static final String yawMainToSideExEvent = "pub_map_navi_yaw_maintoside_ex";

    @HWOmega
    public static final String yawRetrogradeEvent = "map_navi_yaw_retrograde";

    @HWOmega(desc = "多路线路名气泡数据埋点")
    public static final String multirouteLabelEvent = "map_navi_multiroute_label";

    @HWOmega(desc = "众验事件埋点")
    public static final String verificationFilterSdkEvent = "map_verification_filter_sdk";

    @HWOmega(desc = "统计是否还有业务使用单例导航")
    public static final String singleNavStatEvent = "tech_hawaii_navi_single";

    @HWOmega(desc = "自驾多路线点击路线埋点")
    public static final String selfDrivingRouteSelectionEvent = "map_selfdriving_routeselection_map_route";

    @HWOmega(desc = "海豚自驾展现-内部路icon/气泡")
    public static final String selfDrivingInternalRouteIconEvent = "pub_map_selfdriving_innavi_internalrouteicon_sw";

    @HWOmega(desc = "展现-收费气泡")
    public static final String selfDrivingChargeBubbleEvent = "pub_map_selfdriving_innavi_chargebubble_sw";

    @HWOmega(desc = "导航数据用尽")
    public static final String packageEndEvent = "tech_hawaii_navi_package_end";

    @HWOmega(desc = "TTL短链接请求时埋点")
    public static final String ttlTrafficRequestEvent = "map_selfdriving_ttltraffic_request_bt";

    @HWOmega(desc = "TTL短链接请求收到回复时埋点")
    public static final String ttlTrafficResponseEvent = "map_selfdriving_ttltraffic_response_bt";

    @HWOmega(desc = "拆包优化耗时埋点")
    public static final String packageCostTimeEvent = "tech_hawaii_navi_pkg_cost_time";

    @HWOmega(desc = "单次导航耗电量埋点")
    public static final String batteryConsumptionEvent = "tech_map_hawaii_sdk_battery_consumption";

    @HWOmega(desc = "红绿灯读秒-展现")
    public static final String trafficLightCountdownShowEvent = "map_trafficlight_countdown_sw";

    @HWOmega(desc = "红绿灯读秒-消失")
    public static final String trafficLightCountdownHideEvent = "map_trafficlight_countdown_ex";

    @HWOmega(desc = "红绿灯系统时间误差监控")
    public static final String trafficLightTimeDiffSwitchEvent = "map_trafficlight_time_diff_sw";

    /**
     * Sent by trackGpsDelayedCount with the count and order id as strings.
     */
    public static final String gpsDelayedCountEvent = "hawaii_gps_delayed_count";

    @HWOmega(desc = "开始导航时，定位状态埋点")
    public static final String startNavLocateStateEvent = "omega_track_startnavlocate_state";

    public static final String verificationFilterEvent = "map_verification_filter";
    @HWOmega
    public static final String didiLocationListenerNotWorkEvent = "omega_didilocationlistener_not_work";
    public static final String frequencyKey = "frequency";
    @HWOmega
    public static final String gpsStateEvent = "omega_track_gps_state";
    public static final String outwayKey = "outway";
    @HWOmega
    public static final String gpsStateOpenFailEvent = "omega_track_gps_state_open_fail";
    /**
     * Used by trackEraseFail, which sends the caller's map plus four coordinate keys under this
     * name.
     */
    public static final String eraseFailEvent = "com_home_sctx_passenger_EraseFail";
    @HWOmega
    public static final String gpsStateCloseEvent = "omega_track_gps_state_close ";
    public static final String navStartFailEvent = "nav_start_fail";
    @HWOmega
    public static final String navPlayTtsEvent = "hawaii_navi_play_tts";
    public static final String routeSearchOutwaySuccessEvent = "hawaii_routesearch_outway_success";
    @HWOmega
    public static final String offRouteEvent = "hawaii_off_route";
    /**
     * Despite its name, trackMultirouteChanged passes this value as the event name, not as a
     * parameter key.
     */
    public static final String multirouteChangedCountsKey = "multiroute_changed_event_counts";
    @HWOmega
    public static final String dynamicRouteEvent = "hawaii_dynamic_route";
    /**
     * This key and the two click keys below serve twice: as keys into customParams and as
     * parameter keys in the multiroute event.
     */
    public static final String clickRouteTimesKey = "click_route_times";
    @HWOmega
    public static final String searchRouteEvent = "hawaii_search_route";
    public static final String clickBubbleTimesKey = "click_bubble_times";
    @HWOmega
    public static final String gpsDelayTimeEvent = "omega_track_gps_delay_time";
    public static final String clickBannerTimesKey = "click_banner_times";
    @HWOmega
    public static final String navOutwayCorrectionEvent = "hawaii_sdk_nav_outway_correction";
    @HWOmega
    public static final String firstEtaEdaErrorEvent = "hawaii_sdk_first_etaeda_error";
    /**
     * Sent through MapOmegaUtil.trackEvent in trackBindSuccessOrFail, not through this class's
     * trackEvent.
     */
    public static final String bindSuccessOrFailRoamEvent = "com_map_BindSuccessOrFail_sw_roam";
    @HWOmega
    public static final String navEtaEdaErrorEvent = "hawaii_sdk_nav_etaeda_error";
    @HWOmega
    public static final String heartRateErrorEvent = "hawaii_ios_rainbow_heartRate_error";
    public static final String noParkingIconSwitch = "map_guidance_noparking_icon_sw";
    @HWOmega
    public static final String triggerDispEvent = "map_trigger_disp_sw";
    public static final String noParkingBubbleSwitch = "map_guidance_noparking_bubble_sw";
    @HWOmega
    public static final String navVersionCompEvent = "hawaii_sdk_nav_version_comp";
    @HWOmega
    public static final String sendNaviVoiceEvent = "map_send_navi_voice_sw";
    @HWOmega
    public static final String navExceptionDebugEvent = "nav_exception_debug";
    @HWOmega
    public static final String sessionIdNotValidEvent = "hawaii_sessionId_not_valid";
    @HWOmega
    public static final String gpsFromDiffEvent = "gps_from_diff";
    @HWOmega
    public static final String gpsFromDelayedEvent = "gps_from_delayed";
    @HWOmega
    public static final String jawNetworkTimeoutStartEvent = "hawaii_navi_jaw_network_timeout_start";
    @HWOmega
    public static final String jawNetworkTimeoutEndEvent = "hawaii_navi_jaw_network_timeout_end";
    @HWOmega
    public static final String newWayoutStartEvent = "hawaii_navi_new_wayout_start";
    @HWOmega
    public static final String newWayoutEndEvent = "hawaii_navi_new_wayout_end";
    /**
     * Shared across all callers for the life of the process. putCustomParam writes it,
     * clearCustomParams empties it, and getCustomParam reads it with a "0" default. Nothing in
     * this class clears it after a multiroute report, so counts accumulate until clearCustomParams
     * is called.
     */
    public static HashMap<String, String> customParams = new HashMap();
    @HWOmega
    public static final String mjoShowSuccessEvent = "map_navi_hmi_mjo_showsuccess";
    @HWOmega
    public static final String mjoBackEvent = "map_navi_hmi_mjo_back";
    @HWOmega
    public static final String mjoErrorEvent = "map_navi_hmi_mjo_error";
    @HWOmega
    public static final String mjoShowEvent = "map_navi_hmi_mjo_show";
    /**
     * Length of the current run of invalid bindings. Each invalid attach adds one before it is
     * reported, and a valid attach resets it to 0. For example, three failures then a success
     * report counts 1, 2 and 3 and leave it at 0. A null point leaves it unchanged.
     */
    public static int continuousBindFailCount = 0;

    /**
     * The four mjo reports share order_id, driver_id and page_type, read from OmegaExtParams at
     * the moment of the call rather than cached.
     */
    public static void trackMjoShowSuccess(long mjoId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("mjo_id", mjoId);
        trackEvent(mjoShowSuccessEvent, params);
    }

    /**
     * back_type is passed through as the caller gives it; no mapping is applied.
     */
    public static void trackMjoBack(long mjoId, int backType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("back_type", backType);
        params.put("mjo_id", mjoId);
        trackEvent(mjoBackEvent, params);
    }

    /**
     * linkId and err_code are added to the same base fields the show report uses.
     */
    public static void trackMjoError(long mjoId, String linkId, int errorCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("mjo_id", mjoId);
        params.put("linkId", linkId);
        params.put("err_code", errorCode);
        trackEvent(mjoErrorEvent, params);
    }

    /**
     * Like the show-success report, with the linkId added.
     */
    public static void trackMjoShow(long mjoId, String linkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("driver_id", OmegaExtParams.getDriverId());
        params.put("page_type", OmegaExtParams.getSourcePage());
        params.put("mjo_id", mjoId);
        params.put("linkId", linkId);
        trackEvent(mjoShowEvent, params);
    }

    /**
     * GPS状态策略埋点
     */
    public static void trackGpsStatusPolicy(int statusPolicy, DIDILocation location, String routeId) {
        // With a null location only status_type and route_id are sent. Otherwise gps_pt is
        // longitude first, for example lng 116.3 and lat 39.9 give "116.3,39.9", and gps_time is
        // the location's own time.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("status_type", statusPolicy);
        if (location != null) {
            paramMap.put("gps_pt", location.getLongitude() + "," + location.getLatitude());
            paramMap.put("gps_time", location.getTime());
        }
        paramMap.put("route_id", routeId);

        trackEvent(gpsStatusPolicyEvent, paramMap);
    }

    public static void trackGpsStatusTips(int tipsType, long tipsDuration, String oid, String routeId, LatLng latLng) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("tips_type", tipsType);
        // A negative duration leaves tips_duration out entirely, while 0 is still sent. Callers
        // can therefore pass any negative value to omit it.
        if (tipsDuration >= 0) paramMap.put("tips_duration", tipsDuration);
        paramMap.put("order_id", oid);
        paramMap.put("route_id", routeId);
        // vehicle_pt uses the same longitude-first order as gps_pt. It is left out when latLng is
        // null.
        if (latLng != null)
            paramMap.put("vehicle_pt", latLng.longitude + "," + latLng.latitude);

        trackEvent(gpsStatusTipsEvent, paramMap);
    }

    public static void trackVerificationFilter(String routeId, long tripId, int filter, String filterType) {
        Map<String, Object> params = new HashMap<>();
        params.put("route_id", routeId);
        params.put("mission_id", tripId);
        params.put("filter", filter);
        // filter_type is sent only when filter equals 1, so for other filter values the caller's
        // filterType is dropped.
        if (filter == 1) {
            params.put("filter_type", filterType);
        }
        params.put("time", HWSystem.currentTime());
        trackEvent(verificationFilterEvent, params);
    }

    public static void trackVerificationFilterSdk(String routeId, long tripId, int filter,
                                                  String filterType, int forceAlternative) {
        Map<String, Object> params = new HashMap<>();
        params.put("route_id", routeId);
        params.put("mission_id", tripId);
        params.put("filter", filter);
        // Unlike trackVerificationFilter, filter_type is always put here, including when it is
        // null.
        params.put("filter_type", filterType);
        params.put("alternative", forceAlternative);
        params.put("time", HWSystem.currentTime());
        trackEvent(verificationFilterSdkEvent, params);
    }

    public static void trackMultirouteLabel(String orderId, String scene, String routes) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The key is written as "scence". Renaming it would change the field the event carries.
        params.put("scence", scene);
        params.put("routes", routes);
        trackEvent(multirouteLabelEvent, params);
    }

    public static void trackLightChooseRoute(String orderId, String driverId, String routeId, int clickType, String refer) {
        HashMap<String, Object> params = new HashMap();
        params.put("order_id", orderId);
        params.put("driver_id", driverId);
        params.put("route_id", routeId);
        params.put("clickType", clickType);
        params.put("refer", refer);
        // The event name is a literal here rather than one of the constants above.
        trackEvent("map_hmi_light_choose_route", params);
    }

    public static void trackRequestCostTime(long costTIme, String tag, int retry) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cost_time", costTIme);
        params.put("scene", tag);
        params.put("type", retry);
        // The retry argument is reported under "type" and the tag under "scene".
        trackEvent("tech_hawaii_navi_request_cost_time", params);
    }

    public static void trackTriggerDisp(int code, String reason) {
        HashMap<String, Object> params = new HashMap();
        // EventID comes from NavigationGlobal at send time, and the code is turned into a String
        // before it is stored.
        params.put("EventID", NavigationGlobal.getEventId());
        params.put("type", String.valueOf(code));
        params.put("info", reason);
        trackEvent(triggerDispEvent, params);
    }

    public static void trackOutwayCorrection() {
        trackSimpleEvent(navOutwayCorrectionEvent);
    }

    /** How long the route answer took, by where the server took the route from (type); the event name is chosen here. */
    public static void trackRouteSourceCost(String tripId, long costTime, int type) {
        // Sent under a literal event name, with the route-source type as an int.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trip_id", tripId);
        params.put("cost_time", costTime);
        params.put("type", type);
        trackEvent("tech_hawaii_navi_route_source_cost", params);
    }

    public static void trackSessionIdNotValid(int version, String data) {
        HashMap<String, Object> params = new HashMap();
        // The version argument is stored under "type" and the data under "value".
        params.put("type", version);
        params.put("value", data);
        trackEvent(sessionIdNotValidEvent, params);
    }

    public static void trackNavStartFail(String msg) {
        HashMap<String, Object> params = new HashMap();
        params.put("message", msg);
        trackEvent(navStartFailEvent, params);
    }

    public static void buildNaviStatusParams(long eventId, int naviType) {
        HashMap<String, Object> params = new HashMap();
        params.put("event_id", eventId);
        params.put("screen_orientation", OmegaExtParams.getScreenOrientation());
        params.put("navigation_type", OmegaExtParams.getNavigationType());
        params.put("trip_id", OmegaExtParams.getTripId());
        params.put("type_status", naviType);
    }

    public static void trackSendNaviVoice(String eventId, String tts, int delayTime) {
        HashMap<String, Object> params = new HashMap();
        // The caller's eventId is sent as EventID, and delayTime goes under the key "type".
        params.put("EventID", eventId);
        params.put("TTS", tts);
        params.put("type", delayTime);
        trackEvent(sendNaviVoiceEvent, params);
    }

    public static void trackNewWayoutStart(int retry) {
        // Sent only while NavigationGlobal has a trace id. With none, the call does nothing. The
        // same gate appears on the end, start and timeout pairs below.
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap();
            params.put("trace_id", NavigationGlobal.getTraceId());
            params.put("retry", retry);
            trackEvent(newWayoutStartEvent, params);
        }
    }

    public static void trackNewWayoutEnd(int retry, int result) {
        // Gated like the start report, so when no trace id exists neither half of the pair is
        // sent.
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap();
            params.put("trace_id", NavigationGlobal.getTraceId());
            params.put("retry", retry);
            params.put("result", result);
            trackEvent(newWayoutEndEvent, params);
        }
    }

    public static void trackJawNetworkTimeoutStart() {
        // Only trace_id is sent. The whole report is skipped when the trace id is null.
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap();
            params.put("trace_id", NavigationGlobal.getTraceId());
            trackEvent(jawNetworkTimeoutStartEvent, params);
        }
    }

    public static void trackJawNetworkTimeoutEnd() {
        // Same trace-id gate as its start counterpart.
        if (NavigationGlobal.getTraceId() != null) {
            HashMap<String, Object> params = new HashMap();
            params.put("trace_id", NavigationGlobal.getTraceId());
            trackEvent(jawNetworkTimeoutEndEvent, params);
        }
    }

    /** No traffic has come for three checks in a row; the event name is chosen here. */
    public static void trackTrafficTimeout() {
        // Unlike the gated methods above, this report is sent even when the trace id is null; the
        // null is then put as the trace_id value.
        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", NavigationGlobal.getTraceId());
        trackEvent("hawaii_navi_traffic_timeout", params);
    }

    public static void trackYawRetrograde(String orderId, int tipsType, String routeIdLast, String routeIdNew) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // is_tips_show is always 1, so this event is only for tips that were shown.
        paramMap.put("tips_type", tipsType);
        paramMap.put("is_tips_show", 1); // 是否展现
        paramMap.put("order_id", orderId); // 订单Id
        paramMap.put("route_id_last", routeIdLast); // 上报的上一条路线id
        paramMap.put("route_id_new", routeIdNew); // 上报的当前路线id

        trackEvent(yawRetrogradeEvent, paramMap);
    }

    public static void trackRouteSearchOutwaySuccess(String routeId, LatLng latLng, long gpsTime) {
        // Every value is a String. curpoint is latitude first ("lat,lng"), the reverse of gps_pt
        // and vehicle_pt. latLng is read without a null check, so callers must pass one.
        HashMap params = new HashMap();
        params.put("route_id", routeId);
        params.put("curpoint", String.valueOf(latLng.latitude + "," + latLng.longitude));
        params.put("last_gps_time", String.valueOf(gpsTime));
        params.put("phone_time", String.valueOf(HWSystem.currentTime()));
        trackEvent(routeSearchOutwaySuccessEvent, params);
    }

    public static void trackYawMainToSide(String oid, double confidence, int naviType, String routeId, int yawType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", oid);
        params.put("confidence", String.valueOf(confidence));
        // type is fixed at "1", and navi_type is the raw int. The Ex variant below maps it to a
        // name instead.
        params.put("type", "1");
        params.put("navi_type", naviType);
        params.put("dia_version", ApolloHawaii.getMmDiaVersion());
        params.put("route_id", routeId);
        params.put("trace_id", NavigationGlobal.getTraceId());
        params.put("yaw_type", yawType);

        trackEvent(yawMainToSideEvent, params);
    }

    public static void trackYawMainToSideEx(String oid, String tripId, double confidence, int type, String routeId, int yawType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", oid);
        params.put("tripid", tripId);
        params.put("confidence", String.valueOf(confidence));
        params.put("type", "1");

        // Maps the navigation type to a name: 0 gives order_navi, 1 hot_navi, 2 driverself_navi
        // and 4 passengerself_navi. Any other value, including 3, keeps other_navi.
        String naviEnum = "other_navi";

        if (type == 0) {
            naviEnum = "order_navi";
        } else if (type == 1) {
            naviEnum = "hot_navi";
        } else if (type == 2) {
            naviEnum = "driverself_navi";
        } else if (type == 4) {
            naviEnum = "passengerself_navi";
        }

        params.put("navi_type", naviEnum);
        params.put("dia_version", ApolloHawaii.getMmDiaVersion());
        params.put("route_id", routeId);
        params.put("trace_id", NavigationGlobal.getTraceId());
        params.put("yaw_type", yawType);

        trackEvent(yawMainToSideExEvent, params);
    }

    public static void trackEraseFail(LatLng ora, LatLng route, HashMap params) {
        Map<String, Object> map = new HashMap<>();
        // The caller's entries are copied first, so the four coordinate keys written after
        // overwrite any same-named entries. ora and route are read without null checks.
        if (params != null) {
            map.putAll(params);
        }
        map.put("ora_driver_lng", ora.longitude);
        map.put("ora_driver_lat", ora.latitude);
        map.put("route_lng", route.longitude);
        map.put("route_lat", route.latitude);
        trackEvent(eraseFailEvent, map);
    }

    public static void trackBoHasUpdateLinePoints(String count) {
        HashMap<String, Object> params = new HashMap();
        // The count is reported under the key "test".
        params.put("test", count);
        trackEvent("boHasUpdateLinePoints", params);
    }

    public static void trackHeartRateError() {
        trackSimpleEvent(heartRateErrorEvent);
    }

    public static void trackMultirouteChanged(String oid, String routeCount, String mainPriority, String mainRouteId, String route1Id, String route2Id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", oid);
        // routeCount goes under "type" and mainPriority under "datatime".
        params.put("type", routeCount);
        params.put("datatime", mainPriority);
        params.put("main_route_id", mainRouteId); //主路线id
        params.put("option_route_id1", route1Id); //候选路线id
        params.put("option_route_id2", route2Id); //候选路线id
        // A counter that was never put reads as "0", so all three click keys are always present in
        // the event.
        params.put(clickRouteTimesKey, getCustomParam(clickRouteTimesKey)); //点击路线的次数
        params.put(clickBubbleTimesKey, getCustomParam(clickBubbleTimesKey)); //点击气泡的次数
        params.put(clickBannerTimesKey, getCustomParam(clickBannerTimesKey)); //点击多路线提示条的次数
        trackEvent(multirouteChangedCountsKey, params);
    }

    /**
     * Overwrites any earlier value for the key. Storing null makes getCustomParam return "0".
     */
    public static void putCustomParam(String key, String value) {
        customParams.put(key, value);
    }

    public static void clearCustomParams() {
        customParams.clear();
    }

    public static String getCustomParam(String key) {
        String value = customParams.get(key);
        // Both a missing key and a stored null give "0".
        return value == null ? "0" : value;
    }

    public static void trackRouteExplain(int loadType, String traceId, int showType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("explain_type", loadType);
        // The traceId argument is sent as order_id and showType as pageId.
        params.put("order_id", traceId);
        params.put("pageId", showType);
        trackEvent("map_rp_trip_routeexplain_sw", params);
    }

    public static void trackNavPlayTts(String tts) {
        // Sent only when the ApolloHawaii switch is on; otherwise nothing is tracked and nothing
        // is built.
        if (ApolloHawaii.isPlayTtsEnabled()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tts", tts);
            trackEvent(navPlayTtsEvent, params);
        }
    }

    public static void trackBindSuccessOrFail(String routeId, NavAttachedPoint point) {
        // A null point is ignored entirely, including by the failure counter.
        if (point == null) {
            return;
        }
        if (!point.IsValidAttach) {
            // Incremented before the report is built, so the first failure of a run reports
            // continuous_failed_count 1.
            continuousBindFailCount++;

            LatLng bef = new LatLng(point.location);
            LatLng aft = new LatLng(point.attachedPoint);
            Map<String, Object> params = new HashMap<>();
            // Shared NavigationGlobal entries are copied first. The keys put after them, such as
            // route_id, overwrite any entry of the same name.
            if (NavigationGlobal.getOmegaMap() != null && NavigationGlobal.getOmegaMap().size() > 0) {
                params.putAll(NavigationGlobal.getOmegaMap());
            }
            params.put("route_id", routeId);
            params.put("bindcar_lng_before", bef.longitude);
            params.put("bindcar_lat_before", bef.latitude);
            params.put("bindcar_lng_after", aft.longitude);
            params.put("bindcar_lat_after", aft.latitude);
            params.put("continuous_failed_count", continuousBindFailCount);
            // error_code is always 0 in this report.
            params.put("error_code", 0);
            params.put("timestamp", HWSystem.currentTime());
            MapOmegaUtil.trackEvent(OmegaUtils.bindSuccessOrFailRoamEvent, params);
        } else {
            continuousBindFailCount = 0;
        }
    }

    public static void trackEtaEdaError(int eta, int eda, String key) {
        // key selects the rule and must be non-null. Any key other than the two event names sends
        // nothing.
        if (key.equals(firstEtaEdaErrorEvent)) {
            // eta 0 is forced to MAX_VALUE, so it always reports. Without the guard, eda 0 over
            // eta 0 would give NaN, which fails both comparisons. Negative eta is not guarded
            // here.
            float rate = eta == 0 ? Float.MAX_VALUE : (float) eda / eta;

            // Reports when eda/eta is at most 1 or at least 33. For eta 100: eda 50 gives 0.5
            // (sent), eda 500 gives 5 (not sent), and eda 3300 gives 33 (sent).
            if (rate <= 1 || rate >= 33) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("eta", String.valueOf(eta));
                params.put("eda", String.valueOf(eda));
                trackEvent(firstEtaEdaErrorEvent, params);
            }
        } else if (key.equals(navEtaEdaErrorEvent)) {
            // Here any eta at or below 0 counts as MAX_VALUE and is reported.
            float rate = eta <= 0 ? Float.MAX_VALUE : (float) eda / eta;
            // The lower bound is 0.01 instead of 1. For eta 100, eda 1 gives 0.01 (sent), but eda
            // 50 gives 0.5, which is not sent here although the first rule would send it.
            if (rate <= 0.01 || rate >= 33) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("eta", String.valueOf(eta));
                params.put("eda", String.valueOf(eda));
                trackEvent(navEtaEdaErrorEvent, params);
            }
        }
    }

    /**
     * 点击多路线的wrapper
     */
    public static void trackRouteSelectionClick(long routeId, int clickType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("click", clickType); // 点击方式
        // route_id is a long here, while most other events carry it as a String.
        params.put("route_id", routeId); // 点击路线ID
        trackEvent(selfDrivingRouteSelectionEvent, params);
    }

    /**
     * 海豚自驾展现-内部路icon/气泡
     */
    public static void trackInternalRouteIconClick(String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        // passenger_id is read from OmegaExtParams; only tripid comes from the caller.
        params.put("passenger_id", OmegaExtParams.getPassengerId());
        params.put("tripid", tripId);
        trackEvent(selfDrivingInternalRouteIconEvent, params);
    }

    /**
     * 海豚自驾展现-收费气泡
     */
    public static void trackChargeBubble(int type, String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("passenger_id", OmegaExtParams.getPassengerId());
        params.put("tripid", tripId);
        // Type 5 is reported as "light" and every other type as "navi".
        String naviType = type == 5 ? "light" : "navi";
        params.put("navi_type", naviType);
        trackEvent(selfDrivingChargeBubbleEvent, params);
    }


    public static void trackSingleNavStat(String packageName, String naviType) {
        HashMap<String, Object> params = new HashMap();
        params.put("pkg", packageName);
        // The naviType argument is stored under the key "version".
        params.put("version", naviType);
        trackEvent(singleNavStatEvent, params);
    }

    public static void trackLocationListenerNotWork() {
        trackSimpleEvent(didiLocationListenerNotWorkEvent);
    }

    public static void trackStartNavLocateState(int state) {
        HashMap<String, Object> params = new HashMap<>();
        // The state is sent as a String.
        params.put("startnavlocate", String.valueOf(state));
        trackEvent(startNavLocateStateEvent, params);
    }

    public static void trackLocalNaviDevice(String oid, String routeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", oid);
        params.put("route_id", routeId);
        // map_type is the fixed value "didi".
        params.put("map_type", "didi");
        // The same map is sent twice, under two event names, so both events carry identical
        // fields.
        trackEvent("map_d_localnavi_deviresucs_sw", params);
        trackEvent("map_d_localnavi_devireceivesucs_sw", params);
    }

    public static void trackGpsDelayedCount(String orderId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        // Both values are Strings, with the count converted by String.valueOf.
        params.put("count", String.valueOf(count));
        params.put("orderId", orderId);
        trackEvent(gpsDelayedCountEvent, params);
    }

    public static void trackNavPackageEnd(String tripId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tripId", tripId); // trip id
        trackEvent(packageEndEvent, params);
    }

    public static void trackTtlTrafficRequest(String routeId, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        // tripid is read from OmegaExtParams, not from the arguments.
        params.put("tripid", OmegaExtParams.getTripId());
        params.put("routeid", routeId);
        trackEvent(ttlTrafficRequestEvent, params);
    }

    public static void trackTtlTrafficResponse(String routeId, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        // Same fields as the request event, read the same way.
        params.put("tripid", OmegaExtParams.getTripId());
        params.put("routeid", routeId);
        trackEvent(ttlTrafficResponseEvent, params);
    }

    /**
     * 拆包优化耗时埋点
     */
    public static void trackPackageCostTime(String tripId, long costTime, int type) {
        HashMap<String, Object> params = new HashMap<>();
        // The cost and type are passed through unchanged as a long and an int.
        params.put("tripId", tripId); // trip id
        params.put("cost_time", costTime);
        params.put("type", type);
        trackEvent(packageCostTimeEvent, params);
    }

    /**
     * 单次导航耗电量埋点
     *
     * @param beginBattery 导航开始电量
     * @param endBattery   导航结束电量
     */
    public static void trackBatteryConsumption(int beginBattery, int endBattery, int duration) {
        HashMap<String, Object> params = new HashMap<>();
        // The battery levels and duration are sent as the caller's ints, with no difference
        // computed here.
        params.put("begin_battery", beginBattery);
        params.put("end_battery", endBattery);
        params.put("duration", duration);
        trackEvent(batteryConsumptionEvent, params);
    }

    /**
     * 红绿灯读秒-展现
     */
    public static void trackTrafficLightCountdownSw(LatLng pt, String stringVersion, int trafficLightType, int naviType, int redGreenType, int times, String timeDiff, boolean isSecond, String linkIdDetails) {
        String redGreenTypeStr = "";
        // 1 gives green, 2 gives yellow, and any other value red. The count is then appended, so
        // redGreenType 2 with times 15 gives "yellow_15".
        switch (redGreenType) {
            case 1:
                redGreenTypeStr = "green";
                break;
            case 2:
                redGreenTypeStr = "yellow";
                break;
            default:
                redGreenTypeStr = "red";
        }

        redGreenTypeStr = redGreenTypeStr + "_" + times;

        // isDel false makes the builder stamp pub_diia_triggertime rather than remove_time.
        HashMap<String, Object> params = buildTrafficLightParams(pt, stringVersion, trafficLightType, naviType, false, redGreenTypeStr, linkIdDetails);
        // numeration_type is 2 when isSecond and 1 otherwise. time_diff is added only in the
        // isSecond case.
        params.put("numeration_type", isSecond ? 2 : 1);
        if (isSecond) {
            params.put("time_diff", timeDiff);
        }
        trackEvent(trafficLightCountdownShowEvent, params);
    }

    /**
     * 红绿灯读秒-消失
     */
    public static void trackTrafficLightCountdownEx(LatLng pt, String stringVersion, int trafficLightType, int naviType, String linkIdDetails, int redGreenType, int times, int countdownTimes) {
        String redGreenTypeStr = "";
        // Same colour mapping as the show report.
        switch (redGreenType) {
            case 1:
                redGreenTypeStr = "green";
                break;
            case 2:
                redGreenTypeStr = "yellow";
                break;
            default:
                redGreenTypeStr = "red";
        }

        redGreenTypeStr = redGreenTypeStr + "_" + times;

        // isDel true stamps remove_time. redlength carries countdownTimes.
        HashMap<String, Object> params = buildTrafficLightParams(pt, stringVersion, trafficLightType, naviType, true, redGreenTypeStr, linkIdDetails);
        params.put("redlength", countdownTimes);
        trackEvent(trafficLightCountdownHideEvent, params);
    }

    /**
     * A route traffic light's countdown shown: its place, id, arrow type (1..3 as mapped by the
     * light), route, colour (1 green, 2 yellow, else red) with the seconds left, how far the device
     * clock is off in seconds, whether that was measured against network time, and its link pair.
     */
    public static void reportLightShow(LatLng pt, String lightId, int trafficLightType, String routeId, int lightStatus,
                                       int countdown, String timeDiff, boolean isNtp, String linkPair) {
        // Uses the same event name as trackTrafficLightCountdownSw but a different builder. The
        // arrow type is not remapped, a null pt is allowed, and trip_id and navigation_type are
        // not added.
        HashMap<String, Object> params = buildRouteLightParams(pt, lightId, trafficLightType, routeId, linkPair);
        // Divides the clock value by 1000 before storing it, as buildTrafficLightParams does.
        params.put("pub_diia_triggertime", HWSystem.currentTime() / 1000);
        // For example, status 1 with countdown 30 gives "green_30".
        params.put("light_status", lightStatusText(lightStatus) + "_" + countdown);
        // time_diff is always sent here, unlike the isSecond-only rule in
        // trackTrafficLightCountdownSw.
        params.put("time_diff", timeDiff);
        params.put("is_ntp", isNtp ? 1 : 0);
        trackEvent(trafficLightCountdownShowEvent, params);
    }

    /** A route traffic light's countdown hidden, with the colour, seconds left and red length it had. */
    public static void reportLightHide(LatLng pt, String lightId, int trafficLightType, String routeId, String linkPair,
                                       int lightStatus, int countdown, int redLength) {
        // Built the same way as reportLightShow; only the removal stamp and redlength differ.
        HashMap<String, Object> params = buildRouteLightParams(pt, lightId, trafficLightType, routeId, linkPair);
        params.put("remove_time", HWSystem.currentTime() / 1000);
        params.put("light_status", lightStatusText(lightStatus) + "_" + countdown);
        params.put("redlength", redLength);
        trackEvent(trafficLightCountdownHideEvent, params);
    }

    private static HashMap<String, Object> buildRouteLightParams(LatLng pt, String lightId, int trafficLightType, String routeId, String linkPair) {
        HashMap<String, Object> params = new HashMap<>();
        // order_id is put even when empty, unlike buildTrafficLightParams, which skips an empty
        // one.
        params.put("pub_city_id", HwMapGlobal.getUrbo());
        params.put("pub_driver_id", HwMapGlobal.getUid());
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("route_id", routeId);
        // Latitude comes first in the "lat:..,lng:.." form. A null point gives an empty string.
        params.put("light_location", pt == null ? "" : "lat:" + pt.latitude + ",lng:" + pt.longitude);
        params.put("light_id", lightId);
        // The type is stored as a String and sent as given, without the 1/2/3 remapping.
        params.put("trafficlighttype", trafficLightType + "");
        params.put("linkpair", linkPair);
        return params;
    }

    private static String lightStatusText(int lightStatus) {
        // Same mapping as the switches above: 1 green, 2 yellow, anything else red.
        return lightStatus == 1 ? "green" : (lightStatus == 2 ? "yellow" : "red");
    }

    /**
     * 红绿灯系统时间误差监控
     */
    public static void trackTrafficLightTimeDiff(long timeDiff) {
        HashMap<String, Object> params = new HashMap<>();
        // The time difference is sent as a long, with city and driver ids from HwMapGlobal.
        params.put("time_diff", timeDiff);
        params.put("pub_city_id", HwMapGlobal.getUrbo());
        params.put("pub_driver_id", HwMapGlobal.getUid());
        trackEvent(trafficLightTimeDiffSwitchEvent, params);
    }

    public static void trackArrowState(String pointName, boolean point, boolean isLocateOrKey, LatLng latLng, String oid, String linkIdDetails) {
        HashMap<String, Object> params = new HashMap<>();
        // state is "1" or "0", and navi_type is "1" when isLocateOrKey is true and "2" otherwise.
        // The event name comes from the caller.
        params.put("state", point ? "1" : "0");
        params.put("navi_type", isLocateOrKey ? "1" : "2");
        // A null latLng stores "" for both coordinates, so these values are either a number or a
        // String.
        params.put("arrow_lng", latLng == null ? "" : latLng.longitude);
        params.put("arrow_lat", latLng == null ? "" : latLng.latitude);
        params.put("order_id", oid);
        params.put("link_id", linkIdDetails);
        // auto_arrived is always "0".
        params.put("auto_arrived", "0");
        trackEvent(pointName, params);
    }

    /**
     * Public, so callers can add keys before sending, as the countdown reports do. pt must be
     * non-null because its coordinates are read without a check.
     */
    public static HashMap<String, Object> buildTrafficLightParams(LatLng pt, String stringVersion, int trafficLightType, int naviType, boolean isDel, String statusStr, String linkPair) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pub_city_id", HwMapGlobal.getUrbo());
        params.put("pub_driver_id", HwMapGlobal.getUid());
        String oid = OmegaExtParams.getOrderId();
        // order_id is left out when empty or null, and trip_id below follows the same rule.
        if (!TextUtils.isEmpty(oid)) params.put("order_id", oid);
        if (isDel) {
            params.put("remove_time", HWSystem.currentTime() / 1000); // 消失时间
        } else {
            params.put("pub_diia_triggertime", HWSystem.currentTime() / 1000); // 时间戳
        }
        params.put("light_status", statusStr); //红绿灯状态，取值：red/yellow/green
        params.put("navigation_type", naviType + "");
        params.put("light_location", "lat:" + pt.latitude + ",lng:" + pt.longitude); //红绿灯位置，格式：lat:xx.xxxx,lng:xx.xxxxx
        params.put("stringversion", stringVersion);
        params.put("linkpair", linkPair);
        // Remaps the light type: 1 becomes 0, 2 becomes 6, 3 becomes 2, and any other value
        // becomes -1. For example, type 2 is stored as "6".
        switch (trafficLightType) {
            case 1:
                trafficLightType = 0;
                break;
            case 2:
                trafficLightType = 6;
                break;
            case 3:
                trafficLightType = 2;
                break;
            default:
                trafficLightType = -1;
                break;
        }
        params.put("trafficlighttype", trafficLightType + ""); //红绿灯类型
        String tripData = OmegaExtParams.getTripId();
        if (!TextUtils.isEmpty(tripData)) params.put("trip_id", tripData); //trip id
        return params;
    }

    /**
     * Like trackLocalNaviDevice, one map is sent under two event names, but without map_type.
     */
    public static void trackLocalLightNaviDevice(String oid, String routeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", oid);
        params.put("route_id", routeId);
        trackEvent("map_d_locallightnavi_deviresucs_sw", params);
        trackEvent("map_d_locallightnavi_devireceivesucs_sw", params);
    }

    /** A local (not light) navigation's route reached the device again after a retry. */
    public static void trackLocalNaviDeviceSuccess(String oid, String routeId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", oid);
        params.put("route_id", routeId);
        // Sends only the first of the two events that trackLocalNaviDevice sends.
        trackEvent("map_d_localnavi_deviresucs_sw", params);
    }

    public static void trackGpsFromDelayed(int type, long delay, long osTime, long sdkTime) {
        HashMap<String, Object> params = new HashMap<>();
        // All four values are converted to Strings.
        params.put("type", String.valueOf(type));
        params.put("delay", String.valueOf(delay));
        params.put("osTime", String.valueOf(osTime));
        params.put("sdkTime", String.valueOf(sdkTime));
        trackEvent(gpsFromDelayedEvent, params);
    }

    public static void trackGpsFromDiff(String outwayPoint) {
        HashMap<String, Object> params = new HashMap<>();
        // The caller's string is sent unchanged under "message".
        params.put("message", outwayPoint);
        trackEvent(gpsFromDiffEvent, params);
    }

    public static void trackLoadLibStatus(String soName, String sLoadLibWhere, String type) {
        // Sent only when the ApolloHawaii load-lib switch is on.
        if (ApolloHawaii.isTrackLoadLibEnabled()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("soName", soName);
            params.put("loadLocation", sLoadLibWhere);
            params.put("status", type);
            trackEvent("map_navigation_load_lib_status", params);
        }
    }

    public static void trackNavExceptionDebug(String message) {
        HashMap<String, Object> params = new HashMap<>();
        // The message is passed through under the key "message".
        params.put("message", message);
        trackEvent(navExceptionDebugEvent, params);
    }

    public static void trackGpsHealth(String lastRouteId, Map<String, Long> gpsHealth) {
        HashMap<String, Object> params = new HashMap<>();
        // gpsHealth must be non-null, because HashMap.putAll throws on null. last_routeid is put
        // after it and overwrites an entry of that name.
        params.putAll(gpsHealth);
        params.put("last_routeid", lastRouteId);
        trackEvent(gpsHealthEvent, params);
    }

    public static void trackNavVersionComp(int naviVersion, int mapVersion) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("navVersion", naviVersion);
        // mapVersion is reported under the key "JavaVersion".
        params.put("JavaVersion", mapVersion);
        trackEvent(navVersionCompEvent, params);
    }

    /** The guidance engine's analysis log: reported under the log's type, with its key/value pairs. */
    public static void trackAnalysisLog(String type, HashMap<String, Object> params) {
        // The caller's map is passed through as is, not copied, with type used as the event name.
        trackEvent(type, params);
    }

    public static void trackSimpleEvent(String pointName) {
        // Sends the name with no parameters. Used by the parameterless reports.
        Omega.trackEvent(pointName);
    }

    public static void trackEvent(String pointName, Map<String, Object> params) {
        // Every parameterised event in this class except the bind-failure report reaches Omega
        // through this one call.
        Omega.trackEvent(pointName, params);
    }

    /**
     * GPS状态监控
     */
    public static void trackGpsState(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // The parameter key is the open-fail or close event name, and its value is a fixed
        // message. Which one is sent depends on whether location is enabled on the device.
        if (GpsUtils.isLocationEnabled(context)) {
            params.put("omega_track_gps_state_open_fail", "手机的GPS已经打开，但是定位异常。");
        } else {
            params.put("omega_track_gps_state_close ", "手机的GPS没有打开，所以定位失败。");
        }
        trackEvent(gpsStateEvent, params);
    }

    /**
     * A navigation mission offered (type 0) or held back while another is shown (type 1), and
     * whether it lies on the route (onRoute 1); the key names the reason when there is one. The
     * event name is chosen here.
     */
    public static void trackMission(String routeId, long missionId, int type, String key, int onRoute) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", routeId);
        params.put("mission_id", missionId);
        params.put("type", type);
        // key is omitted when null, while on_route is always sent.
        if (key != null) {
            params.put("key", key);
        }
        params.put("on_route", onRoute);
        trackEvent("map_navi_mission_sw", params);
    }

    /** A traffic icon shown on the route, by its id and type. The event name is chosen here. */
    public static void reportTrafficIcon(long iconId, int iconType) {
        HashMap<String, Object> params = new HashMap<>();
        // Both ids are sent as numbers: the icon id as a long and its type as an int.
        params.put("icon_id", iconId);
        params.put("icon_type", iconType);
        trackEvent("map_navi_traffic_icon_sw", params);
    }

    /**
     * A navigation element shown or hidden (the no-parking icon or bubble ...), with the scene,
     * business and order status the navigation runs in and the element's id.
     */
    public static void trackNaviEvent(String event, boolean shown, boolean inScene, int businessType, int orderStatus, String id) {
        HashMap<String, Object> params = new HashMap<>();
        // show and scene are sent as 1 or 0. The event name comes from the caller and order_id
        // from OmegaExtParams.
        params.put("order_id", OmegaExtParams.getOrderId());
        params.put("show", shown ? 1 : 0);
        params.put("scene", inScene ? 1 : 0);
        params.put("business_type", businessType);
        params.put("order_status", orderStatus);
        params.put("id", id);
        trackEvent(event, params);
    }
}
