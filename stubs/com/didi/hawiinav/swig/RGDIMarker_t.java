/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIMarker_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIMarker_t {
    private int[] fMsg;
    private RGMapRoutePoint_t fTargetPos;

    public int[] getMsg() {
        return fMsg;
    }

    public RGMapRoutePoint_t getTargetPos() {
        return fTargetPos;
    }

    public void setMsg(int[] value) {
        this.fMsg = value;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        this.fTargetPos = value;
    }
}
