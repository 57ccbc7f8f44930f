/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIHighWayFacilityInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIHighWayFacilityInfo_t {
    private int fFacilityCnt;
    private RGDIHighWayFacilities_t fInfoDIHighWayFacilities;

    public int getFacilityCnt() {
        return fFacilityCnt;
    }

    public RGDIHighWayFacilities_t getInfoDIHighWayFacilities() {
        return fInfoDIHighWayFacilities;
    }

    public void setFacilityCnt(int value) {
        this.fFacilityCnt = value;
    }

    public void setInfoDIHighWayFacilities(RGDIHighWayFacilities_t value) {
        this.fInfoDIHighWayFacilities = value;
    }
}
