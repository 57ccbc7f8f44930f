/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGVBIButtonInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGVBIButtonInfo_t {
    private int[] fButtonPicUrl;
    private int[] fButtonTitle;
    private long fButtonType;
    private long fButtonValue;

    public int[] getButtonPicUrl() {
        return fButtonPicUrl;
    }

    public int[] getButtonTitle() {
        return fButtonTitle;
    }

    public long getButtonType() {
        return fButtonType;
    }

    public long getButtonValue() {
        return fButtonValue;
    }

    public void setButtonPicUrl(int[] value) {
        this.fButtonPicUrl = value;
    }

    public void setButtonTitle(int[] value) {
        this.fButtonTitle = value;
    }

    public void setButtonType(long value) {
        this.fButtonType = value;
    }

    public void setButtonValue(long value) {
        this.fButtonValue = value;
    }
}
