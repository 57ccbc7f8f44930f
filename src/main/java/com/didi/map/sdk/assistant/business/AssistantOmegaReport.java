package com.didi.map.sdk.assistant.business;

import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The voice assistant's Omega events: its icon shown, a wake-up, a recognized intent, an action
 * and its result, the assistant closed, the record source, and its errors. A place is reported
 * by its latitude and longitude.
 */
public final class AssistantOmegaReport {

    private AssistantOmegaReport() {
    }

    private static Map<String, Object> withPlace(RpcPoiBaseInfo poi) {
        Map<String, Object> params = new HashMap<>();
        if (poi != null) {
            params.put("lat", poi.lat);
            params.put("lng", poi.lng);
        }
        return params;
    }

    public static void didiAssistantIconShow(String userId, double lat, double lng, String page) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", page);
        Omega.trackEvent("map_voice_assistant_icon_sw", params);
    }

    public static void didiAssistantIconShow(String userId, double lat, double lng, String page, boolean permission, int productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", page);
        params.put("permission", permission ? 1 : 0);
        params.put("product_id", productId);
        Omega.trackEvent("map_voice_assistant_icon_sw", params);
    }

    /** wakeType is "c" for a tap and "v" for the wake word. */
    public static void didiAssistantActiveReport(RpcPoiBaseInfo place, String driverId, String pageId, String wakeType, String sessionId) {
        Map<String, Object> params = withPlace(place);
        params.put("uid", driverId);
        params.put("page", pageId);
        params.put("wake_type", wakeType);
        params.put("session_id", sessionId);
        Omega.trackEvent("map_voice_assistant_active", params);
    }

    public static void didiAssistantListenReport(RpcPoiBaseInfo place, String intent, String driverId, String pageId, String wakeType, String sessionId) {
        Map<String, Object> params = withPlace(place);
        params.put("intent", intent);
        params.put("uid", driverId);
        params.put("page", pageId);
        params.put("wake_type", wakeType);
        params.put("session_id", sessionId);
        Omega.trackEvent("map_voice_assistant_listen", params);
    }

    public static void didiAssistantActionReport(ActionResult result, String userId, String sessionId, String action, String exeStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("session_id", sessionId);
        params.put("action", action);
        params.put("status", exeStatus);
        if (result != null) {
            params.put("server_session_id", result.sessionId);
        }
        Omega.trackEvent("map_voice_assistant_action", params);
    }

    public static void didiAssistantCloseReport(RpcPoiBaseInfo lastPlace, String page, String userId, String sessionId, int triggerType) {
        Map<String, Object> params = withPlace(lastPlace);
        params.put("page", page);
        params.put("uid", userId);
        params.put("session_id", sessionId);
        params.put("trigger", triggerType);
        Omega.trackEvent("map_voice_assistant_close", params);
    }

    public static void didiAssistantHomeOrCompany(String userId, String time, double lat, double lng, String page, String naviType, String srctag) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("time", time);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("page", page);
        params.put("navi_type", naviType);
        params.put("srctag", srctag);
        Omega.trackEvent("map_voice_assistant_home_company", params);
    }

    public static void didiAssistantRecordSource(String from, boolean outerRecord) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        params.put("outer_record", outerRecord ? 1 : 0);
        Omega.trackEvent("map_voice_assistant_record_source", params);
    }

    public static void didiAssistanceReportError(int code, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", message);
        Omega.trackEvent("map_voice_assistant_error", params);
    }

    /** code 1: nothing recognized, 2: the request failed, 3: the server gave no action; others are local errors. */
    public static void didiAssistanceReportExceptionReason(int code, String driverId) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("uid", driverId);
        Omega.trackEvent("map_voice_assistant_exception", params);
    }

    public static void wakeSceneReportError(int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        Omega.trackEvent("map_voice_assistant_wake_scene_error", params);
    }

    public static void techMapHttpResFail(String api, int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("api", api);
        params.put("code", code);
        Omega.trackEvent("tech_map_voice_assistant_http_fail", params);
    }

    public static void VAGuideBubbleInNavShow(double lat, double lng, String userId, String sug) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("uid", userId);
        params.put("sug", sug);
        Omega.trackEvent("map_voice_assistant_guide_bubble_sw", params);
    }

    public static void VAGuideBubbleInNavClicked(double lat, double lng, String userId, String sug) {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("uid", userId);
        params.put("sug", sug);
        Omega.trackEvent("map_voice_assistant_guide_bubble_ck", params);
    }
}
