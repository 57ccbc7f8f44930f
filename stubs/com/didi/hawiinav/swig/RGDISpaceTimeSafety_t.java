/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDISpaceTimeSafety_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDISpaceTimeSafety_t {
    private int fEventId;
    private int fLimitSpeed;
    private int fSightCategory;
    private int fStyle;
    private RGMapRoutePoint_t fTargetPos;

    public int getEventId() {
        return fEventId;
    }

    public int getLimitSpeed() {
        return fLimitSpeed;
    }

    public int getSightCategory() {
        return fSightCategory;
    }

    public int getStyle() {
        return fStyle;
    }

    public RGMapRoutePoint_t getTargetPos() {
        return fTargetPos;
    }

    public void setEventId(int value) {
        this.fEventId = value;
    }

    public void setLimitSpeed(int value) {
        this.fLimitSpeed = value;
    }

    public void setSightCategory(int value) {
        this.fSightCategory = value;
    }

    public void setStyle(int value) {
        this.fStyle = value;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        this.fTargetPos = value;
    }
}
