/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGPassingPoint_tArray {
    private final RGPassingPoint_t[] items;

    public RGPassingPoint_tArray(int nelements) {
        items = new RGPassingPoint_t[nelements];
    }

    public RGPassingPoint_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGPassingPoint_t value) {
        items[index] = value;
    }

    public RGPassingPoint_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGPassingPoint_tArray frompointer(RGPassingPoint_t first) {
        RGPassingPoint_tArray array = new RGPassingPoint_tArray(1);
        array.items[0] = first;
        return array;
    }
}
