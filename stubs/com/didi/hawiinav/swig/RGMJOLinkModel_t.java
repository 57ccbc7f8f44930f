/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGMJOLinkModel_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGMJOLinkModel_t {
    private int fDirection;
    private double fLinkDistance;
    private java.math.BigInteger fLinkId;
    private java.math.BigInteger fOriginalinkId;

    public int getDirection() {
        return fDirection;
    }

    public double getLinkDistance() {
        return fLinkDistance;
    }

    public java.math.BigInteger getLinkId() {
        return fLinkId;
    }

    public java.math.BigInteger getOriginalinkId() {
        return fOriginalinkId;
    }

    public void setDirection(int value) {
        this.fDirection = value;
    }

    public void setLinkDistance(double value) {
        this.fLinkDistance = value;
    }

    public void setLinkId(java.math.BigInteger value) {
        this.fLinkId = value;
    }

    public void setOriginalinkId(java.math.BigInteger value) {
        this.fOriginalinkId = value;
    }
}
