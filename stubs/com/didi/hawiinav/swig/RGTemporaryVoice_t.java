/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGTemporaryVoice_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGTemporaryVoice_t {
    private int fDuration;
    private String fTtsContent;
    private RGTemporaryVoiceTypeEnum fType;

    public void setDuration(int value) {
        this.fDuration = value;
    }

    public void setTtsContent(String value) {
        this.fTtsContent = value;
    }

    public void setType(RGTemporaryVoiceTypeEnum value) {
        this.fType = value;
    }
}
