/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGSlopeInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGSlopeInfo_t {
    private boolean fBSlopeRange;

    public boolean getBSlopeRange() {
        return fBSlopeRange;
    }

    public void setBSlopeRange(boolean value) {
        this.fBSlopeRange = value;
    }
}
