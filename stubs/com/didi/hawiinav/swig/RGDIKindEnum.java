/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An enum of the engine. Its constants are the ones the project names; their numbers (swigValue)
 * follow their order here, as the engine's own numbers are not known.
 */
package com.didi.hawiinav.swig;

public enum RGDIKindEnum {
    RGDIKind_Avoid_TrafficRegulation,
    RGDIKind_Camera,
    RGDIKind_Camera_V2,
    RGDIKind_Destination,
    RGDIKind_EnlargeMap,
    RGDIKind_HighWayFacilityInfo,
    RGDIKind_Hint,
    RGDIKind_IllegalPark,
    RGDIKind_Intersection,
    RGDIKind_JamDialog,
    RGDIKind_Lane,
    RGDIKind_LimitSpeedSection_Camera,
    RGDIKind_Marker,
    RGDIKind_Mjo,
    RGDIKind_PassPointVerify,
    RGDIKind_QRPay,
    RGDIKind_SpaceTimeSafety,
    RGDIKind_SpeedIcon,
    RGDIKind_StreetViewOfBoardingPoint,
    RGDIKind_StreetViewOfDest,
    RGDIKind_TrafficAccidentBubble,
    RGDIKind_TrafficAccidentDialog,
    RGDIKind_TrafficBtnIcon,
    RGDIKind_TrafficCause,
    RGDIKind_TrafficEvent_Radar,
    RGDIKind_TrafficGuideIcon,
    RGDIKind_TrafficLight_Count_Zero,
    RGDIKind_TrafficSection,
    RGDIKind_TrafficSectionSegments,
    RGDIKind_VDRTips,
    RGDIKind_VecEnlargeMap;

    public final int swigValue() {
        return ordinal();
    }

    public static RGDIKindEnum swigToEnum(int swigValue) {
        RGDIKindEnum[] all = values();
        if (swigValue >= 0 && swigValue < all.length) {
            return all[swigValue];
        }
        throw new IllegalArgumentException("No enum " + RGDIKindEnum.class + " with value " + swigValue);
    }
}
