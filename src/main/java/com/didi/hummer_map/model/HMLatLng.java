/*
 * Serializable latitude and longitude pair with the same field names as the script HMLatLng class.
 * toLatLng builds a new map SDK LatLng from the current values on each call, so a later setLat or
 * setLng does not change a LatLng already returned.
 */
package com.didi.hummer_map.model;

import com.didi.map.outer.model.LatLng;

import java.io.Serializable;

/**
 * 地理坐标点
 */
public class HMLatLng implements Serializable {

    public double lat;
    public double lng;

    public HMLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public LatLng toLatLng() {
        return new LatLng(lat, lng);
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
