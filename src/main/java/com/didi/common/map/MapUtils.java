package com.didi.common.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.internal.IMapApiDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.tools.MapApolloTools;

/**
 * Common utilities for DidiMap.
 */
public class MapUtils {


    /**
     * Earth's radius used for conversions between kilometers and radians.
     * Using a best fit sphere for quick calculations.
     */
    public static final double EARTH_RADIUS = 6.378137E06; // in m

    /** Degrees to Radians **/
    public static double degToRad(double degree) {
        return degree * Math.PI / 180.0;
    }

    /** Radians to Degrees **/
    public static double radToDeg(double rad) {
        return rad * 180.0 / Math.PI;
    }

    /**
     * On a spherical earth 1000 m is 1000 / 6378137 rad, about 0.00898 degrees.
     */
    public static double metersToDegrees(double meters) {
        // spherical earth gives linear results  缩小距离差
        double rad = meters / EARTH_RADIUS;
        return radToDeg(rad);
    }

    public static double metersToLongitudeDegrees(double atLat, double meters) {
        // spherical earth gives linear results
        double rad = meters / (Math.cos(degToRad(atLat)) * EARTH_RADIUS);
        return radToDeg(rad);
    }

    /**
     * Builds a square of meters in each direction around latlng and asks the map which zoom fits
     * it; returns 0 when the map or latlng is null.
     */
    public static final float getPixelSpan(Map map, LatLng latlng, double meters,
                                           int zoom, int width, int height, int paddingLeft) {
        if (map == null || latlng == null) {
            return 0;
        }
        double lat = latlng.latitude;
        double lng = latlng.longitude;

        double lngDegreesDiff = metersToLongitudeDegrees(lat, meters);
        double latDegreesDiff = metersToDegrees(meters);
        double sw_lat = lat - latDegreesDiff;
        double sw_lng = lng - lngDegreesDiff;
        double ne_lat = lat + latDegreesDiff;
        double ne_lng = lng + lngDegreesDiff;
        LatLng dest_sw = new LatLng(sw_lat, sw_lng);
        LatLng dest_ne = new LatLng(ne_lat, ne_lng);

        return map.calculateZoomToSpanLevel(zoom, width, height, paddingLeft,
                dest_sw, dest_ne);
    }

    /**
     * Relevant only for GoogleMap, limitation of IMapApiDelegate.
     * @return A dialog that can be shown to fix the error.
     */
    public static Dialog getErrorDialog(MapVendor mapVendor, Activity activity,
                                        int errorCode, int requestCode) {
        IMapApiDelegate apiDelegate = IMapApiDelegateFactory.create(mapVendor);
        if (null != apiDelegate) {
            return apiDelegate.getErrorDialog(activity, errorCode, requestCode);
        } else {
            return null;
        }
    }

    /**
     * Relevant only for GoogleMap, limitation of IMapApiDelegate.
     * @return A dialog that can be shown to fix the error.
     */
    public static Dialog getErrorDialogWithListener(MapVendor mapVendor, Activity activity,
                                        int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
        IMapApiDelegate apiDelegate = IMapApiDelegateFactory.create(mapVendor);
        return null != apiDelegate ? apiDelegate.getErrorDialogWithListener(activity, errorCode,
                requestCode, listener) : null;
    }

    /**
     * Reflects point across origin.
     * @param point
     * @param origin
     * @return
     */
    public static final LatLng reflectPoint(LatLng point, LatLng origin) {
        // Both coordinates are mirrored through origin; for example point (1,1) with origin (2,2)
        // gives (3,3). Nothing wraps at the antimeridian.
        return new LatLng(origin.latitude * 2 - point.latitude,
                origin.longitude * 2 - point.longitude);
    }

    /**
     * Moves a location by the given pixel offsets.
     */
    @SuppressWarnings("unused")
    public static final LatLng moveByPixels(LatLng location, int deltaX, int deltaY,
                                            float latitude, float amount, float zoom) {
        // latitude and amount go to Math.cos/sin directly, so they must be in radians. num_pixels
        // scales the offset by zoom, relative to zoom 20.
        double num_pixels = Math.pow(2.0, 20.0 - zoom);
        double cosLatitude = Math.cos(latitude);
        double cosAmount = Math.cos(amount);
        double sinAmount = Math.sin(amount);

        //偏移量，真实纬度时
        double offsetX = deltaX / cosLatitude * num_pixels;
        double offsetY = deltaY / cosLatitude * num_pixels;
        double originShift = Math.pow(2.0, 20.0) * 256.0 / 2.0;

        double x1 = location.longitude * originShift / 180;
        //cos sin旋转
        x1 += offsetX * sinAmount + offsetY * cosAmount;
        x1 = x1 * 180 / originShift;

        double y1 = location.latitude;
        // Mercator forward, y = ln(tan((lat+90)/2)); the atan/exp step below inverts it.
        double log = (y1 + 90) * Math.PI / 360;
        double tan = Math.tan(log);
        double ln = Math.log(tan);
        y1 = ln / (Math.PI / 180) * originShift / 180;
        y1 += offsetX * cosAmount + offsetY * sinAmount;
        y1 = y1 * 180 / originShift * Math.PI / 180;
        //(Math.PI / 2.0)
        y1 = Math.atan(Math.exp(y1)) * 2 - Math.PI / 2.0;
        y1 = y1 * (180.0 / Math.PI);

        // Rounded to 6 decimal places, roughly 0.1 m.
        x1 = Math.round(x1 * 1E6) / 1E6;
        y1 = Math.round(y1 * 1E6) / 1E6;

        return new LatLng(y1, x1);
    }

    public static double minOf(double... a){
        // Throws ArrayIndexOutOfBoundsException when called with no arguments.
        double minValue = a[0];
        for(double i:a){
            if(i<minValue){
                minValue = i;
            }
        }
        return minValue;
    }

    public static double maxOf(double... a){
        double maxValue = a[0];
        for(double i:a){
            if(i>maxValue){
                maxValue = i;
            }
        }
        return maxValue;
    }

    /**
     * Extend bounds with new point.
     */
    public static final LatLngBounds extendBounds(LatLngBounds bounds, LatLng point) {
        // Extending a LatLngBounds boundary
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;
        // reflect southwest and northeast across point
        LatLng refSouthwest = reflectPoint(southwest, point);
        LatLng refNortheast = reflectPoint(northeast, point);
        double newSouthwestLat = minOf(southwest.latitude, refSouthwest.latitude, northeast.latitude, refNortheast.latitude);
        double newSouthwestLng = minOf(southwest.longitude, refSouthwest.longitude, northeast.longitude, refNortheast.longitude);
        double newNortheastLat = maxOf(southwest.latitude, refSouthwest.latitude, northeast.latitude, refNortheast.latitude);
        double newNortheastLng = maxOf(southwest.longitude, refSouthwest.longitude, northeast.longitude, refNortheast.longitude);
        return new LatLngBounds(new LatLng(newSouthwestLat, newSouthwestLng),
                new LatLng(newNortheastLat, newNortheastLng));
    }

	public static String mapTag;

    /**
     * capture android view and get bitmap for BitmapDescriptor
     *
     * @param view view to capture
     * @return
     */
    public static Bitmap captureViewBitmap(View view) {
        Bitmap result = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // UNSPECIFIED with WRAP_CONTENT lets the view take its natural size even when it is
            // not attached.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache(true);
            result = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            //只捕获不处理
            new StringBuilder().append("e : ").append(e);
            // The fallback uses the current size, so a view that has never been laid out gives 0x0
            // and createBitmap throws IllegalArgumentException, which is not caught here.
            result = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            result.eraseColor(Color.parseColor("#000000"));
        }
        return result;
    }

    /**
     * 获得地图服务（提供方 GoogleMap 或者滴滴地图）的可用可能性（Availability) 的 code，需要确保相对清的 Context 资源
     *
     * @param context    Context，尽量是 Application 或者 Context 资源完整
     * @param mapVendor 地图服务（提供方 GoogleMap 或者滴滴地图）类型 MapVendor
     * @return code
     */
    public static int getApiAvailabilityCode(Context context, MapVendor mapVendor) {
        // Returns 0 when the check is disabled; Integer.MIN_VALUE means no delegate, which is
        // every vendor other than GOOGLE.
        if (MapApolloTools.isApiAvailabilityCheckDisabled(context)) {
            return 0;
        }
        int code = Integer.MIN_VALUE;
        IMapApiDelegate apiDelegate = null;
        apiDelegate = IMapApiDelegateFactory.create(mapVendor);
        if (apiDelegate!=null) {
            code = apiDelegate.getApiAvailabilityCode(context);

        }
        return code;
    }


    /**
     * Whether the vendor's map can be used on this phone: 0 when it can; 1 when Google's map lacks
     * Google Play services (the only vendor that needs an app of its own).
     */
    public static int getMapVendorAvailability(android.content.Context context, MapVendor vendor) {
        if (vendor != MapVendor.GOOGLE) {
            return 0;
        }
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
