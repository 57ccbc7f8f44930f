/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGAccidentConfig_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGAccidentConfig_t {
    private boolean fShowRadar;
    private int fShowRadarDistance;

    public void setShowRadar(boolean value) {
        this.fShowRadar = value;
    }

    public void setShowRadarDistance(int value) {
        this.fShowRadarDistance = value;
    }
}
