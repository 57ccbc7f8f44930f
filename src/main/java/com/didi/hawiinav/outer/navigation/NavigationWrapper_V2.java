package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawiinav.core.engine.NavElectronicEye;
import com.didi.hawiinav.core.engine.NavEventPoint;
import com.didi.hawiinav.core.engine.car.CarNavEngineCallback;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.core.enlarge.VecEnlargeReqOption;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.hawiinav.wrapper.INavigationEngineWrapper;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.hawiinav.v2.request.planner.NaviPlanner;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.PassengerController;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.NavFactory;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.json.PassengerRouteReq;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;

import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.travel.DriverControllerV3;
import com.didi.hawiinav.travel.PassengerControllerV3;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The navigation SDK's entry (INaviWrapper) over the hawiinav engine: route searches go to the
 * route planner (NaviPlanner and its requesters), guidance to a NavigationManager over the
 * engine's entry (NavigationEngineWrapper), as DriverController_V2 joins them: the manager's
 * NavigationView draws on the page's map, the device's fixes go to the engine while guiding, the
 * engine's events reach the manager (drawing, voice to the TTS listener) and the page's listener,
 * and the engine's way-out re-plans through NaviModel to the page's off-route callback. Loading
 * the class registers its factory with NavCreater (level 2), which is how nav's NavigationAdapter
 * gets it. The view's settings (margins, car marker, bounds ...) are kept here for NavigationView.
 */
public class NavigationWrapper_V2 implements INaviWrapper {

    public static final String TAG = "NavigationWrapper_V2";
    /** The factory level NavCreater.getNaviFactory prefers. */
    public static final int FACTORY_LEVEL = 2;

    static {
        // A factory the host registered at this level before the class was loaded stays.
        if (!NavCreater.factories.containsKey(FACTORY_LEVEL)) {
            NavCreater.registerFactory(FACTORY_LEVEL, new Factory());
        }
    }

    /** Makes this wrapper for NavCreater. */
    public static class Factory implements NavFactory {
        // No simulator and no older NavigationWrapper (null for both): this factory makes the
        // navigation wrapper and the passenger's and driver's travel controllers.
        @Override
        public NavigationSimulateCreator createSimulateCreator(NavigationPlanDescriptor descriptor) {
            return null;
        }

        @Override
        public NavigationWrapper createNavigationWrapper(Context context) {
            return null;
        }

        @Override
        public PassengerController createPassengerController(Context context) {
            return new PassengerControllerV3(context);
        }

        @Override
        public DriverController createDriverController(Context context) {
            return new DriverControllerV3(context);
        }

        @Override
        public INaviWrapper createNaviWrapper(Context context) {
            return new NavigationWrapper_V2(context);
        }
    }

    public final Context context;
    public final NavigationFlag navigationFlag = new NavigationFlag(false);
    public final INavigationEngineWrapper engine;
    /** The manager over the engine, as the driver's controller makes it (with this wrapper). */
    public final NavigationManager navigationManager;
    /** The route model, whose planners re-plan when the car leaves the route. */
    public final NaviModel naviModel;
    /** The navigation view on the page's map (none before a map is set). */
    @Nullable
    public NavigationView navigationView;
    /** The time the destination last changed (0 before any), the destination's id. */
    public long naviDestinationId;
    public OnNavigationTtsListener ttsListener;
    /** Unreasonable-route icons the engine placed, keyed "lng,lat" by their Mercator position. */
    public final HashMap<String, ReasonForUnreasonableRouteIconParam> reasonIcons = new HashMap<>();
    /** The latest route search of each request type (a newer one of the type cancels it). */
    public final HashMap<String, NaviPlanner> searches = new HashMap<>();

    public Option option = new Option();
    public DidiMap didiMap;
    public MapView mapView;
    @Nullable
    public OnNavigationListener naviCallback;
    public OnNavigationPlanListener searchRouteListener;
    public OnNavigationLostListener offRouteListener;
    public OnCalculateRouteListener calculateRouteListener;
    public OnNavigationRequestStateListener requestStateListener;
    public DynamicRouteListener dynamicRouteListener;
    public NaviMissionListener missionListener;
    public OnTrafficForPushListener trafficForPushListener;
    public OnNavigationDataDownloaderJson routeDownloader;
    @Nullable
    public NavigationPlanDescriptor currentRoute;
    public List<LatLng> wayPoints = new ArrayList<>();
    public LatLng startPosition;
    public LatLng destination;
    public LatLng guidelineDest;
    public Polygon destinationAOI;
    public boolean night;
    public boolean realDayNight;
    public boolean is3D;
    public boolean autoSetNaviMode;
    public int viewMode;
    public int naviMode = MODE_DEFAULT;
    public int naviScene = SCENE_DEFAULT;
    public boolean mapVisible = true;
    public boolean roadNameVisible = true;
    public boolean landscape;
    public boolean keepTrafficEvent;
    public boolean specialLightMode;
    public boolean onOrderTravel;
    public boolean dynamicRouteEnabled;
    public boolean parallelOffRouteEnabled;
    public boolean allowRefreshWhenLightNav;
    public boolean useOperationAutoBack;
    public boolean settingWindowActive;
    public String passengerTraceId;
    public String mp3PkgDirName;
    public String safeNotifyJson;
    public int[] lineMargin = new int[4];
    public int[] lineMargin3DOffset = new int[4];
    public BitmapDescriptor carBitmap;
    public BitmapDescriptor carBitmapNight;
    public List<IMapElement> fullScreenElements;
    public List<DidiMap.ViewBounds> fullScreenBounds;

    public NavigationWrapper_V2(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        navigationManager = new NavigationManager(this.context, this);
        engine = navigationManager.engineWrapper;
        engine.setEngineCallback(bothCallbacks(navigationManager.carNavCallback, new EngineEvents()));
        navigationManager.setLostListener(new com.didi.hawiinav.outer.navigation.OnNavigationLostListener() {
            @Override
            public void onWayOut(CarNavInternalEngine.WayOutInfo info) {
                searchOffRoute(info);
            }
        });
        naviModel = new NaviModel(this, navigationManager);
    }

    /** The engine's one callback: each event goes to the manager, then to the page's events; the manager answers. */
    public static CarNavEngineCallback bothCallbacks(final CarNavEngineCallback manager, final CarNavEngineCallback page) {
        return (CarNavEngineCallback) Proxy.newProxyInstance(CarNavEngineCallback.class.getClassLoader(),
                new Class<?>[]{CarNavEngineCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        try {
                            Object answer = method.invoke(manager, args);
                            method.invoke(page, args);
                            return answer;
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    /**
     * The engine's way-out: a route from the car to the destination (and the pass places left),
     * through the route model's planner for the way-out type; the page's off-route callback hears it.
     */
    public void searchOffRoute(CarNavInternalEngine.WayOutInfo info) {
        NavigationGpsDescriptor fix = getLastGpsForNavi();
        LatLng from = fix != null ? new LatLng(fix.getLatitude(), fix.getLongitude()) : getCarPosition();
        DriverRouteParamReq req = routeDownloader != null ? routeDownloader.doParamGet() : null;
        List<NaviPoi> passPois = new ArrayList<>();
        for (LatLng point : getRemainPassPoint()) {
            passPois.add(poi(point));
        }
        naviModel.startWayOutRoute(info, 1, req != null ? req : new DriverRouteParamReq(), fix, currentRouteId(),
                passPois.size(), from, destination, passPois, strategy(option.avoidJam, !option.enableHighway, false),
                offRouteListener);
    }

    /** The device's fixes while guiding, handed to the engine as the driver's controller hands its fixes. */
    public final DIDILocationListener locationListener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location != null) {
                navigationManager.onLocationChanged(NaviUtil.toGpsDescriptorFromLocation(location), 0, "");
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
            HWLog.info(TAG, "location error " + errNo);
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {
        }
    };

    public NavigationFlag getNavigationFlag() {
        return navigationFlag;
    }

    /** Replaces the unreasonable-route icons with those of the latest route search. */
    public void setReasonForUnreasonableRouteIcon(HashMap<String, ReasonForUnreasonableRouteIconParam> icons) {
        reasonIcons.clear();
        addReasonForUnreasonableRouteIcon(icons);
    }

    /** Hands a searched route's traffic events to the map. */
    public void setTrafficEventData(byte[] data, String routeId) {
        if (didiMap != null) {
            didiMap.setTrafficEventData(data);
        }
    }

    /** Hands the route answer's extended event data to the map's engine. */
    public void setExtendEventData(byte[] data) {
        if (didiMap instanceof DidiMapExt) {
            ((DidiMapExt) didiMap).setExtendEventData(data);
        }
    }

    /** Keeps the unreasonable-route icons of the latest traffic for the route's display. */
    public void addReasonForUnreasonableRouteIcon(HashMap<String, ReasonForUnreasonableRouteIconParam> icons) {
        reasonIcons.putAll(icons);
    }

    /** The guidance engine's route reads and settings (null before the engine is made). */
    @Nullable
    public INaviEngineAdapter adapter() {
        return engine.getNaviEngineAdapter();
    }

    public long currentRouteId() {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? 0L : adapter.getCurrentRouteId();
    }

    // ---- route search ----

    /** The driver's request parameters, from the route downloader's order parameters (null: none). */
    public static DriverParams driverParams(@Nullable DriverRouteParamReq req) {
        if (req == null) {
            return new DriverParams();
        }
        return new DriverParams(req.ticket, "", req.driverId, req.didiVersion, req.cityId, req.bizType,
                req.source, req.dispatchId, req.dispatchType);
    }

    public static NaviPoi poi(LatLng point) {
        NaviPoi poi = new NaviPoi();
        poi.point = point;
        return poi;
    }

    /**
     * Searches a route; a search under a request type replaces the running one of that type. The
     * listener hears its begin and end; the result also reaches the wrapper's search callback and
     * the calculate-route listener.
     */
    public void search(String requestType, @Nullable OnNavigationPlanListener listener,
                       OnNavigationDataDownloaderJson downloader, LatLng start, LatLng end, List<LatLng> passPoints,
                       RouteStrategy strategy) {
        if (start == null || end == null) {
            HWLog.info(TAG, "search without start or end");
            return;
        }
        final String key = requestType == null ? "" : requestType;
        NaviPlanner running = searches.remove(key);
        if (running != null) {
            running.cancel();
        }
        List<NaviPoi> pass = new ArrayList<>();
        if (passPoints != null) {
            for (LatLng point : passPoints) {
                pass.add(poi(point));
            }
        }
        DriverRouteParamReq req = downloader != null ? downloader.doParamGet() : null;
        String tripId = req != null ? req.tripId : null;
        final OnNavigationPlanListener callerListener = listener;
        NaviPlanner planner = new NaviPlanner(driverParams(req), poi(start), poi(end), pass, strategy,
                naviScene, tripId, null, new OnNavigationPlanListener() {
            @Override
            public void onBeginToSearch() {
                if (callerListener != null) {
                    callerListener.onBeginToSearch();
                }
            }

            @Override
            public void onFinishToSearch(SearchRouteResultWrapper wrapper) {
                if (callerListener != null) {
                    callerListener.onFinishToSearch(wrapper);
                }
                if (searchRouteListener != null && searchRouteListener != callerListener) {
                    searchRouteListener.onFinishToSearch(wrapper);
                }
                if (calculateRouteListener != null) {
                    RouteResult result = new RouteResult();
                    result.planList = wrapper.getRoutes();
                    result.count = result.planList == null ? 0 : result.planList.size();
                    String code = wrapper.getErrorCode();
                    result.code = TextUtils.isEmpty(code) ? 0 : parseCode(code);
                    calculateRouteListener.onRouteCalculated(result);
                }
            }

            @Override
            public void onRetryFail() {
                if (callerListener != null) {
                    callerListener.onRetryFail();
                }
            }
        });
        searches.put(key, planner);
        planner.execute();
    }

    public static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return INVALID_VALUE;
        }
    }

    public RouteStrategy strategy(boolean avoidJam, boolean avoidHighway, boolean avoidToll) {
        RouteStrategy strategy = new RouteStrategy();
        strategy.avoidJam = avoidJam;
        strategy.highwayFirst = !avoidHighway && option.enableHighway;
        strategy.avoidCharge = avoidToll;
        return strategy;
    }

    @Override
    public void startExtraRouteSearch(String requestType, OnNavigationPlanListener listener, OnNavigationDataDownloaderJson downloader,
                                      LatLng startPoint, LatLng destPoint, float startDirection, boolean multiRoute, boolean avoidJam,
                                      boolean avoidHighway, boolean avoidToll, List<LatLng> wayPoints, int orderNavType, int timeoutSeconds,
                                      float parkingDistance, String carType, int parkNaviType, int retryCount) {
        search(requestType, listener, downloader != null ? downloader : routeDownloader, startPoint, destPoint, wayPoints,
                strategy(avoidJam, avoidHighway, avoidToll));
    }

    @Override
    public void searchNavigationRouteByOrder(LatLng start, LatLng end, List<LatLng> wayPoints, long orderId, long passengerId,
                                             String routeIds, String requestType, OnNavigationPlanListener listener) {
        search(requestType, listener, routeDownloader, start, end, wayPoints, strategy(option.avoidJam, !option.enableHighway, false));
    }

    /** A new route from the car (or the start) to the destination, for the calculate/refresh calls. */
    @Override
    public boolean calculateRoute(int type) {
        LatLng from = getCarPosition();
        if (from == null) {
            from = startPosition;
        }
        if (from == null || destination == null) {
            return false;
        }
        search("calculate", searchRouteListener, routeDownloader, from, destination, wayPoints,
                strategy(option.avoidJam, !option.enableHighway, false));
        return true;
    }

    @Override
    public void refreshRoute(int refreshType) {
        calculateRoute(refreshType);
    }

    @Override
    public void refreshRoute(int refreshType, @Nullable RefreshOption refreshOption) {
        calculateRoute(refreshOption != null && refreshOption.refreshType != REFRESH_TYPE_NONE
                ? refreshOption.refreshType : refreshType);
    }

    @Override
    public boolean calculatePassengerRoute(PassengerRouteReq passengerRouteReq) {
        return calculateRoute(NavigationWrapper.TYPE_FORCE_REFRESH);
    }

    @Override
    public void changeDestination(NaviPoi pois, OnNavigationPlanListener requestCallBack) {
        if (pois == null || pois.point == null) {
            return;
        }
        destination = pois.point;
        LatLng from = getCarPosition();
        search("changeDestination", requestCallBack, routeDownloader, from != null ? from : startPosition, destination,
                wayPoints, strategy(option.avoidJam, !option.enableHighway, false));
    }

    @Override
    public void doPassPointChangedRequest(List<NavigationNodeDescriptor> passPoints) {
        List<LatLng> points = new ArrayList<>();
        if (passPoints != null) {
            for (NavigationNodeDescriptor node : passPoints) {
                if (node != null && !node.hasArrived && node.poiLatLng != null) {
                    points.add(node.poiLatLng);
                }
            }
        }
        wayPoints = points;
        calculateRoute(NavigationWrapper.TYPE_FORCE_REFRESH);
    }

    // ---- guidance ----

    @Override
    public void startNavi(NavigationPlanDescriptor descriptor) {
        if (!(descriptor instanceof NavigationPlanDescriptor_V2)) {
            HWLog.info(TAG, "startNavi without an engine route: " + descriptor);
            return;
        }
        currentRoute = descriptor;
        navigationFlag.setArrived(false);
        navigationManager.setPlanDescriptor((NavigationPlanDescriptor_V2) descriptor, false);
        navigationManager.startNavi();
        if (navigationView != null) {
            // Drawn as the driver's controller draws a set route: its line and ends, then the car on the engine's match.
            navigationView.addToMap(didiMap, false);
        }
        DIDILocationManager locations = DIDILocationManager.getInstance(context);
        DIDILocationUpdateOption locationOption = locations.getUpdateOption();
        locationOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        locations.registerListenerWithOption(locationListener, locationOption);
        navigationFlag.setNavigating(true);
        if (naviCallback != null) {
            naviCallback.onNaviStart();
        }
    }

    @Override
    public void stopNavi() {
        DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
        engine.stopNavi();
        navigationFlag.setNavigating(false);
        if (naviCallback != null) {
            naviCallback.onNaviStop();
        }
    }

    @Override
    public void arriveDestination() {
        navigationFlag.setArrived(true);
    }

    @Override
    public boolean isArrivedDestination() {
        return navigationFlag.isArrived();
    }

    @Override
    public NavigationPlanDescriptor getCurrentRoute() {
        return currentRoute;
    }

    // ---- what the route model (NaviModel) hands the wrapper ----

    /** Whether the last plan request was a first route (not a recalculation). */
    public boolean firstRoute = true;

    public void setIsFirstRoute(boolean firstRoute) {
        this.firstRoute = firstRoute;
    }

    /** A plan's mandatory flag: the route is then to be guided locally. */
    public boolean mandatoryLocalNav;

    public void setMandatory(boolean mandatory) {
        mandatoryLocalNav = mandatory;
    }

    /** The pass places of the route being driven that the car has not passed yet. */
    public List<LatLng> getRemainPassPoint() {
        List<LatLng> remains = new ArrayList<>();
        Route route = currentRoute instanceof NavigationPlanDescriptor_V2
                ? ((NavigationPlanDescriptor_V2) currentRoute).route : null;
        if (route == null || route.passPlaces == null) {
            return remains;
        }
        for (int i = Math.max(0, route.state.currentIndex + 1); i < route.passPlaces.size(); i++) {
            RoutePassPlace place = route.passPlaces.get(i);
            remains.add(place.passLocation != null ? place.passLocation : place.location);
        }
        return remains;
    }

    /** The newest GPS fix handed to navigation, or null before the first one. */
    public NavigationGpsDescriptor getLastGpsForNavi() {
        List<NavigationGpsDescriptor> fixes = NavigationGlobal.gpsCache.toList();
        return fixes.isEmpty() ? null : fixes.get(fixes.size() - 1);
    }

    /** Traffic from the traffic sources: the routes' times go to the engine. */
    public void setTrafficData(NavigationData data) {
        INaviEngineAdapter adapter = adapter();
        if (data == null || adapter == null) {
            return;
        }
        if (data.etaList != null) {
            adapter.setTrafficEta(data.etaList);
        }
    }

    /**
     * The routes of a dynamic (5) or multi-route (-5) search reach the search listener as a
     * finished search; no routes end it with the invalid code.
     */
    public void setDynamicNavData(int type, ArrayList<NavigationPlanDescriptor_V2> routes) {
        HWLog.info(TAG, "dynamic nav data " + type + ": " + (routes == null ? 0 : routes.size()));
        if (searchRouteListener == null) {
            return;
        }
        boolean found = routes != null && !routes.isEmpty();
        searchRouteListener.onFinishToSearch(new SearchRouteResultWrapper.Builder()
                .setRoutes(getArrayList(routes))
                .setErrorCode(found ? "0" : String.valueOf(INVALID_VALUE)).build());
    }

    public static ArrayList<NavigationPlanDescriptor> getArrayList(ArrayList<NavigationPlanDescriptor_V2> routes) {
        return routes == null ? null : new ArrayList<NavigationPlanDescriptor>(routes);
    }

    /**
     * A search mode's request type for the planner: 6 is the main/side-road search (type 6), 7 the
     * elevated one (type 8); values chosen here from the way-out types.
     */
    public static int calTypeToRouteRequestType(int searchMode) {
        if (searchMode == 6) {
            return 6;
        }
        return searchMode == 7 ? 8 : 0;
    }

    /** The wait before a failed search is tried again: one second per attempt, at most ten. */
    public long getRetryGapTime(int retryCount) {
        return Math.min(Math.max(retryCount, 1), 10) * 1000L;
    }

    /** Guidance goes on along a route found by a re-search. */
    public void changeNavRoute(Route route) {
        if (route == null) {
            return;
        }
        currentRoute = new NavigationPlanDescriptor_V2(route);
        engine.setCurrentRoute(route);
    }

    public DidiMap getDidiMap() {
        return didiMap;
    }

    /** The engine's entry, which the traffic-avoidance manager asks for the car's place on the route. */
    public INavigationEngineWrapper getNaviManager() {
        return engine;
    }

    /** The traffic events ahead on the route (null: none) go to the page's listener. */
    public void onTrafficEventListChanged(final List<MapTrafficIcon> icons) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (naviCallback != null) {
                    naviCallback.onTrafficIconList(icons);
                }
            }
        });
    }

    public void reportRouteChangedForParallelYaw() {
        OmegaUtils.trackSimpleEvent("hawaii_parallel_yaw_route_changed");
    }

    /** The navigation view shows an accident or block bubble: the page hears of its icon. */
    public void onShowAccidentBubble(MapTrafficIcon icon) {
        if (naviCallback != null) {
            naviCallback.onTrafficIconShow(icon);
        }
    }

    /** The navigation view shows its enlarged junction (MJO): the page hears of it. */
    public void onMjoShown() {
        if (naviCallback != null) {
            naviCallback.onNotifyNewEnlargeMapShow();
        }
    }

    /** The navigation view's enlarged junction (MJO) is gone: the page hears of it. */
    public void onMjoHidden() {
        if (naviCallback != null) {
            naviCallback.onNotifyNewEnlargeMapHide();
        }
    }

    @Override
    public void selectMapLine(long routeId) {
        INaviEngineAdapter adapter = adapter();
        NavigationPlanDescriptor_V2 plan = adapter == null ? null : adapter.getPlanDescriptor(routeId);
        if (plan != null) {
            currentRoute = plan;
            engine.setCurrentRoute(plan.route);
        }
    }

    @Override
    public void onDestroy() {
        for (NaviPlanner planner : searches.values()) {
            planner.cancel();
        }
        searches.clear();
        DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
        if (navigationView != null) {
            navigationView.removeFromMap();
        }
        engine.release();
    }

    @Override
    public void setDestinationPosition(LatLng position) {
        if (position != null && !position.equals(destination)) {
            naviDestinationId = System.currentTimeMillis();
        }
        destination = position;
    }

    @Override
    public void setStartPosition(NavigationGpsDescriptor start) {
        startPosition = start == null ? null : new LatLng(start.getLatitude(), start.getLongitude());
    }

    @Override
    public void setWayPoints(List<LatLng> wpLocations) {
        wayPoints = wpLocations == null ? new ArrayList<LatLng>() : new ArrayList<>(wpLocations);
    }

    @Override
    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    @Nullable
    public NavAttachedPoint attachedPoint() {
        return engine.getAttachedPoint(currentRouteId());
    }

    @Override
    public LatLng getMatchedPoint() {
        NavAttachedPoint point = attachedPoint();
        return point == null ? null : point.attachedPoint;
    }

    @Override
    public LatLng getCarPosition() {
        NavAttachedPoint point = attachedPoint();
        if (point == null) {
            return null;
        }
        return point.attachedPoint != null ? point.attachedPoint : point.location;
    }

    @Override
    public void updateDefaultPosition(LatLng goal, float bearing) {
        startPosition = goal;
    }

    @Override
    public NavMatchedRouteInfo getMatchedRouteInfo() {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? null : adapter.getMatchedRouteInfo();
    }

    @Nullable
    @Override
    public RemainTrafficInfo getRemainTrafficInfo(int type) {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? null : adapter.getRemainTrafficInfo(type);
    }

    /** The current route's time as the engine gives it; the given time without a route. */
    @Override
    public int getRemainingTime(int time) {
        INaviEngineAdapter adapter = adapter();
        long id = currentRouteId();
        return adapter != null && id > 0 ? (int) adapter.getRouteTime(id) : time;
    }

    /** The current route's length as the engine gives it; the given distance without a route. */
    @Override
    public int getRemainingDistance(int distance) {
        INaviEngineAdapter adapter = adapter();
        long id = currentRouteId();
        return adapter != null && id > 0 ? adapter.getRouteLength(id) : distance;
    }

    @Override
    public float getDrivedDistance() {
        INaviEngineAdapter adapter = adapter();
        long id = currentRouteId();
        return adapter != null && id > 0 ? adapter.getRouteProgress(id) : 0f;
    }

    @Override
    public int getRecentlyPassedIndex() {
        return engine.getRecentlyPassedIndex();
    }

    @Override
    public long getNaviDestinationId() {
        return naviDestinationId;
    }

    @Override
    public float getTurnDistancePercent() {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? 0f : adapter.getTurnDistancePercent();
    }

    @Override
    public TrafficInfo getTrafficInfo() {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? null : adapter.getTrafficInfo(currentRouteId());
    }

    @Override
    public List<Long> getOptionalNavRouteIds() {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? new ArrayList<Long>() : adapter.getAllRouteIds();
    }

    @Override
    public HashMap<Long, Long> getOptionalNavRouteProperty(int routePropertyLabel) {
        HashMap<Long, Long> properties = new HashMap<>();
        List<Long> ids = getOptionalNavRouteIds();
        if (ids != null) {
            for (Long id : ids) {
                properties.put(id, getNavRouteProperty(id, routePropertyLabel));
            }
        }
        return properties;
    }

    /** The route's traffic status as the engine gives it (the only per-route property it keeps). */
    @Override
    public long getNavRouteProperty(long routeId, int propetry) {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? INVALID_VALUE : adapter.getRouteStatus(routeId);
    }

    /** The matched route's id. */
    @Override
    public String getLinkId() {
        NavMatchedRouteInfo info = getMatchedRouteInfo();
        return info == null ? null : info.routeId;
    }

    // ---- listeners ----

    @Override
    public void setNaviCallback(OnNavigationListener callback) {
        naviCallback = callback;
    }

    @Override
    public void setNavigationRequestStateCallback(OnNavigationRequestStateListener listener) {
        requestStateListener = listener;
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {
        dynamicRouteListener = listener;
    }

    @Override
    public void setSearchRouteCallbck(OnNavigationPlanListener listener) {
        searchRouteListener = listener;
    }

    @Override
    public void setSearchOffRouteCallback(OnNavigationLostListener listener) {
        offRouteListener = listener;
    }

    @Override
    public void setCalculateRouteCallback(OnCalculateRouteListener listener) {
        calculateRouteListener = listener;
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener listener) {
        missionListener = listener;
    }

    @Override
    public void setTrafficForPushListener(OnTrafficForPushListener callback) {
        trafficForPushListener = callback;
    }

    @Override
    public void setTtsListener(OnNavigationTtsListener callback) {
        ttsListener = callback;
        // The manager speaks the engine's voice text through it (the view hands the text on).
        navigationManager.setTtsListener(callback);
    }

    @Override
    public OnNavigationDataDownloaderJson getRouteDownloader() {
        return routeDownloader;
    }

    @Override
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader) {
        routeDownloader = downloader;
    }

    // ---- engine settings ----

    @Override
    public Option getOption() {
        return option;
    }

    @Override
    public void setOption(Option option) {
        this.option = option == null ? new Option() : option;
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setMuted(!this.option.enableVoice);
        }
        engine.setCrossingEnlargePictureEnable(this.option.enableLane);
    }

    @Override
    public void setRouteStrategy(boolean multiRouting, boolean avoidJam, boolean openHighTag, boolean multiRouting1,
                                 boolean avoidToll, boolean noHighway) {
        option.queryMultiRoute = multiRouting;
        option.avoidJam = avoidJam;
        option.enableHighway = !noHighway;
    }

    @Override
    public void setQueryMultiRouteLightOrderNav(boolean queryMultiRouteLightOrderNav) {
        option.queryMultiRoute = queryMultiRouteLightOrderNav;
    }

    @Override
    public void setVoiceAssistantState(int state) {
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setVoiceAssistantState(state);
        }
    }

    @Override
    public void setTrafficDialogState(long beginLinkIndex, boolean storedActivated) {
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setTrafficDialogState(beginLinkIndex, storedActivated);
        }
    }

    @Override
    public void setAccidentDialogState(long beginLinkIndex, boolean active) {
        setTrafficDialogState(beginLinkIndex, active);
    }

    @Override
    public void sendActionToNG(int action) {
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.sendActionToNG(action);
        }
    }

    @Override
    public boolean playMannalVoice() {
        INaviEngineAdapter adapter = adapter();
        return adapter != null && adapter.playMannalVoice();
    }

    @Override
    public String getNGVoiceContent(int state) {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? null : adapter.getNGVoiceContent(state);
    }

    @Override
    public String getFirstVoiceContent() {
        INaviEngineAdapter adapter = adapter();
        return adapter == null ? null : adapter.getVoiceContent();
    }

    @Override
    public String getNextBroadcast() {
        return getNGVoiceContent(0);
    }

    @Override
    public void navPushData(int navSystemCmdCode, String message) {
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.navPushData(navSystemCmdCode, message);
        }
    }

    @Override
    public void setMp3PkgDirName(String dirName) {
        mp3PkgDirName = dirName;
    }

    @Override
    public void setNGVoicePlayMode(int mode) {
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setNGVoicePlayMode(mode);
        }
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        engine.setPassPointNavMode(mode);
        return true;
    }

    @Override
    public void setMJOEnable(boolean enable) {
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setMJOEnabled(enable);
        }
    }

    @Override
    public void closeCurrentMJO() {
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.closeCurrentMJO();
        }
    }

    @Override
    public void setDynamicRouteState(boolean enabled) {
        dynamicRouteEnabled = enabled;
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setDynamicRouteState(enabled);
        }
    }

    @Override
    public void closeDynamicRoute(boolean byUser) {
        setDynamicRouteState(false);
    }

    @Override
    public void switchToRoadType(int type) {
        engine.SwitchToRoadType(type, 0);
    }

    @Override
    public void setDayNight(boolean isDay) {
        night = !isDay;
        INaviEngineAdapter adapter = adapter();
        if (adapter != null) {
            adapter.setDayNight(night);
        }
    }

    @Override
    public boolean isNight() {
        return night;
    }

    @Override
    public void setRealDayNight(boolean realMode) {
        realDayNight = realMode;
    }

    @Override
    public boolean isSoundPlaying() {
        INaviEngineAdapter adapter = adapter();
        return adapter != null && adapter.getVoiceStatus(0) != 0;
    }

    @Override
    public boolean isSimulating() {
        return false;
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return mandatoryLocalNav || option.isLocalNav;
    }

    // ---- the view's settings, kept for the navigation view ----

    @Override
    public void setDidiMap(DidiMap map) {
        didiMap = map;
        if (map != null && navigationView == null) {
            navigationView = new NavigationView(navigationManager, this);
        }
    }

    @Override
    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public Marker getCarMarker() {
        return null;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor day, BitmapDescriptor nightBitmap) {
        carBitmap = day;
        carBitmapNight = nightBitmap;
    }

    @Override
    public void set3D(boolean moveTo3D) {
        is3D = moveTo3D;
    }

    @Override
    public void setAutoSetNaviMode(boolean autoSet3DView) {
        autoSetNaviMode = autoSet3DView;
    }

    @Override
    public void setNaviMode(int mode) {
        naviMode = mode;
        // The mode the navigation shows now, which the order page's status upload reads.
        NavigationConfiguration.curNaviMode = mode;
    }

    @Override
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    @Override
    public void setNavigationLineMargin(int top, int right, int bottom, int left) {
        lineMargin = new int[]{top, right, bottom, left};
    }

    @Override
    public void setNavigationLineMargin3DOffset(int top, int right, int bottom, int left) {
        lineMargin3DOffset = new int[]{top, right, bottom, left};
    }

    @Override
    public void setElements4FullScreen(List<IMapElement> elementList) {
        fullScreenElements = elementList;
    }

    @Override
    public void setFullScreenViewBounds(List<DidiMap.ViewBounds> viewBounds, int i, int i1, int i2, int i3) {
        fullScreenBounds = viewBounds;
    }

    @Override
    public void setMapVisibility(boolean visible) {
        mapVisible = visible;
    }

    @Override
    public void setCurRoadNameVisible(boolean visible) {
        roadNameVisible = visible;
    }

    @Override
    public void setLandScapeView(boolean landScapeView) {
        landscape = landScapeView;
    }

    @Override
    public void setGuidelineDest(LatLng guidelineDest) {
        this.guidelineDest = guidelineDest;
    }

    @Override
    public void setDestinationAOI(Polygon polygon) {
        destinationAOI = polygon;
    }

    @Override
    public void setNaviScene(int sceneCode) {
        naviScene = sceneCode;
    }

    @Override
    public void setOnOrderTravel(boolean enable) {
        onOrderTravel = enable;
    }

    @Override
    public void setKeepTrafficEvent(boolean active) {
        keepTrafficEvent = active;
    }

    @Override
    public void setSpecialLightMode(boolean open) {
        specialLightMode = open;
    }

    @Override
    public void setParallelOffRouteEnable(boolean enable) {
        parallelOffRouteEnabled = enable;
    }

    @Override
    public void setIsAllowRefreshRouterWhenLightNav(boolean allow) {
        allowRefreshWhenLightNav = allow;
    }

    @Override
    public void setUseOperationAutoBack(boolean useAutoBack) {
        useOperationAutoBack = useAutoBack;
    }

    @Override
    public void setSettingWindowActive(boolean active) {
        settingWindowActive = active;
    }

    @Override
    public void updatePassengerTraceId(String passengerTraceId) {
        this.passengerTraceId = passengerTraceId;
    }

    @Override
    public void setSafeNotifyJsonData(String safeDrivingData) {
        safeNotifyJson = safeDrivingData;
    }

    // ---- the view's drawing and the order-page calls that need it ----

    @Override
    public void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> elements, int padding) {
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> latLngs, List<IMapElement> elements, int multiple,
                                List<DidiMap.ViewBounds> bounds, int i, int i1, int i2, int i3) {
    }

    @Override
    public void zoomAndOverview(List<IMapElement> elements, int right, int bottom, int left, int top) {
    }

    @Override
    public void showNewVecEnlargeMap() {
    }

    @Override
    public void hideNewVecEnlargeMap(boolean hideLow) {
    }

    @Override
    public void fullScreen2D(int naviType) {
    }

    @Override
    public void resetViewMode(boolean animate) {
    }

    @Override
    public void setMapAreaShrink(boolean shrink, float heightPercent) {
    }

    @Override
    public void notifyBigShow(boolean isShow, float bottomPadding) {
    }

    @Override
    public void setTrafficGuideBarn(double barWidth, PointF btnSize, PointF btnMarginBottom, double maxNumber) {
    }

    @Override
    public void setTrafficGuideIconState(boolean state) {
    }

    @Override
    public void removeFromMap() {
    }

    @Override
    public void naviMissionDialogDisMiss() {
    }

    @Override
    public void naviMissionDialogShow(long lineId) {
    }

    @Override
    public void notifyTrafficDialogShow(long eventId, boolean isMandatory) {
    }

    @Override
    public void setGuideInfo(NaviPoi naviPoi, String naviReason) {
    }

    @Override
    public void setTestData(byte[] bytes) {
    }

    @Override
    public void setTrafficDataForPush(byte[] data) {
    }

    @Override
    public boolean changeBetterRoute() {
        return false;
    }

    @Override
    public boolean forcePassNext() {
        return false;
    }

    @Override
    public void chooseNewRoute() {
    }

    @Override
    public void chooseOldRoute() {
    }

    @Override
    public void rejectChargeRoute() {
    }

    @Override
    public void syncPassengerRoute(long routeId, long orderId, String excludeId) {
    }

    @Override
    public void switchToYawRoadType(boolean yawRoad) {
    }

    @Override
    public void updateRouteState(boolean shouldMove) {
    }

    @Override
    public String getPrimaryText() {
        return null;
    }

    @Override
    public String getSecondaryText() {
        return null;
    }

    @Override
    public List<com.didi.map.base.TrafficEventRoutePoint> getTrafficEventRoutePoints(long eventId) {
        return new ArrayList<>();
    }

    @Override
    public com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId) {
        return null;
    }

    /**
     * The guidance engine's events for the page: those the page's navigation listener has a call
     * for are handed on to it on the main thread. The manager gets every event first (see
     * bothCallbacks) and draws, speaks and tells its view of them.
     */
    public class EngineEvents implements CarNavEngineCallback {
        public final Handler handler = new Handler(Looper.getMainLooper());

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        @Override
        public void onRouteInfoUpdate(final String routeId, final String extendedInfo) {
        }

        @Override
        public void onRouteChanged(final String routeId) {
        }

        @Override
        public void onError(final String routeId, final int errorCode) {
        }

        @Override
        public void onAttachedPoint(final String routeId, final NavAttachedPoint attachedPoint, final NavEventPoint eventPoint, final boolean b) {
        }

        @Override
        public void onEventTriggered(final String routeId, final int eventWeight) {
        }

        @Override
        public void onPointPassed(final String routeId, final int groupId) {
        }

        @Override
        public void onNaviNotify(final String routeId, final int code) {
        }

        @Override
        public void onArrivingFreeWay() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onArrivingFreeWay();
                    }
                }
            });
        }

        @Override
        public void onArrived(final String routeId, final NavArrivedEventBackInfo navArrivedEventBackInfo) {
            navigationFlag.setArrived(true);
            final NavArrivedEventBackInfo info = navArrivedEventBackInfo;
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onArriveDestination(info);
                    }
                }
            });
        }

        @Override
        public int onVoiceText(final NavVoiceText voiceText) {
            final String text = voiceText == null ? null : voiceText.voiceText;
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onVoiceText(text);
                    }
                }
            });
            return 0;
        }

        @Override
        public void onSpeakEvent(final String routeId, final int id) {
        }

        @Override
        public void onTrafficUpdate(final String routeId, final int type, final long[] info) {
        }

        @Override
        public void onTimeUpdate(final long dis, final String routeId) {
        }

        @Override
        public void onPassPassed(final String routeId, final NavArrivedEventBackInfo backInfo) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onPassPassed(routeId, backInfo);
                    }
                }
            });
        }

        @Override
        public void onStandbyRouteUpdate(final String activeRouteId, final String standbyRouteId) {
        }

        @Override
        public void onRoute(final boolean bool) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onRoute(bool);
                    }
                }
            });
        }

        @Override
        public void onArrivedDestination() {
        }

        @Override
        public void onGuidanceStart() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onGuideStart();
                    }
                }
            });
        }

        @Override
        public void onHighWayEntry(final String enterRoadName) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onHighWayEntry(enterRoadName);
                    }
                }
            });
        }

        @Override
        public void onHighWayExit(final String exitRoadName) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onHighWayExit(exitRoadName);
                    }
                }
            });
        }

        @Override
        public void onRouteReset() {
        }

        @Override
        public void onRoadSignShow(final String signPath) {
        }

        @Override
        public void onLaneChange(final String laneText) {
        }

        @Override
        public void onSignBoardShow(final String boardPath) {
        }

        @Override
        public void onSignBoardHide(final String boardPath) {
        }

        @Override
        public void onNavStopped() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onGuideStop();
                    }
                }
            });
        }

        @Override
        public void onRouteFailed(final String code) {
        }

        @Override
        public void onNavStatus(final int status) {
        }

        @Override
        public void onNavFinished() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onNaviFinish();
                    }
                }
            });
        }

        @Override
        public void onTrafficSectionUpdate(final int type, final NavTrafficSection navTrafficSection) {
        }

        @Override
        public void onSpeedInfo(final NavSpeedInfo speedInfo) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onSpeedUpdate(speedInfo);
                    }
                }
            });
        }

        @Override
        public void onVoiceLost(final NavLostVoicesInfo info) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onLostVoice(info);
                    }
                }
            });
        }

        @Override
        public void onNearRoad(final boolean isNearRoad) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onNearRoad(isNearRoad);
                    }
                }
            });
        }

        @Override
        public void onRoadNameChange(final boolean isCurrentRoad, final String roadName) {
        }

        @Override
        public byte[] encodeRouteData(final byte[] data) {
            return data;
        }

        @Override
        public void onTrafficTip(final String tip) {
        }

        @Override
        public void onTipCode(final int code) {
        }

        @Override
        public void onMissionInfo(final NaviMissionListener.NavInternalMissionInfo info) {
        }

        @Override
        public void onTrafficStatusUpdate(final RouteGuidanceTrafficStatus status, final int itemId) {
        }

        @Override
        public void onTrafficHidden() {
        }

        @Override
        public void onCameraHidden() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onHideCamera();
                    }
                }
            });
        }

        @Override
        public void onRouteProgress(final boolean update, final int segIndex, final int linkIndex) {
        }

        @Override
        public void showLaneGuide(final int mode, final RouteGuidanceLaneInfo laneInfo) {
        }

        @Override
        public void onNightModeChanged(final boolean isNightMode) {
        }

        @Override
        public void onShowCrossingEnlargement(final String key, final Drawable drawable, final int priority) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onShowCrossingEnlargement(key, drawable, priority);
                    }
                }
            });
        }

        @Override
        public void onShowCameraEnlargement(final String key, final Drawable drawable) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onShowCameraEnlargement(key, drawable);
                    }
                }
            });
        }

        @Override
        public void showBackgroundIcon(final boolean show, final Drawable iconData) {
        }

        @Override
        public void showBubble(final ClickBlockBubbleParam param) {
        }

        @Override
        public void showHighwayFacilities(final String key, final ArrayList<NavHighwayFacility> highwayFacilities) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onHighwayFacilityShow(highwayFacilities);
                    }
                }
            });
        }

        @Override
        public void showTrafficEvent(final TrafficEventRoutePoint trafficEventRoutePoint) {
        }

        @Override
        public void showTrafficIcon(final boolean show, final MapTrafficIcon iconData) {
        }

        @Override
        public void showHighwayFacilityAt(final String order, final ArrayList<NavHighwayFacility> highwayFacilities) {
        }

        @Override
        public void showMjoLinks(final ArrayList<DidiMapExt.MJOLinkInfo> linkInfos) {
        }

        @Override
        public void showNextRoadIcon(final String roadName, final Drawable drawable) {
        }

        @Override
        public void showTrafficCause(final TrafficCauseInfo trafficCauseInfo) {
        }

        @Override
        public void showTrafficSegments(final NavTrafficSectionSegments segments) {
        }

        @Override
        public void showTrafficIconStatus(final MapTrafficIcon iconData, final int status) {
        }

        @Override
        public void showSafetyInfo(final SpaceTimeSafetyInfo info, final int status) {
        }

        @Override
        public void onShowToastText(final int type, final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onShowToastText(type, msg);
                    }
                }
            });
        }

        @Override
        public boolean handleRawData(final String key, final byte[] data, final int type) {
            return false;
        }

        @Override
        public void onLostRoute(final boolean isLost) {
        }

        @Override
        public void onNoParkEvent(final NoParkEvent noParkEvent) {
        }

        @Override
        public void onTunnelEnter() {
        }

        @Override
        public void onNaviRecalTypeChange(final int type) {
        }

        @Override
        public void setTrafficIconVisible(final MapTrafficIcon data, final boolean isVisible) {
        }

        @Override
        public void onUnreasonableRoute(final boolean isUnReasonable, final ReasonForUnreasonableRouteInfo unReasonForRouteInfo) {
        }

        @Override
        public void showLaneInfoAt(final String originLaneRoutePointIndex, final RouteGuidanceLaneInfo laneInfo) {
        }

        @Override
        public void showLaneInfo(final String routeId, final RouteGuidanceLaneInfo laneInfo) {
        }

        @Override
        public void onAutoModeAudio(final String keyFlag) {
        }

        @Override
        public void onTrafficRemind(final String desc) {
        }

        @Override
        public void showCameraInfo(final String routeId, final NavElectronicEye eye) {
        }

        @Override
        public void showCameraList(final ArrayList<NavElectronicEye> list) {
        }

        @Override
        public void onShowCamera(final String routeId, final ArrayList<NavElectronicEye> electronicEyeList) {
        }

        @Override
        public void onCameraAhead(final boolean isAheadLastCamera, final int cameraId, final NavElectronicEye electronicEye) {
        }

        @Override
        public void onTrafficLightUpdate(final int type, final TrafficLightData trafficLightData) {
        }

        @Override
        public void onSpecialAreaEnter(final String splitArea) {
        }

        @Override
        public void onGpsLost() {
        }

        @Override
        public void onRouteIndexChanged(final int navigationType) {
        }

        @Override
        public void onRerouteStateChanged(final boolean visible) {
        }

        @Override
        public void onRouteDataUpdate(final String routeId, final String roadName) {
        }

        @Override
        public void onServiceAreaShow(final String routeId) {
        }

        @Override
        public void onUpdateDrivingRoadName(final String routeId, final String roadName) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (naviCallback != null) {
                        naviCallback.onUpdateDrivingRoadName(roadName);
                    }
                }
            });
        }

        @Override
        public int[] getVisibleIndexes() {
            return null;
        }

        @Override
        public VecEnlargeReqOption getEnlargeRequestOption() {
            return new VecEnlargeReqOption();
        }
    }
}
