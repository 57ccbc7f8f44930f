/*
 * Connects a navigation engine controller to a map view and decides what the driver sees: the
 * route overlay, the car marker and the camera. Display settings are cached in fields and replayed
 * once, when the overlay is first created. Location fixes either only place the car marker (before
 * navigation, or with a non-GPS/VDR provider) or are passed into the controller (during
 * navigation). New routes from auto-choice, dynamic updates or setNaviRoute4Sctx all go through
 * showNaviOverlay. Camera re-framing on the remaining route or the car is throttled to once per
 * 1.5 s and held off after map gestures. setMapView must come before the methods that dereference
 * mapView without a null check, such as addMapGestureForZoom and zoomToRouteOrCenter.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.StringUtil;
import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;

import java.util.ArrayList;
import java.util.List;

public class DidiSCTXNavigationer {
    private DriverController driverController;
    private MapView mapView;
    private Context mContex;

    private Handler handlerUi;
    /**
     * Time in milliseconds of the last zoomToLeftRoute call handed to the controller;
     * zoomToLeftNaviRoute compares against it to allow at most one call per 1500 ms, and
     * resetLastRunZoomTime sets it to 0 so the next call always passes.
     */
    private long lastRunZoomTime;

    /**
     * Cached display settings: each setter pushes its value to the controller at once and keeps a
     * copy here, so that addNaviOverlay can reapply it to a freshly created overlay.
     */
    private boolean boSmoothCar;
    private boolean boUseDefaultRes;           // Default = true
    private boolean boShowNaviOverlay;
    /**
     * Extra points and map elements that camera framing must keep in view; the zoom setters
     * replace them and every zoomToLeftNaviRoute call overwrites them with its arguments.
     */
    private List<LatLng> mOutPoints;
    private List<IMapElement> mOutElements;
    /**
     * Bound to the main looper; posts the delayed forced zoom that follows an auto-chosen route.
     */
    private Handler delayHandler;
    /**
     * 0 means never set, and addNaviOverlay then leaves the controller's own duration in place.
     */
    private int mCarAnimationDuration;

    /**
     * Order start position from setOrderStartPosition; when showNaviOverlay gets no route, this
     * position is shown in preference to the cached location.
     */
    private LatLng carDefaultPosition;
    /**
     * Last fix used to place the car marker outside engine-driven navigation; a GPS/VDR fix during
     * navigation resets it to null, so showNaviOverlay(null) no longer falls back to it.
     */
    private NavigationGpsDescriptor location;
    /**
     * When false, handleZoomToRoute never re-frames the camera on location updates; explicit zoom
     * calls still work.
     */
    private boolean isStartCheckZoom;

    public DidiSCTXNavigationer(Context mContex) {
        driverController = null;
        mapView = null;
        this.mContex = null;

        // The no-argument Handler binds to the looper of the constructing thread, so the object
        // must be created on a looper thread; gesture-driven zooms run on this handler.
        handlerUi = new Handler();

        boSmoothCar = false;
        boUseDefaultRes = true;
        boShowNaviOverlay = true;
        delayHandler = new Handler(Looper.getMainLooper());
        isStartCheckZoom = true;

        this.mContex = mContex;
        // The application context, not the passed one, is stored globally before the controller is
        // created.
        NavigationGlobal.context = mContex.getApplicationContext();
        driverController = NavCreater.createDriverController(this.mContex);
        // innerCallback and autoChooseRouteCallback are field initializers, which Java runs before
        // the constructor body, so both are already non-null when registered here.
        driverController.setNaviCallback(innerCallback);
        driverController.setAutoChooseRouteCallback(autoChooseRouteCallback);
    }

    /**
     * Caller-supplied line margins; boHasSetMargin records that they were set, so addNaviOverlay
     * does not overwrite the controller with the zero defaults.
     */
    private int iMarginLeft = 0;
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;

    private boolean boAddStartEndPoint = false;
    private boolean boHasSetMargin = false;
    /**
     * Nav bar height and bottom margin, reapplied only when boSetNaviBarHigh shows
     * setNaviBarHighAndBom was called; a line width of 0 means unset and becomes 10 in
     * addNaviOverlay.
     */
    private int iNaviBarHigh = 0;
    private int iNaviBarBom = 0;
    private boolean boSetNaviBarHigh = false;
    private int iNaviLineWidth = 0;

    /**
     * Creates the controller overlay once and replays every cached setting onto it; when an
     * overlay already exists it returns at once, so later setting changes reach the controller
     * only through the setters' direct calls.
     */
    private void addNaviOverlay() {
        if (driverController.hasOverlay()) {
            return;
        }
        driverController.createOverlay();

        // An unset width (0) falls back to 10; a caller value of, say, 14 is used as is.
        driverController.setNavigationLineWidth(iNaviLineWidth != 0 ? iNaviLineWidth : 10);
        driverController.setShowNaviBar(this.boShowNaviOverlay);
        driverController.setCarAnimateEnable(boSmoothCar);
        driverController.setUseDefaultRes(boUseDefaultRes);
        driverController.setMarkerOvelayVisible(boAddStartEndPoint);
        driverController.setCompassMode(true);

        if (mCarAnimationDuration != 0) {
            driverController.setCarAnimateDuration(mCarAnimationDuration);
        }

        if (boSetNaviBarHigh) {
            driverController.setNaviBarHigh(iNaviBarHigh, iNaviBarBom);
        }

        // The 3D flag is always reapplied, unlike the margin and bar height, which are applied
        // only if a caller set them.
        driverController.set3D(boIs3D);
        if (boHasSetMargin) {
            driverController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
        }
    }

    /**
     * Runs on each location update. It does nothing when BEST_BOUND_SWITCH is off, or within
     * ZOOM_AMIN_START_DELAY_AFTERGESTURE plus 1000 ms of the last gesture lift; e.g. with a 5000
     * ms delay and a lift at t=0, a fix at t=5500 is skipped and one at t=6100 proceeds. The
     * unforced zoomToRouteOrCenter then moves the camera only if the car left the screen or the
     * route needs re-framing.
     */
    private void handleZoomToRoute() {

        if (!DidiSCTXConfig.BEST_BOUND_SWITCH) {
            return;
        }
        //判断用户动作触发移图操作， ZOOM_AMIN_START_DELAY时间内不触发
        if (System.currentTimeMillis() - mLastMapActionTime <= DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE + 1000) {

            // Before any gesture mLastMapActionTime is 0, so the elapsed time is huge and this
            // guard never blocks.
            navKeyLog("navigationer handleZoomToRoute2");
            return;
        }
        if (isStartCheckZoom) {
            zoomToRouteOrCenter(false);
        }
    }


    /**
     * Decides whether an unforced re-frame is needed: never without an overlay, always when the
     * controller reports the bubble off screen, otherwise only when the controller's zoom
     * difference between the current camera and the target framing of the route plus mOutPoints
     * and mOutElements exceeds 0.3. A difference of 0.25 leaves the camera alone; 0.4 triggers the
     * zoom.
     */
    private boolean isNeedZoomToLeftRoute() {
        if (!driverController.hasOverlay()) {
            return false;
        }

        if (driverController.isBubbleOutScreen()) {
            return true;
        }

        double dDeltaZoomLevel = driverController.getDeltaZoomLevelCurTarget(mOutPoints, mOutElements);
        final double ZOOM_LEVEL_THREDHOLD = 0.3;

        if (dDeltaZoomLevel > ZOOM_LEVEL_THREDHOLD) {
            return true;
        }

        return false;
    }

    /**
     * The first call creates the car marker on the map. Once a marker exists, it is moved here
     * only after arrival at the destination; before that the existing marker stays where the
     * controller last placed it.
     */
    private void showDefaultPosition(LatLng latLng, float rotation) {
        navKeyLog("navigationer showDefaultPosition", false);
        if(driverController.getCarMarker() == null){
            navKeyLog("navigationer showDefaultPosition1", false);
            driverController.showDefaultPosition(mapView.getMap(), latLng, rotation);
        }else{
            navKeyLog("navigationer showDefaultPosition2", false);
            if (boIsArravalDestination){
                driverController.updateDefaultPosition(latLng, rotation);
            }
        }
    }

    /**
     * Initial 3D flag derived from NavigationConfiguration.logLevel; it selects between the 3D and
     * 2D screen-center proportions when navigation starts or set3D is called.
     */
    private boolean boIs3D = NavigationConfiguration.logLevel == 1;        //是否是3D视角
    /**
     * True between startNavi or simulateNavi and stopNavi or arrival; it selects which branch
     * onLocationChanged takes.
     */
    private boolean boIsNavigation = false;
    private boolean boIsArravalDestination = false;
    /**
     * When false, showNaviOverlay only hands routes to the controller and draws nothing, and
     * simulateNavi skips its overlay checks.
     */
    private boolean boShowNavigationOverlay = true;
    /**
     * Custom marker images: the vehicle image is used for GPS/VDR fixes and the location image for
     * other providers; with neither set, the controller's default bitmap is restored.
     */
    private BitmapDescriptor mBitmapVehicle = null;//保存用户设置的车图片
    private BitmapDescriptor mBitmapLocation = null;//保存用户设置的地点图片
    /**
     * The app's listener; every forward checks it for null, so events before setNaviCallback are
     * dropped.
     */
    private NavigationCallback dididNaviCallback = null;
    /**
     * Registered with the controller in the constructor. Most methods forward to dididNaviCallback
     * unchanged; onArriveDestination also updates local state, and the empty ones (onRoute,
     * onSetTrafficEvent, onHideLanePicture, onSelectRoute, onCarPositionChange,
     * onShowCrossingEnlargement, onShowToastText, onChangeVehicleGray, onTrafficGetFinish,
     * onGpsSignalLow) never reach the app.
     */
    private NavigationCallback innerCallback = new NavigationCallback() {

        @Override
        public void onNearRoad(boolean boNear) {
            if (dididNaviCallback != null)
                dididNaviCallback.onNearRoad(boNear);
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo ne) {

            navKeyLog("navigationer onArriveDestination");

            // Set before forwarding, so the app's handler already sees isDestinationPassed() as
            // true, and showDefaultPosition may move the existing marker afterwards.
            boIsArravalDestination = true;
            if (dididNaviCallback != null)
                dididNaviCallback.onArriveDestination(ne);

            if (mapView != null && mapView.getMap() != null) {
                if (NavigationConfiguration.logLevel != 2) {
                    navKeyLog("navigationer onArriveDestination setMapScreenCenterProportion 2d");
                    // fDefaultRate is 0.5 on both axes, undoing the navigation proportion chosen
                    // in startNavi or simulateNavi.
                    mapView.getMap().setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
                }
            }

            // Clearing this flag makes later fixes take the non-navigating branch of
            // onLocationChanged, which places the marker from the fix instead of passing the fix
            // to the controller.
            boIsNavigation = false;
            driverController.arriveDestination();

            if (driverController.hasOverlay()) {
                if (DidiSCTXConfig.BEST_BOUND_SWITCH) {
                    // Only under BEST_BOUND_SWITCH are the line and the route cleared, so
                    // zoomToRouteOrCenter then treats the line as absent and centres on the car.
                    driverController.removeLineFromMap();
                    driverController.setRoute(null, false);
                }
            }

        }

        @Override
        public void onArrivingFreeWay() {
            if (dididNaviCallback != null)
                dididNaviCallback.onArrivingFreeWay();
        }

        @Override
        public void onEnterMountainRoad() {
            if (dididNaviCallback != null)
                dididNaviCallback.onEnterMountainRoad();
        }

        @Override
        public void onExitMountainRoad() {
            if (dididNaviCallback != null)
                dididNaviCallback.onExitMountainRoad();
        }

        @Override
        public void onOffRoute(int distance) {
            if (dididNaviCallback != null)
                dididNaviCallback.onOffRoute(distance);
        }

        @Override
        public void onPassPassed(String routeId, NavArrivedEventBackInfo passInfo) {
            if (dididNaviCallback != null)
                dididNaviCallback.onPassPassed(routeId, passInfo);
        }

        @Override
        public void onRoute(boolean boSucceed) {
        }

        @Override
        public void onSatelliteValidCountChanged(int iValidCount) {
            if (dididNaviCallback != null)
                dididNaviCallback.onSatelliteValidCountChanged(iValidCount);
        }

        @Override
        public void onSetDistanceToNextEvent(int iDistance) {

            if (dididNaviCallback != null)
                dididNaviCallback.onSetDistanceToNextEvent(iDistance);
        }

        @Override
        public void onSetDistanceTotalLeft(int iTotal) {
            if (dididNaviCallback != null)
                dididNaviCallback.onSetDistanceTotalLeft(iTotal);
        }

        @Override
        public void onSetNextRoadName(String sNext) {
            if (dididNaviCallback != null)
                dididNaviCallback.onSetNextRoadName(sNext);
        }

        @Override
        public void onSetTrafficEvent(List<Long> list) {
        }

        @Override
        public void onShowCamera(String sString, ArrayList<NavigationCameraDescriptor> camera) {
            if (dididNaviCallback != null)
                dididNaviCallback.onShowCamera(sString, camera);
        }

        @Override
        public void onHideCameraEnlargement() {
            if (dididNaviCallback != null)
                dididNaviCallback.onHideCameraEnlargement();
        }

        @Override
        public void onHighWayEntry(String s) {
            if (dididNaviCallback != null)
                dididNaviCallback.onHighWayEntry(s);
        }

        @Override
        public void onHighWayExit(String s) {
            if (dididNaviCallback != null)
                dididNaviCallback.onHighWayExit(s);
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor navigationServiceDescriptor) {
            if (dididNaviCallback != null)
                dididNaviCallback.onShowServiceInfo(navigationServiceDescriptor);
        }

        @Override
        public void onShowLanePicture(String s, NavigationLaneDescriptor laneDescriptor) {
            if (dididNaviCallback != null)
                dididNaviCallback.onShowLanePicture(s, laneDescriptor);
        }

        @Override
        public void onHideLanePicture(int lane, int x, long y) {

        }

        @Override
        public void onSelectRoute(String s, List<LatLng> points) {

        }

        @Override
        public void onShowCameraEnlargement(String cameraName, Drawable crossingPic) {
            if (dididNaviCallback != null)
                dididNaviCallback.onShowCameraEnlargement(cameraName, crossingPic);
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (dididNaviCallback != null)
                dididNaviCallback.onShowWarningSchool(latLng);
        }

        @Override
        public void onGpsStatusChanged(boolean boOk) {
            if (dididNaviCallback != null)
                dididNaviCallback.onGpsStatusChanged(boOk);
        }

        @Override
        public void onGpsSwitched(boolean boOpen) {
            if (dididNaviCallback != null)
                dididNaviCallback.onGpsSwitched(boOpen);
        }

        @Override
        public void onHideServiceInfo() {
            if (dididNaviCallback != null)
                dididNaviCallback.onHideServiceInfo();
        }

        @Override
        public void onHideWarningSchool() {
            if (dididNaviCallback != null)
                dididNaviCallback.onHideWarningSchool();
        }

        @Override
        public void onUpdateDrivingRoadName(String s) {
            if (dididNaviCallback != null)
                dididNaviCallback.onUpdateDrivingRoadName(s);
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (dididNaviCallback != null)
                dididNaviCallback.onRecomputeRouteStarted();
        }

        @Override
        public void onRecomputeRouteFinished(boolean boSucceed) {
            if (dididNaviCallback != null)
                dididNaviCallback.onRecomputeRouteFinished(boSucceed);
        }

        @Override
        public void onCarPositionChange(int x, int y, float rotation) {

        }

        @Override
        public void onHideCrossingEnlargement() {
            if (dididNaviCallback != null)
                dididNaviCallback.onHideCrossingEnlargement();
        }

        @Override
        public void onShowCrossingEnlargement(String titile, Drawable crossingPic, int leftTime) {

        }

        @Override
        public void onUpdateMapView(String backImage, NavigationAttachResult attachResult, NavigationEventDescriptor eventDescriptor) {
            if (dididNaviCallback != null)
                dididNaviCallback.onUpdateMapView(backImage, attachResult, eventDescriptor);
        }

        @Override
        public void onShowToastText(int toastId, String text) {

        }

        @Override
        public void onChangeVehicleGray(boolean ret) {

        }

        @Override
        public void onHideCamera() {
            if (dididNaviCallback != null)
                dididNaviCallback.onHideCamera();
        }

        @Override
        public void onTurnCompleted() {
            if (dididNaviCallback != null)
                dididNaviCallback.onTurnCompleted();
        }

        @Override
        public void onTurnDirection(int iDir, long[] lArgs) {
            if (dididNaviCallback != null)
                dididNaviCallback.onTurnDirection(iDir, lArgs);
        }

        @Override
        public void onTurnStart() {
            if (dididNaviCallback != null)
                dididNaviCallback.onTurnStart();
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> trafficList, ArrayList<LatLng> trafficPoints) {
            if (dididNaviCallback != null)
                dididNaviCallback.onUpdateTraffc(trafficList, trafficPoints);
        }

        @Override
        public void onVoiceBroadcast(String s) {
            if (dididNaviCallback != null)
                dididNaviCallback.onVoiceBroadcast(s);
        }



        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {

        }


        @Override
        public void showTrafficEvent() {
            if (dididNaviCallback != null)
                dididNaviCallback.showTrafficEvent();
        }

        @Override
        public void onGpsSignalLow(boolean isLow) {
        }


    };

    /**
     * Called by the controller when it picks a route. The route is drawn immediately, with
     * isChanged as the dynamic flag; 600 ms later a forced zoom runs, but only if
     * DidiSCTXRouteDriver.mIsSctxed is true at that moment, not at posting time.
     */
    private DriverController.AutoChooseRouteCallback autoChooseRouteCallback = new DriverController.AutoChooseRouteCallback() {
        @Override
        public void onGetNaviRoute(boolean isChanged, NavigationPlanDescriptor plan) {

            if (delayHandler != null) {
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DidiSCTXRouteDriver.mIsSctxed) {
                            zoomToRouteOrCenter(true);
                        }
                    }
                }, 600);
            }
            showNaviOverlay(plan, isChanged);
        }
    };
    /**
     * Registered by startNavDynamicUpdate; a dynamic route is drawn as non-dynamic, so
     * showNaviOverlay reattaches it to the map via addToMap.
     */
    private DynamicChangedCallback mDynamicRouteChangedCallback = new DynamicChangedCallback() {
        @Override
        public void onDynamicRouteChanged(NavigationPlanDescriptor plan) {
            showNaviOverlay(plan, false);
        }
    };

    /**
     * Time of the last finger lift on the map; handleZoomToRoute uses it to suppress automatic
     * zooms shortly after user interaction.
     */
    private long mLastMapActionTime = 0;

    /**
     * Forced zoom scheduled after a gesture; resetting lastRunZoomTime first keeps the 1500 ms
     * throttle in zoomToLeftNaviRoute from swallowing it.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        @Override
        public void run() {
            navKeyLog("navigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            resetLastRunZoomTime();
            zoomToRouteOrCenter(true);
        }
    };

    /**
     * Every handler returns false so the map still processes the gesture; only onUp records the
     * time and reschedules the zoom.
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // update action time
            updateActionTime();
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
        }

        // Removing before posting keeps at most one pending zoom, timed from the latest lift; e.g.
        // with a 3000 ms delay, lifts at t=0 and t=2000 give a single zoom at t=5000.
        private void updateActionTime() {
            navKeyLog("navigationer updateActionTime");
            mLastMapActionTime = System.currentTimeMillis();
            // re-schedule the zoom after the gesture delay
            if (DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE > 0 && DidiSCTXConfig.BEST_BOUND_SWITCH) {
                if (handlerUi != null) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                    handlerUi.postDelayed(zoomToLeftRouteRunnable, DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE);
                }
            } else {

                // With the delay at 0 or the switch off, any pending zoom is cancelled and none is
                // scheduled.
                if (handlerUi != null) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                }
            }
        }
    };

    /**
     * mapView is dereferenced unchecked, so setMapView must have been called; the listener drives
     * the gesture hold-off and the delayed re-zoom.
     */
    public void addMapGestureForZoom() {
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.addMapGestureListener(mGestureListener);
        }
    }

    /**
     * Pans the camera to the car without changing zoom, returning silently when there is no
     * overlay, map or car position, or when logLevel is 2.
     */
    public void animateToCarPosition() {
        if (!driverController.hasOverlay()) {
            return;
        }

        if (mapView == null) {
            return;
        }

        if (mapView.getMap() == null) {
            return;
        }

        LatLng carPosition = driverController.getCarPosition();

        if (carPosition == null) {
            return;
        }

        if (NavigationConfiguration.logLevel != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(carPosition));

        }
    }

    /**
     * Runs the same arrival path the engine triggers, with an empty arrival info object, so the
     * app callback and local state update identically.
     */
    public void arriveDestination() {
        if (innerCallback != null) {
            innerCallback.onArriveDestination(new NavArrivedEventBackInfo());
        }
    }

    public boolean calculateRoute() {
        navKeyLog("navigationer calculateRoute");
        // The result comes straight from the controller; routes it produces return through the
        // callbacks registered in the constructor.
        return driverController.calculateRoute();
    }

    public void clearRoute() {
        if (driverController != null)
            driverController.clearRoute();
    }

    public Marker getCarMarker() {
        return driverController.getCarMarker();
    }

    public LatLng getCarPosition() {
        return driverController.getCarPosition();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return driverController.getCurrentRoute();
    }

    public long getCurrentRouteId() {
        return driverController.getCurrentRouteId();
    }

    /**
     * 得到Navi Bar的高度
     */
    public int getNaviBarHight() {
        return driverController.getNaviBarHight();
    }

    public long getNaviDestinationId() {
        return driverController.getNaviDestinationId();
    }

    /**
     * Returns -1 when there is no current route, otherwise the route's own time value.
     */
    public int getNaviTime() {

        if (driverController.getCurrentRoute() == null) {
            return -1;
        }

        return driverController.getCurrentRoute().getTime();
    }

    /**
     * The controller's remaining time is narrowed to int; 0 is returned only when no controller
     * exists.
     */
    public int getRemainTime() {
        if (driverController != null) {
            return (int) driverController.getRemainTime();
        }
        return 0;
    }

    public LatLng getRouteDestPoint() {

        if (driverController.getCurrentRoute() == null) {
            navKeyLog("navigationer getRouteDestPoint error");
            return null;
        }

        return driverController.getCurrentRoute().getRouteDestPoint();
    }

    /**
     * Returns the first element of the route's point list (not the route's start point field), or
     * null when there is no route, the route id is empty, or the point list is null or empty; each
     * failure is logged.
     */
    public LatLng getRouteFirstPoint() {
        if (driverController.getCurrentRoute() == null || StringUtil.isEmpty(driverController.getCurrentRoute().getRouteId())
                || driverController.getCurrentRoute().getRoutePoints() == null) {
            navKeyLog("navigationer getRouteFirstPoint return error 1");
            return null;
        }

        List<LatLng> list = driverController.getCurrentRoute().getRoutePoints();
        if (list == null || list.size() == 0) {
            navKeyLog("navigationer getRouteFirstPoint return error 2");
            return null;
        }

        return list.get(0);
    }

    public LatLng getRouteStartPoint() {

        if (driverController.getCurrentRoute() == null) {
            navKeyLog("navigationer getRouteStartPoint error");
            return null;
        }

        return driverController.getCurrentRoute().getRouteStartPoint();
    }

    public String getVersion() {
        return driverController.getVersion();
    }

    public boolean isDestinationPassed() {
        return boIsArravalDestination;
    }

    public boolean isNavigating() {
        return boIsNavigation;
    }

    /**
     * Cancels any pending gesture zoom first, so it cannot re-frame the camera right after this
     * move.
     */
    public void moveToCarPosition() {
        if (handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        driverController.moveToCarPosition(mOutPoints);
    }

    public boolean IsMandatoryLocalNav() {
        if (driverController != null) {
            return driverController.IsMandatoryLocalNav();
        }
        return false;
    }

    /**
     * Level 2 goes only to the registered NavigationLogger; navKeyLog uses level 1 and by default
     * also writes to the bamai log.
     */
    public void navDebugLog(String sLog) {
        navLog(2, sLog);
    }

    public void navKeyLog(String sLog) {
        navKeyLog(sLog, true);
    }

    /**
     * Frequent per-fix and per-zoom messages pass false, so they go only to mLogger.
     */
    public void navKeyLog(String sLog, boolean boSaveToBamai) {
        navLog(1, sLog);
        if (boSaveToBamai){
            LoggerHelper.bamaiLogForDriver(sLog);
        }
    }

    // log interface
    public void navLog(int level, String sLog) {
        // With no logger set, messages are dropped, though key logs still reach the bamai log.
        if (mLogger != null) {
            mLogger.onLog(level, sLog);
        }
    }

    /**
     * Teardown order: stop route calculation, remove the overlay, stop simulated and real
     * navigation, then clear the route; stopNavi also restores the 0.5 screen center and stops
     * dynamic updates.
     */
    public void onDestroy() {
        stopCalcuteRouteTask();
        removeNavigationOverlay();
        stopSimulateNavi();
        stopNavi();
        clearRoute();
    }

    /**
     * Handles a fix in three ways. Not navigating: ensure the overlay, cache the fix, place the
     * marker and choose its image by provider. Navigating with a GPS/VDR fix: use the vehicle
     * image, pass the fix to the controller and drop the cache. Navigating with another provider:
     * only place the marker, using the location image if one is set. Each path ends with
     * handleZoomToRoute; a null fix is ignored.
     */
    public void onLocationChanged(NavigationGpsDescriptor info, int visibility, String locTypeDescription) {

        if (info == null) {
            return;
        }

        if (!boIsNavigation) {
            // The overlay is created even when mapView is still null; marker placement and zoom
            // then wait for a fix after setMapView.
            addNaviOverlay();

            if (mapView != null) {
                navKeyLog("navigationer onLocationChanged boIsNavigation = false", false);
                location = info;
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy());
                // A location image set by the caller applies only to non-GPS/VDR fixes; otherwise
                // the vehicle image is used, or the default bitmap when none was set.
                if (mBitmapLocation != null && !info.isGpsOrVdrProvider()) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                } else {
                    if (mBitmapVehicle != null) {
                        driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                    } else {
                        driverController.restoreCarMarkerBitmap();
                    }
                }
                handleZoomToRoute();
            }
            return;

        } else {
            if (info.isGpsOrVdrProvider()) {
                navKeyLog("navigationer onLocationChanged 1", false);

                if (mBitmapVehicle != null) {
                    driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                } else {
                    driverController.restoreCarMarkerBitmap();
                }

                if (driverController != null) {
                    // Only this branch feeds the fix into the controller, which moves the car
                    // along the route.
                    driverController.onLocationChanged(info, visibility, locTypeDescription);
                }
                handleZoomToRoute();
                // Clearing the cache prevents showNaviOverlay(null) from showing this navigation
                // fix as the default position.
                location = null;
            } else {
                navKeyLog("navigationer onLocationChanged 2", false);
                addNaviOverlay();

                if (mapView != null) {
                    location = info;
                    showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy());

                }
                // Unlike the non-navigating branch, the vehicle image is not restored when no
                // location image is set, so the marker keeps its current bitmap.
                if (mBitmapLocation != null) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                }
                handleZoomToRoute();
            }
        }
    }

    public void onStatusUpdate(String name, int status, String desc) {
        if (driverController != null) {
            driverController.onStatusUpdate(name, status, desc);
        }
    }

    public void reSetIsArravalDestinationFlag() {
        boIsArravalDestination = false;
    }

    public void removeLineFromMap() {
        if (driverController != null) {
            driverController.removeLineFromMap();
        }
    }

    public void removeMapGestureForZoom() {
        DidiMap didiMap = mapView.getMap();
        if (didiMap != null) {
            didiMap.removeMapGestureListener(mGestureListener);
        }
    }

    public void removeNavigationOverlay() {
        driverController.removeFromMap();
    }

    public void resetLastRunZoomTime() {
        lastRunZoomTime = 0;
    }

    /**
     * Stores the flag and pushes it to the controller. During navigation it re-applies the
     * screen-center proportion: 3D uses fNaviRate_x and fNaviRate_y (default 0.5, 0.75), 2D uses
     * the 2D pair (default 0.5, 0.5). Switching to 2D also animates the camera with rotateTo(0,
     * 0), even outside navigation.
     */
    public void set3D(boolean is3D) {
        this.boIs3D = is3D;
        driverController.set3D(is3D);

        if (boIsNavigation && mapView != null && mapView.getMap() != null) {
            if (NavigationConfiguration.logLevel != 2) {
                if (boIs3D) {
                    navDebugLog("navigationer set3D setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                } else {
                    navDebugLog("navigationer set3D setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                }
            }
        }
        if (!is3D && mapView != null) {
            if (NavigationConfiguration.logLevel != 2) {
                mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
            }
        }
    }

    // setting interface
    public void setAutoChooseNaviRoute(boolean enable) {
        driverController.setAutoChooseNaviRoute(enable);
    }

    /**
     * Stored as well, so a nonzero duration is reapplied when the overlay is recreated.
     */
    public void setCarAnimateDuration(int duration) {
        this.mCarAnimationDuration = duration;
        driverController.setCarAnimateDuration(duration);
    }

    /**
     * Also kept in mBitmapVehicle, which onLocationChanged and showNaviOverlay reapply whenever
     * they switch between marker images.
     */
    public void setCarMarkerBitmap(BitmapDescriptor mCustomBitmap) {
        navKeyLog("navigationer setCarMarkerBitmap");
        mBitmapVehicle = mCustomBitmap;
        driverController.setCarMarkerBitmap(mCustomBitmap);
    }

    public void setCarSmoothEnable(boolean enable) {
        navKeyLog("navigationer setCarSmoothEnable boSmoothCar :" + enable);
        this.boSmoothCar = enable;
        driverController.setCarAnimateEnable(boSmoothCar);
    }

    //是否开启路口提示放大图
    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (null != driverController) {
            driverController.setCrossingEnlargePictureEnable(enable);
        }
    }

    public void setDestinationPosition(LatLng dst) {
        driverController.setDestinationPosition(dst);
    }

    public void setDidiDriverPhoneNumber(String phoneNum) {

        driverController.setDriverPhoneNumber(phoneNum);
    }

    public void setDidiOrder(NavigationExtendInfo order) {
        driverController.setOrder(order);
    }

    //是否开启电子眼图片放大回调
    public void setElectriEyesPictureEnable(boolean enable) {
        if (null != driverController) {
            driverController.setElectriEyesPictureEnable(enable);
        }
    }

    public void setGetLatestLocationListener(OnLastLocationGetter listener) {
        if (driverController != null) {
            driverController.setOnLocationChangedListener(listener);
        }
    }

    /**
     * Only the automatic re-frame on location updates reads this flag.
     */
    public void setIsStartCheckZoom(boolean isStartCheckZoom) {
        this.isStartCheckZoom = isStartCheckZoom;
    }

    /**
     * 设置科大讯飞
     */
    public void setKeDaXunFei(boolean value) {
        if (driverController != null) {
            driverController.setKeDaXunFei(value);
        }
    }

    /**
     * Only stored; it takes effect on the next non-GPS/VDR fix or on showNaviOverlay with no
     * route.
     */
    public void setLocationMarkerBitmap(BitmapDescriptor mCustomBitmap) {
        navKeyLog("navigationer setCarMarkerBitmap");
        mBitmapLocation = mCustomBitmap;
    }

    /**
     * The controller receives the view before the field is set; every camera and marker path here
     * reads the field.
     */
    public void setMapView(MapView ms) {
        driverController.setMapView(ms);
        mapView = ms;
    }

    /**
     * Cached so that addNaviOverlay reapplies it to a newly created overlay.
     */
    public void setMarkerOvelayVisible(boolean boShow) {
        this.boAddStartEndPoint = boShow;

        driverController.setMarkerOvelayVisible(boAddStartEndPoint);
    }

    public void setMultipleRoutes(boolean multiRoutes) {
    }

    private NavigationLogger mLogger = null;

    public void setNavLogger(NavigationLogger zLogger) {
        this.mLogger = zLogger;
    }

    /**
     * An unchanged value returns early; a change is cached for addNaviOverlay and pushed to the
     * controller.
     */
    public void setNavOverlayVisible(boolean visible) {
        navKeyLog("navigationer setNavOverlayVisible visible:" + visible);
        if (visible == this.boShowNaviOverlay) {
            return;
        }
        this.boShowNaviOverlay = visible;

        driverController.setShowNaviBar(this.boShowNaviOverlay);

    }

    /**
     * 同时设置button高度和下边距
     */
    public void setNaviBarHighAndBom(int iBtnHight, int iBomMargin) {
        // The flag makes addNaviOverlay reapply these values; without it the controller keeps its
        // own defaults.
        iNaviBarHigh = iBtnHight;
        iNaviBarBom = iBomMargin;
        boSetNaviBarHigh = true;
        driverController.setNaviBarHigh(iBtnHight, iBomMargin);
    }

    public void setNaviCallback(NavigationCallback callback) {
        this.dididNaviCallback = callback;
    }

    /**
     * Screen-center proportions used while navigating: the first pair in 3D, the second in 2D;
     * both setters keep them within 0..1.
     */
    float fNaviRate_x = 0.5f;
    float fNaviRate_y = 0.75f;
    float fNaviRate2D_x = 0.5f;
    float fNaviRate2D_y = 0.5f;

    /**
     * Used when navigation stops or the destination is reached, to centre the map again.
     */
    final float fDefaultRate = 0.5f;

    /**
     * navi路线显示时候的比例
     */
    public void setNaviFixingProportion(float x, float y) {

        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > 1.0f) {
            x = 1.0f;
        }

        if (y < 0.0f) {
            y = 0.0f;
        } else if (y > 1.0f) {
            y = 1.0f;
        }

        fNaviRate_x = x;
        fNaviRate_y = y;
    }

    /**
     * Same clamping as the 3D setter; the stored pair is used when boIs3D is false.
     */
    public void setNaviFixingProportion2D(float x, float y) {

        if (x < 0.0f) {
            x = 0.0f;
        } else if (x > 1.0f) {
            x = 1.0f;
        }

        if (y < 0.0f) {
            y = 0.0f;
        } else if (y > 1.0f) {
            y = 1.0f;
        }

        fNaviRate2D_x = x;
        fNaviRate2D_y = y;
    }

    /**
     * One-shot flag from setNaviRoute4Sctx: the next showNaviOverlay that reaches the zoom step
     * delays it by 1000 ms and clears the flag. Calls that return earlier (overlay disabled, no
     * map view, null route) leave it set.
     */
    private boolean isDelay = false;

    public void setNaviRoute4Sctx(NavigationPlanDescriptor route) {
        // The cancel-task flag is reset before drawing, so the controller accepts the route.
        navDebugLog("navigationer setNaviRoute4Sctx boCancelTask=false");
        if (driverController != null)
            driverController.resetCancelTaskFlag();
        isDelay = true;
        showNaviOverlay(route, false);
    }

    public void setNavigationLineMargin(int iLeftMargin, int iRightMargin, int iTopMargin, int iBomMargin) {
        iMarginLeft = iLeftMargin;
        iMarginRight = iRightMargin;
        iMarginTop = iTopMargin;
        iMarginBom = iBomMargin;
        boHasSetMargin = true;
        driverController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
    }

    public void setNavigationLineWidth(int iWidth) {
        iNaviLineWidth = iWidth;
        driverController.setNavigationLineWidth(iNaviLineWidth);
    }

    public void setNavigationOverlayEnable(boolean enable) {
        this.boShowNavigationOverlay = enable;
    }

    public void setOffRouteEnable(boolean enable) {
        driverController.setOffRouteEnable(enable);
    }

    /**
     * The position is drawn at once only when an overlay exists and no route is set; otherwise it
     * waits for showNaviOverlay with a null route, where it takes precedence over the cached fix.
     */
    public void setOrderStartPosition(LatLng dst) {
        navKeyLog("navigationer setOrderStartPosition");
        carDefaultPosition = dst;
        if (driverController.hasOverlay() && driverController.getCurrentRoute() == null) {

            if (mapView != null && carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            }
        }
    }

    /**
     * These lists are what each automatic and forced zoom keeps in view until the next
     * zoomToLeftNaviRoute replaces them.
     */
    public void setPointsElementsForZoom(List<LatLng> points, List<IMapElement> elements) {
        mOutPoints = points;
        mOutElements = elements;
    }

    /**
     * The element list is left as it was.
     */
    public void setPointsForZoom(List<LatLng> points) {
        mOutPoints = points;
    }

    public void setRetryCount(int retryCount) {
        driverController.setRetryCount(retryCount);
    }


    public void setRoute(NavigationPlanDescriptor route) {
        if (driverController != null)
            driverController.setRoute(route, false);
    }

    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        driverController.setRouteDownloader(downloader);
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback zOffRouteCallback) {
        driverController.setSearchOffRouteCallback(zOffRouteCallback);
    }

    public void setSearchRouteCallbck(SearchRouteCallback callback) {
        driverController.setSearchRouteCallbck(callback);
    }

    public void setServiceErrorCode(int iSerErrCode) {
        driverController.setServiceErrorCode(iSerErrCode);
    }

    public void setStartPosition(NavigationGpsDescriptor start) {
        driverController.setStartPosition(start);
    }

    public void setTrafficUpdateTimeInterval(int interval) {

    }

    public void setTtsListener(OnNavigationTtsListener zListener) {
        driverController.setTtsListener(zListener);
    }


    /**
     * An unchanged value returns early; a change is cached for addNaviOverlay and pushed to the
     * controller.
     */
    public void setUseDefaultRes(boolean boDeafult) {
        navKeyLog("navigationer setUseDefaultRes bodefault :" + boDeafult);
        if (boDeafult == this.boUseDefaultRes) {
            return;
        }
        boUseDefaultRes = boDeafult;

        driverController.setUseDefaultRes(boUseDefaultRes);
    }

    public void setVehicle(String vehicle) {
        driverController.setVehicle(vehicle);

    }

    public void setWayPoints(List<LatLng> points) {
        driverController.setWayPoints(points);
    }

    /**
     * Single path for drawing a route. With the overlay disabled it only sets the route. Otherwise
     * it creates the overlay if needed, sets the route, attaches it to the map unless the route is
     * dynamic, zooms (immediately or after 1 s) and enables line erasing according to
     * BEST_BOUND_SWITCH.
     */
    public void showNaviOverlay(NavigationPlanDescriptor route, boolean isDynamic) {
        if (!boShowNavigationOverlay) {
            driverController.setRoute(route, isDynamic);
            return;
        }
        if (!driverController.hasOverlay()) {
            addNaviOverlay();
            // A new overlay starts with the default car image, so the caller's vehicle image is
            // applied right after creation.
            if (mBitmapVehicle != null) {
                driverController.setCarMarkerBitmap(mBitmapVehicle);
            }
        }


        if (mapView == null) {
            return;
        }

        // With no route passed in, only a car placeholder is shown. The order start position takes
        // precedence over the last cached location.
        if (route == null) {
            navKeyLog("navigationer showNaviOverlay special");

            // add default position
            if (carDefaultPosition != null) {
                // The rotation passed is 0, so the marker is placed unrotated at the order start.
                showDefaultPosition(carDefaultPosition, 0);
            } else if(location != null){
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()), location.getAccuracy());
                if (mBitmapLocation != null && !location.isGpsOrVdrProvider()) {
                    driverController.replaceCarMarkerBitmap(mBitmapLocation);
                } else {
                    if (mBitmapVehicle != null) {
                        driverController.replaceCarMarkerBitmap(mBitmapVehicle);
                    } else {
                        driverController.restoreCarMarkerBitmap();
                    }
                }
            }
            return;
        }
        driverController.setRoute(route, isDynamic);

        if (!isDynamic) {
            try{
                // Only a non-dynamic route is attached to the map; a failure is logged and the
                // zoom still runs.
                driverController.addToMap(mapView.getMap(), isDynamic);
            }catch (Exception e){
                navKeyLog("navigationer addToMap exception e:" + e.getMessage());
            }
        }
        navKeyLog("navigationer showNaviOverlay zoomToRoute");
        if (isDelay) {
            isDelay = false;
            // A fresh main-looper handler delays the zoom by 1000 ms, and
            // DidiSCTXRouteDriver.mIsSctxed is checked only when it runs; the immediate branch is
            // still subject to the 1500 ms throttle.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DidiSCTXRouteDriver.mIsSctxed) {
                        zoomToLeftNaviRoute(mOutPoints, mOutElements);
                    }
                }
            }, 1000);
        } else {
            zoomToLeftNaviRoute(mOutPoints, mOutElements);
        }
        navKeyLog("navigationer showNaviOverlay setIsEraseLine true --- " +
                driverController.isNavigationLineNull());
        driverController.setIsEraseLine(DidiSCTXConfig.BEST_BOUND_SWITCH);
    }

    /**
     * When the overlay is enabled, both an overlay and a route line are required, and false is
     * returned with no state change if either is missing. It then applies the navigation screen
     * center, starts simulation and sets the same flags as startNavi, but it does not start
     * dynamic route updates.
     */
    public boolean simulateNavi() {
        navKeyLog("navigationer simulateNavi");
        if (boShowNavigationOverlay) {
            if (!driverController.hasOverlay()) {
                return false;
            }

            if (driverController.isNavigationLineNull()) {
                return false;
            }
        }

        if (mapView != null && mapView.getMap() != null) {
            if (NavigationConfiguration.logLevel != 2) {
                if (boIs3D) {
                    navDebugLog("navigationer simulateNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                } else {
                    navDebugLog("navigationer simulateNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                }
            }
        }

        driverController.simulateNavi();

        boIsNavigation = true;
        boIsArravalDestination = false;

        return true;
    }

    public void startNavDynamicUpdate() {
        driverController.startNavDynamicUpdate(mDynamicRouteChangedCallback);
    }

    /**
     * Always returns true. It sets the navigation screen center, starts the controller and dynamic
     * updates, whose new routes come back through mDynamicRouteChangedCallback into
     * showNaviOverlay.
     */
    public boolean startNavi() {
        navKeyLog("navigationer startNavi");
        if (mapView != null && mapView.getMap() != null) {
            if (NavigationConfiguration.logLevel != 2) {
                if (boIs3D) {
                    navDebugLog("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                } else {
                    navDebugLog("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                }
            }
        }

        driverController.startNavi();
        boIsNavigation = true;
        boIsArravalDestination = false;

        startNavDynamicUpdate();

        return true;
    }

    public void startUpdateTraffic() {
    }

    public void stopCalcuteRouteTask() {
        driverController.stopCalcuteRouteTask();
    }

    public void stopNavDynamicUpdate() {
        driverController.stopNavDynamicUpdate();
    }

    /**
     * Restores the 0.5 screen center, stops the controller and dynamic updates; the arrival flag
     * is left as it was, and reSetIsArravalDestinationFlag clears it.
     */
    public void stopNavi() {

        navKeyLog("navigationer stopNavi");
        if (mapView != null) {

            //恢复地图视角
            if (NavigationConfiguration.logLevel != 2) {
                DidiMap didiMap = mapView.getMap();
                if (didiMap != null) {
                    didiMap.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
                }
            }
        }

        driverController.stopNavi();
        boIsNavigation = false;

        stopNavDynamicUpdate();
    }

    public void stopSimulateNavi() {
        navKeyLog("navigationer stopSimulateNavi");
        driverController.stopSimulateNavi();
    }

    public void stopUpdateTraffic() {
    }

    /**
     * Cancels any pending gesture zoom, stores the lists even when throttled, then calls the
     * controller only if more than 1500 ms have passed; e.g. with lastRunZoomTime 10000, a call at
     * 11000 is skipped and one at 11600 runs and stores 11600.
     */
    public void zoomToLeftNaviRoute(List<LatLng> points, List<IMapElement> elements) {
        if (handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }

        mOutPoints = points;
        mOutElements = elements;

        navKeyLog("navigationer zoomToLeftNaviRoute");
        // handle time first, add 1.5s limitation
        if (System.currentTimeMillis() - lastRunZoomTime > 1500) {
            lastRunZoomTime = System.currentTimeMillis();
            if (driverController != null)
                driverController.zoomToLeftRoute(mOutPoints, mOutElements);
        }
    }

    public void zoomToNaviRoute() {
        driverController.zoomToNaviRoute();
    }

    /**
     * Returns early when the map or overlay is missing, or when the car position is null or
     * exactly (0, 0). Without a route line it moves to the car when forced or when the car is off
     * screen; with a line it re-frames the remaining route when forced or when
     * isNeedZoomToLeftRoute says so. mapView itself must be non-null.
     */
    public void zoomToRouteOrCenter(boolean forceUpdateCameraScren) {
        if (mapView.getMap() == null || !driverController.hasOverlay()) {
            navKeyLog("navigationer zoomToRouteOrCenter-1");
            return;
        }

        LatLng carLatLng = getCarPosition();

        if (carLatLng != null) {
            // A car at exactly 0,0 is treated as having no position yet, so no camera move is
            // made.
            if (carLatLng.latitude == 0.0 && carLatLng.longitude == 0.0) {
                return;
            }
        }else{
            return;
        }

        if (driverController.isNavigationLineNull()) {
            if (forceUpdateCameraScren || driverController.isOutScreen(getCarPosition())) {
                navKeyLog("navigationer zoomToRouteOrCenter-2: zoomToCar");
                //move to car position
                moveToCarPosition();
            } else {
                navKeyLog("navigationer zoomToRouteOrCenter3", false);
            }

        } else {
            navKeyLog("navigationer zoomToRouteOrCenter4", false);
            if (forceUpdateCameraScren || isNeedZoomToLeftRoute()) {
                navKeyLog("navigationer zoomToRouteOrCenter will zoomToRoute", false);
                // Passing the stored lists makes zoomToLeftNaviRoute keep the same extra points
                // and elements, under its 1500 ms throttle.
                zoomToLeftNaviRoute(mOutPoints, mOutElements);
            }
        }

    }
}
