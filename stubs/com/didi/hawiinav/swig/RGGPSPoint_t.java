/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGGPSPoint_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGGPSPoint_t {
    private int fFlpBearing;
    private float fFlpConfidence;
    private int fFlpStatus;
    private int fGpsProvider;
    private float fHeading;
    private float fLocationAccuracy;
    private RGMapRoutePoint_t fRouteMapPos;
    private int fSource;
    private long fTimestamp;
    private int fVdrConf;
    private float fVelocity;

    public float getHeading() {
        return fHeading;
    }

    public float getLocationAccuracy() {
        return fLocationAccuracy;
    }

    public RGMapRoutePoint_t getRouteMapPos() {
        return fRouteMapPos;
    }

    public long getTimestamp() {
        return fTimestamp;
    }

    public float getVelocity() {
        return fVelocity;
    }

    public void setFlpBearing(int value) {
        this.fFlpBearing = value;
    }

    public void setFlpConfidence(float value) {
        this.fFlpConfidence = value;
    }

    public void setFlpStatus(int value) {
        this.fFlpStatus = value;
    }

    public void setGpsProvider(int value) {
        this.fGpsProvider = value;
    }

    public void setHeading(float value) {
        this.fHeading = value;
    }

    public void setLocationAccuracy(float value) {
        this.fLocationAccuracy = value;
    }

    public void setRouteMapPos(RGMapRoutePoint_t value) {
        this.fRouteMapPos = value;
    }

    public void setSource(int value) {
        this.fSource = value;
    }

    public void setTimestamp(int value) {
        this.fTimestamp = value;
    }

    public void setVdrConf(int value) {
        this.fVdrConf = value;
    }

    public void setVelocity(float value) {
        this.fVelocity = value;
    }
}
