/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGMarkerSection_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGMarkerSection_t {
    private RGMapRoutePoint_t fBeginPos;
    private RGMapRoutePoint_t fEndPos;

    public RGMapRoutePoint_t getBeginPos() {
        return fBeginPos;
    }

    public RGMapRoutePoint_t getEndPos() {
        return fEndPos;
    }

    public void setBeginPos(RGMapRoutePoint_t value) {
        this.fBeginPos = value;
    }

    public void setEndPos(RGMapRoutePoint_t value) {
        this.fEndPos = value;
    }
}
