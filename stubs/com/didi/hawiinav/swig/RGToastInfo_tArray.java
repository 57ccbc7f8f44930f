/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGToastInfo_tArray {
    private final RGToastInfo_t[] items;

    public RGToastInfo_tArray(int nelements) {
        items = new RGToastInfo_t[nelements];
    }

    public RGToastInfo_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGToastInfo_t value) {
        items[index] = value;
    }

    public RGToastInfo_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGToastInfo_tArray frompointer(RGToastInfo_t first) {
        RGToastInfo_tArray array = new RGToastInfo_tArray(1);
        array.items[0] = first;
        return array;
    }
}
