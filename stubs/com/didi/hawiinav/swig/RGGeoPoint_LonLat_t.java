/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGGeoPoint_LonLat_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGGeoPoint_LonLat_t {
    private double fLat;
    private double fLng;

    public void setLat(double value) {
        this.fLat = value;
    }

    public void setLng(double value) {
        this.fLng = value;
    }
}
