/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct GpsHealth_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class GpsHealth_t {
    private long fAll_gps;
    private long fAngle_gps;
    private long fAv_gps;
    private long fBack_gps;
    private long fNo_gps;

    public long getAll_gps() {
        return fAll_gps;
    }

    public long getAngle_gps() {
        return fAngle_gps;
    }

    public long getAv_gps() {
        return fAv_gps;
    }

    public long getBack_gps() {
        return fBack_gps;
    }

    public long getNo_gps() {
        return fNo_gps;
    }

    public void setAll_gps(long value) {
        this.fAll_gps = value;
    }

    public void setAngle_gps(long value) {
        this.fAngle_gps = value;
    }

    public void setAv_gps(long value) {
        this.fAv_gps = value;
    }

    public void setBack_gps(long value) {
        this.fBack_gps = value;
    }

    public void setNo_gps(long value) {
        this.fNo_gps = value;
    }
}
