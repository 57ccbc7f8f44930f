/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficLightCountZero_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficLightCountZero_t {
    private RGMapRoutePoint_t fTargetPos;
    private RGTrafficLightInfo_t fTrafficLightInfo;

    public RGMapRoutePoint_t getTargetPos() {
        return fTargetPos;
    }

    public RGTrafficLightInfo_t getTrafficLightInfo() {
        return fTrafficLightInfo;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        this.fTargetPos = value;
    }

    public void setTrafficLightInfo(RGTrafficLightInfo_t value) {
        this.fTrafficLightInfo = value;
    }
}
