/*
 * Sends analytics events through Omega.trackEvent, one fixed event name per public method. Each
 * method hands the caller's string map to toOmageAttrs, which turns it into a fresh Map<String,
 * Object> for the tracker. mapLiveViewPhotoClick chooses between two event names using its flag.
 * pub_map_selfdriving_riskcard_sw builds its own two-entry map instead of taking one. Some event
 * names differ from their method names, so search by the event string rather than the method when
 * tracing a report.
 */
package com.didi.sdk.keyreport.tools;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class OmegaUtil {

    /**
     * true sends "map_starting_pic_bigview_interact_ck"; false sends
     * "wyc_map_driv_street_bigview_interact_ck".
     */
    public static void mapLiveViewPhotoClick(Map<String, String> omegaParams, boolean isDriverStarting) {
        if (isDriverStarting) {
            Omega.trackEvent("map_starting_pic_bigview_interact_ck", toOmageAttrs(omegaParams));
        } else {
            Omega.trackEvent("wyc_map_driv_street_bigview_interact_ck", toOmageAttrs(omegaParams));
        }

    }

    public static void mapLiveViewPhotoShow(Map<String, String> omegaParams) {
        // Takes no flag; it always sends the street bigview show event.
        Omega.trackEvent("wyc_map_driv_street_bigview_sw", toOmageAttrs(omegaParams));

    }

    public static void map_pickupchg_pic_bigview_ck(Map<String, String> omegaParams) {
        Omega.trackEvent("map_pickupchg_pic_bigview_ck", toOmageAttrs(omegaParams));
    }

    public static void map_report_event_avoidance_ck(Map<String, String> omegaParams) {
        // The event sent is "pub_report_eventavoidance_ck", not a name matching the method.
        Omega.trackEvent("pub_report_eventavoidance_ck", toOmageAttrs(omegaParams));
    }

    public static void map_report_window_bigpic_close_ck(Map<String, String> omegaParams) {
        // Like the methods below, this passes its map straight to toOmageAttrs; a null map sends
        // the event with no attributes.
        Omega.trackEvent("map_report_window_bigpic_close_ck", toOmageAttrs(omegaParams));
    }


    /**
     * 接送机拼图组件大图引导拼图弹框曝光
     */
    public static void map_report_window_bigpic_sw(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_bigpic_sw", toOmageAttrs(omegaParams));
    }

    /**
     * 接送机拼图组件复位件定位点拍照关闭弹框点击
     */
    public static void map_report_window_close_ck(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_close_ck", toOmageAttrs(omegaParams));
    }

    /**
     * 接送机拼图组件复位件定位点拍照弹框图片点击
     */
    public static void map_report_window_pic_ck(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_pic_ck", toOmageAttrs(omegaParams));
    }

    /**
     * 接送机拼图组件复位件定位拍照弹框图片曝光
     */
    public static void map_report_window_pic_sw(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_pic_sw", toOmageAttrs(omegaParams));
    }

    public static void map_report_window_sw(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_sw", toOmageAttrs(omegaParams));
    }

    public static void map_report_window_update_ck(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_update_ck", toOmageAttrs(omegaParams));
    }

    public static void map_report_window_useful_ck(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_useful_ck", toOmageAttrs(omegaParams));
    }


    public static void map_report_window_useless_ck(Map<String, String> omegaParams) {
        Omega.trackEvent("map_report_window_useless_ck", toOmageAttrs(omegaParams));
    }

    /**
     * 接送机拼图点击大图
     */
    public static void map_selfdriving_picreport_window_bigpic_request_bt(Map<String, String> omegaParams) {
        Omega.trackEvent("map_selfdriving_picreport_window_bigpic_request_bt", toOmageAttrs(omegaParams));
    }

    public static void map_selfdriving_picreport_window_request_bt(Map<String, String> omegaParams) {
        Omega.trackEvent("map_selfdriving_picreport_window_request_bt", toOmageAttrs(omegaParams));
    }


    /**
     * 开始接驾点拍照图片展示
     */
    public static void map_starting_pic_bigview_sw(Map<String, String> omegaParams) {
        Omega.trackEvent("map_starting_pic_bigview_sw", toOmageAttrs(omegaParams));
    }

    public static void pub_map_ecology_comment_error_stat_bt(Map<String, String> omegaParams) {
        Omega.trackEvent("pub_map_ecology_comment_error_stat_bt", toOmageAttrs(omegaParams));
    }


    public static void pub_map_eology_comment_ck(Map<String, String> omegaParams) {
        Omega.trackEvent("pub_map_eology_comment_ck", toOmageAttrs(omegaParams));
    }

    public static void pub_map_selfdriving_riskcard_sw(String orderId,String isSuccess) {
        // The keys are fixed as tripid and sw_success. Null arguments are stored as null values
        // because HashMap accepts them.
        Map<String,String> params = new HashMap<>();
        params.put("tripid",orderId);
        params.put("sw_success",isSuccess);
        Omega.trackEvent("pub_map_selfdriving_riskcard_sw", toOmageAttrs(params));
    }

    /**
     * A null or empty map gives a new empty map. Any other map is copied into a new HashMap, which
     * widens the value type to Object and keeps later edits by the caller out of the event.
     */
    private static Map<String, Object> toOmageAttrs(Map<String, String> params) {
        return params != null && !params.isEmpty() ? new HashMap<>(params) : new HashMap<>();
    }
}
