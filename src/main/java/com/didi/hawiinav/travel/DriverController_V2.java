/*
 * Runs one driving-navigation session on a map. It keeps the current route plan and starts
 * background route searches of three kinds: the first search, a passenger multi-route search, and
 * an off-route re-plan after the engine reports the car has left the route. Failed searches are
 * retried with a growing delay, and pulled or pushed traffic data and ETAs are fed into the
 * NavigationManager. The manager and NaviModel are built in the constructor and shared by
 * everything else. The NavigationView overlay is optional: createOverlay builds it, and drawing
 * calls are skipped while it is null. Engine events reach the app only after setNaviCallback
 * registers navigationListener, and all timers and retries run on a main-looper Handler.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.task.MapTask;
import com.didi.hawaii.utils.Check;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.core.engine.car.CarNavSelectRouteCallback;
import com.didi.hawiinav.core.model.NavVoiceText_V2;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.INaviContract;
import com.didi.hawiinav.outer.navigation.ITraffic;
import com.didi.hawiinav.outer.navigation.NaviModel;
import com.didi.hawiinav.outer.navigation.NavigationGlobal_V2;
import com.didi.hawiinav.outer.navigation.NavigationManager;
import com.didi.hawiinav.outer.navigation.NavigationPlanDescriptor_V2;
import com.didi.hawiinav.outer.navigation.NavigationPlanResult;
import com.didi.hawiinav.outer.navigation.NavigationView;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.OnNavigationLostListener;
import com.didi.hawiinav.outer.navigation.Trafficer;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.constant.MapParamConstant;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.ArrayList;
import java.util.List;

import order_route_api_proto.OrderRouteApi;

/**
 * Route choices made by the engine arrive through onSelectRoute, the CarNavSelectRouteCallback
 * method. The other public methods implement the DriverController contract that the app calls.
 */
public class DriverController_V2 implements DriverController, CarNavSelectRouteCallback {

    public static final int MAX_RETRY_COUNT = 15;

    /**
     * Holds the application context taken in the constructor rather than the caller's context.
     * Plain and passenger searches pass it to parseRoute.
     */
    public Context context = null;

    /**
     * Stays null until createOverlay runs. The drawing and camera methods check it first and do
     * nothing while it is null, and a few setters store their values instead so createOverlay can
     * apply them later.
     */
    public NavigationView navigationOverlay = null;

    /**
     * Receives every event that navigationListener forwards; while it is null, forwarded events
     * are dropped.
     */
    public NavigationCallback navigationCallback = null;

    /**
     * Built in the constructor around the same NavigationManager. It is used for route planning,
     * traffic decoding and session clearing, so methods that touch it rely on the constructor
     * having run.
     */
    public INaviContract.IModel naviModel = null;

    /**
     * Only SearchRouteRunnable assigns this field, and only while it is null. Any SearchRouteTask
     * sets it back to null under lock when it finishes, and cancelSearchRoute cancels it and
     * clears it.
     */
    public SearchRouteTask searchRouteTask = null;

    /**
     * Same guard as searchRouteTask, for the passenger search. SearchPassengerMultiRouteRunnable
     * starts a task only while this is null, and the task clears it under lock when it completes.
     */
    public SearchPassengerMultiRouteTask searchPassengerMultiRouteTask = null;

    /**
     * Set through setMapView. getMap returns null while this is null, which turns every
     * map-dependent step into a no-op.
     */
    public MapView mapView = null;

    /**
     * Final and assigned in the constructor, so it is never null once construction has finished.
     */
    @NonNull
    public final NavigationManager navigationManager;

    /**
     * The plan treated as current. setRoute and onSelectRoute replace it and clearRoute nulls it.
     * The remaining-time and remaining-distance getters, the periodic traffic request and
     * buildPassedPoints read it.
     */
    public NavigationPlanDescriptor_V2 currentPlan = null;

    /**
     * Kept so that createOverlay and addToMap can apply a marker chosen before any overlay
     * existed.
     */
    public BitmapDescriptor carMarkerBitmap;
    /**
     * Always stored, and handed to each new overlay by createOverlay.
     */
    public float carMarkerZIndex;

    public String fallbackTag = "";

    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN on the map surface. Once it passes 2,
     * the touch counts as a drag and pauses assist compass mode.
     */
    public int touchCount = 0;

    public int compassModeCount = 0;

    /**
     * Compass state captured just before a drag or a compass click pauses it.
     * compassRestoreRunnable turns assist compass mode back on only if this is true.
     */
    public boolean assistCompassMode = false;
    /**
     * Milliseconds between the last drag or compass click and the attempt to restore the compass.
     */
    public int compassResetDelay = 5000; // 5s
    /**
     * Bound to the main looper, so every posted retry, timer and map update runs on the UI thread
     * whichever thread posts it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A copy of the caller's start fix, reused between calls. Plain and passenger searches read
     * accuracy, position, speed and heading from it.
     */
    public NavigationGpsDescriptor startPosition = null;
    public NavigationGpsDescriptor lastGps = null;
    /**
     * setDestinationPosition stores its own copy here. calculateRoute refuses to start while this
     * is null unless vehicle is "bus".
     */
    public LatLng destination = null;
    /**
     * The caller's via-point list. A plain search started by the runnable gets a copy of it. An
     * off-route attempt only checks that it is non-null before asking buildPassedPoints.
     */
    public List<LatLng> wayPoints = null;
    /**
     * Route point index behind the car at the last valid attach, updated by onUpdateMapView. The
     * value -1 means no attach yet, and buildPassedPoints returns null in that case.
     */
    public int lastPassedIndex = -1;
    /**
     * Compared with "bus" before searching: that vehicle may plan without a destination or a start
     * position.
     */
    public String vehicle = "";

    /**
     * A failed search retries while offRouteCount <= retryCount. With 27, the failures seen at
     * counts 1 through 27 each schedule another attempt, and the failure at count 28 ends the
     * series. setRetryCount changes it.
     */
    public int retryCount = 27;

    /**
     * When true, a plain search applies its first route through setRoute and offers it to
     * autoChooseRouteCallback. Off-route searches apply their first route regardless of this flag.
     */
    public boolean autoChooseNaviRoute = true;

    /**
     * When false, onWayOut returns at once and no off-route search starts.
     */
    public boolean offRouteEnable = true;
    /**
     * Attempts in the current search series. Each runnable run that starts a task adds one, and
     * onWayOut or any non-null result resets it to 0. It selects the retry delay, and a value of 1
     * tells the off-route callback this was the first attempt.
     */
    public int offRouteCount = 0;

    /**
     * A zero-length array used only as the monitor for the tracked task fields.
     */
    public byte[] lock = new byte[0];

    /**
     * Controller-wide stop flag. stopCalcuteRouteTask sets it and resetCancelTaskFlag clears it at
     * the start of each calculateRoute. While it is set, both task types return null early and
     * discard their results.
     */
    public boolean taskCancelled = false;

    /**
     * Passed unchanged to parseRoute by plain and passenger searches, like highwayPreferred and
     * autoSwitchRoute below.
     */
    public boolean avoidCongestion = false;

    /**
     * Overwritten by navigationData.flag after each plain or passenger search that returns data,
     * and reported as is by IsMandatoryLocalNav.
     */
    public boolean mandatoryLocalNav = false;//true-- 强制本地算路

    public boolean highwayPreferred = false;

    public boolean autoSwitchRoute = true;

    /**
     * True from an off-route task's onPreExecute until its onPostExecute, including the abort
     * path. isOffRouting exposes it.
     */
    public boolean offRouting = false;

    /**
     * Receives off-route search and passenger search results. searchRouteCallback receives plain
     * search progress and the final failure of a passenger search, and autoChooseRouteCallback is
     * told which first route was chosen.
     */
    public SearchOffRouteCallback offRouteCallback = null;
    public SearchRouteCallback searchRouteCallback = null;
    public DriverController.AutoChooseRouteCallback autoChooseRouteCallback = null;

    /**
     * The latest periodic traffic request; the next run of trafficRequestRunnable cancels it
     * before starting another.
     */
    public TrafficReqTask trafficReqTask = null;
    /**
     * Set by setTrafficData for any non-null data, pulled or pushed. trafficCheckRunnable treats
     * the data as stale once this is more than 60 s old.
     */
    public long lastTrafficTime = 0; // 最近一次获取流量成功的时间
    /**
     * Number of consecutive stale checks; any fresh check resets it to 0.
     */
    public int timeoutCount = 0;
    /**
     * Becomes true when the check loop stops after three stale checks; the next setTrafficData
     * then restarts the loop.
     */
    public boolean trafficCheckPending = false;
    /**
     * Set when an off-route timeout is reported. It is cleared when the next off-route task
     * starts, or when a result arrives with the timeout switch on, which is also when the end of
     * the timeout is recorded.
     */
    public boolean trafficTimeout = false; // 偏航重试网络超时

    /**
     * Runs the pull and push traffic channels; its data, timeouts and pushes come back through
     * trafficDataCallback.
     */
    public Trafficer trafficer = null;
    /**
     * Decides whether a pushed traffic payload is accepted; without it, onPush answers false.
     */
    public OnTrafficForPushListener trafficPushListener = null;

    /**
     * Update stamp of the last ETA set applied; updateEtas drops any set whose stamp is not newer.
     */
    public long lastEtaTime;

    /**
     * Queued retry runnables are kept so that a new schedule can remove the old one first. At most
     * one retry of each kind is therefore queued.
     */
    public SearchRouteRunnable searchRouteRunnable;
    public SearchPassengerMultiRouteRunnable passengerRouteRunnable;

    /**
     * Receives engine and model events once setNaviCallback registers it. Most handlers forward
     * the event unchanged when navigationCallback is set; the handlers commented below translate
     * or consume the event.
     */
    public OnNavigationListener navigationListener = new OnNavigationListenerAdapter() {

        @Override
        public void onTrafficData(NavigationData trafficData) {
            // The payload is parsed as a DriverOrderRouteRes. Only a non-empty event block is
            // forwarded to the map, and a parse failure is printed and otherwise ignored.
            if (trafficData != null && trafficData.payload != null) {
                try {
                    OrderRouteApi.DriverOrderRouteRes route = OrderRouteApi.DriverOrderRouteRes.parseFrom(trafficData.payload);
                    if (route != null && route.getEvent() != null && route.getEvent().size() > 0) {
                        byte[] testTrafficEvent = route.getEvent().toByteArray();
                        setTrafficEventData(testTrafficEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onParallelRoadInfo(ParallelRoadInfo parallelRoadInfo) {
        }

        @Override
        public void onPromptShow(String soundId, int duration) {
            // The prompt duration is reported to the app as the total distance left.
            if (null != navigationCallback) {
                navigationCallback.onSetDistanceTotalLeft(duration);
            }
        }

        @Override
        public void onRoadNameChanged(String roadName) {
        }

        @Override
        public void onNextRoadChanged(String roadName) {
            // Null road names are not forwarded.
            if (null != navigationCallback && roadName != null) {
                navigationCallback.onSetNextRoadName(roadName);
            }
        }

        @Override
        public void onTurnDirection(String soundId, int distance,
                                    long[] positionInfo) {
            if (null != navigationCallback) {
                navigationCallback.onTurnDirection(distance, positionInfo);
            }
        }

        @Override
        public void onArriveDestination(NavArrivedEventBackInfo arg0) {
            if (null != navigationCallback) {
                navigationCallback.onArriveDestination(arg0);
            }
        }

        @Override
        public void onArrivingFreeWay() {
            if (null != navigationCallback) {
                navigationCallback.onArrivingFreeWay();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean isSucess) {
            if (null != navigationCallback) {
                navigationCallback.onRecomputeRouteFinished(isSucess);
            }
        }

        @Override
        public void onEnterMountainRoad() {
            if (null != navigationCallback) {
                navigationCallback.onEnterMountainRoad();
            }
        }

        @Override
        public void onExitMountainRoad() {
            if (null != navigationCallback) {
                navigationCallback.onExitMountainRoad();
            }
        }

        @Override
        public void onGpsSwitched(boolean plus) {
            if (null != navigationCallback) {
                navigationCallback.onGpsSwitched(plus);
            }
        }

        @Override
        public void onGpsStatusChanged(boolean plus) {
            if (null != navigationCallback) {
                navigationCallback.onGpsStatusChanged(plus);
            }
        }

        @Override
        public void onHighWayEntry(String soundId) {
            if (null != navigationCallback) {
                navigationCallback.onHighWayEntry(soundId);
            }
        }

        @Override
        public void onHighWayExit(String soundId) {
            if (null != navigationCallback) {
                navigationCallback.onHighWayExit(soundId);
            }
        }

        @Override
        public void onHideCamera() {
            if (null != navigationCallback) {
                navigationCallback.onHideCamera();
            }

        }

        @Override
        public void onHideCameraEnlargement() {
            if (null != navigationCallback) {
                navigationCallback.onHideCameraEnlargement();
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (null != navigationCallback) {
                navigationCallback.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (null != navigationCallback) {
                navigationCallback.onHideServiceInfo();
            }
        }

        @Override
        public void onHideWarningSchool() {
            if (null != navigationCallback) {
                navigationCallback.onHideWarningSchool();
            }
        }

        @Override
        public void onNearRoad(boolean isNear) {
            if (null != navigationCallback) {
                navigationCallback.onNearRoad(isNear);
            }
        }

        @Override
        public void onOffRoute(int routeErrorId) {
            if (null != navigationCallback) {
                navigationCallback.onOffRoute(routeErrorId);
            }
        }

        @Override
        public void onPassPassed(String soundId,
                                 NavArrivedEventBackInfo passPassedInfo) {
        }

        @Override
        public void onRecomputeRouteStarted() {
            if (null != navigationCallback) {
                navigationCallback.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onRoute(boolean isRouting) {
            if (null != navigationCallback) {
                navigationCallback.onRoute(isRouting);
            }
        }

        @Override
        public void onSatelliteValidCountChanged(int numberOfValidSatellites) {
            if (null != navigationCallback) {
                navigationCallback.onSatelliteValidCountChanged(numberOfValidSatellites);
            }
        }

        @Override
        public void onShowCamera(String type,
                                 ArrayList<NavigationCameraDescriptor> list) {
            if (null != navigationCallback) {
                navigationCallback.onShowCamera(type, list);
            }
        }

        @Override
        public void onShowCameraEnlargement(String uri, Drawable drawable) {
            if (null != navigationCallback) {
                navigationCallback.onShowCameraEnlargement(uri, drawable);
            }
        }

        @Override
        public void onShowCrossingEnlargement(String imageId, Drawable image,
                                              int distance) {
            if (null != navigationCallback) {
                navigationCallback.onShowCrossingEnlargement(imageId, image,
                        distance);
            }
        }

        @Override
        public void onShowLanePicture(String uri, NavigationLaneDescriptor laneDescriptor) {
            if (null != navigationCallback) {
                navigationCallback.onShowLanePicture(uri, laneDescriptor);
            }
        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor serviceDescriptor) {
            if (null != navigationCallback) {
                navigationCallback.onShowServiceInfo(serviceDescriptor);
            }
        }

        @Override
        public void onShowWarningSchool(LatLng latLng) {
            if (null != navigationCallback) {
                navigationCallback.onShowWarningSchool(latLng);
            }
        }

        @Override
        public void onTurnCompleted() {
            if (null != navigationCallback) {
                navigationCallback.onTurnCompleted();
            }
        }

        @Override
        public void onTurnStart() {
            if (null != navigationCallback) {
                navigationCallback.onTurnStart();
            }
        }

        @Override
        public void onUpdateDrivingRoadName(String name) {
            if (null != navigationCallback) {
                navigationCallback.onUpdateDrivingRoadName(name);
            }
        }

        @Override
        public void onUpdateMapView(String type,
                                    NavigationAttachResult attachResult, NavigationEventDescriptor eventDescriptor) {
            if (null != navigationCallback) {
                navigationCallback.onUpdateMapView(type, attachResult, eventDescriptor);
            }
            // Only valid attaches move lastPassedIndex, so an unmatched fix does not make
            // buildPassedPoints drop via points.
            if (attachResult != null && attachResult.isValidAttach) {
                lastPassedIndex = attachResult.prePointIndex;
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> arrayList,
                                   ArrayList<LatLng> arrayList2) {
            if (null != navigationCallback) {
                navigationCallback.onUpdateTraffc(arrayList, arrayList2);
            }
        }

        @Override
        public void onChangeVehicleGray(boolean isGray) {
        }

        @Override
        public void onLaneUpdate(NavigationLaneDescriptor laneDescriptor) {
            if (null != navigationCallback) {
                // A lane update is reported to the app as hiding the lane picture, keyed by type,
                // start index and lane id.
                navigationCallback.onHideLanePicture(laneDescriptor.type,
                        laneDescriptor.startIndex, laneDescriptor.laneId);
            }
        }

        @Override
        public void onCameraUpdate(NavigationCameraDescriptor cameraDescriptor) {
            // Any camera update is reported to the app as hiding the camera.
            if (null != navigationCallback) {
                navigationCallback.onHideCamera();
            }
        }

        @Override
        public void onTipShow(String soundId, int duration) {
            if (null != navigationCallback) {
                // The tip duration is reported to the app as the distance to the next event.
                navigationCallback.onSetDistanceToNextEvent(duration);
            }

        }

        @Override
        public int onVoiceTextPlay(NavVoiceText navVoiceText) {
            // Only the voice text is forwarded, and the method returns 0 whether or not a callback
            // exists.
            if (null != navigationCallback && navVoiceText != null) {
                navigationCallback.onVoiceBroadcast(navVoiceText.voiceText);
            }
            return 0;
        }

        @Override
        public void onTrafficGetFinish(NavigationTrafficResult trafficResult) {
        }

        @Override
        public void showTrafficEvent() {
            if(null != navigationCallback) {
                navigationCallback.showTrafficEvent();
            }
        }
    };

    /**
     * Each run cancels the previous request and starts one for the current plan's route id if
     * there is one. It then re-posts itself every 60000 ms whether or not a request started. The
     * serial executor keeps the requests one at a time.
     */
    public Runnable trafficRequestRunnable = new Runnable() {

        @Override
        public void run() {
            if (trafficReqTask != null) {
                trafficReqTask.cancel(true);
            }
            // currentPlan is read once into a local so that the null check and the id read use the
            // same plan.
            NavigationPlanDescriptor_V2 plan = currentPlan;
            if (plan != null && plan.getRouteId() != null) {
                trafficReqTask = new TrafficReqTask(plan.getRouteId());
                trafficReqTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
            handler.postDelayed(trafficRequestRunnable, 60000L);
        }
    };

    /**
     * Set when the pull channel times out and cleared by the next push; while it is set,
     * setTrafficDataForPush discards payloads.
     */
    public boolean trafficAbandoned;
    public DynamicChangedCallback dynamicChangedCallback;

    /**
     * Fetches traffic for one route id off the main thread. The data is applied only if that id is
     * still the current plan's, so a response for a replaced route is dropped.
     */
    public class TrafficReqTask extends MapTask<Void, Integer, NavigationData> {

        public String routeId;

        public TrafficReqTask(String routeId) {
            this.routeId = routeId;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public NavigationData doInBackground(Void... arg0) {
            HWLog.log("hw", "DriverController TrafficReqTask get trafficdata");
            // A null or empty route id returns null without a request.
            if (routeId != null && !routeId.equals("") && navigationManager != null) {
                // Along with the id, the model gets the manager's attached points and whether
                // navigation is running.
                return naviModel.parseNavigationData(routeId, true, navigationManager.getAttachedPoints(), navigationManager.isNavigating());
            }
            return null;
        }

        @Override
        public void onPostExecute(NavigationData trafficData) {
            super.onPostExecute(trafficData);
            // Both ids must be non-null and equal; otherwise the data is discarded.
            if (routeId != null && currentPlan != null && currentPlan.getRouteId() != null) {
                if (routeId.equals(currentPlan.getRouteId())) {
                    setTrafficData(trafficData);
                }
            }
        }

    }

    /**
     * Posted when an off-route search starts, if the timeout switch is on, and removed when the
     * task finishes. If it fires first, it sets trafficTimeout and tells the off-route callback
     * the request timed out, while the search keeps running.
     */
    public Runnable networkTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if(offRouteCallback != null){
                trafficTimeout = true;
                offRouteCallback.onOffRouteRequestTimeOut();
                OmegaUtils.trackJawNetworkTimeoutStart();
                HWLog.log("nv", "driver wayout network timeout start");
            }
        }
    };

    /**
     * Detaches the overlay from its map but keeps the object, so it can be added to a map again.
     */
    private void removeNavigationOverlay() {
        if (this.navigationOverlay == null) {
            return;
        }

        this.navigationOverlay.removeFromMap();
    }

    /**
     * Starts a tracked SearchRouteTask only when none is tracked. offRouteSearch selects navigate
     * (off-route) mode; otherwise the task is a plain search with a copy of the via points.
     */
    public class SearchRouteRunnable implements Runnable {

        public boolean offRouteSearch;

        public SearchRouteRunnable(boolean offRouteSearch) {
            this.offRouteSearch = offRouteSearch;
        }

        @Override
        public void run() {
            synchronized (lock) {
                if (searchRouteTask == null) {
                    // Counted only when a task actually starts, so a run that finds a task in
                    // flight does not advance the retry schedule.
                    offRouteCount++;
                    searchRouteTask = new SearchRouteTask();

                    if (offRouteSearch) {
                        if (wayPoints != null) {
                            // Only via points at or beyond the last attached index are passed. A
                            // null or empty list leaves the task's own list null.
                            List<LatLng> passedPoints = buildPassedPoints();
                            if (passedPoints != null && passedPoints.size() > 0) {
                                searchRouteTask.setWayPoints2(passedPoints);
                            }
                        }
                        searchRouteTask.setNavigateMode(true);
                    } else {
                        if (wayPoints != null) {
                            // A copy, so a later setWayPoints call does not change the list this
                            // request uses.
                            searchRouteTask.setWayPoints2(new ArrayList<LatLng>(wayPoints));
                        }
                        searchRouteTask.setNavigateMode(false);
                    }

                    searchRouteTask.execute();
                }
            }
        }
    }

    /**
     * Same single-task guard for the passenger search. The task is created under lock and executed
     * after the lock is released.
     */
    public class SearchPassengerMultiRouteRunnable implements Runnable {

        @Override
        public void run() {
            synchronized (lock) {
                if (searchPassengerMultiRouteTask != null) {
                    return;
                }

                offRouteCount++;
                searchPassengerMultiRouteTask = new SearchPassengerMultiRouteTask();
            }
            searchPassengerMultiRouteTask.execute();
        }
    }

    /**
     * Plans a route in the background in one of two modes. Navigate mode re-plans from the current
     * route and car position through buildRouteResult. Plain mode plans from startPosition to
     * destination through parseRoute with naviType 0 and this task's own via-point list.
     * onPostExecute applies the first route, reports through the matching callback and schedules
     * retries.
     */
    public class SearchRouteTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor_V2>> {

        public boolean navigateMode = true;
        public String errorMessage = "";
        public String errorCode = "";
        public List<LatLng> wayPoints = null;
        public boolean cancelled = false;

        private boolean isAborted() {
            // Either the controller-wide stop flag or this task's own cancelRequest aborts it.
            return taskCancelled || cancelled;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... arg0) {

            // Checked before any planning work, so a task cancelled before it runs does nothing.
            if (isAborted()) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> routes = null;

            if (navigateMode) {
                NavigationManager m = navigationManager;
                if (m == null) {
                    return null;
                }
                NavigationPlanResult result;
                try {
                    // The timeout is posted before the blocking planning call. offRouteTimeOut()
                    // is in seconds, hence the multiplication by 1000.
                    if (ApolloHawaii.isOffRouteTimeOutEnabled()) {
                        handler.postDelayed(networkTimeoutRunnable, ApolloHawaii.offRouteTimeOut() * 1000);
                    }

                    result = DriverController_V2.this.buildRouteResult();
                    routes = result.planDescriptors;
                    errorMessage = result.message;
                    errorCode = String.valueOf(result.code);

                } catch (Exception e) {
                    // Any exception leaves routes null and sets errorCode to "-1", which the retry
                    // check in onPostExecute treats as retryable.
                    errorMessage = e.getMessage();
                    errorCode = String.valueOf(-1);
                    e.printStackTrace();
                }

            } else {

                // execute() with no arguments passes an empty, non-null array, so the test depends
                // on the vehicle and the start position. Without either, routes stays null and
                // errorCode stays "".
                if (arg0 != null && (vehicle.equals("bus") || startPosition != null)) {

                    // For a bus with no start fix, these zeros and the null point are sent as they
                    // are.
                    float minError = 0;
                    LatLng point = null;
                    int speed = 0;
                    float direction = 0;
                    if (startPosition != null) {
                        minError = startPosition.accuracy;
                        point = new LatLng(startPosition.latitude, startPosition.longitude);
                        speed = (int) startPosition.speed;
                        direction = startPosition.heading;
                    }

                    try {

                        NavigationPlanResult result;

                        result = parseRoute(context, point, destination, minError, avoidCongestion, highwayPreferred, autoSwitchRoute, false, wayPoints, speed, direction, vehicle, 0);
                        if (result != null) {
                            routes = result.planDescriptors;

                            errorMessage = result.message;
                            // Every successful plain parse that carries navigation data overwrites
                            // mandatoryLocalNav.
                            if (null != result.navigationData) {
                                HWLog.log("nv", "driver parse navi data mandatory ++++ " + result.navigationData.flag);
                                mandatoryLocalNav = result.navigationData.flag;
                            }
                            errorCode = String.valueOf(result.code);
                        }

                    } catch (Exception e) {
                        errorMessage = e.getMessage();
                        errorCode = String.valueOf(-1);
                        e.printStackTrace();
                    }
                }
            }

            return routes;

        }

        /**
         * Runs on the main thread in a fixed order. It removes the pending timeout, stops early if
         * aborted, applies the first route when allowed, frees the tracked slot, then branches on
         * mode to report, draw or schedule a retry.
         */
        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> result) {
            super.onPostExecute(result);
            handler.removeCallbacks(networkTimeoutRunnable);
            // An aborted task only clears offRouting and its slot; no callback hears about the
            // result.
            if (isAborted()) {
                offRouting = false;
                synchronized (lock) {
                    searchRouteTask = null;
                }
                return;
            }

            // In navigate mode the first route is applied even when autoChooseNaviRoute is false.
            // Exceptions thrown by the callback are swallowed so they cannot skip the steps below.
            if (autoChooseNaviRoute || navigateMode) {
                if (null != result && result.size() != 0) {
                    setRoute(result.get(0), navigateMode);
                    if (autoChooseRouteCallback != null) {
                        try {
                            autoChooseRouteCallback.onGetNaviRoute(navigateMode, result.get(0));
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Freed before the callbacks and retries run, so a retry posted below can start a new
            // tracked task.
            synchronized (lock) {
                searchRouteTask = null;
            }

            // Plain search: the callback always hears the result, even when it is null.
            if (!navigateMode) {
                if (searchRouteCallback != null) {
                    searchRouteCallback.onFinishToSearch(NavigationWrapper_V2.getArrayList(result), errorCode);
                }

                // Any non-null list, even an empty one, ends the series. A non-empty list is
                // applied and drawn without animation on the main thread.
                if (null != result) {
                    offRouteCount = 0;
                    if (result.size() > 0) {
                        setRoute(result.get(0), false);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (navigationOverlay != null) {
                                    DidiMap didiMap = getMap();
                                    navigationOverlay.addToMap(didiMap, false);
                                }
                            }
                        });
                    }
                } else {
                    // Example: a failure at offRouteCount 3, with retryCount 27 and no service
                    // code, retries after computeRetryDelay(3), which is 10000 ms.
                    boolean retry = offRouteCount <= retryCount;

                    // 服务器返回的错误码在20000~30000之间时不再重试
                    if (serviceErrorCode >= 20000 && serviceErrorCode < 30000) {
                        retry = false;
                        serviceErrorCode = 0;
                    }

                    // Without a retry, the callback is told a second time, now with a null list.
                    if (!retry) {
                        if (searchRouteCallback != null) {
                            searchRouteCallback.onFinishToSearch(null, errorCode);
                        }

                    } else {

                        // A stop requested after the result arrived ends the series with
                        // notifyResearchRouteFail instead of a retry.
                        if (isAborted()) {
                            notifyResearchRouteFail();
                            return;
                        }

                        if (searchRouteRunnable != null) {
                            handler.removeCallbacks(searchRouteRunnable);
                        }

                        searchRouteRunnable = new SearchRouteRunnable(false);
                        // computeRetryDelay consumes any service code still set; in that case it
                        // returns a random delay of 45 to 120 s instead of the table value.
                        handler.postDelayed(searchRouteRunnable, computeRetryDelay(offRouteCount));
                    }
                }
            } else {
                // Off-route search: the flag clears whatever the outcome, and the callback learns
                // whether this was the first attempt of the series.
                offRouting = false;
                if (null != offRouteCallback) {
                    offRouteCallback.onFinishToSearch(NavigationWrapper_V2.getArrayList(result), errorCode, offRouteCount == 1 ? true : false);
                    // With the timeout switch on, a result that arrives after a reported timeout
                    // records the end of that timeout.
                    if (ApolloHawaii.isOffRouteTimeOutEnabled() && trafficTimeout) {
                        trafficTimeout = false;
                        OmegaUtils.trackJawNetworkTimeoutEnd();
                        HWLog.log("nv", "driver wayout network timeout end");
                    }
                    if (result != null && result.size() == 0) {//围栏
                        offRouteCallback.onNavigationFence();
                    }
                }
                // For codes 31005 and 20014 nothing further happens: no prompt, no route change
                // and no retry.
                if (!errorCode.equals("31005") && !errorCode.equals("20014")) {
                    // An empty list triggers a spoken prompt. The empty list still counts as a
                    // result, so the series ends without a retry.
                    if (null != result && result.size() == 0) {
                        NavVoiceText navVoiceText = new NavVoiceText_V2();
                        navVoiceText.voiceText = "请驶入规划路线";
                        DriverController_V2.this.playVoice(navVoiceText);
                    }
                    if (null != result) {
                        offRouteCount = 0;
                        if (result.size() > 0) {
                            setRoute(result.get(0), true);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (navigationOverlay != null) {
                                        DidiMap didiMap = getMap();
                                        navigationOverlay.addToMap(didiMap, true);
                                    }
                                }
                            });
                        }
                    } else {
                        boolean retry = offRouteCount <= retryCount;

                        // 服务器返回的错误码在20000~30000之间时不再重试
                        if (serviceErrorCode >= 20000 && serviceErrorCode < 30000) {
                            retry = false;
                            serviceErrorCode = 0;
                        }

                        // Example: an exception in doInBackground gives errorCode "-1", which
                        // passes every test here, so the search is retried while the count allows.
                        int errorCodeNumber = Integer.valueOf(errorCode);
                        // 30009，30011，40000，30012，30014 和服务器返回的错误码在20000~30000之间时不再进行重试
                         retry = retry && ((errorCodeNumber != 30009) &&(errorCodeNumber != 30011) && (errorCodeNumber != 40000)
                         && (errorCodeNumber != 30012) && (errorCodeNumber != 30014) && (errorCodeNumber != 31005)
                         && (errorCodeNumber < 20000 || errorCodeNumber >= 30000));
                        if (!retry) {
                            if (null != offRouteCallback) {
                                offRouteCallback.onOffRouteRetryFail();
                            }
                            DriverController_V2.this.notifyResearchRouteFail();
                        } else {

                            if (isAborted()) {
                                DriverController_V2.this.notifyResearchRouteFail();
                                return;
                            }

                            if (searchRouteRunnable != null) {
                                handler.removeCallbacks(searchRouteRunnable);
                            }

                            // From the configured attempt count onward, each retry also reports a
                            // timeout to the off-route callback and records its start.
                            if (ApolloHawaii.isOffRouteTimeOutEnabled() && offRouteCount >= ApolloHawaii.offRouteRetryCount()) {
                                trafficTimeout = true;
                                if (offRouteCallback != null) {
                                    offRouteCallback.onOffRouteRequestTimeOut();
                                }
                                OmegaUtils.trackJawNetworkTimeoutStart();
                                HWLog.log("nv", "driver wayout network retry over 3 start");
                            }

                            // The retry is again an off-route search, so the re-plan still starts
                            // from the current route.
                            searchRouteRunnable = new SearchRouteRunnable(true);
                            handler.postDelayed(searchRouteRunnable, computeRetryDelay(offRouteCount));
                        }
                    }
                }
            }
        }


        public synchronized void setNavigateMode(boolean navigateMode) {
            this.navigateMode = navigateMode;
        }

        public void setWayPoints2(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        /**
         * Marks this task cancelled and clears the model session. A running doInBackground is not
         * interrupted, but onPostExecute discards its result.
         */
        public void cancelRequest() {
            cancelled = true;
            naviModel.clearSession();
        }

        /**
         * Runs on the main thread before doInBackground, so offRouting is already true when
         * execute returns.
         */
        @Override
        public void onPreExecute() {

            if (navigateMode) {
                offRouting = true;
                trafficTimeout = false;
                if (null != offRouteCallback) {
                    // Reports the global routeCount and then zeroes it, so each off-route search
                    // sees only the count since the previous one.
                    int time = NavigationGlobal_V2.routeCount;
                    offRouteCallback.onBeginToSearch(time);
                    NavigationGlobal_V2.routeCount = 0;
                }
            } else {
                if (null != searchRouteCallback) {
                    searchRouteCallback.onBeginToSearch();
                }
            }

            super.onPreExecute();
        }
    }

    /**
     * Passenger multi-route search. It works like a plain SearchRouteTask but uses naviType 7 and
     * reports to onFinishPassengerSyncRoud. It hands the first route straight to the manager with
     * setCurrentRoute and leaves currentPlan as it was.
     */
    public class SearchPassengerMultiRouteTask extends MapTask<Void, Integer, ArrayList<NavigationPlanDescriptor_V2>> {
        public String errorMessage = "";
        public String errorCode = "";
        public List<LatLng> wayPoints = null;

        private boolean isAborted() {
            // Only the controller-wide stop flag aborts this task; it has no cancel of its own.
            return taskCancelled;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public ArrayList<NavigationPlanDescriptor_V2> doInBackground(Void... arg0) {

            if (isAborted()) {
                return null;
            }

            ArrayList<NavigationPlanDescriptor_V2> routes = null;

            // Same start-position rule as a plain search: without a start fix, only a bus gets a
            // request.
            if (arg0 != null && (vehicle.equals("bus") || startPosition != null)) {

                float minError = 0;
                LatLng point = null;
                int speed = 0;
                float direction = 0;
                if (startPosition != null) {
                    minError = startPosition.accuracy;
                    point = new LatLng(startPosition.latitude, startPosition.longitude);
                    speed = (int) startPosition.speed;
                    direction = startPosition.heading;
                }

                try {

                    NavigationPlanResult result;

                    result = parseRoute(context, point, destination, minError, avoidCongestion, highwayPreferred, autoSwitchRoute, false, wayPoints, speed, direction, vehicle, 7);
                    if (result != null) {
                        routes = result.planDescriptors;

                        errorMessage = result.message;
                        if (null != result.navigationData) {
                            HWLog.log("nv", "driver parse navi data mandatory ++++ " + result.navigationData.flag);
                            mandatoryLocalNav = result.navigationData.flag;
                        }
                        errorCode = String.valueOf(result.code);
                    }

                } catch (Exception e) {
                    errorMessage = e.getMessage();
                    errorCode = String.valueOf(-1);
                    e.printStackTrace();
                }
            }

            return routes;

        }

        @Override
        public void onPostExecute(ArrayList<NavigationPlanDescriptor_V2> result) {
            super.onPostExecute(result);

            if (isAborted()) {
                offRouting = false;
                synchronized (lock) {
                    searchPassengerMultiRouteTask = null;
                }
                return;
            }

            // Unlike a plain search, the chosen route is only offered to the callback here; it is
            // not applied with setRoute.
            if (autoChooseNaviRoute) {
                if (null != result && result.size() != 0) {
                    if (autoChooseRouteCallback != null) {
                        try {
                            autoChooseRouteCallback.onGetNaviRoute(false, result.get(0));
                        } catch (Exception e) {
                        }
                    }
                }
            }

            synchronized (lock) {
                searchPassengerMultiRouteTask = null;
            }

            if (null != offRouteCallback) {
                offRouteCallback.onFinishPassengerSyncRoud(NavigationWrapper_V2.getArrayList(result), errorCode);
            }

            // A non-null list ends the retry series, and the first route, if there is one,
            // replaces the manager's current route.
            if (null != result) {
                offRouteCount = 0;

                NavigationManager m = navigationManager;
                if (m != null && result.size() > 0) {
                    m.setCurrentRoute(result.get(0).route);
                }
            } else {
                boolean retry = offRouteCount <= retryCount;

                // 服务器返回的错误码在20000~30000之间时不再重试
                if (serviceErrorCode >= 20000 && serviceErrorCode < 30000) {
                    serviceErrorCode = 0;
                    retry = false;
                }

                // On final failure the plain-search callback, not the off-route one, receives the
                // null result.
                if (!retry) {
                    if (searchRouteCallback != null) {
                        searchRouteCallback.onFinishToSearch(null, errorCode);
                    }
                } else {

                    if (isAborted()) {
                        notifyResearchRouteFail();
                        return;
                    }

                    if (passengerRouteRunnable != null) {
                        handler.removeCallbacks(passengerRouteRunnable);
                    }

                    // Retries go through the passenger runnable, which adds one to offRouteCount
                    // before starting again.
                    passengerRouteRunnable = new SearchPassengerMultiRouteRunnable();
                    handler.postDelayed(passengerRouteRunnable, computeRetryDelay(offRouteCount));
                }
            }
        }


        @Override
        public void onPreExecute() {
            if (searchRouteCallback != null) {
                searchRouteCallback.onBeginToSearch();
            }
            super.onPreExecute();
        }
    }

    /**
     * The order matters. The manager is built first and given its flag and both hooks, then the
     * model and the traffic runner are built around it, so later methods can use all three.
     */
    public DriverController_V2(Context context) {
        // Only the application context is kept, so the controller does not hold on to an Activity.
        this.context = context.getApplicationContext();
        NavigationGlobal.context = context.getApplicationContext();
        this.navigationManager = new NavigationManager(context, null);
        // The manager has no wrapper to take the navigation's flag from: the controller hands it one.
        navigationManager.setNaviFlag(new NavigationFlag(false));
        // Engine route selections and way-out events come back to this controller through these
        // two hooks.
        navigationManager.setSelectRouteCallback(this);
        navigationManager.setLostListener(navigationLostListener);
        NaviModel model = new NaviModel(null, navigationManager);
        naviModel = model;
        NavigationGlobal_V2.navigationStatus = 0;

        trafficer = new Trafficer(navigationManager, model);
        trafficer.registerCallback(trafficDataCallback);
    }

    /**
     * If the overlay sits on a different map it is removed first. The comparison is inside the
     * try, so a failure there, including a missing overlay, is only printed and the null-checked
     * add below still runs. A stored marker bitmap is then reapplied.
     */
    @Override
    public void addToMap(DidiMap didiMap, boolean needAnimate) {
        try {
            if (navigationOverlay.didiMap != didiMap) {
                removeNavigationOverlay();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (navigationOverlay != null) {
            navigationOverlay.addToMap(didiMap, needAnimate);
            if (carMarkerBitmap != null) {
                navigationOverlay.setCarMarkerBitmap(this.carMarkerBitmap);
            }
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> wayPoints) {
        if (navigationOverlay != null) {
            navigationOverlay.zoomToLeftRoute(wayPoints, null);
        }
    }

    /**
     * Tilt and rotation are zeroed and queued camera actions dropped before the overlay frames the
     * remaining route.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> wayPoints, List<IMapElement> sugMapElement) {
        if (navigationOverlay != null) {
            if (getMap() != null) {
                getMap().setSkewAngle(0);
                getMap().setRotateAngle(0);
                getMap().clearActions();
            }
            navigationOverlay.zoomToLeftRoute(wayPoints, sugMapElement);
        }
    }

    public void zoomToLeftRoute2D() {
        if (navigationOverlay != null) {
            navigationOverlay.zoomToLeftRoute2D();
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (navigationOverlay != null) {
            navigationOverlay.zoomToNaviRoute();
        }
    }

    /**
     * Animates to the car at the given zoom. It needs an overlay, a map view, a map and a known
     * car position, and skips the animation while NavigationConfiguration.logLevel is 2.
     */
    public void animateToCarPositionAndLevel(int zoomLevel) {
        if (navigationOverlay == null)
            return;
        if (mapView == null) {
            return;
        }
        DidiMap map = getMap();
        if (map == null)
            return;

        LatLng carPosition = navigationOverlay.getCarPosition();
        if (carPosition == null) {
            return;
        }
        if (NavigationConfiguration.logLevel != 2) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(carPosition, zoomLevel));
        }
    }

    @Override
    public void updateOverlayView(MapView mapView) {
        if (navigationOverlay != null) {
            navigationOverlay.updateOverlayView(mapView);
        }
    }

    @Override
    public boolean getCompassMode() {
        if (navigationOverlay != null) {
            return navigationOverlay.getCompassMode();
        }
        return false;
    }

    @Override
    public boolean hasOverlay() {
        return (navigationOverlay != null);
    }

    @Override
    public Marker getCarMarker() {
        if (navigationOverlay != null) {
            return navigationOverlay.getCarMarker();
        }
        return null;
    }

    @Override
    public LatLng getCarPosition() {
        if (navigationOverlay != null) {
            return navigationOverlay.getCarPosition();
        }
        return null;
    }

    @Override
    public void removeLineFromMap() {
        if (this.navigationOverlay != null) {
            this.navigationOverlay.removeLineFromMap();
        }
    }

    /**
     * Builds a new overlay over the shared manager. It applies margins stored by
     * setNavigationLineMargin, line type 1, the stored z-index and any stored marker bitmap.
     */
    @Override
    public void createOverlay() {
        this.navigationOverlay = new NavigationView(navigationManager);
        HWLog.log("DirectionMarkerBug", "createOverlay overlay=" + this.navigationOverlay);

        // Stored margins are applied once and then marked as no longer pending.
        if (lineMarginPending) {
            navigationOverlay.setNavigationLineMargin(lineMarginLeft, lineMarginTop,
                lineMarginRight, lineMarginBottom);
            lineMarginPending = false;
        }
        navigationOverlay.setLineType(1);

        navigationOverlay.setCarMarkerZIndex(carMarkerZIndex);
        if (carMarkerBitmap != null) {
            navigationOverlay.setCarMarkerBitmap(carMarkerBitmap);
        }
    }

    @Override
    public void moveToCarPosition(List<LatLng> ignore) {
        if (navigationOverlay != null) {
            navigationOverlay.moveToCarPosition(ignore);
        }
    }

    @Override
    public void removeFromMap() {
        if (navigationOverlay != null) {
            navigationOverlay.removeFromMap();
        }
    }

    /**
     * Moves the touch and compass listeners from the old map view to the new one, after removing
     * the overlay from the map and handing it the old view. A null view only detaches.
     */
    @Override
    public void setMapView(MapView mapView) {
        try {
            removeNavigationOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.mapView != null) {
            int viewCount = this.mapView.getChildCount();
            View view = null;
            // Each non-matching child resets view to null, so after the loop view holds the first
            // SurfaceView child or null.
            for (int i = 0; i < viewCount; i++) {
                view = this.mapView.getChildAt(i);
                if (view != null && view instanceof SurfaceView) {
                    break;
                }
                view = null;
            }
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }

        DidiMap didiMap = getMap();
        if (didiMap != null) {
            didiMap.setOnCompassClickedListener(null);
        }

        if (this.mapView != null && this.hasOverlay()) {
            this.updateOverlayView(this.mapView);
            this.mapView = null;
        }
        this.mapView = mapView;
        if (this.mapView == null) {
            return;
        }

        int viewCount = mapView.getChildCount();
        View view = null;
        for (int i = 0; i < viewCount; i++) {
            view = this.mapView.getChildAt(i);
            if (view != null && view instanceof SurfaceView) {
                break;
            }
            view = null;
        }
        // Listeners are attached only when the new view has a SurfaceView child; otherwise neither
        // the touch listener nor the compass listener is set.
        if (view != null) {
            view.setOnTouchListener(touchListener);
            didiMap = getMap();
            if (didiMap != null) {
                didiMap.setOnCompassClickedListener(
                        compassClickListener);
            }
        }
    }

    @Override
    public void setIsEraseLine(boolean isErase) {
        if (navigationOverlay != null) {
            navigationOverlay.setIsEraseLine(isErase);
        }
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> ignore) {
        if (navigationOverlay != null) {
            return navigationOverlay.getDeltaZoomLevel(ignore, null);
        }
        return 0;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> ignore2, List<IMapElement> mapElements) {
        if (navigationOverlay != null) {
            return navigationOverlay.getDeltaZoomLevel(ignore2, mapElements);
        }
        return 0;
    }

    /**
     * A valid pointIndex into the current plan's via points measures to that node's route
     * coordinate index; otherwise the whole route is used. With no overlay or no current route,
     * the callback is not called.
     */
    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> ignore2, List<IMapElement> mapElements, int pointIndex, CalculateDeltaZoomLevelCallback callback) {
        if (navigationOverlay == null) {
            return;
        }
        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> wayPoints = getCurrentRoute().getWayPoints();
            if (wayPoints != null && pointIndex >= 0 && pointIndex < wayPoints.size()) {
                NavigationNodeDescriptor nodeDescriptor = wayPoints.get(pointIndex);
                if (nodeDescriptor != null) {
                    navigationOverlay.calculateDeltaZoomLevelToIndex(ignore2, mapElements, nodeDescriptor.coorIndex, callback);
                    return;
                }
            }
            zoomToRouteWithCallback(ignore2, mapElements, callback);
        }
    }

    public void zoomToRouteWithCallback(List<LatLng> ignore2, List<IMapElement> mapElements, CalculateDeltaZoomLevelCallback callback) {
        if (navigationOverlay != null) {
            navigationOverlay.calculateDeltaZoomLevel(ignore2, mapElements, callback);
        }
    }

    /**
     * Example: with two via points, pointIndex 1 measures to the second node's coordinate index,
     * while 2 or -1 fall back to the whole-route value. With no current route the answer is 0.
     */
    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> ignore2, List<IMapElement> mapElements, int pointIndex) {
        if (navigationOverlay == null) {
            return 0;
        }
        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> wayPoints = getCurrentRoute().getWayPoints();
            if (wayPoints != null && pointIndex >= 0 && pointIndex < wayPoints.size()) {
                NavigationNodeDescriptor nodeDescriptor = wayPoints.get(pointIndex);
                if (nodeDescriptor != null) {
                    return navigationOverlay.getDeltaZoomLevelToIndex(ignore2, mapElements, nodeDescriptor.coorIndex);
                }
            }
            return getDeltaZoomLevelCurTarget(ignore2, mapElements);
        }
        return 0;
    }

    /**
     * Same index rule: a valid index zooms from that node, otherwise the whole remaining route is
     * framed with the camera reset.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> wayPoints, List<IMapElement> additionalPoints, int pointIndex) {
        if (navigationOverlay == null) {
            return;
        }
        if (getCurrentRoute() != null) {
            List<NavigationNodeDescriptor> nodeDescriptors = getCurrentRoute().getWayPoints();
            if (nodeDescriptors != null && pointIndex >= 0 && pointIndex < nodeDescriptors.size()) {
                NavigationNodeDescriptor nodeDescriptor = nodeDescriptors.get(pointIndex);
                if (nodeDescriptor != null) {
                    navigationOverlay.zoomToLeftRouteFromIndex(wayPoints, additionalPoints, nodeDescriptor.coorIndex);
                    return;
                }
            }
            zoomToLeftRoute(wayPoints, additionalPoints);
        }
    }

    /**
     * Applies per-route ETAs only when the stamp is newer than the last applied one; for example,
     * stamps 100 then 100 drop the second set. A null entry is logged and left as 0 in the array
     * passed to updateRouteIds.
     */
    private void updateEtas(List<Integer> etas, long updateStamp) {
        if (null != etas && null != navigationManager && etas.size() > 0) {
            if (updateStamp - lastEtaTime <= 0) {
                HWLog.log("TRF", "overtime_eta");
                return;
            }
            lastEtaTime = updateStamp;
            int[] times = new int[etas.size()];
            for (int i = 0; i < etas.size(); i++) {
                if (etas.get(i) != null) {
                    times[i] = etas.get(i);
                } else {
                    HWLog.log("TRF", "bad_etadata");
                }
            }
            navigationManager.updateRouteIds(times);
        } else {
            HWLog.log("TRF", "Etas=null");
        }
    }

    /**
     * Steps in order: reset the status, cancel pending searches, schedule the traffic check, start
     * the manager and mark the overlay, set light-nav traffic colours on the map, then start the
     * traffic channels.
     */
    @Override
    public void startNavi() {
        HWLog.log("hw", "drivercontroller: startNavi");
        Check.trace("导航引擎回调.进入轻导航");
        NavigationGlobal.setNavigationStatus(0);
        cancelSearchRoute();
        scheduleTrafficCheck();
        if (navigationManager != null) {
            navigationManager.startNavi();
            if (navigationOverlay != null) {
                navigationOverlay.setNaviStarted(true);
            } else {
                OmegaUtils.trackNavStartFail("DriverController:naviOverlay == null");
            }
        } else {
            OmegaUtils.trackNavStartFail("DriverController:naviManager == null");
        }
        DidiMap didiMap = getMap();
        if (didiMap != null) {
            MapParamConstant.setLightNavTrafficColor(didiMap);
        }
        // With push enabled, the push channel starts with -1 interval and period and pull starts
        // with pull-only off; otherwise only pull-only mode starts.
        if (ApolloHawaii.isRainbowPushEnabled()) {
            scheduleTraffic(true, -1, -1);
            refreshTrafficStatus(false);
        } else {
            refreshTrafficStatus(true);
        }
    }

    /**
     * Stops both traffic channels, pending searches and the traffic check before the manager and
     * the overlay stop.
     */
    @Override
    public void stopNavi() {
        stopTraffic();
        cancelSearchRoute();
        cancelTrafficCheck();
        if (this.navigationManager != null) {
            this.navigationManager.stopNavi();
            if (navigationOverlay != null) {
                navigationOverlay.stopNavi();
            }
        }
        Check.trace("导航引擎回调.退出轻导航");
    }

    @Override
    public void simulateNavi() {
    }

    @Override
    public void stopSimulateNavi() {

    }

    /**
     * Registers navigationListener with both the manager and the model on every call; the callback
     * itself is only stored.
     */
    @Override
    public void setNaviCallback(NavigationCallback callback) {
        navigationCallback = callback;
        if (navigationManager != null) {
            navigationManager.addNavigationListener(navigationListener);
        }
        naviModel.setNavigationListener(navigationListener);
    }

    @Override
    public void setOnLocationChangedListener(OnLastLocationGetter listener) {
        navigationManager.setOnLocationChangedListener(listener);
    }

    /**
     * Restarts the stale-traffic check if it had stopped. For non-null data it then stamps the
     * time, decodes the payload into the manager and applies the ETAs. When hasTraffic is set, it
     * also sends the checksum bytes to the map as traffic events.
     */
    @Override
    public void setTrafficData(NavigationData trafficData) {

        if (trafficCheckPending) {
            scheduleTrafficCheck();
        }

        if (trafficData != null) {
            lastTrafficTime = HWSystem.currentTime();
            updateTrafficBytes(trafficData.payload, trafficData.updateTime);
            updateEtas(trafficData.legacyIds, trafficData.updateStamp);
            if (trafficData.hasTraffic) {
                if (trafficData.checksum == null) {
                    HWLog.log("hw","Drivercontroller TrafficEvent setTrafficData 调用 size = 0");
                } else {
                    HWLog.log("hw","Drivercontroller TrafficEvent setTrafficData 调用 size = " + trafficData.checksum.length);
                }
                setTrafficEventData(trafficData.checksum);
            }
        }
    }

    @Override
    public void setDriverPhoneNumber(String phone) {
        if (navigationManager != null) {
            navigationManager.setDidiDriverPhoneNumber(phone);
            LoggerInit.setPhoneNumber(phone);
        }
    }

    @Override
    public void setBusUserPoints(List<LatLng> points) {
        naviModel.setBusUserPoints(points);
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        navigationManager.setElectriEyesPictureEnable(enable);
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        navigationManager.setCrossingEnlargePictureEnable(enable);
    }

    @Override
    public void setDrawPolyline(boolean isDraw) {
        if (navigationOverlay != null) {
            navigationOverlay.setDrawPolyline(isDraw);
        }
    }

    @Override
    public void setKeDaXunFei(boolean isKeDaXunFei) {
        navigationManager.setKeDaXunFei(isKeDaXunFei);
    }

    @Override
    public void setOffRouteEnable(boolean offRouteEnable) {
        this.offRouteEnable = offRouteEnable;
    }

    @Override
    public void startNavDynamicUpdate(DynamicChangedCallback callback) {
        dynamicChangedCallback = callback;
    }

    @Override
    public void stopNavDynamicUpdate() {

    }

    @Override
    public void setNaviBarHigh(int topMargin, int cameraRadius) {
        if (navigationOverlay != null) {
            navigationOverlay.setNaviBarHigh(topMargin, cameraRadius);
        }
    }

    /**
     * Plays through the manager; an off-route search uses it for its prompt when it returns an
     * empty list.
     */
    public void playVoice(NavVoiceText navVoiceText) {
        navigationManager.playVoiceText(navVoiceText);
    }

    @Override
    public void setShowNaviBar(boolean showBar) {
        if (navigationOverlay != null) {
            navigationOverlay.setShowNaviBar(showBar);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (navigationOverlay != null) {
            navigationOverlay.setMarkerOvelayVisible(visible);
        }
    }

    /**
     * Only mod3d is stored, as autoSwitch, and applied through setMapDarkMode; later location
     * updates apply it again.
     */
    @Override
    public void setAutoSwitch(boolean enableAutoSwitch, boolean mod3d) {
        autoSwitch = mod3d;
        setMapDarkMode(this.carLatLng, mod3d);
    }

    @Override
    public void showDefaultPosition(DidiMap didiMap, LatLng defaultPos,
                                    float zoomLevel) {
        if (navigationOverlay != null) {
            navigationOverlay.showDefaultPosition(didiMap, defaultPos, zoomLevel);
        }
    }

    @Override
    public void updateDefaultPosition(LatLng defaultPos, float zoomLevel) {
        if (navigationOverlay != null) {
            navigationOverlay.updateDefaultPosition(defaultPos, zoomLevel);
        }
    }

    /**
     * Margins set before the overlay exists are held here until createOverlay applies them.
     */
    public boolean lineMarginPending = false;
    public int lineMarginLeft = 0;
    public int lineMarginTop = 0;
    public int lineMarginRight = 0;
    public int lineMarginBottom = 0;

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (navigationOverlay != null) {
            navigationOverlay.setNavigationLineMargin(left, top, right, bottom);
        } else {
            lineMarginPending = true;
            lineMarginLeft = left;
            lineMarginTop = top;
            lineMarginRight = right;
            lineMarginBottom = bottom;
        }
    }

    @Override
    public void setNavigationLineWidth(int width) {
        // Widths of zero or less are ignored.
        if (navigationOverlay != null && width > 0) {
            navigationOverlay.setNavigationLineWidth(width);
        }
    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        this.carMarkerZIndex = zIndex;
        if (navigationOverlay != null) {
            navigationOverlay.setCarMarkerZIndex(zIndex);
        }
    }

    /**
     * The field is written only while no overlay exists, and that stored value is what
     * createOverlay and addToMap later apply.
     */
    @Override
    public void setCarMarkerBitmap(BitmapDescriptor markerBitmap) {
        if (navigationOverlay != null) {
            navigationOverlay.setCarMarkerBitmap(markerBitmap);
        } else {
            this.carMarkerBitmap = markerBitmap;
        }
    }

    @Override
    public void replaceCarMarkerBitmap(BitmapDescriptor markerBitmap) {
        if (navigationOverlay != null) {
            navigationOverlay.replaceCarMarkerBitmap(markerBitmap);
        } else {
            this.carMarkerBitmap = markerBitmap;
        }
    }

    @Override
    public void restoreCarMarkerBitmap() {
        if (navigationOverlay != null) {
            navigationOverlay.restoreCarMarkerBitmap();
        }
    }

    @Override
    public void setUseDefaultRes(boolean useDefaultRes) {
    }

    @Override
    public void set3D(boolean is3D) {
        if (this.navigationOverlay != null) {
            navigationOverlay.set3D(is3D);
        }
    }

    @Override
    public void setCompassMode(boolean isCompass) {
        if (this.navigationOverlay != null) {
            navigationOverlay.setCompassMode(isCompass);
        }
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        return currentPlan;
    }

    @Override
    public long getCurrentRouteId() {
        return navigationManager.getCurrentRouteId();
    }

    /**
     * Clears both this controller's plan and the manager's route, so the remaining-time and
     * remaining-distance getters then ask the manager.
     */
    @Override
    public void clearRoute() {
        currentPlan = null;
        navigationManager.clearRoute();
    }

    /**
     * Prefers the plan's remaining time to the final destination and asks the manager when there
     * is no plan.
     */
    @Override
    public long getRemainTime() {
        if (currentPlan != null) {
            return currentPlan.getCurrentDestinationState().getTimeLeft();
        }
        if (navigationManager != null) {
            return navigationManager.getCurrentRouteTime();
        }
        return 0;
    }

    /**
     * Same rule for distance: without a plan, the manager gives the remainder for its current
     * route id.
     */
    public int getRemainDistance() {
        if (currentPlan != null) {
            return currentPlan.getCurrentDestinationState().getDistanceLeft();
        }
        if (navigationManager != null) {
            return navigationManager.getRouteRemain(navigationManager.getCurrentRouteId());
        }
        return 0;
    }

    /**
     * Indexes 0 to size-1 read that via point's state, an index equal to size reads the final
     * destination, and a larger index gives 0. Example: with two via points, 0 and 1 are the via
     * points, 2 is the destination and 3 gives 0.
     */
    @Override
    public int getRemainingDistance(int index) {
        if (currentPlan != null && currentPlan.getWayPoints() != null) {
            int size = currentPlan.getWayPoints().size();
            if (index < size && size >= 0) {
                return currentPlan.getDestinationState(index).getDistanceLeft();
            }
            if (index == size) {
                return currentPlan.getCurrentDestinationState().getDistanceLeft();
            }
        }
        return 0;
    }

    @Override
    public int getRemainingTime(int index) {
        if (currentPlan != null && currentPlan.getWayPoints() != null) {
            int size = currentPlan.getWayPoints().size();
            if (index < size && size >= 0) {
                return currentPlan.getDestinationState(index).getTimeLeft();
            }
            if (index == size) {
                return currentPlan.getCurrentDestinationState().getTimeLeft();
            }
        }
        return 0;
    }

    /**
     * Re-syncs the plan with the engine's copy and hands it to the manager. The route id must
     * parse as a long, and when the engine has no copy holding a route, the given plan must be a
     * NavigationPlanDescriptor_V2 or the cast throws.
     */
    @Override
    public void setRoute(NavigationPlanDescriptor plan, boolean isUseGPSPoint) {

        HWLog.log("hw", "driverController: setRoute " + plan + ", isOffRoute=" + isUseGPSPoint);

        NavigationGlobal.setNavigationStatus(0);

        if (navigationManager != null) {
            if (plan != null) {

                NavigationPlanDescriptor_V2 newPlan = navigationManager.getPlanDescriptor(Long.valueOf(plan.getRouteId()));
                if (newPlan != null) {
                    // 优先使用引擎中带route的路线
                    currentPlan = newPlan.route != null ? newPlan : (NavigationPlanDescriptor_V2) plan;
                } else {
                    currentPlan = (NavigationPlanDescriptor_V2) plan;
                }
                // isUseGPSPoint is passed through: off-route results set it to true and plain
                // results to false.
                navigationManager.setPlanDescriptor(currentPlan, isUseGPSPoint);
            }
        }

    }

    /**
     * Cancels the tracked search and its queued retry, then sets the flag that makes every
     * in-flight task discard its result.
     */
    @Override
    public void stopCalcuteRouteTask() {
        cancelSearchRoute();
        taskCancelled = true;
    }

    @Override
    public boolean notifyResearchRouteFail() {
        return true;
    }

    /**
     * Engine-driven route switch. It is ignored when no plan exists or the id already matches
     * currentPlan. Otherwise the engine's plan becomes current without GPS point use, and the line
     * is cleared and redrawn.
     */
    @Override
    public void onSelectRoute(long naviRouteId,
                              List<Long> currentSelectedNaviRouteIds, int type) {

        if (navigationManager != null && currentPlan != null && naviRouteId != Long.valueOf(currentPlan.getRouteId())) {

            NavigationPlanDescriptor_V2 plan = navigationManager.getPlanDescriptor(naviRouteId);
            if (plan != null) {
                currentPlan = plan;
                navigationManager.setPlanDescriptor(currentPlan, false);

                if (navigationOverlay != null) {
                    navigationOverlay.clearLine();
                    navigationOverlay.drawRoute(currentPlan, true, false);
                }
            }
        }
    }

    @Override
    public void setMultipleRoutes(boolean multipleRoutes) {
    }

    @Override
    public boolean isNavigationLineNull() {
        if (navigationOverlay != null) {
            return navigationOverlay.isNavigationLineNull();
        } else {
            return true;
        }
    }

    @Override
    public void setWayPoints(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    /**
     * navi_type 3 starts a passenger multi-route search and any other value a plain search. These
     * tasks are not stored in the tracked fields, so cancelSearchRoute cannot cancel them directly
     * and only taskCancelled stops them.
     */
    @Override
    public boolean calculateRoute(int navi_type) {

        // 中巴需要特殊处理,没有终点也需要算路
        if (!this.vehicle.equals("bus") && this.destination == null) {
            return false;
        }

        // Each new search starts with an empty GPS cache, a new session id and the earlier stop
        // flag cleared.
        NavigationGlobal.clearGpsCache();
        NavigationGlobal.generateSessionId();

        resetCancelTaskFlag();

        if (navi_type == 3) {
            new SearchPassengerMultiRouteTask().execute();
        } else {
            SearchRouteTask task = new SearchRouteTask();
            task.setNavigateMode(false);
            task.setWayPoints2(wayPoints);
            task.execute();
        }

        return true;
    }

    /**
     * Synchronized on the controller, and always starts a plain search.
     */
    @Override
    public synchronized boolean calculateRoute() {
        // 中巴需要特殊处理,没有终点也需要算路
        if (!this.vehicle.equals("bus") && this.destination == null) {
            return false;
        }

        NavigationGlobal.clearGpsCache();
        NavigationGlobal.generateSessionId();

        resetCancelTaskFlag();

        SearchRouteTask task = new SearchRouteTask();
        task.setNavigateMode(false);
        task.setWayPoints2(wayPoints);
        task.execute();
        return true;
    }

    /**
     * Reports whether the manager is rerouting, or false without a manager.
     */
    @Override
    public boolean forcePassNext() {
        if (navigationManager != null) {
            return navigationManager.isRerouting();
        } else {
            return false;
        }
    }

    @Override
    public void setOrder(NavigationExtendInfo navigationExtendInfo) {
        navigationManager.setDidiOrder(navigationExtendInfo);
    }

    @Override
    public void setAutoChooseNaviRoute(boolean autoChooseRoute) {
        this.autoChooseNaviRoute = autoChooseRoute;
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback) {
        this.autoChooseRouteCallback = autoChooseRouteCallback;
    }

    @Override
    public boolean setPassPointNavMode(int navMode) {
        if (this.navigationManager != null) {
            navigationManager.setPassPointNavMode(navMode);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        HWLog.log("nv", "drivercontroller nav  parse navi data mandatory ++++ " + mandatoryLocalNav);
        return mandatoryLocalNav;
    }

    @Override
    public void setTtsListener(
            OnNavigationTtsListener onNavigationTtsListener) {
        navigationManager.setTtsListener(onNavigationTtsListener);
    }

    @Override
    public void setRouteDownloader(
            OnNavigationDataDownloaderJson onNavigationDataDownloaderJson) {
        if (this.navigationManager != null) {
            this.navigationManager.setRouteDownloader(onNavigationDataDownloaderJson);
        }
        this.naviModel.setRouteDownloader(onNavigationDataDownloaderJson);
    }

    @Override
    public boolean isOutScreen(LatLng location) {
        if (this.navigationOverlay != null) {
            return navigationOverlay.isOutScreen(location);
        }

        return false;
    }

    @Override
    public boolean isBubbleOutScreen() {
        if (this.navigationOverlay != null) {
            return navigationOverlay.isBubbleOutScreen();
        }

        return false;
    }

    @Override
    public void arriveDestination() {
        navigationManager.arriveDestination();
    }

    @Override
    public void onSearchReplaceRoute(int currentRouteIndex, String lineId, boolean fromPickupToDest) {

    }

    @Override
    public void onStatusUpdate(String id, int index, String info) {

    }

    //========= 偏航重试逻辑 begin ===============================================

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        this.offRouteCallback = searchOffRouteCallback;
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallbck) {
        this.searchRouteCallback = searchRouteCallbck;
    }

    @Override
    public void setServiceErrorCode(int serviceErrorCode) {
        this.serviceErrorCode = serviceErrorCode;
    }

    /**
     * Returns false so the map still receives every touch. Example: DOWN then three MOVEs raise
     * touchCount to 3, which pauses assist compass mode. Each further move pushes the restore back
     * by compassResetDelay.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }

            // 拖动地图时暂停辅助罗盘模式,稍后恢复
            if (touchCount > 2) {
                if (hasOverlay()) {
                    assistCompassMode = getCompassMode();
                    setAsistCompassMode(false);
                    handler.removeCallbacks(compassRestoreRunnable);
                    handler.postDelayed(compassRestoreRunnable, compassResetDelay);
                }
            }

            return false;
        }
    };

    /**
     * Runs after the pause delay and turns assist compass mode back on only if it was on before
     * the pause and an overlay still exists.
     */
    public Runnable compassRestoreRunnable = new Runnable() {

        @Override
        public void run() {
            if (!hasOverlay()) {
                return;
            }
            if (!assistCompassMode) {
                return;
            }
            setAsistCompassMode(true);
        }
    };

    @Override
    public void setAsistCompassMode(boolean assistCompassMode) {
        if (this.navigationOverlay != null) {
            this.navigationOverlay.setAsistCompassMode(assistCompassMode);
        }
    }

    /**
     * Loads a plan from raw test data through the model and reports it as a finished plain search.
     * It then applies and draws the first route as a successful plain search does, with no
     * retries.
     */
    @Override
    public void setTestData(byte[] data) {
        if (null != this.navigationManager) {
            NavigationPlanResult result = naviModel.setTestData(data);
            if (result != null) {
                ArrayList<NavigationPlanDescriptor_V2> routes = result.planDescriptors;
                if (null != searchRouteCallback) {
                    searchRouteCallback.onFinishToSearch(NavigationWrapper_V2.getArrayList(routes), String.valueOf(result.code));
                }

                if (routes != null && routes.size() > 0) {

                    setRoute(routes.get(0), false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (navigationOverlay != null) {

                                DidiMap didiMap = getMap();
                                navigationOverlay.addToMap(didiMap, false);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void resetCancelTaskFlag() {
        taskCancelled = false;
    }

    @Override
    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * A null destination is ignored; otherwise the point is copied and the manager gets a new
     * destination id.
     */
    @Override
    public void setDestinationPosition(LatLng destination) {
        if (destination == null) {
            return;
        }

        this.destination = new LatLng(destination.latitude, destination.longitude);
        if (navigationManager != null) {
            navigationManager.changeNaviDestinationId();
        }
    }

    @Override
    public boolean isOffRouting() {
        return offRouting;
    }

    /**
     * Copies the fix field by field into one reused object, so later changes to the caller's
     * object do not affect searches.
     */
    @Override
    public void setStartPosition(NavigationGpsDescriptor position) {

        if (position == null) {
            return;
        }

        if (startPosition == null) {
            startPosition = new NavigationGpsDescriptor();

        }
        startPosition.latitude = position.latitude;
        startPosition.longitude = position.longitude;
        startPosition.speed = position.speed;
        startPosition.accuracy = position.accuracy;
        startPosition.receiveTime = position.receiveTime;
        startPosition.heading = position.heading;
    }

    /**
     * Updated in place by onLocationChanged on the main thread. buildRouteResult turns it into the
     * GPS fix used for off-route re-planning.
     */
    public LatLng carLatLng = new LatLng(39.0, 116.0);
    /**
     * Set by setAutoSwitch from its mod3d argument.
     */
    public boolean autoSwitch = false;

    /**
     * Logs on the caller's thread. Then, on the main thread, it updates carLatLng, reapplies dark
     * mode and passes the fix to the manager; exceptions on either side are printed and swallowed.
     */
    @Override
    public void onLocationChanged(final NavigationGpsDescriptor location, final int mapMatched, final String locationMatchInfo) {
        try {
            if (location != null) {
                HWLog.log("hawsdk", "driveController " + location.getLatitude() + ":" + location.getLongitude() + ":" + location.getHeading() + ":"
                        + location.receiveTime + ":" + location.getProvider());
            } else {
                HWLog.log("hawsdk", "driveController location=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (location != null) {
                        HWLog.log("hawsdk", "driveController " + location.getLatitude() + ":" + location.getLongitude() + ":" + location.getHeading() + ":" + location.receiveTime + ":" + location.getProvider());
                        carLatLng.latitude = location.getLatitude();
                        carLatLng.longitude = location.getLongitude();
                        setMapDarkMode(carLatLng, autoSwitch);
                        navigationManager.onLocationChanged(location, mapMatched, locationMatchInfo);
                    } else {
                        HWLog.log("hawsdk", "driveController location=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Does nothing without a map or when autoSwitch is false. Otherwise it posts a main-thread
     * step that turns dark mode on and refreshes the overlay's night mode.
     */
    public final void setMapDarkMode(final LatLng latLng, final boolean autoSwitch) {
        final DidiMap didiMap = getMap();
        if (didiMap != null) {
            if (autoSwitch) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (didiMap != null) {
                                didiMap.setModDark(autoSwitch);
                                if (navigationOverlay != null) {
                                    navigationOverlay.refreshNightMode();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Null when there is no map view or the view has no map.
     */
    private DidiMap getMap() {
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }

    /**
     * Set by setServiceErrorCode and reset to 0 once consumed, either by a retry check for codes
     * 20000 to 29999 or by computeRetryDelay.
     */
    public int serviceErrorCode;

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Re-posts itself every 65000 ms while traffic stays fresh. Example: if no traffic arrives
     * after scheduling, the checks at about 65, 130 and 195 s are all stale. The third one records
     * trackTrafficTimeout, sets trafficCheckPending and stops the loop until setTrafficData
     * restarts it.
     */
    public Runnable trafficCheckRunnable = new Runnable() {

        @Override
        public void run() {
            long currentTime = HWSystem.currentTime();
            if ((currentTime - lastTrafficTime) > 1000 * 60) {
                timeoutCount++;
                if (timeoutCount >= 3) {
                    OmegaUtils.trackTrafficTimeout();
                    timeoutCount = 0;
                    trafficCheckPending = true;
                    return;
                }
            } else {
                timeoutCount = 0;
            }

            handler.postDelayed(trafficCheckRunnable, 65000L);

        }
    };

    /**
     * Queues a check 65 s out and clears the pending flag; it does not remove a check already
     * queued.
     */
    public void scheduleTrafficCheck() {
        if (handler != null) {
            handler.postDelayed(trafficCheckRunnable, 65000L);
            trafficCheckPending = false;
        }
    }

    public void cancelTrafficCheck() {
        if (handler != null) {
            handler.removeCallbacks(trafficCheckRunnable);
        }
    }

    /**
     * On an engine way-out event, starts a fresh off-route series: the count is reset, any queued
     * retry is removed and an off-route search is posted at once. If a tracked search is still
     * running, the posted run does nothing.
     */
    public OnNavigationLostListener navigationLostListener = new OnNavigationLostListener() {

        @Override
        public void onWayOut(CarNavInternalEngine.WayOutInfo arg0) {
            if (!offRouteEnable) {
                return;
            }

            offRouteCount = 0;

            if (searchRouteRunnable != null) {
                handler.removeCallbacks(searchRouteRunnable);
            }

            searchRouteRunnable = new SearchRouteRunnable(true);
            handler.post(searchRouteRunnable);
        }
    };

    /**
     * Passes event bytes to the map only when isTrafficEventAllowed is true and a map exists.
     */
    public void setTrafficEventData(byte[] eventData){
         if (ApolloHawaii.isTrafficEventAllowed()) {
             DidiMap didiMap = getMap();
             if (didiMap != null) {
                 didiMap.setTrafficEventData(eventData);
             }
         }
    }

    /**
     * 请求路线的重试时间规则<br/>
     * 1) count小于2:5s<br/>
     * 2) count小于7:10s<br/>
     * 3) count小于12:15s<br/>
     * 4) count小于17:30s<br/>
     * 5) count小于22:1min<br/>
     * 6) count小于27:2min<br/>
     * 7) 其余:5min<br/>
     * 设置了服务端错误码时返回45s ~ 120s之间的随机时间
     */
    private int computeRetryDelay(int count) {
        // A nonzero service code is consumed here and gives a random 45000 to 120000 ms. Otherwise
        // the table applies; for example, count 8 gives 15000 ms and count 30 gives 300000 ms.
        if (serviceErrorCode != 0) {
            serviceErrorCode = 0;
            double randomDouble = 45000 + Math.random() * 75000;
            return (int) randomDouble;
        }

        int retryTime;
        if (count < 2) {
            retryTime = 5000;
        } else if (count < 7) {
            retryTime = 10000;
        } else if (count < 12) {
            retryTime = 15000;
        } else if (count < 17) {
            retryTime = 30000;
        } else if (count < 22) {
            retryTime = 60000;
        } else if (count < 27) {
            retryTime = 120000;
        } else {
            retryTime = 300000;
        }

        return retryTime;
    }

    //========= 偏航重试逻辑 end ===============================================

    private void cancelSearchRoute() {
        // Cancels only the tracked plain or off-route search and its queued retry; passenger
        // searches and their retries are left alone.
        synchronized (lock) {
            if (searchRouteTask != null) {
                searchRouteTask.cancelRequest();
                searchRouteTask = null;
            }

            if (handler != null && searchRouteRunnable != null) {
                handler.removeCallbacks(searchRouteRunnable);
            }

        }
    }

    /**
     * A compass click pauses assist compass mode the same way a drag does and schedules the
     * restore.
     */
    public DidiMap.OnCompassClickedListener compassClickListener = new DidiMap.OnCompassClickedListener() {

        @Override
        public void onCompassClicked() {
            if (hasOverlay()) {
                assistCompassMode = getCompassMode();
                setAsistCompassMode(false);
                handler.removeCallbacks(compassRestoreRunnable);
                handler.postDelayed(compassRestoreRunnable, compassResetDelay);
            }
        }
    };

    /**
     * Null payloads are skipped; otherwise the manager decodes them with their update time.
     */
    public void updateTrafficBytes(byte[] trafficData, long updateTime) {
        if (navigationManager != null && trafficData != null) {
            navigationManager.decodeRouteData(trafficData, updateTime);
        }
    }

    /**
     * Restarts the pull channel with the given pull-only setting.
     */
    private void refreshTrafficStatus(boolean enablePullOnly) {
        trafficer.stopPull();
        trafficer.startPull(enablePullOnly);
    }

    /**
     * Restarts the push channel with the given interval and period.
     */
    private void scheduleTraffic(boolean enablePush, long intervalInMillis, long period) {
        trafficer.stopPush();
        trafficer.startPush(enablePush, intervalInMillis, period);
    }

    /**
     * Passes its argument straight to setPullEnabled, and does nothing before trafficer exists.
     */
    private void setTrafficPaused(boolean pause) {
        if (trafficer == null) {
            return;
        }
        trafficer.setPullEnabled(pause);
    }

    private void stopTraffic() {
        trafficer.stopAll();
    }

    /**
     * Pulled data goes through setTrafficData. A pull timeout marks traffic abandoned and resets
     * both channels. A push clears the abandoned flag and lets trafficPushListener decide whether
     * to accept it.
     */
    public com.didi.hawiinav.outer.navigation.ITraffic.OnTrafficDataCallback trafficDataCallback = new com.didi.hawiinav.outer.navigation.ITraffic.OnTrafficDataCallback() {
        @Override
        public void onData(NavigationData data) {
            HWLog.log("TRF", "driverPullTraffic");
            setTrafficData(data);
        }

        @Override
        public void onTimeout() {
            trafficAbandoned = true;
            resetTrafficTimer();
        }

        @Override
        public boolean onPush(long elapsedTime, byte[] data) {
            trafficAbandoned = false;
            if (trafficPushListener != null) {
                return trafficPushListener.onTrafficPush(elapsedTime, data);
            }

            return false;
        }
    };

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener trafficPushListener) {
        this.trafficPushListener = trafficPushListener;
    }

    /**
     * Applies pushed traffic. Payloads are dropped while traffic is abandoned, and empty or
     * undecodable payloads reset both channels. Otherwise the decoded status reschedules the push
     * channel and the data is applied.
     */
    @Override
    public void setTrafficDataForPush(byte[] data) {
        if (trafficAbandoned) {
            HWLog.log("TRF", "DriverTrafficbandon");
            return;
        }

        // 重置检测推送超时
        if (data == null || data.length <= 0) {
            resetTrafficTimer();
            return;
        }

        // The active route's source tag is the route id the model decodes the payload against.
        String routeId = navigationManager.getActiveRoute().getSourceTag();
        NavigationData trafficData = naviModel.decodeNavigationData(routeId, data);
        if (trafficData == null) {
            resetTrafficTimer();
            return;
        }

        // Example: a status of 3000 becomes 120000, while 90000 stays 90000 and becomes the push
        // interval.
        if (trafficData.status <= 5000) {
            // 5s的间隔,弱行刷成2分钟
            trafficData.status = 2 * 60 * 1000;
        }

        // Pull is set with false before the push channel is rescheduled at the decoded interval
        // with period -1.
        setTrafficPaused(false);
        scheduleTraffic(true, trafficData.status, -1);

        HWLog.log("TRF", "driverPushTraffic");
        setTrafficData(trafficData);
    }

    /**
     * Fallback after a timeout or a bad push: pull-only pulling plus a push schedule at 120000 ms
     * with period 0.
     */
    private void resetTrafficTimer() {
        refreshTrafficStatus(true);
        scheduleTraffic(true, 2 * 60 * 1000, 0);
    }

    @Override
    public int getNaviBarHight() {
        if (null != navigationOverlay) {
            return navigationOverlay.getNaviBarHight();
        } else
            return 0;
    }

    /**
     * Thin wrapper over the model's planRoute that adds 0 and the manager's current route id to
     * the caller's arguments.
     */
    public NavigationPlanResult parseRoute(Context ctx, LatLng driverPosition,
                                           LatLng destination, float accuracy, boolean avoidCongestion,
                                           boolean highwayPreferred, boolean autoSwitchRoute, boolean isMultipleRoutes,
                                           List<LatLng> wayPoints, int speed, float direction,
                                           String vehicle, int naviType) throws Exception {

        return naviModel.planRoute(ctx, driverPosition, destination, accuracy,
                avoidCongestion, highwayPreferred, autoSwitchRoute, isMultipleRoutes,
                wayPoints, speed, direction, vehicle, naviType, 0, navigationManager.getCurrentRouteId());

    }

    /**
     * Returns -1 without a manager.
     */
    @Override
    public int getRecentlyPassedIndex() {
        NavigationManager naviManager = navigationManager;
        if (null != naviManager) {
            return naviManager.getRecentlyPassedIndex();
        }
        return -1;
    }

    @Override
    public void setCarAnimateEnable(boolean enable) {
        if (this.navigationOverlay != null) {
            this.navigationOverlay.setCarAnimateEnable(enable);
        }
    }

    @Override
    public void setCarAnimateDuration(int duration) {
        if (this.navigationOverlay != null) {
            this.navigationOverlay.setCarAnimateDuration(duration);
        }
    }

    /**
     * Builds the input for off-route planning: the current route id, its origin and route, the
     * car's latest position as a GPS fix and the recently passed index. The leading constants are
     * passed as they are.
     */
    public NavigationPlanResult buildRouteResult() {
        return this.naviModel.planBetweenRoutes(1, 1, 0,
                navigationManager.getCurrentRouteId(), navigationManager.getRouteOrigin(), navigationManager.getCurrentRoute(),
                NaviUtil.toGpsDescriptorFromLatLng(carLatLng), getRecentlyPassedIndex());
    }

    public void setNavigationRoute(Route route) {
        navigationManager.setCurrentRoute(route);
    }

    @Override
    public String getVersion() {
        return navigationManager.getVersion();
    }

    @Override
    public long getNaviDestinationId() {
        return navigationManager.getNaviDestinationId();
    }

    /**
     * Returns the target points of the current plan's via-point nodes whose coordinate index is at
     * or beyond lastPassedIndex, in plan order. Example: nodes at indexes 10, 50 and 90 with
     * lastPassedIndex 40 give the 50 and 90 points. It returns null when the via-point list, a
     * passed index, the plan or its nodes are missing, and an empty list when every node is behind
     * the car.
     */
    private List<LatLng> buildPassedPoints() {
        if (wayPoints == null) {
            return null;
        }

        if (lastPassedIndex < 0) {
            return null;
        }

        if (currentPlan == null) {
            return  null;
        }

        List<NavigationNodeDescriptor> nodeDescriptorList = currentPlan.getWayPoints();
        if (nodeDescriptorList == null) {
            return null;
        }

        int nodeSize = nodeDescriptorList.size();
        if (nodeSize <= 0) {
            return null;
        }

        List<LatLng> result = new ArrayList<>();

        for (int i = 0; i < nodeSize; i++) {
            NavigationNodeDescriptor nodeDescriptor = nodeDescriptorList.get(i);
            if (nodeDescriptor != null && nodeDescriptor.coorIndex >= lastPassedIndex) {
                result.add(new LatLng(nodeDescriptor.targetPoint.latitude, nodeDescriptor.targetPoint.longitude));
            }
        }

        return result;
    }

}
