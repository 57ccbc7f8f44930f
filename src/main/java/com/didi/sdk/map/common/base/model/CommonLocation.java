/*
 * Mutable holder for one location reading: position, an int coordinate type, accuracy, altitude,
 * provider, speed, time and bearing.
 */
package com.didi.sdk.map.common.base.model;

public final class CommonLocation {

    public double latitude;
    public double longtitude;
    public int coordinateType;
    public float accuracy;
    public double altitude;
    public String provider;
    public float speed;
    public long time;
    public float bearing;
}
