/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGRemainTime_tArray {
    private final RGTrafficInfo_t[] items;

    public RGRemainTime_tArray(int nelements) {
        items = new RGTrafficInfo_t[nelements];
    }

    public RGTrafficInfo_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGTrafficInfo_t value) {
        items[index] = value;
    }

    public RGTrafficInfo_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGRemainTime_tArray frompointer(RGTrafficInfo_t first) {
        RGRemainTime_tArray array = new RGRemainTime_tArray(1);
        array.items[0] = first;
        return array;
    }
}
