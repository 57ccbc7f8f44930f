/*
 * Stand-in for the passenger-side route engine's JNI entry (a device library that can't be had
 * here). Only its route attaching is done, in plain Java: a point is attached to the nearest
 * place on a route shape given in the engine's server points (Mercator metres).
 */
package com.didi.hawiinav.core.engine.car;

import android.graphics.Point;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.DoublePoint;

import java.util.List;

public class PassengerCarEngineJNI {

    /** The answer of an attach that found no place: the shape has no segment. */
    static final int ATTACH_FAILED = -1;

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
