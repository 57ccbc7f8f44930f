/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct LinkBrief_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class LinkBrief_t {
    private SWIGTYPE_p_unsigned_short fRoadName;

    public SWIGTYPE_p_unsigned_short getRoadName() {
        return fRoadName;
    }

    public void setRoadName(SWIGTYPE_p_unsigned_short value) {
        this.fRoadName = value;
    }
}
