/*
 * Base adapter for the AMap navigation listener: it gives every callback an empty or log-only
 * body, so subclasses override only what they use. onLocationChange also writes the latest
 * coordinates into two static fields on AMapNaviActivity, which all instances share. The other
 * callbacks either log through PLog or do nothing. The class is abstract even though it declares
 * no abstract methods, so it is used only through a subclass.
 */
package com.didi.ph.amp.navi;

import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.didi.ph.amp.AMapNaviActivity;
import com.didi.ph.foundation.log.PLog;

/**
 * 导航回调接口类，对原高德的 view 监听进行统一。
 * 接口说明详见高德文档。
 */
public abstract class AbsMapNaviListener implements MyNaviListener {
    private static final String TAG = "AbsMapNaviListener";

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // A null location is ignored, so the previous static values stay. A subclass that
        // overrides this must call super, or those shared coordinates stop updating.
        if (aMapNaviLocation != null) {
            AMapNaviActivity.locationLat = aMapNaviLocation.getCoord().getLatitude();
            AMapNaviActivity.locationLng = aMapNaviLocation.getCoord().getLongitude();
        }
    }

    @Override
    public void onStartNavi(int type) {
        PLog.debug(TAG, "onStartNavi: "+type);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // Logs how many route ids were returned; it reads the array length directly, so it assumes
        // a non-null result and a non-null id array.
        PLog.debug(TAG, "onCalculateRouteSuccess: " + aMapCalcRouteResult.getRouteid().length);
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        // Logs the error code and error detail joined by " : ".
        PLog.debug(TAG, "onCalculateRouteFailure: " + aMapCalcRouteResult.getErrorCode() + " : " + aMapCalcRouteResult.getErrorDetail());
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {
        // Only logs the reported GPS on/off state; nothing else reacts to it here.
        PLog.debug(TAG, "Gps status = " + b);
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onInitNaviSuccess() {
        // Logged at error level, the same level as onInitNaviFailure, so both init outcomes show
        // under one log filter.
        PLog.error(TAG, "onInitNaviSuccess");
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onInitNaviFailure() {
        PLog.error(TAG, "onInitNaviFailure");
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }
}
