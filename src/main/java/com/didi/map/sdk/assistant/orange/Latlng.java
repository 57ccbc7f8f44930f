package com.didi.map.sdk.assistant.orange;

/**
 * A point the voice assistant sends with its requests (the host map's centre), in degrees.
 */
public class Latlng {

    public double lat;
    public double lng;

    public Latlng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
