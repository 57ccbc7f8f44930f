/*
 * Reports tracking events: trackEvent wraps one key-value pair in a new HashMap and passes it to
 * trackEventMap, which hands the event name and the map to Omega.trackEvent.
 */
package com.didi.aoe.stat;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点上报
 */
public final class TrackUtils {
    public static final String PLATFORM = "android";

    public static void trackEvent(String event, String key, String value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        trackEventMap(event, data);
    }

    public static void trackEventMap(String event, Map<String, Object> data) {
        Omega.trackEvent(event, data);
    }
}
