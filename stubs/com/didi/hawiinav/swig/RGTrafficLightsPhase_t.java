/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGTrafficLightsPhase_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGTrafficLightsPhase_t {
    private int fCycle;
    private int fGreenTime;
    private int fInfluenceLength;
    private int fOffset;
    private int fRedTime;
    private int fTimeEnd;
    private int fTimeStart;
    private int fYellowTime;

    public int getCycle() {
        return fCycle;
    }

    public int getGreenTime() {
        return fGreenTime;
    }

    public int getInfluenceLength() {
        return fInfluenceLength;
    }

    public int getOffset() {
        return fOffset;
    }

    public int getRedTime() {
        return fRedTime;
    }

    public int getTimeEnd() {
        return fTimeEnd;
    }

    public int getTimeStart() {
        return fTimeStart;
    }

    public int getYellowTime() {
        return fYellowTime;
    }

    public void setCycle(int value) {
        this.fCycle = value;
    }

    public void setGreenTime(int value) {
        this.fGreenTime = value;
    }

    public void setInfluenceLength(int value) {
        this.fInfluenceLength = value;
    }

    public void setOffset(int value) {
        this.fOffset = value;
    }

    public void setRedTime(int value) {
        this.fRedTime = value;
    }

    public void setTimeEnd(int value) {
        this.fTimeEnd = value;
    }

    public void setTimeStart(int value) {
        this.fTimeStart = value;
    }

    public void setYellowTime(int value) {
        this.fYellowTime = value;
    }
}
