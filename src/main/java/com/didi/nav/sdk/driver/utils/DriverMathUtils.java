/*
 * Spherical-geometry helpers working in radians: haversine forms and their inverses for
 * great-circle distance, and the Gudermannian pair that converts between latitude and Mercator y.
 * Range helpers clamp values and wrap angles. The functions are pure and share no state.
 */
package com.didi.nav.sdk.driver.utils;

import static java.lang.Math.abs;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.exp;
import static java.lang.Math.log;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

public class DriverMathUtils {

    /**
     * Multiplying a central angle from inverseHaversine by this radius gives a distance in metres.
     */
    public static final double EARTH_RADIUS_METERS = 6371009.0;

    public static double clamp(double x, double min, double max) {
        if (x < min) {
            return min;
        }
        return x > max ? max : x;
    }

    public static boolean isApproximatelyEqual(double x, double y) {
        // The tolerance is absolute, so it does not scale with the size of the values.
        return abs(x - y) < 1e-6;
    }

    public static double haversin(double val) {
        double sinValue = sin(val / 2);
        return sinValue * sinValue;
    }

    public static double inverseHaversine(double x) {
        return 2.0 * asin(Math.sqrt(x));
    }

    /**
     * Takes both latitudes and the longitude difference, not a second longitude, and returns the
     * haversine of the central angle between the two points. Pass the result to inverseHaversine
     * to get the angle.
     */
    public static double haversinDistanceTerm(double lat1, double lat2, double lng1) {
        return haversin(lat1 - lat2) + haversin(lng1) * cos(lat1) * cos(lat2);
    }

    // haversine of an angle given its sine
    public static double haversinFromSin(double sinValue) {
        double sinSquared = sinValue * sinValue;
        // Uses hav = sin²/(2(1+cos)), with cos taken as sqrt(1−sin²), so it assumes a non-negative
        // cosine. sin = 1 gives 0.5, the haversine of 90°.
        return sinSquared / (sqrt(1 - sinSquared) + 1) * 0.5;
    }

    // Gudermannian function
    public static double gudermannian(double src) {
        return 2 * atan(exp(src)) - Math.PI / 2;
    }

    //inverse gudermannian function
    public static double inverseGudermannian(double src) {
        return log(tan(src * 0.5 + Math.PI / 4));
    }

    public static double positiveModulo(double val, double mod) {
        // Java's % keeps the sign of the dividend, hence the added mod and the second %: −30 with
        // mod 360 gives 330.
        return (val % mod + mod) % mod;
    }

    // sine of an angle given its haversine
    public static double sinFromHaversin(double distance) {
        // 2·sqrt(h(1−h)) equals 2·sin(θ/2)·cos(θ/2), which is sin θ; h = 0.5 gives 1.
        return 2 * sqrt(distance * (1 - distance));
    }

    /**
     * Given the haversines of angles a and b, returns sin(a + b). Each sqrt is half a sine and 1 −
     * 2·hav is a cosine, so the expression expands to sin a·cos b + sin b·cos a.
     */
    public static double mixedHaversine(double x1, double x2) {
        double sqrt1 = sqrt((1 - x1) * x1);
        double sqrt2 = sqrt((1 - x2) * x2);
        return (sqrt1 + sqrt2 - (sqrt1 * x2 + sqrt2 * x1) * 2) * 2;
    }

    public static double wrapToRange(double n, double min, double max) {
        // Values already in [min, max) pass through unchanged; 190 wrapped into [−180, 180)
        // becomes −170.
        return n >= min && n < max ? n : positiveModulo(n - min, max - min) + min;
    }


}
