/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIMjo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIMjo_t {
    private long fMjoId;
    private long fMjoVersion;

    public long getMjoId() {
        return fMjoId;
    }

    public long getMjoVersion() {
        return fMjoVersion;
    }

    public void setMjoId(long value) {
        this.fMjoId = value;
    }

    public void setMjoVersion(long value) {
        this.fMjoVersion = value;
    }
}
