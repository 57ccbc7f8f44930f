/*
 * Routes events to one Tracker per appId: register stores it, and dispatch forwards the event and
 * its attributes, dropping events for unregistered appIds.
 */
package com.didi.mait.sdk.track;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventTracker {
    public static Map<String, Tracker> trackers = new ConcurrentHashMap<>();

    public static void register(String appId, Tracker tracker) {
        // First registration wins; a later tracker for the same appId, or a null tracker, is
        // ignored.
        if (!trackers.containsKey(appId) && tracker != null) {
            trackers.put(appId, tracker);
        }
    }

    public static void dispatch(String appId, String event, Map<String, Object> extraInfo) {
        Tracker tracker = trackers.get(appId);
        if (tracker != null) {
            tracker.track(event, extraInfo);
        }
    }

    public interface Tracker {
        void track(String event, Map<String, Object> extraInfo);
    }
}
