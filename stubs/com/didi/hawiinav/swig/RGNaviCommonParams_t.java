/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGNaviCommonParams_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGNaviCommonParams_t {
    private String fTrip_id;

    public void setTrip_id(String value) {
        this.fTrip_id = value;
    }
}
