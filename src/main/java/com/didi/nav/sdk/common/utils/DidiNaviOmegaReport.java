/*
 * Builds and sends navigation analytics events. Each report method starts an event with
 * MapNavOmega.newEvent, attaches its arguments as named attributes through chained addAttr calls,
 * and sends it with track. Nothing is returned and no state is kept between calls. Every event
 * carries passenger_id. The attribute keys, not the Java parameter names, are what the receiving
 * side sees.
 */
package com.didi.nav.sdk.common.utils;

import android.text.TextUtils;

import com.didi.nav.sdk.common.NavigationGlobalInfo;

public class DidiNaviOmegaReport {

    //----------------------------普通埋点--------------------------------------
    public static void reportSpeedSwitchClick(String userId, String fromId, String sourcePageSubModuleId, String tripId) {
        // fromId goes out as pattern and sourcePageSubModuleId as navi_type, the same pairing the
        // full-view and complete-navigation events use.
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_speedswitch_ck")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .addAttr("navi_type", sourcePageSubModuleId)
                .addAttr("tripid", tripId)
                .track();
    }

    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;
    public static final int VALUE_5 = 5;
    public static final int VALUE_6 = 6;
    public static final int VALUE_0 = 0;
    public static final int SECONDARY_VALUE_1 = 1;
    public static final int SECONDARY_VALUE_2 = 2;

    public static void reportChargePopupClick(String sourcePageSubModuleId, String elementId, String tripId, String showStatus, long stayTimeMs,
                                              String fromId, String orderId, boolean isForeground) {
        // Shorthand for the detail variant: the empty eventId and the typeStatus of -1 leave out
        // event_id and type_status, and trigger_timing is fixed at 1.
        reportChargePopupClickDetail(sourcePageSubModuleId, elementId, tripId, showStatus, stayTimeMs,
                fromId, orderId, isForeground, "", -1, 1);
    }

    public static void reportChargePopupClickDetail(String sourcePageSubModuleId, String elementId, String tripId,
                                                    String showStatus, long stayTimeMs, String fromId, String orderId,
                                                    boolean isForeground, String eventId, int typeStatus, int trigger_timing) {
        // A click with no element id is not reported at all.
        if (TextUtils.isEmpty(elementId)) {
            return;
        }
        // passenger_id comes from NavigationGlobalInfo rather than from a parameter, and
        // isForeground is sent as the string "foreground" or "background".
        MapNavOmega.OmgEventAdder adder = MapNavOmega.newEvent("pub_map_selfdriving_innavi_chargepopup_ck")
                .addAttr("passenger_id", NavigationGlobalInfo.getInstance().getUserId())
                .addAttr("navi_type", sourcePageSubModuleId)
                .addAttr("click_type", elementId)
                .addAttr("card_type", showStatus)
                .addAttr("stay_time", stayTimeMs)
                .addAttr("tripid", tripId)
                .addAttr("pattern", fromId)
                .addAttr("order_id", orderId)
                .addAttr("show_type", isForeground ? "foreground" : "background")
                .addAttr("trigger_timing", trigger_timing);
        // Optional attributes are added only when given: a non-empty eventId, and a typeStatus of
        // 0 or more, so the -1 default omits type_status.
        if (!TextUtils.isEmpty(eventId)) {
            adder.addAttr("event_id", eventId);
        }
        if (typeStatus > -1) {
            adder.addAttr("type_status", typeStatus);
        }
        adder.track();
        // Logs the collected parameters after the event is sent.
        MR2Log.d("Omage", "pub_map_selfdriving_innavi_chargepopup_ck : " + adder.getParams());
    }

    public static void reportFullViewClick(String userId, String fromId, String mSourcePageSubModuleId) {
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_fullview_ck")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .addAttr("navi_type", mSourcePageSubModuleId)
                .track();
    }

    public static void reportSetupSwitch(String userId, String fromId) {
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_setup_sw")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .track();
    }

    /**
     * 刷新地图图面
     */
    public static void reportRefreshClick(String userId, String fromId) {
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_refresh_ck")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .track();
    }

    /**
     * 静音开关
     */
    public static void reportSoundSwitch(String userId, String fromId, int setting) {
        // setting is sent unchanged under the key switch.
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_soundswitch_ck")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .addAttr("switch", setting)
                .track();
    }

    public static void reportStopNavi(String userId) {
        // Carries only passenger_id, with no pattern or trip attributes.
        MapNavOmega.newEvent("pub_map_selfdriving_stopnavi_ck")
                .addAttr("passenger_id", userId)
                .track();
    }

    /**
     * 抵达目的地时
     */
    public static void reportCompleteNavi(String userId, String fromId, String sourcePageSubModuleId, String way, String tripId, int tripStep, int distance, int duration) {
        // distance and duration are sent as remain_dist and remain_time; way and tripStep pass
        // through unchanged.
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_completenavi")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .addAttr("navi_type", sourcePageSubModuleId)
                .addAttr("tripid", tripId)
                .addAttr("way", way)
                .addAttr("trip_step", tripStep)
                .addAttr("remain_dist", distance)
                .addAttr("remain_time", duration)
                .track();
    }

    public static void reportNaviSwitch(String userId, String fromId, int refer, int sourcePageSubModuleId, String tripId, int tripStep, String way) {
        // Here the int sourcePageSubModuleId is sent as start_type rather than navi_type, and
        // refer carries the caller's code unchanged.
        MapNavOmega.newEvent("pub_map_selfdriving_navi_sw")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .addAttr("refer", refer)
                .addAttr("start_type", sourcePageSubModuleId)
                .addAttr("tripid", tripId)
                .addAttr("trip_step", tripStep)
                .addAttr("way", way)
                .track();
    }

    /**
     * 横屏开关
     */
    public static void reportHorizontalEnable(String userID, String tripID) {
        // Uses trip_id as the key, while the other events with a trip use tripid, so a query over
        // trips must match both spellings.
        MapNavOmega.newEvent("pub_selfdriving_navi_horiz_en")
                .addAttr("passenger_id", userID)
                .addAttr("trip_id", tripID)
                .track();
    }

    public static void reportLightNaviSwitch(String userId, String fromId, int value, int sourcePageSubModuleId, String tripId, int tripStep) {
        // value goes out as refer and the int sourcePageSubModuleId as start_type, as in
        // reportNaviSwitch but without way.
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_lightnavi_sw")
                .addAttr("passenger_id", userId)
                .addAttr("pattern", fromId)
                .addAttr("refer", value)
                .addAttr("start_type", sourcePageSubModuleId)
                .addAttr("tripid", tripId)
                .addAttr("trip_step", tripStep)
                .track();
    }

    /**
     * 横屏开关
     */
    public static void reportHorizontalExit(String userID, String tripID) {
        // Same attributes and trip_id key as reportHorizontalEnable, under the exit event name.
        MapNavOmega.newEvent("pub_selfdriving_navi_horiz_ex")
                .addAttr("passenger_id", userID)
                .addAttr("trip_id", tripID)
                .track();
    }

    public static void reportElectronicEyeSwitch(String userId) {
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_electroniceye_sw")
                .addAttr("passenger_id", userId)
                .track();
    }

    public static void reportSpeedInfoSwitch(String userId, String sourcePageSubModuleId, int state, String tripId) {
        // state is sent as information_type.
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_speedinformation_sw")
                .addAttr("passenger_id", userId)
                .addAttr("navi_type", sourcePageSubModuleId)
                .addAttr("information_type", state)
                .addAttr("tripid", tripId)
                .track();
    }

    /**
     * 上报弹窗开关
     */
    public static void reportChargePopupSwitch(String userId, String sourcePageSubModuleId, String mTripId) {
        // Unlike the charge-popup click event, this takes the passenger id from its caller and
        // sends no pattern.
        MapNavOmega.newEvent("pub_map_selfdriving_innavi_chargepopup_sw")
                .addAttr("passenger_id", userId)
                .addAttr("navi_type", sourcePageSubModuleId)
                .addAttr("tripid", mTripId)
                .track();
    }

}
