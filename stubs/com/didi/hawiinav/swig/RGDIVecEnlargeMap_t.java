/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIVecEnlargeMap_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIVecEnlargeMap_t {
    private java.math.BigInteger fConfusingInterLinkIds;
    private int fConfusingInterLinkIdsCnt;
    private boolean fHasNew;
    private java.math.BigInteger fInLinkIds;
    private int fInLinkIdsCnt;
    private boolean fIsStartAnimation;
    private NewVecEnlargeInfo_t fNewVecEnlargeMap;
    private java.math.BigInteger fNextInterInLinkIds;
    private int fNextInterInLinkIdsCnt;
    private java.math.BigInteger fOutLinkIds;
    private int fOutLinkIdsCnt;
    private java.math.BigInteger fPassLinkIds;
    private int fPassLinkIdsCnt;

    public java.math.BigInteger getConfusingInterLinkIds() {
        return fConfusingInterLinkIds;
    }

    public int getConfusingInterLinkIdsCnt() {
        return fConfusingInterLinkIdsCnt;
    }

    public boolean getHasNew() {
        return fHasNew;
    }

    public java.math.BigInteger getInLinkIds() {
        return fInLinkIds;
    }

    public int getInLinkIdsCnt() {
        return fInLinkIdsCnt;
    }

    public boolean getIsStartAnimation() {
        return fIsStartAnimation;
    }

    public NewVecEnlargeInfo_t getNewVecEnlargeMap() {
        return fNewVecEnlargeMap;
    }

    public java.math.BigInteger getNextInterInLinkIds() {
        return fNextInterInLinkIds;
    }

    public int getNextInterInLinkIdsCnt() {
        return fNextInterInLinkIdsCnt;
    }

    public java.math.BigInteger getOutLinkIds() {
        return fOutLinkIds;
    }

    public int getOutLinkIdsCnt() {
        return fOutLinkIdsCnt;
    }

    public java.math.BigInteger getPassLinkIds() {
        return fPassLinkIds;
    }

    public int getPassLinkIdsCnt() {
        return fPassLinkIdsCnt;
    }

    public void setConfusingInterLinkIds(java.math.BigInteger value) {
        this.fConfusingInterLinkIds = value;
    }

    public void setConfusingInterLinkIdsCnt(int value) {
        this.fConfusingInterLinkIdsCnt = value;
    }

    public void setHasNew(boolean value) {
        this.fHasNew = value;
    }

    public void setInLinkIds(java.math.BigInteger value) {
        this.fInLinkIds = value;
    }

    public void setInLinkIdsCnt(int value) {
        this.fInLinkIdsCnt = value;
    }

    public void setIsStartAnimation(boolean value) {
        this.fIsStartAnimation = value;
    }

    public void setNewVecEnlargeMap(NewVecEnlargeInfo_t value) {
        this.fNewVecEnlargeMap = value;
    }

    public void setNextInterInLinkIds(java.math.BigInteger value) {
        this.fNextInterInLinkIds = value;
    }

    public void setNextInterInLinkIdsCnt(int value) {
        this.fNextInterInLinkIdsCnt = value;
    }

    public void setOutLinkIds(java.math.BigInteger value) {
        this.fOutLinkIds = value;
    }

    public void setOutLinkIdsCnt(int value) {
        this.fOutLinkIdsCnt = value;
    }

    public void setPassLinkIds(java.math.BigInteger value) {
        this.fPassLinkIds = value;
    }

    public void setPassLinkIdsCnt(int value) {
        this.fPassLinkIdsCnt = value;
    }
}
