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
}
