/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGTrafficLine_tArray {
    private final RGTrafficLine_t[] items;

    public RGTrafficLine_tArray(int nelements) {
        items = new RGTrafficLine_t[nelements];
    }

    public RGTrafficLine_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGTrafficLine_t value) {
        items[index] = value;
    }

    public RGTrafficLine_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGTrafficLine_tArray frompointer(RGTrafficLine_t first) {
        RGTrafficLine_tArray array = new RGTrafficLine_tArray(1);
        array.items[0] = first;
        return array;
    }
}
