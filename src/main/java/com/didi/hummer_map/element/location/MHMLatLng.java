/*
 * Serializable value holder for one location reading passed to scripts: coordinates, accuracy,
 * time, speed, bearing and a status flag, which the callers in these files set to 0 for a real fix
 * and 1 for an error.
 */
package com.didi.hummer_map.element.location;

import java.io.Serializable;

public class MHMLatLng implements Serializable {

    public double longtitude;
    public double latitude;
    public float accuracy;
    public long time;
    public float speed;
    public float bearing;
    public int status;

    /**
     * Leaves every field at zero, so status reads 0 unless setStatus is called.
     */
    public MHMLatLng() {

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The argument order is status, longitude, latitude, the reverse of LatLng(latitude,
     * longitude). Swapping the two arguments silently moves the point.
     */
    public MHMLatLng(int status, double longtitude, double latitude, float accuracy, long time, float speed, float bearing) {
        this.status = status;
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.time = time;
        this.speed = speed;
        this.bearing = bearing;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

}
