package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

/** Angle and distance helpers for the navigation camera and the day and night switch. */
public final class MathUtil {

    private MathUtil() {
    }

    /** The same turn as diff degrees, taken the short way round: within [-180, 180]. */
    public static float calShortestAngleDistance(float diff) {
        float d = diff % 360f;
        if (d > 180f) {
            d -= 360f;
        } else if (d < -180f) {
            d += 360f;
        }
        return d;
    }

    /** How many degrees apart two headings are, the short way round (0 to 180). */
    public static float compareAngle(float a, float b) {
        return Math.abs(calShortestAngleDistance(a - b));
    }

    /** Metres between two points on the earth. */
    public static double calcDistance(LatLng from, LatLng to) {
        return TransformUtil.distanceBetweenPoints(from, to);
    }
}
