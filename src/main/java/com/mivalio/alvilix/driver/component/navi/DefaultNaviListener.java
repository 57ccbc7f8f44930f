package com.mivalio.alvilix.driver.component.navi;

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

/**
 * A navigator listener that hears nothing: what {@link NaviManager} falls back on with no
 * listener, and the base of listeners that hear only some calls.
 */
public class DefaultNaviListener implements NaviListener {

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int arg0) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation arg0) {
    }

    @Override
    public void onGetNavigationText(int arg0, java.lang.String arg1) {
    }

    @Override
    public void onGetNavigationText(java.lang.String arg0) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteFailure(int arg0) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int arg0) {
    }

    @Override
    public void onGpsOpenStatus(boolean arg0) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo arg0) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo arg0, AMapNaviCameraInfo arg1, int arg2) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] arg0) {
    }

    @Override
    public void showCross(AMapNaviCross arg0) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross arg0) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo arg0) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] arg0) {
    }

    @Override
    public void notifyParallelRoad(int arg0) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat arg0) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {
    }

    @Override
    public void onPlayRing(int arg0) {
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult arg0) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult arg0) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData arg0) {
    }

    @Override
    public void onGpsSignalWeak(boolean arg0) {
    }
}
