/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGBIInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGBIInfo_t {
    private RGBIArrvie_t fInfoArrive;
    private RGBIDownloadEnlargeMap_t fInfoDownloadEnlargeMap;
    private RGBIDownloadMJO_t fInfoDownloadMJO;
    private RGBIDownloadStreetViewOfBoardingPoint_t fInfoDownloadStreetViewOfBoardingPoint;
    private RGBIDownloadStreetViewOfDest_t fInfoDownloadStreetViewOfDest;
    private RGBIKindEnum fInfoKind;
    private RGBIMission_t fInfoMission;
    private RGBIOutWay_t fInfoOutWay;
    private RGBIVecEnlargeMap_t fInfoVecEnlargeMap;

    public RGBIArrvie_t getInfoArrive() {
        return fInfoArrive;
    }

    public RGBIDownloadEnlargeMap_t getInfoDownloadEnlargeMap() {
        return fInfoDownloadEnlargeMap;
    }

    public RGBIDownloadMJO_t getInfoDownloadMJO() {
        return fInfoDownloadMJO;
    }

    public RGBIDownloadStreetViewOfBoardingPoint_t getInfoDownloadStreetViewOfBoardingPoint() {
        return fInfoDownloadStreetViewOfBoardingPoint;
    }

    public RGBIDownloadStreetViewOfDest_t getInfoDownloadStreetViewOfDest() {
        return fInfoDownloadStreetViewOfDest;
    }

    public RGBIKindEnum getInfoKind() {
        return fInfoKind;
    }

    public RGBIMission_t getInfoMission() {
        return fInfoMission;
    }

    public RGBIOutWay_t getInfoOutWay() {
        return fInfoOutWay;
    }

    public RGBIVecEnlargeMap_t getInfoVecEnlargeMap() {
        return fInfoVecEnlargeMap;
    }

    public void setInfoArrive(RGBIArrvie_t value) {
        this.fInfoArrive = value;
    }

    public void setInfoDownloadEnlargeMap(RGBIDownloadEnlargeMap_t value) {
        this.fInfoDownloadEnlargeMap = value;
    }

    public void setInfoDownloadMJO(RGBIDownloadMJO_t value) {
        this.fInfoDownloadMJO = value;
    }

    public void setInfoDownloadStreetViewOfBoardingPoint(RGBIDownloadStreetViewOfBoardingPoint_t value) {
        this.fInfoDownloadStreetViewOfBoardingPoint = value;
    }

    public void setInfoDownloadStreetViewOfDest(RGBIDownloadStreetViewOfDest_t value) {
        this.fInfoDownloadStreetViewOfDest = value;
    }

    public void setInfoKind(RGBIKindEnum value) {
        this.fInfoKind = value;
    }

    public void setInfoMission(RGBIMission_t value) {
        this.fInfoMission = value;
    }

    public void setInfoOutWay(RGBIOutWay_t value) {
        this.fInfoOutWay = value;
    }

    public void setInfoVecEnlargeMap(RGBIVecEnlargeMap_t value) {
        this.fInfoVecEnlargeMap = value;
    }
}
