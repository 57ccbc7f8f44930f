/*
 * Geographic helpers for the driving screens: an approximate distance between two coordinates, a
 * lazily created fallback position, distance text with a unit, and validity checks. The checks
 * reject the 0,0 point and out-of-range values.
 */
package com.didi.nav.driving.sdk.util;

import com.didi.map.outer.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.Locale;

public class LocateUtil {
    /**
     * Created on first use by getDefaultLatLng and then reused.
     */
    public static LatLng defaultLatLng;
    public static final double PI = 3.141592653589793;

    /**
     * 由两点坐标计算两点间距离，单位：m
     */

    public static double distanceBetweenCoords(double first_longitude, double first_latitude, double second_longitude, double second_latitude) {
        double firstLatRad, secondLatRad;
        double R;
        firstLatRad = first_latitude * PI / 180;
        // The radius varies linearly with the first point's latitude: latitude 0 gives 21412 +
        // 6356725 = 6378137 m, and latitude 90 gives 6356725 m.
        R = (90 - first_latitude) * 21412 / 90 + 6356725;
        secondLatRad = second_latitude * PI / 180;
        // Treats the span as flat. The east-west offset is the longitude difference times
        // cos(first latitude) times R, and the north-south offset is the latitude difference times
        // R. The two are combined by Pythagoras, so error grows with distance.
        double x = (second_longitude * PI / 180 - first_longitude * PI / 180) * (Math.cos(firstLatRad) * R);
        double y = (secondLatRad - firstLatRad) * R;

        return Math.sqrt(x * x + y * y);
    }


    public static double distanceBetween(LatLng fromLoc, LatLng toLoc) {
        return distanceBetweenCoords(fromLoc.longitude, fromLoc.latitude,
                toLoc.longitude, toLoc.latitude);
    }


    public static LatLng getDefaultLatLng() {
        if (defaultLatLng == null) {
            // Fixed fallback coordinate, built once and shared by every caller.
            defaultLatLng = new LatLng(40.067439, 116.274998);
        }
        return defaultLatLng;
    }


    /**
     * 距离的显示格式化
     * 1000米以下显示米，1000米及以上显示公里（整数或保留一位小数）
     */
    public static String[] formatDistance(int distance) {
        String[] res = new String[2];
        StringBuilder sb = new StringBuilder();
        // Below 1000 the raw integer is shown in metres; negative values also land here.
        if (distance < 1000) {
            //小于1000米，显示原样
            sb.append(String.valueOf(distance));
            res[1] = "米";
        } else {
            // Integer division runs before the float conversion, so the distance is cut to whole
            // hundreds of metres. 1250 becomes 12 and is shown as "1.2", 1999 shows "1.9", and
            // 2000 becomes 20 and is shown as "2" with no decimal.
            float fdis = distance / 100;
            if (Math.round(fdis) % 10 == 0) {
                sb.append(String.valueOf(Math.round(fdis) / 10));
            } else {
                String str = String.format(Locale.CHINA, "%.1f", Math.round(fdis) * 1.0 / 10);
                sb.append(str);
            }
            res[1] = "公里";
        }
        res[0] = sb.toString();
        return res;
    }


    public static boolean isValidLatLng(double lat, double lng) {
        // Both coordinates within 0.000001 of zero count as no fix.
        if (IMathUtil.approxEquals(lat, 0d) && IMathUtil.approxEquals(lng, 0d)) {
            return false;
        }
        // The bounds are inclusive: exactly 90 or 180 is accepted.
        if (lng > 180 || lat > 90 || lng < -180 || lat < -90) {
            return false;
        }
        return true;
    }

    public static boolean isValidLocation(DIDILocation loc) {
        // A missing location is invalid; otherwise the same coordinate rules as isValidLatLng
        // apply.
        if (loc == null) {
            return false;
        }
        return isValidLatLng(loc.getLatitude(), loc.getLongitude());
    }

}
