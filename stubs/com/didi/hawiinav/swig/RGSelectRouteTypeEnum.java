/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An enum of the engine. Its constants are the ones the project names; their numbers (swigValue)
 * follow their order here, as the engine's own numbers are not known.
 */
package com.didi.hawiinav.swig;

public enum RGSelectRouteTypeEnum {
    RG_SELECT_ROUTE_TYPE_AVOIDJAM_CANCLE,
    RG_SELECT_ROUTE_TYPE_NONE;

    public final int swigValue() {
        return ordinal();
    }

    public static RGSelectRouteTypeEnum swigToEnum(int swigValue) {
        RGSelectRouteTypeEnum[] all = values();
        if (swigValue >= 0 && swigValue < all.length) {
            return all[swigValue];
        }
        throw new IllegalArgumentException("No enum " + RGSelectRouteTypeEnum.class + " with value " + swigValue);
    }
}
