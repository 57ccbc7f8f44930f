/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGTrafficLine_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGTrafficLine_t {
    private int fColor;
    private RGTrafficStatusEnum fStatus;
    private RGMapRoutePoint_t fTargetBeginPos;
    private RGMapRoutePoint_t fTargetEndPos;

    public int getColor() {
        return fColor;
    }

    public RGTrafficStatusEnum getStatus() {
        return fStatus;
    }

    public RGMapRoutePoint_t getTargetBeginPos() {
        return fTargetBeginPos;
    }

    public RGMapRoutePoint_t getTargetEndPos() {
        return fTargetEndPos;
    }

    public void setColor(int value) {
        this.fColor = value;
    }

    public void setStatus(RGTrafficStatusEnum value) {
        this.fStatus = value;
    }

    public void setTargetBeginPos(RGMapRoutePoint_t value) {
        this.fTargetBeginPos = value;
    }

    public void setTargetEndPos(RGMapRoutePoint_t value) {
        this.fTargetEndPos = value;
    }
}
