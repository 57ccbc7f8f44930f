/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGRoadName_tArray {
    private final RGRoadName_t[] items;

    public RGRoadName_tArray(int nelements) {
        items = new RGRoadName_t[nelements];
    }

    public RGRoadName_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGRoadName_t value) {
        items[index] = value;
    }

    public RGRoadName_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGRoadName_tArray frompointer(RGRoadName_t first) {
        RGRoadName_tArray array = new RGRoadName_tArray(1);
        array.items[0] = first;
        return array;
    }
}
