/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGTrafficIconPoint_tArray {
    private final RGTrafficIconPoint_t[] items;

    public RGTrafficIconPoint_tArray(int nelements) {
        items = new RGTrafficIconPoint_t[nelements];
    }

    public RGTrafficIconPoint_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGTrafficIconPoint_t value) {
        items[index] = value;
    }

    public RGTrafficIconPoint_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGTrafficIconPoint_tArray frompointer(RGTrafficIconPoint_t first) {
        RGTrafficIconPoint_tArray array = new RGTrafficIconPoint_tArray(1);
        array.items[0] = first;
        return array;
    }
}
