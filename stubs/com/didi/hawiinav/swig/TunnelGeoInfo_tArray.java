/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class TunnelGeoInfo_tArray {
    private final TunnelGeoInfo_t[] items;

    public TunnelGeoInfo_tArray(int nelements) {
        items = new TunnelGeoInfo_t[nelements];
    }

    public TunnelGeoInfo_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, TunnelGeoInfo_t value) {
        items[index] = value;
    }

    public TunnelGeoInfo_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static TunnelGeoInfo_tArray frompointer(TunnelGeoInfo_t first) {
        TunnelGeoInfo_tArray array = new TunnelGeoInfo_tArray(1);
        array.items[0] = first;
        return array;
    }
}
