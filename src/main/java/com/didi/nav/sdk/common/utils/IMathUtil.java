/*
 * Spherical geometry helpers working in radians, built on the haversine hav(x) = sin²(x/2), plus
 * Mercator conversion and range helpers.
 */
package com.didi.nav.sdk.common.utils;

public class IMathUtil {
    public static final double EARTH_RADIUS = 6371009.0;

    public static double havToAngularDistance(double hav) {
        // Returns sin(d), not d, for h = hav(d) with d in [0, π]: h = 0.5 gives 2·√0.25 = 1.
        return 2.0 * Math.sqrt(hav * (1.0 - hav));
    }

    public static boolean approxEquals(double a, double b) {
        return Math.abs(a - b) < 0.000001;
    }

    public static double haversine(double angle) {
        double x = Math.sin(0.5 * angle);
        return x * x;
    }

    public static double haversineCompound(double lat0, double lat1, double dlng) {
        return haversine(lat0 - lat1) + (Math.cos(lat0) * Math.cos(lat1)) * haversine(dlng);
    }

    public static double inverseHaversine(double angle) {
        // Takes s = sin(x) and returns hav(x) for |x| ≤ π/2; s = 1 gives 0.5.
        return (angle * angle) / (1.0 + Math.sqrt(1.0 - angle * angle)) * 0.5;
    }

    public static double haversineMidpointTerm(double hav0, double hav1) {
        double a = Math.sqrt(hav0 * (1.0 - hav0));
        double b = Math.sqrt(hav1 * (1.0 - hav1));
        double c = a * hav1 + b * hav0;
        // Returns sin(d0 + d1) from hav(d0) and hav(d1), using sin d = 2√(h(1−h)) and cos d = 1 −
        // 2h; both at 0.5 give 0.
        return 2 * (a + b - 2 * c);
    }

    public static double latitudeToMercatorY(double lat) {
        return Math.log(Math.tan(lat * 0.5 + Math.PI / 4.0));
    }

    public static double mercatorYToLatitude(double y) {
        return 2.0 * Math.atan(Math.exp(y)) - Math.PI / 2.0;
    }

    public static double clamp(double x, double a, double b) {
        if (x < a) {
            return a;
        }
        return (x > b) ? b : x;
    }

    public static double wrapToRange(double x, double a, double b) {
        if (x >= a && x < b) {
            return x;
        }
        // Example: x = 190, a = −180 and b = 180 wrap to −180 + 10 = −170.
        return a + IMathUtil.wrapModulo(x - a, b - a);
    }

    public static double wrapModulo(double x, double m)
    {
        // Java's % keeps the sign of x, so adding m and taking % again lands in [0, m): −30 with m
        // = 360 gives 330.
        return ((x % m) + m) % m;
    }

    public static double arcFromHaversine(double x) {
        return 2.0 * Math.asin(Math.sqrt(x));
    }
}
