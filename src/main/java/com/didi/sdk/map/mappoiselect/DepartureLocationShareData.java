/*
 * Mutable holder for state tied to the current departure point: its coordinates, a save time, the
 * detailed address, an operation string, recommended pickup POIs, a suggested POI, reverse station
 * info and the current fence. It has no logic of its own. Each setter stores the given reference
 * as it is and each getter hands that reference back, so a caller that changes a returned object
 * or list also changes the state held here.
 */
package com.didi.sdk.map.mappoiselect;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 起点相关的共享数据
 */
public class DepartureLocationShareData {


    private LatLng departureLatLng;
    /**
     * A plain long with no unit enforced here; it stays 0 until setSaveTime is called.
     */
    private long saveTime;
    /**
     * 起点详细地址
     */
    private DepartureAddress mDepartureAddress;
    /**
     * 取上车点操作相关
     */
    private String mOperation;

    /**
     * Starts as an empty list, so a fresh instance returns a non-null list, but
     * setCurrentRecommendPoi stores whatever it is given, null included.
     */
    private List<RpcPoi> mCurrentRecommendPoi = new ArrayList<>();

    private RpcPoi mSugRecPoi;

    private ReverseStationsInfo mReverseStationsInfo;

    //用来存放当前上车点围栏
    private FenceInfo mCurrentFenceInfo = null;

    public FenceInfo getCurrentFenceInfo() {
        return mCurrentFenceInfo;
    }

    public void setCurrentFenceInfo(FenceInfo mCurrentFencePoi) {
        this.mCurrentFenceInfo = mCurrentFencePoi;
    }

    public List<RpcPoi> getCurrentRecommendPoi() {
        return mCurrentRecommendPoi;
    }

    public void setCurrentRecommendPoi(List<RpcPoi> mCurrentRecommendPoi) {
        this.mCurrentRecommendPoi = mCurrentRecommendPoi;
    }

    public DepartureAddress getDepartureAddress() {
        return mDepartureAddress;
    }

    public void setDepartureAddress(DepartureAddress mDepartureAddress) {
        this.mDepartureAddress = mDepartureAddress;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    public void setDepartureLatLng(LatLng departureLatLng) {
        this.departureLatLng = departureLatLng;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String mOperation) {
        this.mOperation = mOperation;
    }

    public ReverseStationsInfo getReverseStationsInfo() {
        return mReverseStationsInfo;
    }

    public void setReverseStationsInfo(ReverseStationsInfo mReverseStationsInfo) {
        this.mReverseStationsInfo = mReverseStationsInfo;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public RpcPoi getSugRecPoi() {
        return mSugRecPoi;
    }

    public void setSugRecPoi(RpcPoi mSugRecPoi) {
        this.mSugRecPoi = mSugRecPoi;
    }
}
