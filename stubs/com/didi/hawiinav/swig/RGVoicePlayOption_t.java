/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGVoicePlayOption_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGVoicePlayOption_t {
    private RGVoiceDistanceKindEnum fDistanceKind;
    private int fEventIdRaw;
    private RGVoicePlayTypeEnum fPlayTypeEnum;
    private RGStarVoiceInfo_t fStarVoiceInfo;
    private int fVoiceTargetSubKind;

    public RGVoiceDistanceKindEnum getDistanceKind() {
        return fDistanceKind;
    }

    public int getEventIdRaw() {
        return fEventIdRaw;
    }

    public RGVoicePlayTypeEnum getPlayTypeEnum() {
        return fPlayTypeEnum;
    }

    public RGStarVoiceInfo_t getStarVoiceInfo() {
        return fStarVoiceInfo;
    }

    public int getVoiceTargetSubKind() {
        return fVoiceTargetSubKind;
    }

    public void setDistanceKind(RGVoiceDistanceKindEnum value) {
        this.fDistanceKind = value;
    }

    public void setEventIdRaw(int value) {
        this.fEventIdRaw = value;
    }

    public void setPlayTypeEnum(RGVoicePlayTypeEnum value) {
        this.fPlayTypeEnum = value;
    }

    public void setStarVoiceInfo(RGStarVoiceInfo_t value) {
        this.fStarVoiceInfo = value;
    }

    public void setVoiceTargetSubKind(int value) {
        this.fVoiceTargetSubKind = value;
    }
}
