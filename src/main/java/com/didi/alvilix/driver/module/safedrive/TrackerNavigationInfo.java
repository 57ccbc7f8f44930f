/*
 * Holds a mutable snapshot of navigation state (speed, position, speed limit and camera distance)
 * for the tracking library's INavigation interface.
 */
package com.didi.alvilix.driver.module.safedrive;

import com.didichuxing.tracklib.INavigation;

/**
 * 安全行车当前状态详情
 */
class TrackerNavigationInfo implements INavigation, Cloneable {

    public int cameraDistance;
    public double latitude;
    public float limitSpeed;
    public double longitude;
    public float speed;
    public long timestamp;

    public TrackerNavigationInfo() {
    }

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

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public TrackerNavigationInfo clone() {
        try {
            return (TrackerNavigationInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
