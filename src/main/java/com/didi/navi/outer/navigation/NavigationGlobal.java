/*
 * Keeps process-wide navigation state in static fields: flags set by the host app, ids for tracing
 * requests and sessions, the current order, and a cache of recent GPS fixes. Every setter except
 * setLoggerTag writes the new value to HWLog before storing it. getOmegaMap and getCurrentLocation
 * return the stored objects themselves. Session, trace and request ids are built from
 * MapUtil.getDDFP(), the current time and a random number, then hashed with MD5. The nested
 * GlobalOmega keeps its own driver, order, scene and trace ids and sends navigation start, route,
 * success and exit events to Omega with them.
 */
package com.didi.navi.outer.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didi.hawaii.apiinject.annotations.HWOmega;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWLogCallback;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.LoopQueue;
import com.didi.sdk.util.MD5;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.omega.sdk.Omega;

import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The pattern and modifier arguments match the public set methods below.
 */
@ClassLogInject(
        methodReg = "set\\w*",
        methodModifiers = Modifier.PUBLIC
)
@ClassReport
public class NavigationGlobal {
    public static boolean dynamicRouteOpen;
    public static boolean gangAoTai;
    /**
     * These are the Omega event names. GlobalOmega's track methods send the same strings as
     * literals, so renaming a constant here does not change what is sent.
     */
    @HWOmega
    public static final String ROUTE_REQUEST_EVENT = "map_nav_route_request";
    @HWOmega
    public static final String ROUTE_FAIL_EVENT = "map_nav_route_fail";
    @HWOmega
    public static final String ROUTE_SUCCESS_EVENT = "map_nav_route_success";
    @HWOmega
    public static final String START_EVENT = "map_nav_start";
    @HWOmega
    public static final String SUCCESS_EVENT = "map_nav_success";
    @HWOmega
    public static final String EXIT_EVENT = "map_nav_exit";

    public static boolean guideLineOpen = true;
    @SuppressLint({"StaticFieldLeak"})
    public static Context context;
    public static boolean showLaneHovGray = true;
    public static String loggerTag = null;
    /**
     * setDriverTicket replaces this default and turns a null argument into an empty string.
     */
    public static String driverTicket = "YOUR_DRIVER_TICKET";
    public static int guideTime = 0;
    public static long lastGpsTime = 0L;
    public static long lastRouteTime = 0L;
    public static long lastLogTime = 0L;
    public static long lastNavTime = 0L;
    /**
     * Created with capacity 20. addGpsPoint feeds it, getLastGpsPoint and getGpsHistory read it
     * through toList, and clearGpsCache empties it.
     */
    public static final LoopQueue<NavigationGpsDescriptor> gpsCache = new LoopQueue<>(20);
    public static String traceId = "";
    public static String sessionId = "";
    public static String userId = "";
    /**
     * Both locations start at (0, 0) rather than null, so a reader gets a point even before any
     * update.
     */
    public static LatLng currentLocation = new LatLng(0.0D, 0.0D);
    public static LatLng lastLocation = new LatLng(0.0D, 0.0D);
    public static String orderId = "";
    public static int navigationStatus = 0;
    /**
     * setOmegaMap replaces this reference without copying, and getOmegaMap hands out that same
     * map, so changes made by either side are seen by the other.
     */
    public static Map<String, Object> omegaMap = new HashMap<>();

    public NavigationGlobal() {
    }

    public static void setGuideLineOpen(boolean isGuideLineOpen) {
        HWLog.log("hw",
                "NavigationGlobal: setGuideLineOpen (" + isGuideLineOpen + ")");
        guideLineOpen = isGuideLineOpen;
    }

    /**
     * Only logs the argument and stores nothing; isSctx reads NavigationWrapperUtil.isDebug
     * instead.
     */
    @Deprecated
    public static void setIsSctx(boolean isSctx) {
        HWLog.log("hw",
                "NavigationGlobal: setIsSctx (" + isSctx + ")");
    }

    public static void setLogPath(String logPath) {
        HWLog.log("hw",
                "NavigationGlobal: setLogPath (" + logPath + ")");
        LoggerInit.setLogPath(logPath);
    }

    /**
     * The version is kept in NavigationWrapperUtil.logLevel, which getNavVersion reads back, so
     * any other reader of that field sees this value.
     */
    public static void setNavVersion(int navVersion) {
        HWLog.log("hw",
                "NavigationGlobal: setNavVersion (" + navVersion + ")");
        NavigationWrapperUtil.logLevel = navVersion;
    }

    public static void setNavigationLogger(HWLogCallback callback) {
        HWLog.log("hw",
                "NavigationGlobal: setNavigationLogger (" + callback + ")");
        HWLog.setLogCallback(callback);
    }

    public static void setNavigationStatus(int status) {
        HWLog.log("hw",
                "NavigationGlobal: setNavigationStatus (" + status + ")");
        NavigationGlobal.navigationStatus = status;
    }

    public static void setOmegaMap(Map<String, Object> omegaMap) {
        HWLog.log("hw",
                "NavigationGlobal: setOmegaMap (" + omegaMap + ")");
        NavigationGlobal.omegaMap = omegaMap;
    }

    public static void setOrderId(String orderId) {
        HWLog.log("hw",
                "NavigationGlobal: setOrderId (" + orderId + ")");
        NavigationGlobal.orderId = orderId;
    }

    /**
     * Unlike the other setters, this one writes no HWLog line before it stores the tag and passes
     * it to LoggerInit.
     */
    @MethodLogIgnore()
    public static void setLoggerTag(String tag) {
        loggerTag = tag;
        LoggerInit.setLogTag(tag);
    }

    /**
     * Concatenates MapUtil.getDDFP(), the current time and a random number, digests the string
     * with MD5, and writes each of the 16 bytes as two uppercase hex digits, giving 32 characters.
     * If hashing or encoding throws, the crash is reported and the previous sessionId stays.
     */
    public static void generateSessionId() {
        HWLog.log("hw", "NavigationGlobal: setSessionId ()");
        String input = MapUtil.getDDFP() + String.valueOf(HWSystem.currentTime()) + Math.abs(new Random().nextInt());

        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < md5.length; ++i) {
                // Java bytes are signed, so -5 becomes 251 here and is written as FB after the
                // final upper-casing.
                int s = md5[i];
                if (s < 0) {
                    s = s + 256;
                }

                // Pads values below 16 to two digits: 10 becomes 0a and later 0A, so every byte
                // takes two characters.
                if (s < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(s));
            }

            sessionId = sb.toString().toUpperCase();
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }

    }

    public static void setShowLaneHovGray(boolean showLaneHovGray) {
        HWLog.log("hw",
                "NavigationGlobal: setShowLaneHovGray (" + showLaneHovGray + ")");
        NavigationGlobal.showLaneHovGray = showLaneHovGray;
    }

    /**
     * Follows the same steps as generateSessionId but writes traceId. A failure keeps the previous
     * value.
     */
    public static void generateTraceId() {
        HWLog.log("hw", "NavigationGlobal: setTraceId ()");
        int random = Math.abs(new Random().nextInt());
        // Math.abs stays negative for Integer.MIN_VALUE
        String input = MapUtil.getDDFP() + String.valueOf(HWSystem.currentTime()) + (random < 0 ? 1 : random);

        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < md5.length; ++i) {
                int s = md5[i];
                if (s < 0) {
                    s = s + 256;
                }

                if (s < 16) {
                    sb.append("0");
                }

                sb.append(Integer.toHexString(s));
            }

            traceId = sb.toString().toUpperCase();
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }

    }

    public static void addGpsPoint(NavigationGpsDescriptor gps) {
        gpsCache.add(gps);
    }

    /**
     * Returns null for a base URL that StringUtil.isEmpty rejects. Otherwise it appends caller_id,
     * a span_id from one generateRequestId call, and a log_id made of two more calls joined, so
     * all three ids come from separate random draws.
     */
    public static String buildUrlWithTraceParams(String baseUrl) {
        if (StringUtil.isEmpty(baseUrl)) {
            return null;
        } else {
            Uri uri = Uri.parse(baseUrl);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("caller_id", "android.sdk");
            builder.appendQueryParameter("span_id", generateRequestId());
            builder.appendQueryParameter("log_id", generateRequestId() + generateRequestId());
            return builder.build().toString();
        }
    }

    /**
     * The place of the newest GPS fix handed to navigation, or null before the first one.
     */
    public static LatLng getLastGpsPoint() {
        List<NavigationGpsDescriptor> gpsList = gpsCache.toList();
        if (gpsList.isEmpty()) {
            return null;
        }
        NavigationGpsDescriptor last = gpsList.get(gpsList.size() - 1);
        return new LatLng(last.latitude, last.longitude);
    }

    public static void clearGpsCache() {
        gpsCache.clear();
    }

    /**
     * Joins MapUtil.getDDFP(), the last six digits of the current time and a six-digit random
     * number, then hashes the result with MD5.toMD5. For a time of 1700000123456, the middle part
     * is 123456.
     */
    public static String generateRequestId() {
        String ddfp = MapUtil.getDDFP();
        StringBuilder buffer = new StringBuilder(12 + ddfp.length());
        buffer.append(ddfp);
        String currentTime = Long.toString(HWSystem.currentTime());
        int length = currentTime.length();
        // substring throws StringIndexOutOfBoundsException if the time string has fewer than six
        // digits.
        buffer.append(currentTime.substring(length - 6, length));
        // Math.random lies in [0, 1), so 1 + r*9 is in [1, 10) and the product in [100000,
        // 1000000). The cast therefore gives 100000 to 999999, always six digits; for r = 0.5 the
        // id is 550000.
        int id = (int)((1.0D + Math.random() * 9.0D) * 1.0E5D);
        buffer.append(id);
        return MD5.toMD5(buffer.toString());
    }

    /**
     * The id of one reported event: nothing keeps an event id across reports, so each call makes a
     * new one the way request ids are made.
     */
    public static String getEventId() {
        return generateRequestId();
    }

    public static LatLng getCurrentLocation() {
        return currentLocation;
    }

    public static int getGuideTime() {
        return guideTime;
    }

    public static String getDriverTicket() {
        return driverTicket;
    }

    /**
     * getEmptyText and getBlankText both return an empty string.
     */
    public static String getEmptyText() {
        return "";
    }

    public static int getNavVersion() {
        return NavigationWrapperUtil.logLevel;
    }

    public static int getNavigationStatus() {
        return navigationStatus;
    }

    /**
     * Logs every cached fix, each followed by a comma, and returns the same list it got from
     * toList.
     */
    public static List<NavigationGpsDescriptor> getGpsHistory() {
        List<NavigationGpsDescriptor> gpsList = gpsCache.toList();
        StringBuilder sb = new StringBuilder();
        Iterator<NavigationGpsDescriptor> iterator = gpsList.iterator();

        while(iterator.hasNext()) {
            NavigationGpsDescriptor gps = iterator.next();
            sb.append(gps.toString());
            sb.append(",");
        }

        HWLog.log("navsdk", "20 gps points navsdk cache : " + sb.toString());
        return gpsList;
    }

    public static Map<String, Object> getOmegaMap() {
        return omegaMap;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String getBlankText() {
        return "";
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSdkVersion() {
        return "0.1.8";
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getTraceId() {
        return traceId;
    }

    public static boolean isGangAoTai() {
        return gangAoTai;
    }

    public static boolean isGuideLineOpen() {
        return guideLineOpen;
    }

    public static boolean isDynamicRouteOpen() {
        return dynamicRouteOpen;
    }

    /** Whether the engine may refresh the order's route by itself (an order page turns it on again after its pass points change). */
    public static boolean routeRefreshOpen = true;

    public static boolean isRouteRefreshOpen() {
        return routeRefreshOpen;
    }

    public static void setRouteRefreshOpen(boolean open) {
        HWLog.log("hw", "NavigationGlobal: setRouteRefreshOpen (" + open + ")");
        routeRefreshOpen = open;
    }

    @Deprecated
    public static boolean isSctx() {
        return NavigationWrapperUtil.isDebug;
    }

    public static boolean isShowLaneHovGray() {
        return showLaneHovGray;
    }

    /**
     * Whether the car may use a high-occupancy lane: not while such lanes are shown grey (an
     * order page greys them until the passenger is on board).
     */
    public static boolean isHovLaneEnabled() {
        return !showLaneHovGray;
    }

    public static void setDriverTicket(String driverTicket) {
        HWLog.log("hw",
                "NavigationGlobal: setDriverTicket (" + driverTicket + ")");
        // A null ticket is stored as an empty string, so this setter never leaves driverTicket
        // null.
        if (driverTicket == null) {
            driverTicket = "";
        }

        NavigationGlobal.driverTicket = driverTicket;
    }

    public static void setDynamicRouteOpen(boolean dynamicRouteOpen) {
        HWLog.log("hw",
                "NavigationGlobal: setDynamicRouteOpen (" + dynamicRouteOpen + ")");
        NavigationGlobal.dynamicRouteOpen = dynamicRouteOpen;
    }

    public static void setGangAoTai(boolean isGangAoTai) {
        HWLog.log("hw",
                "NavigationGlobal: setGangAoTai (" + isGangAoTai + ")");
        NavigationGlobal.gangAoTai = isGangAoTai;
    }

    /**
     * Omega reporting state kept apart from the outer class; its traceId is separate from
     * NavigationGlobal.traceId. The trackStart methods store driver, travel, order and scene ids,
     * create a new trace id and send map_nav_start. The route, success and exit calls afterwards
     * reuse those stored values.
     */
    public static final class GlobalOmega {

        public static String driverId = "";

        public static String travelId = "";

        public static String orderId = "";

        public static String scene = "";

        public static String traceId = "";

        public static String tripId = "";

        /**
         * Uses the same MD5-to-hex steps as the outer generateTraceId but stores the result in
         * GlobalOmega.traceId.
         */
        public static void generateTraceId() {
            String input = MapUtil.getDDFP() + String.valueOf(HWSystem.currentTime()) + Math.abs((new Random()).nextInt());

            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();

                for(int i = 0; i < md5.length; ++i) {
                    int s = md5[i];
                    if (s < 0) {
                        s = s + 256;
                    }

                    if (s < 16) {
                        sb.append("0");
                    }

                    sb.append(Integer.toHexString(s));
                }

                traceId = sb.toString().toUpperCase();
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }

        }

        public static void trackEvent(String eventId) {
            Omega.trackEvent(eventId);
        }

        public static void trackEventWithParams(String eventId, Map<String, Object> map) {
            Omega.trackEvent(eventId, map);
        }

        /**
         * A non-null pScene overrides the stored scene for this one event without changing the
         * stored value; the same rule holds in the other track methods.
         */
        public static void trackRouteRequest(String pScene) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            if (pScene != null) {
                map.put("scene", pScene);
            } else {
                map.put("scene", scene);
            }

            map.put("traceid", traceId);
            trackEventWithParams("map_nav_route_request", map);
        }

        /**
         * Sends the route failure with its error code. Like the other route events, and unlike
         * exit and success, it carries no tripid.
         */
        public static void trackRouteFail(String pScene, String errorCode) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("error_code", errorCode);
            if (pScene != null) {
                map.put("scene", pScene);
            } else {
                map.put("scene", scene);
            }

            map.put("traceid", traceId);
            trackEventWithParams("map_nav_route_fail", map);
        }

        public static void trackRouteSuccess(String retCode, String pScene) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ret_code", retCode);
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            if (pScene != null) {
                map.put("scene", pScene);
            } else {
                map.put("scene", scene);
            }

            map.put("traceid", traceId);
            trackEventWithParams("map_nav_route_success", map);
        }

        /**
         * Passes null, so the scene stored by the last trackStart call is sent.
         */
        public static void trackExit() {
            trackExitWithScene((String)null);
        }

        public static void trackExitWithScene(String pScene) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("tripid", tripId);
            if (pScene != null) {
                map.put("scene", pScene);
            } else {
                map.put("scene", scene);
            }

            map.put("traceid", traceId);
            trackEventWithParams("map_nav_exit", map);
        }

        public static void trackStart(String pDriverId, String pTravelId, String pOrderId) {
            trackStartWithScene(pDriverId, pTravelId, pOrderId, (String)null);
        }

        /**
         * Stores pScene even when it is null, so later calls with a null scene send null. tripId
         * is left as it was, so exit and success events afterwards carry whatever trip id an
         * earlier trackStartWithTrip stored.
         */
        public static void trackStartWithScene(String pDriverId, String pTravelId, String pOrderId, String pScene) {
            driverId = pDriverId;
            travelId = pTravelId;
            orderId = pOrderId;
            scene = pScene;
            // The trace id is regenerated before the map is filled, so the start event and every
            // event after it share the new id.
            generateTraceId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("driver_id", pDriverId);
            map.put("travel_id", pTravelId);
            map.put("order_id", pOrderId);
            map.put("scene", pScene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_start", map);
        }

        /**
         * Works like trackStartWithScene but also stores pTripId and sends it as tripid.
         */
        public static void trackStartWithTrip(String pDriverId, String pTravelId, String pOrderId, String pScene, String pTripId) {
            driverId = pDriverId;
            travelId = pTravelId;
            orderId = pOrderId;
            tripId = pTripId;
            scene = pScene;
            generateTraceId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("driver_id", pDriverId);
            map.put("travel_id", pTravelId);
            map.put("order_id", pOrderId);
            map.put("tripid", pTripId);
            map.put("scene", pScene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_start", map);
        }

        public static void trackSuccess() {
            trackSuccessWithScene((String)null);
        }

        public static void trackSuccessWithScene(String pScene) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("tripid", tripId);
            if (pScene != null) {
                map.put("scene", pScene);
            } else {
                map.put("scene", scene);
            }

            map.put("traceid", traceId);
            trackEventWithParams("map_nav_success", map);
        }
    }
}
