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
    private int fFutureTrafficTagETA;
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
    private int[] fRecommendInfo;
    private RGRoadName_t fRoadName;
    private int fRoadNameCnt;
    private java.math.BigInteger fRouteId;
    private int[] fRouteTraitNameTag;
    private RGToastInfo_t fToastInfo;
    private RGToastInfo_t fToastInfos;
    private int fToastSize;
    private int fTollChargePrice;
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

    public int getFutureTrafficTagETA() {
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

    public int[] getRecommendInfo() {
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

    public int[] getRouteTraitNameTag() {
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

    public int getTollChargePrice() {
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
}
