/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGSafeNotifyInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGSafeNotifyInfo_t {
    private float fAiUsedSpeed;
    private int fDistance;
    private RGGeoPoint_LonLat_t fGeoPoint;
    private RGSafeNotifyTypeEnum fInterveneType;
    private int fLimitSpeed;
    private java.math.BigInteger fLinkId;
    private String fMapVersion;
    private RGAISafeStrategyEnum fStrategy;
    private int fTimestamp;
    private String fTtsContent;
    private RGSafeVoiceFlag fVoiceFlag;

    public void setAiUsedSpeed(float value) {
        this.fAiUsedSpeed = value;
    }

    public void setDistance(int value) {
        this.fDistance = value;
    }

    public void setGeoPoint(RGGeoPoint_LonLat_t value) {
        this.fGeoPoint = value;
    }

    public void setInterveneType(RGSafeNotifyTypeEnum value) {
        this.fInterveneType = value;
    }

    public void setLimitSpeed(int value) {
        this.fLimitSpeed = value;
    }

    public void setLinkId(java.math.BigInteger value) {
        this.fLinkId = value;
    }

    public void setMapVersion(String value) {
        this.fMapVersion = value;
    }

    public void setStrategy(RGAISafeStrategyEnum value) {
        this.fStrategy = value;
    }

    public void setTimestamp(int value) {
        this.fTimestamp = value;
    }

    public void setTtsContent(String value) {
        this.fTtsContent = value;
    }

    public void setVoiceFlag(RGSafeVoiceFlag value) {
        this.fVoiceFlag = value;
    }
}
