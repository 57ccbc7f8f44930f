/*
 * Declares the contract of a navigation component together with the callback and helper types that
 * pass through it. Its methods fall into configuration setters (map view, route downloader, route
 * preferences, display margins and zoom limits), route planning and route choice, guidance control
 * through startNavi and simulateNavi with their stop counterparts, and teardown in onDestroy. The
 * listener interfaces nested here are handed in through the setters whose parameters name them,
 * such as setNaviCallback, setLostListener, setNavigationRequestStateCallback and
 * setTrafficForPushListener. The int and String constant groups are compile-time values that
 * implementations and callers share.
 */
package com.didi.navi.outer.navigation;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.travel.DriverProperty;
import com.didi.map.travel.SameRouteAdapter;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.model.MissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends OnLocationCallback, so every implementation must also provide that interface's methods
 * alongside the ones declared here; each field below is implicitly public static final.
 */
public interface NavigationWrapper extends OnLocationCallback {

    /**
     * Distinct codes 1 through 7 with none at 0, so an int left at its default of 0 can never be
     * mistaken for one of them.
     */
    int TYPE_OFFROAD_NAV = 1;
    int TYPE_OFFROAD_REFRESH = 2;
    int TYPE_OFFROAD_AVOID = 3;
    int TYPE_TRAFFIC_REFRESH = 4;
    int TYPE_AUTO_REFRESH = 5;
    int TYPE_MULTI_REFRESH = 6;
    int TYPE_FORCE_REFRESH = 7;

    int THRESHOLD_LOW = 50;
    int THRESHOLD_HIGH = 60;

    /**
     * UNSET is -1, outside the 0/1 pair used for off and on, so a switch that was never assigned
     * can be told apart from one explicitly turned off.
     */
    int SWITCH_STATE_UNSET = -1;
    int SWITCH_STATE_OFF = 0;
    int SWITCH_STATE_ON = 1;

    /**
     * Names of PNG image files, held as constants so every user of this interface refers to the
     * same file names.
     */
    String LIGHT_IMAGE_NUM = "red_green_light.png";
    String LIGHT_IMAGE_UN_NUM = "red_green_light_night.png";

    int NAVITYPE_UK = 0;
    int NAVITYPE_BR = 1;


    int ROUTE_AB_ORIGIN = 0;
    int ROUTE_AB_LOW1 = 1;
    int ROUTE_AB_LOW2 = 2;

    /**
     * Contiguous codes from 0 (CAR) to 7 (OTHER), so a single range check of 0..7 covers every
     * road type declared here.
     */
    int ROAD_TYPE_CAR = 0;
    int ROAD_TYPE_12V = 1;
    int ROAD_TYPE_24V = 2;
    int ROAD_TYPE_BICYCLE = 3;
    int ROAD_TYPE_BUS = 4;
    int ROAD_TYPE_TRUCK_ONE = 5;
    int ROAD_TYPE_TRUCK_TWO = 6;
    int ROAD_TYPE_OTHER = 7;


    void setBusUserPoints(List<LatLng> list);

    void setZoomToRouteAnimEnable (boolean flag);

    void setCarMarkerZIndex(float zIndex);

    void setDynamicRouteState(boolean on);

    void setDynamicRouteListener(DynamicRouteListener callback);

    void resumeCalcuteRouteTaskStatus();

    void stopCalcuteRouteTask();

    void setDebug(boolean isDebug);

    void simTickCountIncrease();

    void setSimTickCountCallBack(boolean iScreenTestMod);

    /**
     * Two overloads that differ only in the trailing int naviType parameter, which the next one
     * adds; both take the listener first and return a boolean.
     */
    boolean startExtraRoutesearch(OnNavigationPlanListener listener, LatLng start, LatLng end, float gpsAngle, boolean isAvoidHighway, boolean isAvoidTol, boolean isShortestTimeOrShortestDist, boolean isMultiExpectedRoute, List<LatLng> wayPoints);

    boolean startExtraRoutesearch(OnNavigationPlanListener listener, LatLng start, LatLng end, float gpsAngle, boolean isAvoidHighway, boolean isAvoidTol, boolean isShortestTimeOrShortestDist, boolean isMultiExpectedRoute, List<LatLng> wayPoints, int naviType);

    void setOverSpeedListener(OnNavigationOverSpeedListener callback);

    void setDidiOrder(NavigationExtendInfo info);

    void setDidiDriverPhoneNumber(String didiDriverPhoneNumber);

    String getVersion();

    /**
     * A class nested in an interface is implicitly public and static, so it is created with new
     * NavigationWrapper.NavigationPlanConfig() without any wrapper instance. Its fields are public
     * and mutable; a fresh instance holds 5000, 5000 and 10, and a caller changes only the fields
     * it needs before handing the object to setConfig. Because searchRadius and searchRadiusLimit
     * start equal, changing just one of them leaves the two different.
     */
    public class NavigationPlanConfig {
        public int searchRadius = 5000;
        public int searchRadiusLimit = 5000;
        public int maxRetryCount = 10;
    }

    void setConfig(NavigationPlanConfig config);

    void setGuideInfo(NaviPoi naviPoi, String options);

    void set3D(boolean canShow);


    void setRouteDownloader(OnNavigationDataDownloaderJson callback);

    void setMapView(MapView map);

    void setMaxNaviLevel(int zoomLevel);

    void setMinNaviLevel(int zoomLevel);

    void zoomtoLevel(int level);

    void setElectriEyesPictureEnable(boolean carLaneView);

    void setCrossingEnlargePictureEnable(boolean crossingEnlarge);

    void setOffRouteEnable(boolean result);

    void setUseDefaultRes(boolean isUseDefault);


    void setTtsListener(OnNavigationTtsListener onNavigationTtsListener);

    void setNavigationRequestStateCallback(OnNavigationRequestStateListener callback);

    void setLostListener(OnNavigationLostListener listener);

    void setGetLatestLocationListener(OnLastLocationGetter getter);

    void SwitchToRoadType(int type, int reason);

    boolean IsMandatoryLocalNav();

    boolean setPassPointNavMode(int mode);

    /**
     * Three overloads: this one takes an explicit horizontal padding, the next omits it, and a
     * no-argument form appears further down; only this form lets the caller choose the padding.
     */
    void zoomToLeftRoute(List<LatLng> models, List<IMapElement> egoContourElementList, int horizontalPadding);

    void zoomToLeftRoute(List<LatLng> models, List<IMapElement> egoContourElementList);


    void setNavigationLineMargin(int leftMargin, int rightMargin, int topMargin, int bottomMargin);

    void setNavigationLineMargin3DOffset(int leftMargin, int rightMargin, int topMargin, int bottomMargin);

    void setNaviFixingProportion(float smViewPadding, float bmViewPadding);

    void setNaviFixingProportion2D(float smViewPadding, float bmViewPadding);

    /**
     * The start methods return a boolean while stopNavi and stopSimulateNavi return nothing, so
     * only the start side reports an outcome to the caller.
     */
    boolean startNavi();

    void stopNavi();

    boolean simulateNavi();

    void stopSimulateNavi();

    void setNaviRoute(NavigationPlanDescriptor navigationPlanDescriptor);

    NavigationPlanDescriptor getCurrentRoute();

    NavMatchedRouteInfo getMatchedRouteInfo();

    void chooseNewRoute();

    void chooseOldRoute();

    boolean playMannalVoice();

    long getNaviDestinationId();

    void setDestinationPosition(LatLng position);

    void setStartPosition(NavigationGpsDescriptor position);

    void setUserAttachPoints(List<NavigationGpsDescriptor> points);

    void setVehicle(String carType);

    /**
     * Prefer this overload; the other passes uid, pid and traceId as separate strings and is
     * deprecated.
     */
    void setTraverId(boolean isDefaultUK,DriverProperty driverProperty, SameRouteAdapter sameRouteAdapter);

    @Deprecated
    void setTraverId(boolean isDefaultUK,String uid, String pid, String traceId, SameRouteAdapter sameRouteAdapter);

    int getRouteABTest();

    void setShortestTimeOrShortestDist(boolean isShortestTimeOrShortestDist);

    void setAvoidToll(boolean isAvoidToll);

    void setAvoidHighway(boolean isAvoidHighway);

    void setMultipleRoutes(boolean isMultipleRoutes);

    OnNavigationDataDownloaderJson getRouteDownloader();

    void setDefaultRouteDownloader(OnNavigationDataDownloaderJson routeDownloader);

    void setVoiceAssistantState(int action);

    void sendActionToNG(int action);

    void setKeDaXunFei(boolean enable);

    void setDayNight(boolean isNight);


    boolean isNight();

    void setRealDayNight(boolean isNight);

    void setGuidelineDest(LatLng guidelineDest);

    float getTurnDistancePercent();

    void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);

    void showCarMarkerInfoWindow(DidiMap.MultiPositionInfoWindowAdapter callback);

    void hideCarMarkerInfoWindow();

    LatLng getCarPosition();

    void setMarkerOvelayVisible(boolean show);

    void setRoadNameMarkerVisible(boolean b);

    void setNavOverlayVisible(boolean show);

    void setNavigationLineWidth(int width);

    void setAutoSetNaviMode(boolean mode);

    void setAutoChooseNaviRoute(boolean isAutoChooseNaviRoute);

    /**
     * The public modifier is redundant on interface members; these methods behave like every other
     * declaration here.
     */
    public void setNavigationOverlayEnable(boolean isOffRoute);

    public void showNaviOverlay(boolean show);


    void onDestroy();


    void zoomToLeftRoute2D();


    void zoomToNaviRoute();


    void zoomToLeftRoute();


    void animateToCarPosition();


    void setTrafficData(NavigationData navigationData);


    void setTestData(byte[] testData);


    void setTrafficDataForPush(byte[] pushData);


    int getRemainingTime(int distance);


    LatLngBounds getRouteBounds(List<LatLng> routePoint);


    void setWayPoints(List<LatLng> latLngs);


    void setSearchRouteCallbck(OnNavigationPlanListener listener);


    int getNaviTime();


    void removeNavigationOverlay();

    String getNGVoiceContent(int index);

    void FullScreen2D(int mouth);

    void setmManualFullScreen(boolean enable);

    public int getRecentlyPassedIndex();

    public void setTrafficForPushListener(OnTrafficForPushListener listener);

    /**
     * Inside this interface the simple name OnNavigationListener resolves to the nested
     * NavigationWrapper.OnNavigationListener rather than the top-level type of the same name in
     * this package. A listener written against the top-level interface therefore cannot be passed
     * here.
     */
    public void setNaviCallback(OnNavigationListener navigationListener);

    void animateToCarPositionAndLevel(int framePerSecond);

    public void setNaviMissionListener(NaviMissionListener naviMissionListener);

    public void naviMissionDialogShow(long count);

    public void naviMissionDialogDisMiss();

    public void setAccidentDialogState(long mAccidentId, boolean isNew);

    public void setTrafficDialogState(long mTrafficId, boolean isNew);

    /**
     * The final modifier on an interface method parameter has no effect on implementations, which
     * may declare the parameter with or without it.
     */
    public boolean calculatePassengerRoute(final PassengerRouteReq passengerRouteReq);

    public int getRemainingDistance(int fromIndex);

    public int getRemainTime();

    public boolean calculateRoute();

    public boolean calculateRoute(int type);

    public void dynamicRouteChoose();

    public void forcePassNext();

    public int getNaviBarHight();

    void setNaviBarHighAndBom(int high, int bottom);

    void setCurRouteNameViewSpaceY(float spaceY);

    void notifyBigShow(boolean isShow, float scale);

    /**
     * Implicitly public and static. It mixes void event callbacks with two query methods,
     * isVoiceBusy and getCurrentState, whose values the implementation must return.
     */
    interface OnNavigationListener {

        void onNaviEnd();

        void onNaviResume();

        void onMissionUpdate(MissionInfo missionInfo);


        void onRoute(boolean isShow);

        void onReady();

        void onRouteCleared();

        void onRoadInfoUpdate(String type, String value);

        void onNavCancel();


        void onRouteVisibilityChanged(boolean visible);

        void onTrafficCauseChanged(TrafficCauseInfo trafficCauseInfo);

        void onNextRoadChanged(String value);

        void onLostVoiceInfo(NavLostVoicesInfo navLostVoicesInfo);

        void onGuideStart();

        void onTrafficIconVisibility(MapTrafficIcon icon, boolean visible);

        void onTurnStart();

        void onTurnCompleted();

        void onDestinationReached();

        void onRouteComplete();

        void onTurnDirection(int dis, long[] imgCodes);

        void onSpeakNotice(int type);

        void onNaviStatusChanged(int status);

        void onEventStateChanged(long eventId, int state, int type);

        /**
         * The only default method in this interface, with an empty body, so implementers may leave
         * lane changes unhandled; every other method here must be implemented.
         */
        default void onLaneChanged(int errorCode, NavigationLaneDescriptor laneDescriptor) {}

        @Deprecated
        void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor);

        @Deprecated
        void onHideServiceInfo();

        void onHighwayFacilities(ArrayList<NavHighwayFacility> naviHighWayFacilityInfoList);

        void onHideWarningSchool();

        void onHighwayFacilityAlert(ArrayList<NavHighwayFacility> naviHighWayFacilityInfoList);

        void onShowLanePicture(String type, NavigationLaneDescriptor laneInfo);

        void onHideLanePicture(int status, int distance, long imgCode);

        void onNaviPaused();

        void onSetDistanceToNextEvent(int event);

        void onSetNextRoadName(String roadName);

        void onRecomputeRouteFinished(boolean isSuccess);

        void onRecomputeRouteStarted();

        void onArriveDestination(NavArrivedEventBackInfo naviCallbackInfo);

        void onArrivingFreeWay();

        void onChangeVehicleGray(boolean isGray);

        void onGpsStatusChanged(boolean hasGPS);

        void onGpsSignalLow(boolean isLow);

        void onOffRoute(int status);

        void onRoadSwitch();

        void onHighWayEntry(String name);

        void onHighWayExit(String name);

        void onNearRoad(boolean b);

        void onGpsSwitched(boolean on);

        void onShowCameraEnlargement(String id, Drawable drawable);

        void onHideCameraEnlargement();

        void onEnterMountainRoad();

        void onExitMountainRoad();

        void onShowCrossingEnlargement(String id, Drawable drawable, int type);

        void onHideCrossingEnlargement();

        void onSelectRoute(String distanceText, List<LatLng> points);

        void onSpeedReport(final int code, final double size, final float accuracy);

        void onShowCamera(String id, ArrayList<NavigationCameraDescriptor> cameraDescriptors);

        void onHideCamera();

        void onPassPassed(String id, NavArrivedEventBackInfo backInfo);

        void onUpdateDrivingRoadName(String roadName);


        void onUpdateMapView(String id, NavigationAttachResult navigationAttachElements, NavigationEventDescriptor navigationEvent);

        void onUpdateTraffc(ArrayList<Integer> colors, ArrayList<LatLng> points);

        void onSetDistanceTotalLeft(int distance);

        void onSetTrafficEvent(List<Long> events);

        void onVoiceBroadcast(String rawStatement);

        void onTrafficGetFinish(NavigationTrafficResult navigationTrafficResult);

        @Deprecated
        void showTrafficEvent();

        void onShowWarningSchool(LatLng latLng);


        void onRouteSwitched(NavigationPlanDescriptor navigationPlanDescriptor);



        void onShowToastText(int type, String tip);

        void onTrafficReset();

        void onShowIcon(@Nullable String iconName, @Nullable Drawable drawable);

        void onCamerasUpdate(ArrayList<NavigationCameraDescriptor> cameraDescriptors);

        void onNaviFlagChanged(boolean isOffLine);

        void onSatelliteValidCountChanged(int count);

        void onSpeedLimitUpdate(NavSpeedInfo bean);

        void onAnnouncementText(String text);

        void onClickBlockBubble(@NonNull ClickBlockBubbleParam callbackInfo);

        void onBubbleText(String text);

        void onRouteLockChanged();

        void onInterrupt();

        void onParallelRoadInfo(ParallelRoadInfo parallelRoadInfo);

        /**
         * Unlike the void event callbacks, this method and getCurrentState return values, so the
         * implementation answers the caller directly at the time of the call.
         */
        boolean isVoiceBusy();

        int getCurrentState();

        void onShowTrafficIcons(List<MapTrafficIcon> mapTrafficIcons);

        void onTrafficIconsUpdate(List<MapTrafficIcon> mapTrafficIcons);

        void onTrafficIconSelected(MapTrafficIcon icon);

        void onHideTrafficIcons();

        void onTrafficEventChanged(long eventId, String tip);


        void onMarkerStateChanged (String MarkerID, boolean isVisible);
        void onShowStreetViewOfDest (StreetViewOfDest streetViewOfDest);

        void onNaviReady ();
    }

    interface OnNavigationLostListener {

        public void onRouteLost(ArrayList<NavigationPlanDescriptor> naviPlanList, String name);

        public void onLostRouteRetry();

        public void onOffRouteRetryFail();

        public void onOffRouteRequestTimeOut();

        void onBeginToSearch(int searchType);

        void onFinishToSearch(ArrayList<NavigationPlanDescriptor> naviPlanList, String name, boolean isSuccess);

        void onNavigationFence();

        void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> naviPlanList, String name);
    }

    interface OnNavigationPlanListener {
        void onPlanFinished(ArrayList<NavigationPlanDescriptor> result, String isSaddr, String gcjdirection);

        void onBeginToSearch();

        void onRetryFail();
    }

    interface OnNavigationRequestStateListener {

        void onRequestStart(@NonNull NavigationStateWrapper stateWrapper);

        void onRequestSuccess(@NonNull NavigationStateWrapper stateWrapper);

        void onRequestFail(@NonNull NavigationStateWrapper stateWrapper);

        void onRequestCancel(@NonNull NavigationStateWrapper stateWrapper);
    }

    public interface OnPassengerRouteListener {
        void onPassengerRouteReady(NavigationPlanDescriptor planDescriptor);
    }

    interface OnTrafficForPushListener {

        /**
         * Returns a boolean, unlike most callbacks in this file, so the implementation reports an
         * outcome back for each push it receives.
         */
        public boolean onTrafficPush(long timestamp, byte[] pushData);
    }

    /**
     * Read-only view with four getters and no setters.
     */
    interface DestinationState {
        int getStatus();

        int getDistanceLeft();

        int getTimeLeft();

        boolean isArrived();
    }
}
