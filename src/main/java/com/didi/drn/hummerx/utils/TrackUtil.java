/*
 * Sends analytics events through Omega.trackEvent, one method per event. Each method builds a
 * fresh parameter map with fixed lowercase keys and sends it under its event-name constant, except
 * trackOpenCity, which sends the name alone. The two call-result methods are fed by reportSuccess
 * and reportFailure in SecurityCallServiceImpl.
 */
package com.didi.drn.hummerx.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class TrackUtil {

    public static final String OPEN_SUG_TRACK = "alvilix_opensug_ck";
    public static final String OPEN_CITY_TRACK = "alvilix_opencity_ck";
    public static final String OPEN_IM_TRACK = "alvilix_openim_ck";
    public static final String CLOSE_IM_TRACK = "alvilix_closeim_ck";

    public static final String CALL_SUCC_SWITCH = "alvilix_call_succ_sw";
    public static final String CALL_FAIL_SWITCH = "alvilix_call_fail_sw";

    /**
     * Sends the same bindid, cityid and orderid keys as trackCallSuccess, plus code and msg. Null
     * strings are stored as null values because HashMap accepts them.
     */
    public static void trackCallFail(String bindId, int cityId, String orderId, int code, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bindId);
        params.put("cityid", cityId);
        params.put("orderid", orderId);
        params.put("code", code);
        params.put("msg", msg);
        Omega.trackEvent(CALL_FAIL_SWITCH, params);
    }

    public static void trackCallSuccess(String bindId, int cityId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bindId);
        params.put("cityid", cityId);
        params.put("orderid", orderId);
        Omega.trackEvent(CALL_SUCC_SWITCH, params);
    }

    /**
     * Uses the same driverid and orderid keys as trackOpenIm, but under the close event name.
     */
    public static void trackCloseIm(long driverId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("driverid", driverId);
        params.put("orderid", orderId);
        Omega.trackEvent(CLOSE_IM_TRACK, params);
    }

    public static void trackOpenCity() {
        Omega.trackEvent(OPEN_CITY_TRACK);
    }

    public static void trackOpenIm(long driverId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("driverid", driverId);
        params.put("orderid", orderId);
        Omega.trackEvent(OPEN_IM_TRACK, params);
    }

    /**
     * The id is sent under the key type.
     */
    public static void trackOpenSug(int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", id);
        Omega.trackEvent(OPEN_SUG_TRACK, params);
    }
}
