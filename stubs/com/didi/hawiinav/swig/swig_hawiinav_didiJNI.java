/*
 * Stand-in for the SWIG JNI class of the native navigation engine (libhawiinav, a device library
 * that can't be had here). Only its two coordinate conversions are called directly; they are plain
 * spherical Mercator (metres on a sphere of the WGS 84 equatorial radius), done here in Java.
 */
package com.didi.hawiinav.swig;

public class swig_hawiinav_didiJNI {

    private static final double EARTH_RADIUS = 6378137.0;

    public static void RG_LonLat2Mercator_Wrap(double lon, double lat, double[] x, double[] y) {
        x[0] = Math.toRadians(lon) * EARTH_RADIUS;
        y[0] = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * EARTH_RADIUS;
    }

    public static void RG_Mercator2LonLat_Wrap(double x, double y, double[] lon, double[] lat) {
        lon[0] = Math.toDegrees(x / EARTH_RADIUS);
        lat[0] = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
    }
}
