/*
 * Compares map coordinates and measures the great-circle distance between them. getDistance
 * applies the spherical law of cosines. isSameLatLng treats points within a small per-axis
 * tolerance as equal, while the two "Completed" variants demand exact equality.
 * convert2CooradinateType picks the coordinate system name from the map vendor.
 */
package com.didi.sdk.map.common.base.util;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

public class LatLngUtil {

    /**
     * Scales the central angle returned by acos into a distance, so the result is in the same unit
     * as this value.
     */
    private static double DEF_R = 6370693.5;
    private static double DEF_PI180 = 0.01745329252;

    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        lat1 = DEF_PI180 * lat1;
        lat2 = DEF_PI180 * lat2;
        double a = Math.cos(lat1) * Math.cos(lat2) * Math.cos(DEF_PI180 * lng1 - DEF_PI180 * lng2)
                + Math.sin(lat1) * Math.sin(lat2);

        // Rounding can push a just past 1 for identical points, and Math.acos returns NaN outside
        // [-1, 1]. Clamping makes identical points give 0 instead.
        if (a > 1) {
            a = 1;
        } else if (a < -1) {
            a = -1;
        }

        return DEF_R * Math.acos(a);
    }

    public static boolean isSameLatLng(LatLng latLng1, LatLng latLng2) {

        if (latLng1 == null || latLng2 == null) {
            return false;
        }

        return isSameLatLngValue(latLng1.latitude, latLng2.latitude)
                && isSameLatLngValue(latLng1.longitude, latLng2.longitude);
    }

    private static boolean isSameLatLngValue(double val1, double val2) {
        double temp = Math.abs(val1 - val2);
        // The float literal widens to a double close to 0.00001, so latitudes 39.900000 and
        // 39.900008 (difference 0.000008) count as the same.
        return temp <= 1E-5f;
    }

    public static boolean isCompletedSameLatLng(LatLng latlng1, LatLng latlng2) {
        if (latlng1 != null && latlng2 != null) {
            return latlng1.latitude == latlng2.latitude && latlng1.longitude == latlng2.longitude;
        } else {
            return false;
        }
    }

    /**
     * Both POIs must pass isBaseInfoValid, otherwise the result is false even when their
     * coordinates match.
     */
    public static boolean isCompletedSameRpcpoi(RpcPoi poi1, RpcPoi poi2) {
        if (poi1 != null && poi1.isBaseInfoValid() && poi2 != null && poi2.isBaseInfoValid()) {
            LatLng latlng1 = new LatLng(poi1.base_info.lat, poi1.base_info.lng);
            LatLng latlng2 = new LatLng(poi2.base_info.lat, poi2.base_info.lng);
            return isCompletedSameLatLng(latlng1, latlng2);
        }
        return false;
    }

    /**
     * Only GOOGLE yields "wgs84"; every other vendor, and null, yields "gcj02".
     */
    public static String convert2CooradinateType(MapVendor mapVendor) {
        if (mapVendor == MapVendor.GOOGLE) {
            return "wgs84";
        } else {
            return "gcj02";
        }
    }
}
