/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIQRPay_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIQRPay_t {
    private java.math.BigInteger fLinkId;

    public java.math.BigInteger getLinkId() {
        return fLinkId;
    }

    public void setLinkId(java.math.BigInteger value) {
        this.fLinkId = value;
    }
}
