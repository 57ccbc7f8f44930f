/*
 * Builds the JSON parameter string used to pick a best view during multi-route navigation. It uses
 * the current screen bounds, the route guidance state and the navigation flags. buildBestViewParam
 * intersects the screen corner points with the route through the navigation manager. It then
 * writes the vision distance, tracking, vision mode, speed, time, next-turn distance and repair
 * switch by hand into a flat JSON object. A missing view, manager, corner set or intersection
 * yields "{}" instead.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavMatchedRouteInfo;

final class BestViewForMultiRouteHelper {

    public static final String   EMPTY_JSON = "{}";

    public BestViewForMultiRouteHelper() {

    }

    public static String buildBestViewParam(INavigationView view, INavigationManager navManager, boolean isTracking, NavigationFlag navigationFlag, NavMatchedRouteInfo matchedRouteInfo) {
        if (view == null || navManager == null)
            return EMPTY_JSON;
        LatLng[] viewPoints = view.getScreenBoundPoints();
        // Needs at least four corner points, and only the first four are passed, in array order.
        if (viewPoints == null || viewPoints.length < 4)
            return EMPTY_JSON;

        RouteGuidanceJniWrapper.SegmentIntersection intersection =
                navManager.findSegmentIntersection(viewPoints[0], viewPoints[1], viewPoints[2], viewPoints[3]);
        RouteGuidanceJniWrapper.IntersectionInfo guidInfo = navManager.getGuidInfo();
        if (intersection == null)
            return EMPTY_JSON;

        // Stays 0 when the screen does not intersect the route. Otherwise the intersected segment
        // index is sent as bestVisionDist.
        int bestViewDist = 0;
        if (intersection.intersected) {
            bestViewDist = intersection.segmentIndex;
        }

        float speed = matchedRouteInfo == null ? 0f : matchedRouteInfo.getOffset();
        // visionMode is 1 only when retry count and threshold are both 1. For example, 1 and 2
        // give 0.
        int visualMode = (navigationFlag.getRetryCount() == 1 && navigationFlag.getThreshold() == 1) ? 1 : 0;

        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append("{");
        paramBuilder.append("\"bestVisionDist\":").append(bestViewDist).append(",");
        // The flag is inverted: tracking sends 0 and free view sends 1.
        paramBuilder.append("\"trackingMode\":").append(isTracking ? 0 : 1).append(",");
        paramBuilder.append("\"visionMode\":").append(visualMode).append(",");
        paramBuilder.append("\"curSpeed\":").append(speed).append(",");
        // Integer division by 1000 drops the fractional part before sending.
        paramBuilder.append("\"timestamp\":").append(HWSystem.currentTime() / 1000).append(",");
        paramBuilder.append("\"nextTurnDist\":").append(guidInfo != null ? guidInfo.segmentLeftDistance : 0).append(",");
        paramBuilder.append("\"repairRoute\":").append((ApolloHawaii.isSessionRepairEnabled() ? 1 : 0));
        paramBuilder.append("}");

        HWLog.j("BestViewParam", "interaction=" + intersection.position +
                ", isInteract=" + intersection.intersected + ", nextTurnDist=" +
                (guidInfo == null ? "null" : String.valueOf(guidInfo.segmentLeftDistance)));
        return paramBuilder.toString();
    }
}
