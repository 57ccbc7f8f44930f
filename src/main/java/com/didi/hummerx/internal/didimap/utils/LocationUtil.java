/*
 * Small coordinate helpers: a bearing between two points, and equality tests for `LatLng` and
 * `Location` pairs, either exact or within a fixed tolerance. A null argument makes every equality
 * test return false.
 */
package com.didi.hummerx.internal.didimap.utils;

import com.didi.common.map.model.LatLng;
import com.didi.hummerx.internal.didimap.core.Location;

public class LocationUtil {

    /**
     * The inputs go straight into `Math.sin` and `Math.cos`, so they are treated as radians. The
     * result is in degrees, and negative values are shifted up; for example, `atan2` giving -90°
     * returns 270.
     */
    public static double getAngle(double fromLat, double fromLon, double toLat, double toLon) {
        double dLon = toLon - fromLon;
        double y = Math.sin(dLon) * Math.cos(toLat);
        double x = Math.cos(fromLat) * Math.sin(toLat) - Math.sin(fromLat) * Math.cos(toLat) * Math.cos(dLon);
        double brng = Math.atan2(y, x);
        brng = Math.toDegrees(brng);

        if (brng < 0) {
            brng = 360 + brng;
        }

        return brng;
    }

    /**
     * Compares both coordinates with exact double equality, so any tiny difference returns false.
     */
    public static boolean isCompletedSameLatLng(LatLng latlng1, LatLng latlng2) {
        if (null == latlng1 || null == latlng2) {
            return false;
        }

        if (latlng1.latitude != latlng2.latitude || latlng1.longitude != latlng2.longitude) {
            return false;
        }

        return true;
    }

    public static boolean isSameLatLng(LatLng latlng1, LatLng latlng2) {
        if ((null == latlng1) || (null == latlng2)) {
            return false;
        }
        return isSameLatLngValue(latlng1.latitude, latlng2.latitude)
                && isSameLatLngValue(latlng1.longitude, latlng2.longitude);
    }

    /**
     * This is true when the two values differ by at most 0.00001; the float constant is widened to
     * double before the comparison.
     */
    private static boolean isSameLatLngValue(double a, double b) {
        return Math.abs(a - b) <= 0.00001f;
    }

    /**
     * Applies the same per-coordinate tolerance as `isSameLatLng`, but to the `lat` and `lng`
     * fields of `Location`.
     */
    public static boolean isSameLocation(Location what, Location with) {
        if ((null == what) || (null == with)) {
            return false;
        }
        return isSameLatLngValue(what.lat, with.lat) && isSameLatLngValue(what.lng, with.lng);

    }
}
