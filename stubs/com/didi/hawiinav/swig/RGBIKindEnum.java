/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An enum of the engine. Its constants are the ones the project names; their numbers (swigValue)
 * follow their order here, as the engine's own numbers are not known.
 */
package com.didi.hawiinav.swig;

public enum RGBIKindEnum {
    RGBIKind_Arrive,
    RGBIKind_DownloadEnlargeMap,
    RGBIKind_DownloadMJO,
    RGBIKind_DownloadStreetViewOfBoardingPoint,
    RGBIKind_DownloadStreetViewOfDest,
    RGBIKind_Hint,
    RGBIKind_Mission,
    RGBIKind_Outway,
    RGBIKind_PackageEnd,
    RGBIKind_VecEnlargeMap;

    public final int swigValue() {
        return ordinal();
    }

    public static RGBIKindEnum swigToEnum(int swigValue) {
        RGBIKindEnum[] all = values();
        if (swigValue >= 0 && swigValue < all.length) {
            return all[swigValue];
        }
        throw new IllegalArgumentException("No enum " + RGBIKindEnum.class + " with value " + swigValue);
    }
}
