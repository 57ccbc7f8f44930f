/*
 * Provides a do-nothing implementation of the navigation view contract, so navigation logic can
 * run with no visible widgets. Every command returns without effect, and every query returns a
 * fixed false, 0 or null. The one exception is getView, which creates a plain View on first use
 * and keeps returning it. No method reads or stores state beyond that view and the inherited
 * context, so calls may arrive in any order.
 */
package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.util.ArrayList;
import java.util.List;

public class DiDiNavigationEmptyView extends DiDiNavigationBaseView {

    /** An empty view has no widgets of its own: a blank one stands in its place. */
    public View blankView;

    /**
     * Creates the blank View from the base-class context on the first call and returns that same
     * instance afterwards. It can therefore be attached to a layout once and fetched again later.
     */
    @Override
    public View getView() {
        if (blankView == null) {
            blankView = new View(context);
        }
        return blankView;
    }

    /**
     * Only hands the context to the base class; no view exists until getView is first called.
     */
    public DiDiNavigationEmptyView(Context context) {
        super(context);
    }

    @Override
    public void showStartButton() {

    }

    @Override
    public void showCameras(List<NavigationCameraDescriptor> cameras) {

    }

    @Override
    public void setCompassVisible(boolean isVisible) {

    }

    @Override
    public void hideBottomBar() {

    }

    @Override
    public void setBottomBarVisible(boolean visible) {

    }

    @Override
    public void initNaviView(ViewGroup root, boolean hasRoute, long routeId, String destinationName, String endRemainTime, int endRemainDis, String urlEndPage, long tripId) {

    }

    @Override
    public void showEndPage(NavEndData endPage) {

    }

    /**
     * Returns null, so callers of getRoadConditionsHolder must check the result before using it.
     */
    @Override
    public MapRoadConditionsHolder getRoadConditionsHolder() {
        return null;
    }

    @Override
    public void setOverviewMode(boolean isOverview) {

    }

    @Override
    public void updateDistance(int color, int distance, int or) {

    }

    @Override
    public void clearRouteOverlay() {

    }

    @Override
    public void setSpeedVisible(boolean isShow, int reason, boolean isAnimation) {

    }

    @Override
    public void resetPanel() {

    }

    /**
     * Returns null rather than the given view, so the view passed in is neither wrapped nor handed
     * back.
     */
    @Override
    public View wrapViewInContainer(View view) {
        return null;
    }

    @Override
    public void showArrivalInfo(boolean needShow, String lightGrayOrAnav, String imageRes) {

    }

    @Override
    public void setIconBitmaps(Bitmap carBitmap, Bitmap carOverviewBitmap) {

    }

    @Override
    public void setRouteVisible(boolean isVisible) {

    }

    @Override
    public void hideTipView() {

    }

    @Override
    public void showParkingTip(String parkingTip, boolean isCancel) {

    }

    /**
     * Nothing is hidden and no animation callback runs, so none of the traffic-bar or
     * camera-switch follow-up happens from here.
     */
    @Override
    public void hideSpeedPanel() {

    }

    @Override
    public void addOverlayView(View view) {

    }

    @Override
    public void setBottomViewsState(boolean enable, boolean isSpeedVisible) {

    }

    /**
     * Together with isFullScreen, isRouteExpanded and isDetailMode, every boolean query here
     * reports false.
     */
    @Override
    public boolean isTopBarShowing() {
        return false;
    }

    @Override
    public void clearNaviInfo() {

    }

    @Override
    public void updateTrafficBar(boolean isShow, int reason, boolean isAnimation) {

    }

    @Override
    public void setCarLockEnabled(boolean enabled) {

    }

    @Override
    public void refreshSpeedView() {

    }

    @Override
    public void hideCarIcon() {

    }

    @Override
    public void showTrafficText(String text) {

    }

    @Override
    public void hideTrafficPanel() {

    }

    @Override
    public void showRouteLabel(boolean isShow, String label, boolean isAnimation) {

    }

    @Override
    public void updateBigViewProgress(BigViewProgressData progressData) {

    }

    @Override
    public void setBigViewVisibility(boolean isNight, boolean hasHighway, boolean isLeft) {

    }

    /**
     * No animation runs, so no route-overlay clearing follows.
     */
    @Override
    public void hideBigView() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void setSettingsVisible(boolean isShow) {

    }

    @Override
    public void setLaneVisible(boolean isShow) {

    }

    @Override
    public void setRoadNameVisible(boolean isShow) {

    }

    @Override
    public void setCompassState(boolean isDetail) {

    }

    @Override
    public void showPlanName(String name) {

    }

    @Override
    public void showRouteError() {

    }

    @Override
    public void setBottomBarEnabled(boolean enabled) {

    }

    @Override
    public void setZoomButtons(boolean enabled, int reason) {

    }

    @Override
    public void hideZoomButtons() {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void showBanner() {

    }

    @Override
    public void setCameraSwitch(boolean enabled) {

    }

    @Override
    public void showTrafficCause(TrafficCauseInfo cause) {

    }

    @Override
    public void showSpeedLimit(boolean isShow, int speed) {

    }

    @Override
    public void hideSpeedLimit() {

    }

    @Override
    public boolean isRouteExpanded() {
        return false;
    }

    /**
     * Returns null, as do getDistanceText and getTimeText; callers building text from them must
     * handle null.
     */
    @Override
    public String getCurrentRoadName() {
        return null;
    }

    @Override
    public boolean isDetailMode() {
        return false;
    }

    @Override
    public String getDistanceText() {
        return null;
    }

    /**
     * Returns null even though getView supplies a blank view.
     */
    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public void hideRouteInfo() {

    }

    @Override
    public void destroyView() {

    }

    @Override
    public void setPanelMode(int mode) {

    }

    @Override
    public String getTimeText() {
        return null;
    }

    @Override
    public void hideTrafficBar() {
    }

    @Override
    public void hideEta() {

    }

    @Override
    public void showEta() {

    }

    @Override
    public void showHighwayFacilities(ArrayList<NavHighwayFacility> highwayFacilities) {

    }

    @Override
    public void setProgressPercent(int progressPercent) {

    }

    @Override
    public void hideCompass() {

    }

    @Override
    public void setRoadNameText(String text) {

    }

    @Override
    public void updateHighwayFacilities(ArrayList<NavHighwayFacility> highwayFacility) {

    }

    @Override
    public void setSpeedPanelVisible(boolean visible) {

    }

    @Override
    public void onMapReady() {

    }

    /**
     * Fixed at 0, like getCurrentMode and getLaneCount.
     */
    @Override
    public int getSpeedLimit() {
        return 0;
    }

    @Override
    public void hideTopBar() {

    }

    @Override
    public void hideDetail() {

    }

    @Override
    public void updateBigView(BigViewData data) {

    }

    /**
     * Ignores both arguments and never touches the presenter, so it needs no presenter to be set.
     */
    @Override
    public void setPanelVisibility(boolean isPanelShowing, boolean cardVisible) {

    }

    @Override
    public void showOverview() {

    }

    @Override
    public void hideOverview() {

    }

    @Override
    public void showTrafficBar() {

    }

    @Override
    public void showMessage(boolean isSpeakMode, int navError, String infoTitle) {

    }

    @Override
    public void showEtaText(String eta, String etaText) {
    }

    /**
     * The listener is not kept, so no click callbacks come from this view.
     */
    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {

    }

    @Override
    public void setPanelAlpha(int alpha) {

    }

    @Override
    public void setTopBarVisible(boolean isVisible) {

    }

    @Override
    public void showLaneNote(String distance, int action) {

    }

    @Override
    public void setCarIconVisible(boolean isVisible) {

    }

    @Override
    public int getCurrentMode() {
        return 0;
    }

    /**
     * No prompt is shown and neither listener nor playingDone is called, so a caller waiting on
     * either gets no callback from here.
     */
    @Override
    public void showVoicePrompt(boolean resultSuccess, String recognizedContent, SimpleDidiVoiceListener listener, boolean showCloseIcon, IHintSoundPlayDone playingDone, WakeScene fromWhere, boolean hasTypeSuccess) {

    }

    @Override
    public void initRouteView(ViewGroup fragmentContainer, long routeId, String routeAnimationUrl, int topMap, int bottomMap, boolean isScrollToTraffic, int statusHeight, boolean fromNav, boolean isEnableWrapRouteFun, long tripId, DynamicRouteListener.TextParam pTextParam) {

    }

    @Override
    public void setTrafficVisible(boolean isVisible) {

    }

    @Override
    public void audioPermissionForbiddenInCallState(boolean isShow) {

    }

    @Override
    public void audioPermissionForbiden(boolean isShow) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void updateSpeedInfo(boolean enabled, NavSpeedInfo info) {

    }

    @Override
    public void onCarPositionChange(int xScreen, int yScreen, float carToPointBearing) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returns false, leaving every key event unhandled by this view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void showRoadYaw(ViewGroup root, CachedNavigationData.RoadYawData roadYawData, boolean hasRoute, int remainTime, String endRemainTime, String endRemainDis, String urlEndPage, long tripId) {

    }

    @Override
    public int getLaneCount() {
        return 0;
    }
}
