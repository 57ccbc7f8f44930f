/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGTrafficEtasInfo_tArray {
    private final RGTrafficEtasInfo_t[] items;

    public RGTrafficEtasInfo_tArray(int nelements) {
        items = new RGTrafficEtasInfo_t[nelements];
    }

    public RGTrafficEtasInfo_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGTrafficEtasInfo_t value) {
        items[index] = value;
    }

    public RGTrafficEtasInfo_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGTrafficEtasInfo_tArray frompointer(RGTrafficEtasInfo_t first) {
        RGTrafficEtasInfo_tArray array = new RGTrafficEtasInfo_tArray(1);
        array.items[0] = first;
        return array;
    }
}
