/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGLostVoiceInfoToSever_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGLostVoiceInfoToSever_t {
    private java.math.BigInteger fRoute_id;
    private int fVoiceNums;
    private RGLostVoice_t fVoices;

    public java.math.BigInteger getRoute_id() {
        return fRoute_id;
    }

    public int getVoiceNums() {
        return fVoiceNums;
    }

    public RGLostVoice_t getVoices() {
        return fVoices;
    }

    public void setRoute_id(java.math.BigInteger value) {
        this.fRoute_id = value;
    }

    public void setVoiceNums(int value) {
        this.fVoiceNums = value;
    }

    public void setVoices(RGLostVoice_t value) {
        this.fVoices = value;
    }
}
