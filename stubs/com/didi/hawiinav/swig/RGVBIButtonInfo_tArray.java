/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGVBIButtonInfo_tArray {
    private final RGVBIButtonInfo_t[] items;

    public RGVBIButtonInfo_tArray(int nelements) {
        items = new RGVBIButtonInfo_t[nelements];
    }

    public RGVBIButtonInfo_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGVBIButtonInfo_t value) {
        items[index] = value;
    }

    public RGVBIButtonInfo_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGVBIButtonInfo_tArray frompointer(RGVBIButtonInfo_t first) {
        RGVBIButtonInfo_tArray array = new RGVBIButtonInfo_tArray(1);
        array.items[0] = first;
        return array;
    }
}
