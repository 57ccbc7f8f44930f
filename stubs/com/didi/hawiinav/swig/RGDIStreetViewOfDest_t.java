/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIStreetViewOfDest_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIStreetViewOfDest_t {
    private boolean fActivate;
    private int[] fImgUrl;

    public boolean getActivate() {
        return fActivate;
    }

    public int[] getImgUrl() {
        return fImgUrl;
    }

    public void setActivate(boolean value) {
        this.fActivate = value;
    }

    public void setImgUrl(int[] value) {
        this.fImgUrl = value;
    }
}
