/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGStarVoiceInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGStarVoiceInfo_t {
    private SWIGTYPE_p_unsigned_char fPVoiceData;
    private int fVoiceDataLen;
    private long fVoiceDataOff;
    private RGVoiceModifyModeEnum fVoiceModifyMode;

    public SWIGTYPE_p_unsigned_char getPVoiceData() {
        return fPVoiceData;
    }

    public int getVoiceDataLen() {
        return fVoiceDataLen;
    }

    public long getVoiceDataOff() {
        return fVoiceDataOff;
    }

    public RGVoiceModifyModeEnum getVoiceModifyMode() {
        return fVoiceModifyMode;
    }

    public void setPVoiceData(SWIGTYPE_p_unsigned_char value) {
        this.fPVoiceData = value;
    }

    public void setVoiceDataLen(int value) {
        this.fVoiceDataLen = value;
    }

    public void setVoiceDataOff(long value) {
        this.fVoiceDataOff = value;
    }

    public void setVoiceModifyMode(RGVoiceModifyModeEnum value) {
        this.fVoiceModifyMode = value;
    }
}
