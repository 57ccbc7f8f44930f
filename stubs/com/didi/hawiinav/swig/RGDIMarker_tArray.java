/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGDIMarker_tArray {
    private final RGDIMarker_t[] items;

    public RGDIMarker_tArray(int nelements) {
        items = new RGDIMarker_t[nelements];
    }

    public RGDIMarker_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGDIMarker_t value) {
        items[index] = value;
    }

    public RGDIMarker_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGDIMarker_tArray frompointer(RGDIMarker_t first) {
        RGDIMarker_tArray array = new RGDIMarker_tArray(1);
        array.items[0] = first;
        return array;
    }
}
