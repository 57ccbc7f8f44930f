/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficSectionSegments_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSectionSegments_t {
    private int fCount;
    private long fEventId;
    private int fLeftDistance;
    private int fLeftTime;
    private java.math.BigInteger fMessageId;
    private RGDITrafficSectionSegment_t fSegments;

    public int getCount() {
        return fCount;
    }

    public long getEventId() {
        return fEventId;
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

    public RGDITrafficSectionSegment_t getSegments() {
        return fSegments;
    }

    public void setCount(int value) {
        this.fCount = value;
    }

    public void setEventId(long value) {
        this.fEventId = value;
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

    public void setSegments(RGDITrafficSectionSegment_t value) {
        this.fSegments = value;
    }
}
