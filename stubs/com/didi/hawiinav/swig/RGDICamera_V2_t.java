/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDICamera_V2_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDICamera_V2_t {
    private int fCameraCount;
    private RGDICamera_t fCamerasArray;
    private int fGroupId;
    private int fStyle;

    public int getCameraCount() {
        return fCameraCount;
    }

    public RGDICamera_t getCamerasArray() {
        return fCamerasArray;
    }

    public int getGroupId() {
        return fGroupId;
    }

    public int getStyle() {
        return fStyle;
    }

    public void setCameraCount(int value) {
        this.fCameraCount = value;
    }

    public void setCamerasArray(RGDICamera_t value) {
        this.fCamerasArray = value;
    }

    public void setGroupId(int value) {
        this.fGroupId = value;
    }

    public void setStyle(int value) {
        this.fStyle = value;
    }
}
