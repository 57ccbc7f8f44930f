/*
 * Coordinate paired with a double weight held in count.
 */
package com.didi.ph.amp.model;

public class DDWeightLatLng {
    public double lat;
    public double lng;
    public double count;
}
