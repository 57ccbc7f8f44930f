/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGHighWayFacilitiesSubKindEnumArray {
    private final RGHighWayFacilitiesSubKindEnum[] items;

    public RGHighWayFacilitiesSubKindEnumArray(int nelements) {
        items = new RGHighWayFacilitiesSubKindEnum[nelements];
    }

    public RGHighWayFacilitiesSubKindEnum getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGHighWayFacilitiesSubKindEnum value) {
        items[index] = value;
    }

    public RGHighWayFacilitiesSubKindEnum cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGHighWayFacilitiesSubKindEnumArray frompointer(RGHighWayFacilitiesSubKindEnum first) {
        RGHighWayFacilitiesSubKindEnumArray array = new RGHighWayFacilitiesSubKindEnumArray(1);
        array.items[0] = first;
        return array;
    }
}
