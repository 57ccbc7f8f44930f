package com.didichuxing.tracklib.model;

import com.didichuxing.tracklib.ILocation;
import com.didichuxing.tracklib.util.Utils;

/**
 * A location fix the tracker's checkers read: position, accuracy, bearing, speed (km/h, as the
 * ride validator's limits), provider and time.
 */
public class Location implements ILocation, TimeInterface {
    private double latitude;
    private double longitude;
    private double accuracy;
    private float bearing;
    private float speed;
    private String provider;
    private long timeStamp;

    @Override
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The speed in m/s. */
    public float getMSSpeed() {
        return speed / 3.6f;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** True once more than the threshold (ms) has passed since the fix. */
    @Override
    public boolean isExpire(long expiryTime) {
        return Utils.isTimeExpired(timeStamp, expiryTime);
    }
}
