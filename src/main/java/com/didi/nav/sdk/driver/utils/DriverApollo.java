/*
 * Wraps Apollo toggle lookups into typed answers. Each method fetches a toggle by key, checks
 * allow() where it chooses to, and returns a flag, an experiment parameter, or a hard-coded
 * fallback that often equals the parameter's own default. Several keys back more than one method,
 * so one remote switch governs a group of values: passenger display, illegal-parking counts,
 * arrival auto-close and passenger-track reporting. The only state is two sets of static counters
 * for reportPassengerPositionGet and reportPassengerPositionShow, which gather calls into a
 * comma-joined timestamp string and send an Omega event once a series length read from the same
 * track switch is reached. updatePassengerLocation sends its Omega events straight through and
 * keeps no state.
 */
package com.didi.nav.sdk.driver.utils;

import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.map.maprouter.sdk.base.ICarpoolContract;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IPIckupContract;
import com.didichuxing.map.maprouter.sdk.base.IWaitContract;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members and caches no toggle, so every call goes back to Apollo.getToggle and
 * reflects whatever it returns at that moment.
 */
public class DriverApollo {

    /**
     * Log tag passed to every MR2Log.d call in this class.
     */
    public static final String TAG = "ApolloUtils";

    public static final String BULLET_SCREEN_SWITCH = "bullet_screen_sw";

    public static final String COMMENT_INPUT_CHECK = "comment_input_ck";

    /**
     * Key read by isAnchorPointUploadEnabled; kept public so other code can refer to the same
     * switch name.
     */
    public static final String ANCHOR_POINT_UPLOAD_TOGGLE = "driver_android_anchorpoint_upload_toggle";

    /**
     * Key read by isUploadDriverStatusUsePush.
     */
    public static final String UPLOAD_DRIVER_STATUS_USE_PUSH = "android_upload_driver_status_use_push";

    /**
     * 是否使用测试环境接口
     */
    public static final String USE_TEST_URL = "apollo_hawaii_is_use_test_url";


    /**
     * apollo实验："ab_map_order_naviall_time" 接单路线多点轮询展示时间
     *
     * @return int 轮询展示毫秒数
     */
    public static int getPickupZoomAutoLoopTime() {
        // The switch gives seconds and the method returns milliseconds; when the toggle is
        // missing, not allowed or has no experiment, the 8000 fallback below matches what a
        // missing time_s parameter would give.
        IToggle toggle = Apollo.getToggle("ab_map_order_naviall_time");
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                // The parameter is in seconds and scaled here, so time_s = 3 gives 3000; with no
                // time_s key the default 8 gives 8000.
                int time = experiment.getParam("time_s", 8) * 1000;
                MR2Log.d(TAG, "getPickupZoomAutoLoopTime, use Apollo: experiment time = " + time);
                return time;
            }
        }
        MR2Log.d(TAG, "getPickupZoomAutoLoopTime, get Apollo fail: default experiment time = 8000");
        return 8000;//默认8秒
    }

    /**
     * AB实验 用户参与控制参数
     *
     * @return 实验参数，开关未打开时为null
     */
    public static IExperiment getUserParticipationParam() {
        // The result is handed back as a raw experiment for the caller to read parameters from, so
        // callers must handle the null returned whenever the toggle is absent or not allowed.
        IToggle toggle = Apollo.getToggle("map_driver_order_user_participation_control");
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            MR2Log.d(TAG, "getUserParticipationParam, use Apollo: experiment = " + experiment.toString());
            return experiment;
        }
        MR2Log.d(TAG, "getUserParticipationParam, use Apollo: experiment is null,because toggle == null || toggle.allow() = false");
        return null;
    }

    /**
     * 获取Apollo开关：是否使用新的当前位置监听器
     */
    public static boolean getCurrentLocationNewListener() {
        return Apollo.getToggle("get_current_location_new_listener").allow();
    }

    /**
     * 获取导航接驾乘客展示参数：distance_d
     *
     * @return int 距离
     */
    public static int p_exp_distance_linear() {
        // Gated on isPassengerNeedShow(null), which reads allow() of this same nav-pickup switch,
        // so the parameter is used only while that switch is on. Otherwise, or without an
        // experiment, the result is 500, the same as the parameter default.
        if (isPassengerNeedShow(null)) {
            IToggle toggle = Apollo.getToggle("android_d_passenger_switch_nav_pickup");
            if (toggle != null) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    // distance_d and distance_p (next method) are separate parameters of one
                    // experiment, so they can be tuned apart while sharing one on/off switch.
                    return experiment.getParam("distance_d", 500);
                }
            }
        }
        return 500;
    }

    /**
     * 获取导航接驾乘客展示参数：distance_p
     *
     * @return int 距离
     */
    public static int p_exp_distance_route() {
        // Same gating and fallback as p_exp_distance_linear; only the parameter name differs.
        if (isPassengerNeedShow(null)) {
            IToggle toggle = Apollo.getToggle("android_d_passenger_switch_nav_pickup");
            if (toggle != null) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    return experiment.getParam("distance_p", 500);
                }
            }
        }
        return 500;
    }

    /**
     * 获取导航接驾乘客展示参数：时间
     *
     * @return int 时间
     */
    public static int p_exp_time() {
        // Same switch as the two distance readers; returns 5 when the switch is off, when the
        // experiment is missing, or when time is not set.
        if (isPassengerNeedShow(null)) {
            IToggle toggle = Apollo.getToggle("android_d_passenger_switch_nav_pickup");
            if (toggle != null) {
                IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    return experiment.getParam("time", 5);
                }
            }
        }
        return 5;
    }

    /**
     * 普通接驾乘客展示距离，开关未打开时返回-1
     *
     * @return int 距离
     */
    public static int p_exp_distance_anti_shake() {
        // Reads the normal-pickup switch, not the nav-pickup one used above. When allowed, a
        // missing distance parameter yields 500; -1 comes back only when the switch is off.
        IToggle toggle = Apollo.getToggle("android_d_passenger_switch_normal_pickup");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("distance", 500);
        }
        return -1;
    }

    /**
     * 按场景获取路线切换开关，接驾场景之外均取送驾开关
     */
    public static IToggle getRouteCategoryToggle(String scene) {
        // The constant sits on the left of equals, so a null scene takes the else branch and gets
        // the trip switch like any other non-pickup scene.
        if ("PickUpScene".equals(scene)) {
            return Apollo.getToggle("map_navi_pickup_setup_amap_change");
        } else {
            return Apollo.getToggle("map_navi_trip_setup_amap_change");
        }
    }

    /**
     * 按场景判断是否应用路线切换开关，其他场景不应用
     */
    public static boolean isUsedRouteCategoryToggle(String scene) {
        // Stricter than getRouteCategoryToggle: only PickUpScene and SendOffScene read a switch.
        // Any other scene, null included, returns false without calling Apollo; for example,
        // "WaitScene" gives false.
        if ("PickUpScene".equals(scene)) {
            return Apollo.getToggle("map_navi_pickup_setup_amap_change").allow();
        }
        return "SendOffScene".equals(scene) && Apollo.getToggle("map_navi_trip_setup_amap_change").allow();
    }

    public static int getWaitVoiceTime() {
        // Reads the experiment without checking allow(); returns 0 when wait_voice_time is absent.
        // Shares its key with getResumeVoiceTime.
        return Apollo.getToggle("ab_map_order_navivoice_time").getExperiment().getParam("wait_voice_time", 0);
    }

    public static int getAllowNavDistance() {
        IToggle toggle = Apollo.getToggle("map_navi_hmi_wait_optimization");
        // When the switch is on but allow_nav_distance is not set, the result is 0; only a switch
        // that is off gives 40. The two fallbacks differ, so "on without the parameter" and "off"
        // behave differently.
        return toggle.allow() ? toggle.getExperiment().getParam("allow_nav_distance", 0) : 40;
    }

    public static boolean isUseHaitunTheme() {
        return Apollo.getToggle("gray_ordertrip_use_theme_haitun").allow();
    }

    public static boolean isUserParticipationEnabled() {
        return Apollo.getToggle("map_driver_order_user_participation_control").allow();
    }

    /**
     * Same key as getArrivalDistance, getArrivalSource and getArrivalCk, whose values come from
     * the experiment only while this returns true.
     */
    public static boolean isAutoCloseToArrivalEnabled() {
        return Apollo.getToggle("map_navi_HMI_autoclose_to_arrdv").allow();
    }

    public static boolean isCarpoolAutoNaviEnabled() {
        return Apollo.getToggle("carpool_auto_navi_switcher").allow();
    }

    public static boolean isNoParkingFushuEnabled() {
        return Apollo.getToggle("map_wyc_noparking_fushu").allow();
    }

    public static boolean isIllegalParkEnabled() {
        // This key also backs the four getIllegalPark* counts below, which fall back to 0 while
        // this is false.
        return Apollo.getToggle("map_wyc_noparking_qd1").allow();
    }

    /** The end-of-navigation park line outside the wait pages; the carpool switch's key without its suffix. */
    public static boolean isNaviEndParkLineControlEnabled() {
        return Apollo.getToggle("navi_end_park_line_control_Android").allow();
    }

    public static boolean isEndParkLineCarpoolEnabled() {
        // Carpool counterpart of the switch above with its own key, so the two can be turned on
        // independently.
        return Apollo.getToggle("navi_end_park_line_control_Android_pinche").allow();
    }

    /**
     * 自驾导航与其他导航分别取轨迹SDK开关
     */
    public static boolean isTrackSdkUsed(int sceneSource) {
        // Only an exact match with NavSource.SELF's value picks the driving key; every other int,
        // unknown ones included, reads the heat-map key. getDrivingBusinessType reads its
        // parameter from the same driving key.
        if (sceneSource == NavSource.SELF.getValue()) {
            return Apollo.getToggle("tracksdk_use_4_driving_map_navi").allow();
        }
        return Apollo.getToggle("tracksdk_use_4_heat_map_navi").allow();
    }

    /**
     * 是否需要上报获取乘客位置事件
     */
    public static boolean isNeedReportGet() {
        // Counts as needed only when the track switch is on and its get parameter is exactly 1. A
        // missing parameter (default 0) or any other number such as 2 gives false.
        IToggle toggle = Apollo.getToggle("android_driver_passenger_track_allow");
        boolean allow = toggle.allow();
        if (allow) {
            int get = toggle.getExperiment().getParam("get", 0);
            MR2Log.d(TAG, "isNeedReportGet, " + get);
            return get == 1;
        }
        MR2Log.d(TAG, "isNeedReportGet, not allow");
        return false;
    }

    /**
     * 是否需要上报展示乘客位置事件
     */
    public static boolean isNeedReportShow() {
        // Same switch as isNeedReportGet, but keyed on the show parameter, so get and show
        // reporting can be enabled separately under one switch.
        IToggle toggle = Apollo.getToggle("android_driver_passenger_track_allow");
        boolean allow = toggle.allow();
        if (allow) {
            int show = toggle.getExperiment().getParam("show", 0);
            MR2Log.d(TAG, "isNeedReportShow, " + show);
            return show == 1;
        }
        MR2Log.d(TAG, "isNeedReportShow, not allow");
        return false;
    }

    public static boolean isPickupSetupEnabled() {
        return Apollo.getToggle("map_navi_pickup_setup_amap").allow();
    }

    public static boolean isHawaiiPickupSetupEnabled() {
        return Apollo.getToggle("hawaii_navi_pickup_setup").allow();
    }

    /**
     * @return toggle是否打开
     */
    public static boolean isLocationNotCallbackEnabled() {
        return Apollo.getToggle("location_not_callback").allow();
    }

    /**
     * Anchor Point 锚点上报开关
     *
     * @return true 开启：上报
     * false 关闭：不上报
     */
    public static boolean isAnchorPointUploadEnabled() {
        return Apollo.getToggle(ANCHOR_POINT_UPLOAD_TOGGLE).allow();
    }

    /**
     * 判断是否展示乘客位置
     * 接驾、等待、拼车等待分别取各自开关，contract为null时取导航接驾开关
     */
    public static boolean isPassengerNeedShow(IContract contract) {
        // allow starts false and changes only in a branch that reads a switch. The instanceof
        // checks run in order pickup, wait, carpool, so a contract matching more than one
        // interface takes the first. Any other IContract subtype stays false.
        boolean allow = false;
        // Used only to name the branch in the log line.
        String type = "null";
        if (contract != null) {
            if (contract instanceof IPIckupContract) {
                allow = Apollo.getToggle("android_d_passenger_switch_normal_pickup").allow();
                type = "IPIckupContract";
            } else if (contract instanceof IWaitContract) {
                allow = Apollo.getToggle("android_d_passenger_switch_normal_wait").allow();
                type = "IWaitContract";
            } else if (contract instanceof ICarpoolContract) {
                ICarpoolContract carpoolContract = (ICarpoolContract) contract;
                type = "ICarpoolContract";
                // A carpool contract whose getCarpoolType() is not 1 stays false without touching
                // Apollo.
                if (carpoolContract.getCarpoolType() == 1) {
                    allow = Apollo.getToggle("android_d_passenger_switch_carpool_wait").allow();
                }
            }
        } else {
            // A null contract maps to the nav-pickup switch; the p_exp_* readers call this with
            // null to gate their parameters.
            allow = Apollo.getToggle("android_d_passenger_switch_nav_pickup").allow();
        }
        MR2Log.d(TAG, "isPassengerNeedShow apollo:" + allow + ", contract:" + type);
        return allow;
    }

    /**
     * 上传司机状态是否使用push
     */
    public static boolean isUploadDriverStatusUsePush() {
        return Apollo.getToggle(UPLOAD_DRIVER_STATUS_USE_PUSH).allow();
    }

    /**
     * 是否使用测试域名
     */
    public static boolean isUseTestUrl() {
        return Apollo.getToggle(USE_TEST_URL).allow();
    }

    /**
     * @param contract 订单进度
     * @param tripType 行程类型
     * @param orderId  订单id
     */
    public static void reportPassengerPositionGet(IContract contract, String tripType, String orderId) {
        // getTimestamps is public and not final, so this guard returns before any counting if it
        // has been set to null.
        if (getTimestamps == null) {
            return;
        }
        // The switch is read again on every call, so turning it off mid-series stops counting but
        // leaves the existing count and timestamps in place.
        boolean needReportGet = isNeedReportGet();
        if (needReportGet) {
            MR2Log.d(TAG, "onPassengersChanged, start report get passenger ");
            // A last time of 0 marks a fresh series: the first call counts as 1 and writes its
            // timestamp without a leading comma.
            if (lastGetReportTime == 0) {
                lastGetReportTime = System.currentTimeMillis();
                getReportCount++;
                getTimestamps.append(lastGetReportTime);
                MR2Log.d(TAG, "onPassengersChanged, mIncrementGet :" + getReportCount);
            } else {
                // The gap is measured from the previous call, and lastGetReportTime moves to now
                // before the comparison, so each call is judged against the one just before it,
                // not against the start of the series.
                long timeDiff = System.currentTimeMillis() - lastGetReportTime;
                lastGetReportTime = System.currentTimeMillis();
                // getTimeGapLimit is in seconds. With gap = 10, calls 4 s apart keep counting, but
                // a call 12 s after the last one clears the series and is not itself counted. With
                // gap = 0, every call after the first resets.
                if (timeDiff < getTimeGapLimit() * 1000) {
                    getReportCount++;
                    getTimestamps.append(",").append(lastGetReportTime);
                    MR2Log.d(TAG, "onPassengersChanged, mIncrementGet :" + getReportCount);
                } else {
                    MR2Log.d(TAG, "onPassengersChanged, mIncrementGet reset " + 0);
                    getReportCount = 0;
                    // Clears the buffer in place instead of replacing it, so the shared
                    // StringBuilder object stays the same.
                    getTimestamps.delete(0, getTimestamps.length());
                    lastGetReportTime = 0;
                }
            }
            // Example with getSeries = 3 and gap = 10: calls at 0 s, 4 s and 8 s reach counts 1, 2
            // and 3, and the third sends the event. A series length of 0 or 1 sends on the first
            // counted call.
            if (getReportCount >= getSeriesNumberGet()) {
                Map<String,Object> params = new HashMap<>();
                params.put("order_id",orderId);
                params.put("trip_type",tripType);
                // Map keys go out exactly as written, including the trailing space in this key and
                // in app_version, so whatever reads the event must use the same strings.
                params.put("timestamp ",getTimestamps.toString());
                params.put("app_version ",NavigationGlobalInfo.getInstance().getAppVersion());
                params.put("biztype",NavigationGlobalInfo.getInstance().getBizType());
                // isCarpool is the string "true" only when the contract is an ICarpoolContract;
                // null and every other contract give "false".
                params.put("isCarpool", (contract != null && contract instanceof ICarpoolContract) ? "true" : "false");
                Omega.trackEvent("map_passenger_position_get", "", params);
                //reset
                MR2Log.d(TAG, "onPassengersChanged, map_passenger_position_get ok ");
                // Resets all three fields together after sending, so the next call starts a fresh
                // series through the lastGetReportTime == 0 branch.
                getReportCount = 0;
                getTimestamps.delete(0, getTimestamps.length());
                lastGetReportTime = 0;
            }
        } else {
            MR2Log.d(TAG, "onPassengersChanged, no need report get passenger ");
        }
    }

    /**
     * @param contract 订单进度
     * @param tripType 行程类型
     * @param orderId  订单id
     */
    public static void reportPassengerPositionShow(IContract contract, String tripType, String orderId) {
        // Unlike the get report, there is no null guard on the buffer and no time-gap check: every
        // call while isNeedReportShow is true adds to the series.
        boolean needReportShow = isNeedReportShow();
        if (needReportShow) {
            MR2Log.d(TAG, "onPassengersChanged, start report show passenger ");
            if (lastShowReportTime == 0) {
                lastShowReportTime = System.currentTimeMillis();
                showReportCount++;
                // The first timestamp goes in bare and later ones are prefixed with a comma,
                // giving a string such as "t1,t2,t3".
                showTimestamps.append(lastShowReportTime);
                MR2Log.d(TAG, "onPassengersChanged, mIncrementShow: " + showReportCount);
            } else {
                //do not consider time gap
                lastShowReportTime = System.currentTimeMillis();
                showReportCount++;
                showTimestamps.append(",").append(lastShowReportTime);
                MR2Log.d(TAG, "onPassengersChanged, mIncrementShow: " + showReportCount);

            }
            // With showSeries = 2, the first call counts 1 and the second counts 2, sends
            // map_passenger_position_show, and resets.
            if (showReportCount >= getSeriesNumberShow()) {
                Map<String,Object> params = new HashMap<>();
                params.put("order_id",orderId);
                params.put("trip_type",tripType);
                params.put("timestamp ",showTimestamps.toString());
                params.put("app_version ",NavigationGlobalInfo.getInstance().getAppVersion());
                params.put("biztype",NavigationGlobalInfo.getInstance().getBizType());
                params.put("isCarpool", (contract != null && contract instanceof ICarpoolContract) ? "true" : "false");
                Omega.trackEvent("map_passenger_position_show", "", params);
                //reset
                MR2Log.d(TAG, "onPassengersChanged, map_passenger_position_show ok");
                showReportCount = 0;
                showTimestamps.delete(0, showTimestamps.length());
                lastShowReportTime = 0;
            }
        } else {
            MR2Log.d(TAG, "onPassengersChanged, no need report show passenger ");
        }

    }

    /**
     * The counters and buffers are plain public statics, not keyed by order, so a series begun
     * under one order id is reported with the orderId and tripType of the call that completes it.
     */
    public static int showReportCount = 0;
    public static long lastShowReportTime = 0;
    public static StringBuilder showTimestamps = new StringBuilder();

    /**
     * State for reportPassengerPositionGet, reset together with lastGetReportTime and
     * getTimestamps whenever a series is sent or a gap is exceeded.
     */
    public static int getReportCount = 0;
    public static long lastGetReportTime = 0;
    public static StringBuilder getTimestamps = new StringBuilder();

    /**
     * Used by getOneWordCostTime both as the parameter default and as the result when the switch
     * is off.
     */
    public static final int ONE_WORD_COST_TIME_DEFAULT = 270;

    /**
     * 上报乘客位置埋点
     */
    public static void updatePassengerLocation(List<PassengerInfo> passengers, String order_id, boolean already_commit) {
        // Sends one psg_loc event per passenger in the list; an empty list sends nothing but still
        // logs that the switch allowed it.
        boolean allow = Apollo.getToggle("dp_loc_report").allow();
        if (allow) {
            for (PassengerInfo psgInfo : passengers) {
                Map<String,Object> params = new HashMap<>();
                params.put("psgid", psgInfo.getPassengerId());
                params.put("drvid", NavigationGlobalInfo.getInstance().getDriverId());
                params.put("orderid", order_id);
                // lon, lat and accuracy are added only when a location exists, so events for
                // passengers without one carry ids and if_carpool alone.
                if (psgInfo.getLocation() != null) {
                    params.put("lon", psgInfo.getLocation().lng);
                    params.put("lat", psgInfo.getLocation().lat);
                    params.put("accuracy", psgInfo.getLocation().accuracy);
                }
                // if_carpool is sent as the integer 1 or 0 from already_commit, not as the
                // "true"/"false" strings used by the position reports above.
                params.put("if_carpool", (already_commit ? 1 : 0));
                Omega.trackEvent("psg_loc", "", params);
            }
            MR2Log.d(TAG, "updatePassengerLocation Apollo allow");
        } else {
            MR2Log.d(TAG, "updatePassengerLocation Apollo not allow");
        }
    }

    public static boolean isReportNaviRouteExist() {
        return Apollo.getToggle("gulf_map_report_navi_route_exist_sw").allow();
    }

    /**
     * 获取乘客位置上报的时间间隔，单位秒
     */
    public static int getTimeGapLimit() {
        // The result is in seconds; reportPassengerPositionGet multiplies it by 1000. When the
        // switch is on, a missing gap parameter gives 0, not the 10 used when the switch is off.
        IToggle toggle = Apollo.getToggle("android_driver_passenger_track_allow");
        boolean allow = toggle.allow();
        if (allow) {
            int gap = toggle.getExperiment().getParam("gap", 0);
            MR2Log.d(TAG, "timeGapLimit, " + gap);
            return gap;
        }
        MR2Log.d(TAG, "timeGapLimit, not allow");
        return 10;
    }

    /**
     * 行程引导：导航到乘客
     * 到达导航自动关闭的距离
     */
    public static int getArrivalDistance() {
        // A missing arrdv_distance with the switch on gives 100, the same as the off value, so
        // callers cannot tell these two cases apart from the number.
        IToggle toggle = Apollo.getToggle("map_navi_HMI_autoclose_to_arrdv");
        boolean enable = toggle.allow();
        if (enable) {
            return toggle.getExperiment().getParam("arrdv_distance", 100);
        } else {
            return 100;
        }
    }

    /**
     * 行程引导：导航到乘客
     * 到达导航自动关闭的arrdv_source参数
     */
    public static String getArrivalSource() {
        // Returns the empty string both when the switch is off and when arrdv_source is unset.
        IToggle toggle = Apollo.getToggle("map_navi_HMI_autoclose_to_arrdv");
        boolean enable = toggle.allow();
        if (enable) {
            return toggle.getExperiment().getParam("arrdv_source", "");
        } else {
            return "";
        }
    }

    /**
     * 行程引导：导航到乘客
     * 到达导航自动关闭的arrdv_ck参数
     */
    public static String getArrivalCk() {
        // Same shape as getArrivalSource, reading arrdv_ck from the shared auto-close switch.
        IToggle toggle = Apollo.getToggle("map_navi_HMI_autoclose_to_arrdv");
        boolean enable = toggle.allow();
        if (enable) {
            return toggle.getExperiment().getParam("arrdv_ck", "");
        } else {
            return "";
        }
    }


    /**
     * 获取违章停车 送驾防抖下车次数
     * return int 次数
     */
    public static int getIllegalParkGetOffTipTimes() {
        // The four illegal-parking counts share this key, and each returns 0 both when the switch
        // is off and when its own parameter is missing. A 0 result therefore does not show which
        // case applied.
        IToggle toggle = Apollo.getToggle("map_wyc_noparking_qd1");
        int getOffTimes = 0;
        if (toggle != null && toggle.allow()) {
            getOffTimes = toggle.getExperiment().getParam("getoff_warming", 0);
            MR2Log.d(TAG, "getIllegalParkGetOffTipTimes, use Apollo: getOffTimes = " + getOffTimes);
        } else {
            MR2Log.d(TAG, "getIllegalParkGetOffTipTimes, use default: getOffTimes = " + getOffTimes);
        }
        return getOffTimes;
    }


    /**
     * 获取违章停车---防抖--move的次数
     * return 次数
     */
    public static int getIllegalParkMovingDot() {
        // Reads moving_dot from the same illegal-parking experiment; 0 when off or unset.
        IToggle toggle = Apollo.getToggle("map_wyc_noparking_qd1");
        int movingDot = 0;
        if (toggle != null && toggle.allow()) {
            movingDot = toggle.getExperiment().getParam("moving_dot", 0);
            MR2Log.d(TAG, "getIllegalParkMovingDot, use Apollo: movingDot = " + movingDot);
        } else {
            MR2Log.d(TAG, "getIllegalParkMovingDot, use default: movingDot = " + movingDot);
        }
        return movingDot;
    }

    /**
     * 违章停车防抖上车，上车提醒次数
     * return int  次数
     */
    public static int getIllegalParkPickUpTipTimes() {
        // Reads the pickup_wraming parameter exactly as spelled; a differently spelled key in the
        // switch config would leave this at 0.
        IToggle toggle = Apollo.getToggle("map_wyc_noparking_qd1");
        int pickUpTimes = 0;
        if (toggle != null && toggle.allow()) {
            pickUpTimes = toggle.getExperiment().getParam("pickup_wraming", 0);
            MR2Log.d(TAG, "getIllegalParkPickUpTipTimes, use Apollo: pickUpTimes = " + pickUpTimes);
        } else {
            MR2Log.d(TAG, "getIllegalParkPickUpTipTimes, use default: pickUpTimes = " + pickUpTimes);
        }
        return pickUpTimes;
    }

    /**
     * 违章停车 RP点数
     * return int  点数
     */
    public static int getIllegalParkRpNum() {
        // Reads RP_dot, with its case as written, from the shared illegal-parking experiment.
        IToggle toggle = Apollo.getToggle("map_wyc_noparking_qd1");
        int rpNum = 0;
        if (toggle != null && toggle.allow()) {
            rpNum = toggle.getExperiment().getParam("RP_dot", 0);
            MR2Log.d(TAG, "getIllegalParkRpNum, use Apollo: rpNum = " + rpNum);
        } else {
            MR2Log.d(TAG, "getIllegalParkRpNum, use default: rpNum = " + rpNum);
        }
        return rpNum;
    }

    /**
     * 语音播报单字耗时
     */
    public static int getOneWordCostTime() {
        // The shared constant serves both as the parameter default and as the result when the
        // switch is off, so the result is 270 unless the experiment sets oneWordCostTime.
        IToggle toggle = Apollo.getToggle("Hawaii_voice_sdk_speed");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("oneWordCostTime", ONE_WORD_COST_TIME_DEFAULT);
        }
        return ONE_WORD_COST_TIME_DEFAULT;
    }

    public static int getWalkNavigationDistance() {
        // Uses getIntParam, unlike most readers here, which call getParam. Returns 1000 on every
        // fallback path.
        IToggle toggle = Apollo.getToggle("map_walk_navigation_distance_toggle");
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                return experiment.getIntParam("distance", 1000);
            }
        }
        return 1000;
    }

    public static int getWalkNavigationMinDistance() {
        // Shares its key with getWalkNavigationDistance, so both bounds are controlled by one
        // switch; falls back to 10.
        IToggle toggle = Apollo.getToggle("map_walk_navigation_distance_toggle");
        if (toggle != null && toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                return experiment.getIntParam("distance_min", 10);
            }
        }
        return 10;
    }

    /**
     * Follows the same contract dispatch as isPassengerNeedShow, but a null contract gives 100
     * here instead of reading the nav-pickup switch. Each allowed branch returns the parameter at
     * once, with 100 as its default. A carpool contract with type 2 gives 100.
     */
    public static int getMinCircleRadius(IContract contract) {
        int minCircleRadius = 100;
        if (contract != null) {
            if (contract instanceof IPIckupContract) {
                IToggle toggle = Apollo.getToggle("android_d_passenger_switch_normal_pickup");
                if (toggle.allow()) {
                    return toggle.getExperiment().getParam("min_circle_radius", minCircleRadius);
                }
            } else if (contract instanceof IWaitContract) {
                IToggle toggle = Apollo.getToggle("android_d_passenger_switch_normal_wait");
                if (toggle.allow()) {
                    return toggle.getExperiment().getParam("min_circle_radius", minCircleRadius);
                }
            } else if (contract instanceof ICarpoolContract) {
                ICarpoolContract carpoolContract = (ICarpoolContract) contract;
                if (carpoolContract.getCarpoolType() == 1) {
                    IToggle toggle = Apollo.getToggle("android_d_passenger_switch_carpool_wait");
                    if (toggle.allow()) {
                        return toggle.getExperiment().getParam("min_circle_radius", minCircleRadius);
                    }
                }
            }
        }
        return 100;
    }

    /**
     * Same dispatch as getMinCircleRadius with a default of 5. The null-contract nav-pickup case
     * is covered by p_exp_time, which reads a parameter with the same name.
     */
    public static int getPassengerShowTime(IContract contract) {
        int time = 5;
        if (contract != null) {
            if (contract instanceof IPIckupContract) {
                IToggle toggle = Apollo.getToggle("android_d_passenger_switch_normal_pickup");
                if (toggle.allow()) {
                    return toggle.getExperiment().getParam("time", time);
                }
            } else if (contract instanceof IWaitContract) {
                IToggle toggle = Apollo.getToggle("android_d_passenger_switch_normal_wait");
                if (toggle.allow()) {
                    return toggle.getExperiment().getParam("time", time);
                }
            } else if (contract instanceof ICarpoolContract) {
                ICarpoolContract carpoolContract = (ICarpoolContract) contract;
                if (carpoolContract.getCarpoolType() == 1) {
                    IToggle toggle = Apollo.getToggle("android_d_passenger_switch_carpool_wait");
                    if (toggle.allow()) {
                        return toggle.getExperiment().getParam("time", time);
                    }
                }
            }
        }
        return 5;
    }

    public static int getResumeVoiceTime() {
        // Paired with getWaitVoiceTime on the same key, and likewise read without an allow()
        // check; 0 when resume_voice_time is absent.
        return Apollo.getToggle("ab_map_order_navivoice_time").getExperiment().getParam("resume_voice_time", 0);
    }

    /**
     * When the switch is on and getSeries is missing, this gives 0, so the >= check in
     * reportPassengerPositionGet sends on the first counted call; the switch being off gives 1.
     */
    public static int getSeriesNumberGet() {
        IToggle toggle = Apollo.getToggle("android_driver_passenger_track_allow");
        boolean allow = toggle.allow();
        if (allow) {
            int get = toggle.getExperiment().getParam("getSeries", 0);
            MR2Log.d(TAG, "getSeriesNumberGet, " + get);
            return get;
        }
        MR2Log.d(TAG, "getSeriesNumberGet, not allow");
        return 1;
    }

    /**
     * Same as getSeriesNumberGet for the show series; 0 when on but unset, 1 when off.
     */
    public static int getSeriesNumberShow() {
        IToggle toggle = Apollo.getToggle("android_driver_passenger_track_allow");
        boolean allow = toggle.allow();
        if (allow) {
            int show = toggle.getExperiment().getParam("showSeries", 0);
            MR2Log.d(TAG, "getSeriesNumberShow, " + show);
            return show;
        }
        MR2Log.d(TAG, "getSeriesNumberShow, not allow");
        return 1;
    }

    /**
     * 全览展示时间，单位毫秒
     */
    public static int getMapOverviewTime() {
        // Reads the experiment without an allow() check and scales seconds to milliseconds, so
        // time_s = 2 gives 2000 and a missing time_s gives 1000.
        return Apollo.getToggle("ab_driver_order_mapoverviewtime").getExperiment().getParam("time_s", 1) * 1000;
    }

    public static int getDrivingBusinessType() {
        // Same key as isTrackSdkUsed's driving branch; returns 1000 when that switch is off, the
        // experiment is missing, or the parameter is unset.
        IToggle toggle = Apollo.getToggle("tracksdk_use_4_driving_map_navi");
        if (toggle.allow()) {
            IExperiment experiment = toggle.getExperiment();
            if (experiment != null) {
                return experiment.getParam("driving_business_type", 1000);
            }
        }
        return 1000;
    }

    public static int getUserLocationInvalidTime() {
        // Returns 60000 both when the switch is off and when its time parameter is unset.
        IToggle toggle = Apollo.getToggle("userlocation_invalid_time");
        if (toggle.allow()) {
            return toggle.getExperiment().getParam("time", 60000);
        }
        return 60000;
    }

    /** The order pages' check of the car moving off a no-parking place (key chosen here; off by default). */
    public static boolean isVehicleMoveEnable() {
        return Apollo.getToggle("driver_order_vehicle_move_android").allow();
    }

    /** How many of the window's fixes must move for the car to count as moving; 6 while the switch gives none. */
    public static int getMoveValidCnt() {
        IToggle toggle = Apollo.getToggle("driver_order_vehicle_move_android");
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam("move_valid_cnt", 6);
        }
        return 6;
    }

    /** At most this many points of the order's line are sent with the park-line query (key chosen here). */
    public static int getNaviLineMaxPointCount() {
        IToggle toggle = Apollo.getToggle("driver_order_navi_line_max_point");
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam("count", 200);
        }
        return 200;
    }

    /** Reports a route's location registration that gets no fix within a minute (key chosen here; off by default). */
    public static boolean isLocationTimeoutReportEnable() {
        return Apollo.getToggle("driver_route_register_location_timeout_report").allow();
    }

    /** Plans the order's route only once a location has come in (key chosen here; off by default). */
    public static boolean isRouteRegisterLocationEnable() {
        return Apollo.getToggle("driver_route_register_location").allow();
    }

    /** The truck map theme on the order pages (key chosen here; off by default). */
    public static boolean isTruckTheme() {
        return Apollo.getToggle("driver_order_truck_theme").allow();
    }

    /** Milliseconds the full navigation view shows at once when the pick-up page turns to it by itself; 0 without the switch. */
    public static int getShowFullScreenTimeInPickup() {
        return getShowFullScreenTime("pickup_time");
    }

    /** The same for the send-off page. */
    public static int getShowFullScreenTimeInSendoff() {
        return getShowFullScreenTime("sendoff_time");
    }

    /**
     * Shared by the pick-up and send-off readers: one switch key, with the parameter name picked
     * by the caller. Returns 0 when the toggle is null, not allowed, or lacks that parameter.
     */
    private static int getShowFullScreenTime(String param) {
        IToggle toggle = Apollo.getToggle("driver_order_full_screen_time");
        if (toggle != null && toggle.allow()) {
            return toggle.getExperiment().getParam(param, 0);
        }
        return 0;
    }


    /** The send-off page reports ten seconds in whether the host still called it the pick-up stage (key chosen here; off by default). */
    public static boolean isPickupReportEnabled() {
        return Apollo.getToggle("driver_sendoff_stage_report").allow();
    }
}
