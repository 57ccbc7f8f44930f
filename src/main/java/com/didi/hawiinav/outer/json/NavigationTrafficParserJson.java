/*
 * Holds the latest traffic segments, traffic times and route summary for a route, and fills them
 * in one of two ways. parseTrafficData reads a JSON payload, or the lists already on the
 * NavigationData when the payload is null. extractTrafficFromRoute decodes a route buffer through
 * NavigationRouteParserJson and copies the first route's segments. On the JSON and list paths,
 * segments pass validateTrafficStatuses before they replace trafficStatuses, so a rejected list
 * leaves the previous contents in place.
 */
package com.didi.hawiinav.outer.json;

import androidx.annotation.Nullable;

import com.didi.hawaii.utils.JsonUtil;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.search.RouteSearchResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.util.CrashTryCatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * parse traffic
 */
public class NavigationTrafficParserJson {

    /**
     * The parse methods clear and refill these public lists in place rather than assigning new
     * ones.
     */
    public ArrayList<RouteGuidanceTrafficStatus> trafficStatuses = new ArrayList<RouteGuidanceTrafficStatus>();
    public String routeSummary = null;
    public ArrayList<RouteGuidanceTrafficTime> trafficTimes = new ArrayList<RouteGuidanceTrafficTime>();
    @Nullable
    public final NavigationWrapper_V2 navigationWrapper;

    public NavigationTrafficParserJson(@Nullable NavigationWrapper_V2 navigationWrapper) {
        this.navigationWrapper = navigationWrapper;
    }

    /**
     * Segments must each end at or after their start and must arrive in non-decreasing start
     * order. A shapeType 1 segment also may not start before the previous segment ends: [0,5] then
     * [3,8] fails when the second has shapeType 1 but passes with another shape type, and [4,2]
     * always fails. The trackers start at 0, so a negative first start is rejected. A null or
     * empty list also throws.
     */
    public final void validateTrafficStatuses(List<RouteGuidanceTrafficStatus> trafficStatuses) throws IOException {
        if (trafficStatuses == null || trafficStatuses.size() == 0) {
            throw new IOException("Traffic exception: empty traffic");
        }

        int lastEnd = 0;
        int lastStart = 0;

        for (RouteGuidanceTrafficStatus trafficStatus : trafficStatuses) {
            if (trafficStatus.coorEnd < trafficStatus.coorStart) {
                throw new IOException("Traffic exception: the end is less than the start");
            }

            if (trafficStatus.coorStart < lastStart){
                throw new IOException("Traffic exception: the start is less than the last start");
            }
            if (trafficStatus.coorStart < lastEnd && trafficStatus.shapeType == 1) {
                throw new IOException("Traffic exception: the start is less than the last end");
            }
            lastStart = trafficStatus.coorStart;
            lastEnd = trafficStatus.coorEnd;
        }
    }

    public static final String KEY_ROUTE_EVENTS = "routeEvents";
    public static final String KEY_EVENT_ID = "eventID";
    public static final String KEY_EVENT_TYPE = "eventType";
    public static final String KEY_INFORM_TYPE = "informType";
    public static final String KEY_SHAPE_TYPE = "shapeType";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_COORDINATE_START = "coordinateStart";
    public static final String KEY_COORDINATE_END = "coordinateEnd";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_END_X = "endX";
    public static final String KEY_END_Y = "endY";
    public static final String KEY_TRAFFIC_TIMES = "trafficTimes";
    public static final String KEY_ARROW_PIC_URL = "arrowPicUrl";
    public static final String KEY_TRAFFIC_TIME = "trafficTime";

    public final void parseTrafficData(NavigationData originNavigationData) throws Exception {
        byte[] toParseData = originNavigationData.payload;
        if (toParseData != null) {
            // The payload is decoded as UTF-8 JSON text.
            String jsonString = new String(toParseData, "UTF-8");

            // Malformed text makes the JSONObject constructor throw before any field is touched.
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(KEY_ROUTE_EVENTS)) {
                JSONArray jsonArray = JsonUtil.getJsonArray(jsonObject, KEY_ROUTE_EVENTS);
                if (jsonArray != null) {
                    ArrayList<RouteGuidanceTrafficStatus> routeTrafficStatuses = new ArrayList<RouteGuidanceTrafficStatus>();
                    for (int iSection = 0; iSection < jsonArray.length(); iSection++) {
                        JSONObject tmpJSON = jsonArray.getJSONObject(iSection);
                        RouteGuidanceTrafficStatus status = new RouteGuidanceTrafficStatus();
                        status.eventId = JsonUtil.getInt(tmpJSON, KEY_EVENT_ID);
                        status.eventType = JsonUtil.getInt(tmpJSON, KEY_EVENT_TYPE);
                        status.informType = JsonUtil.getInt(tmpJSON, KEY_INFORM_TYPE);
                        status.shapeType = JsonUtil.getInt(tmpJSON, KEY_SHAPE_TYPE);
                        status.speed = JsonUtil.getInt(tmpJSON, KEY_SPEED);
                        status.coorStart = JsonUtil.getInt(tmpJSON, KEY_COORDINATE_START);
                        status.coorEnd = JsonUtil.getInt(tmpJSON, KEY_COORDINATE_END);
                        // y is the first LatLng argument and x the second; the end point is read
                        // the same way from endY and endX.
                        LatLng latLng =  new LatLng(JsonUtil.getDouble(tmpJSON, KEY_Y), JsonUtil.getDouble(tmpJSON, KEY_X));
                        status.startPos = new LatLng(latLng);
                        latLng = new LatLng(JsonUtil.getDouble(tmpJSON, KEY_END_Y), JsonUtil.getDouble(tmpJSON, KEY_END_X));
                        status.endPos = new LatLng(latLng);
                        routeTrafficStatuses.add(status);
                    }
                    // Validation runs before the clear, so an IOException keeps the previous
                    // segments.
                    validateTrafficStatuses(routeTrafficStatuses);
                    trafficStatuses.clear();
                    trafficStatuses.addAll(routeTrafficStatuses);
                }
            }
            if (jsonObject.has(KEY_TRAFFIC_TIMES)) {
                JSONArray timeArray = JsonUtil.getJsonArray(jsonObject, KEY_TRAFFIC_TIMES);
                if (timeArray != null) {
                    ArrayList<RouteGuidanceTrafficTime> routeTrafficTime = new ArrayList<RouteGuidanceTrafficTime>();
                    // One RouteGuidanceTrafficTime is added per array element, so the list length
                    // mirrors the array.
                    for (int iTime = 0; iTime < timeArray.length(); iTime++) {
                        JSONObject jbTime = timeArray.getJSONObject(iTime);
                        RouteGuidanceTrafficTime time = new RouteGuidanceTrafficTime();
                        routeTrafficTime.add(time);
                    }
                    trafficTimes.clear();
                    trafficTimes.addAll(routeTrafficTime);
                }
            }

        } else {// 兼容nano规则，不解析直接返回
            // With no payload, the caller's statusList is validated and then copied, while
            // timeList is copied without checks. A null list leaves the matching field unchanged.
            if (originNavigationData.statusList != null) {
                validateTrafficStatuses(originNavigationData.statusList);
                trafficStatuses.clear();
                trafficStatuses.addAll(originNavigationData.statusList);
            }
            if (originNavigationData.timeList != null) {
                trafficTimes.clear();
                trafficTimes.addAll(originNavigationData.timeList);
            }
        }
    }

    /**
     * Decodes with a null request, wayIndex -1 so point logging is skipped, and createTime -1,
     * then uses only the first route. With no route or no segments it returns null and the fields
     * keep their old values. Segments on this path are not passed through validateTrafficStatuses.
     * On success, routeSummary gets the route id and the decoded guidance bytes are returned.
     */
    public synchronized byte[] extractTrafficFromRoute(final byte[] routeData) {
        try {
            RouteSearchResult routeResult = NavigationRouteParserJson.parseCarNavRouteProtoBuf(routeData, null, -1, navigationWrapper, -1);
            if (routeResult == null || routeResult.routes == null || routeResult.routes.size() < 1) {
                return null;
            }
            Route route = routeResult.routes.get(0);
            if (route == null || route.trafficStatuses == null || route.trafficStatuses.size() < 1) {
                return null;
            }

            trafficStatuses.clear();
            trafficStatuses.addAll(route.trafficStatuses);
            routeSummary = route.getSourceTag();
            return route.summaryBytes;
        } catch (Exception ex) {
            // Any exception is reported through CrashTryCatcher and turned into a null return.
            CrashTryCatcher.reportCrash(ex);
            return null;
        }
    }
}
