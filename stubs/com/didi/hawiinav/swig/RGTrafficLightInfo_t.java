/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGTrafficLightInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGTrafficLightInfo_t {
    private java.math.BigInteger fInlink;
    private java.math.BigInteger fOutlink;
    private RGTrafficLightsPhase_t fPhaseInfoArray;
    private int fPhaseInfoCnt;
    private RGTrafficLightTypeEnum fType;
    private int[] fVersion;

    public java.math.BigInteger getInlink() {
        return fInlink;
    }

    public java.math.BigInteger getOutlink() {
        return fOutlink;
    }

    public RGTrafficLightsPhase_t getPhaseInfoArray() {
        return fPhaseInfoArray;
    }

    public int getPhaseInfoCnt() {
        return fPhaseInfoCnt;
    }

    public RGTrafficLightTypeEnum getType() {
        return fType;
    }

    public int[] getVersion() {
        return fVersion;
    }

    public void setInlink(java.math.BigInteger value) {
        this.fInlink = value;
    }

    public void setOutlink(java.math.BigInteger value) {
        this.fOutlink = value;
    }

    public void setPhaseInfoArray(RGTrafficLightsPhase_t value) {
        this.fPhaseInfoArray = value;
    }

    public void setPhaseInfoCnt(int value) {
        this.fPhaseInfoCnt = value;
    }

    public void setType(RGTrafficLightTypeEnum value) {
        this.fType = value;
    }

    public void setVersion(int[] value) {
        this.fVersion = value;
    }
}
