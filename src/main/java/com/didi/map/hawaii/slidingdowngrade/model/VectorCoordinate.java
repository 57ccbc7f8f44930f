package com.didi.map.hawaii.slidingdowngrade.model;

/**
 * One raw position of a car: latitude, longitude, heading and the time it was taken.
 */
public class VectorCoordinate {
    private final double lat;
    private final double lng;
    private final float angle;
    private final long timeStamp;

    public VectorCoordinate(double lat, double lng, float angle, long timeStamp) {
        this.lat = lat;
        this.lng = lng;
        this.angle = angle;
        this.timeStamp = timeStamp;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public String toString() {
        return "VectorCoordinate{" + lat + "," + lng + ", angle=" + angle + ", time=" + timeStamp + "}";
    }
}
