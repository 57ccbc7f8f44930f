/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficSectionSegment_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSectionSegment_t {
    private RGTrafficIconPoint_t fAccidentInfo;
    private TrafficJamTypeEnum fCurrentJamType;
    private float fEndOffsetRate;
    private RGMapRoutePoint_t fEndPos;
    private RGDITrafficImage_t fJamImageInfo;
    private float fStartOffsetRate;
    private RGMapRoutePoint_t fStartPos;

    public RGTrafficIconPoint_t getAccidentInfo() {
        return fAccidentInfo;
    }

    public TrafficJamTypeEnum getCurrentJamType() {
        return fCurrentJamType;
    }

    public float getEndOffsetRate() {
        return fEndOffsetRate;
    }

    public RGMapRoutePoint_t getEndPos() {
        return fEndPos;
    }

    public RGDITrafficImage_t getJamImageInfo() {
        return fJamImageInfo;
    }

    public float getStartOffsetRate() {
        return fStartOffsetRate;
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

    public void setEndOffsetRate(float value) {
        this.fEndOffsetRate = value;
    }

    public void setEndPos(RGMapRoutePoint_t value) {
        this.fEndPos = value;
    }

    public void setJamImageInfo(RGDITrafficImage_t value) {
        this.fJamImageInfo = value;
    }

    public void setStartOffsetRate(float value) {
        this.fStartOffsetRate = value;
    }

    public void setStartPos(RGMapRoutePoint_t value) {
        this.fStartPos = value;
    }
}
