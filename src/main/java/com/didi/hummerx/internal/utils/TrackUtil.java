/*
 * Reports user actions and call outcomes as Omega analytics events. Each method builds a fresh
 * HashMap of lowercase keys and passes it, with a fixed private event name, to Omega.trackEvent,
 * so callers pick an event only by choosing a method. trackOpenCityCK sends its event without any
 * parameter map.
 */
package com.didi.hummerx.internal.utils;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class TrackUtil {
    private static final String EVENT_NAME_ALVILIX_OPEN_IM_CK = "alvilix_openim_ck";
    private static final String EVENT_NAME_ALVILIX_CLOSE_IM_CK = "alvilix_closeim_ck";
    private static final String EVENT_NAME_ALVILIX_OPEN_SUG_CK = "alvilix_opensug_ck";
    private static final String EVENT_NAME_ALVILIX_OPEN_CITY_CK = "alvilix_opencity_ck";
    private static final String EVENT_NAME_ALVILIX_CALL_FAIL_SW = "alvilix_call_fail_sw";
    private static final String EVENT_NAME_ALVILIX_CALL_SUCC_SW = "alvilix_call_succ_sw";

    /**
     * trackOpenIMCK and trackCloseIMCK send the same driverid and orderid payload and differ only
     * in event name. A null orderId is stored as a null map value.
     */
    public static void trackOpenIMCK(long driverId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("driverid", driverId);
        params.put("orderid", orderId);
        Omega.trackEvent(EVENT_NAME_ALVILIX_OPEN_IM_CK, params);
    }

    public static void trackCloseIMCK(long driverId, String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("driverid", driverId);
        params.put("orderid", orderId);
        Omega.trackEvent(EVENT_NAME_ALVILIX_CLOSE_IM_CK, params);
    }

    /**
     * The int type is autoboxed to an Integer value. Its meaning is set entirely by callers.
     */
    public static void trackOpenSugCK(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        Omega.trackEvent(EVENT_NAME_ALVILIX_OPEN_SUG_CK, params);
    }

    public static void trackOpenCityCK() {
        Omega.trackEvent(EVENT_NAME_ALVILIX_OPEN_CITY_CK);
    }

    /**
     * errno and errmsg are sent under the keys code and msg, not under the errno and errMsg names
     * that the error helpers use.
     */
    public static void trackCallFailSW(String bindId, int cityId, String orderId, int errno, String errmsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("bindid", bindId);
        params.put("cityid", cityId);
        params.put("orderid", orderId);
        params.put("code", errno);
        params.put("msg", errmsg);
        Omega.trackEvent(EVENT_NAME_ALVILIX_CALL_FAIL_SW, params);
    }

    @Deprecated
    public static void trackCallSuccSW(String bindId, int cityId, String orderId) {
        // Uses a raw Map, so the key and value types are unchecked. The payload matches the
        // failure event without code and msg.
        Map params = new HashMap();
        params.put("bindid", bindId);
        params.put("cityid", cityId);
        params.put("orderid", orderId);
        Omega.trackEvent(EVENT_NAME_ALVILIX_CALL_SUCC_SW, params);
    }
}
