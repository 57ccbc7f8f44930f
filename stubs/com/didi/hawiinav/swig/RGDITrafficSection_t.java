/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficSection_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSection_t {
    private RGTrafficIconPoint_t fAccidentInfo;
    private TrafficJamTypeEnum fCurrentJamType;
    private long fEventId;
    private RGMapRoutePoint_t fFlexibleEndPos;
    private RGDITrafficImage_t fJamImageInfo;
    private int fLeftDistance;
    private int fLeftTime;
    private java.math.BigInteger fMessageId;
    private RGMapRoutePoint_t fStartPos;

    public RGTrafficIconPoint_t getAccidentInfo() {
        return fAccidentInfo;
    }

    public TrafficJamTypeEnum getCurrentJamType() {
        return fCurrentJamType;
    }

    public long getEventId() {
        return fEventId;
    }

    public RGMapRoutePoint_t getFlexibleEndPos() {
        return fFlexibleEndPos;
    }

    public RGDITrafficImage_t getJamImageInfo() {
        return fJamImageInfo;
    }

    public int getLeftDistance() {
        return fLeftDistance;
    }

    public int getLeftTime() {
        return fLeftTime;
    }

    public java.math.BigInteger getMessageId() {
        return fMessageId;
    }

    public RGMapRoutePoint_t getStartPos() {
        return fStartPos;
    }

    public void setAccidentInfo(RGTrafficIconPoint_t value) {
        this.fAccidentInfo = value;
    }

    public void setCurrentJamType(TrafficJamTypeEnum value) {
        this.fCurrentJamType = value;
    }

    public void setEventId(long value) {
        this.fEventId = value;
    }

    public void setFlexibleEndPos(RGMapRoutePoint_t value) {
        this.fFlexibleEndPos = value;
    }

    public void setJamImageInfo(RGDITrafficImage_t value) {
        this.fJamImageInfo = value;
    }

    public void setLeftDistance(int value) {
        this.fLeftDistance = value;
    }

    public void setLeftTime(int value) {
        this.fLeftTime = value;
    }

    public void setMessageId(java.math.BigInteger value) {
        this.fMessageId = value;
    }

    public void setStartPos(RGMapRoutePoint_t value) {
        this.fStartPos = value;
    }
}
