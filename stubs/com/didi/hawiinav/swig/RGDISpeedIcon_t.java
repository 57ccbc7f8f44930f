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

    public void setAverSpeedIconKind(RGSpeedIconKindEnum value) {
        this.fAverSpeedIconKind = value;
    }

    public void setAverSpeedStatusChanged(boolean value) {
        this.fAverSpeedStatusChanged = value;
    }

    public void setAverageSpeed(int value) {
        this.fAverageSpeed = value;
    }

    public void setGpsSpeed(int value) {
        this.fGpsSpeed = value;
    }

    public void setRemanentDistance(float value) {
        this.fRemanentDistance = value;
    }

    public void setSpeedIconKind(RGSpeedIconKindEnum value) {
        this.fSpeedIconKind = value;
    }

    public void setStatusChanged(boolean value) {
        this.fStatusChanged = value;
    }
}
