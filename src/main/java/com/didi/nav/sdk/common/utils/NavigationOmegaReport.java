/*
 * Turns navigation UI and routing events into Omega analytics events. Most methods take ids and
 * flags from the caller, add the driver or user id from NavigationGlobalInfo's instance or the
 * session and order ids from NavigationGlobal, and send one event through MapNavOmega; a few send
 * two or three. Location-based attributes read the last fix from DIDILocationManager and fall back
 * to zero when there is none. Small helpers turn integer codes into the labels the events carry,
 * and the class keeps no state of its own.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.Date;

/**
 * 地图导航Omega打点
 */
public class NavigationOmegaReport {

    public static void reportElevatedClick(String orderId, String linkId, Context context, String status,
                                           boolean isHasCarPool) {
        // Uses the last known fix rather than requesting one; with no fix both coordinates go out
        // as 0.0, and log holds the longitude.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        double log = 0.0;
        double lat = 0.0;
        if (didiLocation != null) {
            log = didiLocation.getLongitude();
            lat = didiLocation.getLatitude();
        }
        // carpool is sent as 1 or 0, and status is passed through as the caller's string.
        MapNavOmega.newEvent("map_hmi_elevated_ck")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("link_id", linkId)
                .addAttr("longitude_id", log)
                .addAttr("latitude_id", lat)
                .addAttr("status_id", status)
                .addAttr("carpool", isHasCarPool ? 1 : 0)
                .track();
    }

    public static void reportNavigationPageClick(String moduleId) {
        // time is the current epoch milliseconds as a string, not a formatted date.
        MapNavOmega.newEvent("map_navigation_page_click")
                .addAttr("userid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("time", String.valueOf(System.currentTimeMillis()))
                .addAttr("module_id", moduleId)
                .track();
    }

    public static void reportLocalNaviEndClick(String orderId) {
        MapNavOmega.newEvent("map_d_localnavi_end_ck")
                .addAttr("order_id", orderId)
                .track();
    }

    public static void reportFullNavFailRetryClick(String orderId) {
        // Pairs with reportFullNavFailRetryShow: both carry the same attributes, with the _ck id
        // for the click and _sw for the display.
        MapNavOmega.newEvent("map_hmi_fullnavfail_click_agin_ck")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .track();
    }

    public static void reportFullNavFailRetryShow(String orderId) {
        MapNavOmega.newEvent("map_hmi_fullnavfail_click_agin_sw")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .track();
    }

    public static void reportChangeZhufuRoute(String elevated1, String orderId, boolean isHasCarPool) {
        // The elevated1 argument is sent under the key type.
        MapNavOmega.newEvent("map_change_zhufu_route_ck")
                .addAttr("type", elevated1)
                .addAttr("order_id", orderId)
                .addAttr("carpool", isHasCarPool ? 1 : 0).track();
    }

    public static void reportLocalNaviDevi(String orderId, String routeId) {
        MapNavOmega.newEvent("map_d_localnavi_devi_sw")
                .addAttr("order_id", orderId)
                .addAttr("route_id", routeId)
                .track();
    }

    public static void reportLocalLightNaviDevi(String orderId, String routeid) {
        // Same shape as reportLocalNaviDevi but with the light-navigation event id.
        MapNavOmega.newEvent("map_d_locallightnavi_devi_sw")
                .addAttr("order_id", orderId)
                .addAttr("route_id", routeid)
                .track();
    }

    /**
     * 偏航埋点，flag为true时navi_type为2，否则为1
     *
     * @param orderId orderId
     * @param flag    flag
     * @param routeId routeId
     */
    public static void reportNaviYawResidential(String orderId, boolean flag, String routeId) {
        // navi_type goes out as the strings "1" and "2", while reportOffRouteToast sends the same
        // choice as integers.
        MapNavOmega.newEvent("map_navi_yaw_residential")
                .addAttr("order_id", orderId)
                .addAttr("navi_type", flag ? "2" : "1")
                .addAttr("route_id", routeId)
                .track();
    }

    public static void reportSelfDrivingStreetView(String mTripId, int naviStatus, String poiid) {
        // The user id that other events label driver_id is sent here as passenger_id, and
        // naviStatus is sent as type.
        MapNavOmega.newEvent("pub_selfdriving_navi_streetview_sw")
                .addAttr("passenger_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("trip_id", mTripId)
                .addAttr("poiid", poiid)
                .addAttr("type", naviStatus).track();
    }

    public static void reportPaymentClick(Context context, String orderId, String linkId) {
        // clicktime is the current time formatted by UtilsFunction.formatDateTime, and clickspeed
        // is getLocationSpeed's value, 0 when there is no fix.
        MapNavOmega.newEvent("map_navigation_paymentbtn_click")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("orderid", orderId)
                .addAttr("clicktime", UtilsFunction.formatDateTime(new Date(System.currentTimeMillis())))
                .addAttr("linkid", linkId)
                .addAttr("clickspeed", getLocationSpeed(context)).track();
    }

    public static void reportMapSettingsClick() {
        MapNavOmega.newEvent("com_mapSet_yjsb_ck")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .track();
    }

    public static void reportDriverArrivePassPoint(String orderId, String mCurrentTripRouteId) {
        // type is fixed at 0, time is the current time formatted as yyyy-MM-dd HH:mm:ss, and
        // travelID is NavigationGlobalInfo's session id.
        MapNavOmega.newEvent("map_DriverArrivePassPoint_cb")
                .addAttr("order_id", orderId)
                .addAttr("routeID", mCurrentTripRouteId)
                .addAttr("type", 0)
                .addAttr("time", UtilsFunction.formatCurrentTime("yyyy-MM-dd HH:mm:ss"))
                .addAttr("travelID", NavigationGlobalInfo.getInstance().getSessionId())
                .track();
    }

    public static void reportManualVoiceEvent(String orderId) {
        // timestamp is epoch milliseconds turned into a string by concatenation.
        MapNavOmega.newEvent("Manual_voice_event_id")
                .addAttr("order_id", orderId)
                .addAttr("timestamp", System.currentTimeMillis() + "")
                .track();
    }

    /**
     * 是否有更多的实例
     * @param hashcodesStr hashcodes
     * @param size         size
     */
    public static void reportHasMoreInstance(String hashcodesStr, int size) {
        // size is sent as count alongside the caller's hashcodes string.
        MapNavOmega.newEvent("selfnavi_hasmoreinstance")
                .addAttr("hashcodes", hashcodesStr)
                .addAttr("count", size).track();
    }

    public static void reportPicShowSuccess(String orderId, final int guideType) {
        // guideType is sent as pic_type.
        MapNavOmega.newEvent("map_navi_hmi_pic_showsuccess")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("pic_type", guideType)
                .track();
    }

    public static void reportNoParkPicShowSuccess(String orderId, String linkId, String picUrl, int tripStatus) {
        // tripStatus goes through tripStatusName, so 3 is sent as "wait"; picUrl is sent under
        // pic_text.
        MapNavOmega.newEvent("map_navi_hmi_noparkpic_showsucess")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("pic_text", picUrl)
                .addAttr("link_id", linkId)
                .addAttr("trip_status", tripStatusName(tripStatus))
                .track();
    }

    public static void reportLaneError(String orderId, long linkId, int totalCount, int validCount) {
        // linkId is sent as a long, unlike the string link ids in the other events.
        MapNavOmega.newEvent("map_navi_hmi_lane_error")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_id", orderId)
                .addAttr("link_id", linkId)
                .addAttr("total_count", totalCount)
                .addAttr("error_count", validCount)
                .track();
    }

    /**
     * 车道线数据请求失败
     */
    public static void reportLaneInfoFail() {
        // Shares its event id with reportLaneBitmapFail; the two are told apart only by which flag
        // key, isLaneInfo or isLaneBitmap, is present. The session id here comes from
        // NavigationGlobal, not NavigationGlobalInfo.
        MapNavOmega.newEvent("map_navi_onshowlanefail")
                .addAttr("isLaneInfo", "true")
                .addAttr("event_id", NavigationGlobal.getSessionId())
                .track();
    }

    /**
     * 车道线图片请求失败
     */
    public static void reportLaneBitmapFail() {
        MapNavOmega.newEvent("map_navi_onshowlanefail")
                .addAttr("isLaneBitmap", "true")
                .addAttr("event_id", NavigationGlobal.getSessionId())
                .track();
    }

    /**
     * 导航展示埋点
     *
     * @param errorType errorType
     */
    public static void reportDisplaySwitch(String errorType) {
        // errorType is sent under type, with the session id from NavigationGlobal.
        MapNavOmega.newEvent("map_navi_display_sw")
                .addAttr("type", errorType)
                .addAttr("event_id", NavigationGlobal.getSessionId())
                .track();
    }

    /**
     * 主气泡状态埋点
     *
     * @param webPage 页面情况
     * @param navi    导航运行中情况
     * @param cate    请求情况
     */
    public static void reportBubbleStatus(final int webPage, final int navi, final int cate
            , final long eventId, final String orderId, final int state, final int picState) {
        // order_id is taken from NavigationGlobal rather than from the orderId argument, which
        // goes under trip_id.
        String enforceOrderId = NavigationGlobal.getOrderId();
        String userId = NavigationGlobalInfo.getInstance().getUserId();
        // cate is reduced by toTypeStatus, so a request code of 201 is sent as type_status 3.
        MapNavOmega.newEvent("map_report_bubble_sw")
                .addAttr("page_status", webPage)
                .addAttr("navi_status", navi)
                .addAttr("type_status", toTypeStatus(cate))//请求状态码
                .addAttr("event_id", eventId)
                .addAttr("order_id", enforceOrderId)//订单id
                .addAttr("trip_id", orderId)//订单id
                .addAttr("user_id", userId)//司机id
                .addAttr("bubble_status", state)//气泡本地状态
                .addAttr("navigation_type", NavigationGlobalInfo.getInstance().getSceneType())
                .addAttr("pic_status", picState)
                .track();
    }

    public static void reportQpStatus(final int webState, final int navi, final int cate,
                                      final long eventId, final String orderId, final int picState) {
        // Carries the same attributes as reportBubbleStatus apart from bubble_status, under the
        // map_report_qp_sw id.
        String EnforceOrderId = NavigationGlobal.getOrderId();
        String userId = NavigationGlobalInfo.getInstance().getUserId();
        MapNavOmega.newEvent("map_report_qp_sw")
                .addAttr("page_status", webState)
                .addAttr("navi_status", navi)
                .addAttr("type_status", toTypeStatus(cate))//请求状态码
                .addAttr("event_id", eventId)
                .addAttr("order_id", EnforceOrderId)//订单id
                .addAttr("trip_id", orderId)//订单id
                .addAttr("user_id", userId)//司机id
                .addAttr("pic_status", picState)
                .addAttr("navigation_type", NavigationGlobalInfo.getInstance().getSceneType())
                .track();
    }

    public static void reportReceivedVoice(final String voiceTexts) {
        // The voice text is sent under the key EventID.
        MapNavOmega.newEvent("maprouter_received_navi_voice_sw")
                .addAttr("EventID", voiceTexts)
                .track();
    }

    public static void reportElevatedSwitch(Context context, boolean show,
                                            final String orderId, String elevated, boolean hasCarPool, boolean isHasCarPool) {
        // The two carpool flags play different roles: hasCarPool picks status_id 2 or 1, and
        // isHasCarPool picks carpool 1 or 0. show selects the _sw or _dp event id.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        double log = 0.0;
        double lat = 0.0;
        if (didiLocation != null) {
            log = didiLocation.getLongitude();
            lat = didiLocation.getLatitude();
        }
        MapNavOmega.newEvent(show ? "map_hmi_elevated_sw" : "map_hmi_elevated_dp")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("link_id", elevated)
                .addAttr("longitude_id", log)
                .addAttr("latitude_id", lat)
                .addAttr("status_id", hasCarPool ? 2 : 1)
                .addAttr("carpool", isHasCarPool ? 1 : 0)
                .track();
    }

    public static void reportElevatedSwitchA(Context context, boolean show,
                                             final String orderId, String elevated, boolean hasCarPool) {
        // Variant of reportElevatedSwitch with _a event ids and no carpool attribute.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        double log = 0.0;
        double lat = 0.0;
        if (didiLocation != null) {
            log = didiLocation.getLongitude();
            lat = didiLocation.getLatitude();
        }
        MapNavOmega.newEvent(show ? "map_hmi_elevated_sw_a" : "map_hmi_elevated_dp_a")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("link_id", elevated)
                .addAttr("longitude_id", log)
                .addAttr("latitude_id", lat)
                .addAttr("status_id", hasCarPool ? 2 : 1)
                .track();
    }

    public static void reportVoiceToast(final String orderId, final String voiceType) {
        MapNavOmega.newEvent("map_navi_guide_voicetoast")
                .addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("toast_type", voiceType)
                .track();
    }

    public static void reportPaymentShow(final String orderId, String linkId, Context context) {
        // Display counterpart of reportPaymentClick, with showtime and showspeed in place of the
        // click keys.
        MapNavOmega.newEvent("map_navigation_paymentbtn_show")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("orderid", orderId)
                .addAttr("showtime", UtilsFunction.formatDateTime(new Date(System.currentTimeMillis())))
                .addAttr("linkid", linkId)
                .addAttr("showspeed", getLocationSpeed(context)).track();
    }

    /**
     * 获取当前的速度
     *
     * @return 当前速度，无定位时为0
     */
    public static float getLocationSpeed(Context context) {
        // Reads the last known fix only; the speed is returned as DIDILocation gives it, or 0 when
        // there is no fix.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        float speed = 0;
        if (didiLocation != null) {
            speed = didiLocation.getSpeed();
        }
        return speed;
    }

    public static void reportStreetViewFail(String orderId, String id, int type) {
        // id is sent as pic_url and type as state.
        MapNavOmega.newEvent("wyc_map_driv_street_midview_fai_sw")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_id", orderId)
                .addAttr("pic_url", id)
                .addAttr("state", type)
                .track();
    }

    public static void reportStreetViewSuccess(String orderId, int guideType, String id) {
        // state is fixed at 0 for success, and guideType goes under eda.
        MapNavOmega.newEvent("wyc_map_driv_street_midview_suc_sw")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_id", orderId)
                .addAttr("eda", guideType)
                .addAttr("pic_url", id)
                .addAttr("state", 0)
                .track();
    }

    public static void reportManualRouteSwitch(String orderId, int switchType, int abType, int status1) {
        // ab_test_id is "A" for abType 0 and "B" for any other value, unlike abTestId, which gives
        // an empty string beyond 1. switchType 4 or 5 becomes "click_button", and status1 2
        // becomes "pickup".
        MapNavOmega.newEvent("map_switchroute_manual_ck")
                .addAttr("driver_ID", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_status", orderStatusName(status1))
                .addAttr("order_ID", orderId)
                .addAttr("ab_test_id", abType == 0 ? "A" : "B")
                .addAttr("swtich_method", switchMethodName(switchType))
                .track();
    }

    public static void reportAvoidJamButton(int reason) {
        // reason is the only attribute; no order or user id is attached.
        MapNavOmega.newEvent("map_navi_avoidjam_btn_bt")
                .addAttr("reason", reason)
                .track();
    }

    public static void reportRouteSwitchInform(String orderId) {
        MapNavOmega.newEvent("map_switchroute_inform_sw")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_id", orderId)
                .track();
    }

    public static void reportRouteStatus(String tag, String orderId, boolean mHasSetJamArea, int abType, int status) {
        // The event id is supplied by the caller as tag. The jam flag is sent as "Yes" or "No",
        // and an abType of 2 yields an empty ab_test_id.
        MapNavOmega.newEvent(tag)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_id", orderId)
                .addAttr("order_status", orderStatusName(status))
                .addAttr("jam_forbidden_status", mHasSetJamArea ? "Yes" : "No")
                .addAttr("ab_test_id", abTestId(abType))
                .track();
    }

    public static void reportNavFullAll(String mTripId, String mCurrentTripRouteId) {
        MapNavOmega.newEvent("nav_full_all")
                .addAttr("order_id", mTripId)
                .addAttr("route_id", mCurrentTripRouteId)
                .track();
    }

    public static void reportLocalNaviEndSwitch(String orderId) {
        // map_type is the fixed string didi.
        MapNavOmega.newEvent("map_d_localnavi_end_sw")
                .addAttr("order_id", orderId)
                .addAttr("map_type","didi")
                .track();
    }

    public static void reportLocalNaviDeviFailed(String mTripId, Context context) {
        // Sends three events: two fixed failure events, then one chosen by isNetworkConnected,
        // com_map_wldzphsb_sw with no active connection and com_map_phsbcs_sw with one. route_id
        // is sent as an empty string.
        MapNavOmega.newEvent("map_d_localnavi_devirefailed_sw")
                .addAttr("order_id", mTripId)
                .addAttr("route_id", "")
                .track();
        MapNavOmega.newEvent("map_d_localnavi_devireceivefailed_sw")
                .addAttr("order_id", mTripId)
                .track();
        if (!isNetworkConnected(context)) {
            MapNavOmega.newEvent("com_map_wldzphsb_sw")
                    .addAttr("driverid", mTripId)
                    .track();
        } else {
            MapNavOmega.newEvent("com_map_phsbcs_sw")
                    .addAttr("driverid", mTripId)
                    .track();
        }
    }

    public static void reportSelfDrivingNaviLine(String orderId, int highlightLine) {
        MapNavOmega.newEvent("pub_map_selfdriving_navi_line_sw")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_id", orderId)
                .addAttr("highlightline", highlightLine)
                .track();
    }

    public static void reportLocalLightNaviReceiveFailed(String orderId) {
        // Sends two events for the same failure, the receive-failed one first.
        MapNavOmega.newEvent("map_d_locallightnavi_devireceivefailed_sw")
                .addAttr("order_id", orderId)
                .track();
        MapNavOmega.newEvent("map_d_locallightnavi_devirefailed_sw")
                .addAttr("order_id", orderId)
                .track();
    }

    public static void reportTuneUp(String orderId) {
        // TextUtils.isEmpty covers both null and "", and in either case the event is sent with no
        // order_id attribute at all.
        if (!TextUtils.isEmpty(orderId)) {
            MapNavOmega.newEvent("map_d_didimap_tuneup_sw").addAttr("order_id", orderId).track();
        } else {
            MapNavOmega.newEvent("map_d_didimap_tuneup_sw").track();
        }
    }

    /**
     * @param mTripId  routeId
     * @param prIndex  prIndex
     */
    public static void reportVerificationFilter(String mTripId, String prIndex, boolean filter, String filterType) {
        // filter is sent as "1" or "0"; when filter is false, filter_type is put as null rather
        // than left out.
        MapNavOmega.newEvent("map_verification_filter_front_end")
                .addAttr("route_id", mTripId)
                .addAttr("mission_id", prIndex)
                .addAttr("filter", filter ? "1" : "0")
                .addAttr("filter_type", filter ? filterType : null)
                .addAttr("time", String.valueOf(System.currentTimeMillis()))
                .track();
    }

    public static void reportArrivedAutoClose(NavArrivedEventBackInfo navArrivedEventBackInfo, String orderID,
                                              @NonNull TripTypeEnum tripTypeEnum) {
        // A null info sends nothing.
        if (navArrivedEventBackInfo == null) {
            return;
        }
        // tripTypeEnum.name() gives the constant's name. The three points are written with
        // toString, so none of them may be null. Businesstype is fixed at "1".
        MapNavOmega.newEvent("map_navi_HMI_autoclose")
                .addAttr("userid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("orderid", orderID)
                .addAttr("Arrivaltype", navArrivedEventBackInfo.getCallBackType())
                .addAttr("routed", navArrivedEventBackInfo.getRouteId())
                .addAttr("Triptype", tripTypeEnum.name())
                .addAttr("EndPoint", navArrivedEventBackInfo.getDestPoint().toString())
                .addAttr("ClosePoint", navArrivedEventBackInfo.getMatchedPoint().toString())
                .addAttr("ClosePoint_GPS", navArrivedEventBackInfo.getOriginalPoint().toString())
                .addAttr("Businesstype", "1").track();
    }

    public static String switchMethodName(int swtichType) {
        // 1 gives click_road, 2 gives click_bubble, and 4 or 5 give click_button; 3 and every
        // other value fall through to "unknown".
        switch (swtichType) {
            case 1:
                return "click_road";
            case 2:
                return "click_bubble";
            case 4:
            case 5:
                return "click_button";
        }
        return "unknown";
    }

    public static void reportLocationProvider(String type, String effect) {
        MapNavOmega.newEvent("current_location_provider")
                .addAttr("provider", type)
                .addAttr("is_effect", effect)
                .track();
    }

    public static String abTestId(int abType) {
        // Only 0 and 1 are mapped; any other abType gives an empty string.
        if (abType == 0) {
            return "A";
        } else if (abType == 1) {
            return "B";
        }
        return "";
    }

    public static String orderStatusName(int status) {
        // Only 2 (pickup) and 4 (trip) are named; tripStatusName maps 4 to "send" instead.
        switch (status) {
            case 2:
                return "pickup";
            case 4:
                return "trip";
            default:
                return "unknown";
        }
    }

    /**
     * 判断网络连接是否正常
     *
     * @return true:正常 false：无网络
     * @description  判断网络连接是否正常
     */
    public static boolean isNetworkConnected(Context context) {
        // A missing active network and one that is not connected both count as no network.
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            netInfo.isRoaming();
            return true;
        }
        return false;
    }

    public static int toTypeStatus(int cate) {
        // Starts at 1 for codes that match no rule. The lists are not contiguous ranges: 100 to
        // 103 give 2, but 104 stays 1. 200 to 202 give 3, 400 to 403 give 5, 500 to 502 give 4,
        // any code from 300 to 399 gives 8, and 1000 gives 10.
        int status = 1;
        if (cate == 100 || cate == 101 || cate == 102 || cate == 103) {
            status = 2;
        } else if (cate == 200 || cate == 201 || cate == 202) {
            status = 3;
        } else if (cate == 400 || cate == 401 || cate == 402 || cate == 403) {
            status = 5;
        } else if (cate == 500 || cate == 501 || cate == 502) {
            status = 4;
        } else if (cate / 100 == 3) {
            status = 8;
        } else if (cate == 1000) {
            status = 10;
        }
        return status;
    }

    public static String tripStatusName(int statusCode) {
        // 1 and 2 both count as pickup, 3 as wait, 4 as send, and anything else as unknown.
        switch (statusCode) {
            case 1:
            case 2:
                return "pickup";
            case 3:
                return "wait";
            case 4:
                return "send";
            default:
                return "unknown";
        }
    }

    public static void reportNoParkPicCancel(String orderID, String linkId, int tripStatus, String picUrl, String closeType) {
        // Cancel counterpart of reportNoParkPicShowSuccess that adds the caller's cancel_type.
        MapNavOmega.newEvent("map_navi_hmi_noparkpic_cancel")
                .addAttr("order_id", orderID)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("pic_text", picUrl)
                .addAttr("link_id", linkId)
                .addAttr("cancel_type", closeType)
                .addAttr("trip_status", tripStatusName(tripStatus))
                .track();
    }

    // The navigation presenter's events (DiDiNavigationV2). Their event ids are chosen here in the
    // map_navi_* form of the events above, as the server's names for them aren't known.

    public static void reportRouteStatus(String orderId) {
        // Overload of the five-argument reportRouteStatus with a fixed event id and only the order
        // id.
        MapNavOmega.newEvent("map_navi_route_status").addAttr("order_id", orderId).track();
    }

    public static void reportOffRouteFail(String orderId) {
        MapNavOmega.newEvent("map_navi_offroute_fail").addAttr("order_id", orderId).track();
    }

    public static void reportLightOffRouteFail(String orderId, Context context) {
        MapNavOmega.newEvent("map_navi_light_offroute_fail").addAttr("order_id", orderId)
                .addAttr("speed", getLocationSpeed(context)).track();
    }

    public static void reportOffRouteToast(String orderId, boolean isLightNav, String routeId) {
        // navi_type is sent as the integer 2 for light navigation and 1 otherwise.
        MapNavOmega.newEvent("map_navi_offroute_toast_sw").addAttr("order_id", orderId)
                .addAttr("navi_type", isLightNav ? 2 : 1).addAttr("route_id", routeId).track();
    }

    public static void reportOffRoute(String orderId, String naviText) {
        MapNavOmega.newEvent("map_navi_offroute").addAttr("order_id", orderId).addAttr("text", naviText).track();
    }

    public static void reportOffRouteInFullNav(String orderId, String naviText) {
        MapNavOmega.newEvent("map_navi_fullnav_offroute").addAttr("order_id", orderId).addAttr("text", naviText).track();
    }

    public static void reportTtsEvent(String traceId) {
        MapNavOmega.newEvent("map_navi_tts_play").addAttr("trace_id", traceId).track();
    }

    public static void reportStreetViewOfDestShow(String routeLabel, int running, String poiId) {
        MapNavOmega.newEvent("map_navi_dest_streetview_sw").addAttr("route", routeLabel)
                .addAttr("running", running).addAttr("poi_id", poiId).track();
    }

    public static void reportParallelRoadShow(Context context, boolean show, String orderId, String linkId,
                                              boolean isMainSide, boolean isCarpool) {
        // isMainSide picks between the main-side and bridge road event ids; show is sent as 1 or
        // 0, together with the current speed.
        MapNavOmega.newEvent(isMainSide ? "map_navi_mainside_road_sw" : "map_navi_bridge_road_sw")
                .addAttr("show", show ? 1 : 0).addAttr("order_id", orderId).addAttr("link_id", linkId)
                .addAttr("carpool", isCarpool ? 1 : 0).addAttr("speed", getLocationSpeed(context)).track();
    }

    public static void reportParallelRoadEffect(Context context, boolean effect, String orderId, String linkId,
                                                boolean isMainSide) {
        // Makes the same event id choice as reportParallelRoadShow and reports effect as 1 or 0.
        MapNavOmega.newEvent(isMainSide ? "map_navi_mainside_road_effect" : "map_navi_bridge_road_effect")
                .addAttr("effect", effect ? 1 : 0).addAttr("order_id", orderId).addAttr("link_id", linkId)
                .addAttr("speed", getLocationSpeed(context)).track();
    }

    public static void reportEnlargeShowType(String type) {
        MapNavOmega.newEvent("map_navi_enlarge_sw").addAttr("type", type).track();
    }

    public static void reportEnlargePicType(String orderId, int picType) {
        MapNavOmega.newEvent("map_navi_enlarge_pic_sw").addAttr("order_id", orderId).addAttr("pic_type", picType).track();
    }

    public static void reportForwardBlockBubbleShow(int zoom, int locationType, int iconType, long iconId,
                                                    String route, int picType) {
        MapNavOmega.newEvent("map_navi_forward_block_bubble_sw").addAttr("zoom", zoom)
                .addAttr("location_type", locationType).addAttr("icon_type", iconType).addAttr("icon_id", iconId)
                .addAttr("route", route).addAttr("pic_type", picType).track();
    }

    public static void reportNextBlockBubbleShow(int zoom, int locationType, int iconType, long iconId,
                                                 String route, int bubbleStatus, int picType) {
        // Like reportForwardBlockBubbleShow, plus the bubble status.
        MapNavOmega.newEvent("map_navi_next_block_bubble_sw").addAttr("zoom", zoom)
                .addAttr("location_type", locationType).addAttr("icon_type", iconType).addAttr("icon_id", iconId)
                .addAttr("route", route).addAttr("status", bubbleStatus).addAttr("pic_type", picType).track();
    }

    public static void reportNoParkHintShow(String orderId, String linkId, String routeId, int pageType) {
        MapNavOmega.newEvent("map_navi_nopark_hint_sw").addAttr("order_id", orderId).addAttr("link_id", linkId)
                .addAttr("route_id", routeId).addAttr("page", pageType).track();
    }

    public static void reportNoParkHintHide(String orderId, String linkId, int pageType, String routeId, String reason) {
        // Counterpart of reportNoParkHintShow that adds the hide reason.
        MapNavOmega.newEvent("map_navi_nopark_hint_hide").addAttr("order_id", orderId).addAttr("link_id", linkId)
                .addAttr("page", pageType).addAttr("route_id", routeId).addAttr("reason", reason).track();
    }

    public static void reportTextShow(String orderId, String text, Context context) {
        // speed is the last fix's speed, or 0 when there is no fix.
        MapNavOmega.newEvent("map_navi_text_sw").addAttr("order_id", orderId).addAttr("text", text)
                .addAttr("speed", getLocationSpeed(context)).track();
    }

    public static void reportArriveDestination(String orderId) {
        MapNavOmega.newEvent("map_navi_arrive_dest").addAttr("order_id", orderId).track();
    }

    public static void reportLaneEmpty(String orderId, long congestion, int carIndex, int lastIndex) {
        // congestion is a long; the two indexes are sent as given.
        MapNavOmega.newEvent("map_navi_lane_empty").addAttr("order_id", orderId).addAttr("congestion", congestion)
                .addAttr("car_index", carIndex).addAttr("last_index", lastIndex).track();
    }

    public static void reportPassPassed(String orderId, String linkId) {
        MapNavOmega.newEvent("map_navi_passpoint_passed").addAttr("order_id", orderId).addAttr("link_id", linkId).track();
    }

    public static void reportLiveViewFail(String orderId, String url, int reason) {
        MapNavOmega.newEvent("map_navi_liveview_fail").addAttr("order_id", orderId).addAttr("url", url)
                .addAttr("reason", reason).track();
    }

    public static void reportLiveViewShow(String orderId, int remainDistance, String url) {
        MapNavOmega.newEvent("map_navi_liveview_sw").addAttr("order_id", orderId)
                .addAttr("remain_distance", remainDistance).addAttr("url", url).track();
    }

    public static void trackEvent(String eventId) {
        // The caller's id becomes the event_id attribute of one fixed map_navi_event and is not
        // used as the Omega event id. reportMapButtonClick, by contrast, uses its eventId as the
        // event id.
        MapNavOmega.newEvent("map_navi_event").addAttr("event_id", eventId).track();
    }

    public static void reportDataRetryClick(String orderId) {
        MapNavOmega.newEvent("map_navi_data_retry_ck").addAttr("order_id", orderId).track();
    }

    public static void reportIllegalParkingClick(String orderId, String linkId, int navState, String routeId,
                                                 String source) {
        MapNavOmega.newEvent("map_navi_illegal_parking_ck").addAttr("order_id", orderId).addAttr("link_id", linkId)
                .addAttr("nav_state", navState).addAttr("route_id", routeId).addAttr("source", source).track();
    }

    public static void reportSwitchBridge(String orderId, String linkId, Context context, String type,
                                          boolean switched) {
        // switched is sent as 1 or 0, together with the current speed.
        MapNavOmega.newEvent("map_navi_switch_bridge_ck").addAttr("order_id", orderId).addAttr("link_id", linkId)
                .addAttr("type", type).addAttr("switched", switched ? 1 : 0)
                .addAttr("speed", getLocationSpeed(context)).track();
    }

    public static void reportMapButtonClick(String eventId, String orderId, boolean windowShown, int windowType,
                                            int navState) {
        // eventId here is the Omega event id itself; windowShown becomes 1 or 0.
        MapNavOmega.newEvent(eventId).addAttr("order_id", orderId).addAttr("window", windowShown ? 1 : 0)
                .addAttr("window_type", windowType).addAttr("nav_state", navState).track();
    }

    public static void reportLocalNaviEnd(String orderId) {
        // Differs from reportLocalNaviEndClick and reportLocalNaviEndSwitch only by event id, and
        // carries just the order id.
        MapNavOmega.newEvent("map_d_localnavi_end").addAttr("order_id", orderId).track();
    }

    public static void reportNavStart(String startInfo) {
        // startInfo is sent as one string under info.
        MapNavOmega.newEvent("map_navi_start").addAttr("info", startInfo).track();
    }
}
