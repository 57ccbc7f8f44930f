package com.didi.navi.core.model;

/**
 * The speed panel's state as the guidance engine reports it: the GPS speed and its icon state,
 * the average speed over the current stretch with its icon state and the distance (metres) left
 * on that stretch, and where the report came from (0 the speed icon, 1 another display item).
 */
public class NavSpeedInfo {
    private int gpsSpeed;
    private int speedIconKind;
    private int averageSpeed;
    private int averSpeedIconKind;
    private float remanenDistance;
    private int from;

    public int getGpsSpeed() {
        return gpsSpeed;
    }

    public void setGpsSpeed(int gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public int getSpeedIconKind() {
        return speedIconKind;
    }

    public void setSpeedIconKind(int speedIconKind) {
        this.speedIconKind = speedIconKind;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getAverSpeedIconKind() {
        return averSpeedIconKind;
    }

    public void setAverSpeedIconKind(int averSpeedIconKind) {
        this.averSpeedIconKind = averSpeedIconKind;
    }

    public float getRemanenDistance() {
        return remanenDistance;
    }

    public void setRemanenDistance(float remanenDistance) {
        this.remanenDistance = remanenDistance;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public String toString() {
        return "NavSpeedInfo{gpsSpeed=" + gpsSpeed + ", speedIconKind=" + speedIconKind
                + ", averageSpeed=" + averageSpeed + ", averSpeedIconKind=" + averSpeedIconKind
                + ", remanenDistance=" + remanenDistance + ", from=" + from + "}";
    }
}
