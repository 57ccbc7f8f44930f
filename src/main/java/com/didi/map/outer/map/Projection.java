package com.didi.map.outer.map;

import android.graphics.Point;

import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.VisibleRegion;

/**
 * Turns points on the earth into points on the map's screen and back, for the map's present
 * camera (Web Mercator, 256-pixel tiles; the bearing and tilt are not drawn and so not applied).
 */
public class Projection {

    private static final double EARTH_RADIUS = 6378137.0;

    private final DidiMap map;

    public Projection(DidiMap map) {
        this.map = map;
    }

    /** World size in pixels at the given zoom. */
    static double worldSize(double zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromMercator(double x, double y) {
        double lng = x * 360.0 - 180.0;
        double n = Math.PI - 2.0 * Math.PI * y;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        LatLng target = camera.target == null ? new LatLng(0, 0) : camera.target;
        double dx = (mercatorX(latLng.longitude) - mercatorX(target.longitude)) * size;
        double dy = (mercatorY(latLng.latitude) - mercatorY(target.latitude)) * size;
        return new Point((int) Math.round(map.getScreenCenterX() + dx), (int) Math.round(map.getScreenCenterY() + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        LatLng target = camera.target == null ? new LatLng(0, 0) : camera.target;
        double x = mercatorX(target.longitude) + (point.x - map.getScreenCenterX()) / size;
        double y = mercatorY(target.latitude) + (point.y - map.getScreenCenterY()) / size;
        return fromMercator(x, y);
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.getWidth();
        int h = map.getHeight();
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(w, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, h));
        LatLng nearRight = fromScreenLocation(new Point(w, h));
        LatLngBounds bounds = LatLngBounds.builder().include(farLeft).include(farRight)
                .include(nearLeft).include(nearRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    /** Metres one screen pixel spans at the given latitude and the present zoom. */
    public double metersPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize(map.getCameraPosition().zoom);
    }
}
