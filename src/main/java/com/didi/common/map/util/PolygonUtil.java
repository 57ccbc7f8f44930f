/*
 * Tests whether a map coordinate lies inside a polygon. It projects the vertices and the point to
 * screen pixels with the map's current projection, then runs an even-odd ray-casting test on the
 * pixels, and missing input at any stage gives false.
 */
package com.didi.common.map.util;

import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class PolygonUtil {

    public static boolean isPointInPolygonOptions(Map map, PolygonOptions polygonOptions, LatLng point) {
        if (null == polygonOptions) {
            return false;
        }

        return isPointInLatLngPath(map, polygonOptions.getPoints(), point);
    }

    public static boolean isPointInLatLngPath(Map map, List<LatLng> latLngPath, LatLng point) {
        if (CollectionUtil.isCollectionEmpty(latLngPath) ||
                null == point ||
                null == map || null == map.getProjection()) {
            return false;
        }

        List<PointF> pixelList = new ArrayList<PointF>();
        for (LatLng latLng : latLngPath) {
            // Null vertices are skipped, so the polygon is formed from the remaining points in
            // order.
            if (null != latLng) {
                PointF pixel = map.getProjection().toScreenLocation(latLng);
                pixelList.add(pixel);
            }
        }

        PointF pixelPoint = map.getProjection().toScreenLocation(point);

        return isPointInPixelList(pixelList, pixelPoint);
    }

    public static boolean isPointInPixelList(List<PointF> list, PointF pixelPoint) {
        if (CollectionUtil.isCollectionEmpty(list) || null == pixelPoint) {
            return false;
        }
        return isPointInPixelArray(list.toArray(new PointF[list.size()]), pixelPoint);
    }

    /**
     * Algorithm of Check whether a point is in a polygon
     */
    public static boolean isPointInPixelArray(PointF[] pointArray, PointF pixelPoint) {
        int j = pointArray.length - 1;
        boolean result = false;

        for (int i = 0; i < pointArray.length; i++) {
            // The edge from vertex j to i counts only if it straddles the point's horizontal line.
            // This also keeps the divisor below nonzero.
            if ((pointArray[i].y > pixelPoint.y) != (pointArray[j].y > pixelPoint.y)) {
                // Toggles when the edge crosses that line right of the point. With square
                // (0,0),(10,0),(10,10),(0,10) and point (5,5), only the edges at x=10 and x=0
                // straddle: 5<10 toggles and 5<0 does not, so the result is true.
                if (pixelPoint.x < (pointArray[j].x - pointArray[i].x) * (pixelPoint.y - pointArray[i].y) /
                        (pointArray[j].y - pointArray[i].y) + pointArray[i].x) {
                    result = !result;
                }
            }
            j = i;
        }

        return result;
    }
}
