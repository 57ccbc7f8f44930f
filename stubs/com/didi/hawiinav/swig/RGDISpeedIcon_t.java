/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDISpeedIcon_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDISpeedIcon_t {
    private RGSpeedIconKindEnum fAverSpeedIconKind;
    private boolean fAverSpeedStatusChanged;
    private int fAverageSpeed;
    private int fGpsSpeed;
    private float fRemanentDistance;
    private RGSpeedIconKindEnum fSpeedIconKind;
    private boolean fStatusChanged;

    public RGSpeedIconKindEnum getAverSpeedIconKind() {
        return fAverSpeedIconKind;
    }

    public boolean getAverSpeedStatusChanged() {
        return fAverSpeedStatusChanged;
    }

    public int getAverageSpeed() {
        return fAverageSpeed;
    }

    public int getGpsSpeed() {
        return fGpsSpeed;
    }

    public float getRemanentDistance() {
        return fRemanentDistance;
    }

    public RGSpeedIconKindEnum getSpeedIconKind() {
        return fSpeedIconKind;
    }

    public boolean getStatusChanged() {
        return fStatusChanged;
    }
}
