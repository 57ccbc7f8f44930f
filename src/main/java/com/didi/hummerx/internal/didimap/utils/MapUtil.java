/*
 * Static map helpers. They compute camera padding from the screen height and convert between
 * `LatLng` and screen pixels through the map `Projection`. They also place a description card
 * beside a marker, render a view to a bitmap, measure distances and reduce varargs to a min or
 * max.
 */
package com.didi.hummerx.internal.didimap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.util.SystemUtil;

public class MapUtil {

    /**
     * Without a context returns a fixed 50 on every side. Otherwise the sides are 15, and top and
     * bottom are each 12% of the screen height less the given top and bottom, at least 30. Example: 2000
     * high with zero padding gives 240.
     */
    public static Padding getBestPadding(Context context, Padding padding) {

        if(context == null) {
            return new Padding(50,50,50,50);
        }

        if(padding == null){
            padding = new Padding(0, 0, 0, 0);
        }

        SystemUtil.getScreenWidth();
        int height = SystemUtil.getScreenHeight() - padding.top - padding.bottom;

        Padding temp = new Padding();

        temp.left = 15;
        temp.right = 15;

        temp.top = (int) (height * 0.12);
        if(temp.top < 30){
            temp.top = 30;
        }

        temp.bottom = temp.top;

        return temp;
    }

    /**
     * Projects the point to the screen, shifts it by `x` and `y` pixels, then projects it back.
     * The input is returned unchanged if the projection or point is null, if projecting throws, or
     * if it yields null. `map` itself must be non-null.
     */
    public static LatLng getLatLngByOffset(Map map, LatLng latlng, float x, float y) {
        Projection projection = map.getProjection();
        if (null == projection || null == latlng) {
            return latlng;
        }

        PointF pt = null;
        try {
            pt = projection.toScreenLocation(latlng);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == pt) {
            return latlng;
        }

        pt.offset(x, y);
        return projection.fromScreenLocation(pt);
    }

    /**
     * `distanceBetween` writes the distance in meters into `results[0]`. Both points must be
     * non-null.
     */
    public static double getLocDistance(LatLng firlatlng, LatLng seclatlng) {
        float[] results = new float[1];
        Location.distanceBetween(firlatlng.latitude, firlatlng.longitude,
                seclatlng.latitude, seclatlng.longitude, results);
        return results[0];
    }

    /**
     * Returns the card offset from the marker, or null if any argument or the projection is null.
     * For example, with a 1080-wide screen, a 100×60 bitmap and a marker at x=200 (the left half),
     * the result is (80, 38). If that would cross the right padding, x becomes 540-200=340,
     * pointing toward the screen center.
     */
    public static PointF getRouteDescriptionOffset(Context context, Map map, Bitmap bitmap, LatLng latLng) {
        if (context == null || map == null || bitmap == null || latLng == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Padding padding = map.getPadding();

        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        Projection projection = map.getProjection();
        if (projection == null) {
            return null;
        }
        //车标至卡片上端距离
        int arrowOffsetY = 8;
        // This is half the bitmap height plus 8 pixels, so the card sits above the marker in every
        // branch.
        int yOffset = bitmapHeight / 2 + arrowOffsetY;
        PointF pointF = projection.toScreenLocation(latLng);
        int screenCenterX = SystemUtil.getScreenWidth() / 2;
        //车标至箭头最大距离
        int maxOffsetX = 30;
        if (screenCenterX > pointF.x) {
            //marker 正在屏幕的左侧
            int xOffset = maxOffsetX + bitmapWidth / 2;
            if (pointF.x + xOffset > SystemUtil.getScreenWidth() - padding.right) {
                xOffset = (int) (screenCenterX - pointF.x);
            }
            return new PointF(xOffset, yOffset);
        } else if (screenCenterX < pointF.x) {
            //marker 距离中心偏移量
            int xOffset = -(maxOffsetX + bitmapWidth / 2);
            // This mirrors the left-side case: if the card would cross the left padding, the x
            // offset becomes the distance to the screen center, which is negative here.
            if (pointF.x - (maxOffsetX + bitmapWidth / 2) < padding.left) {
                xOffset = (int) (screenCenterX - pointF.x);
            }

            return new PointF(xOffset, yOffset);
        } else {
            //刚好在中心 基本不可能
            return new PointF(0, yOffset);
        }
    }


    /**
     * Measures with `UNSPECIFIED` specs so the view takes its natural size, lays it out at the
     * origin and returns its drawing cache. Any exception gives null.
     */
    public static Bitmap getViewBitmap(View addViewContent) {
        try {
            addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

            addViewContent.buildDrawingCache();
            return addViewContent.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * `args` needs at least one value; an empty call throws `ArrayIndexOutOfBoundsException` at
     * `args[0]`.
     */
    public static double max(double... args ) {
        double a = args[0];
        for (double bar : args) {
            if (bar > a) {
                a = bar;
            }
        }

        return a;
    }

    /**
     * Returns 0 when the map has no projection, so callers must treat 0 as "unknown".
     */
    public static double metersPerPixel(Map map, double latitude) {
        if (map.getProjection() != null) {
            return map.getProjection().getMetersPerPixel(latitude);
        }
        return 0;
    }

    /**
     * Like `max`, this needs at least one argument and starts from the first value.
     */
    public static double min(double... args) {
        double a = args[0];
        for (double bar : args) {
            if (bar < a) {
                a = bar;
            }
        }
        return a;
    }

}
