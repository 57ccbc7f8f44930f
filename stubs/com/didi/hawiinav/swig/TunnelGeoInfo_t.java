/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct TunnelGeoInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class TunnelGeoInfo_t {
    private int fCoor_index;
    private int fDefaultSpeed;
    private short fEnd;
    private RGGeoPoint_t fGeoPoint;

    public int getCoor_index() {
        return fCoor_index;
    }

    public int getDefaultSpeed() {
        return fDefaultSpeed;
    }

    public short getEnd() {
        return fEnd;
    }

    public RGGeoPoint_t getGeoPoint() {
        return fGeoPoint;
    }

    public void setCoor_index(int value) {
        this.fCoor_index = value;
    }

    public void setDefaultSpeed(int value) {
        this.fDefaultSpeed = value;
    }

    public void setEnd(short value) {
        this.fEnd = value;
    }

    public void setGeoPoint(RGGeoPoint_t value) {
        this.fGeoPoint = value;
    }
}
