/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGPickupGuidePicInfo as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGPickupGuidePicInfo {
    private int fPicUrlCnt;
    private String fPicUrls;
    private String fThumbPicUrl;

    public int getPicUrlCnt() {
        return fPicUrlCnt;
    }

    public String getPicUrls() {
        return fPicUrls;
    }

    public String getThumbPicUrl() {
        return fThumbPicUrl;
    }

    public void setPicUrlCnt(int value) {
        this.fPicUrlCnt = value;
    }

    public void setPicUrls(String value) {
        this.fPicUrls = value;
    }

    public void setThumbPicUrl(String value) {
        this.fThumbPicUrl = value;
    }
}
