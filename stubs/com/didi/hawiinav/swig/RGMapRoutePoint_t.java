/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGMapRoutePoint_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGMapRoutePoint_t {
    private int fCoorIdx;
    private RGGeoPoint_t fGeoPoint;
    private double fShapeOffset;

    public int getCoorIdx() {
        return fCoorIdx;
    }

    public RGGeoPoint_t getGeoPoint() {
        return fGeoPoint;
    }

    public double getShapeOffset() {
        return fShapeOffset;
    }

    public void setCoorIdx(int value) {
        this.fCoorIdx = value;
    }

    public void setGeoPoint(RGGeoPoint_t value) {
        this.fGeoPoint = value;
    }

    public void setShapeOffset(double value) {
        this.fShapeOffset = value;
    }

    public void setShapeOffset(int value) {
        this.fShapeOffset = value;
    }
}
