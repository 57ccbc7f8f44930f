/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIIllegalPark_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIIllegalPark_t {
    private float fEndOffsetRate;
    private RGMapRoutePoint_t fEndPos;
    private int fEventId;
    private RGDIFlashStateEnum fFlashState;
    private boolean fForceUpdate;
    private RGMapRoutePoint_t fIconPoint;
    private java.math.BigInteger fLinkId;
    private java.math.BigInteger fRouteId;
    private float fStartOffsetRate;
    private RGMapRoutePoint_t fStartPos;

    public float getEndOffsetRate() {
        return fEndOffsetRate;
    }

    public RGMapRoutePoint_t getEndPos() {
        return fEndPos;
    }

    public int getEventId() {
        return fEventId;
    }

    public RGDIFlashStateEnum getFlashState() {
        return fFlashState;
    }

    public boolean getForceUpdate() {
        return fForceUpdate;
    }

    public RGMapRoutePoint_t getIconPoint() {
        return fIconPoint;
    }

    public java.math.BigInteger getLinkId() {
        return fLinkId;
    }

    public java.math.BigInteger getRouteId() {
        return fRouteId;
    }

    public float getStartOffsetRate() {
        return fStartOffsetRate;
    }

    public RGMapRoutePoint_t getStartPos() {
        return fStartPos;
    }

    public void setEndOffsetRate(float value) {
        this.fEndOffsetRate = value;
    }

    public void setEndPos(RGMapRoutePoint_t value) {
        this.fEndPos = value;
    }

    public void setEventId(int value) {
        this.fEventId = value;
    }

    public void setFlashState(RGDIFlashStateEnum value) {
        this.fFlashState = value;
    }

    public void setForceUpdate(boolean value) {
        this.fForceUpdate = value;
    }

    public void setIconPoint(RGMapRoutePoint_t value) {
        this.fIconPoint = value;
    }

    public void setLinkId(java.math.BigInteger value) {
        this.fLinkId = value;
    }

    public void setRouteId(java.math.BigInteger value) {
        this.fRouteId = value;
    }

    public void setStartOffsetRate(float value) {
        this.fStartOffsetRate = value;
    }

    public void setStartPos(RGMapRoutePoint_t value) {
        this.fStartPos = value;
    }
}
