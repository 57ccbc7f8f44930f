/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An enum of the engine. Its constants are the ones the project names; their numbers (swigValue)
 * follow their order here, as the engine's own numbers are not known.
 */
package com.didi.hawiinav.swig;

public enum RGRouteRequestOptionEnum {
    NEW_ROUTE,
    NO_NEW_ROUTE;

    public final int swigValue() {
        return ordinal();
    }

    public static RGRouteRequestOptionEnum swigToEnum(int swigValue) {
        RGRouteRequestOptionEnum[] all = values();
        if (swigValue >= 0 && swigValue < all.length) {
            return all[swigValue];
        }
        throw new IllegalArgumentException("No enum " + RGRouteRequestOptionEnum.class + " with value " + swigValue);
    }
}
