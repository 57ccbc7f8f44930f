/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGBIArrvie_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGBIArrvie_t {
    private SWIGTYPE_p_unsigned_short fArriveDestTtsConten;
    private int fDestNo;
    private RGGeoPoint_t fDestPoint;
    private boolean fIsTerminal;
    private RGGeoPoint_t fMatchedPoint;
    private SWIGTYPE_p_unsigned_short fOnTimeArriveTtsContent;
    private RGGeoPoint_t fOriginalPoint;
    private RGStarVoiceInfo_t fStarVoiceInfo;

    public SWIGTYPE_p_unsigned_short getArriveDestTtsConten() {
        return fArriveDestTtsConten;
    }

    public int getDestNo() {
        return fDestNo;
    }

    public RGGeoPoint_t getDestPoint() {
        return fDestPoint;
    }

    public boolean getIsTerminal() {
        return fIsTerminal;
    }

    public RGGeoPoint_t getMatchedPoint() {
        return fMatchedPoint;
    }

    public SWIGTYPE_p_unsigned_short getOnTimeArriveTtsContent() {
        return fOnTimeArriveTtsContent;
    }

    public RGGeoPoint_t getOriginalPoint() {
        return fOriginalPoint;
    }

    public RGStarVoiceInfo_t getStarVoiceInfo() {
        return fStarVoiceInfo;
    }

    public void setArriveDestTtsConten(SWIGTYPE_p_unsigned_short value) {
        this.fArriveDestTtsConten = value;
    }

    public void setDestNo(int value) {
        this.fDestNo = value;
    }

    public void setDestPoint(RGGeoPoint_t value) {
        this.fDestPoint = value;
    }

    public void setIsTerminal(boolean value) {
        this.fIsTerminal = value;
    }

    public void setMatchedPoint(RGGeoPoint_t value) {
        this.fMatchedPoint = value;
    }

    public void setOnTimeArriveTtsContent(SWIGTYPE_p_unsigned_short value) {
        this.fOnTimeArriveTtsContent = value;
    }

    public void setOriginalPoint(RGGeoPoint_t value) {
        this.fOriginalPoint = value;
    }

    public void setStarVoiceInfo(RGStarVoiceInfo_t value) {
        this.fStarVoiceInfo = value;
    }
}
