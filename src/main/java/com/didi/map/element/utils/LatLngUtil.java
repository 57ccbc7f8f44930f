/*
 * Coordinate helpers. They pick the coordinate system name for a map vendor, compute a
 * great-circle distance on a sphere, and compare points either exactly or within a fixed tolerance
 * per axis.
 */
package com.didi.map.element.utils;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

public class LatLngUtil {

    /**
     * DEF_PI180 converts degrees to radians. DEF_R scales the central angle into a length, so
     * getDistance returns values in DEF_R's units.
     */
    private static double DEF_PI180 = 0.01745329252;
    private static double DEF_R = 6370693.5;

    /**
     * 根据地图类型返回对应的经纬度类型
     *
     * @return 经纬度类型
     */
    public static String convert2CooradinateType(MapVendor mapVendor) {
        String cooradiate;
        // Only GOOGLE maps to wgs84; every other vendor, null included, yields gcj02.
        if (mapVendor == MapVendor.GOOGLE) {
            cooradiate = "wgs84";
        } else {
            cooradiate = "gcj02";
        }
        return cooradiate;
    }

    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double ew1 = lon1 * DEF_PI180;
        double ns1 = lat1 * DEF_PI180;
        double ew2 = lon2 * DEF_PI180;
        double ns2 = lat2 * DEF_PI180;
        double dew = ew1 - ew2;
        // By the spherical law of cosines, this value is the cosine of the central angle between
        // the two points.
        double sinDew = (Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(dew));
        // Rounding can push the value just past plus or minus 1, where Math.acos returns NaN.
        // Clamping keeps identical points at distance 0.
        if (sinDew > 1.0) {
            sinDew = 1.0;
        } else if (sinDew < -1) {
            sinDew = -1.0;
        }
        return DEF_R * Math.acos(sinDew);
    }

    public static boolean isCompletedSameRpcpoi(RpcPoi rpcPoi1, RpcPoi rpcPoi2) {
        boolean isSame = false;
        // Both points must be non-null with valid base info; otherwise the result is false and no
        // exception is thrown.
        if (rpcPoi1 != null && rpcPoi1.isBaseInfoValid() && rpcPoi2 != null && rpcPoi2.isBaseInfoValid()) {
            LatLng ll1 = new LatLng(rpcPoi1.base_info.lat, rpcPoi1.base_info.lng);
            LatLng ll2 = new LatLng(rpcPoi2.base_info.lat, rpcPoi2.base_info.lng);
            isSame = isCompletedSameLatLng(ll1, ll2);
        }
        return isSame;
    }

    /**
     * 完全一样的两个latlng
     */
    public static boolean isCompletedSameLatLng(LatLng ll1, LatLng ll2) {
        return ll1 != null && ll2 != null && ll1.latitude == ll2.latitude && ll1.longitude == ll2.longitude;
    }

    /**
     * 相同的两个点
     */
    public static boolean isSameLatLng(LatLng ll1, LatLng ll2) {
        return ll1 != null && ll2 != null && isSameLatLngValue(ll1.latitude, ll2.latitude) && isSameLatLngValue(ll1.longitude, ll2.longitude);
    }

    private static boolean isSameLatLngValue(double v1, double v2) {
        // The float constant is widened to double, giving a tolerance of about 0.00001 degrees per
        // axis. For example, latitudes 30.000005 and 30.00001 count as the same.
        final float EARTH_UNIT = 0.00001f;
        return Math.abs(v1 - v2) <= EARTH_UNIT;
    }
}
