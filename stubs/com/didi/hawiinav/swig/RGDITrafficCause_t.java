/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDITrafficCause_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficCause_t {
    private int[] fJsonStr;
    private java.math.BigInteger fMessageId;

    public int[] getJsonStr() {
        return fJsonStr;
    }

    public java.math.BigInteger getMessageId() {
        return fMessageId;
    }

    public void setJsonStr(int[] value) {
        this.fJsonStr = value;
    }

    public void setMessageId(java.math.BigInteger value) {
        this.fMessageId = value;
    }
}
