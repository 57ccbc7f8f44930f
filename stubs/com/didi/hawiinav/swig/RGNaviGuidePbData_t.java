/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGNaviGuidePbData_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGNaviGuidePbData_t {
    private int fEda;
    private int fEta;
    private RGGeoPoint_t fFutureTrafficPos;
    private String fFutureTrafficTag;
    private String fFutureTrafficTagETA;
    private String fHitRestrictType;
    private boolean fIsCharge;
    private int fJamImageCnt;
    private RGDITrafficImage_t fJamImageInfo;
    private int fLightCnt;
    private RGGeoPoint_t fMapPoints;
    private int fMapPointsCnt;
    private int fNgPackageStrategy;
    private int fNgPbCnt;
    private RGNaviGuidePbData_t fNgPbData;
    private RGPassingPoint_t fPassPoints;
    private int fPassPointsCnt;
    private int fReasonCnt;
    private RGReasonForUnreasonableRoute_t fReasonInfo;
    private String fRecommendInfo;
    private RGRoadName_t fRoadName;
    private int fRoadNameCnt;
    private java.math.BigInteger fRouteId;
    private String fRouteTraitNameTag;
    private RGToastInfo_t fToastInfo;
    private RGToastInfo_t fToastInfos;
    private int fToastSize;
    private String fTollChargePrice;
    private RGGeoPoint_t fTollPos;
    private RGTrafficLine_t fTrafficLine;
    private int fTrafficLineCnt;

    public int getEda() {
        return fEda;
    }

    public int getEta() {
        return fEta;
    }

    public RGGeoPoint_t getFutureTrafficPos() {
        return fFutureTrafficPos;
    }

    public String getFutureTrafficTag() {
        return fFutureTrafficTag;
    }

    public String getFutureTrafficTagETA() {
        return fFutureTrafficTagETA;
    }

    public String getHitRestrictType() {
        return fHitRestrictType;
    }

    public boolean getIsCharge() {
        return fIsCharge;
    }

    public int getJamImageCnt() {
        return fJamImageCnt;
    }

    public RGDITrafficImage_t getJamImageInfo() {
        return fJamImageInfo;
    }

    public int getLightCnt() {
        return fLightCnt;
    }

    public RGGeoPoint_t getMapPoints() {
        return fMapPoints;
    }

    public int getMapPointsCnt() {
        return fMapPointsCnt;
    }

    public int getNgPackageStrategy() {
        return fNgPackageStrategy;
    }

    public int getNgPbCnt() {
        return fNgPbCnt;
    }

    public RGNaviGuidePbData_t getNgPbData() {
        return fNgPbData;
    }

    public RGPassingPoint_t getPassPoints() {
        return fPassPoints;
    }

    public int getPassPointsCnt() {
        return fPassPointsCnt;
    }

    public int getReasonCnt() {
        return fReasonCnt;
    }

    public RGReasonForUnreasonableRoute_t getReasonInfo() {
        return fReasonInfo;
    }

    public String getRecommendInfo() {
        return fRecommendInfo;
    }

    public RGRoadName_t getRoadName() {
        return fRoadName;
    }

    public int getRoadNameCnt() {
        return fRoadNameCnt;
    }

    public java.math.BigInteger getRouteId() {
        return fRouteId;
    }

    public String getRouteTraitNameTag() {
        return fRouteTraitNameTag;
    }

    public RGToastInfo_t getToastInfo() {
        return fToastInfo;
    }

    public RGToastInfo_t getToastInfos() {
        return fToastInfos;
    }

    public int getToastSize() {
        return fToastSize;
    }

    public String getTollChargePrice() {
        return fTollChargePrice;
    }

    public RGGeoPoint_t getTollPos() {
        return fTollPos;
    }

    public RGTrafficLine_t getTrafficLine() {
        return fTrafficLine;
    }

    public int getTrafficLineCnt() {
        return fTrafficLineCnt;
    }

    public void setEda(int value) {
        this.fEda = value;
    }

    public void setEta(int value) {
        this.fEta = value;
    }

    public void setFutureTrafficPos(RGGeoPoint_t value) {
        this.fFutureTrafficPos = value;
    }

    public void setFutureTrafficTag(String value) {
        this.fFutureTrafficTag = value;
    }

    public void setFutureTrafficTagETA(String value) {
        this.fFutureTrafficTagETA = value;
    }

    public void setHitRestrictType(String value) {
        this.fHitRestrictType = value;
    }

    public void setIsCharge(boolean value) {
        this.fIsCharge = value;
    }

    public void setJamImageCnt(int value) {
        this.fJamImageCnt = value;
    }

    public void setJamImageInfo(RGDITrafficImage_t value) {
        this.fJamImageInfo = value;
    }

    public void setLightCnt(int value) {
        this.fLightCnt = value;
    }

    public void setMapPoints(RGGeoPoint_t value) {
        this.fMapPoints = value;
    }

    public void setMapPointsCnt(int value) {
        this.fMapPointsCnt = value;
    }

    public void setNgPackageStrategy(int value) {
        this.fNgPackageStrategy = value;
    }

    public void setNgPbCnt(int value) {
        this.fNgPbCnt = value;
    }

    public void setNgPbData(RGNaviGuidePbData_t value) {
        this.fNgPbData = value;
    }

    public void setPassPoints(RGPassingPoint_t value) {
        this.fPassPoints = value;
    }

    public void setPassPointsCnt(int value) {
        this.fPassPointsCnt = value;
    }

    public void setReasonCnt(int value) {
        this.fReasonCnt = value;
    }

    public void setReasonInfo(RGReasonForUnreasonableRoute_t value) {
        this.fReasonInfo = value;
    }

    public void setRecommendInfo(String value) {
        this.fRecommendInfo = value;
    }

    public void setRoadName(RGRoadName_t value) {
        this.fRoadName = value;
    }

    public void setRoadNameCnt(int value) {
        this.fRoadNameCnt = value;
    }

    public void setRouteId(java.math.BigInteger value) {
        this.fRouteId = value;
    }

    public void setRouteTraitNameTag(String value) {
        this.fRouteTraitNameTag = value;
    }

    public void setToastInfo(RGToastInfo_t value) {
        this.fToastInfo = value;
    }

    public void setToastInfos(RGToastInfo_t value) {
        this.fToastInfos = value;
    }

    public void setToastSize(int value) {
        this.fToastSize = value;
    }

    public void setTollChargePrice(String value) {
        this.fTollChargePrice = value;
    }

    public void setTollPos(RGGeoPoint_t value) {
        this.fTollPos = value;
    }

    public void setTrafficLine(RGTrafficLine_t value) {
        this.fTrafficLine = value;
    }

    public void setTrafficLineCnt(int value) {
        this.fTrafficLineCnt = value;
    }
}
