/*
 * Implements OnNavigationListener with an empty body for each callback shown, so a navigation
 * listener can subclass it and override only the events it handles. No state is kept and no method
 * calls another, so the order in which navigation fires these callbacks has no effect here.
 * onVoiceTextPlay is the one callback with a result, and it returns 0 by default.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.model.MissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete rather than abstract, so it can also be registered as is to ignore every event; an
 * override that calls super gains nothing because each default body is empty.
 */
public class OnNavigationListenerAdapter implements OnNavigationListener {
    @Override
    public void onLaneUpdate(NavigationLaneDescriptor laneDescriptor) {

    }

    @Override
    public void onCameraUpdate(NavigationCameraDescriptor cameraDescriptor) {

    }

    @Override
    public void onCameraListUpdate(boolean isNewRoute, int curStep, List<NavigationCameraDescriptor> cameraDescriptorList) {

    }

    @Override
    public void onTipShow(String tips, int tipsType) {

    }

    /**
     * The caller receives 0 unless a subclass returns another value, so an override that plays the
     * text itself must decide what result to hand back.
     */
    @Override
    public int onVoiceTextPlay(NavVoiceText ttsTextInfo) {
        return 0;
    }

    /**
     * Lifecycle callbacks such as this one, onGuideStart, onNaviPaused, onNaviResume and onNaviEnd
     * are independent no-ops; a subclass that tracks navigation state should override each
     * transition it relies on, or its state can drift.
     */
    @Override
    public void onReady() {

    }

    @Override
    public void onRouteCleared() {

    }

    @Override
    public void onNavCancel() {

    }

    @Override
    public void onUpdateDrivingRoadName(String roadName) {

    }

    @Override
    public void onRouteVisibilityChanged(boolean visible) {

    }

    @Override
    public void onTrafficCauseChanged(TrafficCauseInfo trafficCauseInfo) {

    }

    @Override
    public void onRoadNameChanged(String curRouteName) {

    }

    @Override
    public void onNextRoadChanged(String nextRoadName) {

    }

    @Override
    public void onLostVoiceInfo(NavLostVoicesInfo build) {

    }

    @Override
    public void onGuideStart() {

    }

    /**
     * onTrafficIconToggle delivers the same MapTrafficIcon type with the selection flag first;
     * overriding one of these icon callbacks does not route events to the other.
     */
    @Override
    public void onTrafficIconVisibility(MapTrafficIcon icon, boolean visibility) {

    }

    @Override
    public void onRouteComplete() {

    }

    @Override
    public void onHighwayFacilities(ArrayList<NavHighwayFacility> facilities) {

    }

    @Override
    public void onDestinationReached() {

    }

    @Override
    public void onHighwayFacilityAlert(ArrayList<NavHighwayFacility> facilities) {

    }

    @Override
    public void onNaviPaused() {

    }

    /**
     * Both arguments are annotated nullable, so an override must handle a missing type or
     * drawable.
     */
    @Override
    public void onShowIcon(@Nullable String ugcType, @Nullable Drawable drawable) {

    }

    @Override
    public void onCamerasUpdate(ArrayList<NavigationCameraDescriptor> curRouteCameras) {

    }

    @Override
    public void onNaviFlagChanged(boolean isNavi) {

    }

    @Override
    public void onTrafficReset() {

    }

    @Override
    public void onRoadSwitch() {

    }

    @Override
    public void onSpeedLimitUpdate(NavSpeedInfo speedInfo) {

    }

    @Override
    public void onAnnouncementText(String text) {

    }

    /**
     * The bubble parameter is annotated non-null, so an override may read it without a null check.
     */
    @Override
    public void onClickBlockBubble(@NonNull ClickBlockBubbleParam clickBlockBubbleParam) {

    }

    @Override
    public void onBubbleText(String bubbletext) {

    }

    /**
     * Unlike onTrafficSectionChanged, this callback's argument is annotated nullable and must be
     * checked before use.
     */
    @Override
    public void onTrafficSectionSegments(@Nullable NavTrafficSectionSegments navTrafficSectionResult) {

    }

    @Override
    public void onUnreasonableRoute(boolean isUnreasonableRoute, ReasonForUnreasonableRouteInfo reasonForUnreasonableRoute) {

    }

    @Override
    public void animateEnlargeMap(boolean isEnlarge) {

    }

    @Override
    public void onArriveDestination(NavArrivedEventBackInfo info) {

    }

    @Override
    public void onArrivingFreeWay() {

    }

    @Override
    public void onChangeVehicleGray(boolean isGray) {

    }

    @Override
    public void onEnterMountainRoad() {

    }

    @Override
    public void onExitMountainRoad() {

    }

    /**
     * GPS enablement and GPS validity are reported by two different callbacks, this one and
     * onGpsSwitched, each with its own boolean.
     */
    @Override
    public void onGpsStatusChanged(boolean isEnabled) {

    }

    @Override
    public void onGpsSwitched(boolean isGpsValid) {

    }

    @Override
    public void onHideCamera() {

    }

    @Override
    public void onHideCameraEnlargement() {

    }

    @Override
    public void onHideCrossingEnlargement() {

    }

    @Override
    public void onHideServiceInfo() {

    }

    @Override
    public void onHideWarningSchool() {

    }

    @Override
    public void onHighWayEntry(String type) {

    }

    @Override
    public void onHighWayExit(String type) {

    }

    @Override
    public void onNearRoad(boolean isNeedShowDoubtDialog) {

    }

    @Override
    public void onOffRoute(int type) {

    }

    @Override
    public void onPassPassed(String passId, NavArrivedEventBackInfo output) {

    }

    /**
     * Started and finished arrive through separate methods; an override that raises a busy state
     * in onRecomputeRouteStarted needs this one to clear it, and result is the only outcome
     * passed.
     */
    @Override
    public void onRecomputeRouteFinished(boolean result) {

    }

    @Override
    public void onRecomputeRouteStarted() {

    }

    @Override
    public void onRoute(boolean empty) {

    }

    @Override
    public void onSatelliteValidCountChanged(int satelliteValidCount) {

    }

    @Override
    public void onSetTrafficEvent(List<Long> ids) {

    }

    /**
     * Camera text and the camera list arrive together here, while onHideCamera is a separate empty
     * callback with no arguments.
     */
    @Override
    public void onShowCamera(String text, ArrayList<NavigationCameraDescriptor> cameras) {

    }

    @Override
    public void onShowCameraEnlargement(String cameraId, Drawable drawable) {

    }

    /**
     * The countdown comes with the enlargement image; onHideCrossingEnlargement takes no
     * arguments, so an override must remember which crossing it showed if it needs the id.
     */
    @Override
    public void onShowCrossingEnlargement(String crossingId, Drawable enlargementImage, int crossingCountdown) {

    }

    @Override
    public void onShowLanePicture(String laneType, NavigationLaneDescriptor laneDescriptor) {

    }

    @Override
    public void onShowServiceInfo(NavigationServiceDescriptor serviceInfo) {

    }

    @Override
    public void onShowToastText(int toastType, String toastText) {

    }

    @Override
    public void onShowWarningSchool(LatLng point) {

    }

    @Override
    public void onTrafficGetFinish(NavigationTrafficResult result) {

    }

    @Override
    public void onTurnCompleted() {

    }

    @Override
    public void onTurnStart() {

    }

    @Override
    public void onUpdateMapView(String mapViewId, NavigationAttachResult attachResult, NavigationEventDescriptor eventDescriptor) {

    }

    /**
     * The jam values and points come as two lists; onTrafficPointsUpdate receives the same pair
     * plus a route id.
     */
    @Override
    public void onUpdateTraffc(ArrayList<Integer> jamArray, ArrayList<LatLng> pointList) {

    }

    @Override
    public void showTrafficEvent(){

    }

    @Override
    public void onTrafficEventChanged(long nodeId, String jamInfo) {

    }

    @Override
    public void onParallelRoadInfo(ParallelRoadInfo info) {

    }

    @Override
    public void onTrafficSectionChanged(int index, NavTrafficSection navTrafficSection) {

    }

    @Override
    public void onSafetyInfo(SpaceTimeSafetyInfo safetyInfo, int type) {

    }

    @Override
    public void onLaneChanged(int size, NavigationLaneDescriptor mLaneDescriptor) {

    }

    @Override
    public void onNaviEnd() {

    }

    @Override
    public void onNaviResume() {

    }

    @Override
    public void onSpeakText(String notice, int noticeType) {

    }

    @Override
    public void onMissionUpdate(MissionInfo info) {

    }

    @Override
    public void onPromptShow(String text, int status) {

    }

    @Override
    public void onTrafficPointsUpdate(String routeId, ArrayList<Integer> jamArray, ArrayList<LatLng> pointList) {

    }

    @Override
    public void onRoadInfoUpdate(String routeId, String label) {

    }

    @Override
    public void onTrafficIconToggle(boolean selected, MapTrafficIcon icon) {

    }

    /**
     * linkIds is a raw long array; the default ignores it along with the route id and type.
     */
    @Override
    public void onTurnDirection(String routeId, int type, long[] linkIds) {

    }

    @Override
    public void onHideTrafficIcons() {

    }

    @Override
    public void onShowTrafficIcons(List<MapTrafficIcon> icons) {

    }

    @Override
    public void onNoParkEvent(NoParkEvent event) {

    }

    @Override
    public void onVdrToast(VdrToast toast) {

    }

    @Override
    public void onTrafficData(NavigationData navigationData) {

    }

    @Override
    public void onStreetViewOfDest(StreetViewOfDest model) {

    }
}
