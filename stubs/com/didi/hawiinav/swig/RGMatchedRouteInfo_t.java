/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGMatchedRouteInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGMatchedRouteInfo_t {
    private java.math.BigInteger fLinkId;
    private java.math.BigInteger fLinkIdRaw;
    private RGGPSPoint_t fMatchPoint;
    private java.math.BigInteger fRouteId;

    public java.math.BigInteger getLinkId() {
        return fLinkId;
    }

    public java.math.BigInteger getLinkIdRaw() {
        return fLinkIdRaw;
    }

    public RGGPSPoint_t getMatchPoint() {
        return fMatchPoint;
    }

    public java.math.BigInteger getRouteId() {
        return fRouteId;
    }

    public void setLinkId(java.math.BigInteger value) {
        this.fLinkId = value;
    }

    public void setLinkIdRaw(java.math.BigInteger value) {
        this.fLinkIdRaw = value;
    }

    public void setMatchPoint(RGGPSPoint_t value) {
        this.fMatchPoint = value;
    }

    public void setRouteId(java.math.BigInteger value) {
        this.fRouteId = value;
    }
}
