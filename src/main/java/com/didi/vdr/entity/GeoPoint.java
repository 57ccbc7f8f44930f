package com.didi.vdr.entity;

/**
 * One shape point of the route the navigation engine follows, as it hands the route to fused
 * location: longitude and latitude in the engine's integer units, and the point's index along the
 * route's shape.
 */
public class GeoPoint {
    public int lng;
    public int lat;
    public int coorIndex;

    public GeoPoint(int lng, int lat, int coorIndex) {
        this.lng = lng;
        this.lat = lat;
        this.coorIndex = coorIndex;
    }
}
