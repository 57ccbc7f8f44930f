/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGLostVoice_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGLostVoice_t {
    private RGCheckTiming_t fCheckTiming;
    private RGVoiceDistanceKindEnum fDistanceKind;
    private int fIndex;
    private RGVoiceMissReasonEnum fMissReason;
    private int fPriority;
    private int fSubKind;
    private RGVoiceTargetKindEnum fTargeKind;
    private SWIGTYPE_p_unsigned_short fTtsContent;

    public RGCheckTiming_t getCheckTiming() {
        return fCheckTiming;
    }

    public RGVoiceDistanceKindEnum getDistanceKind() {
        return fDistanceKind;
    }

    public int getIndex() {
        return fIndex;
    }

    public RGVoiceMissReasonEnum getMissReason() {
        return fMissReason;
    }

    public int getPriority() {
        return fPriority;
    }

    public int getSubKind() {
        return fSubKind;
    }

    public RGVoiceTargetKindEnum getTargeKind() {
        return fTargeKind;
    }

    public SWIGTYPE_p_unsigned_short getTtsContent() {
        return fTtsContent;
    }

    public void setCheckTiming(RGCheckTiming_t value) {
        this.fCheckTiming = value;
    }

    public void setDistanceKind(RGVoiceDistanceKindEnum value) {
        this.fDistanceKind = value;
    }

    public void setIndex(int value) {
        this.fIndex = value;
    }

    public void setMissReason(RGVoiceMissReasonEnum value) {
        this.fMissReason = value;
    }

    public void setPriority(int value) {
        this.fPriority = value;
    }

    public void setSubKind(int value) {
        this.fSubKind = value;
    }

    public void setTargeKind(RGVoiceTargetKindEnum value) {
        this.fTargeKind = value;
    }

    public void setTtsContent(SWIGTYPE_p_unsigned_short value) {
        this.fTtsContent = value;
    }
}
