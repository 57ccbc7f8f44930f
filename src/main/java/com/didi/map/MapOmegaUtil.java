package com.didi.map;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/** Sends the map SDK's events to Omega. */
public final class MapOmegaUtil {

    private MapOmegaUtil() {
    }

    public static void trackEvent(String eventId, String label) {
        Omega.trackEvent(eventId, label);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, attrs);
    }
}
