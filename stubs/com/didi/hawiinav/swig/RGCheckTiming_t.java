/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGCheckTiming_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGCheckTiming_t {
    private RGMapRoutePoint_t fBeginPosOfRoute;
    private RGMapRoutePoint_t fEndPosOfRoute;

    public RGMapRoutePoint_t getBeginPosOfRoute() {
        return fBeginPosOfRoute;
    }

    public RGMapRoutePoint_t getEndPosOfRoute() {
        return fEndPosOfRoute;
    }

    public void setBeginPosOfRoute(RGMapRoutePoint_t value) {
        this.fBeginPosOfRoute = value;
    }

    public void setEndPosOfRoute(RGMapRoutePoint_t value) {
        this.fEndPosOfRoute = value;
    }
}
