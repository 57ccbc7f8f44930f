/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGBIVecEnlargeMap_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGBIVecEnlargeMap_t {
    private java.math.BigInteger fConfusingInterLinkIds;
    private int fConfusingInterLinkIdsCnt;
    private boolean fHasNew;
    private java.math.BigInteger fInLinkIds;
    private int fInLinkIdsCnt;
    private boolean fIsUnload;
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

    public boolean getIsUnload() {
        return fIsUnload;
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
}
