/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An array of the engine (SWIG array_class); items not set are null.
 */
package com.didi.hawiinav.swig;

public class RGTrafficLightsPhase_tArray {
    private final RGTrafficLightsPhase_t[] items;

    public RGTrafficLightsPhase_tArray(int nelements) {
        items = new RGTrafficLightsPhase_t[nelements];
    }

    public RGTrafficLightsPhase_t getitem(int index) {
        return items[index];
    }

    public void setitem(int index, RGTrafficLightsPhase_t value) {
        items[index] = value;
    }

    public RGTrafficLightsPhase_t cast() {
        return items.length > 0 ? items[0] : null;
    }

    public static RGTrafficLightsPhase_tArray frompointer(RGTrafficLightsPhase_t first) {
        RGTrafficLightsPhase_tArray array = new RGTrafficLightsPhase_tArray(1);
        array.items[0] = first;
        return array;
    }
}
