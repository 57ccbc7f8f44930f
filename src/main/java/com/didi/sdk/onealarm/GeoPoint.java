package com.didi.sdk.onealarm;

/**
 * A place the alarm reports: latitude and longitude in degrees.
 */
public class GeoPoint {

    private final double mLat;
    private final double mLon;

    public GeoPoint(double lat, double lon) {
        mLat = lat;
        mLon = lon;
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }
}
