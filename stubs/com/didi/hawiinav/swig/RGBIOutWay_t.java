/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGBIOutWay_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGBIOutWay_t {
    private boolean fDelFirstPassPoint;
    private RGGeoPoint_t fDestGeoPoint;
    private int fDestNo;
    private int fForce_yaw;
    private RGGPSPoint_t fLastBindPos;
    private int fMainSideYaw;
    private int fToastBehavior;

    public boolean getDelFirstPassPoint() {
        return fDelFirstPassPoint;
    }

    public RGGeoPoint_t getDestGeoPoint() {
        return fDestGeoPoint;
    }

    public int getDestNo() {
        return fDestNo;
    }

    public int getForce_yaw() {
        return fForce_yaw;
    }

    public RGGPSPoint_t getLastBindPos() {
        return fLastBindPos;
    }

    public int getMainSideYaw() {
        return fMainSideYaw;
    }

    public int getToastBehavior() {
        return fToastBehavior;
    }

    public void setDelFirstPassPoint(boolean value) {
        this.fDelFirstPassPoint = value;
    }

    public void setDestGeoPoint(RGGeoPoint_t value) {
        this.fDestGeoPoint = value;
    }

    public void setDestNo(int value) {
        this.fDestNo = value;
    }

    public void setForce_yaw(int value) {
        this.fForce_yaw = value;
    }

    public void setLastBindPos(RGGPSPoint_t value) {
        this.fLastBindPos = value;
    }

    public void setMainSideYaw(int value) {
        this.fMainSideYaw = value;
    }

    public void setToastBehavior(int value) {
        this.fToastBehavior = value;
    }
}
