/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGGeoPoint_tArray {
    private final RGGeoPoint_t[] items;

    public RGGeoPoint_tArray(int nelements) {
        items = new RGGeoPoint_t[nelements];
    }

    /** SWIG's wrapping constructor; with no native array behind the address the array is empty. */
    protected RGGeoPoint_tArray(long cPtr, boolean cMemoryOwn) {
        items = new RGGeoPoint_t[0];
    }

    /** The native address SWIG would give; there is no native array here, which SWIG writes as 0. */
    protected static long getCPtr(RGGeoPoint_tArray array) {
        return 0L;
    }

    public RGGeoPoint_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGGeoPoint_t value) {
        items[index] = value;
    }

    public RGGeoPoint_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGGeoPoint_tArray frompointer(RGGeoPoint_t first) {
        RGGeoPoint_tArray array = new RGGeoPoint_tArray(1);
        array.items[0] = first;
        return array;
    }
}
