package com.didi.sdk.map.mappoiselect.model;

import com.didi.sdk.map.mappoiselect.DepartureControllerType;
import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;
import com.sdk.poibase.model.poi.StationInfo;
import com.sdk.poibase.model.poi.StationV2Info;
import com.sdk.poibase.model.poi.StationV3Info;

import java.util.ArrayList;
import java.util.List;

/**
 * The departure the pin stands on: the chosen poi, whether it is a fixed (recommended) point,
 * its display name, and what the reverse-geocoding answer said about the place (fences,
 * stations, guidance, recommended destinations and start points).
 */
public class DepartureAddress implements java.io.Serializable {

    private RpcPoi address;
    private final boolean isRecommendPoi;
    private final String departureDisplayName;
    private String language;
    private String operation;
    private String absorb;
    private DepartureControllerType departureControllerType;
    private boolean hitFenceNotify;
    private SpecialPoiGuidance specialPoiGuidance;
    private ArrayList<String> geofenceTags;
    private ArrayList<RpcPoi> recommendDestinations;
    private int showStationInfo;
    private FenceInfo fenceInfo;
    private StationInfo stationInfo;
    private StationV2Info stationv2Info;
    private StationV3Info stationV3Info;
    private PickUpShiftBoxInfo departureRecCardInfor;
    private String carPoolExtraMsg;
    private List<FenceInfo> additionalFences;
    private List<FenceInfo> businessFences;
    private String businessExtendInfo;
    private PickupGuidePicCard pickupGuidePicCard;
    private ArrayList<RpcPoi> recStartPoints;
    private String startBottomCardImage;
    private RpcPoi regoPoi;
    private MiniBusCardInfo miniBusCardInfo;
    private MiniBusStationInfo miniBusStationInfo;
    private String resetButtonText;

    public DepartureAddress(RpcPoi address, boolean isRecommendPoi, String departureDisplayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.departureDisplayName = departureDisplayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /** Whether the departure is a fixed (recommended) point rather than where the pin was dropped. */
    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDepartureDisplayName() {
        return departureDisplayName;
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

    public DepartureControllerType getDepartureControllerType() {
        return departureControllerType;
    }

    public void setDepartureControllerType(DepartureControllerType type) {
        departureControllerType = type;
    }

    public boolean isHitFenceNotify() {
        return hitFenceNotify;
    }

    public void setHitFenceNotify(boolean hitFenceNotify) {
        this.hitFenceNotify = hitFenceNotify;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return specialPoiGuidance;
    }

    public void setSpecialPoiGuidance(SpecialPoiGuidance guidance) {
        specialPoiGuidance = guidance;
    }

    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> tags) {
        geofenceTags = tags;
    }

    public ArrayList<RpcPoi> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecommendDestinations(ArrayList<RpcPoi> destinations) {
        recommendDestinations = destinations;
    }

    public int getShowStationInfo() {
        return showStationInfo;
    }

    public void setShowStationInfo(int showStationInfo) {
        this.showStationInfo = showStationInfo;
    }

    public FenceInfo getFenceInfo() {
        return fenceInfo;
    }

    public void setFenceInfo(FenceInfo fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public StationInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(StationInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    public StationV2Info getStationv2Info() {
        return stationv2Info;
    }

    public void setStationv2Info(StationV2Info info) {
        stationv2Info = info;
    }

    public StationV3Info getStationV3Info() {
        return stationV3Info;
    }

    public void setStationV3Info(StationV3Info info) {
        stationV3Info = info;
    }

    public PickUpShiftBoxInfo getDepartureRecCardInfor() {
        return departureRecCardInfor;
    }

    public void setDepartureRecCardInfor(PickUpShiftBoxInfo info) {
        departureRecCardInfor = info;
    }

    public String getCarPoolExtraMsg() {
        return carPoolExtraMsg;
    }

    public void setCarPoolExtraMsg(String msg) {
        carPoolExtraMsg = msg;
    }

    public List<FenceInfo> getAdditionalFences() {
        return additionalFences;
    }

    public void setAdditionalFences(List<FenceInfo> fences) {
        additionalFences = fences;
    }

    public void setBusinessFences(List<FenceInfo> fences) {
        businessFences = fences;
    }

    public void setBusinessExtendInfo(String extendInfo) {
        businessExtendInfo = extendInfo;
    }

    public PickupGuidePicCard getPickupGuidePicCard() {
        return pickupGuidePicCard;
    }

    public void setPickupGuidePicCard(PickupGuidePicCard card) {
        pickupGuidePicCard = card;
    }

    public ArrayList<RpcPoi> getRecStartPoints() {
        return recStartPoints;
    }

    public void setRecStartPoints(ArrayList<RpcPoi> points) {
        recStartPoints = points;
    }

    public String getStartBottomCardImage() {
        return startBottomCardImage;
    }

    public void setStartBottomCardImage(String image) {
        startBottomCardImage = image;
    }

    public RpcPoi getRegoPoi() {
        return regoPoi;
    }

    public void setRegoPoi(RpcPoi poi) {
        regoPoi = poi;
    }

    public MiniBusCardInfo getMiniBusCardInfo() {
        return miniBusCardInfo;
    }

    public void setMiniBusCardInfo(MiniBusCardInfo info) {
        miniBusCardInfo = info;
    }

    public MiniBusStationInfo getMiniBusStationInfo() {
        return miniBusStationInfo;
    }

    public void setMiniBusStationInfo(MiniBusStationInfo info) {
        miniBusStationInfo = info;
    }

    /** The text of the button that puts the pin back, as the reverse-geocoding answer gave it. */
    public void setResetButtonText(String text) {
        resetButtonText = text;
    }
}
