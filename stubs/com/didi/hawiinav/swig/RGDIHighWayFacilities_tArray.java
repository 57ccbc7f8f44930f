/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGDIHighWayFacilities_tArray {
    private final RGDIHighWayFacilities_t[] items;

    public RGDIHighWayFacilities_tArray(int nelements) {
        items = new RGDIHighWayFacilities_t[nelements];
    }

    public RGDIHighWayFacilities_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGDIHighWayFacilities_t value) {
        items[index] = value;
    }

    public RGDIHighWayFacilities_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGDIHighWayFacilities_tArray frompointer(RGDIHighWayFacilities_t first) {
        RGDIHighWayFacilities_tArray array = new RGDIHighWayFacilities_tArray(1);
        array.items[0] = first;
        return array;
    }
}
