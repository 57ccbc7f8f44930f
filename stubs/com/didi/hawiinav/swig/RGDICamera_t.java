/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDICamera_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDICamera_t {
    private int fDistance;
    private int fId;
    private RGCameraKindEnum fKind;
    private int fLimitSpeedValue;
    private int fPriority;
    private RGMapRoutePoint_t fTargetPos;

    public int getDistance() {
        return fDistance;
    }

    public int getId() {
        return fId;
    }

    public RGCameraKindEnum getKind() {
        return fKind;
    }

    public int getLimitSpeedValue() {
        return fLimitSpeedValue;
    }

    public int getPriority() {
        return fPriority;
    }

    public RGMapRoutePoint_t getTargetPos() {
        return fTargetPos;
    }

    public void setDistance(int value) {
        this.fDistance = value;
    }

    public void setId(int value) {
        this.fId = value;
    }

    public void setKind(RGCameraKindEnum value) {
        this.fKind = value;
    }

    public void setLimitSpeedValue(int value) {
        this.fLimitSpeedValue = value;
    }

    public void setPriority(int value) {
        this.fPriority = value;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        this.fTargetPos = value;
    }
}
