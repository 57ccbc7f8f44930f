/*
 * Stand-in for the passenger-side route engine's JNI entry (a device library that can't be had
 * here). Only its route attaching is done, in plain Java: a point is attached to the nearest
 * place on a route shape given in the engine's server points (Mercator metres). The engine's own
 * rules for arrival (201) and leaving the route (401) are not known: a match answers MATCHED when
 * the point could be attached to the route set last, and never 201 or 401.
 */
package com.didi.hawiinav.core.engine.car;

import android.graphics.Point;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PassengerCarEngineJNI {

    /** The answer of an attach that found no place: the shape has no segment. */
    static final int ATTACH_FAILED = -1;

    /** The answer of a match that attached the point to the route. */
    static final int MATCHED = 200;

    /** The route a match attaches to, in server points. */
    private final List<Point> routeShape = new ArrayList<>();

    /** Sets the route that later matches attach to. */
    public void setRoute(List<LatLng> points) {
        routeShape.clear();
        if (points != null) {
            for (LatLng point : points) {
                routeShape.add(TransformUtil.latlngToServerPoint(point));
            }
        }
    }

    /**
     * Attaches the location to the route set last and fills out with it and the location's own
     * values. Answers MATCHED, or ATTACH_FAILED with no route or no location.
     */
    public int matchPoint(LocationResult location, NavAttachedPoint out) {
        if (location == null) {
            return ATTACH_FAILED;
        }
        LatLng at = new LatLng(location.latitude, location.longitude);
        out.location = at;
        // Where no place on the route is found, the point stays where it was measured.
        out.attachedPoint = at;
        out.direction = (float) location.direction;
        out.speed = (float) location.speed;
        out.accuracy = (float) location.accuracy;
        out.timestamp = location.timestamp;
        out.localTime = location.localTime;
        return attachToShape(routeShape, TransformUtil.latlngToServerPoint(at), out) == ATTACH_FAILED
                ? ATTACH_FAILED : MATCHED;
    }

    /** The distance between two places in whole metres (the engine's measure, in plain Java). */
    public static int getDistance(LatLng from, LatLng to) {
        return (int) Math.round(TransformUtil.distanceBetween(from, to));
    }

    /**
     * Attaches point to the nearest place on shape and fills out with it: the attached point, the
     * index of the shape point before it and the metres from that shape point to it. Answers the
     * point's distance to the shape in whole metres, or ATTACH_FAILED.
     */
    public static int attachToShape(List<Point> shape, Point point, NavAttachedPoint out) {
        if (shape == null || shape.size() < 2 || point == null) {
            return ATTACH_FAILED;
        }
        double best = Double.MAX_VALUE;
        for (int i = 0; i + 1 < shape.size(); i++) {
            Point a = shape.get(i);
            Point b = shape.get(i + 1);
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : ((point.x - a.x) * dx + (point.y - a.y) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            double x = a.x + t * dx;
            double y = a.y + t * dy;
            double distance = Math.hypot(point.x - x, point.y - y);
            if (distance < best) {
                best = distance;
                out.IsValidAttach = true;
                out.attachedPoint = TransformUtil.DDCoordinateForMapPoint(new DoublePoint(x, y));
                out.prePointIndex = i;
                out.shapeOffset = t * Math.sqrt(lengthSquared);
                out.distance = distance;
            }
        }
        return (int) Math.round(best);
    }

    /** As attachToShape, for a position on a route. */
    public static void attachToRoute(List<Point> route, Point position, NavAttachedPoint out) {
        attachToShape(route, position, out);
    }
}
