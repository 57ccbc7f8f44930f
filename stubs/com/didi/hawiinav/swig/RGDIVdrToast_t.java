/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIVdrToast_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIVdrToast_t {
    private int[] fText;

    public int[] getText() {
        return fText;
    }

    public void setText(int[] value) {
        this.fText = value;
    }
}
