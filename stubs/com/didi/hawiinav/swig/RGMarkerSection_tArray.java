/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGMarkerSection_tArray {
    private final RGMarkerSection_t[] items;

    public RGMarkerSection_tArray(int nelements) {
        items = new RGMarkerSection_t[nelements];
    }

    public RGMarkerSection_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGMarkerSection_t value) {
        items[index] = value;
    }

    public RGMarkerSection_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGMarkerSection_tArray frompointer(RGMarkerSection_t first) {
        RGMarkerSection_tArray array = new RGMarkerSection_tArray(1);
        array.items[0] = first;
        return array;
    }
}
