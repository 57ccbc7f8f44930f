/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGTrafficEtasInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGTrafficEtasInfo_t {
    private int fRemainTimeCnt;
    private int[] fRemainTimes;
    private java.math.BigInteger fRouteId;

    public void setRemainTimeCnt(int value) {
        this.fRemainTimeCnt = value;
    }

    public void setRemainTimes(int[] value) {
        this.fRemainTimes = value;
    }

    public void setRouteId(java.math.BigInteger value) {
        this.fRouteId = value;
    }
}
