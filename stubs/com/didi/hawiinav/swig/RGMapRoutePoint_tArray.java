/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGMapRoutePoint_tArray {
    private final RGMapRoutePoint_t[] items;

    public RGMapRoutePoint_tArray(int nelements) {
        items = new RGMapRoutePoint_t[nelements];
    }

    public RGMapRoutePoint_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGMapRoutePoint_t value) {
        items[index] = value;
    }

    public RGMapRoutePoint_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGMapRoutePoint_tArray frompointer(RGMapRoutePoint_t first) {
        RGMapRoutePoint_tArray array = new RGMapRoutePoint_tArray(1);
        array.items[0] = first;
        return array;
    }
}
