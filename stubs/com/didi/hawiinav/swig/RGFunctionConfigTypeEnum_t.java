/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An enum of the engine. Its constants are the ones the project names; their numbers (swigValue)
 * follow their order here, as the engine's own numbers are not known.
 */
package com.didi.hawiinav.swig;

public enum RGFunctionConfigTypeEnum_t {
    CONFIG_TYPE_JAM_BUBBLE_MOVE;

    public final int swigValue() {
        return ordinal();
    }

    public static RGFunctionConfigTypeEnum_t swigToEnum(int swigValue) {
        RGFunctionConfigTypeEnum_t[] all = values();
        if (swigValue >= 0 && swigValue < all.length) {
            return all[swigValue];
        }
        throw new IllegalArgumentException("No enum " + RGFunctionConfigTypeEnum_t.class + " with value " + swigValue);
    }
}
