package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Plane geometry on small areas of the map (a pick-up circle and its fence), with latitude and
 * longitude taken as plane coordinates.
 */
public class PolygonUtils {

    private static final double EARTH_RADIUS_METERS = 6378137d;
    private static final int CIRCLE_POINT_COUNT = 72;

    /**
     * The part of subject that lies inside clip (direction 0, the only one there is: other values
     * give no rings). One of the two must be convex; the other may be any simple polygon. Empty
     * when the two do not overlap.
     */
    public static List<List<LatLng>> clip(List<LatLng> subject, List<LatLng> clip, int direction) {
        List<List<LatLng>> result = new ArrayList<>();
        if (direction != 0 || subject == null || clip == null || subject.size() < 3 || clip.size() < 3) {
            return result;
        }
        // Sutherland-Hodgman clips any polygon by a convex one; the intersection is the same
        // either way round, so the convex one of the two does the clipping.
        List<LatLng> convex = isConvex(clip) ? clip : subject;
        List<LatLng> other = convex == clip ? subject : clip;
        boolean ccw = signedArea(convex) > 0;
        List<LatLng> output = new ArrayList<>(other);
        for (int i = 0; i < convex.size() && !output.isEmpty(); i++) {
            LatLng a = convex.get(i);
            LatLng b = convex.get((i + 1) % convex.size());
            List<LatLng> input = output;
            output = new ArrayList<>();
            for (int j = 0; j < input.size(); j++) {
                LatLng p = input.get(j);
                LatLng q = input.get((j + 1) % input.size());
                boolean pIn = inside(a, b, p, ccw);
                boolean qIn = inside(a, b, q, ccw);
                if (pIn) {
                    output.add(p);
                }
                if (pIn != qIn) {
                    output.add(intersection(a, b, p, q));
                }
            }
        }
        if (output.size() >= 3) {
            result.add(output);
        }
        return result;
    }

    /** Points around a circle of the given radius in metres, starting due north, clockwise. */
    public static List<LatLng> generateCirclePoints(LatLng center, float radius) {
        List<LatLng> points = new ArrayList<>();
        if (center == null || radius <= 0) {
            return points;
        }
        double dLat = Math.toDegrees(radius / EARTH_RADIUS_METERS);
        double dLng = dLat / Math.cos(Math.toRadians(center.latitude));
        for (int i = 0; i < CIRCLE_POINT_COUNT; i++) {
            double angle = 2 * Math.PI * i / CIRCLE_POINT_COUNT;
            points.add(new LatLng(center.latitude + dLat * Math.cos(angle),
                    center.longitude + dLng * Math.sin(angle)));
        }
        return points;
    }

    private static boolean inside(LatLng a, LatLng b, LatLng p, boolean ccw) {
        double cross = cross(a, b, p);
        return ccw ? cross >= 0 : cross <= 0;
    }

    private static double cross(LatLng a, LatLng b, LatLng p) {
        return (b.longitude - a.longitude) * (p.latitude - a.latitude)
                - (b.latitude - a.latitude) * (p.longitude - a.longitude);
    }

    private static LatLng intersection(LatLng a, LatLng b, LatLng p, LatLng q) {
        double x1 = a.longitude, y1 = a.latitude, x2 = b.longitude, y2 = b.latitude;
        double x3 = p.longitude, y3 = p.latitude, x4 = q.longitude, y4 = q.latitude;
        double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d == 0) {
            return p;
        }
        double t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d;
        return new LatLng(y1 + t * (y2 - y1), x1 + t * (x2 - x1));
    }

    private static double signedArea(List<LatLng> polygon) {
        double area = 0;
        for (int i = 0; i < polygon.size(); i++) {
            LatLng p = polygon.get(i);
            LatLng q = polygon.get((i + 1) % polygon.size());
            area += p.longitude * q.latitude - q.longitude * p.latitude;
        }
        return area / 2;
    }

    private static boolean isConvex(List<LatLng> polygon) {
        int sign = 0;
        for (int i = 0; i < polygon.size(); i++) {
            double c = cross(polygon.get(i), polygon.get((i + 1) % polygon.size()),
                    polygon.get((i + 2) % polygon.size()));
            if (c != 0) {
                int s = c > 0 ? 1 : -1;
                if (sign != 0 && s != sign) {
                    return false;
                }
                sign = s;
            }
        }
        return true;
    }
}
