/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * A pointer to a pointer that an engine call would set (SWIG pointer_class); without the engine it stays empty.
 */
package com.didi.hawiinav.swig;

public class RGToastInfo_t_pp {
    private RGToastInfo_t value;

    public RGToastInfo_t value() {
        return value;
    }

    public void assign(RGToastInfo_t value) {
        this.value = value;
    }

    public RGToastInfo_t_pp cast() {
        return this;
    }
}
