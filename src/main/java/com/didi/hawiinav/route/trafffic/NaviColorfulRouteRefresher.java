/*
 * Caches traffic-colour data for one selected route and uses it to track how far a moving point
 * has matched along that data. buildColorfulResult takes a route and its traffic statuses, stores
 * the route, the start point of each status as colorPoints and a per-via-point colorIndexes array,
 * and returns the points with three colour values per point. getMatchedIndex reads that cache to
 * step a matched index forward for a new position, using isBetweenPoints and the distance helpers.
 * Both entry points are synchronized on the instance, so a rebuild and a lookup never interleave.
 */
package com.didi.hawiinav.route.trafffic;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 动态更新路线交通线段
 * <p>
 * is thread safe
 */
public class NaviColorfulRouteRefresher {

    /**
     * Route the cached colour data belongs to; buildColorfulResult replaces it when a different
     * route arrives.
     */
    public Route route;
    /**
     * One slot per via point of route, read by getMatchedIndex as the start and end of each search
     * span.
     */
    public int[] colorIndexes;
    /**
     * Start point of each traffic status from the last successful build; always set together with
     * colorIndexes.
     */
    public ArrayList<LatLng> colorPoints;

    /**
     * Returns oldMatchedIndex unchanged when nothing is cached, the index is out of range or
     * routeId names another route, and returns 0 when newPoint is null. Otherwise it starts at
     * colorIndexes[oldMatchedIndex] and advances over the following colour points while each lies
     * before newPoint as seen from that via point. It stops at the first point that fails or at
     * colorIndexes[oldMatchedIndex + 1]. Example: with entries 3 and 6, points 4 and 5 are tested;
     * if 4 passes and 5 fails, the result is 4.
     */
    public synchronized int getMatchedIndex(String routeId, int oldMatchedIndex, LatLng newPoint) {
        if (this.route == null) {
            return oldMatchedIndex;
        }
        if (colorPoints == null) {
            return oldMatchedIndex;
        }
        if (colorIndexes == null) {
            return oldMatchedIndex;
        }
        // Guards the reads of colorIndexes[oldMatchedIndex] below.
        if (oldMatchedIndex < 0 || oldMatchedIndex >= this.colorIndexes.length) {
            return oldMatchedIndex;
        }
        // Compared by text, so a routeId built separately with the same text as the source tag is
        // treated as the same route.
        if (!Objects.equals(routeId, this.route.getSourceTag())) {
            return oldMatchedIndex;
        }
        if (newPoint == null) {
            return 0;
        }

        // The last via point has no next colorIndexes entry to bound the search, so its stored
        // start index is returned as is.
        if (oldMatchedIndex == route.viaPoints.size() - 1) {
            return colorIndexes[oldMatchedIndex];
        }

        int matchedIndex = colorIndexes[oldMatchedIndex];

        // Breaking at the first failure means the match only grows over an unbroken run from the
        // span start.
        for (int i = matchedIndex + 1; i < colorIndexes[oldMatchedIndex + 1]; i++) {
            if (isBetweenPoints(this.route.viaPoints.get(oldMatchedIndex), newPoint, colorPoints.get(i))) {
                matchedIndex++;
            } else {
                break;
            }
        }

        return matchedIndex;
    }

    public int adjustIndex(int idx) {
        return idx;
    }

    /**
     * Fills the caller's lists in place: points gets each status's startPos, and colors gets three
     * values per status in the order coorStart, coorEnd, direction, so two statuses give two
     * points and six colors. It needs at least two colourful points and a non-empty status list;
     * otherwise it returns false without touching the outputs. The lists are appended to, so
     * callers pass fresh ones.
     */
    public final boolean buildColorfulData(ArrayList<LatLng> params1ColorfulPoints, List<RouteGuidanceTrafficStatus> params2Statuses, ArrayList<LatLng> points, ArrayList<Integer> colors, int[] colorIndexes) {
        if (params1ColorfulPoints != null && params1ColorfulPoints.size() >= 2 && points != null && colors != null && params2Statuses != null && params2Statuses.size() != 0) {
            for (int i = 0; i < params2Statuses.size(); i++) {
                points.add(params2Statuses.get(i).startPos);
            }

            // colorIndexes needs at least one slot; buildColorfulResult sizes it to at least two
            // via points.
            colorIndexes[0] = 0;

            for (int i = 0; i < params2Statuses.size(); i++) {
                RouteGuidanceTrafficStatus status = params2Statuses.get(i);
                colors.add(status.coorStart);
                colors.add(status.coorEnd);
                colors.add(status.direction);
            }

            if (points.size() != 0 && colors.size() != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Scales the distanceBetween result by 1000 and casts to int, which drops the fraction: 0.0019
     * becomes 1.
     */
    public final int distanceMeters(LatLng startPoint, LatLng endPoint) {
        return (int) (TransformUtil.distanceBetween(startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude) * 1000);
    }

    /**
     * Coordinates match only when both differences are strictly below 1e-6 degrees; exactly 1e-6
     * apart counts as different.
     */
    public final boolean isSameCoordinate(double lon1, double lat1, double lon2, double lat2) {
        double londiff = Math.abs(lon2 - lon1);
        double latdiff = Math.abs(lat2 - lat1);
        return londiff < 1.0E-6D && latdiff < 1.0E-6D;
    }


    public final boolean isSamePoint(LatLng startPoint, LatLng endPoint) {
        return this.isSameCoordinate(startPoint.longitude, startPoint.latitude, endPoint.longitude, endPoint.latitude);
    }


    /**
     * 判断以 a 为起点时，c 是否位于新点 b 之前（c 与 a 或 b 重合，或距离过近时也视为在前）。
     */
    public final boolean isBetweenPoints(LatLng a, LatLng b, LatLng c) {
        // Any null point gives false. If a and b coincide the result is false even when c matches
        // them, because that check runs first. Truncated distances of 1 or less count as before b.
        // Otherwise only distances from a are compared: ac 40 and ab 55 gives true, ac 55 and ab
        // 40 gives false, equal distances give false; direction is not checked.
        if (a != null && b != null && c != null) {

            if (isSamePoint(a, b)) {
                return false;
            }

            if (isSamePoint(a, c) || isSamePoint(b, c)) {
                return true;
            }


            int ac = this.distanceMeters(a, c);
            int ab = this.distanceMeters(a, b);
            if (ac <= 1 || ab <= 1) {
                return true;
            }

            if (ab > ac) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * Returns null when the route has fewer than two via points, statuses is null or empty, the
     * build fails or any exception is thrown. On success it caches colorIndexes and colorPoints
     * for getMatchedIndex and returns the points and colours tagged with the route's source tag.
     */
    public synchronized NavRouteColorfulResult buildColorfulResult(Route selectRoute, List<RouteGuidanceTrafficStatus> statuses) {

        if (selectRoute == null || selectRoute.viaPoints == null || selectRoute.viaPoints.size() < 2) {
            return null;
        }

        // Swapping the route and clearing old colour data happens before the status check, so even
        // a call with no statuses drops data from another route.
        if (this.route == null || this.route.getSourceTag() != selectRoute.getSourceTag()) {
            this.route = selectRoute;
            this.colorIndexes = null;
            this.colorPoints = null;
        }

        if (statuses == null || statuses.size() == 0) {
            return null;
        }

        try {
            // Sized to the cached route's via points so getMatchedIndex can index it by via point.
            int[] indexes = new int[this.route.viaPoints.size()];
            ArrayList<LatLng> points = new ArrayList<>();
            ArrayList<Integer> colors = new ArrayList<>();
            if (this.buildColorfulData(this.route.viaPoints, statuses, points, colors, indexes)) {
                if (points.size() > 0 && colors.size() > 0) {
                    // The cache is written only after a successful build, so a failed build for
                    // the same route keeps the earlier data.
                    this.colorIndexes = indexes;
                    this.colorPoints = points;
                    NavRouteColorfulResult result = new NavRouteColorfulResult();
                    result.routeId = this.route.getSourceTag();
                    result.points = points;
                    result.colors = colors;
                    return result;
                }

            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Non-static inner class, so it is created through an enclosing refresher; colors holds three
     * entries per point in the order buildColorfulData adds them.
     */
    public class NavRouteColorfulResult {
        public String routeId;
        public ArrayList<LatLng> points;
        public ArrayList<Integer> colors;
    }
}
