/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * A pointer to a pointer that an engine call would set (SWIG pointer_class); without the engine it stays empty.
 */
package com.didi.hawiinav.swig;

public class RGGeoPoint_t_pp {
    private RGGeoPoint_t value;

    public RGGeoPoint_t value() {
        return value;
    }

    public void assign(RGGeoPoint_t value) {
        this.value = value;
    }

    public RGGeoPoint_t_pp cast() {
        return this;
    }
}
