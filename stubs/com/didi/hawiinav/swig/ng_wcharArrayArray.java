/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class ng_wcharArrayArray {
    private final SWIGTYPE_p_unsigned_short[] items;

    public ng_wcharArrayArray(int nelements) {
        items = new SWIGTYPE_p_unsigned_short[nelements];
    }

    public SWIGTYPE_p_unsigned_short getitem(int index) {
        return items[index];
    }

    public void setitem(int index, SWIGTYPE_p_unsigned_short value) {
        items[index] = value;
    }

    public SWIGTYPE_p_unsigned_short cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static ng_wcharArrayArray frompointer(SWIGTYPE_p_unsigned_short first) {
        ng_wcharArrayArray array = new ng_wcharArrayArray(1);
        array.items[0] = first;
        return array;
    }
}
