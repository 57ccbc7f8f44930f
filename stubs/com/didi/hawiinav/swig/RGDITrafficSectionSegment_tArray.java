/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficSectionSegment_tArray {
    private final RGDITrafficSectionSegment_t[] items;

    public RGDITrafficSectionSegment_tArray(int nelements) {
        items = new RGDITrafficSectionSegment_t[nelements];
    }

    public RGDITrafficSectionSegment_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGDITrafficSectionSegment_t value) {
        items[index] = value;
    }

    public RGDITrafficSectionSegment_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGDITrafficSectionSegment_tArray frompointer(RGDITrafficSectionSegment_t first) {
        RGDITrafficSectionSegment_tArray array = new RGDITrafficSectionSegment_tArray(1);
        array.items[0] = first;
        return array;
    }
}
