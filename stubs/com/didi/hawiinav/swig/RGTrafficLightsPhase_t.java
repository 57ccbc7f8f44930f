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
}
