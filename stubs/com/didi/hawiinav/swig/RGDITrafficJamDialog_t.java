/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficJamDialog_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficJamDialog_t {
    private int fAction;
    private long fEventId;
    private RGDITrafficImage_t fInfo;
    private java.math.BigInteger fMessageId;

    public int getAction() {
        return fAction;
    }

    public long getEventId() {
        return fEventId;
    }

    public RGDITrafficImage_t getInfo() {
        return fInfo;
    }

    public java.math.BigInteger getMessageId() {
        return fMessageId;
    }

    public void setAction(int value) {
        this.fAction = value;
    }

    public void setEventId(long value) {
        this.fEventId = value;
    }

    public void setInfo(RGDITrafficImage_t value) {
        this.fInfo = value;
    }

    public void setMessageId(java.math.BigInteger value) {
        this.fMessageId = value;
    }
}
