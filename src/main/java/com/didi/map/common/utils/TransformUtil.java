package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

/** Distances and headings between points on the earth, taken as a sphere. */
public final class TransformUtil {

    private static final double EARTH_RADIUS_METERS = 6378137.0d;

    private TransformUtil() {
    }

    /** Great-circle distance in metres (haversine). */
    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0d, Math.sqrt(h)));
    }

    public static double distanceBetween(LatLng from, LatLng to) {
        return distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    public static double distanceBetweenPoints(LatLng from, LatLng to) {
        return distanceBetween(from, to);
    }

    /** Initial heading from one point to the other, in degrees clockwise from north, 0..360. */
    public static float getDirection(LatLng from, LatLng to) {
        double phi1 = Math.toRadians(from.latitude);
        double phi2 = Math.toRadians(to.latitude);
        double dLambda = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLambda) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLambda);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360.0d) % 360.0d);
    }
}
