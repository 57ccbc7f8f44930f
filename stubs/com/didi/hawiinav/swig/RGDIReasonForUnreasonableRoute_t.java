/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIReasonForUnreasonableRoute_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIReasonForUnreasonableRoute_t {
    private RGReasonForUnreasonableRoute_t fReason;
    private int[] fReasonName;
    private RGMapRoutePoint_t fTargetPos;

    public RGReasonForUnreasonableRoute_t getReason() {
        return fReason;
    }

    public int[] getReasonName() {
        return fReasonName;
    }

    public RGMapRoutePoint_t getTargetPos() {
        return fTargetPos;
    }

    public void setReason(RGReasonForUnreasonableRoute_t value) {
        this.fReason = value;
    }

    public void setReasonName(int[] value) {
        this.fReasonName = value;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        this.fTargetPos = value;
    }
}
