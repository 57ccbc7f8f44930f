/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * A pointer to a pointer that an engine call would set (SWIG pointer_class); without the engine it stays empty.
 */
package com.didi.hawiinav.swig;

public class TunnelGeoInfo_t_pp {
    private TunnelGeoInfo_t value;

    public TunnelGeoInfo_t value() {
        return value;
    }

    public void assign(TunnelGeoInfo_t value) {
        this.value = value;
    }

    public TunnelGeoInfo_t_pp cast() {
        return this;
    }
}
