/*
 * Static helpers that turn driver-side navigation and order-page events into analytics events.
 * Almost every method builds one or more events with MapNavOmega.newEvent, chains addAttr calls
 * for order, route and driver fields, and sends them with track. A few report through
 * MapSettingOmega.add(...).report() or NavigationGlobal.GlobalOmega instead. The driver id,
 * session id, route index and navi type are read from the NavigationGlobalInfo singleton at call
 * time, so they reflect whatever that shared state holds when the event fires. A small set of
 * mapping helpers (toPathTypeCode, getNavAppVendor, getTtsTypeCode, getTravelId) turn settings or
 * raw strings into the short codes the events carry, and the class keeps no mutable state and
 * needs no call order.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.driver.xorder.XMapSettingManager;
import com.didi.navi.outer.navigation.NavigationGlobal;

public class DriverOmegaReport {

    /**
     * Log tag used by the debug line in getTtsTypeCode.
     */
    public static final String TAG = "DriverOmegaReport";

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    /**
     * 司机侧上报离线导航失败（路线）
     *
     * @param context 上下文
     */
    public static void reportLocalNaviFailed(Context context) {
        // These first two events fire on every call, whatever the network state, and the driver id
        // comes from the shared NavigationGlobalInfo rather than a parameter.
        MapNavOmega.newEvent("map_d_localnavi_failed_sw")
                .addAttr("route_id", "").track();
        MapNavOmega.newEvent("com_map_dhkqsb_sw")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId()).track();
        // Two more events are sent only when ToastHelper reports no network connection, both with
        // the same driver id. An offline failure therefore yields four events and an online one
        // yields two.
        if (!ToastHelper.isNetworkConnected(context)) {
            MapNavOmega.newEvent("com_map_wjcwl_sw")
                    .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId()).track();
            MapNavOmega.newEvent("com_map_wlcxwt_sw")
                    .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId()).track();
        }
    }

    /**
     * 司机侧上报离线导航成功（路线）
     *
     * @param orderId 订单id
     * @param routeId 路线id
     */
    public static void reportLocalNaviSuccess(String orderId, String routeId) {
        // map_type carries the route index that NavigationGlobalInfo holds at this moment, not a
        // value supplied by the caller.
        MapNavOmega.newEvent("map_d_localnavi_success_sw")
                .addAttr("order_id", orderId)
                .addAttr("route_id", routeId)
                .addAttr("map_type", NavigationGlobalInfo.getInstance().getRouteIndex()).track();
    }

    /**
     * 司机侧上报离线更新成功（轻导航）
     *
     * @param orderId
     * @param routeId
     */
    public static void reportLightNaviReceiveSuccess(String orderId, String routeId) {
        // One call yields two events, a receive event and a success event, both with identical
        // order and route attributes.
        MapNavOmega.newEvent("map_d_locallightnavi_receivesucs_sw")
                .addAttr("order_id", orderId)
                .addAttr("route_id", routeId).track();;
        MapNavOmega.newEvent("map_d_locallightnavi_success_sw")
                .addAttr("order_id", orderId)
                .addAttr("route_id", routeId).track();;
    }

    /**
     * 司机自驾主动请求路线结果
     */
    public static void reportDriverRouteResult(boolean isSucc, String orderId, String routeType) {
        // The routeType argument is sent under the route_id key, and the boolean result is sent as
        // the string "true" or "false".
        MapNavOmega.newEvent("com_map_DriverRequestRouteResult_sw")
                .addAttr("order_id", orderId).addAttr("route_id", routeType)
                .addAttr("result", String.valueOf(isSucc)).track();
    }

    /**
     * 司机侧上报离线更新失败（轻导航）
     *
     * @param orderID 订单id
     */
    public static void reportLightNaviReceiveFailed(String orderID) {
        // Failure counterpart of reportLightNaviReceiveSuccess: two events, each carrying the
        // order id and a blank route id.
        MapNavOmega.newEvent("map_d_locallightnavi_receivefailed_sw")
                .addAttr("order_id", orderID)
                .addAttr("route_id", "").track();
        MapNavOmega.newEvent("map_d_locallightnavi_failed_sw")
                .addAttr("order_id", orderID)
                .addAttr("route_id", "").track();
    }

    /**
     * 开始行程时路线信息检查
     *
     * @param scene      场景
     * @param routeExist 路线是否存在
     * @param orderId    订单id
     */
    public static void reportStartTripRouteCheck(String scene, String routeExist, String orderId) {
        // travel_id comes from getTravelId, so a session id that is null, empty or "0" is sent as
        // an empty string.
        MapNavOmega.newEvent("map_starttrip_route_Info_check").addAttr("scene", scene).addAttr("order_id", orderId)
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("travel_id",getTravelId()).addAttr("route_exist", routeExist).track();
    }

    /**
     * 定位无回调次数上报
     *
     * @param oid 订单id
     */
    public static void reportLocationNotCallback(String oid) {
        MapNavOmega.newEvent("location_for_not_callback")
                .addAttr("order_id", oid).track();
    }

    /**
     * 离线路线请求统计埋点
     *
     * @param oid              订单id
     * @param isAutoRequest    is auto request for route
     * @param requestRouteDest going pickup point or going send off point
     */
    public static void reportTtlTrafficRequest(String oid, String requestRouteDest, boolean isAutoRequest) {
        // Navitype is "1" when the request was automatic and "2" otherwise.
        // reportTtlTrafficRequestByType sends the same event id with a type string chosen by the
        // caller.
        MapNavOmega.newEvent("map_navi_TTLtraffic_request")
                .addAttr("userid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("orderid", oid)
                .addAttr("routeid", requestRouteDest)
                .addAttr("Navitype", isAutoRequest ? "1" : "2").track();

    }

    /**
     * Same event id and attributes as reportTtlTrafficRequest, but the caller passes the Navitype
     * string directly instead of it being derived from a boolean, so values other than "1" and "2"
     * can be reported.
     */
    public static void reportTtlTrafficRequestByType(String oid, String requestRouteDest, String type) {
        MapNavOmega.newEvent("map_navi_TTLtraffic_request")
                .addAttr("userid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("orderid", oid)
                .addAttr("routeid", requestRouteDest)
                .addAttr("Navitype", type)
                .track();
    }

    /**
     * Response-side twin of reportTtlTrafficRequestByType: the same four attributes under the
     * response event id.
     */
    public static void reportTtlTrafficResponseByType(String oid, String requestRouteDest, String type) {
        MapNavOmega.newEvent("map_navi_TTLtraffic_response")
                .addAttr("userid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("orderid", oid)
                .addAttr("routeid", requestRouteDest)
                .addAttr("Navitype", type)
                .track();
    }

    /**
     * Boolean form of the response event: isAutoRequest true gives Navitype "1" and false gives
     * "2", the same encoding the request event uses.
     */
    public static void reportTtlTrafficResponse(String oid, String requestRouteDest, boolean isAutoRequest) {
        MapNavOmega.newEvent("map_navi_TTLtraffic_response")
                .addAttr("userid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("orderid", oid)
                .addAttr("routeid", requestRouteDest)
                .addAttr("Navitype", isAutoRequest ? "1" : "2").track();
    }

    /**
     * 导航方式选择及自动打开导航开关埋点
     *
     * @param context 上下文
     */
    public static void reportNaviTypeChoice(Context context) {
        // Stays "unknown" for any saved path the switch does not list. A null path would throw
        // NullPointerException from the string switch.
        String navType = "unknown";
        // Maps the saved navigation choice to a label. Each of the four listed third-party package
        // names gets its own label, and "local" stands for the in-app navigation.
        switch (XMapSettingManager.getInstance().getNavSelectedPath2(context)) {
            case "com.autonavi.minimap":
                navType = "gaodemap";
                break;
            case "com.autonavi.xmgd.navigator":
                navType = "gaodenavi";
                break;
            case "com.baidu.BaiduMap":
                navType = "baidumap";
                break;
            case "com.baidu.navi":
                navType = "baidunavi";
                break;
            case "local":
                navType = "didi";
                break;
        }
        // The navigation-type event and the auto-open event below are always sent together, in
        // this order.
        MapNavOmega.newEvent("map_d_localnavi_navitype_choice")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("navi_type", navType).track();

        // navi_autoopen is "1" when the settings say navigation opens automatically, otherwise
        // "0". switch_type is "1" only when the business id equals 102, otherwise "0".
        MapNavOmega.newEvent("map_d_localnavi_autoopen_choice")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("navi_autoopen", MapSettingManager.getInstance(context).getOpenNavigationStatus() ? "1" : "0")
                .addAttr("switch_type", MapSettingManager.getInstance(context).getBusinessID() == 102 ? "1" : "0").track();
    }

    /**
     * 离线路线统计埋点
     * auto local
     */
    public static void reportLocalNaviBegin(boolean autoOpenNavi, String orderID, int orderStage) {
        // Defaults to a manual start; autoOpenNavi true switches the label to "auto".
        String openType = "click";
        if (autoOpenNavi) {
            openType = "auto";
        }

        // map_type is a fixed value here, and the order stage is sent under the source key.
        MapNavOmega.newEvent("map_d_localnavi_begin_ck")
                .addAttr("order_id", orderID)
                .addAttr("open_type", openType)
                .addAttr("map_type", "didi")
                .addAttr("source", orderStage).track();
    }

    /**
     * 请求失败埋点
     *
     * @param offlineType
     * @param errorReason
     */
    public static void reportHttpResFail(String offlineType, int errorReason) {
        MapNavOmega.newEvent("tech_map_http_res_fail")
                .addAttr("name", offlineType)
                .addAttr("type", errorReason)
                .track();
    }

    /**
     * 驾驶页
     */
    public static void reportGlobalOmegaExit() {
        NavigationGlobal.GlobalOmega.trackExit();
    }

    /**
     * 驾驶页
     */
    public static void reportGlobalOmegaWithOrder(String orderId, String orderType) {
        // Delegates to NavigationGlobal.GlobalOmega, passing the current user id and session id
        // from NavigationGlobalInfo alongside the caller's order id and type.
        NavigationGlobal.GlobalOmega.trackStartWithScene(NavigationGlobalInfo.getInstance().getUserId(),
                NavigationGlobalInfo.getInstance().getSessionId(), orderId, orderType);
    }

    /**
     * 驾驶页
     */
    public static void reportGlobalOmegaSuccess() {
        // Delegates directly with no attributes of its own.
        NavigationGlobal.GlobalOmega.trackSuccess();
    }

    /**
     * @param orderScene 第一次请求时，所属阶段
     * @param orientedScene 第二次请求时，所属阶段
     */
    public static void reportTwoMembersScene(String orderScene, String orientedScene) {
        MapNavOmega.newEvent("map_scene_two_members")
            .addAttr("scene1", orderScene)
            .addAttr("scene2", orientedScene).track();
    }

    /**
     * 接乘客位置展示埋点
     *
     * @param isShow        是否展示
     * @param failReason    失败原因
     * @param needSetHeader 是否添加车头标
     * @param oid           订单id
     */
    public static void reportPickPassengerPosition(String oid, int isShow, int failReason, boolean needSetHeader) {
        // is_orientation_shown_flag encodes needSetHeader as 1 or 0, while isShow and failReason
        // are passed through unchanged as ints.
        MapNavOmega.newEvent("wyc_pick_passenger_position_sw")
            .addAttr("is_shown_flag", isShow)
            .addAttr("fail_reason", failReason)
            .addAttr("is_orientation_shown_flag", needSetHeader ? 1 : 0)
            .addAttr("order_id", oid)
            .addAttr("pub_driver_id", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    /**
     * 等乘客位置展示埋点
     *
     * @param isShow        是否展示
     * @param failReason    失败原因
     * @param needSetHeader 是否添加车头标
     * @param oid           订单id
     */
    public static void reportWaitPassengerPosition(String oid, int isShow, int failReason, boolean needSetHeader) {
        // Same attributes as reportPickPassengerPosition, under the waiting-stage event id.
        MapNavOmega.newEvent("wyc_wait_passenger_position_sw")
            .addAttr("is_shown_flag", isShow)
            .addAttr("fail_reason", failReason)
            .addAttr("is_orientation_shown_flag", needSetHeader ? 1 : 0)
            .addAttr("order_id", oid)
            .addAttr("pub_driver_id", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    /**
     * 复位点击埋点，受Apollo开关控制
     */
    public static void reportReset() {
        // The click is reported only while MapNavApollo's reset toggle is on; otherwise the call
        // does nothing.
        if (MapNavApollo.isResetCkApolloEnabled()) {
            MapNavOmega.newEvent("com_map_reset_ck")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId()).track();
        }
    }

    /**
     * 司机超过终点开始导航次数统计
     *
     * @param oid  订单id
     * @param type 订单类型
     */
    public static void reportOverEndpointStartNavi(Context context, String oid, String type) {
        // business_id is read from MapSettingManager for the given context rather than passed in.
        MapNavOmega.newEvent("android_overendpoint_startnavi")
            .addAttr("order_id", oid)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("business_id", MapSettingManager.getInstance(context).getBusinessID())
            .addAttr("ordertype", type).track();
    }

    /**
     * 点击全览按钮数据统计
     *
     * @param oid     订单id
     * @param stage   订单状态
     * @param mapType 地图类型
     */
    public static void reportFullViewClick(String oid, int stage, int mapType) {
        // biztype is the navi type held by NavigationGlobalInfo, which is separate from the
        // mapType argument sent as navi_type.
        MapNavOmega.newEvent("pub_map_driver_fullview_ck")
            .addAttr("order_id", oid)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("order_stage", stage)
            .addAttr("navi_type", mapType)
            .addAttr("biztype", NavigationGlobalInfo.getInstance().getNaviType()).track();
    }

    /**
     * 点击TTS设定按钮
     *
     * @param orderStage 订单阶段
     * @param tts        string 语音播报设定
     */
    public static void reportVoiceBtClick(int orderStage, String tts, String orderId) {
        MapNavOmega.newEvent("pub_map_driver_navi_voice_bt")
            .addAttr("order_stage",orderStage)
            .addAttr("TTS", tts)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("order_id", orderId).track();
    }

    /**
     * 切换TTS播报模式
     */
    public static void reportVoiceSwitch(int orderStage, String tts, String orderId) {
        // Same attributes as reportVoiceBtClick; only the event id differs, separating a mode
        // switch from a button click.
        MapNavOmega.newEvent("pub_map_driver_navi_voice_sw")
            .addAttr("order_stage", orderStage)
            .addAttr("TTS", tts)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("order_id", orderId).track();
    }

    /**
     * 司机自驾主动请求路线
     */
    public static void reportRouteRequest(String orderId) {
        MapNavOmega.newEvent("com_map_DriverRequestRoute_sw")
            .addAttr("order_id", orderId).track();
    }

    /**
     * 点击复位按钮
     *
     * @param oid     订单id
     * @param stage   订单状态
     * @param mapType 地图类型
     */
    public static void reportDriverResetClick(String oid, int stage, int mapType) {
        // Same attribute set as reportFullViewClick, under the reset-click event id.
        MapNavOmega.newEvent("pub_map_driver_reset_ck")
            .addAttr("order_id", oid)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("order_stage", stage)
            .addAttr("navi_type", mapType)
            .addAttr("biztype", NavigationGlobalInfo.getInstance().getNaviType()).track();
    }

    /**
     * 地图全览页街景小图点击数据统计
     *
     * @param oid     订单id
     * @param picdata 图片数据信息
     */
    public static void reportStreetSmallViewClick(String oid, String picdata) {
        MapNavOmega.newEvent("wyc_map_driv_street_smaview_ck")
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("order_id", oid)
            .addAttr("pic_url", picdata).track();
    }

    /**
     * 地图全览页街景小图数据统计
     *
     * @param oid     订单id
     * @param picdata 图片数据信息
     * @param state   开关
     */
    public static void reportStreetSmallViewSwitch(String oid, String picdata, int state) {
        // Same fields as reportStreetSmallViewClick plus the caller's state int.
        MapNavOmega.newEvent("wyc_map_driv_street_smaview_sw")
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("order_id", oid)
            .addAttr("pic_url", picdata)
            .addAttr("state", state).track();
    }

    /**
     * 没准点语音播报统计
     *
     * @param oid 订单id
     */
    public static void reportNoWaitVoiceSwitch(String oid) {
        MapNavOmega.newEvent("pub_map_driver_voice_nowait_sw")
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("order_id", oid).track();
    }

    /**
     * 点击等待自驾路线请求按钮
     *
     * @param oid 订单id
     */
    public static void reportWaitRouteRequestClick(String oid) {
        MapNavOmega.newEvent("pub_map_driver_wait_routerequest_bt")
            .addAttr("order_id", oid)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    /**
     * 自驾路线请求成功相关按钮点击
     *
     * @param oid 订单id
     */
    public static void reportWaitRouteSuccessClick(String oid) {
        MapNavOmega.newEvent("pub_map_driver_wait_routesuccess_bt")
            .addAttr("order_id", oid)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    /**
     * 接驾途中导航类型埋点
     *
     * @param oid         订单id
     * @param packageName 导航应用包名
     */
    public static void reportPickupNaviType(String oid, String packageName) {
        // Goes through MapSettingOmega rather than MapNavOmega. navitype is the vendor label from
        // getNavAppVendor, which is blank for any package it does not list.
        MapSettingOmega.add("map_nav_pickup_navitype")
            .add("order_id", oid)
            .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .add("navitype", getNavAppVendor(packageName)).report();
    }

    /**
     * 接驾途中导航类型埋点
     *
     * @param oid         订单id
     * @param packageName 导航应用包名
     */
    public static void reportPickupNaviTypeRetry(String oid, String packageName) {
        // Sends exactly the same event id and attributes as reportPickupNaviType.
        MapSettingOmega.add("map_nav_pickup_navitype")
                .add("order_id", oid)
                .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .add("navitype", getNavAppVendor(packageName)).report();
    }

    /**
     * 行程详情页导航方式状态
     */
    public static void reportTripDetailNaviChange(String oid, Context context) {
        // status is "2" when the driver's saved navigation path, looked up by user id, equals
        // "local" ignoring case, and "1" for any other path.
        MapSettingOmega.add("driver_tripdetail_changenavi_status")
            .add("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .add("order_id", oid)
            .add("status",
                MapSettingManager.getInstance(context).getNavSelectedPath(NavigationGlobalInfo.getInstance().getUserId())
                    .equalsIgnoreCase("local") ? "2" : "1").report();
    }

    /**
     * 起点为空
     *
     * @param oid        订单id
     * @param orderStage 订单状态
     */
    public static void reportPickLocationNull(String oid, int orderStage) {
        // This method and the next two share the order_id and orderstage attributes and differ
        // only in event id.
        MapNavOmega.newEvent("pick_location_null")
            .addAttr("order_id", oid)
            .addAttr("orderstage", orderStage)
            .track();
    }

    /**
     * 起点为空时使用回调定位进行PickLocation赋值
     *
     * @param oid        订单id
     * @param orderStage 订单状态
     */
    public static void reportPickLocationNullCallback(String oid, int orderStage) {
        MapNavOmega.newEvent("pick_location_null_use_callback")
            .addAttr("order_id", oid)
            .addAttr("orderstage", orderStage)
            .track();
    }

    /**
     * 起点为空时使用回调定位进行PickLocation赋值,赋值成功
     *
     * @param oid        订单id
     * @param orderStage 订单状态
     */
    public static void reportPickLocationNullCallbackSuccess(String oid, int orderStage) {
        MapNavOmega.newEvent("pick_location_null_use_callback_success")
            .addAttr("order_id", oid)
            .addAttr("orderstage", orderStage)
            .track();
    }

    /**
     * 无停车点道路闪烁事件埋点
     */
    public static void reportNoParkingRoadFlash(int stage, long contentId, String type, int motionState, double latitude, double longitude, String strOID) {
        MapNavOmega.newEvent("map_wyc_noparking_roadflash_sw")
            .addAttr("stage", stage)
            .addAttr("time", contentId)
            .addAttr("uid", type)
            .addAttr("road_ID", motionState).addAttr("arrow_lng", latitude).addAttr("arrow_lat", longitude)
            .addAttr("order_id", strOID).track();
    }

    /**
     * 无停车点道路闪烁异常事件埋点
     */
    public static void reportNoParkingRoadFlashEx(int cause, long contentId, String type, int motionState, int stage, double latitude, double longitude, String orderId) {
        // Carries the same fields as reportNoParkingRoadFlash, plus the cause code under cuz.
        MapNavOmega.newEvent("map_wyc_noparking_roadflash_ex")
            .addAttr("cuz", cause)
            .addAttr("uid", type)
            .addAttr("road_ID", motionState)
            .addAttr("stage", stage)
            .addAttr("time", contentId)
            .addAttr("arrow_lng", latitude).addAttr("arrow_lat", longitude)
            .addAttr("order_id", orderId).track();
    }

    /**
     * HMI播报展示埋点
     *
     * @param ordierId   订单id
     * @param linkId     link_id
     * @param ttsText    播报的文字
     * @param tripStatus 当前行程状态
     */
    public static void reportHmiTtsShow(String ordierId, String linkId, String
        ttsText, String tripStatus) {
        // Only the driver id is read from NavigationGlobalInfo; the other four values are passed
        // through unchanged as strings.
        MapNavOmega.newEvent("map_navi_hmi_tts_show")
            .addAttr("order_id", ordierId)
            .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
            .addAttr("link_id", linkId)
            .addAttr("tts_text", ttsText)
            .addAttr("trip_status", tripStatus).track();
    }

    public static void reportBlankSpaceClose() {
        // An event with no attributes at all.
        MapNavOmega.newEvent("map_report_blankspaceclose_ck").track();
    }

    /**
     * 快捷设置点击埋点
     *
     * @param orderId  订单id
     * @param pathType 路线类型
     */
    public static void reportQuickSettingClick(String orderId, String pathType) {
        // status_ck is the code from toPathTypeCode. For example, "pick_up" becomes "1", and a
        // path type the mapping does not list is sent as an empty string.
        MapNavOmega.newEvent("com_mapSet_kssz_ck")
                .addAttr("driver_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("order_id", orderId)
                .addAttr("status_ck", toPathTypeCode(pathType)).track();
    }

    /**
     * 订单导航开始埋点
     */
    public static void reportOrderNavStart(Context context, String orderId) {
        // time is SystemClock.elapsedRealtime, milliseconds since boot that keep counting through
        // deep sleep and ignore wall-clock changes. Subtracting it from the matching
        // reportOrderNavStop value on the same boot gives the navigation duration. voice_type is
        // the code from getTtsTypeCode.
        MapNavOmega.newEvent("map_order_nav_start")
                .addAttr("order_id", orderId)
                .addAttr("time", SystemClock.elapsedRealtime())
                .addAttr("voice_type", getTtsTypeCode(context)).track();
    }

    /**
     * 订单导航结束埋点
     */
    public static void reportOrderNavStop(String orderId) {
        // Uses the same clock as reportOrderNavStart, so the two times are comparable within one
        // boot but not across reboots.
        MapNavOmega.newEvent("map_order_nav_stop")
                .addAttr("order_id", orderId)
                .addAttr("time", SystemClock.elapsedRealtime()).track();
    }

    /**
     * Maps a route-type name to a one-digit code: "heat" gives "0", "pick_up" "1", "send_off" "2",
     * and any other name an empty string. pathType must not be null, because a string switch
     * throws NullPointerException on null.
     */
    public static String toPathTypeCode(String pathType) {
        String code = "";
        switch (pathType) {
            case "heat":
                code = "0";
                break;
            case "pick_up":
                code = "1";
                break;
            case "send_off":
                code = "2";
                break;
        }
        return code;
    }

    /**
     * Maps the TTS broadcast type id from MapSettingManager to a code: 1 gives "JJ", 2 gives "JY",
     * and 0 or any other id keeps "XX".
     */
    public static String getTtsTypeCode(Context context) {
        String ttsType = "XX";
        switch (MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId()) {
            case 1:
                ttsType = "JJ";
                break;
            case 2:
                ttsType = "JY";
                break;
            // Id 0 is listed but leaves the default unchanged, the same as an unlisted id.
            case 0:
                break;
        }

        // Reads the setting a second time for the log line, so the logged id is a fresh read, not
        // the one the switch used.
        MR2Log.d(TAG, "ttsType: " + ttsType + ", getTTSType: "
            + MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId());
        return ttsType;
    }

    /**
     * Reduces a navigation app package name to a vendor label. The two packages of each listed
     * vendor share one label, and every other package gives an empty string. A null name throws
     * NullPointerException from the switch.
     */
    public static String getNavAppVendor(String packageName) {
        switch (packageName) {

            case "com.baidu.navi":
            case "com.baidu.BaiduMap": {
                return "baidu";
            }
            case "com.autonavi.xmgd.navigator":
            case "com.autonavi.minimap": {
                return "amap";
            }
            default:
                break;
        }
        return "";
    }

    /**
     * Returns the NavigationGlobalInfo session id as the travel id, but null, empty and "0" all
     * become an empty string. For example, "0" yields "" and "123" is returned as is.
     */
    public static String getTravelId() {
        String sessionId = NavigationGlobalInfo.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return "";
        }

        // A session id of "0" is treated the same as having no session.
        if (sessionId.equals("0")) {
            return "";
        }

        return sessionId;
    }

    /**
     * 上报离线更新成功（路线）
     *
     * @param routeId
     */
    public static void reportLocalNaviReceiveSuccess(String routeId) {
        // Route-level counterpart of the light-navigation receive event, sending a single event.
        // map_type again comes from the shared route index.
        MapNavOmega.newEvent("map_d_localnavi_receivesucs_sw")
                .addAttr("route_id", routeId)
                .addAttr("map_type", NavigationGlobalInfo.getInstance().getRouteIndex())
                .track();
    }

    /**
     * 上报离线更新失败（路线）
     */
    public static void reportLocalNaviReceiveFailed() {
        // Besides the receive-failure event, sends the same com_map_dhkqsb_sw driver event that
        // reportLocalNaviFailed sends, so both failure paths add to that count.
        MapNavOmega.newEvent("map_d_localnavi_receivefailed_sw")
                .addAttr("route_id", "").track();
        MapNavOmega.newEvent("com_map_dhkqsb_sw")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    // The wait pages' events; their ids are chosen here in the form of the events above, as the
    // server's names for them aren't known.

    public static void reportVoteViewMapTap() {
        MapNavOmega.newEvent("map_d_vote_view_map_tap_ck")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    public static void reportIllegalParkShow(int type, long time, String driverId, int sectionId,
                                             double lng, double lat, String orderId) {
        // Unlike most methods here, the driver id is a parameter rather than read from
        // NavigationGlobalInfo.
        MapNavOmega.newEvent("map_d_illegal_park_sw").addAttr("type", type).addAttr("time", time)
                .addAttr("driverid", driverId).addAttr("section_id", sectionId).addAttr("lng", lng)
                .addAttr("lat", lat).addAttr("order_id", orderId).track();
    }

    public static void reportIllegalParkHide(int type, long time, String driverId, int sectionId, int count,
                                             double lng, double lat, String orderId) {
        // Same fields as reportIllegalParkShow, plus count.
        MapNavOmega.newEvent("map_d_illegal_park_hide").addAttr("type", type).addAttr("time", time)
                .addAttr("driverid", driverId).addAttr("section_id", sectionId).addAttr("count", count)
                .addAttr("lng", lng).addAttr("lat", lat).addAttr("order_id", orderId).track();
    }

    public static void reportRouteSuccess(String orderId, String routeId) {
        MapNavOmega.newEvent("map_d_wait_route_success_sw").addAttr("order_id", orderId)
                .addAttr("route_id", routeId).track();
    }

    public static void reportRouteFail(String orderId) {
        MapNavOmega.newEvent("map_d_wait_route_fail_sw").addAttr("order_id", orderId).track();
    }

    // The order pages' events; their ids are chosen here in the same form.

    public static void reportRouteShown(String orderId, String routeId) {
        MapNavOmega.newEvent("map_d_order_route_shown_sw").addAttr("order_id", orderId)
                .addAttr("route_id", routeId).track();
    }

    public static void reportRouteNotShown(Context context) {
        // network is 1 when ToastHelper reports a connection at call time, else 0.
        MapNavOmega.newEvent("map_d_order_route_not_shown_sw")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("network", ToastHelper.isNetworkConnected(context) ? 1 : 0).track();
    }

    public static void reportRouteFinish() {
        MapNavOmega.newEvent("map_d_order_route_finish_sw")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    public static void reportRouteFailEvent() {
        MapNavOmega.newEvent("map_d_order_route_fail_sw")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId()).track();
    }

    public static void reportMapReady(String orderId) {
        MapNavOmega.newEvent("map_d_order_map_ready_sw").addAttr("order_id", orderId).track();
    }

    public static void reportStart(Context context) {
        // Same network flag as reportRouteNotShown, read at call time.
        MapNavOmega.newEvent("map_d_order_page_start_sw")
                .addAttr("driverid", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("network", ToastHelper.isNetworkConnected(context) ? 1 : 0).track();
    }

    public static void reportChangeToFullNav(boolean isAutoAction, String orderId, int orderStage) {
        // auto is 1 for an automatic switch and 0 for a user action.
        MapNavOmega.newEvent("map_d_order_full_nav_ck").addAttr("auto", isAutoAction ? 1 : 0)
                .addAttr("order_id", orderId).addAttr("stage", orderStage).track();
    }

    public static void reportEndParkLineResult(String type, int result) {
        MapNavOmega.newEvent("map_d_end_park_line_result_sw").addAttr("type", type)
                .addAttr("result", result).track();
    }

    public static void reportRouteRegisterLocationStart(String orderId, int tripType) {
        MapNavOmega.newEvent("map_d_route_register_location_start_sw").addAttr("order_id", orderId)
                .addAttr("trip_type", tripType).track();
    }

    public static void reportRouteRegisterLocationSuccess(String orderId, int tripType) {
        MapNavOmega.newEvent("map_d_route_register_location_success_sw").addAttr("order_id", orderId)
                .addAttr("trip_type", tripType).track();
    }

    public static void reportRouteRegisterLocationTimeout(String orderId) {
        MapNavOmega.newEvent("map_d_route_register_location_timeout_sw").addAttr("order_id", orderId).track();
    }

    public static void reportStartPointMissing(String orderId, int tripType) {
        MapNavOmega.newEvent("map_d_order_start_point_missing_sw").addAttr("order_id", orderId)
                .addAttr("trip_type", tripType).track();
    }

    public static void reportTrafficDataForPush(String orderId, String routeId, boolean isNavigating) {
        // navigating is sent as 1 or 0. This event and reportTrafficPush carry identical
        // attributes under different event ids.
        MapNavOmega.newEvent("map_d_order_traffic_push_data_sw").addAttr("order_id", orderId)
                .addAttr("route_id", routeId).addAttr("navigating", isNavigating ? 1 : 0).track();
    }

    public static void reportTrafficPush(String orderId, String routeId, boolean isNavigating) {
        MapNavOmega.newEvent("map_d_order_traffic_push_sw").addAttr("order_id", orderId)
                .addAttr("route_id", routeId).addAttr("navigating", isNavigating ? 1 : 0).track();
    }

    /** The order page's stage as the page sees it ("pickup" or "trip"); the events below name ids chosen here. */
    public static void reportOrderStage(String orderId, String stage) {
        MapNavOmega.newEvent("map_d_order_stage_sw").addAttr("order_id", orderId).addAttr("stage", stage).track();
    }

    /** Ten seconds into a send-off page: whether the host still called the order's stage the pick-up one. */
    public static void reportStageState(String stage, String state, String orderId) {
        MapNavOmega.newEvent("map_d_order_stage_state_sw").addAttr("stage", stage).addAttr("state", state)
                .addAttr("order_id", orderId).track();
    }

    /** A click on the order page's map controls: the reset (type 1) or a double tap (type 2). */
    public static void reportClickEvent(String orderId, int stage, int type) {
        MapNavOmega.newEvent("map_d_order_click_ck").addAttr("order_id", orderId).addAttr("stage", stage)
                .addAttr("type", type).track();
    }

    public static void reportSingleClickEvent(String orderId, int stage, int type) {
        // Same attributes as reportClickEvent, under a separate single-click event id.
        MapNavOmega.newEvent("map_d_order_single_click_ck").addAttr("order_id", orderId).addAttr("stage", stage)
                .addAttr("type", type).track();
    }

    /** The first text the order page speaks, and the one it opens navigation with. */
    public static void reportFirstTts(int stage, String text, String orderId) {
        MapNavOmega.newEvent("map_d_order_first_tts_sw").addAttr("stage", stage).addAttr("text", text)
                .addAttr("order_id", orderId).track();
    }

    public static void reportOpeningTts(int stage, String text, String orderId) {
        // Same attributes as reportFirstTts, under its own event id.
        MapNavOmega.newEvent("map_d_order_opening_tts_sw").addAttr("stage", stage).addAttr("text", text)
                .addAttr("order_id", orderId).track();
    }

    /** A safe-driving notice the navigation spoke ("send"), on the link it was spoken on. */
    public static void reportSafeDrivingTts(String orderId, String linkId, String text, String action) {
        MapNavOmega.newEvent("map_d_safe_driving_tts_sw").addAttr("order_id", orderId).addAttr("link_id", linkId)
                .addAttr("text", text).addAttr("action", action).track();
    }

    public static void reportNoNeedWaitResume(String orderId) {
        MapNavOmega.newEvent("map_d_no_need_wait_resume_sw").addAttr("order_id", orderId).track();
    }

    /** Navigation started from an order page; source "2" is the manual start. */
    public static void reportStartNav(Context context, String orderId, String source) {
        // The network flag is read at call time: 1 when connected, 0 otherwise.
        MapNavOmega.newEvent("map_d_order_start_nav_ck").addAttr("order_id", orderId).addAttr("source", source)
                .addAttr("network", ToastHelper.isNetworkConnected(context) ? 1 : 0).track();
    }

    /** The engine's traffic for the route went out over the long connection (page: its status number, 3 self navigation). */
    public static void reportTrafficPushSend(String orderId, String routeId, String page) {
        MapNavOmega.newEvent("map_d_traffic_push_send_sw").addAttr("order_id", orderId)
                .addAttr("route_id", routeId).addAttr("page", page).track();
    }

    /** The server's traffic for the route came over the long connection and went to the engine. */
    public static void reportTrafficPushReceive(String orderId, String routeId, String page) {
        // Same attributes as reportTrafficPushSend, under the receive event id.
        MapNavOmega.newEvent("map_d_traffic_push_receive_sw").addAttr("order_id", orderId)
                .addAttr("route_id", routeId).addAttr("page", page).track();
    }
}
