package com.didi.alvilix.driver.base.utils;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/**
 * Distances between two fixes on the earth's surface, in metres.
 */
public class MapUtils {

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    public static double calculateDistance(AMapLocation from, AMapLocation to) {
        return getDistance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }
}
