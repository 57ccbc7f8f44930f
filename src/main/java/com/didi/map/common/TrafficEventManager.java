package com.didi.map.common;

import com.didi.map.MapOmegaUtil;
import com.didi.map.outer.model.LatLng;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The traffic events (accident, closure, jam ...) that the driver reported from the navigation
 * pages, once the report server has taken them and given them an id. Each one is passed on to the
 * map's tracking once, with its type and where it stands; the pages hear the server's answer
 * through a broadcast that can come more than once, so a report id already passed on is skipped.
 */
public final class TrafficEventManager {

    static final String EVENT_REPORTED = "map_traffic_event_reported";

    private static final TrafficEventManager INSTANCE = new TrafficEventManager();

    private final Set<String> reportedIds = ConcurrentHashMap.newKeySet();

    private TrafficEventManager() {
    }

    public static TrafficEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passes on one reported event; a report with no id or position, or one already passed on,
     * is left.
     *
     * @return whether the event was passed on
     */
    public boolean reportTrafficEvent(int type, String reportId, LatLng latLng) {
        if (reportId == null || reportId.isEmpty() || latLng == null || !reportedIds.add(reportId)) {
            return false;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("type", type);
        attrs.put("report_id", reportId);
        attrs.put("lat", latLng.latitude);
        attrs.put("lng", latLng.longitude);
        MapOmegaUtil.trackEvent(EVENT_REPORTED, attrs);
        return true;
    }
}
