/*
 * Decides whether a location lies inside a geographic fence. isAddressInFence and
 * isCommonParamInFence apply the same steps to two parameter types: null gives false and a global
 * request gives true. Otherwise the current address's coordinates go to isInFence, which delegates
 * to isInFenceArea, and with no current address the result is false. isPointInPolygons is a
 * separate ray-casting test over polygons given as lists of (longitude, latitude) vertices.
 */
package com.sdk.poibase;

import android.util.Pair;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FenceUtil {

    /**
     * Each Pair is (longitude, latitude), the order isPointInPolygons reads as x and y; the static
     * block adds this single five-vertex polygon to boundaries.
     */
    public static List<Pair<Double, Double>> boundaryPoints = new ArrayList<>();
    public static List<List<Pair<Double, Double>>> boundaries = new ArrayList<>();

    static {
        boundaryPoints.add(new Pair<>(140.522690, 45.644768));
        boundaryPoints.add(new Pair<>(149.179916, 45.644768));
        boundaryPoints.add(new Pair<>(144.785385, 35.817813));
        boundaryPoints.add(new Pair<>(130.634995, 29.343875));
        boundaryPoints.add(new Pair<>(127.470932, 32.768800));
        boundaries.add(boundaryPoints);
    }

    /**
     * 通过经纬度判断是否在电子围栏内
     */
    public static boolean isInFence(double lng, double lat) {
        return isInFenceArea(lng, lat);
    }

    public static boolean isAddressInFence(AddressParam addressParam) {
        if (addressParam == null) {
            return false;
        }
        if (addressParam.isGlobalRequest) {
            return true;
        }
        if (addressParam.currentAddress != null) {
            double lat = addressParam.currentAddress.lat;
            double lng = addressParam.currentAddress.lng;
            return isInFence(lng, lat);
        }
        return false;
    }

    public static boolean isCommonParamInFence(CommonParam poiSelectParam) {
        if (poiSelectParam == null) {
            return false;
        }
        if (poiSelectParam.isGlobalRequest) {
            return true;
        }
        if (poiSelectParam.currentAddress != null) {
            double lat = poiSelectParam.currentAddress.lat;
            double lng = poiSelectParam.currentAddress.lng;
            return isInFence(lng, lat);
        }
        return false;
    }

    /**
     * 通过坐标点与多边形的边界点，判断该点是否在多边形边界内
     */
    @SuppressWarnings("unchecked")
    public static boolean isPointInPolygons(double lng, double lat, List<List<Pair<Double, Double>>> polygons) {
        // A set, so a crossing found twice at the same point, such as through a vertex shared by
        // two edges, counts once.
        Set<Pair<Double, Double>> intersectPoint = new HashSet();
        // 统计所有多边形的边与射线的交点
        for (List<Pair<Double, Double>> polygon : polygons) {
            int pointCount = polygon.size();
            int P = 0, Q = 0;
            for (int i = 0; i < pointCount; i++) {
                P = i;
                Q = (P + 1) % pointCount;
                if (i == pointCount - 1) {
                    Q = 0;
                }
                double x1 = polygon.get(Q).first;
                double x2 = polygon.get(P).first;
                double y1 = polygon.get(Q).second;
                double y2 = polygon.get(P).second;
                // The ray runs from the point toward larger latitudes, so edges lying wholly at or
                // below the point's latitude cannot cross it and are skipped.
                if (lat >= y2 && lat >= y1) {
                    continue;
                }
                // True when lng lies between x1 and x2 inclusive, since the product is then zero
                // or positive.
                if (!((x1 - lng) * (lng - x2) < 0)) {
                    //排除平行 和 包含的情况
                    if (Math.abs(x1 - x2) < 1.0E-7f) {
                        continue;
                    }
                    // Gives the edge's latitude at lng by linear interpolation; at lng == x1 it
                    // yields y1, and at lng == x2 it yields y2.
                    double intersectPointX = (y1 * (x2 - lng) + y2 * (lng - x1)) / (x2 - x1);
                    if (intersectPointX > lat && (y2 - intersectPointX) * (intersectPointX - y1) >= 0) {
                        intersectPoint.add(new Pair(lng, intersectPointX));
                    }
                }
            }
        }
        // For example, with the square (0,0),(2,0),(2,2),(0,2) and point (1,1), only the top edge
        // qualifies, giving one crossing at (1,2), so the point is inside; an empty polygon list
        // gives zero crossings and false.
        if (intersectPoint.size() % 2 == 1) {
            return true;// 交点为奇数，点在多边形之内
        } else { // 交点为偶数，点在多边形之外
            return false;
        }
    }

    public static boolean isInFenceArea(double lng, double lat) {
        return false;
    }
}
