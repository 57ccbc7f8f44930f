package com.didi.bluetooth.protocol.gps;

import com.didi.bluetooth.protocol.base.BaseBLEData;

/**
 * A location message (type 2). The protocol names its fields one way and the location link
 * (loc.btclient) another; both names stand for the same wire field, paired in wire order:
 * longitude/lng, latitude/lat, coordinate type/source, time/timestamp of the fix, elapsed
 * time/timestamp of the phone.
 */
public class LocationInfo extends BaseBLEData {
    private int flag;
    private float longitude;
    private float latitude;
    private byte coordinateType;
    private float accuracy;
    private float speed;
    private float bearing;
    private float altitude;
    private long time;
    private long elapsedTime;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLng() {
        return longitude;
    }

    public void setLng(float lng) {
        this.longitude = lng;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLat() {
        return latitude;
    }

    public void setLat(float lat) {
        this.latitude = lat;
    }

    public byte getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(byte coordinateType) {
        this.coordinateType = coordinateType;
    }

    public byte getSource() {
        return coordinateType;
    }

    public void setSource(byte source) {
        this.coordinateType = source;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimestampLoc() {
        return time;
    }

    public void setTimestampLoc(long timestampLoc) {
        this.time = timestampLoc;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getTimestampMobile() {
        return elapsedTime;
    }

    public void setTimestampMobile(long timestampMobile) {
        this.elapsedTime = timestampMobile;
    }
}
