/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGDICamera_tArray {
    private final RGDICamera_t[] items;

    public RGDICamera_tArray(int nelements) {
        items = new RGDICamera_t[nelements];
    }

    public RGDICamera_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGDICamera_t value) {
        items[index] = value;
    }

    public RGDICamera_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGDICamera_tArray frompointer(RGDICamera_t first) {
        RGDICamera_tArray array = new RGDICamera_tArray(1);
        array.items[0] = first;
        return array;
    }
}
