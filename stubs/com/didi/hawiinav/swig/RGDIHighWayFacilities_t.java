/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIHighWayFacilities_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIHighWayFacilities_t {
    private float fDistVehicleToTarget;
    private RGHighWayFacilitiesKindEnum fFacKind;
    private int[] fName;
    private RGHighWayFacilitiesSubKindEnum fSubKinds;
    private int fSubKindsCnt;

    public float getDistVehicleToTarget() {
        return fDistVehicleToTarget;
    }

    public RGHighWayFacilitiesKindEnum getFacKind() {
        return fFacKind;
    }

    public int[] getName() {
        return fName;
    }

    public RGHighWayFacilitiesSubKindEnum getSubKinds() {
        return fSubKinds;
    }

    public int getSubKindsCnt() {
        return fSubKindsCnt;
    }

    public void setDistVehicleToTarget(float value) {
        this.fDistVehicleToTarget = value;
    }

    public void setFacKind(RGHighWayFacilitiesKindEnum value) {
        this.fFacKind = value;
    }

    public void setName(int[] value) {
        this.fName = value;
    }

    public void setSubKinds(RGHighWayFacilitiesSubKindEnum value) {
        this.fSubKinds = value;
    }

    public void setSubKindsCnt(int value) {
        this.fSubKindsCnt = value;
    }
}
