/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGNaviGuidePbData_tArray {
    private final RGNaviGuidePbData_t[] items;

    public RGNaviGuidePbData_tArray(int nelements) {
        items = new RGNaviGuidePbData_t[nelements];
    }

    public RGNaviGuidePbData_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGNaviGuidePbData_t value) {
        items[index] = value;
    }

    public RGNaviGuidePbData_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGNaviGuidePbData_tArray frompointer(RGNaviGuidePbData_t first) {
        RGNaviGuidePbData_tArray array = new RGNaviGuidePbData_tArray(1);
        array.items[0] = first;
        return array;
    }
}
