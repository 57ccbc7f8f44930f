package com.didi.hawiinav.outer.navigation;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DataHolder;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.auto.NavCarAnimation;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.util.CrashTryCatcher;
import com.didi.util.PolylineUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import order_route_api_proto.OrderRouteApi;

/**
 * Map-side view of a navigation session: it turns engine and overlay callbacks into route line,
 * turn arrow, car marker, camera, bubble, camera-icon and MJO updates. Constructor order matters,
 * because the listeners created here read fields that are assigned only at its end.
 */
public class NavigationView implements INavigationView {
    public static final String START_POINT_ICON_NAME = "line_strat_point.png";
    public static final String END_POINT_ICON_NAME = "line_end_point.png";
    public static final String MISSION_ICON_NAME = "mission.png";
    public static final int MAX_BUBBLE_COUNT = 99;
    /** Duration for map camera animations in milliseconds */
    public static final long ANIMATION_DURATION_MS = 850L;
    public static final float DEFAULT_ANCHOR_X = 0.5F;
    public static final long REFRESH_INTERVAL_MS = 600L;
    public static final int DEFAULT_STATUS = 0;
    public static final int MODE_NIGHT = 1;
    public static final float DEFAULT_ALPHA = 0.8F;
    public static final float DEFAULT_ANCHOR_Y = 0.5F;
    public static final String BUBBLE_LEFT_TOP_PATH = "dynamic/dynamic_route_bubble_left_top";
    public static final String BUBBLE_LEFT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_left_bottom";
    public static final String BUBBLE_RIGHT_TOP_PATH = "dynamic/dynamic_route_bubble_right_top";
    public static final String BUBBLE_RIGHT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_right_bottom";
    /** Route line textures: day, night, unselected day, unselected night */
    public static final String[] COLOR_TEXTURE_ICON_NAMES = {"color_texture.png", "color_texture_night.png",
            "color_texture_unselected.png", "color_texture_unselected_night.png"};
    public List<DidiMap.ViewBounds> viewBoundsList;
    public Rect boundsRect;
    public boolean boundsUpdated;
    public boolean mapLoaded;
    public boolean overlaysHidden;
    public ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList;
    public MJOEngineImpl mjoEngine;
    public MJOMemoryMonitor memoryMonitor;
    public MapTrafficIcon trafficIcon;
    public byte[] eventBytes;
    public float cameraDistance;
    public ICameraDisplay cameraDisplay;
    public LatLng targetLatLng;
    public double lastLatitude;
    public PointF anchorPoint;
    public PointF anchorPoint2;
    public Locator locator;
    public RoadNameView roadNameView;
    public final String logTag;
    public int mapMode;
    public int height;
    public boolean blockBubbleShown;
    public boolean animating;
    public boolean followCar;
    public final Handler handler;
    public ArrayList<Marker> markerList;
    public float anchorX;
    public float anchorY;
    public float bubbleX;
    public float bubbleY;
    public boolean bubbleEnabled;
    public long animStartTime;
    public boolean isEnlarged;
    public boolean isMultiRouteVisible;
    public boolean isFocused;
    public boolean isDragging;
    public int markerCount;
    public int eventCount;
    public NaviMissionListener missionListener;
    public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker missionMarker;
    public long selectedRouteId;
    public boolean isCompassShow;
    public long lastUpdateTime;
    public boolean isUsingLocator;
    public boolean isMjoEnabled;
    public boolean isMJOLoaded;
    public OnNavigationListener navigationListener;
    public boolean guideEnabled;
    public int bubbleZIndex;
    @NonNull
    public final Map<Long, NavTrafficSection> trafficSectionMap;
    public int lastDistance;
    public int lastCount;
    @Nullable
    public NavTrafficSection currentTrafficSection;
    @Nullable
    public DataHolder<Object> dataHolder;
    public boolean blockBubbleUpdating;
    public DidiMap didiMap;
    public BitmapDescriptor bitmapDayA;
    public BitmapDescriptor bitmapDayB;
    public BitmapDescriptor arrowIcon;
    public boolean compassEnabled;
    public BitmapDescriptor bitmapCar;
    public boolean isCarAdded;
    public boolean isAnimationRunning;
    public NavCarAnimation carAnimation;
    public NavWalkingCarUpdater walkingCarUpdater;
    public Marker startMarker;
    public Marker endMarker;
    public Marker destMarker;
    public Polyline routePolyline;
    public ArrayList<Polyline> polylineList;
    public List<Polyline> allPolylines;
    public boolean compassMode;
    public boolean isGuiding;
    public List<LatLng> routePoints;
    public LatLng lastCarLatLng;
    public int lastStepIndex;
    public int containerLeft;
    public int bottomMargin;
    public boolean cameraLocked;
    public boolean carVisibleFlag;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public final boolean isDebugMode;
    public int lastRouteIndex;
    public double bearingValue;
    public float animationProgress;
    public int routeRedrawCount;
    public int trafficIndex;
    public int eventIndex;
    public boolean hasProgress;
    public int lastStatus;
    public boolean routeDrawn;
    public boolean routeHighlighted;
    public boolean arrivedAtDestination;
    public boolean eventShown;
    public boolean dynamicBubbleVisible;
    public boolean compassHidden;
    public boolean bubbleLocked;
    public NavInternalOverlayCallback overlayCallback;
    public boolean showTrafficEvents;
    public boolean showTrafficIcons;
    public boolean hasMissionEvent;
    public List<IllegalParkMsg> illegalParkMessages;
    public boolean hasSpecialBubble;
    public final int MAX_SEGMENT_COUNT;
    public boolean isFirstRoute;
    public SurfaceChangeListener surfaceChangeListener;
    public boolean animatePolyline;
    public boolean routeSelected;
    public boolean labelsShown;
    public LableMarkerManager.OnSelectMapRouteIdListener routeIdListener;
    public LableMarkerManager.OnSelectMapRouteIdListener altRouteSelectListener;
    public boolean labelMarkersAdded;
    public List<Marker> trafficMarkers;
    public List<Marker> labelMarkers;
    public String labelLeftDayPath;
    public String labelRightDayPath;
    public String labelLeft3DayPath;
    public String labelRight3DayPath;
    public String labelLeftNightPath;
    public String labelRightNightPath;
    public String labelLeft3NightPath;
    public String labelRight3NightPath;
    public MarkerBitmapUtil markerBitmapUtil;
    public boolean mjoAvailable;
    public boolean isBubbleCleared;
    public boolean isBubbleShown;
    public DidiMapExt.MJOListener mjoListener;
    public long mjoShowTime;
    public Handler delayHandler;
    public boolean mjoClosed;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkHolder;
    public final MainRouteDrawer mainRouteDrawer;
    public final NavBubbleDelegate bubbleDelegate;
    public final NaviLineRefesher lineRefresher;
    /**
     * If the path planning fails, the error reason will be displayed on the map
     */
    public ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

    public NavigationView(@NonNull INavigationManager navigationManager, @NonNull NavigationWrapper_V2 navigationWrapper) {
        logTag = "NavigationView";
        mapMode = 0;
        height = 0;
        blockBubbleShown = false;
        animating = false;
        followCar = true;
        // Bound to the main looper, so anything posted here, such as traffic segment updates, runs
        // on the UI thread whatever thread the engine calls back on.
        handler = new Handler(Looper.getMainLooper());
        markerList = new ArrayList<>();
        anchorX = 0.5F;
        // The car anchor sits at 73% of the screen height rather than the centre, which leaves
        // more of the road ahead visible.
        anchorY = 0.73F;
        bubbleX = 0.5F;
        bubbleY = 0.5F;
        bubbleEnabled = true;
        // -1 marks that no animation or update has happened yet.
        animStartTime = -1L;
        isEnlarged = false;
        isMultiRouteVisible = false;
        isFocused = true;
        isDragging = false;
        markerCount = 0;
        eventCount = 0;
        missionListener = null;
        missionInfoMap = new HashMap<>();
        missionMarker = null;
        // -1 means no route is selected.
        selectedRouteId = -1L;
        isCompassShow = true;
        lastUpdateTime = -1L;
        isUsingLocator = false;
        isMjoEnabled = ApolloHawaii.MJO_ENABLED;
        isMJOLoaded = false;
        navigationListener = new OnNavigationListenerAdapter() {
            @Override
            public void onStreetViewOfDest(StreetViewOfDest dest) {
                NavigationView.getBestView(NavigationView.this).setDestViewShown(true);
            }

            @Override
            public void onTrafficData(NavigationData data) {
                if (data != null) {
                    byte[] payload = data.payload;
                    if (payload != null) {
                        try {
                            // The payload is a protobuf order-route response. A parse failure is
                            // only printed, so a malformed payload leaves the events as they were.
                            OrderRouteApi.DriverOrderRouteRes res = OrderRouteApi.DriverOrderRouteRes.parseFrom(payload);
                            // Only a non-empty event field is handed on. Passing an empty one
                            // would replace the current events with nothing.
                            if (res != null && res.getEvent() != null && res.getEvent().size() > 0) {
                                // The events are serialised back to raw bytes, because
                                // handleOrderEvents takes bytes, not the parsed message.
                                NavigationView.this.handleOrderEvents(res.getEvent().toByteArray());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onVdrToast(VdrToast vdrToast) {
                if (NavigationView.getRoadNameView(NavigationView.this) != null) {
                    NavigationView.getRoadNameView(NavigationView.this).showVdrToast(vdrToast);
                }
            }

            @Override
            public void onTrafficSectionChanged(int splitType, NavTrafficSection section) {
                NavigationView.handleTrafficSection(NavigationView.this, splitType, section);
            }

            @Override
            public void onSafetyInfo(SpaceTimeSafetyInfo spaceTimeSafetyInfo, @DisPlayType.StatusType int status) {
                NavigationView.handleSafetyInfo(NavigationView.this, spaceTimeSafetyInfo, status);
            }

            @Override
            public void onNaviResume() {
                NavigationView.getLineRefresher(NavigationView.this).refresh();
            }

            @Override
            public void onTrafficPointsUpdate(String routeId, ArrayList<Integer> status, ArrayList<LatLng> points) {
                // Traffic points are applied only to routes other than the current one. The
                // current route gets its traffic through onUpdateTraffc and the segment callbacks.
                // A null routeId throws here.
                if (!routeId.equals(NavigationView.getNavManager(NavigationView.this).getCurrentRoute().getRouteId())) {
                    NavigationView.updateTrafficPoints(NavigationView.this, routeId, points, status);
                }
            }

            @Override
            public void onTrafficIconToggle(boolean show, MapTrafficIcon icon) {
                NavigationView.setTrafficIconVisible(NavigationView.this, show, icon);
            }

            @Override
            public void onTurnDirection(String routeId, int turnArrowType, long[] argb) {
                NavigationView.setArrowType(NavigationView.this, turnArrowType);
                // The engine's turn-arrow code is stored raw and converted separately for the
                // polyline, so both forms stay consistent.
                int arrowType = PolylineUtils.toTurnArrowType(turnArrowType);
                if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                    NavigationView.getRoutePolyline(NavigationView.this).setTurnArrowType(arrowType);
                }
            }

            @Override
            public void onCameraUpdate(NavigationCameraDescriptor cameraDescriptor) {
                if (cameraDescriptor == null) {
                    return;
                }
                NavigationView.getCameraDisplay(NavigationView.this).showCamera(cameraDescriptor);
            }

            @Override
            public void onCameraListUpdate(boolean bShow, int size, List<NavigationCameraDescriptor> cameraDescriptors) {
                // When bShow is set, the whole list goes to the backup display at once. Otherwise
                // each descriptor is passed one by one, which lets the display handle each
                // camera's own state. A null list in the hide case does nothing.
                if (bShow) {
                    NavigationView.getCameraDisplayBackup(NavigationView.this).showCameras(cameraDescriptors);
                } else if (cameraDescriptors != null) {
                    HWLog.info("naviCamera", " bShow:" + bShow + "|" + cameraDescriptors.size());
                    for (NavigationCameraDescriptor cameraDescriptor : cameraDescriptors) {
                        NavigationView.getCameraDisplayBackup(NavigationView.this).showCamera(cameraDescriptor);
                    }
                }
            }

            @Override
            public int onVoiceTextPlay(NavVoiceText navVoiceText) {
                NavigationView.getNavManager(NavigationView.this).playVoiceText(navVoiceText);
                // Returns 1 to tell the engine the text was taken for playback.
                return 1;
            }

            @Override
            public void animateEnlargeMap(boolean isEnlarge) {
                HWLog.info("NavigationView", "animateEnlargeMap=" + NavigationView.this.didiMap);
                DidiMap map = NavigationView.this.didiMap;
                if (map != null) {
                    ((DidiMapExt) map).animateEnlargeMap(isEnlarge);
                }
            }

            @Override
            public void onRoadNameChanged(String roadName) {
                NavigationView.getNavManager(NavigationView.this).updateRoadName(roadName);
            }

            @Override
            public void onNaviPaused() {
                NavigationView.getBestView(NavigationView.this).setDestViewShown(false);
            }

            @Override
            public void onArriveDestination(NavArrivedEventBackInfo naviRouteEndPointEntity) {
                NavigationView.this.arrivedAtDestination = true;
            }

            @Override
            public void onShowCamera(String routeId, ArrayList<NavigationCameraDescriptor> cameraDescriptorList) {
                // A null or empty list is ignored, so existing camera icons are neither shown nor
                // hidden.
                if (cameraDescriptorList != null && cameraDescriptorList.size() != 0) {
                    // Cameras are drawn only while the route is visible and the map is alive.
                    // Otherwise they are hidden, so icons never outlive the route display.
                    if (NavigationView.isRouteVisible(NavigationView.this) && !NavigationView.isMapDestroyed(NavigationView.this)) {
                        NavigationView.getCameraDisplay(NavigationView.this).showCameras(cameraDescriptorList);
                    } else {
                        NavigationView.getCameraDisplay(NavigationView.this).hideCameras();
                    }
                }
            }

            @Override
            public void onTurnCompleted() {
                // The end of a turn and an arrival both set the same flag. onTurnStart clears it
                // again.
                NavigationView.this.arrivedAtDestination = true;
            }

            @Override
            public void onTurnStart() {
                NavigationView.this.arrivedAtDestination = false;
            }

            @Override
            public void onUpdateDrivingRoadName(String curRoadname) {
                // A null or empty name hides the road-name view instead of showing a blank label.
                if (curRoadname != null && NavigationView.this.didiMap != null && curRoadname.length() > 0) {
                    DidiMap.OnLableMarkerCallback callback = NavigationView.this.didiMap.getLableMarkerCallback();
                    if (callback != null) {
                        callback.callBackCurRouteName(curRoadname);
                    }
                    if (NavigationView.getRoadNameView(NavigationView.this) != null) {
                        NavigationView.getRoadNameView(NavigationView.this).setRoadName(curRoadname);
                        NavigationView.this.setRoadNameVisible2(true);
                    }
                } else {
                    HWLog.info("hw", "curRoadname===" + curRoadname);
                    NavigationView.this.setRoadNameVisible2(false);
                }
            }

            @Override
            public void onUpdateTraffc(final ArrayList<Integer> pointStates, final ArrayList<LatLng> pointCoords) {
                // Segment updates are posted to the main-looper handler, because polyline changes
                // must happen on the UI thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        NavigationView.updateRouteSegments(NavigationView.this, pointCoords, pointStates);
                    }
                };
                NavigationView.getHandler(NavigationView.this).post(runnable);
            }

            @Override
            public void onTrafficSectionSegments(@Nullable NavTrafficSectionSegments sections) {
                NavigationView.handleSegments(NavigationView.this, sections);
            }

            @Override
            public void onUnreasonableRoute(boolean isNeedDisPlay, ReasonForUnreasonableRouteInfo info) {
                if (info == null) {
                    HWLog.info("NavigationView", "onDisplayReasonForUnreasonableRoute||info is null");
                    return;
                }
                // The engine's info carries no route id, so the current route id is stamped on
                // before it is displayed or hidden.
                info.setRouteId(String.valueOf(NavigationView.getNavManager(NavigationView.this).getCurrentRouteId()));
                HWLog.info("NavigationView",
                        "ReasonForUnreasonableRouteShow=" + isNeedDisPlay + "||LatLon=" + info.getLatLon() + "||isNight="
                        + NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().isNight());
                if (isNeedDisPlay) {
                    NavigationView.getUnreasonableRouteDisplay(NavigationView.this).show(info);
                } else {
                    NavigationView.getUnreasonableRouteDisplay(NavigationView.this).hide(info);
                }
            }
        };
        guideEnabled = true;
        bubbleZIndex = 0;
        trafficSectionMap = new HashMap<>();
        lastDistance = -1;
        lastCount = -1;
        currentTrafficSection = null;
        dataHolder = null;
        blockBubbleUpdating = false;
        didiMap = null;
        bitmapDayA = null;
        bitmapDayB = null;
        arrowIcon = null;
        compassEnabled = false;
        bitmapCar = null;
        isCarAdded = false;
        isAnimationRunning = false;
        carAnimation = null;
        walkingCarUpdater = new NavWalkingCarUpdater();
        startMarker = null;
        endMarker = null;
        destMarker = null;
        routePolyline = null;
        polylineList = new ArrayList<>();
        allPolylines = new ArrayList<>();
        compassMode = false;
        isGuiding = true;
        routePoints = new ArrayList<>();
        lastCarLatLng = null;
        lastStepIndex = -1;
        containerLeft = 0;
        bottomMargin = 0;
        cameraLocked = true;
        carVisibleFlag = false;
        paddingLeft = 15;
        paddingTop = 15;
        paddingRight = 15;
        paddingBottom = 15;
        isDebugMode = false;
        lastRouteIndex = -1;
        bearingValue = 0.0;
        animationProgress = 0.0F;
        routeRedrawCount = 0;
        trafficIndex = 0;
        eventIndex = 0;
        hasProgress = false;
        lastStatus = 0;
        routeDrawn = false;
        routeHighlighted = false;
        arrivedAtDestination = false;
        eventShown = false;
        dynamicBubbleVisible = true;
        compassHidden = false;
        bubbleLocked = false;
        overlayCallback = new NavInternalOverlayCallback() {
            public Runnable pendingTask;
            public boolean firstLinePointsUse = true;
            // pendingTask and pending are state that this callback object keeps between calls.
            public boolean pending = false;

            /** Event types 60, 61 and 62 clear the turn arrow instead of drawing it. */
            private boolean isRestrictedEventType(int eventType) {
                return eventType == 60 || eventType == 61 || eventType == 62;
            }

            @Override
            public void onTrafficEventPoint(TrafficEventRoutePoint point) {
                NavigationView.handleTrafficEventPoint(NavigationView.this, point);
            }

            @Override
            public void onMJOLinks(ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList) {
                NavigationView.handleMjoLinks(NavigationView.this, linkInfoList);
            }

            @Override
            public void onTrafficIconChanged(MapTrafficIcon icon, @DisPlayType.StatusType int newStatus) {
                NavigationView.handleTrafficIconStatus(NavigationView.this, icon, newStatus);
            }

            @Override
            public void onNoPark(NoParkEvent noParkEvent) {
                NavigationView.handleNoParkEvent(NavigationView.this, noParkEvent);
            }

            @Override
            public void onLocationSignalLost(int type) {
                // Signal loss and a weak signal both mark the location as lost in the switch-state
                // manager. Only recovery clears it.
                NavigationView.getNavigationWrapper(NavigationView.this).getLocationSwitchStateManager().setLocationLost(true);
                NavigationView.setLocationAvailable(NavigationView.this, true);
            }

            @Override
            public boolean onOverlayData(String name, byte[] data, int type) {
                return NavigationView.handleOverlayData(NavigationView.this, name, data, type);
            }

            @Override
            public void onLocationSignalRecovered(int type) {
                NavigationView.setLocationAvailable(NavigationView.this, false);
                NavigationView.getNavigationWrapper(NavigationView.this).getLocationSwitchStateManager().setLocationLost(false);
                // After recovery the next map update resets the camera instead of updating it
                // smoothly. See the isCameraResetNeeded branch in onUpdateMapView.
                NavigationView.setCameraResetNeeded(NavigationView.this, true);
            }

            @Override
            public void onLocationSignalWeak(int type) {
                NavigationView.setLocationAvailable(NavigationView.this, true);
                NavigationView.getNavigationWrapper(NavigationView.this).getLocationSwitchStateManager().setLocationLost(true);
            }

            @Override
            public int[] getMapVecSize() {
                DidiMap map = NavigationView.this.didiMap;
                if (map == null) {
                    // Returns null when no map is attached. Callers must allow for that.
                    return null;
                }
                return ((DidiMapExt) map).getWhOfVec();
            }

            @Override
            public byte[] onProcessBytes(byte[] data) {
                return NavigationView.processOverlayBytes(NavigationView.this, data);
            }

            @Override
            public void onBubbleAvoidTopChanged(boolean avoidTop) {
                NavigationView.setBubbleAvoidTop(NavigationView.this, avoidTop);
                if (NavigationView.this.didiMap != null) {
                    // The top bubble padding grows by the visible rect's top only while bubbles
                    // avoid the top, and a negative top counts as 0. For example, top padding 15
                    // with a visible top of 120 gives 135; with avoidTop false it stays 15.
                    float topOffset = NavigationView.isBubbleAvoidTop(NavigationView.this)
                            ? 0.0F + (NavigationView.getBestView(NavigationView.this).getVisibleRect().top <= 0 ? 0.0F
                            : NavigationView.getBestView(NavigationView.this).getVisibleRect().top) : 0.0F;
                    ((DidiMapExt) NavigationView.this.didiMap)
                            .setBubbleEdgePadding(NavigationView.getPaddingLeft(NavigationView.this),
                            NavigationView.getPaddingTop(NavigationView.this) + topOffset,
                            NavigationView.getPaddingRight(NavigationView.this), NavigationView.getPaddingBottom(NavigationView.this));
                }
            }

            @Override
            public void onUpdateMapView(NavigationAttachResult result, NavigationEventDescriptor descriptor, boolean snapToRoute) {
                // Updates apply only while the drawn polyline belongs to the current route. A
                // stale line, for instance during a route switch, resets the best view instead.
                // The route id string must parse as a long.
                if (NavigationView.getNavManager(NavigationView.this) != null
                        && NavigationView.getNavManager(NavigationView.this).getCurrentRoute() != null
                        && NavigationView.getRoutePolyline(NavigationView.this) != null && NavigationView.getRoutePolyline(NavigationView.this)
                        .getRouteId() == Long.parseLong(NavigationView.getNavManager(NavigationView.this).getCurrentRoute().getRouteId())) {
                    HWLog.info("NavigationView", "onUpdateMapView called");
                    try {
                        if (NavigationView.this.didiMap == null) {
                            HWLog.debug("navsdk", "NavigationView-onUpdateMapView---checkroute map==null");
                            return;
                        }
                        // The counter stops at 2. Callers only need to know whether zero, one, or
                        // at least two updates have happened.
                        if (NavigationView.getUpdateCount(NavigationView.this) < 2) {
                            NavigationView.increaseUpdateCount(NavigationView.this);
                        }
                        RouteGuidanceJniWrapper.GuidInfo info = NavigationView.getNavManager(NavigationView.this).getGuidInfo();
                        if (descriptor != null) {
                            if (info != null) {
                                // On a sub-route, the arrow position uses the sub-route's segment
                                // index and offset, not the main route's.
                                NavigationView.setArrowSegmentIndex(NavigationView.this, info.isSubRoute ? info.subSegmentIndex : info.segmentIndex);
                                NavigationView.setArrowHead(NavigationView.this, info.arrowHead);
                                NavigationView.setArrowTail(NavigationView.this, info.arrowTail);
                                NavigationView.setArrowSize(NavigationView.this, info.arrowSize);
                                NavigationView.setArrowSegmentOffset(NavigationView.this, info.isSubRoute ? info.subSegmentOffset : info.segmentOffset);
                                NavigationView.setRoadLevel(NavigationView.this, info.roadLevel);
                                NavigationView.setSubRoute(NavigationView.this, info.isSubRoute);
                                NavigationView.setArrowType(NavigationView.this, info.turnType);
                                HWLog.info("3dArrow", "onUpdateMapView---:" + info.toString());
                            } else {
                                NavigationView.clearArrowInfo(NavigationView.this);
                            }
                            // A negative segment index means there is no arrow to place, so
                            // nothing is drawn.
                            if (NavigationView.getArrowSegmentIndex(NavigationView.this) >= 0) {
                                // Restricted event types draw with index -1, which clears the turn
                                // arrow instead of drawing one.
                                if (isRestrictedEventType(descriptor.eventType)) {
                                    NavigationView.drawTurnArrow(NavigationView.this, -1, 0.0, 0, 0, 0, 0);
                                } else {
                                    if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                                        NavigationView.getRoutePolyline(NavigationView.this)
                                                .setTurnArrowType(PolylineUtils.toTurnArrowType(NavigationView.getArrowType(NavigationView.this)));
                                    }
                                    NavigationView.drawTurnArrow(NavigationView.this, NavigationView.getArrowSegmentIndex(NavigationView.this),
                                            NavigationView.getArrowSegmentOffset(NavigationView.this),
                                            NavigationView.getArrowHead(NavigationView.this),
                                            NavigationView.getArrowTail(NavigationView.this),
                                            NavigationView.getArrowSize(NavigationView.this),
                                            NavigationView.isSubRoute(NavigationView.this) ? 1 : 0);
                                }
                                // Clearing the flag here stops the line-points block below from
                                // drawing the same arrow a second time in this call.
                                NavigationView.setLinePointsUpdated(NavigationView.this, false);
                            }
                        }
                        // After the line points change, the arrow is redrawn even without new
                        // guide info, because its position refers to the line's points. View mode
                        // 2 skips this redraw.
                        if (NavigationView.isLinePointsUpdated(NavigationView.this)) {
                            NavigationView.setLinePointsUpdated(NavigationView.this, false);
                            if (descriptor != null && NavigationView.getRoutePolyline(NavigationView.this) != null
                                    && NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().getViewMode() != 2) {
                                if (isRestrictedEventType(descriptor.eventType)) {
                                    NavigationView.drawTurnArrow(NavigationView.this, -1, 0.0, 0, 0, 0, 0);
                                } else {
                                    if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                                        NavigationView.getRoutePolyline(NavigationView.this)
                                                .setTurnArrowType(PolylineUtils.toTurnArrowType(NavigationView.getArrowType(NavigationView.this)));
                                    }
                                    NavigationView.drawTurnArrow(NavigationView.this, NavigationView.getArrowSegmentIndex(NavigationView.this),
                                            NavigationView.getArrowSegmentOffset(NavigationView.this),
                                            NavigationView.getArrowHead(NavigationView.this),
                                            NavigationView.getArrowTail(NavigationView.this),
                                            NavigationView.getArrowSize(NavigationView.this),
                                            NavigationView.isSubRoute(NavigationView.this) ? 1 : 0);
                                }
                            }
                            HWLog.info("hw", "test boHasUpdateLinePoints use");
                            // The tracking event is sent only once per callback object. Later uses
                            // are logged only.
                            if (firstLinePointsUse) {
                                OmegaUtils.trackEvent("test boHasUpdateLinePoints use");
                                firstLinePointsUse = false;
                            }
                        }
                        // With the new MJO binding, an already bound MJO skips everything below:
                        // GPS callback, camera, car marker, and line updates.
                        if (ApolloHawaii.NEW_MJO_BIND && NavigationView.isMjoBound(NavigationView.this)) {
                            HWLog.info("mjobind", "bind return by new HAWAII_NAVI_MJO_BIND");
                            return;
                        }
                        // Binding may succeed in this call. If it does, the rest of the update is
                        // skipped in the same way.
                        if (NavigationView.this.isMjoBindEnabled()) {
                            NavigationView.bindMjo(NavigationView.this, result);
                            if (NavigationView.isMjoBound(NavigationView.this)) {
                                return;
                            }
                        }
                        if (NavigationView.getNavManager(NavigationView.this).needsGpsCallback()) {
                            NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
                            LatLng attachPoint = result.attachPoint;
                            gpsDescriptor.latitude = attachPoint.latitude;
                            gpsDescriptor.longitude = attachPoint.longitude;
                            gpsDescriptor.direction = result.direction;
                            gpsDescriptor.accuracy = result.accuracy;
                            gpsDescriptor.speed = result.speed;
                            gpsDescriptor.time = result.time;
                            NavigationView.this.onGpsUpdate(gpsDescriptor);
                        }
                        if (NavigationView.isAutoCamera(NavigationView.this) && NavigationView.isViewVisible(NavigationView.this)
                                && result != null && NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().getViewMode() == 1
                                && !NavigationView.isMapDestroyed(NavigationView.this)) {
                            NavigationView.updateCompass(NavigationView.this, result);
                        }
                        // The car marker is created lazily on the first update that has a result.
                        // A route, if there is one, is handed to the car animation at that point.
                        if (NavigationView.this.locator == null && result != null) {
                            NavigationView.addCarMarker(NavigationView.this, result.attachPoint, 0.0F);
                            Route currentRoute = NavigationView.getNavManager(NavigationView.this).getCurrentRoute();
                            if (currentRoute != null && NavigationView.getCarAnimation(NavigationView.this) != null) {
                                NavigationView.getCarAnimation(NavigationView.this).setRoute(currentRoute);
                            }
                        }
                        // Without a locator, none of the car or camera steps below can run.
                        if (NavigationView.this.locator == null) {
                            HWLog.debug("navsdk", "NavigationView-onUpdateMapView---checkroute markerVehicle==null");
                            return;
                        }
                        if (NavigationView.isAutoCamera(NavigationView.this) && NavigationView.isViewVisible(NavigationView.this)) {
                            NavigationView.updateLocatorMode(NavigationView.this, true, false);
                        }
                        if (NavigationView.isAutoCamera(NavigationView.this) && NavigationView.isViewVisible(NavigationView.this)
                                && result != null && NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().getViewMode() == 1) {
                            // Camera priority: a pending reset comes first, then a normal
                            // best-view update when no reset is pending and no animation is
                            // running, and otherwise a one-off animated follow.
                            if (NavigationView.isCameraResetNeeded(NavigationView.this)) {
                                NavigationView.setCameraResetNeeded(NavigationView.this, false);
                                NavigationView.getBestView(NavigationView.this)
                                        .resetCamera(NavigationView.getBestViewConfig(NavigationView.this), result,
                                        NavigationView.getNavigationWrapper(NavigationView.this).getCurrentRoute(), info);
                            } else if (!NavigationView.isCameraResetPending(NavigationView.this)
                                    && !NavigationView.isAnimateActive(NavigationView.this)) {
                                NavigationView.getBestView(NavigationView.this)
                                        .updateCamera(NavigationView.getBestViewConfig(NavigationView.this), result, true,
                                        NavigationView.getNavigationWrapper(NavigationView.this).getCurrentRoute(), info);
                            } else {
                                // While an animation started here is still running, the rest of
                                // the update is skipped, so animations do not pile up.
                                if (NavigationView.isAnimateActive(NavigationView.this)) {
                                    HWLog.info("onUpdateMapView", "isAnimateActive now return");
                                    return;
                                }
                                // Zoom 19 and tilt 17. The bearing is mirrored: direction 90 gives
                                // 270, and direction 0 gives 360.
                                CameraPosition position = new CameraPosition(result.attachPoint, 19.0F, 17.0F, 360.0F - result.direction);
                                float screenX = NavigationView.toScreenRatioX(NavigationView.this, NavigationView.getCenterX(NavigationView.this));
                                CameraUpdate update = CameraUpdateFactory.newCameraPosition4OverlayView(position, screenX,
                                        NavigationView.toScreenRatioY(NavigationView.this, NavigationView.getCenterY(NavigationView.this)));
                                // 850 ms matches ANIMATION_DURATION_MS. Both cancel and finish
                                // clear the active flag, so a cancelled animation never leaves
                                // updates blocked.
                                NavigationView.this.didiMap.animateCamera(update, 850L, new DidiMap.CancelableCallback() {
                                    @Override
                                    public void onCancel() {
                                        NavigationView.setAnimateActive(NavigationView.this, false);
                                    }

                                    @Override
                                    public void onFinish() {
                                        NavigationView.setAnimateActive(NavigationView.this, false);
                                    }
                                });
                                NavigationView.setCameraResetPending(NavigationView.this, false);
                                // The flag is set after animateCamera is called. A callback that
                                // fires synchronously inside that call would therefore be
                                // overridden here.
                                NavigationView.setAnimateActive(NavigationView.this, true);
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.setPositionAndAngle(result.attachPoint, result.direction);
                                }
                            }
                        } else if (result != null) {
                            if (!NavigationView.isMapDestroyed(NavigationView.this)) {
                                NavigationView.updateCompass(NavigationView.this, result);
                            } else {
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.setCompassVisible(false);
                                }
                            }
                            if (NavigationView.isAutoCamera(NavigationView.this) && NavigationView.isViewVisible(NavigationView.this)
                                    && !NavigationView.isMapDestroyed(NavigationView.this)) {
                                NavigationView.updateLocatorMode(NavigationView.this, true, true);
                                // View mode 3 keeps the map north-up.
                                if (NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().getViewMode() == 3) {
                                    NavigationView.this.didiMap.setRotateAngle(0.0F);
                                }
                            } else {
                                NavigationView.updateLocatorMode(NavigationView.this, false, true);
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.navigateToPosition(true, result.attachPoint, result.direction);
                                }
                            }
                            if (result.isValidAttach) {
                                // Progress moves on only for a valid attach, so a point that is
                                // off the route never advances the segment index.
                                NavigationView.getProgressTracker(NavigationView.this).updateSegmentIndex(result.segmentIndex);
                            }
                            // Smooth car animation runs only in view mode 2, with a valid attach,
                            // a ready map, and a visible car.
                            if (NavigationView.getCarAnimation(NavigationView.this) != null
                                    && NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().getViewMode() == 2
                                    && NavigationView.isCarAnimationEnabled(NavigationView.this) && result.isValidAttach
                                    && NavigationView.isMapReady(NavigationView.this) && NavigationView.this.locator.isCarVisible()) {
                                NavigationView.getCarAnimation(NavigationView.this).animate(result.routeDistance, result.attachPoint, result.direction, snapToRoute);
                            }
                            if (NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().getViewMode() == 3
                                    && !NavigationView.isMapDestroyed(NavigationView.this) && NavigationView.isViewVisible(NavigationView.this)) {
                                // Before the map is ready, view mode 3 snaps the camera straight
                                // to the car: zoom 19, no tilt, north-up.
                                if (!NavigationView.isMapReady(NavigationView.this) && result.attachPoint != null) {
                                    LatLng point;
                                    LatLng target = new LatLng((point = result.attachPoint).latitude, point.longitude);
                                    CameraPosition position = CameraPosition.builder().target(target).bearing(0.0F)
                                            .tilt(0.0F).zoom(19.0F).build();
                                    NavigationView.this.didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                                }
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.navigateToPosition(true, result.attachPoint, result.direction);
                                }
                            }
                        }
                        if (result != null && result.isValidAttach) {
                            if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                                // Type 0 is used here. onInsertPoint computes the type from the
                                // segment index instead.
                                NavigationView.getRoutePolyline(NavigationView.this).insertPoint(result.segmentIndex, result.attachPoint, 0, result.routeDistance);
                                DidiMap map = NavigationView.this.didiMap;
                                // A traffic icon that the car has passed is removed from the map.
                                // Only if the map confirms the removal is the recorder updated and
                                // the remaining points sent again to the engine, so the three stay
                                // in step.
                                if (map != null && ((DidiMapExt) map)
                                        .removeTrafficIcon(NavigationView.getRoutePolyline(NavigationView.this).getRouteId(), result.segmentIndex, result.shapeOffset)) {
                                    NavigationView.getNavigationWrapper(NavigationView.this).trafficIconRecorder
                                            .remove(NavigationView.getRoutePolyline(NavigationView.this).getRouteId(), result.segmentIndex, result.shapeOffset);
                                    NavigationView.getNavigationWrapper(NavigationView.this)
                                            .setTrafficPoint2NavEngine(String.valueOf(NavigationView.getRoutePolyline(NavigationView.this)
                                            .getRouteId()));
                                }
                            } else {
                                HWLog.debug("navsdk", "NavigationView-onUpdateMapView---checkroute polylineRoute==null");
                            }
                        }
                        // Set on every update that gets this far, including ones without a valid
                        // attach.
                        NavigationView.setFirstAttachDone(NavigationView.this, true);
                        if (NavigationView.getCameraDisplay(NavigationView.this) != null) {
                            NavigationView.getCameraDisplay(NavigationView.this).update();
                        }
                        if (NavigationView.getCameraDisplayBackup(NavigationView.this) != null) {
                            NavigationView.getCameraDisplayBackup(NavigationView.this).update();
                        }
                        // Bubble collision is resolved last, after every overlay has moved for
                        // this update.
                        DidiMapExt ext = (DidiMapExt) NavigationView.this.getDidiMap();
                        if (ext != null) {
                            ext.handleBubbleCollision();
                        }
                    } catch (Exception e) {
                        // Any failure is reported and swallowed, so one bad update does not stop
                        // later ones.
                        CrashTryCatcher.report(e);
                    }
                    return;
                }
                HWLog.info("hw", "onUpdateMapView:polylineRoute routeid != naviRouteCurrent routeid");
                // The route ids did not match. Resetting the best view drops the camera state tied
                // to the old line.
                NavigationView.getBestView(NavigationView.this).reset();
            }

            @Override
            public void onMjoClose() {
                NavigationView.closeMjo(NavigationView.this);
            }

            @Override
            public void onInsertPoint(NavigationAttachResult attachResult) {
                // Invalid attaches and a missing polyline are ignored.
                if (attachResult != null && attachResult.isValidAttach && NavigationView.getRoutePolyline(NavigationView.this) != null) {
                    int pointType = NavigationView.getInsertPointType(NavigationView.this, attachResult.segmentIndex);
                    NavigationView.getRoutePolyline(NavigationView.this).insertPoint(attachResult.segmentIndex, attachResult.attachPoint, pointType, attachResult.routeDistance);
                }
            }

            @Override
            public void onRefreshLine() {
                NavigationView.refreshNaviLine(NavigationView.this);
            }

            @Override
            public void onSpeedInfo(NavSpeedInfo speedInfo) {
                NavigationView.handleSpeedInfo(NavigationView.this, speedInfo);
            }

            @Override
            public void onTrafficLight(int viewType, TrafficLightData lightData) {
                NavigationView.handleTrafficLight(NavigationView.this, viewType, lightData);
            }

            @Override
            public void onMissionInfo(NaviMissionListener.NavInternalMissionInfo missionInfo) {
                // -1 means no mission is on screen. While one is shown, new missions are only
                // tracked and are not offered to the listener.
                if (NavigationView.getShownMissionId(NavigationView.this) != -1L) {
                    int onRoute = NavigationView.isMissionRoute(NavigationView.this, missionInfo.routeId) ? 1 : 0;
                    OmegaUtils.trackMission(missionInfo.routeId, missionInfo.missionId, 1, "frequency", onRoute);
                    return;
                }
                if (NavigationView.getMissionListener(NavigationView.this) != null) {
                    NaviMissionListener.NaviMissionInfo naviMissionInfo = new NaviMissionListener.NaviMissionInfo();
                    // The internal info is stored by mission id before the listener is called, so
                    // a later lookup by that id can find the full data.
                    NavigationView.getMissionInfoMap(NavigationView.this).put(missionInfo.missionId, missionInfo);
                    naviMissionInfo.missionId = missionInfo.missionId;
                    naviMissionInfo.routeId = missionInfo.routeId;
                    naviMissionInfo.missionType = missionInfo.missionType;
                    naviMissionInfo.missionTitlePicUrl = missionInfo.missionTitlePicUrl;
                    naviMissionInfo.missionTitle = missionInfo.missionTitle;
                    // The button list is copied, not shared, so the listener gets its own list.
                    naviMissionInfo.buttonList.addAll(missionInfo.buttonList);
                    naviMissionInfo.missionPos = missionInfo.missionPos;
                    HWLog.debug("mission", "call listener needShowMission");
                    NavigationView.getMissionListener(NavigationView.this).needShowMission(naviMissionInfo);
                }
            }
        };
        showTrafficEvents = true;
        showTrafficIcons = true;
        hasMissionEvent = false;
        // Initial capacity 3.
        illegalParkMessages = new ArrayList<>(3);
        hasSpecialBubble = false;
        MAX_SEGMENT_COUNT = 28;
        isFirstRoute = true;
        surfaceChangeListener = new SurfaceChangeListener() {
            @Override
            public void onSurfaceChange() {
                if (NavigationView.getNavigationWrapper(NavigationView.this) != null) {
                    // Line margins are the view paddings minus the shared buffer distance. For
                    // example, padding 15 with a buffer of 5 gives a margin of 10.
                    NavigationView.getNavigationWrapper(NavigationView.this)
                            .setNavigationLineMargin(NavigationView.getPaddingLeft(NavigationView.this)
                            - NavigationWrapper_V2.bufferDistance,
                            NavigationView.getPaddingRight(NavigationView.this) - NavigationWrapper_V2.bufferDistance,
                            NavigationView.getPaddingTop(NavigationView.this) - NavigationWrapper_V2.bufferDistance,
                            NavigationView.getPaddingBottom(NavigationView.this) - NavigationWrapper_V2.bufferDistance);
                    // A surface change re-applies the default map mode, so the camera fits the new
                    // surface size.
                    NavigationView.updateNaviMode(NavigationView.this, NavigationConfiguration.DEFAULT_MAP_MODE, false, true);
                }
            }
        };
        animatePolyline = false;
        routeSelected = false;
        labelsShown = false;
        routeIdListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public void selectRouteId(long routeId) {
                // A click on a route label is reported with source 2. The alternative-route
                // listener below uses 6 for the same call.
                NavigationView.getNavigationWrapper(NavigationView.this).clickMapLine(routeId, 2);
            }
        };
        altRouteSelectListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public void selectRouteId(long routeId) {
                NavigationView.getNavigationWrapper(NavigationView.this).clickMapLine(routeId, 6);
            }
        };
        labelMarkersAdded = false;
        trafficMarkers = new ArrayList<>();
        labelMarkers = new ArrayList<>();
        labelLeftDayPath = "map/lable_marker_other_left_day.9.png";
        labelRightDayPath = "map/lable_marker_other_right_day.9.png";
        labelLeft3DayPath = "map/lable_marker_other_left3_day.9.png";
        labelRight3DayPath = "map/lable_marker_other_right3_day.9.png";
        labelLeftNightPath = "map/lable_marker_other_left_night.9.png";
        labelRightNightPath = "map/lable_marker_other_right_night.9.png";
        labelLeft3NightPath = "map/lable_marker_other_left3_night.9.png";
        labelRight3NightPath = "map/lable_marker_other_right3_night.9.png";
        markerBitmapUtil = new MarkerBitmapUtil();
        mjoAvailable = true;
        isBubbleCleared = true;
        isBubbleShown = false;
        mjoListener = new DidiMapExt.MJOListener() {
            @Override
            public void onMJOHideSuccess() {
                HWLog.info("mjo", "map callback hide:" + NavigationView.this.didiMap);
                NavigationView.setMjoShowing(NavigationView.this, false);
                // The state is refreshed after the showing flag is cleared and before MJO mode is
                // left, so anything that reads both sees them in step.
                NavigationView.this.refreshMjoState();
                NavigationView.setMjoMode(NavigationView.this, false);
                NavigationView.getNavigationWrapper(NavigationView.this).onMjoHidden();
                NavigationView.getNavManager(NavigationView.this).closeCurrentMJO();
                // The road name comes back once the MJO view is gone. On show it is hidden.
                NavigationView.this.setRoadNameVisible2(true);
            }

            @Override
            public void onMJOLoadSuccess() {
                if (NavigationView.this.didiMap == null) {
                    return;
                }
                HWLog.info("mjo", "map callback load");
                // The map can finish loading MJO data after the engine no longer wants it. Then
                // the MJO is closed and hidden instead of being shown.
                boolean ready = NavigationView.getNavigationWrapper(NavigationView.this).isMjoReady();
                HWLog.info("NavigationView", "enquire mjo isReady:" + ready);
                if (ready) {
                    OmegaUtils.trackMjoShow(NavigationView.getNavManager(NavigationView.this).getCurrentMjoId());
                    ((DidiMapExt) NavigationView.this.didiMap).showMJO();
                    NavigationView.getNavigationWrapper(NavigationView.this).onMjoShown();
                    // The show time is recorded only when the MJO actually appears, not when
                    // loading finishes.
                    NavigationView.setMjoShowTime(NavigationView.this, HWSystem.currentTime());
                    NavigationView.setMjoLoading(NavigationView.this, false);
                    NavigationView.setMjoShowing(NavigationView.this, true);
                    NavigationView.this.refreshMjoState();
                    NavigationView.setMjoHidePending(NavigationView.this, false);
                    NavigationView.setMjoMode(NavigationView.this, true);
                    if (NavigationView.getRoadNameView(NavigationView.this) != null) {
                        NavigationView.getRoadNameView(NavigationView.this).setRoadNameShown(false);
                    }
                    if (NavigationView.getMemoryMonitor(NavigationView.this) != null) {
                        // Low memory closes the MJO, and the closure is tracked before it happens.
                        // The monitor starts only after the MJO is shown.
                        NavigationView.getMemoryMonitor(NavigationView.this).setListener(new MJOMemoryMonitor.MemoryMonitorListener() {
                            @Override
                            public void onLowMemory() {
                                OmegaUtils.trackMjoClose(NavigationView.getNavManager(NavigationView.this).getCurrentMjoId(), 7);
                                NavigationView.closeMjo(NavigationView.this);
                            }
                        });
                        NavigationView.getMemoryMonitor(NavigationView.this).start();
                    }
                } else {
                    NavigationView.getNavManager(NavigationView.this).closeCurrentMJO();
                    ((DidiMapExt) NavigationView.this.didiMap).hideMJO(false);
                    NavigationView.setMjoLoading(NavigationView.this, false);
                }
            }
        };
        mjoShowTime = -1L;
        // Unlike handler, this one binds to the looper of the thread that runs the constructor.
        // Android requires that thread to have a looper.
        delayHandler = new Handler();
        mjoClosed = false;
        // Both references are assigned before the init calls, because attachNavigationManager and
        // the helpers constructed next use this view.
        this.navigationWrapper = navigationWrapper;
        this.navigationManager = navigationManager;
        attachNavigationManager(navigationManager);
        initMjoEngine();
        initCameraDisplays();
        initMarkerResources();
        // The listeners above call into bestView, lineRefresher, and unreasonableRouteDisplay.
        // Those calls are only valid once this constructor has finished.
        bestView = new BestView(this, navigationManager);
        overlayStatus = new OverlayStatus();
        guideLine = new GuideLine();
        guideDestArea = new GuideDestArea(HWContextProvider.getContext(), navigationWrapper.getNavigationFlag());
        dayDarkHolder = new DayDarkResourcesHolder(HWContextProvider.getContext());
        initGuideOverlays();
        mainRouteDrawer = new MainRouteDrawer(this, navigationManager);
        bubbleDelegate = new NavBubbleDelegate(this);
        lineRefresher = new NaviLineRefesher(this, navigationManager);
        unreasonableRouteDisplay = new ReasonForUnreasonableRouteDisplay(this);
    }
}
