/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGPbData_tArray {
    private final RGPbData_t[] items;

    public RGPbData_tArray(int nelements) {
        items = new RGPbData_t[nelements];
    }

    public RGPbData_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGPbData_t value) {
        items[index] = value;
    }

    public RGPbData_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGPbData_tArray frompointer(RGPbData_t first) {
        RGPbData_tArray array = new RGPbData_tArray(1);
        array.items[0] = first;
        return array;
    }
}
