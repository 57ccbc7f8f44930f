/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGReasonForUnreasonableRoute_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGReasonForUnreasonableRoute_t {
    private RGGeoPoint_t fActualLocation;
    private float fIconAngle;
    private long fReasonID;
    private RGTrafficRegulationsTypeEnum fTrafficRegulationsType;
    private RGReasonTypeEnum fType;

    public RGGeoPoint_t getActualLocation() {
        return fActualLocation;
    }

    public float getIconAngle() {
        return fIconAngle;
    }

    public long getReasonID() {
        return fReasonID;
    }

    public RGTrafficRegulationsTypeEnum getTrafficRegulationsType() {
        return fTrafficRegulationsType;
    }

    public RGReasonTypeEnum getType() {
        return fType;
    }

    public void setActualLocation(RGGeoPoint_t value) {
        this.fActualLocation = value;
    }

    public void setIconAngle(float value) {
        this.fIconAngle = value;
    }

    public void setReasonID(long value) {
        this.fReasonID = value;
    }

    public void setTrafficRegulationsType(RGTrafficRegulationsTypeEnum value) {
        this.fTrafficRegulationsType = value;
    }

    public void setType(RGReasonTypeEnum value) {
        this.fType = value;
    }
}
