/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGRouteTag_tArray {
    private final RGRouteTag_t[] items;

    public RGRouteTag_tArray(int nelements) {
        items = new RGRouteTag_t[nelements];
    }

    public RGRouteTag_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGRouteTag_t value) {
        items[index] = value;
    }

    public RGRouteTag_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGRouteTag_tArray frompointer(RGRouteTag_t first) {
        RGRouteTag_tArray array = new RGRouteTag_tArray(1);
        array.items[0] = first;
        return array;
    }
}
