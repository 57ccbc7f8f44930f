/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficAccidentDialog_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficAccidentDialog_t {
    private RGTrafficIconPoint_t fAccidentInfo;

    public RGTrafficIconPoint_t getAccidentInfo() {
        return fAccidentInfo;
    }

    public void setAccidentInfo(RGTrafficIconPoint_t value) {
        this.fAccidentInfo = value;
    }
}
