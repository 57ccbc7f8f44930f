/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGToastInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGToastInfo_t {
    private RGToastKindEnum_t fKind;
    private int[] fText;

    public RGToastKindEnum_t getKind() {
        return fKind;
    }

    public int[] getText() {
        return fText;
    }

    public void setKind(RGToastKindEnum_t value) {
        this.fKind = value;
    }

    public void setText(int[] value) {
        this.fText = value;
    }
}
