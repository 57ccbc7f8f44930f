/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGBIDownloadStreetViewOfBoardingPoint_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGBIDownloadStreetViewOfBoardingPoint_t {
    private int[] fDayImgUrl;
    private int[] fNightImgUrl;

    public int[] getDayImgUrl() {
        return fDayImgUrl;
    }

    public int[] getNightImgUrl() {
        return fNightImgUrl;
    }

    public void setDayImgUrl(int[] value) {
        this.fDayImgUrl = value;
    }

    public void setNightImgUrl(int[] value) {
        this.fNightImgUrl = value;
    }
}
