/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDILane_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDILane_t {
    private String fArrow;
    private int fEmptyCount;
    private int fEventId;
    private String fFlag;
    private java.math.BigInteger fLinkId;
    private String fProperty;
    private String fRecflag;
    private RGDIFlashStateEnum fRecommendState;
    private RGMapRoutePoint_t fTargetPos;

    public String getArrow() {
        return fArrow;
    }

    public int getEmptyCount() {
        return fEmptyCount;
    }

    public int getEventId() {
        return fEventId;
    }

    public String getFlag() {
        return fFlag;
    }

    public java.math.BigInteger getLinkId() {
        return fLinkId;
    }

    public String getProperty() {
        return fProperty;
    }

    public String getRecflag() {
        return fRecflag;
    }

    public RGDIFlashStateEnum getRecommendState() {
        return fRecommendState;
    }

    public RGMapRoutePoint_t getTargetPos() {
        return fTargetPos;
    }

    public void setArrow(String value) {
        this.fArrow = value;
    }

    public void setEmptyCount(int value) {
        this.fEmptyCount = value;
    }

    public void setEventId(int value) {
        this.fEventId = value;
    }

    public void setFlag(String value) {
        this.fFlag = value;
    }

    public void setLinkId(java.math.BigInteger value) {
        this.fLinkId = value;
    }

    public void setProperty(String value) {
        this.fProperty = value;
    }

    public void setRecflag(String value) {
        this.fRecflag = value;
    }

    public void setRecommendState(RGDIFlashStateEnum value) {
        this.fRecommendState = value;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        this.fTargetPos = value;
    }
}
