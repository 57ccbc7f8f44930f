/*
 * Reports analytics events and errors through the Omega SDK, attaching shared driver, order and
 * network fields to many of them. The general path, trackEventWithParams, first drops ids listed
 * in the offline blacklist toggle. It then merges the public parameters into the caller's map and
 * reports either in full or sampled, at a rate read from a remote JSON config. Most of the
 * specific trackers build their own map and call Omega directly, so they skip the blacklist and
 * sampling, and some of them add the public parameters first. All members are static, and the only
 * state is the event-id fields.
 */
package com.didi.alvilix.driver.base.omega;

import android.text.TextUtils;

import com.didi.daijia.driver.base.hummer.export.HMNetworkHelper;
import com.didi.alvilix.driver.base.module.map.AMapLocationManager;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OmegaHelper {
    public static final String TAG = "OmegaHelper";
    /**
     * Event ids are public static and not final, so other code may reassign them; each tracker
     * reads the current value when it is called.
     */
    public static String APP_FOREGROUND_EVENT = "desd_d_x_dev_app_will_fg";
    public static String APP_BACKGROUND_EVENT = "desd_d_x_dev_app_will_bg";
    public static String LOC_PERMISSION_STATUS_EVENT = "tech_loc_permission_status";
    public static String LOC_COLLECTION_COMPLETION_EVENT = "tech_loc_collection_completion";
    public static String TTS_SWITCH_EVENT = "dest_d_x_tts_sw";
    public static String TTS_ENTER_EVENT = "alvilix_d_x_tts_enter_bt";
    public static String FLOAT_WINDOW_PERMISSION_EVENT = "alvilix_floatinwindow_permission_bt";
    public static String PAY_PARAMS_ERROR_EVENT = "alvilix_didipay_pay_params_error_bt";
    public static String PAY_CANCEL_EVENT = "alvilix_didipay_pay_cancel_bt";
    public static String PAY_FAIL_EVENT = "alvilix_didipay_pay_fail_bt";
    public static String PAY_SUCCESS_EVENT = "alvilix_didipay_pay_success_bt";
    public static String PAY_INVOKE_EVENT = "alvilix_didipay_invoke_bt";
    /** The cashier has closed, whether paid or not. */
    public static String PAY_FINISH_EVENT = "alvilix_didipay_pay_finish_bt";
    public static String CAMERA_COMPRESS_ERROR_EVENT =
            "alvilix_camera_compress_image_error_bt"; //图片处理失败埋点
    public static String DATA_CHECK_EVENT = "alvilix_data_check_bt";
    public static String SUG_POIID_MONITOR_EVENT = "tech_sug_poiid_monitor";
    public static String WEBVIEW_RENDER_GONE_EVENT = "tech_dj_webview_render_process_gone";
    public static String RECORD_PERMISSION_STATE_EVENT =
            "alvilix_record_permission_state_sw";

    /**
     * 添加公共参数
     */
    public static void addPublicParams(Map<String, Object> params) {
        // Writes into the caller's map, so it must be non-null and mutable, and any same-named
        // keys the caller set are overwritten. The trigger time is the moment of this call in
        // epoch milliseconds.
        params.put("pub_dj_dri_id", LogicProxy.getDriverId());
        params.put("pub_dj_city_id", LogicProxy.getCityId());
        params.put("pub_dj_dri_status", LogicProxy.getDriverStatus());
        params.put("pub_dj_version", LogicProxy.getAppVersion());
        params.put("pub_dj_triggertime", System.currentTimeMillis());
        params.put("pub_dj_oid", LogicProxy.getOrderId());
        params.put("pub_identity", LogicProxy.getIdentity());
        params.put("pub_net_state", HMNetworkHelper.currentNetState());
    }

    /**
     * 获取采样率
     *
     * @return 埋点采样率
     */
    public static float getSamplingRate(String eventId) {

        // Returns 1, meaning report everything, unless the sample toggle holds an "events" JSON
        // object with a numeric rate for this id. For example, {"x": 0.2} gives 0.2 for id x,
        // while {"x": 1.5} or a missing key gives 1. An empty id always gives 1.
        if (TextUtils.isEmpty(eventId)) {
            return 1f;
        }

        // Unless toggle.a() returns true, eventString stays empty and the method returns 1.
        IToggle toggle = Apollo.o("djsj_tracker_sample");
        String eventString = "";
        if (toggle.a()) {
            eventString = toggle.c().g("events", "");
        }

        // 无采样的事件，采样率返回1
        if (TextUtils.isEmpty(eventString)) {
            return 1f;
        }

        try {
            JSONObject sdkSampleJson = new JSONObject(eventString);

            if (!sdkSampleJson.has(eventId)) {
                return 1f;
            }
            float rate = (float) sdkSampleJson.optDouble(eventId);
            // Rates outside the open range (0, 1) mean no sampling, so 0, negatives, 1 and above
            // all report every event; a non-numeric value gives NaN, which also reports every
            // event.
            return (Float.isNaN(rate) || rate <= 0 || rate >= 1) ? 1f : rate;
        } catch (Exception e) {
            // Malformed JSON lands here and falls back to full reporting rather than dropping the
            // event.
            PLog.a(TAG, "isHitSampling method encountered an exception: " + e.toString());
            return 1f;
        }
    }

    /**
     * 全采样
     *
     * @param samplingRate
     * @return true：是全采样
     */
    public static boolean isFullSampling(float samplingRate) {
        // Compares within a small tolerance instead of using ==. A rate of 0.9999995 counts as
        // full and goes to trackEvent, while 0.99 goes to trackEventSampled.
        return Math.abs(samplingRate - 1.0f) < 0.000001f;
    }

    // 判断事件是否在离线事件黑名单里面
    public static boolean isInBlackList(String eventId) {

        // The offline toggle holds a comma-separated id list, matched exactly and case-sensitively
        // with no trimming. So "a, b" blacklists "a" and " b" but not "b". An empty id or an empty
        // list blocks nothing.
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }

        IToggle toggle = Apollo.o("djsj_tracker_offline");
        String eventString = "";
        if (toggle.a()) {
            eventString = toggle.c().g("events", "");
        }

        if (TextUtils.isEmpty(eventString)) {
            return false;
        }

        try {
            List<String> eventList = Arrays.asList(eventString.split(","));
            if (eventList != null && eventList.size() != 0) {
                return eventList.contains(eventId);
            }
        } catch (Exception e) {
            PLog.a(TAG, "isHitBlackList method encountered an exception: " + e.toString());
        }

        return false;
    }

    /**
     * Reports directly, without the blacklist, sampling or public parameters.
     */
    public static void trackResourceLoadError(String url) {
        Event event = Omega.newEvent("tech_mait_res_load_error");
        event.putAttr("url", url);
        Omega.trackEvent(event);
    }

    public static void trackEvent(String eventId) {
        trackEventWithParams(eventId, null);
    }

    // 支持采样和离线配置，并根据apollo配置上报相关埋点
    public static void trackEventWithParams(String eventId, Map<String, Object> params) {

        // A blacklisted id returns before any event is built, so the caller's map is left
        // untouched.
        if (isInBlackList(eventId)) {
            return;
        }

        // A null map is replaced so the public parameters always have a target; a map passed in by
        // the caller is modified in place and keeps those entries afterwards.
        if (params == null) {
            params = new HashMap<>();
        }
        Event event = Omega.newEvent(eventId);
        addPublicParams(params);
        if (!CommonUtils.isEmpty(params)) {
            event.putAllAttrs(params);
        }

        // Sampling is decided after the event is fully built; any rate other than 1 is handed to
        // the SDK together with the event.
        float samplingRate = getSamplingRate(eventId);
        if (isFullSampling(samplingRate)) {
            Omega.trackEvent(event);
        } else {
            Omega.trackEventSampled(event, samplingRate);
        }
    }

    /**
     * Background and foreground transitions go through the general path, so they follow the
     * blacklist and sampling config.
     */
    public static void trackAppBackground(String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        trackEventWithParams(APP_BACKGROUND_EVENT, params);
    }

    public static void trackAppForeground(String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        trackEventWithParams(APP_FOREGROUND_EVENT, params);
    }

    /**
     * 异常埋点采集，上报错误
     */
    public static void trackError(String key, String errorCode, String message) {
        trackErrorWithParams(key, errorCode, message, null);
    }

    /**
     * 异常埋点采集，上报错误，错误码为空时使用"0"
     */
    public static void trackErrorWithParams(
            String key, String errorCode, String message, Map<String, Object> params) {
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "0";
        }
        Omega.trackError(key, errorCode, message, params);
    }

    public static void trackHttpResponse(String api, long time, boolean isSuccess) {
        Map<String, Object> params = new HashMap<>();
        params.put("api", api);
        params.put("time", time);
        params.put("is_success", isSuccess);
        // Reports directly under its own id with the caller's time unchanged; no public parameters
        // are added.
        Omega.trackEvent("alvilix_http_response_en", params);
    }

    public static void trackHummerRender(
            String bundleName, String bundleVersion, long startTime, boolean isSuccess,
            boolean isBytecode) {

        Map<String, Object> params = new HashMap<>();
        params.put("bundle_name", bundleName);
        // A missing version is reported as "0". cost_time runs from startTime to this call, so
        // startTime must be in epoch milliseconds: a start 350 ms earlier gives 350.
        bundleVersion = TextUtils.isEmpty(bundleVersion) ? "0" : bundleVersion;
        params.put("bundle_version", bundleVersion);
        long now = System.currentTimeMillis();
        params.put("cost_time", now - startTime);
        params.put("is_success", isSuccess);
        params.put("is_bytecode", isBytecode);
        Omega.trackEvent("tech_dj_driver_hummer_render", params);
    }

    /**
     * http请求失败错误埋点
     */
    public static void trackHttpFailure(String url, long time, int errno, String traceId) {

        Map<String, Object> params = new HashMap<>();

        params.put("api", url);
        params.put("time", time);
        params.put("errorcode", errno);
        params.put("traceid", traceId);
        Omega.trackEvent("tech_http_failure", params);
    }

    public static void trackLocCollectionCompletion(Map<String, Object> params) {
        // The caller's map is reported as it is, with no public parameters added.
        Omega.trackEvent(LOC_COLLECTION_COMPLETION_EVENT, params);
    }

    public static void trackLocPermissionStatus(int status) {
        Map<String, Object> params = new HashMap<>();
        // Carries only the driver id and status, not the full public parameter set.
        params.put("did", LogicProxy.getDriverId());
        params.put("status", status);
        Omega.trackEvent(LOC_PERMISSION_STATUS_EVENT, params);
    }

    public static void trackDataCheck(String point) {

        Map<String, Object> params = new HashMap<>();
        params.put("point", point);
        // Unlike the location and record permission trackers, this adds the full public parameter
        // set next to the point.
        addPublicParams(params);
        Omega.trackEvent(DATA_CHECK_EVENT, params);
    }

    public static void trackRecordPermissionState(int state) {

        Map<String, Object> params = new HashMap<>();
        params.put("did", LogicProxy.getDriverId());
        params.put("status", state);
        Omega.trackEvent(RECORD_PERMISSION_STATE_EVENT, params);
    }

    public static void trackTtsEnter(Map<String, Object> params) {

        // A null map means nothing is reported; a non-null map gets the public parameters added in
        // place.
        if (params != null) {
            addPublicParams(params);
            Omega.trackEvent(TTS_ENTER_EVENT, params);
        }
    }

    public static void trackFloatWindowPermission(int open) {

        Map<String, Object> params = new HashMap<>();
        params.put("open", open);
        addPublicParams(params);
        Omega.trackEvent(FLOAT_WINDOW_PERMISSION_EVENT, params);
    }

    // 高德和地图SDK的位置信息
    public static void trackLocationSpeedException(int type) {

        // Both managers' current locations are read at call time and their fields are dereferenced
        // directly, so each must already hold a location. The a_-prefixed keys and trusted_level
        // come from AMapLocationManager; accur, d_lat, d_lng, provider and speed come from
        // DDLocationManager.
        KDLocation aMapLocation = AMapLocationManager.getInstance().getCurrentLocation();
        KDLocation ddLocation = DDLocationManager.getInstance().getCurrentLocation();

        Map<String, Object> params = new HashMap<>();
        params.put("a_accur", aMapLocation.accuracy);
        params.put("a_lat", aMapLocation.lat);
        params.put("a_lng", aMapLocation.lng);
        params.put("a_provider", aMapLocation.provider);
        params.put("a_speed", aMapLocation.speed);
        params.put("trusted_level", aMapLocation.trustedLevel);
        params.put("accur", ddLocation.accuracy);
        params.put("d_lat", ddLocation.lat);
        params.put("d_lng", ddLocation.lng);
        params.put("provider", ddLocation.provider);
        params.put("speed", ddLocation.speed);
        params.put("type", type);
        Omega.trackEvent("tech_location_speed_exception", params);
    }

    public static void trackTtsSwitch(Map<String, Object> params) {

        if (params != null) {
            addPublicParams(params);
            // Any exception from reporting is swallowed, so a failure here never reaches the
            // caller.
            try {
                Omega.trackEvent(TTS_SWITCH_EVENT, params);
            } catch (Exception e) {

            }
        }
    }
}
