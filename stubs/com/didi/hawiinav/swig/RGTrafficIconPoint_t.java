/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGTrafficIconPoint_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGTrafficIconPoint_t {
    private int fCoorIdx;
    private java.math.BigInteger fEventId;
    private int[] fImgUrl;
    private int fMSubId;
    private int fMType;
    private int fMinShowLevel;
    private RGGeoPoint_t fPos;
    private int fPriority;
    private double fShapeOffset;
    private int[] fText;
    private int[] fVideoThumbUrl;

    public int getCoorIdx() {
        return fCoorIdx;
    }

    public java.math.BigInteger getEventId() {
        return fEventId;
    }

    public int[] getImgUrl() {
        return fImgUrl;
    }

    public int getMSubId() {
        return fMSubId;
    }

    public int getMType() {
        return fMType;
    }

    public int getMinShowLevel() {
        return fMinShowLevel;
    }

    public RGGeoPoint_t getPos() {
        return fPos;
    }

    public int getPriority() {
        return fPriority;
    }

    public double getShapeOffset() {
        return fShapeOffset;
    }

    public int[] getText() {
        return fText;
    }

    public int[] getVideoThumbUrl() {
        return fVideoThumbUrl;
    }

    public void setCoorIdx(int value) {
        this.fCoorIdx = value;
    }

    public void setEventId(java.math.BigInteger value) {
        this.fEventId = value;
    }

    public void setImgUrl(int[] value) {
        this.fImgUrl = value;
    }

    public void setMSubId(int value) {
        this.fMSubId = value;
    }

    public void setMType(int value) {
        this.fMType = value;
    }

    public void setMinShowLevel(int value) {
        this.fMinShowLevel = value;
    }

    public void setPos(RGGeoPoint_t value) {
        this.fPos = value;
    }

    public void setPriority(int value) {
        this.fPriority = value;
    }

    public void setShapeOffset(double value) {
        this.fShapeOffset = value;
    }

    public void setText(int[] value) {
        this.fText = value;
    }

    public void setVideoThumbUrl(int[] value) {
        this.fVideoThumbUrl = value;
    }
}
