/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGMJOLinkModel_tArray {
    private final RGMJOLinkModel_t[] items;

    public RGMJOLinkModel_tArray(int nelements) {
        items = new RGMJOLinkModel_t[nelements];
    }

    public RGMJOLinkModel_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGMJOLinkModel_t value) {
        items[index] = value;
    }

    public RGMJOLinkModel_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGMJOLinkModel_tArray frompointer(RGMJOLinkModel_t first) {
        RGMJOLinkModel_tArray array = new RGMJOLinkModel_tArray(1);
        array.items[0] = first;
        return array;
    }
}
