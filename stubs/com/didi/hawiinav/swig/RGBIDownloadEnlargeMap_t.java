/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGBIDownloadEnlargeMap_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGBIDownloadEnlargeMap_t {
    private int[] fArrowPicUrl;
    private int[] fBkPicUrl;

    public int[] getArrowPicUrl() {
        return fArrowPicUrl;
    }

    public int[] getBkPicUrl() {
        return fBkPicUrl;
    }

    public void setArrowPicUrl(int[] value) {
        this.fArrowPicUrl = value;
    }

    public void setBkPicUrl(int[] value) {
        this.fBkPicUrl = value;
    }
}
