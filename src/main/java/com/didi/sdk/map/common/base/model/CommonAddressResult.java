package com.didi.sdk.map.common.base.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;

/**
 * The place a common poi selector (destination, search, synced departure) settled on: the poi,
 * whether it is a recommended (fixed) point, its display name, and what the answer said about it.
 */
public class CommonAddressResult {

    private RpcPoi address;
    private final boolean isRecommendPoi;
    private String displayName;
    private String language;
    private String operation;
    private String absorb;
    private FenceInfo fenceInfo;
    private RpcPoi reGoResult;
    private RpcPoi centerPos;
    private ArrayList<String> geofenceTags;
    private ArrayList<RpcPoi> recommendDestinations;
    private ArrayList<RpcPoi> recStartPoints;
    private boolean isShowPassengerGuide;
    private MiniBusCardInfo miniBusCardInfo;
    private MiniBusStationInfo miniBusStationInfo;

    public CommonAddressResult(RpcPoi address, boolean isRecommendPoi, String displayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.displayName = displayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getAbsorb() {
        return absorb;
    }

    public void setAbsorb(String absorb) {
        this.absorb = absorb;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    /** The poi the reverse-geocoding answer put first. */
    public RpcPoi getReGoResult() {
        return reGoResult;
    }

    public void setReGoResult(RpcPoi reGoResult) {
        this.reGoResult = reGoResult;
    }

    /** The poi at the map's centre when the address was settled. */
    public RpcPoi getCenterPos() {
        return centerPos;
    }

    public void setCenterPos(RpcPoi centerPos) {
        this.centerPos = centerPos;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public void setRecStartPoints(ArrayList<RpcPoi> recStartPoints) {
        this.recStartPoints = recStartPoints;
    }

    public void setIsShowPassengerGuide(boolean isShowPassengerGuide) {
        this.isShowPassengerGuide = isShowPassengerGuide;
    }

    public ArrayList<RpcPoi> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecommendDestinations(ArrayList<RpcPoi> recommendDestinations) {
        this.recommendDestinations = recommendDestinations;
    }

    public MiniBusCardInfo getMiniBusCardInfo() {
        return miniBusCardInfo;
    }

    public void setMiniBusCardInfo(MiniBusCardInfo miniBusCardInfo) {
        this.miniBusCardInfo = miniBusCardInfo;
    }

    public MiniBusStationInfo getMiniBusStationInfo() {
        return miniBusStationInfo;
    }

    public void setMiniBusStationInfo(MiniBusStationInfo miniBusStationInfo) {
        this.miniBusStationInfo = miniBusStationInfo;
    }
}
