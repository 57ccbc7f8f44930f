/*
 * Adapts the app's KDLocation model and a map SDK fix into the ILocation shape the tracking
 * library reads. Each constructor copies the fields once, and the getters return them unchanged. A
 * null source leaves every number at zero and provider null.
 */
package com.didi.alvilix.driver.module.safedrive;

import com.amap.api.location.AMapLocation;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didichuxing.tracklib.ILocation;

/**
 * 与定位SDK 对齐定位信息的类
 */
public class TrackerLocation implements ILocation {

    public double accuracy;
    public float bearing;
    public double latitude;
    public double longitude;
    public String provider;
    public float speed;
    public long timeStamp;

    public TrackerLocation(KDLocation kdLocation) {
        if (kdLocation != null) {
            this.latitude = kdLocation.lat;
            this.longitude = kdLocation.lng;
            // The timestamp is the wall clock at conversion time, not a time carried by
            // kdLocation, so converting the same fix twice gives two different timestamps.
            this.timeStamp = System.currentTimeMillis();
            this.provider = kdLocation.provider;
            this.speed = kdLocation.speed;
            this.accuracy = kdLocation.accuracy;
            this.bearing = kdLocation.bearing;
        }
    }

    public TrackerLocation(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            provider = aMapLocation.getProvider();
            // Unlike the KDLocation path, the timestamp here is the fix's own getTime() value.
            timeStamp = aMapLocation.getTime();
            accuracy = aMapLocation.getAccuracy();
            speed = aMapLocation.getSpeed();
            bearing = aMapLocation.getBearing();
        }
    }

    @Override
    public double getAccuracy() {
        return accuracy;
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

}
