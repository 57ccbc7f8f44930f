package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.utils.HWSystem;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGlobal;

/**
 * Process-wide static navigation state shared without synchronization.
 */
public class NavigationGlobal_V2 extends NavigationGlobal {

    public static long navTimeMs;
    public static long gpsTimeMs;
    public static long logTimeMs;

    /**
     * Starts at (0, 0) until a real location is set.
     */
    public static LatLng defaultLocation = new LatLng(0, 0);
    public static int pendingCount = 0;
    public static int retryCount = 0;
    /** Route searches since the last off-route search began: NaviModel sets it back to 0; nothing counts it up. */
    public static int routeCount = 0;

    public static int mapMode = 0;

    public static String osVersionCache = null;

    public static String sessionKey = "";
    /** The version of the map data the last route was planned on (the route answer's map version). */
    public static String channelId;

    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey1) {
        sessionKey = sessionKey1;
    }

    /**
     * Cached after the first call as "A" followed by the OS version string.
     */
    public static String getOsVersion() {
        if (osVersionCache == null) {
            StringBuilder builder = new StringBuilder();
            builder.append("A");
            builder.append(HWSystem.getOSVersion());
            osVersionCache = builder.toString();
        }
        return osVersionCache;
    }

    public static void setCurrentLocation(LatLng latLng) {
        // Writes the inherited NavigationGlobal field, so readers of either class see the same
        // value.
        NavigationGlobal.currentLocation = latLng;
    }


    public static void setUserId(String userIdVar) {
        NavigationGlobal.userId = userIdVar;
    }

    public static String traceKey = "";

    /** The last way-out (leaving the route): the last bound point, its route index and fix time, when it happened (s), how it is told, whether it was a main/side-road yaw. */
    public static LatLng wayOutPoint;
    public static int wayOutCoorIdx;
    public static long wayOutBindTimestamp;
    public static long wayOutTime;
    public static int wayOutToastBehavior;
    public static int wayOutMainSideYaw;

    /** The server time the guidance engine hands over with a display event, as it sends it. */
    public static String serverTime;

    public static void saveServerTime(String time) {
        serverTime = time;
    }
}
