/*
 * Final holder of one location fix: position, altitude, speed, bearing, accuracy, time, provider
 * and an integer coordinate type.
 */
package com.didi.sdk.map.mappoiselect.model;

public final class Location {
    public double altitude;
    public float speed;
    public float accuracy;
    public double longtitude;
    public String provider;
    public long time;
    public float bearing;
    public int coordinateType;
    public double latitude;
}
