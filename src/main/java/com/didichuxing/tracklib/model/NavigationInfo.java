package com.didichuxing.tracklib.model;

import androidx.annotation.Keep;

import com.didichuxing.tracklib.INavigation;

/**
 * One point of a speeding report's track: the navigation state (INavigation) at that moment,
 * kept under its field names as the report's JSON keys.
 */
@Keep
public class NavigationInfo implements INavigation {

    @Keep
    private int cameraDistance;
    @Keep
    private double latitude;
    @Keep
    private float limitSpeed;
    @Keep
    private double longitude;
    @Keep
    private float speed;
    @Keep
    private long timestamp;

    @Override
    public int getCameraDistance() {
        return cameraDistance;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public float getLimitSpeed() {
        return limitSpeed;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
