/*
 * Holds static map helpers: straight-line distance, coordinate-system and vendor labels for a
 * MapVendor, and the map's bottom padding.
 */
package com.sdk.address.util;

import android.content.Context;
import android.location.Location;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

public class MapUtil {

    /**
     * 求两点之间距离(单位：m)
     *
     * @param start LatLng
     * @param end   LatLng
     * @return 两点距离
     */
    public static double calculateDistance(LatLng start, LatLng end) {
        float[] results = new float[1];
        // distanceBetween writes the distance in metres to results[0]. A one-element array asks
        // for the distance only, not the bearings. Null points throw NullPointerException.
        Location.distanceBetween(start.latitude,
                start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }

    /**
     * 获取坐标系类型：WGS84 / 火星坐标系
     *
     * @return 坐标系类型
     */
    public static String getCoordinateType(MapVendor mapVendor) {
        // One vendor constant maps to "wgs84" and every other value maps to "gcj02". A null vendor
        // fails the == test and also gets "gcj02".
        return mapVendor == MapVendor.GOOGLE ? "wgs84" : "gcj02";
    }

    public static String getMapVendorName(MapVendor mapVendor) {
        String vendor = "";
        // Switching on a null enum throws NullPointerException, so mapVendor must be non-null. Any
        // constant not listed returns "".
        switch (mapVendor) {
            case DIDI:
                vendor = "dmap";
                break;
            case TENCENT:
                vendor = "tmap";
                break;
            case GOOGLE:
                vendor = "gmap";
                break;
            case AMAP:
                vendor = "amap";
                break;
        }
        return vendor;
    }

    /**
     * 地图底部留白
     */
    public static Padding getBottomPadding(Context context) {
        if (context == null) {
            // With no context, dp cannot be converted, so a raw 1000 is used. Only the last
            // Padding argument is nonzero in both branches.
            return new Padding(0, 0, 0, 1000);
        }

        return new Padding(0, 0, 0, UiUtils.dip2px(context, 380f));
    }
}
