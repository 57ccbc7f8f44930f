/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGReasonForUnreasonableRoute_tArray {
    private final RGReasonForUnreasonableRoute_t[] items;

    public RGReasonForUnreasonableRoute_tArray(int nelements) {
        items = new RGReasonForUnreasonableRoute_t[nelements];
    }

    public RGReasonForUnreasonableRoute_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGReasonForUnreasonableRoute_t value) {
        items[index] = value;
    }

    public RGReasonForUnreasonableRoute_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGReasonForUnreasonableRoute_tArray frompointer(RGReasonForUnreasonableRoute_t first) {
        RGReasonForUnreasonableRoute_tArray array = new RGReasonForUnreasonableRoute_tArray(1);
        array.items[0] = first;
        return array;
    }
}
