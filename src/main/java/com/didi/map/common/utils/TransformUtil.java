package com.didi.map.common.utils;

import android.graphics.Point;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

/**
 * Distances and headings between points on the earth, taken as a sphere; and the map's plane
 * points: spherical Mercator in metres from the world's top-left corner (x east, y down), as
 * doubles (map points) or whole metres (server points, which the route server and the
 * navigation engine take).
 */
public final class TransformUtil {

    private static final double EARTH_RADIUS_METERS = 6378137.0d;
    /** The latitude where the square Mercator world ends. */
    private static final double MAX_MERCATOR_LATITUDE = 85.05112878d;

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

    /** The map point (Mercator metres, y down) of a coordinate. */
    public static DoublePoint DDMapPointForCoordinate(LatLng latLng) {
        double lat = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, latLng.latitude));
        double x = EARTH_RADIUS_METERS * (Math.toRadians(latLng.longitude) + Math.PI);
        double y = EARTH_RADIUS_METERS * (Math.PI - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
        return new DoublePoint(x, y);
    }

    /** The coordinate of a map point (Mercator metres, y down). */
    public static LatLng DDCoordinateForMapPoint(DoublePoint point) {
        double lng = Math.toDegrees(point.x / EARTH_RADIUS_METERS - Math.PI);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(Math.PI - point.y / EARTH_RADIUS_METERS)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }

    public static Point latlngToServerPoint(LatLng latLng) {
        DoublePoint point = DDMapPointForCoordinate(latLng);
        return new Point((int) Math.round(point.x), (int) Math.round(point.y));
    }

    public static Point geoPointToServerPoint(GeoPoint geoPoint) {
        return latlngToServerPoint(new LatLng(geoPoint.getLatitudeE6() / 1e6, geoPoint.getLongitudeE6() / 1e6));
    }

    public static GeoPoint serverPointToGeoPoint(int x, int y) {
        LatLng latLng = DDCoordinateForMapPoint(new DoublePoint(x, y));
        return new GeoPoint((int) Math.round(latLng.latitude * 1e6), (int) Math.round(latLng.longitude * 1e6));
    }
}
