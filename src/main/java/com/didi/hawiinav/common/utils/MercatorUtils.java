/*
 * Converts between geographic coordinates and Mercator coordinates through native calls that
 * return results in one-element arrays used as out-parameters. The to and from helpers allocate a
 * new object and delegate to fillMercator or fillLatLng, which write into an object the caller
 * supplies. In MercatorLatLng, lng holds the x value and lat holds y.
 */
package com.didi.hawiinav.common.utils;

import android.graphics.Point;

import androidx.annotation.NonNull;

import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.swig.swig_hawiinav_didiJNI;
import com.didi.map.outer.model.LatLng;

public final class MercatorUtils {

    public static MercatorLatLng toMercator(@NonNull LatLng latLng) {
        MercatorLatLng mercatorLatLng = new MercatorLatLng();
        fillMercator(latLng, mercatorLatLng);
        return mercatorLatLng;
    }

    public static void fillMercator(@NonNull LatLng latLng, @NonNull MercatorLatLng mercatorLatLng) {
        final double[] y = new double[1];
        final double[] x = new double[1];
        // The native call takes longitude before latitude and writes x and then y.
        swig_hawiinav_didiJNI.RG_LonLat2Mercator_Wrap(latLng.longitude, latLng.latitude, x, y);
        mercatorLatLng.lng = x[0];
        mercatorLatLng.lat = y[0];
    }

    public static Point toMercatorPoint(@NonNull LatLng latLng) {
        MercatorLatLng mercatorLatLng = new MercatorLatLng();
        fillMercator(latLng, mercatorLatLng);
        // The int cast truncates toward zero, so x 12345.9 becomes 12345.
        return new Point((int) mercatorLatLng.lng, (int) mercatorLatLng.lat);
    }

    public static LatLng fromMercator(double mercatorX, double mercatorY) {
        // The zero point is only a holder; fillLatLng overwrites both fields.
        LatLng latLng = new LatLng(0, 0);
        fillLatLng(mercatorX, mercatorY, latLng);
        return latLng;
    }

    public static LatLng toLatLng(@NonNull MercatorLatLng mercatorLatLng) {
        LatLng latLng = new LatLng(0, 0);
        fillLatLng(mercatorLatLng.lng, mercatorLatLng.lat, latLng);
        return latLng;
    }

    public static void fillLatLng(double mercatorX, double mercatorY, @NonNull LatLng latLng) {
        final double[] lat = new double[1];
        final double[] lon = new double[1];
        swig_hawiinav_didiJNI.RG_Mercator2LonLat_Wrap(mercatorX, mercatorY, lon, lat);
        latLng.longitude = lon[0];
        latLng.latitude = lat[0];
    }

    public static void fillLatLngFromMercator(@NonNull MercatorLatLng mercatorLatLng, @NonNull LatLng latLng) {
        fillLatLng(mercatorLatLng.lng, mercatorLatLng.lat, latLng);
    }
}
