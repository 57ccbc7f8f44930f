/*
 * Helpers for map overlays. They wrap label text, test whether a point lies in a polygon built
 * from a '#'-separated "lng,lat" string, check zoom levels against XApollo limits, detect the main
 * thread, render a view to a bitmap and mirror points. isPointInPolygon walks each polygon edge
 * and hands isCrossingEdge longitudes taken relative to the edge's start. isCrossingEdge falls
 * back to interpolateTanSin for geodesic edges or to interpolateHorizontal for Mercator-straight
 * edges. An odd number of crossings means the point is inside.
 */
package com.didi.nav.driving.sdk.xmaprouter.utils;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.IMathUtil;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class XUtils {

    /**
     * Inserts at most one line break. For "ABCDEFGHIJ" it returns "ABCDEFGH\nIJ". A 20-character
     * text becomes 8 characters, a newline and the remaining 12. Null or empty input returns null.
     */
    public static String wrapTextAtEightChars(String text) {
        if (TextUtil.isEmpty(text)) {
            return null;
        }
        if (text.length() <= 8) {
            return text;
        }
        String first = text.substring(0, 8);
        String second = text.substring(8);
        return first + "\n" + second;
    }

    /**
     * Returns {@code true} if the specified lat/lng falls within the given
     * polygon. The polygon can be parsed with {@link #parseLatLngList(String)}.
     */
    public static boolean isPointInPolygon(double latitude, double longitude,
                                    List<LatLng> polygonList, boolean geodesic) {
        // An empty polygon contains nothing.
        if (polygonList.size() == 0) {
            return false;
        }
        double lat3 = Math.toRadians(latitude);
        double lng3 = Math.toRadians(longitude);
        // Starting from the last vertex makes the first edge run from the last vertex to the
        // first, which closes the ring.
        LatLng prev = polygonList.get(polygonList.size() - 1);
        double lat1 = Math.toRadians(prev.latitude);
        double lng1 = Math.toRadians(prev.longitude);
        int nIntersect = 0;
        for (LatLng point2 : polygonList) {
            // This is the point's longitude offset from the current edge's start, passed through
            // IMathUtil.wrapToRange with bounds -π and π.
            double dLng3 = IMathUtil.wrapToRange(lng3 - lng1, -Math.PI, Math.PI);

            // A point that coincides exactly with a vertex counts as inside at once.
            if (lat3 == lat1 && dLng3 == 0) {
                return true;
            }

            double lat2 = Math.toRadians(point2.latitude);
            double lng2 = Math.toRadians(point2.longitude);

            if (isCrossingEdge(lat1, lat2, IMathUtil.wrapToRange(lng2 - lng1, -Math.PI, Math.PI), lat3, dLng3, geodesic))
                nIntersect++;

            lat1 = lat2;
            lng1 = lng2;
        }
        // The low bit gives parity: 1 crossing returns true, 2 return false.
        return (nIntersect & 1) != 0;
    }

    /**
     * lng1 is the edge's longitude span relative to its start, and lng3 is the point's offset from
     * that same start. The method returns true when the point lies on or north of the edge at the
     * point's longitude, so it counts edges crossed on the way south.
     */
    public static boolean isCrossingEdge(double lat1, double lat2, double lng1, double lat3, double lng3, boolean geodesic) {
        // Point's longitude outside the edge's longitude span.
        if ((lng3 >= 0 && lng3 >= lng1) || (lng3 < 0 && lng3 < lng1)) return false;

        // Point at the south pole.
        if(lat3 <= -Math.PI / 2) {
            return false;
        }

        // Any edge end at a pole.
        if(lat1 <= -Math.PI / 2 || lat2 <= -Math.PI / 2 || lat1 >= Math.PI / 2 || lat2 >= Math.PI / 2) {
            return false;
        }

        // Edge longitude span at or below -PI.
        if(lng1 <= -Math.PI) {
            return false;
        }
        // Edge latitude at the point's longitude, linearly interpolated.
        double lat = (lat1 * (lng1 - lng3) + lat2 * lng3) / lng1;
        // Both ends in the northern hemisphere and point below the interpolated line.
        if (lat1 >= 0 && lat2 >= 0 && lat3 < lat) {
            return false;
        }
        // Both ends in the southern hemisphere and point on or above the interpolated line.
        if(lat1 <= 0 && lat2 <= 0 && lat3 >= lat) {
            return true;
        }
        // Point at the north pole.
        if(lat3 >= Math.PI / 2) {
            return true;
        }

        // Both branches compare the point and the edge in the same space: tan of latitude for
        // great-circle edges, and IMathUtil.latitudeToMercatorY values otherwise.
        if(geodesic) {
            return Math.tan(lat3) >= interpolateTanSin(lat1, lat2, lng1, lng3);
        } else {
            return IMathUtil.latitudeToMercatorY(lat3) >= interpolateHorizontal(lat1, lat2, lng1, lng3);
        }

    }

    /**
     * Linear in Mercator y. At lng3 = 0 it yields the start's y, and at lng3 = lng1 it yields the
     * end's y.
     */
    public static double interpolateHorizontal(double lat1, double lat2, double lng1, double lng3) {
        return (IMathUtil.latitudeToMercatorY(lat1) * (lng1 - lng3) + IMathUtil.latitudeToMercatorY(lat2) * lng3) / lng1;
    }

    /**
     * At lng3 = 0 the sine ratio is sin(lng1)/sin(lng1) = 1, so the result is tan(lat1). At lng3 =
     * lng1 it is tan(lat2).
     */
    public static double interpolateTanSin(double lat1, double lat2, double lng1, double lng3) {
        return (Math.tan(lat1) * Math.sin(lng1 - lng3) +  Math.tan(lat2) * Math.sin(lng3)) / Math.sin(lng1);
    }

    /**
     * Input pairs are "lng,lat" and are stored as LatLng(lat, lng). For
     * "116.3,39.9#bad#116.4,39.8", the middle entry is skipped and two points are returned. A
     * string that splits into nothing, such as "#", returns null. Input whose entries are all
     * malformed returns an empty list.
     */
    public static List<LatLng> parseLatLngList(String latlngList) {
        if (TextUtils.isEmpty(latlngList)) {
            return null;
        }
        String[] splits = latlngList.split("#");
        if (splits.length == 0) {
            return null;
        }

        List<LatLng> list = new ArrayList<>();
        for (String point : splits) {
            if (TextUtils.isEmpty(point)) {
                continue;
            }
            String[] lngLat = point.split(",");
            if (lngLat.length != 2) {
                continue;
            }
            double lng;
            double lat;
            try {
                lng = Double.parseDouble(lngLat[0]);
                lat = Double.parseDouble(lngLat[1]);
            } catch (NumberFormatException ex) {
                continue;
            }
            list.add(new LatLng(lat, lng));
        }

        return list;
    }

    /**
     * Both bounds are strict, so a zoom equal to either limit is outside. The limits are read from
     * XApollo on each call.
     */
    public static boolean isInFirstRange(float zoom) {
        return zoom < XApollo.getFenceMaxZoom() && zoom > XApollo.getFenceMinZoom();
    }

    public static boolean isInSecondRange(float zoom) {
        return zoom < XApollo.getRecommendMaxZoom() && zoom > XApollo.getRecommendMinZoom();
    }

    /**
     * On a thread without a Looper, myLooper() is null, so this returns false.
     */
    public static boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * The view's existing layout params are replaced with wrap-content RelativeLayout params. The
     * view is then measured without constraints and laid out at the origin, so the bitmap matches
     * the content's own size. The result is the view's drawing cache, which may be null, and
     * caching is left enabled afterwards.
     */
    public static Bitmap captureViewBitmap(View v) {

        if (v == null) {
            return null;
        }

        v.setDrawingCacheEnabled(true);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // 按内容测量大小
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // 构建绘图缓存
        v.buildDrawingCache();

        return v.getDrawingCache();
    }

    /**
     * Reflects center through point, giving 2·point − center. Center (0,0) with point (1,2) gives
     * (2,4). This is plain coordinate arithmetic with no longitude wrapping.
     */
    public static final LatLng mirrorPoint(LatLng center, LatLng point) {
        double lat2 = point.latitude * 2 - center.latitude;
        double lng2 = point.longitude * 2 - center.longitude;
        return new LatLng(lat2, lng2);
    }

}
