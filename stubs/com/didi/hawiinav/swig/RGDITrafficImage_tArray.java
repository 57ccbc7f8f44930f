/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficImage_tArray {
    private final RGDITrafficImage_t[] items;

    public RGDITrafficImage_tArray(int nelements) {
        items = new RGDITrafficImage_t[nelements];
    }

    public RGDITrafficImage_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGDITrafficImage_t value) {
        items[index] = value;
    }

    public RGDITrafficImage_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGDITrafficImage_tArray frompointer(RGDITrafficImage_t first) {
        RGDITrafficImage_tArray array = new RGDITrafficImage_tArray(1);
        array.items[0] = first;
        return array;
    }
}
