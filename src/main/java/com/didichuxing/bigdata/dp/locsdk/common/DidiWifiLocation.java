/*
 * Mutable value object for one location fix: time, source string, result type, coordinates,
 * accuracy, confidence, speed and bearing. Each field is public and also has a getter and a
 * setter, so callers may use either. Equality and hashing cover all nine fields, so two instances
 * behave as the same map key or set member only while neither is changed.
 */
package com.didichuxing.bigdata.dp.locsdk.common;

import java.util.Objects;

public class DidiWifiLocation {

    /**
     * timestamp
     */
    public long time;

    /**
     * location source
     */
    public String src;

    /**
     * result type
     */
    public int retType;

    /**
     * longitude
     */public double lon;

    /**
     * latitude
     */public double lat;

    /**
     * accuracy
     */
    public double accuracy;

    /**
     * confidence
     */public double confidence;

    /**
     * speed
     */
    public double speed;

    /**
     * bearing
     */public double bearing;

    /**
     * Stores every argument as given, with no range or null checks; the parameter order puts lon
     * before lat.
     */
    public DidiWifiLocation(long time, String src, int retType, double lon, double lat, double accuracy, double confidence, double speed, double bearing) {
        this.time = time;
        this.src = src;
        this.retType = retType;
        this.lon = lon;
        this.lat = lat;
        this.accuracy = accuracy;
        this.confidence = confidence;
        this.speed = speed;
        this.bearing = bearing;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getBearing() {
        return bearing;
    }

    public double getConfidence() {
        return confidence;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DidiWifiLocation that = (DidiWifiLocation) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, so
        // two fixes with NaN speed still compare equal while fixes whose bearings are 0.0 and -0.0
        // do not.
        return time == that.time &&
                retType == that.retType &&
                Double.compare(that.lon, lon) == 0 &&
                Double.compare(that.lat, lat) == 0 &&
                Double.compare(that.accuracy, accuracy) == 0 &&
                Double.compare(that.confidence, confidence) == 0 &&
                Double.compare(that.speed, speed) == 0 &&
                Double.compare(that.bearing, bearing) == 0 &&
                Objects.equals(src, that.src);
    }

    public int getRetType() {
        return retType;
    }

    public double getSpeed() {
        return speed;
    }

    public String getSrc() {
        return src;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each field and hashes it with Double.hashCode, which agrees with the
        // Double.compare rules used in equals; calling a setter on an object already held in a
        // HashSet or used as a HashMap key changes this value.
        return Objects.hash(time, src, retType, lon, lat, accuracy, confidence, speed, bearing);
    }

    public long getTime() {
        return time;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setRetType(int retType) {
        this.retType = retType;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints all nine fields with src in quotes; a null src appears as null inside the quotes.
     */
    @Override
    public String toString() {
        return "DidiWifiLocation{" +
                "time=" + time +
                ", src='" + src + '\'' +
                ", retType=" + retType +
                ", lon=" + lon +
                ", lat=" + lat +
                ", accuracy=" + accuracy +
                ", confidence=" + confidence +
                ", speed=" + speed +
                ", bearing=" + bearing +
                '}';
    }
}
