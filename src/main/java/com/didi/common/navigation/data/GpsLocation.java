/*
 * Mutable location sample with position, motion, satellite and provider data, zero- or
 * empty-initialized except accuracy.
 */
package com.didi.common.navigation.data;

public class GpsLocation {

    public double lat = 0;
    public double lng = 0;
    public double altitude = 0;
    public int satelliteCount = 0;
    /**
     * Starts at -1 rather than 0, unlike every other numeric field here.
     */
    public float accuracy = -1;
    public float bearing = 0;
    public float speed = 0;
    public int pixelCode = 0;
    public long time = 0;
    public String provider = "";
    public boolean isMock = false;
    public long elapsedTime = 0;

    public GpsLocation() {
    }

}
