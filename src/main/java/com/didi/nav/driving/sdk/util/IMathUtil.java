package com.didi.nav.driving.sdk.util;

/**
 * Mathematics functions.
 *
 */
public class IMathUtil {

    /**
     * Earth radius in meter
     */
    public static final double EARTH_RADIUS = 6371009;

    /**
     * @param value Some value
     * @return The haversine of value
     */
    public static double haversine(double value) {
        double temp = Math.sin(0.5 * value);
        return temp * temp;
    }

    /**
     * @param lat1      Latitude 1
     * @param lat2      Latitude 2
     * @param deltaLong Longitude A - Longitude B
     * @return The haversine distance angle
     */
    public static double haversineDistanceAngle(double lat1, double lat2, double deltaLong) {
        // Haversine of the central angle; feed to inverseHaversine and multiply by EARTH_RADIUS
        // for metres.
        return haversine(lat1 - lat2) + haversine(deltaLong) * Math.cos(lat1) * Math.cos(lat2);
    }

    /**
     * Returns hav(asin(x)), computed in a form that is numerically stable around 0.
     */
    public static double arcsinSquaredHelper(double x) {
        // Same value as 1-sqrt(1-x*x) over 2, without cancellation for small x. Needs |x| <= 1.
        return 0.5 * x * x / (1 + Math.sqrt(1 - x * x));
    }

    /**
     * @param value Some value
     * @return The inverse of the haversine
     */
    public static double inverseHaversine(double value) {
        return 2 * Math.asin(Math.sqrt(value));
    }

    /**
     * @param y Some y
     * @return Converting Mercator Y into latitude
     */
    public static double mercatorYToLatitude(double y) {
        return 2 * Math.atan(Math.exp(y)) - Math.PI / 2;
    }

    /**
     * @param lat Some latitude
     * @return Converting latitude into Mercator Y
     */
    public static double latitudeToMercatorY(double lat) {
        // Diverges at the poles, e.g. lat = PI/2 gives tan(PI/2) and an infinite result.
        return Math.log(Math.tan(0.5 * lat + Math.PI / 4));
    }

    /**
     * @param value Some value
     * @param min   Min
     * @param max   Max
     * @return Saturate the given value between the given max and min
     */
    public static double clamp(double value, double min, double max) {
        if (value < min) {
            value = min;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * @param problem Some problem
     * @param base    Some base
     * @return The non-negative remainder of problem modulo base
     */
    public static double positiveModulo(double problem, double base) {
        // Java % keeps the sign of problem; adding base first gives, e.g., -30 mod 360 = 330.
        return (problem % base + base) % base;
    }

    /**
     * @param operand              The value to wrap
     * @param greaterThanOrEqualTo The left boundary of the range
     * @param lessThan             The right boundary of the range
     * @return operand if it lies in [greaterThanOrEqualTo, lessThan), otherwise operand wrapped into that range
     */
    public static double wrapToRange(double operand,
                                     double greaterThanOrEqualTo,
                                     double lessThan) {
        if (operand >= greaterThanOrEqualTo && operand < lessThan) {
            return operand;
        }
        final double range = lessThan - greaterThanOrEqualTo;
        // For example, 370 in [-180, 180) gives -180 + positiveModulo(550, 360) = 10.
        return greaterThanOrEqualTo + positiveModulo(operand - greaterThanOrEqualTo, range);
    }

    /**
     * Returns sin(arcHav(x)) for a haversine value x.
     */
    public static double sqrtHaversineAngle(double x) {
        return 2 * Math.sqrt(x * (1 - x));
    }

    /**
     * @param haversineDistanceAngleA Some haversine distance angle A
     * @param haversineDistanceAngleB Some haversine distance angle B
     * @return sin(arcHav(A) + arcHav(B))
     */

    public static double haversineBlend(double haversineDistanceAngleA,
                                        double haversineDistanceAngleB) {
        double a = Math.sqrt(haversineDistanceAngleA * (1 - haversineDistanceAngleA));
        double b = Math.sqrt(haversineDistanceAngleB * (1 - haversineDistanceAngleB));
        // Expands sin(a+b) using sin and cos of each half-angle, with no trigonometric calls.
        return 2 * (a + b - 2 * (a * haversineDistanceAngleB + b * haversineDistanceAngleA));
    }

    /**
     * @param x Some value one
     * @param y Some value two
     * @return True if two values are approximately equal, false otherwise
     */
    public static boolean approxEquals(double x, double y) {
        // Fixed absolute tolerance of 1e-6, not relative.
        return Math.abs(x - y) < 0.000001;
    }
}
