package com.didi.hawaii.mapsdkv2.common;

import android.graphics.Color;
import android.graphics.Rect;

import com.didi.map.outer.model.LatLng;

/**
 * Sums the GL overlays need: a colour faded by an overlay's alpha, a point a distance away,
 * the bounds of points and metres in level-20 pixels.
 */
public final class MathsUtils {

    private static final double EARTH_RADIUS_METERS = 6378137.0d;

    private MathsUtils() {
    }

    /** The colour with its own alpha multiplied by the overlay's alpha (0..1). */
    public static int applyAlpha(float alpha, int color) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00ffffff) | (a << 24);
    }

    /**
     * The point the given metres east of (longitude, latitude) on the sphere, as
     * {longitude, latitude}.
     */
    public static double[] offsetByDistance(double longitude, double latitude, double meters) {
        return new double[]{longitude + com.didi.common.map.MapUtils.metersToLongitudeDegrees(latitude, meters), latitude};
    }

    /**
     * The bounds of points[start..end) in millionths of a degree: left/right the least and greatest
     * longitude, top/bottom the greatest and least latitude; null when there is no point.
     */
    public static Rect getBound(LatLng[] points, int start, int end) {
        if (points == null || start >= end) {
            return null;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            minLat = Math.min(minLat, points[i].latitude);
            maxLat = Math.max(maxLat, points[i].latitude);
            minLng = Math.min(minLng, points[i].longitude);
            maxLng = Math.max(maxLng, points[i].longitude);
        }
        return new Rect((int) Math.round(minLng * 1e6), (int) Math.round(maxLat * 1e6),
                (int) Math.round(maxLng * 1e6), (int) Math.round(minLat * 1e6));
    }

    /** Metres as level-20 map pixels (256-pixel tiles) at the equator, the unit the engine moves in. */
    public static double convert(double meters) {
        return meters * (256d * (1 << 20)) / (2 * Math.PI * EARTH_RADIUS_METERS);
    }
}
