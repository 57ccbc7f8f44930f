/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIInfo_t {
    private int fDistanceOfVehicleToTarget;
    private RGDIHideTypeEnum fHideTypeEnum;
    private RGDICamera_t fInfoDICamera;
    private RGDICamera_V2_t fInfoDICamera_V2;
    private RGDIDest_t fInfoDIDest;
    private RGDIEnlargeMap_t fInfoDIEnlargeMap;
    private RGDIHighWayFacilityInfo_t fInfoDIHighWayFacilityInfo;
    private RGDIHint_t fInfoDIHint;
    private RGDIIllegalPark_t fInfoDIIllegalPark;
    private RGDIIntersection_t fInfoDIIntersection;
    private RGDILane_t fInfoDILane;
    private RGDIMjo_t fInfoDIMjo;
    private RGDIReasonForUnreasonableRoute_t fInfoDIReasonForUnreasonableRoute;
    private RGDISpaceTimeSafety_t fInfoDISpaceTimeSafety;
    private RGDITrafficAccidentDialog_t fInfoDITrafficAccidentDialog;
    private RGDITrafficCause_t fInfoDITrafficCause;
    private RGTrafficIconPoint_t fInfoDITrafficIconPoint;
    private RGDITrafficSection_t fInfoDITrafficSection;
    private RGDIVdrToast_t fInfoDIVdrToast;
    private RGDIVecEnlargeMap_t fInfoDIVecEnlargeMap;
    private RGDIKindEnum fInfoKind;
    private RGDIQRPay_t fInfoQRPay;
    private RGDISpeedIcon_t fInfoSpeedIcon;
    private RGDIStreetViewOfBoardingPoint_t fInfoStreetViewOfBoardingPoint;
    private RGDIStreetViewOfDest_t fInfoStreetViewOfDest;
    private RGDITrafficJamDialog_t fInfoTrafficJamDialog;
    private RGDITrafficLightCountZero_t fInfoTrafficLightCountZero;
    private int fTimeOfVehicleToTarget;
    private RGDITrafficSectionSegments_t fTrafficSectionSegments;

    public int getDistanceOfVehicleToTarget() {
        return fDistanceOfVehicleToTarget;
    }

    public RGDIHideTypeEnum getHideTypeEnum() {
        return fHideTypeEnum;
    }

    public RGDICamera_t getInfoDICamera() {
        return fInfoDICamera;
    }

    public RGDICamera_V2_t getInfoDICamera_V2() {
        return fInfoDICamera_V2;
    }

    public RGDIDest_t getInfoDIDest() {
        return fInfoDIDest;
    }

    public RGDIEnlargeMap_t getInfoDIEnlargeMap() {
        return fInfoDIEnlargeMap;
    }

    public RGDIHighWayFacilityInfo_t getInfoDIHighWayFacilityInfo() {
        return fInfoDIHighWayFacilityInfo;
    }

    public RGDIHint_t getInfoDIHint() {
        return fInfoDIHint;
    }

    public RGDIIllegalPark_t getInfoDIIllegalPark() {
        return fInfoDIIllegalPark;
    }

    public RGDIIntersection_t getInfoDIIntersection() {
        return fInfoDIIntersection;
    }

    public RGDILane_t getInfoDILane() {
        return fInfoDILane;
    }

    public RGDIMjo_t getInfoDIMjo() {
        return fInfoDIMjo;
    }

    public RGDIReasonForUnreasonableRoute_t getInfoDIReasonForUnreasonableRoute() {
        return fInfoDIReasonForUnreasonableRoute;
    }

    public RGDISpaceTimeSafety_t getInfoDISpaceTimeSafety() {
        return fInfoDISpaceTimeSafety;
    }

    public RGDITrafficAccidentDialog_t getInfoDITrafficAccidentDialog() {
        return fInfoDITrafficAccidentDialog;
    }

    public RGDITrafficCause_t getInfoDITrafficCause() {
        return fInfoDITrafficCause;
    }

    public RGTrafficIconPoint_t getInfoDITrafficIconPoint() {
        return fInfoDITrafficIconPoint;
    }

    public RGDITrafficSection_t getInfoDITrafficSection() {
        return fInfoDITrafficSection;
    }

    public RGDIVdrToast_t getInfoDIVdrToast() {
        return fInfoDIVdrToast;
    }

    public RGDIVecEnlargeMap_t getInfoDIVecEnlargeMap() {
        return fInfoDIVecEnlargeMap;
    }

    public RGDIKindEnum getInfoKind() {
        return fInfoKind;
    }

    public RGDIQRPay_t getInfoQRPay() {
        return fInfoQRPay;
    }

    public RGDISpeedIcon_t getInfoSpeedIcon() {
        return fInfoSpeedIcon;
    }

    public RGDIStreetViewOfBoardingPoint_t getInfoStreetViewOfBoardingPoint() {
        return fInfoStreetViewOfBoardingPoint;
    }

    public RGDIStreetViewOfDest_t getInfoStreetViewOfDest() {
        return fInfoStreetViewOfDest;
    }

    public RGDITrafficJamDialog_t getInfoTrafficJamDialog() {
        return fInfoTrafficJamDialog;
    }

    public RGDITrafficLightCountZero_t getInfoTrafficLightCountZero() {
        return fInfoTrafficLightCountZero;
    }

    public int getTimeOfVehicleToTarget() {
        return fTimeOfVehicleToTarget;
    }

    public RGDITrafficSectionSegments_t getTrafficSectionSegments() {
        return fTrafficSectionSegments;
    }

    public void setDistanceOfVehicleToTarget(int value) {
        this.fDistanceOfVehicleToTarget = value;
    }

    public void setHideTypeEnum(RGDIHideTypeEnum value) {
        this.fHideTypeEnum = value;
    }

    public void setInfoDICamera(RGDICamera_t value) {
        this.fInfoDICamera = value;
    }

    public void setInfoDICamera_V2(RGDICamera_V2_t value) {
        this.fInfoDICamera_V2 = value;
    }

    public void setInfoDIDest(RGDIDest_t value) {
        this.fInfoDIDest = value;
    }

    public void setInfoDIEnlargeMap(RGDIEnlargeMap_t value) {
        this.fInfoDIEnlargeMap = value;
    }

    public void setInfoDIHighWayFacilityInfo(RGDIHighWayFacilityInfo_t value) {
        this.fInfoDIHighWayFacilityInfo = value;
    }

    public void setInfoDIHint(RGDIHint_t value) {
        this.fInfoDIHint = value;
    }

    public void setInfoDIIllegalPark(RGDIIllegalPark_t value) {
        this.fInfoDIIllegalPark = value;
    }

    public void setInfoDIIntersection(RGDIIntersection_t value) {
        this.fInfoDIIntersection = value;
    }

    public void setInfoDILane(RGDILane_t value) {
        this.fInfoDILane = value;
    }

    public void setInfoDIMjo(RGDIMjo_t value) {
        this.fInfoDIMjo = value;
    }

    public void setInfoDIReasonForUnreasonableRoute(RGDIReasonForUnreasonableRoute_t value) {
        this.fInfoDIReasonForUnreasonableRoute = value;
    }

    public void setInfoDISpaceTimeSafety(RGDISpaceTimeSafety_t value) {
        this.fInfoDISpaceTimeSafety = value;
    }

    public void setInfoDITrafficAccidentDialog(RGDITrafficAccidentDialog_t value) {
        this.fInfoDITrafficAccidentDialog = value;
    }

    public void setInfoDITrafficCause(RGDITrafficCause_t value) {
        this.fInfoDITrafficCause = value;
    }

    public void setInfoDITrafficIconPoint(RGTrafficIconPoint_t value) {
        this.fInfoDITrafficIconPoint = value;
    }

    public void setInfoDITrafficSection(RGDITrafficSection_t value) {
        this.fInfoDITrafficSection = value;
    }

    public void setInfoDIVdrToast(RGDIVdrToast_t value) {
        this.fInfoDIVdrToast = value;
    }

    public void setInfoDIVecEnlargeMap(RGDIVecEnlargeMap_t value) {
        this.fInfoDIVecEnlargeMap = value;
    }

    public void setInfoKind(RGDIKindEnum value) {
        this.fInfoKind = value;
    }

    public void setInfoQRPay(RGDIQRPay_t value) {
        this.fInfoQRPay = value;
    }

    public void setInfoSpeedIcon(RGDISpeedIcon_t value) {
        this.fInfoSpeedIcon = value;
    }

    public void setInfoStreetViewOfBoardingPoint(RGDIStreetViewOfBoardingPoint_t value) {
        this.fInfoStreetViewOfBoardingPoint = value;
    }

    public void setInfoStreetViewOfDest(RGDIStreetViewOfDest_t value) {
        this.fInfoStreetViewOfDest = value;
    }

    public void setInfoTrafficJamDialog(RGDITrafficJamDialog_t value) {
        this.fInfoTrafficJamDialog = value;
    }

    public void setInfoTrafficLightCountZero(RGDITrafficLightCountZero_t value) {
        this.fInfoTrafficLightCountZero = value;
    }

    public void setTimeOfVehicleToTarget(int value) {
        this.fTimeOfVehicleToTarget = value;
    }

    public void setTrafficSectionSegments(RGDITrafficSectionSegments_t value) {
        this.fTrafficSectionSegments = value;
    }
}
