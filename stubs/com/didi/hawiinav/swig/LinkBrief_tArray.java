/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class LinkBrief_tArray {
    private final LinkBrief_t[] items;

    public LinkBrief_tArray(int nelements) {
        items = new LinkBrief_t[nelements];
    }

    public LinkBrief_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, LinkBrief_t value) {
        items[index] = value;
    }

    public LinkBrief_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static LinkBrief_tArray frompointer(LinkBrief_t first) {
        LinkBrief_tArray array = new LinkBrief_tArray(1);
        array.items[0] = first;
        return array;
    }
}
