/*
 * Keeps process-wide static settings shared by navigation code, converts between degree LatLng
 * values and GeoPoint integer microdegrees, and sums path length between two list indices.
 */
package com.didi.navi.outer.wrapper;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationLogger;

import java.util.List;

public class NavigationWrapperUtil {
    public static int simulateSpeed = 0; // 模拟导航时每次走点时间间隔
    public static NavigationExtendInfo extendInfo;

    public static boolean isDebug = false;
    public static int logLevel = 1;

    @Deprecated
    public static void setLogger(NavigationLogger inlogger) {

    }

    /**
     * Scales degrees by one million and truncates toward zero, so 39.5 becomes 39500000;
     * latLngToGeoPoint does the same from a LatLng.
     */
    public static GeoPoint toGeoPoint(double lat, double lng) {
        return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }

    public static GeoPoint latLngToGeoPoint(LatLng latlng) {
        return new GeoPoint((int) (latlng.latitude * 1E6), (int) (latlng.longitude * 1E6));
    }

    /**
     * Returns null for a null point instead of throwing; the division undoes the microdegree
     * scaling.
     */
    public static LatLng geoPointToLatLng(GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
    }

    /**
     * 计算轨迹长度
     */
    public static float calcDistance(List<LatLng> points, int type, int index) {
        float len = 0;
        // A null list, or either index at or past the end, gives 0.
        if (points == null || points.size() <= type || points.size() <= index) {
            return len;
        }

        // Index order does not matter: for type 1 and index 3, s is -1, segments 3 to 2 and 2 to 1
        // are summed, and abs removes the sign; equal indices give 0.
        int s = type >= index ? 1 : -1;
        int min = s == 1 ? index : type;
        int max = s == 1 ? type : index;
        for (int i = max; i > min; i--) {
            len += TransformUtil.distanceBetweenPoints(points.get(i), points.get(i - 1));
        }
        return Math.abs(len * s);
    }

}
