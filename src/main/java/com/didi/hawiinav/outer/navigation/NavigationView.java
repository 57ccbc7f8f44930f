/*
 * Draws a navigation session on a DidiMap and keeps its state: main and alternative polylines,
 * bubbles, camera icons, no-park markers, the car locator and MJO. The manager drives it through
 * the NavInternalOverlayCallback set in bindNavigationManager and addToMap; its onUpdateMapView,
 * run per attach result, moves the locator, redraws the turn arrow, frames the camera through
 * BestView and extends the walked line. Work from other threads is posted to a main-looper
 * Handler. A session binds a map (addToMap or setDidiMap), draws in populate and updateRouteLine,
 * and ends with stopNavi, removeFromMap and onDestroy, after which didiMap is null.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DataHolder;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.BitmapUtil;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.NavigationUtils;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.auto.NavCarAnimation;
import com.didi.hawiinav.core.auto.NavCarUpdater;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.navigation.locationstate.LocationSwitchSateManager;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.bubble.BlockBubbleSetting;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.common.MapAssets;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.travel.DriverController;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.OutBlockInfo;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.NavTrafficSectionSegments;
import com.didi.navi.core.model.NavVoiceText;
import com.didi.navi.core.model.ReasonForUnreasonableRouteInfo;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.core.model.VdrToast;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import com.didi.navi.outer.navigation.OnNavigationListenerAdapter;
import com.didi.util.CrashTryCatcher;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import order_route_api_proto.OrderRouteApi;

/**
 * Map-side view of a navigation session: it turns engine and overlay callbacks into route line,
 * turn arrow, car marker, camera, bubble, camera-icon and MJO updates. Constructor order matters,
 * because the listeners created here read fields that are assigned only at its end.
 *
 * Navigation-side map presenter: drives bubbles, MJO display, camera overlays and route drawing on
 * the DidiMap, and resets all of it in stopNavi. Most methods no-op when didiMap is null.
 */
public class NavigationView implements INavigationView {

    /**
     * Flags the drawing methods read before touching the map. They are kept while nothing is
     * drawn, so a line or marker made later starts in the stored state. All start true except
     * hidden, locked and eraseLine, and displayMode starts at 1. Only NavigationView can make one,
     * because the constructor is private.
     */
    public static class OverlayStatus {
        /**
         * Used as the visible flag of every polyline addRoutePolyline builds, main or alternative.
         */
        public boolean destVisible = true;
        public boolean labelVisible = true;
        public boolean routeVisible = true;
        /**
         * Visibility each alternative line gets as addRoutePolyline adds it; when it is true, the
         * line's alpha then follows multiRouteVisible.
         */
        public boolean routeVisible2 = true;
        /**
         * getCarIcon picks bitmapDayB or the grey locator icon for 4. setNaviMode writes it and
         * turns simulation on for 4 and off for any other value.
         */
        public int displayMode = 1;
        /**
         * Erase flag given to lines built by addRoutePolyline (setErase and
         * setNaviRouteLineErase); eraseLine drives the same setting in updateTrafficRouteLine and
         * setIsEraseLine.
         */
        public boolean hidden = false;
        /**
         * Passed as the arrow option of the main line that addRoutePolyline builds.
         */
        public boolean bubbleVisible = true;
        /**
         * Light-bubble switch: setLightsVisible writes it and then shows or clears markerList, and
         * isLightBubbleVisible reports it.
         */
        public boolean bubbleVisible2 = true;
        /**
         * setCarVisible writes it; createDirectionMarker2 passes it to setCarCompassVisible when
         * the locator is first set up.
         */
        public boolean carVisible = true;
        public boolean compassVisible = true;
        /**
         * Written by setOverlayEnabled and setNaviOverlayEnabled.
         */
        public boolean locked = false;
        /**
         * setCameraLocked writes it. onUpdateMapView follows the car with the camera only while it
         * is true and the map is focused, and onZoomChanged counts user zooms while it is false.
         */
        public boolean overlayVisible = true;
        /**
         * Gates alternative-line alpha, the multi-route bubbles (shouldHideMultiRouteBubbles), the
         * overview bounds and whether getRouteBounds takes alternative lines in.
         */
        public boolean multiRouteVisible = true;
        /**
         * setArrow writes it and passes the same value to the main line.
         */
        public boolean arrowVisible = true;
        public boolean guideVisible = true;
        /**
         * addRouteMarkers places nothing while this is false.
         */
        public boolean roadMarkerVisible = true;
        public boolean mainRouteVisible = true;
        /**
         * addTurnArrow draws the arrow only while this is true and the navigation type is 1;
         * otherwise it clears the arrow.
         */
        public boolean turnArrowVisible = true;
        /** Whether the walked part of the route line is erased. */
        public boolean eraseLine = false;
        /** Whether the route's start and end markers are drawn. */
        public boolean startEndMarkerEnabled = true;
        private OverlayStatus() {}
    }
    public static final int DEFAULT_STATUS = 0;
    /**
     * Same file name populate loads for the start marker; the end marker uses
     * END_POINT_ICON_NAME's file name.
     */
    public static final String START_POINT_ICON_NAME = "line_strat_point.png";
    public static final String END_POINT_ICON_NAME = "line_end_point.png";
    public static final int MODE_NIGHT = 1;
    /**
     * Same asset name naviMissionDialogShow loads for the mission marker.
     */
    public static final String MISSION_ICON_NAME = "mission.png";
    /**
     * Indices 0 and 1 are the day and night textures of the main line, 2 and 3 those of
     * alternative lines; every setColorTexture call in this class picks one of these four by
     * nightMode.
     */
    public static final String COLOR_TEXTURE_ICON_NAMES[] = { "color_texture.png",
            "color_texture_night.png", "color_texture_unselected.png",
            "color_texture_unselected_night.png" };
    public static final int MAX_BUBBLE_COUNT = 99;
    /**
     * Base names of the four dynamic-route bubble images; addDynamicRouteMarkers and
     * addBubbleMarker write the same strings inline and append "_a.9.png" or "_b.9.png" by the
     * route A/B test value.
     */
    public static final String BUBBLE_LEFT_TOP_PATH = "dynamic/dynamic_route_bubble_left_top";
    public static final String BUBBLE_LEFT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_left_bottom";
    public static final String BUBBLE_RIGHT_TOP_PATH = "dynamic/dynamic_route_bubble_right_top";
    public static final String BUBBLE_RIGHT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_right_bottom";
    /**
     * The same 850 ms is written inline for the camera animations in onUpdateMapView and
     * animateCameraWithPosition.
     */
    public static final long ANIMATION_DURATION_MS = 850L;
    public static final float DEFAULT_ALPHA = 0.8f;
    public static final float DEFAULT_ANCHOR_X = 0.5f;
    public static final float DEFAULT_ANCHOR_Y = 0.5f;
    /**
     * closeMJO writes the same 600 ms inline as the window in which a hide skips its animation.
     */
    public static final long REFRESH_INTERVAL_MS = 600L;
    /** The frame rate the map draws at while navigating (value chosen here). */
    public static final int NAVI_FPS = 30;
    /** What the route line's margins keep inside the view's paddings, in pixels (value chosen here). */
    public static final int BUFFER_DISTANCE = 5;
    /** Switches the location display (normal, weak signal, dead reckoning) as the signal comes and goes. */
    public LocationSwitchSateManager locationSwitchStateManager;
    /** Whether the car marker is animated along the route between fixes (DriverController_V2's setCarAnimateEnable). */
    public boolean carAnimateEnabled = true;
    /** The last GPS fix the view got (onGpsUpdate), null before the first. */
    public NavigationGpsDescriptor lastLocation;
    /** How many zoom changes the user made while the camera did not follow the car. */
    public int userZoomCount;
    /** The level BestView chose last. */
    public float bestViewLevel;
    /** Set while the main route's reveal animation runs. */
    public boolean routeAnimationRunning;
    /** Where the route's tips are placed on the map (MainRouteDrawer's). */
    public int tipsPosition;
    /**
     * Set together with mapRect by setViewBounds and used once: zoomToLeftRouteInner frames with
     * them through calculateCameraPosition and then sets both to null.
     */
    public List<DidiMap.ViewBounds> viewBoundsList;
    public Rect viewRect;
    public boolean viewBoundsDirty;
    /**
     * Written by setLowFpsMode and setNaviStarted; onNavigationAttached passes its negation to
     * BestView.updateForNullRoute.
     */
    public boolean isGuiding;
    /**
     * Written by setOverviewMode and returned by isOverviewMode; isNaviMode needs it true, and
     * refreshMarkers does nothing while it is false.
     */
    public boolean isInitialized;
    /**
     * MJO link list cached by cacheMJOLinkInfo, which stores it only while a map is bound;
     * processMJOShow refuses to load MJO while it is null or empty, and clearNaviCache empties it.
     */
    public ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList;
    /**
     * Matches attach results onto the MJO bind route (matchGps) and receives that route in
     * processMJOShow; created in initMjoEngine or setMJOEnabled(true), destroyed and nulled in
     * releaseMJOEngine.
     */
    public MJOEngineImpl mjoEngine;
    public MJOMemoryMonitor mjoMemoryMonitor;
    /**
     * The traffic hint icon stored by processGuideIcon; updateTrafficHint redraws it, and stopNavi
     * or a hide request clears it.
     */
    public MapTrafficIcon trafficIcon;
    @Nullable
    public DidiMapExt.BlockEventListener blockEventListener;
    public byte[] cachedBytes;
    /**
     * Z-index for the car and compass; 0 means unset, and then 99 is used.
     */
    public float carZIndex;
    /**
     * CameraDisplay_v2 built in initCameraDisplays; it shows the engine's camera icons and also
     * registers the light markers of addRouteMarkers.
     */
    public ICameraDisplay cameraDisplay;
    /**
     * CameraLimitSpeedDisplay_v2, fed by onCameraListUpdate; its visibility and enlargement follow
     * cameraDisplay's through setCameraVisible and setCameraLocked.
     */
    public ICameraDisplay cameraDisplayBackup;
    /**
     * Last car position given to updateCarPosition, or the destination from setGuidelineDest;
     * initOverlays binds the guide line at it and isBubbleOutScreen tests it against the screen
     * margins.
     */
    public LatLng lastLatLng;
    public double bearingValue;
    /**
     * anchorPoint, anchorPoint2, cameraDistance and guideBarnAngle hold the last
     * setTrafficGuideBarn arguments; TrafficHintShowBarn.makeBarn turns them into the hint icon's
     * placement each time the hint is drawn.
     */
    public PointF anchorPoint;
    /**
     * Consecutive navigateToPosition failures in updateMapLinkPosition; reaching 3 hides MJO, and
     * a success sets it back to 0.
     */
    public int bindRetryCount;
    public PointF anchorPoint2;
    public double cameraDistance;
    /**
     * The map's locator, taken from DidiMapExt.getLocator by createDirectionMarker2 or
     * addVehicleMarker; null before the first attach and after removeFromMap, and most car and
     * compass setters do nothing while it is null.
     */
    public Locator locator;
    /**
     * Written by updateBubblesEnabled from MapApolloHawaii.canShowRouteBubbles;
     * setRouteNameVisible, setLableMarkerVisible and shouldHideMultiRouteBubbles read it.
     */
    public boolean bubblesEnabled;
    /**
     * Created by ensureRoadNameView once a map is bound, hidden at first, and released and nulled
     * in removeFromMap.
     */
    public RoadNameView roadNameView;
    public final String logTag;
    /**
     * When not 0, used as the width of every line addRoutePolyline builds.
     */
    public int mapMode;
    public int lastStatus;
    /**
     * Set true by onMJOLoadSuccess and false by onMJOHideSuccess (the static setNaviStarted also
     * writes it); the MJO paths read it as whether MJO is on screen, and canShowMJO needs it
     * false.
     */
    public boolean isCarVisible;
    public boolean trafficVisible;
    public boolean hasProgress;
    /**
     * Bound to the main looper, so posts run on the main thread whatever thread calls; onDestroy
     * removes everything still queued.
     */
    public final Handler handler;
    /**
     * Markers addRouteMarkers places along the active route's path points; clearBubbleMarkers
     * removes them and showBubbleMarkers shows them again.
     */
    public ArrayList<Marker> markerList;
    /**
     * Screen-centre proportions of the car in setMapCenter mode 1 and in the animated-camera
     * branch of onUpdateMapView; setNaviFixingProportion overrides the 0.5 and 0.73 defaults.
     */
    public float anchorX;
    public float anchorY;
    public float bubbleBaseX;
    public float bubbleBaseY;
    /**
     * Set by addRoutePolyline, even when it returns without a line, and cleared by stopNavi;
     * setMapCenter needs it or a main line, and returns for modes 2 and 22 without it.
     */
    public boolean isBubbleShown;
    /**
     * closeMJO skips the hide animation when less than 600 ms have passed since this time; -1
     * until set.
     */
    public long animStartTime;
    public boolean blockBubbleShown;
    /**
     * Written by stopNavi (false); isRouteVisible returns it, and onShowCamera, addRouteMarkers
     * and setLableMarkerVisible require it.
     */
    public boolean isCameraFollowing;
    /**
     * Set when processMJOShow hands the bind route to the MJO engine, cleared by the load outcome,
     * closeMJO and processMJOHide; while it is set closeMJO hides with the caller's animation flag
     * and skips the visibility checks.
     */
    public boolean isCameraMoving;
    /**
     * Set by addRouteMarkers so its markers are placed only once; clearBubbleMarkers clears it so
     * they can be placed again.
     */
    public boolean isBubbleCleared;
    /**
     * Time left from the latest traffic section data, filled into sections on block taps; -1 when
     * there is none (after a type-2 removal) and 0 after resetNavigation.
     */
    public int lastCount;
    /**
     * Consecutive MJO match failures; at 4 updateMapLinkPosition hides MJO, and any successful
     * match sets it back to 0.
     */
    public int bindFailCount;
    public NaviMissionListener missionListener;
    /**
     * Mission infos by mission id, stored when a mission is offered to the listener so
     * naviMissionDialogShow can find its position and event data later.
     */
    public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker missionMarker;
    /**
     * Id returned by bubbleDelegate.addAccidentBubble for the accident bubble on the map, -1 after
     * it is removed.
     */
    public long accidentEventId;
    /**
     * Set after the first successful MJO match in updateMapLinkPosition; while set,
     * onUpdateMapView returns before moving the normal locator.
     */
    public boolean dynamicBubblesShown;
    public long lastUpdateTime;
    public boolean animating;
    /**
     * Set by setTrafficGuideBarn and cleared by stopNavi; processGuideIcon does nothing until a
     * placement has been supplied.
     */
    public boolean hasSpecialBubble;
    /**
     * When true, setCarCompassVisible and createDirectionMarker2 keep the compass hidden whatever
     * value is requested; stopNavi resets it.
     */
    public boolean compassHidden;
    public OnNavigationListener navigationListener;
    /**
     * Written by setTrafficLightShown; canShowMJO requires it.
     */
    public boolean hasLightBubble;
    public int lastRouteIndex;
    @NonNull
    public final Map<Long, NavTrafficSection> trafficSectionMap;
    public int colorStart;
    public int colorEnd;
    @Nullable
    public NavTrafficSection currentTrafficSection;
    @Nullable
    public DataHolder<Object> dataHolder;
    /**
     * Written by set3D and true at start; rotateToNorth acts only while it is false.
     */
    public boolean cameraLocked;
    public DidiMap didiMap;
    public BitmapDescriptor carIcon;
    public BitmapDescriptor dayIcon;
    public BitmapDescriptor nightIcon;
    /**
     * While false, every new line from addRoutePolyline is hidden and made transparent;
     * setRouteVisible and setFollowCar write it.
     */
    public boolean followCar;
    public BitmapDescriptor arrowIcon;
    public boolean compassMode;
    /**
     * Cleared at each processBlockBubble call and set only after a type-2 removal; hasTraffic
     * returns it.
     */
    public boolean blockBubbleUpdating;
    /**
     * Moves the car along the route in viewMode 2; addVehicleMarker and removeFromMap stop and
     * drop it.
     */
    public NavCarAnimation carAnimation;
    public NavWalkingCarUpdater walkingCarUpdater;
    public Marker startMarker;
    public Marker endMarker;
    public Marker destMarker;
    /**
     * The main route line; the turn arrow, walked-part insertion, traffic colouring and no-park
     * sections all go through it, and each does nothing while it is null.
     */
    public Polyline routePolyline;
    /**
     * Alternative route lines only; addRoutePolyline adds a line here only when it is not the main
     * one.
     */
    public ArrayList<Polyline> polylineList;
    /**
     * Every line added to the map, main and alternative; the clear and remove methods walk it to
     * take lines off the map.
     */
    public List<Polyline> allPolylines;
    public boolean breathResetDone;
    public boolean isMjoEnabled;
    /**
     * Copy of the current route's via points without nulls, rebuilt by updateRouteLine and
     * updateTrafficRouteLine; the walking updater and buildRemainingPoints index into it.
     */
    public List<LatLng> routePoints;
    public LatLng carLatLng;
    /**
     * lastStepIndex and lastCarLatLng carry buildRemainingPoints' previous call, so a repeat on
     * the same step starts from the old car position.
     */
    public int lastStepIndex;
    /**
     * Distance left from the latest traffic section data; -1 when there is none.
     */
    public int lastDistance;
    public int trafficIndex;
    public boolean hideDestMarker;
    public boolean trafficEnabled;
    /**
     * Route-line paddings, 15 each by default; setNavigationLineMargin replaces all four, and they
     * bound the camera framing, the bubble edge and the horizontal screen-centre ratio.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public final boolean isDebugMode;
    public int height;
    public double guideBearingAngle;
    public float carLineWidth;
    /**
     * Written from setNaviBarHigh's top argument; the default margins of getMarginsOrPadding add
     * it to the top.
     */
    public int containerLeft;
    /**
     * Written from setNaviBarHigh's bottom argument and returned by getNaviBarLow.
     */
    public int bottomMargin;
    /**
     * Compass image height divided by the small-screen scale (228 when the image cannot be read);
     * adjustCenterYRatio keeps half of it clear at the bottom.
     */
    public int compassHeight;
    /**
     * Written by setMapVisibility; the following camera, MJO show and the MJO hide animation all
     * require it.
     */
    public boolean isFocused;
    public int bubbleIndex;
    public boolean guideActive;
    public boolean compassVisibility;
    public boolean destVisibility;
    /**
     * Traffic guide icon switch from setTrafficGuideIconState; shouldProcessGuideIcon requires it.
     */
    public boolean guideEnabled;
    /**
     * Set while the 850 ms camera animation of onUpdateMapView runs; updates arriving meanwhile
     * return before touching the camera.
     */
    public boolean animationRunning;
    public boolean breathPaused;
    /**
     * Set while a mission marker and its event data are on the map; clearEventMarker and onWayOut
     * act only while it is set.
     */
    public boolean hasMissionEvent;
    public NavInternalOverlayCallback overlayCallback;
    public boolean mjoDataDirty;
    /**
     * Set by stopNavi and cleared by resetNavigation; isMapDestroyed returns it, so while set
     * camera icons and direction markers are not drawn and setNaviLineMargin skips the map.
     */
    public boolean firstRoute;
    /**
     * Toggled by the arrival and turn callbacks; isNotReady returns its negation.
     */
    public boolean arrivedAtDestination;
    /**
     * One entry per shown no-park event, icon or bubble; the 3 given at creation is only the
     * initial capacity.
     */
    public List<IllegalParkMsg> illegalParkMsgs;
    /**
     * Written by setMarkersVisible and returned by isMarkerVisible.
     */
    public boolean bubbleVisible;
    public final int blockEventDelay;
    /**
     * Initial visibility of the dynamic route bubbles from addBubbleMarker; zoomToNaviRoute does
     * nothing while it is false.
     */
    public boolean dynamicBubbleVisible;
    public SurfaceChangeListener surfaceChangeListener;
    public boolean surfaceChanged;
    public boolean roadNameVisible;
    public boolean routeSelectEnabled;
    /**
     * Both listeners select the tapped route through the wrapper; addMultiRouteBubbles installs
     * routeIdListener for type 1 and altRouteSelectListener otherwise.
     */
    public LableMarkerManager.OnSelectMapRouteIdListener routeIdListener;
    public LableMarkerManager.OnSelectMapRouteIdListener backupRouteIdListener;
    public boolean labelMarkersShown;
    /**
     * Markers from addRouteMarker; handed to the label callback as collision markers and removed
     * by clearRouteLayers.
     */
    public List<Marker> labelMarkers;
    public List<Marker> bubbleMarkers;
    /**
     * Nine-patch label images getTrafficIconName picks by night mode, density and side.
     */
    public String labelLeftDayPath;
    public String labelRightDayPath;
    public String labelLeft3DayPath;
    public String labelRight3DayPath;
    public String labelLeftNightPath;
    public String labelRightNightPath;
    public String labelLeft3NightPath;
    public String labelRight3NightPath;
    /**
     * Builds the label bitmaps for addRouteMarker; clearRouteLayers clears it.
     */
    public MarkerBitmapUtil markerBitmapUtil;
    public boolean nightMode;
    public boolean mjoShown;
    public boolean mjoPaused;
    public DidiMapExt.MJOListener mjoListener;
    public long lastScanTime;
    /**
     * Built with new Handler(), so it uses the looper of the thread that constructed the view;
     * onDestroy clears its queue.
     */
    public Handler uiHandler;
    public boolean destroyed;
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
    public ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;
    /**
     * Created by setMJOEnabled(true) when the MJO memory limit flag is on; a low-memory report
     * closes MJO, and stopNavi stops and drops it.
     */
    public MJOMemoryMonitor memoryMonitor;
    public LatLng targetLatLng;
    /**
     * Screen-centre proportions for setMapCenter modes other than 1, 2, 22 and 5, written by
     * setNaviFixingProportion2D.
     */
    public float bubbleX;
    public float bubbleY;
    /**
     * Illegal-park icon visibility from setIllegalParkVisible; new icons are created with it.
     */
    public boolean bubbleEnabled;
    public boolean isEnlarged;
    public boolean isMultiRouteVisible;
    public boolean isDragging;
    public int markerCount;
    public int eventCount;
    public long selectedRouteId;
    public boolean isCompassShow;
    public boolean isUsingLocator;
    public boolean isMJOLoaded;
    /**
     * Holds the traffic section type of the last block bubble, 0 after removal; a change to a type
     * other than 0 or 5 reports the accident bubble to the wrapper.
     */
    public int bubbleZIndex;
    /**
     * Both day bitmaps come from the same asset in initMarkerResources; getCarIcon uses B for
     * display mode 4 and A otherwise, and removeFromMap drops them.
     */
    public BitmapDescriptor bitmapDayA;
    public BitmapDescriptor bitmapDayB;
    public boolean compassEnabled;
    /**
     * Custom car icon from setCarMarkerBitmap; getCarIcon prefers it when the car icon style is 0.
     */
    public BitmapDescriptor bitmapCar;
    /**
     * Makes addVehicleMarker set up the locator once; removeFromMap resets it.
     */
    public boolean isCarAdded;
    /**
     * Makes createDirectionMarker2 configure the locator once, so later calls only move the car;
     * removeFromMap resets it.
     */
    public boolean isAnimationRunning;
    public LatLng lastCarLatLng;
    public boolean carVisibleFlag;
    public float animationProgress;
    public int routeRedrawCount;
    public int eventIndex;
    public boolean routeDrawn;
    public boolean routeHighlighted;
    public boolean eventShown;
    public boolean bubbleLocked;
    public boolean showTrafficEvents;
    public boolean showTrafficIcons;
    public boolean isFirstRoute;
    /**
     * When true a newly added main line starts fully transparent; restoreNaviView sets its alpha
     * back to 1.
     */
    public boolean animatePolyline;
    public boolean routeSelected;
    public boolean labelsShown;
    public LableMarkerManager.OnSelectMapRouteIdListener altRouteSelectListener;
    public boolean labelMarkersAdded;
    /**
     * Dynamic route bubble markers from addBubbleMarker; clearMarkers removes them all and
     * setMarkersVisible toggles them.
     */
    public List<Marker> trafficMarkers;
    public boolean mjoAvailable;
    public long mjoShowTime;
    public boolean mjoClosed;
    /**
     * Paired with viewBoundsList by setViewBounds and consumed with it.
     */
    public Rect mapRect;
    public int width;
    public int widthMargin;
    public int trafficLevel;
    /**
     * Selects the custom margins in getMarginsOrPadding and calculateCameraPosition instead of the
     * percentage defaults.
     */
    public boolean useCustomPadding;
    /**
     * Set after each onUpdateMapView that passes the route check; viewMode 3 moves the camera to
     * the car until it is set, and the car animation waits for it.
     */
    public boolean mapReady;
    /**
     * MJO image bytes from setMJOCacheBytes; processMJOShow needs them non-empty and
     * clearNaviCache drops them.
     */
    public byte[] eventData;
    public double guideBarnAngle;
    public boolean mapCenterLocked;
    /**
     * Read by onUpdateMapView to pick the animated camera branch; that branch clears it.
     */
    public boolean cameraMoving;
    public Marker focusMarker;
    public boolean fishBoneShown;
    /**
     * Whether the multi-route bubbles are on the map; addMultiRouteBubbles and refreshMarkers keep
     * it in step with what they add and remove.
     */
    public boolean multiBubblesShown;
    public List<Marker> dynamicRouteMarkers;
    /**
     * Visibility given to the label markers addRouteMarker creates.
     */
    public boolean multiRouteMarkerVisible;
    /**
     * When not 0, updateRouteLine, updateTrafficRouteLine and MainRouteDrawer use it as the main
     * line width.
     */
    public int routeLineWidth;
    /**
     * Set by onMapReady and addToMap; moveToCarPosition2 animates only once it is set, and
     * isInitialized returns it.
     */
    public boolean isMapReady;
    public boolean routeShown;
    /**
     * Locator light icons loaded and scaled by density in addVehicleMarker.
     */
    public BitmapDescriptor locatorLightIcon;
    public BitmapDescriptor locatorLightGreyIcon;
    public BitmapDescriptor vehicleBitmap;
    /**
     * Top padding animateCameraWithMargin uses when usePaddingForCamera is false.
     */
    public int defaultPaddingTop;
    /**
     * The turnArrow fields cache the last arrow parameters from GuidInfo, so onUpdateMapView,
     * updateRouteLine and set3DArrowVisible can redraw the same arrow; useAlternateArrow marks the
     * new-target values.
     */
    public int turnArrowSegmentIndex;
    public double turnArrowSegmentOffset;
    public int turnArrowStartIndex;
    public int turnArrowEndIndex;
    public int turnArrowLevel;
    public boolean useAlternateArrow;
    public int turnArrowMode;
    /**
     * Set by updateTrafficRouteLine after the line is rebuilt; the next onUpdateMapView redraws
     * the turn arrow and clears it.
     */
    public boolean trafficUpdated;
    public boolean usePaddingForCamera;
    public boolean turnArrowHidden;
    /**
     * When true the main polyline is kept transparent and MainRouteDrawer draws the main route
     * instead.
     */
    public boolean useMainRouteDrawer;
    /**
     * updateSpaceTimeCamera shows a camera of non-zero status only while it is set.
     */
    public boolean cameraFollowing;
    public int navState;
    public boolean bubbleShown;
    /**
     * Id clearNaviBubble removes, unless it is -1.
     */
    public long specialBubbleId;
    public long missionEventId;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    /**
     * Counts onUpdateMapView passes up to 2; resetProgress zeroes it.
     */
    public int refreshCount;
    public int textureCount;
    public int progressStatus;
    /**
     * setMapCenter returns at once while it is set.
     */
    public boolean isStartAnimating;
    public boolean isFlagT;
    public boolean isFlagH;
    public int displayType;
    /**
     * isCarParked, isCharging and parkingTipEnabled make up isParkingStateActive; isCarParked also
     * blocks the traffic guide icon.
     */
    public boolean parkingTipEnabled;
    /**
     * Written by notifyBigShow; shouldProcessGuideIcon refuses while it is set.
     */
    public boolean bigShow;
    /**
     * Set when the location signal is lost or weak and by resetNavigation, cleared on recovery.
     */
    public boolean needRelocate;
    public boolean isCarParked;
    public boolean isCharging;
    /**
     * Mission shown on the map, -1 when none; while one is set, new mission infos are only
     * tracked.
     */
    public long currentMissionId;
    public boolean naviMapRefresh;
    public boolean trafficEventVisible;
    public BitmapDescriptor missionIcon;
    /**
     * Set by resetView (posted), resetNavigation and signal recovery; the next camera step in
     * onUpdateMapView resets BestView and clears it.
     */
    public boolean needResetCamera;
    public int naviBarHeight;
    public boolean restartFlag;
    public boolean lableMarkerVisible;
    public boolean labelMarkersVisible;
    public int lineWidth;
    public int countA;
    public int countB;
    /**
     * Set once setNavigationLineMargin has supplied margins.
     */
    public boolean isFlagF;
    public boolean bubbleMarkersShown;
	/**
	 * Set when MJO switched the navi mode to 1; only then does switchMJONaviMode(false) restore
	 * the wrapper's mode.
	 */
	public boolean mjoNaviModeSet;

    /**
     * The driver's view (DriverController_V2's overlay): its manager comes with no navigation
     * wrapper, so the view keeps a wrapper of its own for its settings and the page's events.
     */
    public NavigationView(@NonNull INavigationManager navigationManager) {
        // The wrapper built here is on the process context from HWContextProvider; the
        // two-argument constructor runs to its end first, so navigationWrapper is assigned before
        // the flag below is read.
        this(navigationManager, new NavigationWrapper_V2(HWContextProvider.getContext()));
        // The engine marks the manager's flag; the view reads its wrapper's: one flag for both.
        if (navigationManager instanceof NavigationManager) {
            ((NavigationManager) navigationManager).setNaviFlag(navigationWrapper.getNavigationFlag());
        }
    }

    /**
     * Assigns every default, builds the four listener objects, then stores the manager and wrapper
     * and creates the helpers. The listeners reach fields through NavigationView.this only when
     * called, which lets them be created before the final fields are assigned.
     */
    public NavigationView(@NonNull INavigationManager navigationManager, @NonNull NavigationWrapper_V2 navigationWrapper) {
        logTag = "NavigationView";
        mapMode = 0;
        height = 0;
        blockBubbleShown = false;
        animating = false;
        followCar = true;
        handler = new Handler(Looper.getMainLooper());
        markerList = new ArrayList<>();
        anchorX = 0.5F;
        // Default car placement: horizontally centred and 73% down the area between the margins
        // (see adjustCenterYRatio).
        anchorY = 0.73F;
        bubbleX = 0.5F;
        bubbleY = 0.5F;
        bubbleEnabled = true;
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
        currentMissionId = -1L;
        selectedRouteId = -1L;
        isCompassShow = true;
        lastUpdateTime = -1L;
        isUsingLocator = false;
        // MJO starts enabled or not by the global config flag; initMjoEngine below acts on it.
        isMjoEnabled = com.didi.map.common.ApolloHawaii.MJO_ENABLED;
        isMJOLoaded = false;
        // Engine events for traffic, cameras, voice, road names and arrival; each handler defers
        // to a static helper or writes a field of this view.
        navigationListener = new OnNavigationListenerAdapter() {
            @Override
            public void onStreetViewOfDest(StreetViewOfDest dest) {
                // A destination street view makes BestView use its view point; onNaviPaused turns
                // that off again.
                NavigationView.getBestView(NavigationView.this).setUseViewPoint(true);
            }

            @Override
            public void onTrafficData(NavigationData data) {
                // The payload is a protobuf DriverOrderRouteRes; only its event list is forwarded,
                // re-serialized, and only when it holds at least one event. Malformed bytes make
                // parseFrom throw, which is caught and printed.
                if (data != null) {
                    byte[] payload = data.payload;
                    if (payload != null) {
                        try {
                            OrderRouteApi.DriverOrderRouteRes res = OrderRouteApi.DriverOrderRouteRes.parseFrom(payload);
                            if (res != null && res.getEvent() != null && res.getEvent().size() > 0) {
                                // setTrafficEventData also needs the traffic-event config flag and
                                // a bound map.
                                NavigationView.this.setTrafficEventData(res.getEvent().toByteArray());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onVdrToast(VdrToast vdrToast) {
                // The toast shows only once the road-name view exists (ensureRoadNameView).
                if (NavigationView.getRoadNameView(NavigationView.this) != null) {
                    NavigationView.getRoadNameView(NavigationView.this).showToast(vdrToast);
                }
            }

            @Override
            public void onTrafficSectionChanged(int splitType, NavTrafficSection section) {
                NavigationView.updateTrafficSection(NavigationView.this, splitType, section);
            }

            @Override
            public void onSafetyInfo(SpaceTimeSafetyInfo spaceTimeSafetyInfo, @DisPlayType.StatusType int status) {
                NavigationView.handleSafetyInfo(NavigationView.this, spaceTimeSafetyInfo, status);
            }

            @Override
            public void onNaviResume() {
                // On resume the line refresher redraws the multi-route markers.
                NavigationView.getLineRefresher(NavigationView.this).refreshMultiRouteMarker();
            }

            @Override
            public void onTrafficPointsUpdate(String routeId, ArrayList<Integer> status, ArrayList<LatLng> points) {
                // Traffic for the route being followed comes through onUpdateTraffc instead, so
                // only other routes are refreshed here. A current route must exist, since its
                // source tag is compared.
                if (!routeId.equals(NavigationView.getNavManager(NavigationView.this).getCurrentRoute().getSourceTag())) {
                    NavigationView.updateRoutePolylines(NavigationView.this, routeId, points, status);
                }
            }

            @Override
            public void onTrafficIconToggle(boolean show, MapTrafficIcon icon) {
                NavigationView.setTrafficIconVisible(NavigationView.this, show, icon);
            }

            @Override
            public void onTurnDirection(String routeId, int turnArrowType, long[] argb) {
                // The arrow type is kept for the next arrow draw; onUpdateMapView replaces it with
                // GuidInfo's turn icon whenever guidance info exists.
                NavigationView.this.turnArrowMode = turnArrowType;
                int arrowType = turnArrowType;
                if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                    NavigationView.getRoutePolyline(NavigationView.this).setTurnArrowType(arrowType);
                }
            }

            @Override
            public void onCameraUpdate(NavigationCameraDescriptor cameraDescriptor) {
                // A null descriptor is ignored; otherwise the main camera display shows it.
                if (cameraDescriptor == null) {
                    return;
                }
                NavigationView.getCameraDisplay(NavigationView.this).showCamera(cameraDescriptor);
            }

            @Override
            public void onCameraListUpdate(boolean bShow, int size, List<NavigationCameraDescriptor> cameraDescriptors) {
                // With bShow the whole list goes to the limit-speed display at once; otherwise
                // each descriptor is passed to it singly.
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
                // The text is played by the manager, and 1 is returned in every case.
                NavigationView.getNavManager(NavigationView.this).playVoiceText(navVoiceText);
                return 1;
            }

            @Override
            public void animateEnlargeMap(boolean isEnlarge) {
                HWLog.info("NavigationView", "animateEnlargeMap=" + NavigationView.this.didiMap);
                // Casts to DidiMapExt, so the bound map must be that type.
                DidiMap map = NavigationView.this.didiMap;
                if (map != null) {
                    ((DidiMapExt) map).animateEnlargeMap(isEnlarge);
                }
            }

            @Override
            public void onNaviPaused() {
                NavigationView.getBestView(NavigationView.this).setUseViewPoint(false);
            }

            @Override
            public void onArriveDestination(NavArrivedEventBackInfo naviRouteEndPointEntity) {
                // arrivedAtDestination is shared by arrival and turn callbacks: arrival and turn
                // completion set it, turn start clears it.
                NavigationView.this.arrivedAtDestination = true;
            }

            @Override
            public void onShowCamera(String routeId, ArrayList<NavigationCameraDescriptor> cameraDescriptorList) {
                // Empty or null lists leave the cameras as they are; otherwise they are shown
                // while isRouteVisible holds and firstRoute is clear, and hidden when not.
                if (cameraDescriptorList != null && cameraDescriptorList.size() != 0) {
                    if (NavigationView.isRouteVisible(NavigationView.this) && !NavigationView.isMapDestroyed(NavigationView.this)) {
                        NavigationView.getCameraDisplay(NavigationView.this).showCameras(cameraDescriptorList);
                    } else {
                        NavigationView.getCameraDisplay(NavigationView.this).hideCamera();
                    }
                }
            }

            @Override
            public void onTurnCompleted() {
                NavigationView.this.arrivedAtDestination = true;
            }

            @Override
            public void onTurnStart() {
                NavigationView.this.arrivedAtDestination = false;
            }

            @Override
            public void onUpdateDrivingRoadName(String curRoadname) {
                // A non-empty name goes to the label callback and the road-name view, which is
                // then asked to show; it appears only when canShowMJO holds. A null or empty name
                // hides it.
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
                // Posted to the main handler because updateTrafficRouteLine changes the polyline;
                // it also sets trafficUpdated for the next onUpdateMapView.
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
                // The info is stamped with the current route id before it is added or removed.
                info.setRouteId(String.valueOf(NavigationView.getNavManager(NavigationView.this).getCurrentRouteId()));
                HWLog.info("NavigationView",
                        "ReasonForUnreasonableRouteShow=" + isNeedDisPlay + "||LatLon=" + info.getPosition() + "||isNight="
                        + NavigationView.this.nightMode);
                // isNeedDisPlay adds the reason to the display; otherwise the same info is removed
                // from its navigational reasons.
                if (isNeedDisPlay) {
                    NavigationView.getUnreasonableRouteDisplay(NavigationView.this).addReason(info);
                } else {
                    NavigationView.getUnreasonableRouteDisplay(NavigationView.this).removeNavigationalReason(info);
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
        // Per-fix path from the manager: attach results, MJO data, signal state, traffic icons and
        // lights, missions and enlarge images all arrive here.
        overlayCallback = new NavInternalOverlayCallback() {
            public Runnable pendingTask;
            // The one-time tracking event for traffic-driven line updates is sent once per
            // callback object.
            public boolean firstLinePointsUse = true;
            public boolean pending = false;

            /** Event types 60, 61 and 62 clear the turn arrow instead of drawing it. */
            private boolean isRestrictedEventType(int eventType) {
                return eventType == 60 || eventType == 61 || eventType == 62;
            }

            @Override
            public void onTrafficEventPoint(TrafficEventRoutePoint point) {
                NavigationView.showTrafficEventPoint(NavigationView.this, point);
            }

            @Override
            public void onMJOLinks(ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList) {
                NavigationView.updateLinkInfos(NavigationView.this, linkInfoList);
            }

            @Override
            public void onTrafficIconChanged(MapTrafficIcon icon, @DisPlayType.StatusType int newStatus) {
                NavigationView.updateTrafficIcon(NavigationView.this, icon, newStatus);
            }

            @Override
            public void onNoPark(NoParkEvent noParkEvent) {
                NavigationView.handleNoPark(NavigationView.this, noParkEvent);
            }

            @Override
            public void onLocationSignalLost(int type) {
                // Lost and weak signal both put the location switcher into weak-GPS state and set
                // needRelocate; only recovery also asks for a camera reset.
                NavigationView.this.locationSwitchStateManager.setGpsWeak(true);
                NavigationView.this.needRelocate = true;
            }

            @Override
            public boolean onOverlayData(String name, byte[] data, int type) {
                return NavigationView.sendBytes(NavigationView.this, name, data, type);
            }

            @Override
            public void onLocationSignalRecovered(int type) {
                // Recovery clears the weak state and sets needResetCamera, so the next
                // onUpdateMapView resets BestView before framing.
                NavigationView.this.needRelocate = false;
                NavigationView.this.locationSwitchStateManager.setGpsWeak(false);
                NavigationView.this.needResetCamera = true;
            }

            @Override
            public void onLocationSignalWeak(int type) {
                NavigationView.this.needRelocate = true;
                NavigationView.this.locationSwitchStateManager.setGpsWeak(true);
            }

            @Override
            public int[] getMapVecSize() {
                // Vector image size for enlarged maps; null without a map.
                DidiMap map = NavigationView.this.didiMap;
                if (map == null) {
                    return null;
                }
                return ((DidiMapExt) map).getWhOfVec();
            }

            @Override
            public byte[] onProcessBytes(byte[] data) {
                // Renders enlarge image bytes into a PNG through the map (genVecEnlargeImage);
                // null input gives null.
                return NavigationView.encodeBytes(NavigationView.this, data);
            }

            @Override
            public void onBubbleAvoidTopChanged(boolean avoidTop) {
                // The bubble top padding adds BestView's extra top padding only while bubbles
                // avoid the top and that padding is positive: paddingTop 15 with extra top 120
                // gives 135; with extra top -10 or avoidTop false it stays 15.
                NavigationView.this.bubbleLocked = avoidTop;
                if (NavigationView.this.didiMap != null) {
                    float topOffset = NavigationView.this.bubbleLocked
                            ? 0.0F + (NavigationView.getBestView(NavigationView.this).getExtraPadding().top <= 0 ? 0.0F
                            : NavigationView.getBestView(NavigationView.this).getExtraPadding().top) : 0.0F;
                    ((DidiMapExt) NavigationView.this.didiMap)
                            .setBubbleEdgePadding(NavigationView.getLeftMargin(NavigationView.this),
                            NavigationView.getPaddingTop(NavigationView.this) + topOffset,
                            NavigationView.getPaddingRight(NavigationView.this), NavigationView.getPaddingBottom(NavigationView.this));
                }
            }

            @Override
            public void onUpdateMapView(NavigationAttachResult result, NavigationEventDescriptor descriptor, boolean snapToRoute) {
                // Works only while the main line belongs to the current route: its route id must
                // equal the current route's source tag parsed as a long. Otherwise BestView is
                // reset and nothing is drawn.
                if (NavigationView.getNavManager(NavigationView.this) != null
                        && NavigationView.getNavManager(NavigationView.this).getCurrentRoute() != null
                        && NavigationView.getRoutePolyline(NavigationView.this) != null && NavigationView.getRoutePolyline(NavigationView.this)
                        .getRouteId() == Long.parseLong(NavigationView.getNavManager(NavigationView.this).getCurrentRoute().getSourceTag())) {
                    HWLog.info("NavigationView", "onUpdateMapView called");
                    try {
                        if (NavigationView.this.didiMap == null) {
                            HWLog.debug("navsdk", "NavigationView-onUpdateMapView---checkroute map==null");
                            return;
                        }
                        // refreshCount stops at 2; resetProgress sets it back to 0.
                        if (NavigationView.this.refreshCount < 2) {
                            NavigationView.this.refreshCount++;
                        }
                        RouteGuidanceJniWrapper.GuidInfo info = NavigationView.getNavManager(NavigationView.this).getGuidInfo();
                        if (descriptor != null) {
                            if (info != null) {
                                // A new target replaces both the coordinate index and the shape
                                // offset; the lengths and turn icon come from the same info either
                                // way.
                                NavigationView.this.turnArrowSegmentIndex = info.hasNewTarget ? info.newTargetCoorIndex : info.targetCoorIndex;
                                NavigationView.this.turnArrowStartIndex = info.actionLength;
                                NavigationView.this.turnArrowEndIndex = info.maxActionLength;
                                NavigationView.this.turnArrowLevel = info.tailMaxActionLength;
                                NavigationView.this.turnArrowSegmentOffset = info.hasNewTarget ? info.newTargetShapeOffset : info.targetShapeOffset;
                                NavigationView.this.useAlternateArrow = info.hasNewTarget;
                                NavigationView.this.turnArrowMode = info.turnIcon;
                                HWLog.info("3dArrow", "onUpdateMapView---:" + info.toString());
                            } else {
                                // Without guidance info only the progress counters are reset; the
                                // cached arrow fields keep their last values and may be drawn
                                // again below.
                                NavigationView.this.resetProgress();
                            }
                            // A negative index means there is no arrow target, so no arrow is
                            // drawn and trafficUpdated stays as it was.
                            if (NavigationView.this.turnArrowSegmentIndex >= 0) {
                                // Event types 60 to 62 clear the arrow by passing index -1 and
                                // zero lengths.
                                if (isRestrictedEventType(descriptor.eventType)) {
                                    NavigationView.updateNaviLine(NavigationView.this, -1, 0.0, 0, 0, 0, 0);
                                } else {
                                    if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                                        NavigationView.getRoutePolyline(NavigationView.this)
                                                .setTurnArrowType(NavigationView.this.turnArrowMode);
                                    }
                                    NavigationView.updateNaviLine(NavigationView.this, NavigationView.this.turnArrowSegmentIndex,
                                            NavigationView.this.turnArrowSegmentOffset,
                                            NavigationView.this.turnArrowStartIndex,
                                            NavigationView.this.turnArrowEndIndex,
                                            NavigationView.this.turnArrowLevel,
                                            NavigationView.this.useAlternateArrow ? 1 : 0);
                                }
                                // The arrow has just been drawn with current values, so the
                                // traffic block below does not draw it again.
                                NavigationView.this.trafficUpdated = false;
                            }
                        }
                        // A traffic line update since the last fix needs the arrow redrawn,
                        // because the line's points were replaced; viewMode 2 skips the redraw.
                        if (NavigationView.this.trafficUpdated) {
                            NavigationView.this.trafficUpdated = false;
                            if (descriptor != null && NavigationView.getRoutePolyline(NavigationView.this) != null
                                    && NavigationView.getNavigationWrapper(NavigationView.this).viewMode != 2) {
                                if (isRestrictedEventType(descriptor.eventType)) {
                                    NavigationView.updateNaviLine(NavigationView.this, -1, 0.0, 0, 0, 0, 0);
                                } else {
                                    if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                                        NavigationView.getRoutePolyline(NavigationView.this)
                                                .setTurnArrowType(NavigationView.this.turnArrowMode);
                                    }
                                    NavigationView.updateNaviLine(NavigationView.this, NavigationView.this.turnArrowSegmentIndex,
                                            NavigationView.this.turnArrowSegmentOffset,
                                            NavigationView.this.turnArrowStartIndex,
                                            NavigationView.this.turnArrowEndIndex,
                                            NavigationView.this.turnArrowLevel,
                                            NavigationView.this.useAlternateArrow ? 1 : 0);
                                }
                            }
                            HWLog.info("hw", "test boHasUpdateLinePoints use");
                            if (firstLinePointsUse) {
                                OmegaUtils.trackSimpleEvent("test boHasUpdateLinePoints use");
                                firstLinePointsUse = false;
                            }
                        }
                        // With the MJO bind config on, once MJO is bound positions reach MJO from
                        // onGpsUpdate, so nothing else is done here.
                        if (ApolloHawaii.mjoBindVpEnabled && NavigationView.this.dynamicBubblesShown) {
                            HWLog.info("mjobind", "bind return by new HAWAII_NAVI_MJO_BIND");
                            return;
                        }
                        // While MJO is on, each fix feeds the MJO matcher; after the first
                        // successful match the car is MJO's and the rest is skipped.
                        if ((NavigationView.this.isMjoEnabled && NavigationView.this.isCarVisible)) {
                            NavigationView.this.updateMapLinkPosition(result);
                            if (NavigationView.this.dynamicBubblesShown) {
                                return;
                            }
                        }
                        // During navigation the attach result is re-packed as a GPS descriptor so
                        // lastLocation stays current and, with the bind config on, MJO gets it
                        // too.
                        if (NavigationView.getNavManager(NavigationView.this).isNavigating()) {
                            NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
                            LatLng attachPoint = result.attachedPoint;
                            gpsDescriptor.latitude = attachPoint.latitude;
                            gpsDescriptor.longitude = attachPoint.longitude;
                            gpsDescriptor.heading = result.direction;
                            gpsDescriptor.accuracy = result.locationAccuracy;
                            gpsDescriptor.speed = result.velocity;
                            gpsDescriptor.time = result.timeStamp;
                            NavigationView.this.onGpsUpdate(gpsDescriptor);
                        }
                        // In viewMode 1 with the overlay visible and the map focused, the locator
                        // is set up (once) and moved to the attach point.
                        if (NavigationView.this.overlayStatus.overlayVisible && NavigationView.this.isFocused
                                && result != null && NavigationView.getNavigationWrapper(NavigationView.this).viewMode == 1
                                && !NavigationView.isMapDestroyed(NavigationView.this)) {
                            NavigationView.this.createDirectionMarker2(result);
                        }
                        // The first fix without a locator adds the vehicle marker at angle 0 and
                        // gives the current route to the car animation.
                        if (NavigationView.this.locator == null && result != null) {
                            NavigationView.this.addVehicleMarker(result.attachedPoint, 0.0F);
                            Route currentRoute = NavigationView.getNavManager(NavigationView.this).getCurrentRoute();
                            if (currentRoute != null && NavigationView.getCarAnimation(NavigationView.this) != null) {
                                NavigationView.getCarAnimation(NavigationView.this).setRoute(currentRoute);
                            }
                        }
                        // Without a locator nothing below can move the car or the camera.
                        if (NavigationView.this.locator == null) {
                            HWLog.debug("navsdk", "NavigationView-onUpdateMapView---checkroute markerVehicle==null");
                            return;
                        }
                        if (NavigationView.this.overlayStatus.overlayVisible && NavigationView.this.isFocused) {
                            NavigationView.this.updateLocatorMode(true);
                        }
                        if (NavigationView.this.overlayStatus.overlayVisible && NavigationView.this.isFocused
                                && result != null && NavigationView.getNavigationWrapper(NavigationView.this).viewMode == 1) {
                            // Camera step: a pending reset resets BestView and frames with false
                            // as the third argument; an idle camera frames with true; otherwise
                            // the camera is animated to the car for 850 ms unless such an
                            // animation is already running.
                            if (NavigationView.this.needResetCamera) {
                                NavigationView.this.needResetCamera = false;
                                NavigationView.getBestView(NavigationView.this).resetStatus();
                                NavigationView.getBestView(NavigationView.this)
                                        .updateBestView(NavigationView.this.isOverviewMode(), result, false,
                                        NavigationView.getNavigationWrapper(NavigationView.this).getCurrentRoute(), info);
                            } else if (!NavigationView.this.cameraMoving
                                    && !NavigationView.this.animationRunning) {
                                NavigationView.getBestView(NavigationView.this)
                                        .updateBestView(NavigationView.this.isOverviewMode(), result, true,
                                        NavigationView.getNavigationWrapper(NavigationView.this).getCurrentRoute(), info);
                            } else {
                                if (NavigationView.this.animationRunning) {
                                    HWLog.info("onUpdateMapView", "isAnimateActive now return");
                                    return;
                                }
                                // Zoom 19, tilt 17 and bearing 360 minus the heading, so heading
                                // 90 gives 270; the screen ratios come from the anchor proportions
                                // converted through the paddings.
                                CameraPosition position = new CameraPosition(result.attachedPoint, 19.0F, 17.0F, 360.0F - result.direction);
                                float screenX = NavigationView.this.calcHorizontalRatio(NavigationView.this.anchorX);
                                CameraUpdate update = CameraUpdateFactory.newCameraPosition4FullView(position, screenX,
                                        NavigationView.this.adjustCenterYRatio(NavigationView.this.anchorY));
                                NavigationView.this.didiMap.animateCamera(update, 850L, new DidiMap.CancelableCallback() {
                                    @Override
                                    public void onCancel() {
                                        NavigationView.this.animationRunning = false;
                                    }

                                    @Override
                                    public void onFinish() {
                                        NavigationView.this.animationRunning = false;
                                    }
                                });
                                // cameraMoving is consumed here; animationRunning blocks further
                                // camera moves until the animation finishes or is cancelled.
                                NavigationView.this.cameraMoving = false;
                                NavigationView.this.animationRunning = true;
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.setPositionAndAngle(result.attachedPoint, result.direction);
                                }
                            }
                        } else if (result != null) {
                            // isMapDestroyed reports firstRoute; while it is set the compass is
                            // hidden instead of drawing the direction marker.
                            if (!NavigationView.isMapDestroyed(NavigationView.this)) {
                                NavigationView.this.createDirectionMarker2(result);
                            } else {
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.setCompassVisible(false);
                                }
                            }
                            if (NavigationView.this.overlayStatus.overlayVisible && NavigationView.this.isFocused
                                    && !NavigationView.isMapDestroyed(NavigationView.this)) {
                                NavigationView.this.updateLocatorMode(true);
                                // viewMode 3 keeps the map at rotation 0.
                                if (NavigationView.getNavigationWrapper(NavigationView.this).viewMode == 3) {
                                    NavigationView.this.didiMap.setRotateAngle(0.0F);
                                }
                            } else {
                                NavigationView.this.updateLocatorMode(false);
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.navigateToPosition(true, result.attachedPoint, result.direction);
                                }
                            }
                            // Only valid attaches raise the walking updater's maximum segment
                            // index; updateMaxIndex never lowers it.
                            if (result.isValidAttach) {
                                NavigationView.this.walkingCarUpdater.updateMaxIndex(result.segmentIndex);
                            }
                            // Car animation runs only in viewMode 2, when enabled, on a valid
                            // attach, once mapReady is set and while the car is visible.
                            if (NavigationView.getCarAnimation(NavigationView.this) != null
                                    && NavigationView.getNavigationWrapper(NavigationView.this).viewMode == 2
                                    && NavigationView.this.carAnimateEnabled && result.isValidAttach
                                    && NavigationView.isMapReady(NavigationView.this) && NavigationView.this.locator.isCarVisible()) {
                                NavigationView.getCarAnimation(NavigationView.this).updatePosition(result.segmentIndex, result.attachedPoint, result.direction, snapToRoute);
                            }
                            // In viewMode 3, until the first completed pass, the camera jumps to
                            // the car at zoom 19, flat and north-up; later passes only move the
                            // locator.
                            if (NavigationView.getNavigationWrapper(NavigationView.this).viewMode == 3
                                    && !NavigationView.isMapDestroyed(NavigationView.this) && NavigationView.this.isFocused) {
                                if (!NavigationView.isMapReady(NavigationView.this) && result.attachedPoint != null) {
                                    LatLng point;
                                    LatLng target = new LatLng((point = result.attachedPoint).latitude, point.longitude);
                                    CameraPosition position = CameraPosition.builder().target(target).bearing(0.0F)
                                            .tilt(0.0F).zoom(19.0F).build();
                                    NavigationView.this.didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
                                }
                                Locator locator = NavigationView.this.locator;
                                if (locator != null) {
                                    locator.navigateToPosition(true, result.attachedPoint, result.direction);
                                }
                            }
                        }
                        // Each valid attach inserts the car point into the main line so the walked
                        // part can be drawn, using the integer part of the shape offset.
                        if (result != null && result.isValidAttach) {
                            if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                                NavigationView.getRoutePolyline(NavigationView.this).insertPoint(result.segmentIndex, result.attachedPoint, 0, (int) result.shapeOffset);
                                DidiMap map = NavigationView.this.didiMap;
                                // A traffic icon that the car has passed is removed from the map.
                                if (map != null) {
                                    ((DidiMapExt) map).removeTrafficIcon(NavigationView.getRoutePolyline(NavigationView.this).getRouteId(),
                                            result.segmentIndex, result.shapeOffset);
                                }
                            } else {
                                HWLog.debug("navsdk", "NavigationView-onUpdateMapView---checkroute polylineRoute==null");
                            }
                        }
                        // mapReady is set only after a full pass; the bubble collision pass then
                        // runs on the current layout.
                        NavigationView.this.mapReady = true;
                        DidiMapExt ext = (DidiMapExt) NavigationView.this.getDidiMap();
                        if (ext != null) {
                            ext.handleBubbleCollision();
                        }
                    } catch (Exception e) {
                        // Any exception ends the pass and is reported; the next fix starts over.
                        CrashTryCatcher.reportCrash(e);
                    }
                    return;
                }
                HWLog.info("hw", "onUpdateMapView:polylineRoute routeid != naviRouteCurrent routeid");
                // The main line is stale or missing, so BestView's state is dropped until the
                // lines agree again.
                NavigationView.getBestView(NavigationView.this).resetStatus();
            }

            @Override
            public void hideMjo() {
                // The engine's hide request closes MJO with animation.
                NavigationView.this.closeMJO(true);
            }

            @Override
            public void onAttachResult(NavigationAttachResult attachResult) {
                if (attachResult != null && attachResult.isValidAttach && NavigationView.getRoutePolyline(NavigationView.this) != null) {
                    // The point type is how many traffic status ends lie at or before the segment:
                    // statuses (2..5) and (10..14) at segment 6 give 2.
                    int pointType = NavigationView.this.countTrafficEvents(attachResult.segmentIndex);
                    NavigationView.getRoutePolyline(NavigationView.this).insertPoint(attachResult.segmentIndex, attachResult.attachedPoint, pointType, (int) attachResult.shapeOffset);
                }
            }

            @Override
            public void updateRouteLine(boolean hideTraffic) {
                NavigationView.this.updateRouteLine();
            }

            @Override
            public void updateSpeedInfo(NavSpeedInfo speedInfo) {
                NavigationView.updateSpeedInfo(NavigationView.this, speedInfo);
            }

            @Override
            public void updateTrafficLight(int id, TrafficLightData lightSigns) {
                NavigationView.updateTrafficLight(NavigationView.this, id, lightSigns);
            }

            @Override
            public void updateMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> newRoutePathLinkIDs) {
                NavigationView.updateLinkInfos(NavigationView.this, newRoutePathLinkIDs);
            }

            @Override
            public void onTrafficLight(int viewType, TrafficLightData lightData) {
                NavigationView.updateTrafficLight(NavigationView.this, viewType, lightData);
            }

            @Override
            public void onMissionInfo(NaviMissionListener.NavInternalMissionInfo missionInfo) {
                // While a mission is on the map, further mission infos are only tracked, with 1
                // when their route id is among the passed routes.
                if (NavigationView.this.currentMissionId != -1L) {
                    int onRoute = NavigationView.this.containsRouteId(missionInfo.routeId) ? 1 : 0;
                    OmegaUtils.trackMission(missionInfo.routeId, missionInfo.missionId, 1, "frequency", onRoute);
                    return;
                }
                // Infos are kept for naviMissionDialogShow only when a listener exists to be
                // asked; without one the info is dropped.
                if (NavigationView.getMissionListener(NavigationView.this) != null) {
                    NaviMissionListener.NaviMissionInfo naviMissionInfo = new NaviMissionListener.NaviMissionInfo();
                    NavigationView.getMissionInfoMap(NavigationView.this).put(missionInfo.missionId, missionInfo);
                    naviMissionInfo.missionId = missionInfo.missionId;
                    naviMissionInfo.routeId = missionInfo.routeId;
                    naviMissionInfo.missionType = missionInfo.missionType;
                    naviMissionInfo.missionTitlePicUrl = missionInfo.missionTitlePicUrl;
                    naviMissionInfo.missionTitle = missionInfo.missionTitle;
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
        illegalParkMsgs = new ArrayList<>(3);
        hasSpecialBubble = false;
        blockEventDelay = 28;
        isFirstRoute = true;
        // On surface change the margins go to the wrapper each shrunk by BUFFER_DISTANCE (15
        // becomes 10), and the screen centre is recomputed for the wrapper's navi mode with
        // isPortraitGuideFullScreen true.
        surfaceChangeListener = new SurfaceChangeListener() {
            @Override
            public void onSurfaceChange() {
                if (NavigationView.getNavigationWrapper(NavigationView.this) != null) {
                    NavigationView.getNavigationWrapper(NavigationView.this)
                            .setNavigationLineMargin(NavigationView.getLeftMargin(NavigationView.this)
                            - BUFFER_DISTANCE,
                            NavigationView.getPaddingRight(NavigationView.this) - BUFFER_DISTANCE,
                            NavigationView.getPaddingTop(NavigationView.this) - BUFFER_DISTANCE,
                            NavigationView.getPaddingBottom(NavigationView.this) - BUFFER_DISTANCE);
                    NavigationView.this.setMapCenter(NavigationView.this.navigationWrapper.naviMode, false, true);
                }
            }
        };
        animatePolyline = false;
        routeSelected = false;
        labelsShown = false;
        routeIdListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public void selectRouteId(long routeId) {
                NavigationView.getNavigationWrapper(NavigationView.this).selectMapLine(routeId);
            }
        };
        altRouteSelectListener = new LableMarkerManager.OnSelectMapRouteIdListener() {
            @Override
            public void selectRouteId(long routeId) {
                NavigationView.getNavigationWrapper(NavigationView.this).selectMapLine(routeId);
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
        isBubbleCleared = false;
        isBubbleShown = false;
        // MJO show and hide outcomes from the map.
        mjoListener = new DidiMapExt.MJOListener() {
            @Override
            public void onMJOHideSuccess() {
                HWLog.info("mjo", "map callback hide:" + NavigationView.this.didiMap);
                // A completed hide switches the navi mode back, tells the wrapper and the manager,
                // and lets the road-name view show again.
                NavigationView.this.isCarVisible = false;
                NavigationView.this.switchMJONaviMode(false);
                NavigationView.getNavigationWrapper(NavigationView.this).onMjoHidden();
                NavigationView.getNavManager(NavigationView.this).closeCurrentMJO();
                NavigationView.this.setRoadNameVisible2(true);
            }

            @Override
            public void onMJOLoadSuccess() {
                if (NavigationView.this.didiMap == null) {
                    return;
                }
                HWLog.info("mjo", "map callback load");
                // Manager status -1 means MJO cannot be shown now: the load is closed and hidden
                // without animation instead.
                boolean ready = NavigationView.getNavManager(NavigationView.this).getStatus() != -1;
                HWLog.info("NavigationView", "enquire mjo isReady:" + ready);
                if (ready) {
                    OmegaUtils.trackMjoShowSuccess(NavigationView.getNavManager(NavigationView.this).getSessionId());
                    ((DidiMapExt) NavigationView.this.didiMap).showMJO();
                    NavigationView.getNavigationWrapper(NavigationView.this).onMjoShown();
                    NavigationView.this.mjoShowTime = HWSystem.currentTime();
                    NavigationView.this.isCameraMoving = false;
                    NavigationView.this.isCarVisible = true;
                    NavigationView.this.mjoClosed = false;
                    // MJO forces navi mode 1; switchMJONaviMode records that, so the hide can
                    // restore the wrapper's mode.
                    NavigationView.this.switchMJONaviMode(true);
                    if (NavigationView.getRoadNameView(NavigationView.this) != null) {
                        NavigationView.getRoadNameView(NavigationView.this).updateVisibility(false);
                    }
                    if (NavigationView.getMemoryMonitor(NavigationView.this) != null) {
                        // A low-memory report during MJO is tracked with reason 7 and closes MJO
                        // with animation.
                        NavigationView.getMemoryMonitor(NavigationView.this).setListener(new MJOMemoryMonitor.MemoryMonitorListener() {
                            @Override
                            public void onLowMemory() {
                                OmegaUtils.trackMjoBack(NavigationView.getNavManager(NavigationView.this).getSessionId(), 7);
                                NavigationView.this.closeMJO(true);
                            }
                        });
                        NavigationView.getMemoryMonitor(NavigationView.this).start();
                    }
                } else {
                    NavigationView.getNavManager(NavigationView.this).closeCurrentMJO();
                    ((DidiMapExt) NavigationView.this.didiMap).hideMJO(false);
                    NavigationView.this.isCameraMoving = false;
                }
            }
        };
        mjoShowTime = -1L;
        uiHandler = new Handler();
        mjoClosed = false;
        // Both references are assigned before the init calls, because bindNavigationManager and
        // the helpers constructed next use this view.
        this.navigationWrapper = navigationWrapper;
        this.navigationManager = navigationManager;
        // Hands overlayCallback to the manager; the navigation listener is only removed from it
        // here.
        bindNavigationManager(navigationManager);
        // Creates the MJO engine up front when the config enables MJO.
        initMjoEngine();
        initCameraDisplays();
        initMarkerResources();
        // BestView, MainRouteDrawer, NavBubbleDelegate, the line refresher, the unreasonable-route
        // display and the location switcher take this view and read its fields later.
        bestView = new BestView(this, navigationManager);
        overlayStatus = new OverlayStatus();
        guideLine = new GuideLine();
        guideDestArea = new GuideDestArea(HWContextProvider.getContext(), navigationWrapper.getNavigationFlag());
        dayDarkHolder = new DayDarkResourcesHolder(HWContextProvider.getContext());
        // didiMap is still null here, so initOverlays draws nothing; resetNavigation calls it
        // again once a map is bound.
        initOverlays();
        mainRouteDrawer = new MainRouteDrawer(this, navigationManager);
        bubbleDelegate = new NavBubbleDelegate(this);
        lineRefresher = new NaviLineRefesher(this, navigationManager);
        unreasonableRouteDisplay = new ReasonForUnreasonableRouteDisplay(this);
        locationSwitchStateManager = new LocationSwitchSateManager(this, navigationManager, null);
    }

    public static HashMap getMissionInfoMap(NavigationView navigationView) {
        return navigationView.missionInfoMap;
    }

    /**
     * Routes a no-park event by state: 3 shows the icon, 0 turns an icon into a bubble, 1 updates
     * the section and its flashing, 2 hides it. Null events and other states are ignored.
     */
    private void dispatchNoParkEvent(NoParkEvent noParkEvent) {
        if (noParkEvent == null) return;
        HWLog.info("NavigationView", "IllegalPark--processNoParkEvent:" + noParkEvent.toString());
        if (3 == noParkEvent.getState()) {
            showNoParkEvent(noParkEvent);
        } else if (noParkEvent.getState() == 0) {
            handleNoParkEvent(noParkEvent);
        } else if (1 == noParkEvent.getState()) {
            applyNoParkEvent(noParkEvent);
        } else if (2 == noParkEvent.getState()) {
            hideIllegalPark(noParkEvent);
        }
    }

    public static void showTrafficEventPoint(NavigationView navigationView, TrafficEventRoutePoint trafficEventRoutePoint) {
        navigationView.showTrafficEventBubble(trafficEventRoutePoint);
    }

    /**
     * Clears route-name segments, the label callback's refresh data and every multi-route bubble;
     * the label callback must be a LableMarkerManager_v3.
     */
    private void clearRouteLabels() {
        if (didiMap != null) {
            didiMap.clearRouteNameSegments();
            didiMap.getLableMarkerCallback().clearRefeshData();
            ((LableMarkerManager_v3)didiMap.getLableMarkerCallback()).removeAllMultiBubble();
        }
    }

    public static void updateTrafficIcon(NavigationView navigationView, MapTrafficIcon mapTrafficIcon, int type) {
        navigationView.showTrafficIconRadar(mapTrafficIcon, type);
    }

    /**
     * Returns isCameraFollowing, which stopNavi sets to false.
     */
    public static boolean isRouteVisible(NavigationView navigationView) {
        return navigationView.isCameraFollowing;
    }

    public static boolean isAnimating(NavigationView navigationView) {
        return navigationView.carVisibleFlag;
    }

    private void createDirectionMarker2(NavigationAttachResult navigationAttachResult) {
        // The locator is configured once per isAnimationRunning cycle: night state for the icons,
        // the car icon for the map mode, the compass icon and visibility, and the z-index. Later
        // calls only move the car.
        if (!isAnimationRunning && this.didiMap != null) {
            boolean L = this.nightMode;
            this.compassEnabled = L;
            this.dayDarkHolder.setDark(L);
            this.guideDestArea.setHighlighted(this.compassEnabled);
            // Each setup takes the locator from the map anew, replacing any held before.
            this.locator = ((DidiMapExt) this.didiMap).getLocator();
            this.locator.setCarVisible(true);
            this.locator.setCarIcon(getCarIcon(this.navigationWrapper.getNavigationFlag().getNaviMapMode() == 2));
            this.locator.setCompassIcon(this.dayDarkHolder.getCompassDescriptor());
            this.locator.setCompassVisible(!this.compassHidden);
            this.locator.setPositionAndAngle(navigationAttachResult.attachedPoint, navigationAttachResult.direction);
            HWLog.info("DirectionMarker", "createDirectionMarker() called with: bDark=" + this.compassEnabled + ", marker=" + this.locator + ", curNaviMapMODE=" + this.navigationWrapper.getNavigationFlag().getNaviMapMode() + ", " + this + ", visible=" + (!this.compassHidden));
            if (this.locator != null) {
                applyMapMode(this.navigationWrapper.getNavigationFlag().getNaviMapMode());
                Locator locator = this.locator;
                float f = this.carZIndex;
                // A z-index of 0 means none was set, so the compass goes to 99.
                if (f == 0.0f) {
                    f = 99.0f;
                }
                locator.setCompassZIndex(f);
                // Applies the stored car visibility to the compass, subject to
                // setCarCompassVisible's checks.
                setCarCompassVisible(this.overlayStatus.carVisible);
            } else {
                HWLog.info("hw", "onUpdateMapView markerDirection addMarker error, map.isDestroyed:" + this.didiMap.isDestroyed());
            }
            this.isAnimationRunning = true;
        }
        // Every call, first or not, moves the locator and records lastLatLng.
        if (navigationAttachResult != null) {
            updateCarPosition(navigationAttachResult.attachedPoint, navigationAttachResult.direction);
        }
    }

    public static int getLeftMargin(NavigationView navigationView) {
        return navigationView.paddingLeft;
    }

    public static int getTrafficLevel(NavigationView navigationView) {
        return navigationView.trafficLevel;
    }

    public static int getPaddingTop(NavigationView navigationView) {
        return navigationView.paddingTop;
    }

    private void deleteRouteNameSegments(long routeId) {
        if (didiMap != null) {
            didiMap.deleteRouteNameSegments(routeId);
        }
    }

    public static void updateRouteSegments(NavigationView navigationView, ArrayList trafficPoints, ArrayList trafficIndexes) {
        navigationView.updateTrafficRouteLine(trafficPoints, trafficIndexes);
    }

    private void removeNaviPolyline() {
        Polyline polyline = this.routePolyline;
        if (polyline != null) {
            polyline.remove();
            this.routePolyline = null;
        }
    }

    public static int getPaddingBottom(NavigationView navigationView) {
        return navigationView.paddingBottom;
    }

    // Seconds to minutes; a remainder of 20 seconds or more rounds up.
    public static long toRoundedMinutes(long seconds) {
        // Negative input gives 0 and anything under a minute gives 1: 45 s gives 1, 90 s gives 2
        // (30 s left over), 130 s gives 2 (10 s left over).
        if (seconds < 0) {
            return 0L;
        }
        if (seconds < 60) {
            return 1L;
        }
        long minutes = seconds / 60;
        return seconds % 60 >= 20 ? minutes + 1 : minutes;
    }

    /**
     * The removal runs later on the main thread, after the current call returns.
     */
    private void scheduleNaviPolylineRemoval() {
        Runnable removeTask = new Runnable() {
            @Override
            public void run() {
                NavigationView.runRemoveNaviPolyline(NavigationView.this);
            }
        };
        this.handler.post(removeTask);
    }

    public static int getPaddingRight(NavigationView navigationView) {
        return navigationView.paddingRight;
    }

    private void removeRoutePolylines() {
        // Takes each alternative line and its route bubbles off the map; the list itself is not
        // emptied here.
        for (int i = 0; i < this.polylineList.size(); i++) {
            Polyline polyline = this.polylineList.get(i);
            if (polyline != null) {
                removeMultiBubble(polyline.getRouteId());
                polyline.remove();
            }
        }
    }

    public static void updateTrafficLight(NavigationView navigationView, int status, TrafficLightData trafficLightData) {
        navigationView.updateTrafficLightBubble(status, trafficLightData);
    }

    /**
     * Choice order: a custom bitmapCar when icon style is 0 and one is set. Then the day bitmaps,
     * B for display mode 4 and A otherwise, when style is 0 or forceDayBitmap is true. Otherwise the holder's
     * locator icon, grey for display mode 4.
     */
    private BitmapDescriptor getCarIcon(boolean forceDayBitmap) {
        // defaultStyle is 1 only when the configured car icon style is 0.
        int defaultStyle = 0;
        if (this.navigationWrapper.getNavigationFlag().getCarIconStyle() == 0) {
            defaultStyle = 1;
        }
        BitmapDescriptor bitmapDescriptor = null;
        if (defaultStyle != 0 && this.bitmapCar != null) {
            HWLog.info("NavigationView", "getCar return seticon");
            return this.bitmapCar;
        } else if (defaultStyle != 0 || forceDayBitmap) {
            if (this.overlayStatus.displayMode == 4) {
                bitmapDescriptor = this.bitmapDayB;
            } else {
                bitmapDescriptor = this.bitmapDayA;
            }
            return bitmapDescriptor;
        } else {
            BitmapDescriptor locatorDescriptor = this.dayDarkHolder.getLocatorDescriptor();
            int displayMode = this.overlayStatus.displayMode;
            // Display modes outside 1 to 4 also get the normal locator icon.
            if (displayMode == 1 || displayMode == 2 || displayMode == 3) {
                locatorDescriptor = this.dayDarkHolder.getLocatorDescriptor();
            } else if (displayMode == 4) {
                locatorDescriptor = this.dayDarkHolder.getLocatorGreyDescriptor();
            }
            return locatorDescriptor;
        }
    }

    public static void refreshRouteOverlay(NavigationView navigationView) {
        // Hides MJO through processMJOHide.
        navigationView.processMJOHide();
    }

    /** The car icon follows the map mode (2: the day bitmaps). */
    private void applyMapMode(int mapMode) {
        if (locator != null) {
            locator.setCarIcon(getCarIcon(mapMode == 2));
        }
    }

    /** The locator follows the route (navi mode 1) or stands free (0). */
    private void updateLocatorMode(boolean follow) {
        if (locator != null) {
            locator.setNaviMode(follow ? 1 : 0);
        }
    }

    private void updateCarPosition(LatLng position, float angle) {
        // lastLatLng is recorded even while there is no locator to move.
        lastLatLng = position;
        if (locator != null) {
            locator.setPositionAndAngle(position, angle);
        }
    }

    /** The car icon and its breathing ring after a day/night change. */
    private void refreshLocator() {
        if (locator != null) {
            // Navi mode 2 selects the day-bitmap path of getCarIcon.
            locator.setCarIcon(getCarIcon(navigationWrapper.naviMode == 2));
        }
        updateBreathImage();
    }

    /** The breathing ring after a landscape/portrait change (the car icon is already set). */
    private void refreshLandscapeLocator() {
        updateBreathImage();
    }

    /** The traffic hint follows the guide icon's state (shown while it may be, else removed). */
    private void refreshTrafficGuideIcon() {
        updateTrafficHint();
    }

    /** The map's screen centre goes back to the middle when navigation stops. */
    private void resetMapStatus() {
        if (didiMap != null) {
            didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
        }
    }

    /** The enlarged-junction data cached for the next show is dropped. */
    private void clearNaviCache() {
        eventData = null;
        if (linkInfoList != null) {
            linkInfoList.clear();
        }
    }

    /** The car marker's day bitmaps (display mode 4 and the others) from the marker asset. */
    private void initMarkerResources() {
        bitmapDayA = BitmapDescriptorFactory.fromAsset(MARKER_ICON_NAME);
        bitmapDayB = bitmapDayA;
    }

    /** The MJO binding engine is made up front when MJO is on, so binding finds it. */
    private void initMjoEngine() {
        // Does nothing when MJO is off or an engine already exists, so repeated calls keep one
        // engine.
        if (isMjoEnabled && mjoEngine == null) {
            mjoEngine = new MJOEngineImpl("MJOBind");
            mjoEngine.create();
        }
    }

    /** Alternative-route bubbles are hidden while alternative routes or bubbles are off. */
    private boolean shouldHideMultiRouteBubbles() {
        return !overlayStatus.multiRouteVisible || !bubblesEnabled;
    }

    /** Alternative routes are drawn transparent while multi-route display is off. */
    private boolean shouldHideRoutes() {
        return !overlayStatus.multiRouteVisible;
    }

    /** The light bubbles' markers are shown again (clearBubbleMarkers' counterpart). */
    public void showBubbleMarkers() {
        // Each light marker is made visible and registered with the camera display again.
        bubbleMarkersShown = true;
        for (Marker marker : markerList) {
            if (marker != null) {
                marker.setVisible(true);
                cameraDisplay.showMarker(marker);
            }
        }
    }

    private LatLngBounds computeBoundsAroundCar(List<LatLng> list) {
        // Builds a box centred on the car reaching the farthest point on each axis: car (30.00,
        // 120.00) and point (30.01, 119.98) give spans 0.01 and 0.02, so bounds (29.99, 119.98) to
        // (30.01, 120.02). Null and (0, 0) points are skipped; no car or no points gives null.
        if (list == null || list.size() <= 0) {
            return null;
        }
        LatLng carPosition = getCarPosition();
        if (carPosition == null) {
            return null;
        }
        double latSpan = 0.0d;
        double lngSpan = 0.0d;
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = list.get(i);
            if (latLng != null && (latLng.latitude != 0.0d || latLng.longitude != 0.0d)) {
                double pointLatitude = latLng.latitude;
                latSpan = Math.max(Math.abs(carPosition.latitude - pointLatitude), latSpan);
                lngSpan = Math.max(Math.abs(carPosition.longitude - latLng.longitude), lngSpan);
            }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(carPosition.latitude + latSpan, carPosition.longitude + lngSpan));
        builder.include(new LatLng(carPosition.latitude - latSpan, carPosition.longitude - lngSpan));
        return builder.build();
    }

    public static void updateSpeedInfo(NavigationView navigationView, NavSpeedInfo navSpeedInfo) {
        navigationView.handleLocatorSpeed(navSpeedInfo);
    }

    private void clearNaviOverlays() {
        // Removes every line and label and drops the main and alternative references, then
        // refreshes drawer markers and clears markers, progress, camera icons and BestView;
        // resetView posts a camera reset for the next fix.
        List<Polyline> list = this.allPolylines;
        if (list != null) {
            Iterator<Polyline> it = list.iterator();
            // Labels are cleared only when allPolylines exists.
            clearRouteLabels();
            while (it.hasNext()) {
                Polyline next = it.next();
                if (next != null) {
                    next.remove();
                }
                it.remove();
            }
            if (this.routePolyline != null) {
                this.routePolyline = null;
            }
            ArrayList<Polyline> arrayList = this.polylineList;
            if (arrayList != null) {
                arrayList.clear();
            }
        }
        refreshRouteDrawer();
        resetView();
        clearMarkers();
        resetProgress();
        this.cameraDisplay.clearCameras();
        this.bestView.resetStatus();
    }

    public static byte[] encodeBytes(NavigationView navigationView, byte[] data) {
        return navigationView.genVecEnlargeImage(data);
    }

    /**
     * Picks a label path by night mode and density, at fDensityXH 1.0 or above versus below it. A
     * negative side selects the left variant, and zero or a positive value selects the right one. message
     * is not used.
     */
    private String getTrafficIconName(String message, int side) {
        if (!this.nightMode) {
            if (BitmapUtil.fDensityXH >= 1.0f) {
                return side < 0 ? this.labelLeftDayPath : this.labelRightDayPath;
            }
            return side < 0 ? this.labelLeft3DayPath : this.labelRight3DayPath;
        } else if (BitmapUtil.fDensityXH >= 1.0f) {
            return side < 0 ? this.labelLeftNightPath : this.labelRightNightPath;
        } else {
            return side < 0 ? this.labelLeft3NightPath : this.labelRight3NightPath;
        }
    }

    public static boolean sendBytes(NavigationView navigationView, String path, byte[] data, int index) {
        return navigationView.setEnlargeData(path, data, index);
    }

    /**
     * Matches on the characters of the traffic label. Each branch has a day and a night colour,
     * all with alpha B3. Any label without either character falls to the last pair. label must not
     * be null.
     */
    private int getTrafficColor(String label) {
        if (label.contains("快")) {
            if (!this.nightMode) {
                return Color.parseColor("#B3009E4F");
            }
            return Color.parseColor("#B354D192");
        } else if (label.contains("慢")) {
            if (!this.nightMode) {
                return Color.parseColor("#B3F2514B");
            }
            return Color.parseColor("#B3DE5954");
        } else if (!this.nightMode) {
            return Color.parseColor("#B31D98F0");
        } else {
            return Color.parseColor("#B34DACF0");
        }
    }

    private void updateTrafficPolylines() {
        // Flags every line, main and alternative, for a traffic update.
        if (this.allPolylines != null) {
            for (int i = 0; i < this.allPolylines.size(); i++) {
                Polyline polyline = this.allPolylines.get(i);
                if (polyline != null) {
                    polyline.setBoTrafficUpdate(true);
                }
            }
        }
    }

    public static void updateNaviLine(NavigationView navigationView, int index, double startRatio, int length, int maxLength, int tailMaxActionLength, int useNewLen) {
        navigationView.addTurnArrow(index, startRatio, length, maxLength, tailMaxActionLength, useNewLen);
    }

    public static Handler getHandler(NavigationView navigationView) {
        return navigationView.handler;
    }

    public static BestView getBestView(NavigationView navigationView) {
        return navigationView.bestView;
    }

    public static NavigationWrapper_V2 getNavigationWrapper(NavigationView navigationView) {
        return navigationView.navigationWrapper;
    }

    public static ICameraDisplay getCameraDisplay(NavigationView navigationView) {
        return navigationView.cameraDisplay;
    }

    public static ICameraDisplay getCameraDisplayBackup(NavigationView navigationView) {
        return navigationView.cameraDisplayBackup;
    }

    public static NavBubbleDelegate getBubbleDelegate(NavigationView navigationView) {
        return navigationView.bubbleDelegate;
    }

    public static ReasonForUnreasonableRouteDisplay getUnreasonableRouteDisplay(NavigationView navigationView) {
        return navigationView.unreasonableRouteDisplay;
    }

    public static Polyline getRoutePolyline(NavigationView navigationView) {
        return navigationView.routePolyline;
    }

    public static long getAccidentEventId(NavigationView navigationView) {
        return navigationView.accidentEventId;
    }

    public static void handleSegments(NavigationView navigationView, NavTrafficSectionSegments sections) {
        navigationView.transferTrafficSections(sections);
    }

    public static void handleSafetyInfo(NavigationView navigationView, SpaceTimeSafetyInfo info, @DisPlayType.StatusType int status) {
        navigationView.updateSpaceTimeCamera(info, status);
    }

    public static void setTrafficIconVisible(NavigationView navigationView, boolean show, MapTrafficIcon icon) {
        navigationView.processGuideIcon(show, icon);
    }

    private int[] getMarginsOrPadding() {
        // Returns margins in the order isOutScreen reads them: left, right, top, bottom. The
        // default has no side margins and takes top and bottom from 20 percent of the map width,
        // the top also adding containerLeft: width 1000 with containerLeft 100 gives {0, 0, 300,
        // 200}. A map must be bound.
        if (!this.useCustomPadding) {
            int i = this.containerLeft;
            int width = (int) (((double) this.didiMap.getMapView().getWidth()) * 0.2d);
            return new int[]{0, 0, i + width, width};
        }
        // The custom values are taken as {paddingLeft, paddingBottom, paddingTop, bottomMargin}.
        return new int[]{this.paddingLeft, this.paddingBottom, this.paddingTop, this.bottomMargin};
    }

    public static void updateRoutePolylines(NavigationView navigationView, String type, ArrayList geoPoints, ArrayList geoIndex) {
        navigationView.updateLineRefresh(type, geoPoints, geoIndex);
    }

    // The visible rect of the route line is given in degrees scaled by 1E6.
    private LatLngBounds computeRouteBounds(List<LatLng> list) {
        if (routePolyline != null) {
            Rect naviRouteLineVisibleRect = routePolyline.getNaviRouteLineVisibleRect();
            if (naviRouteLineVisibleRect != null) {
                // An all-zero rect means the line reported no visible part, so no bounds are made.
                if (naviRouteLineVisibleRect.bottom == 0 && naviRouteLineVisibleRect.top == 0 && naviRouteLineVisibleRect.left == 0 && naviRouteLineVisibleRect.right == 0) {
                    return null;
                }
                // Rect values are degrees times 1E6, bottom and left forming the south-west
                // corner: bottom 30000000 becomes 30.0.
                LatLng latLng = new LatLng((((double) naviRouteLineVisibleRect.bottom) * 1.0d) / 1000000.0d, (((double) naviRouteLineVisibleRect.left) * 1.0d) / 1000000.0d);
                LatLng latLng2 = new LatLng((((double) naviRouteLineVisibleRect.top) * 1.0d) / 1000000.0d, (((double) naviRouteLineVisibleRect.right) * 1.0d) / 1000000.0d);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latLng);
                builder.include(latLng2);
                // Extra points and the car widen the bounds; null and (0, 0) points are skipped.
                if (list != null && list.size() > 0) {
                    int i = 0;
                    while (i < list.size()) {
                        LatLng latLng3 = list.get(i);
                        if (latLng3 == null || (latLng3.latitude == 0.0d && latLng3.longitude == 0.0d)) {
                            i++;
                        } else {
                            builder.include(latLng3);
                            i++;
                        }
                    }
                }
                LatLng carPosition = getCarPosition();
                if (carPosition != null && (carPosition.latitude != 0.0d || carPosition.longitude != 0.0d)) {
                    builder.include(carPosition);
                }
                return builder.build();
            }
        }
        return null;
    }

    /**
     * Casts the map to DidiMapExt, so the map must be that type. reserved is not used.
     */
    private void setFishBoneBubbleOnly(boolean grayOnly, boolean reserved) {
        DidiMapExt didiMapExt = (DidiMapExt) this.didiMap;
        if (grayOnly) {
            didiMapExt.setDisplayFishBoneGrayBubbleOnly(true);
        } else {
            didiMapExt.setDisplayFishBoneGrayBubbleOnly(false);
        }
    }

    public static boolean setNaviStarted(NavigationView navigationView, boolean carVisible) {
        // Writes isCarVisible and returns the same value.
        navigationView.isCarVisible = carVisible;
        return carVisible;
    }

    public static void updateNavigationPlan(NavigationView navigationView, NavigationPlanDescriptor_V2 navigationPlanDescriptor_V2, boolean isMainRoute) {
        navigationView.addPolyline(navigationPlanDescriptor_V2, isMainRoute);
    }

    private LatLngBounds computeRouteBoundsAt(List<LatLng> list, int i) {
        if (routePolyline != null) {
            // Visible rect of the main line from the coordinate index on; the rest matches
            // computeRouteBounds.
            Rect naviRouteLineVisibleRect = routePolyline.getNaviRouteLineVisibleRect(i);
            routePolyline.getNaviRouteLineVisibleRect();
            if (naviRouteLineVisibleRect != null) {
                if (naviRouteLineVisibleRect.bottom == 0 && naviRouteLineVisibleRect.top == 0 && naviRouteLineVisibleRect.left == 0 && naviRouteLineVisibleRect.right == 0) {
                    return null;
                }
                LatLng latLng = new LatLng((((double) naviRouteLineVisibleRect.bottom) * 1.0d) / 1000000.0d, (((double) naviRouteLineVisibleRect.left) * 1.0d) / 1000000.0d);
                LatLng latLng2 = new LatLng((((double) naviRouteLineVisibleRect.top) * 1.0d) / 1000000.0d, (((double) naviRouteLineVisibleRect.right) * 1.0d) / 1000000.0d);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latLng);
                builder.include(latLng2);
                if (list != null && list.size() > 0) {
                    int i2 = 0;
                    while (i2 < list.size()) {
                        LatLng latLng3 = list.get(i2);
                        if (latLng3 == null || (latLng3.latitude == 0.0d && latLng3.longitude == 0.0d)) {
                            i2++;
                        } else {
                            builder.include(latLng3);
                            i2++;
                        }
                    }
                }
                LatLng carPosition = getCarPosition();
                if (carPosition != null && (carPosition.latitude != 0.0d || carPosition.longitude != 0.0d)) {
                    builder.include(carPosition);
                }
                return builder.build();
            }
        }
        return null;
    }

    public static NaviLineRefesher getLineRefresher(NavigationView navigationView) {
        return navigationView.lineRefresher;
    }

    public static boolean isMapDestroyed(NavigationView navigationView) {
        // Reports firstRoute, which stopNavi sets and resetNavigation clears.
        return navigationView.firstRoute;
    }

    public static void runRemoveNaviPolyline(NavigationView navigationView) {
        navigationView.removeNaviPolyline();
    }

    /**
     * The map call takes the arguments reordered as (right, left, bottom, top). Callers pass values in the
     * order of getMarginsOrPadding. Nothing is applied while firstRoute is set or the map is null.
     */
    private void setNaviLineMargin(int left, int top, int right, int bottom) {
        if (!this.firstRoute) {
            DidiMap didiMap2 = this.didiMap;
            if (didiMap2 != null) {
                didiMap2.setNavigationLineMargin(right, left, bottom, top);
            }
        }
    }

    public static List getRouteLocations(NavigationView navigationView) {
        return navigationView.routePoints;
    }

    public static void updateRouteLocations(NavigationView navigationView, List list, List elements, int index) {
        // The third argument is a coordinate index, negative for the whole route.
        navigationView.zoomToLeftRouteWithIndex(list, elements, index);
    }

    /**
     * Counts how many start and end coordinate indices of the traffic statuses lie at or before segmentIndex.
     * Each status can add 0, 1 or 2 to the count. Returns 0 when there is no manager, a null
     * status list or an empty status list, and null entries are skipped.
     */
    private int countTrafficEvents(int segmentIndex) {
        INavigationManager iNavigationManager = this.navigationManager;
        if (iNavigationManager == null) {
            return 0;
        }
        ArrayList<RouteGuidanceTrafficStatus> trafficStatuses = iNavigationManager.getTrafficStatuses();
        if (trafficStatuses == null || trafficStatuses.size() <= 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < trafficStatuses.size(); i++) {
            RouteGuidanceTrafficStatus routeGuidanceTrafficStatus = trafficStatuses.get(i);
            if (routeGuidanceTrafficStatus != null) {
                int coorStart = routeGuidanceTrafficStatus.coorStart;
                // With statuses (2..5) and (10..14) at segment 10, the first adds 2 and the second
                // adds 1 for its start, giving 3.
                if (routeGuidanceTrafficStatus.coorEnd <= segmentIndex) {
                    count++;
                }
                if (coorStart <= segmentIndex) {
                    count++;
                }
            }
        }
        return count;
    }

    public static void setNaviMapRefresh(NavigationView navigationView, boolean show) {
        navigationView.setNaviAnimationState(show);
    }

    public static void updateRouteLineTime(NavigationView navigationView, long routeId, int type) {
        navigationView.addMultiRouteBubbles(routeId, type);
    }

    public static void clearNaviOverlaysStatic(NavigationView navigationView) {
        navigationView.clearNaviOverlays();
    }

    private void addBubbleMarker(RouteGuidanceJniWrapper.MarkerInfo markInfo, String bubbleIcon) {
        String style;
        // The route A/B test value picks the _a or _b nine-patch set.
        if (ApolloHawaii.getRouteABTest() == 1) {
            style = "_b.9.png";
        } else {
            style = "_a.9.png";
        }
        // Nothing is drawn without a map, a position or a map view; the message must not be null.
        if (this.didiMap != null && markInfo != null && markInfo.position != null) {
            if (this.didiMap.getMapView() == null) {
                return;
            }
            LatLng latLng = new LatLng(markInfo.position);
            // Slow-traffic bubbles always use the "_b" style
            String iconName = this.navigationWrapper != null && markInfo.message.contains("\u6162")
                    ? bubbleIcon.replaceAll("_a.9.png", "_b.9.png") : bubbleIcon;
            // The bubble bitmap draws the message onto the chosen nine-patch, which may be the
            // swapped _b image.
            Bitmap bubbleBitmap = BitmapUtil.drawTextToBitmap(this.didiMap.getMapView().getContext(),
                    markInfo.message, iconName);
            // The anchor corner follows the bubble's pointing direction
            float anchorX = 0.0F;
            float anchorY;
            // Anchor follows the icon name: left_top (0, 0), left_bottom (0, 1), right_top (1, 0),
            // anything else (1, 1). The name compared is the one passed in, before the swap.
            if (bubbleIcon.equals("dynamic/dynamic_route_bubble_left_top" + style)) {
                anchorY = 0.0F;
            } else {
                boolean isLeftBottom = bubbleIcon.equals("dynamic/dynamic_route_bubble_left_bottom" + style);
                anchorY = 1.0F;
                if (!isLeftBottom) {
                    if (bubbleIcon.equals("dynamic/dynamic_route_bubble_right_top" + style)) {
                        anchorY = 0.0F;
                        anchorX = 1.0F;
                    } else {
                        anchorX = 1.0F;
                    }
                }
            }
            MarkerOptions markerOptions = (new MarkerOptions()).position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bubbleBitmap)).anchor(anchorX, anchorY);
            markerOptions.title(markInfo.message);
            markerOptions.zIndex(98.0F);
            markerOptions.autoOverturnInfoWindow(false);
            markerOptions.draggable(true);
            markerOptions.setNoDistanceScale(true);
            markerOptions.is3D(false);
            // A message of "hidden", after trimming, adds no marker.
            if (!markInfo.message.trim().equals("hidden")) {
                Marker marker = this.didiMap.addMarker(markerOptions);
                if (marker != null) {
                    marker.setInfoWindowEnable(true);
                    marker.setLableType(3);
                    // Only markers that were added successfully are tracked in
                    // trafficMarkers, the list clearMarkers works from.
                    this.trafficMarkers.add(marker);
                    marker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker clickedMarker) {
                            if (NavigationView.getNavigationWrapper(NavigationView.this) != null) {
                                NavigationView.getNavigationWrapper(NavigationView.this).selectMapLine(markInfo.markerId);
                            }
                            return true;
                        }
                    });
                    // New bubbles take the current dynamicBubbleVisible.
                    marker.setVisible(this.dynamicBubbleVisible);
                }
            }
        }
    }

    private void addDynamicRouteMarkers(List<RouteGuidanceJniWrapper.MarkerInfo> dynamicMarkerInfoList) {
        HWLog.info("nv_bubble", "addDynamicRouteMarker");

        String style = "";
        if (ApolloHawaii.getRouteABTest() == 1) {
            style = "_b.9.png";
        } else {
            style = "_a.9.png";
        }

        // Existing dynamic bubbles are removed first, so each call replaces the whole set.
        this.clearMarkers();
        int bubbleSize;
        int i;
        if (dynamicMarkerInfoList != null && dynamicMarkerInfoList.size() > 0) {
            bubbleSize = dynamicMarkerInfoList.size();
            List<String> stringList = new ArrayList<>(bubbleSize);
            // A single bubble uses right_top.
            if (bubbleSize == 1) {
                String icon = "dynamic/dynamic_route_bubble_right_top"+ style;
                this.addBubbleMarker((dynamicMarkerInfoList.get(0)), icon);
            } else {
                for (i = 1; i < bubbleSize; ++i) {
                    // The first two bubbles point away from each other by relative position: first
                    // west and south of the second gives right_top and left_bottom, west and not
                    // south gives right_bottom and left_top, not west and south gives left_top and
                    // right_bottom, otherwise left_bottom and right_top.
                    if (i == 1) {
                        if (dynamicMarkerInfoList.get(0).position.longitude < dynamicMarkerInfoList.get(1).position.longitude) {
                            if (dynamicMarkerInfoList.get(0).position.latitude < dynamicMarkerInfoList.get(1).position.latitude) {
                                String rightTopStr = "dynamic/dynamic_route_bubble_right_top" + style;
                                stringList.add(rightTopStr);
                                String leftBottomStr = "dynamic/dynamic_route_bubble_left_bottom" + style;
                                stringList.add(leftBottomStr);
                            } else {
                                String rightBottomStr = "dynamic/dynamic_route_bubble_right_bottom" + style;
                                stringList.add(rightBottomStr);
                                String leftTopStr = "dynamic/dynamic_route_bubble_left_top" + style;
                                stringList.add(leftTopStr);
                            }
                        } else if (dynamicMarkerInfoList.get(0).position.latitude < dynamicMarkerInfoList.get(1).position.latitude) {
                            String leftTopStr = "dynamic/dynamic_route_bubble_left_top"+ style;
                            stringList.add(leftTopStr);
                            String rightBottomStr = "dynamic/dynamic_route_bubble_right_bottom"+ style;
                            stringList.add(rightBottomStr);
                        } else {
                            String leftBottomStr = "dynamic/dynamic_route_bubble_left_bottom"+ style;
                            stringList.add(leftBottomStr);
                            String rightTopStr = "dynamic/dynamic_route_bubble_right_top" + style;
                            stringList.add(rightTopStr);
                        }
                        this.addBubbleMarker(dynamicMarkerInfoList.get(0), stringList.get(0));
                        this.addBubbleMarker(dynamicMarkerInfoList.get(1), stringList.get(1));
                    } else {
                        // From the third bubble on, each uses right_top.
                        String rightTopStr = "dynamic/dynamic_route_bubble_right_top"+ style;
                        this.addBubbleMarker(dynamicMarkerInfoList.get(i), rightTopStr);
                    }
                }
            }
        }
    }

    public static NavCarAnimation getCarAnimation(NavigationView view) {
        return view.carAnimation;
    }

    private void addMultiRouteBubbles(long routeId, int type) {
        HWLog.info("nv_bubble", "addMultiRouteMarker---2");
        if (navigationManager != null) {
            if (this.didiMap != null && this.didiMap.getLableMarkerCallback() != null) {
                // Existing multi-route bubbles go first; when alternatives or bubbles are off,
                // nothing is added and multiBubblesShown stays false.
                this.didiMap.getLableMarkerCallback().clearRefeshData();
                ((LableMarkerManager_v3) this.didiMap.getLableMarkerCallback()).removeAllMultiBubble();
                multiBubblesShown = false;
                if (shouldHideMultiRouteBubbles()) {
                    return;
                }
                multiBubblesShown = true;
                // Figures of the route passed in, which each other plan is compared against.
                long currentTime = navigationManager.getRouteTime(routeId);
                long currentDistance = navigationManager.getRouteDistance(routeId);
                int currentLights = navigationManager.getTrafficLightCount(routeId);
                int currentJam = navigationManager.getJamTime(routeId);
                List<NavigationPlanDescriptor_V2> plans = navigationManager.getPlanDescriptors();
                if (plans == null) {
                    return;
                }
                String routesJson = "[";
                boolean hasRouteEntry = false;
                for (int index = 0; index < plans.size(); index++) {
                    NavigationPlanDescriptor_V2 plan = plans.get(index);
                    // Plans without a route id and the plan of routeId itself are skipped; the id
                    // must parse as a long.
                    if (plan != null && !TextUtils.isEmpty(plan.getRouteId())) {
                        long otherRouteId = Long.valueOf(plan.getRouteId());
                        if (routeId != Long.valueOf(plan.getRouteId()).longValue()) {
                            String label = navigationManager.getRouteLabel(otherRouteId);
                            long distance = navigationManager.getRouteDistance(otherRouteId);
                            int lights = navigationManager.getTrafficLightCount(otherRouteId);
                            int jam = navigationManager.getJamTime(otherRouteId);
                            // diffTime is other minus current in seconds; the tip shows the
                            // rounded minutes, and diffMinutes ends positive for a faster route
                            // and negative for a slower one: current 600 s and other 900 s give 5
                            // then -5; other 480 s gives 2.
                            long diffTime = navigationManager.getRouteTime(otherRouteId) - currentTime;
                            long diffMinutes = toRoundedMinutes(Math.abs(diffTime));
                            String timeTip;
                            if (diffTime == 0L) {
                                timeTip = "\u7528\u65f6\u63a5\u8fd1";
                            } else if (diffTime < 0L) {
                                timeTip = "\u5feb" + diffMinutes + "\u5206\u949f";
                            } else {
                                timeTip = "\u6162" + diffMinutes + "\u5206\u949f";
                                diffMinutes *= -1L;
                            }
                            // Distance difference narrowed to int; the light difference is other
                            // minus current.
                            int diffDistance = (int) (distance - currentDistance);
                            int diffLights = lights - currentLights;
                            String roadNames = plan.getKeyRoadName();
                            if (roadNames == null) {
                                roadNames = "";
                            }
                            // Commas and semicolons in road names become &, so the text keeps
                            // exactly three comma-separated fields: time tip, roads, label.
                            String bubbleText = timeTip + "," + roadNames.replace(',', '&').replace(';', '&') + "," + label;
                            List<RouteGuidanceJniWrapper.MarkerSection> markerSections = navigationManager.getMarkerSections(otherRouteId);
                            HWLog.info("mul",
                                    new StringBuilder().append("addMultiRouteMarker_").append(plan.getRouteId())
                                    .append(",type :").append(type).append(",roadName = ").append(bubbleText)
                                    .append(",markerSections:")
                                    .append(markerSections != null ? (Object) Integer.valueOf(markerSections.size()) : "null")
                                    .append(",isCharge:").append(navigationManager.isChargeRoute(otherRouteId)).append(",tag = ").append(label)
                                    .append(",jamDiff = ").append(Math.abs(jam - currentJam)).append(",trafficLightCntOffset = ")
                                    .append(diffLights).append(",distanceOffset = ").append(diffDistance).toString());
                            // Only plans with marker sections get a bubble; every section carries
                            // the same text, encoded by stringToBytesEndNull.
                            if (markerSections != null) {
                                ArrayList<RouteSectionWithName> namedSections = new ArrayList<>();
                                List<Object> sectionPoints = new ArrayList<>();
                                for (int sectionIndex = 0; sectionIndex < markerSections.size(); sectionIndex++) {
                                    RouteGuidanceJniWrapper.MarkerSection section = markerSections.get(sectionIndex);
                                    sectionPoints.add(section.beginPos);
                                    sectionPoints.add(section.endPos);
                                    RouteSectionWithName namedSection = new RouteSectionWithName();
                                    namedSection.startNum = section.beginCoorIdx;
                                    namedSection.endNum = section.endCoorIdx;
                                    namedSection.roadName = MapSerializeUtil.stringToBytesEndNull(bubbleText);
                                    namedSections.add(namedSection);
                                }
                                // A plan with sections but no route adds neither a JSON entry nor
                                // a bubble.
                                if (plan.route != null) {
                                    // One entry per route with routeId, diffTimes, diffDistance,
                                    // diffTrafficLights and lable, built by string concatenation.
                                    routesJson = routesJson + "{\"routeId\":\"" + otherRouteId + "\",\"diffTimes\":" + diffMinutes
                                            + ",\"diffDistance\":" + diffDistance + ",\"diffTrafficLights\":" + diffLights
                                            + ",\"lable\":\"" + label + "\"},";
                                    ArrayList<LatLng> routePoints = plan.route.viaPoints;
                                    int diffTimeMinutes = (int) diffMinutes;
                                    // The charge text is passed only for charge routes, else null.
                                    addMultiRouteBubble(namedSections, otherRouteId, routePoints, type, diffTimeMinutes,
                                            navigationManager.isChargeRoute(otherRouteId) ? bubbleText : null, label, diffLights, diffDistance);
                                    hasRouteEntry = true;
                                }
                            }
                        }
                    }
                }
                // Drop the trailing comma before closing the array
                String routesArray = (hasRouteEntry ? routesJson.substring(0, routesJson.length() - 1) : routesJson) + "]";
                // Tracked under the trip id when the flag says one is available, else under the
                // global session id.
                OmegaUtils.trackMultirouteLabel(navigationWrapper.getNavigationFlag().isTripIdAvailable()
                        ? OmegaExtParams.getTripId() : NavigationGlobal.getSessionId(),
                        String.valueOf(navigationManager.getSessionId()), routesArray);
                // Bubble taps select the tapped route through the wrapper.
                this.didiMap.getLableMarkerCallback().setOnSelectMapRouteIdListener(type == 1 ? routeIdListener : altRouteSelectListener);
            }
        }
    }

    private void addRouteMarker(RouteGuidanceJniWrapper.MarkerInfo markInfo, String trafficIcon) {
        if (this.didiMap != null && markInfo != null && markInfo.position != null) {
            if (this.didiMap.getMapView() == null) {
                return;
            }

            LatLng latLng = new LatLng(markInfo.position);
            // Label paddings: 7 dp on the sides; text height, icon height and bottom margin are
            // 14, 31 and 11 below XH density and 8, 19 and 8 at or above it.
            int textWidth = DisplayUtils.dpToPx(didiMap.getMapView().getContext(), 7.0F);

            int textHeight = 14;
            int iconHeight = 31;
            int textMargin = 11;

            if (BitmapUtil.fDensityXH >= 1.0F) {
                textHeight = 8;
                iconHeight = 19;
                textMargin = 8;
            }


            int[] marginRect = new int[]{textWidth, textHeight, textWidth, textMargin};
            Bitmap trafficIconBitmap = markerBitmapUtil.getMarkerBitmap_V2(didiMap.getMapView().getContext(),
                    markInfo.message, 18.0F, getTrafficColor(markInfo.message), trafficIcon, iconHeight, marginRect);
            // getTrafficIconName picks by night mode, density and side only, so this compares with
            // the left image of the current state: left images anchor at x 0, right ones at x 1.
            float anchorX = trafficIcon.equals(getTrafficIconName(markInfo.message, -1)) ? 0.0F : 1.0F;
            MarkerOptions markerOptions = (new MarkerOptions()).position(latLng).icon(BitmapDescriptorFactory.fromBitmap(trafficIconBitmap)).anchor(anchorX, 1.0F);
            markerOptions.title(markInfo.message);
            markerOptions.zIndex(98.0F);
            markerOptions.autoOverturnInfoWindow(false);
            markerOptions.draggable(true);
            markerOptions.setNoDistanceScale(true);
            markerOptions.is3D(false);
            // Created with multiRouteMarkerVisible and set to it again once added.
            markerOptions.visible(this.multiRouteMarkerVisible);
            if (!markInfo.message.trim().equals("hidden")) {
                Marker oldMarker = this.didiMap.addMarker(markerOptions);
                if (oldMarker != null) {
                    oldMarker.setInfoWindowEnable(true);
                    oldMarker.setLableType(4);
                    // Each added label joins labelMarkers, the collision list addMultiRouteMarker
                    // hands to the label callback.
                    this.labelMarkers.add(oldMarker);
                    oldMarker.setOnClickListener(new DidiMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            if (NavigationView.getNavigationWrapper(NavigationView.this) != null) {
                                NavigationView.getNavigationWrapper(NavigationView.this).selectMapLine(markInfo.markerId);
                            }
                            return true;
                        }
                    });
                    oldMarker.setVisible(this.multiRouteMarkerVisible);
                }
            }
        }
    }

    private void addMultiRouteMarker(List<RouteGuidanceJniWrapper.MarkerInfo> multiRouterMarkerInfoList) {
        HWLog.info("nv_bubble", "addMultiRouteMarker");
        // All labels are cleared first, so each call replaces the set.
        clearRouteLayers();
        if (multiRouterMarkerInfoList != null && multiRouterMarkerInfoList.size() > 0) {
            int bubbleSize = multiRouterMarkerInfoList.size();
            List<String> stringList = new ArrayList<>(bubbleSize);
            if (bubbleSize == 1) {
                this.addRouteMarker(multiRouterMarkerInfoList.get(0),
                        this.getTrafficIconName((multiRouterMarkerInfoList.get(0)).message, 1));
            } else {
                for (int i = 1; i < bubbleSize; ++i) {
                    if (i == 1) {
                        // The first two labels face each other: when the first lies at or west of
                        // the second it gets the right image and the second the left, otherwise
                        // the reverse; any further labels take the right image.
                        if (multiRouterMarkerInfoList.get(0).position.longitude <= multiRouterMarkerInfoList.get(1).position.longitude) {
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(0).message, 1));
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(1).message, -1));
                        } else {
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(0).message, -1));
                            stringList.add(this.getTrafficIconName(multiRouterMarkerInfoList.get(1).message, 1));
                        }
                        this.addRouteMarker(multiRouterMarkerInfoList.get(0),
                                stringList.get(0));
                        this.addRouteMarker(multiRouterMarkerInfoList.get(1),
                                stringList.get(1));
                    } else {
                        this.addRouteMarker(multiRouterMarkerInfoList.get(i),
                                getTrafficIconName((multiRouterMarkerInfoList.get(i)).message, 1));
                    }
                }
            }
            // The new labels become the callback's collision markers.
            if (this.didiMap != null && this.didiMap.getLableMarkerCallback() != null) {
                this.didiMap.getLableMarkerCallback().setCollideMarkers(this.labelMarkers);
            }
        }
    }

    public static RoadNameView getRoadNameView(NavigationView view) {
        return view.roadNameView;
    }

    private void loadCompassHeight() {
        Context context = HWContextProvider.getContext();
        if (context == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, unscaled, to read its height.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        MapAssets.bitmap(context, "hawaii_compass.png", options);
        if (options.outHeight > 0) {
            // Height over the small-screen scale: 240 px at scale 1.5 gives 160; a missing image
            // falls back to 228.
            this.compassHeight = (int) (options.outHeight / NaviUtil.getSmallScreenScale());
        } else {
            this.compassHeight = 228;
        }
    }

    public static MJOMemoryMonitor getMemoryMonitor(NavigationView view) {
        return view.memoryMonitor;
    }

    public static boolean isMapReady(NavigationView view) {
        return view.mapReady;
    }

    private void initCameraDisplays() {
        cameraDisplay = new CameraDisplay_v2(this);
        cameraDisplayBackup = new CameraLimitSpeedDisplay_v2(this);
    }

    private synchronized void updateRouteLine() {
        // Rebuilds the main line from the current route: routePoints, the arrow parameters, a new
        // or refreshed polyline, BestView's plan, the arrow, the start point and the matched car
        // point. Without a map, manager, updater or current route it does nothing.
        if (didiMap != null) {
            INavigationManager navigationManager = this.navigationManager;
            if (navigationManager != null && this.walkingCarUpdater != null) {
                Route currentRoute = navigationManager.getCurrentRoute();
                if (currentRoute == null) {
                    return;
                }
                List<LatLng> points = routePoints;
                if (points != null) {
                    points.clear();
                } else {
                    routePoints = new ArrayList<>();
                }
                // Turn arrow parameters come from the guidance engine, either the primary or the alternate set
                RouteGuidanceJniWrapper.GuidInfo info = this.navigationManager.getGuidInfo();
                if (info != null) {
                    boolean useAlternate = info.hasNewTarget;
                    turnArrowSegmentIndex = useAlternate ? info.newTargetCoorIndex : info.targetCoorIndex;
                    turnArrowStartIndex = info.actionLength;
                    turnArrowEndIndex = info.maxActionLength;
                    turnArrowLevel = info.tailMaxActionLength;
                    turnArrowSegmentOffset = useAlternate ? info.newTargetShapeOffset : info.targetShapeOffset;
                    useAlternateArrow = useAlternate;
                    turnArrowMode = info.turnIcon;
                    HWLog.info("3dArrow", "updateRouteLine---:" + info.toString());
                } else {
                    // Without guidance info only the progress counters are reset.
                    resetProgress();
                }
                // The walked-part index starts over because the route points are rebuilt.
                this.walkingCarUpdater.reset();
                ArrayList<LatLng> routeLatLngs = currentRoute.viaPoints;
                // Null or empty via points leave routePoints empty and the line untouched.
                if (routeLatLngs == null) {
                    return;
                }
                int size = routeLatLngs.size();
                if (size <= 0) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    LatLng lng = routeLatLngs.get(i);
                    if (lng != null) {
                        routePoints.add(new LatLng(lng));
                    }
                }
                // Without a main line one is built from the route; otherwise the existing line is
                // refreshed in place.
                Polyline polyline = routePolyline;
                if (polyline == null) {
                    HWLog.info("NavigationView", "updateRouteLine---:");
                    addRoutePolyline(currentRoute, true);
                } else {
                    // The source tag must parse as a long; it becomes the line's route id.
                    polyline.setRouteId(Long.parseLong(currentRoute.getSourceTag()));
                    routePolyline.setBoTrafficUpdate(false);
                    ArrayList<Integer> trafficIndexes = this.navigationManager.getCurrentRoute().indexList;
                    ArrayList<LatLng> trafficPoints = this.navigationManager.getCurrentRoute().getTrafficPoints();
                    if (trafficIndexes != null && trafficPoints != null) {
                        // A null traffic index is only reported; the insertion below still runs
                        // with the list as it is.
                        for (Integer integer : trafficIndexes) {
                            if (integer == null) {
                                OmegaUtils.trackNavExceptionDebug("insertNewRouteLatLngs list item == null, routeid = "
                                        + this.navigationManager.getCurrentRouteId());
                                break;
                            }
                        }
                        // Points are reset to the route's via points, then the traffic break
                        // points are inserted; the recomputed points and colour arrays 1 and 0 are
                        // then pushed to the line.
                        routePolyline.getPolylineOptions().setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.viaPoints));
                        routePolyline.getPolylineOptions().insertNewRouteLatLngs(trafficIndexes, trafficPoints);
                        if (routePolyline.getPolylineOptions().getColors() != null) {
                            Polyline line = routePolyline;
                            line.setPoints(line.getPolylineOptions().getNewPoints(),
                                    routePolyline.getPolylineOptions().getColors()[1], routePolyline.getPolylineOptions().getColors()[0]);
                        }
                    }
                    // navMode 2 and 5 keep all road names; other modes drop sections shorter than
                    // the blue-bubble threshold.
                    boolean keepAllRoadNames = navigationWrapper.option.navMode == 2
                            || navigationWrapper.option.navMode == 5;
                    routePolyline.addAllRoadNames(keepAllRoadNames ? currentRoute.sections
                            : filterRouteSections(currentRoute.sections, currentRoute.viaPoints));
                    routePolyline.addAllFishBoneRoadNames(currentRoute.sectionSet);
                    if (nightMode) {
                        routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
                    } else {
                        routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
                    }
                    // A configured width of 0 means the line keeps its own width.
                    if (this.routeLineWidth != 0) {
                        float width = routePolyline.getWidth();
                        int lineWidth = this.routeLineWidth;
                        if (width != lineWidth) {
                            routePolyline.setWidth(lineWidth);
                        }
                    }
                    // Colours are refreshed only when traffic data was applied.
                    if (trafficIndexes != null && trafficPoints != null) {
                        refreshPolylineColor();
                    }
                }
                if (navigationWrapper.getCurrentRoute() != null) {
                    bestView.updatePlan(navigationWrapper.getCurrentRoute());
                }
                // The arrow is redrawn with the values just cached, unless hidden or in navMode 2.
                if (routePolyline != null && !turnArrowHidden && navigationWrapper.option.navMode != 2) {
                    addTurnArrow(turnArrowSegmentIndex, turnArrowSegmentOffset, turnArrowStartIndex, turnArrowEndIndex,
                            turnArrowLevel, useAlternateArrow ? 1 : 0);
                }
                NavWalkingCarUpdater walkingCarUpdater = this.walkingCarUpdater;
                if (walkingCarUpdater != null) {
                    // insertStartPoint puts the first route point back into the line as the
                    // walked-part start.
                    walkingCarUpdater.insertStartPoint();
                }
                Polyline line = routePolyline;
                if (line != null) {
                    // Insert the current matched car position into the route line
                    RGGPSPoint_t gpsPoint = this.navigationManager.getGpsPoint(line.getRouteId());
                    // The matched position is in Mercator units; it is converted to LatLng and
                    // inserted at its coordinate index.
                    if (gpsPoint != null) {
                        RGMapRoutePoint_t routeMapPos = gpsPoint.getRouteMapPos();
                        RGGeoPoint_t geoPoint = routeMapPos.getGeoPoint();
                        LatLng lng = MercatorUtils.fromMercator(geoPoint.getLng(), geoPoint.getLat());
                        routePolyline.insertPoint(routeMapPos.getCoorIdx(), lng, routeMapPos.getCoorIdx(),
                                routeMapPos.getCoorIdx());
                    }
                }
            }
        }
    }

    private void addPolyline(NavigationPlanDescriptor_V2 plan, boolean isMainRoute) {
        HWLog.info("NavigationView", "addPolyLine---:" + isMainRoute);
        Polyline polyline = addRoutePolyline(plan.route, isMainRoute);
        // With useMainRouteDrawer the drawer draws the main route over the transparent line
        // addRoutePolyline returned, which may be null.
        if (useMainRouteDrawer && isMainRoute) {
            mainRouteDrawer.drawMainRoute(plan.route, isMainRoute, routeLineWidth, polyline);
        }
    }

    private void updateTrafficRouteLine(ArrayList<LatLng> trafficPoints, ArrayList<Integer> trafficIndexes) {
        if (trafficPoints != null && trafficIndexes != null && didiMap != null) {
            INavigationManager navigationManager = this.navigationManager;
            if (navigationManager != null) {
                Route currentRoute = navigationManager.getCurrentRoute();
                if (currentRoute == null) {
                    return;
                }
                List<LatLng> points = routePoints;
                if (points != null) {
                    points.clear();
                } else {
                    routePoints = new ArrayList<>();
                }
                walkingCarUpdater.reset();
                ArrayList<LatLng> routeLatLngs = currentRoute.viaPoints;
                if (routeLatLngs == null) {
                    return;
                }
                int size = routeLatLngs.size();
                if (size <= 0) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    LatLng lng = routeLatLngs.get(i);
                    if (lng != null) {
                        routePoints.add(new LatLng(lng));
                    }
                }
                Polyline polyline = routePolyline;
                if (polyline == null) {
                    HWLog.info("hw", "NavOverlay updateRouteLine line is null");
                    PolylineOptions options = new PolylineOptions();
                    options.setLatLngs(routePoints);
                    options.setMainRoute(true);
                    options.collisionAble(ApolloHawaii.collisionMainRoute);
                    options.zIndex(50.0f);
                    options.setRouteId(this.navigationManager.getCurrentRouteId());
                    HWLog.info("hw", "Traffic updateRouteLine=" + this.navigationManager.getCurrentRouteId());
                    for (Integer integer : trafficIndexes) {
                        if (integer == null) {
                            OmegaUtils.trackNavExceptionDebug("insertNewRouteLatLngs listTraffic item == null, routeid = "
                                    + this.navigationManager.getCurrentRouteId());
                            break;
                        }
                    }
                    options.insertNewRouteLatLngs(trafficIndexes, trafficPoints);
                    options.visible(overlayStatus.routeVisible);
                    options.lineCap(true);
                    if (nightMode) {
                        options.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
                    } else {
                        options.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
                    }
                    options.setErase(overlayStatus.eraseLine);
                    options.alpha(useMainRouteDrawer ? 0.0f : 1.0f);
                    int lineWidth = this.routeLineWidth;
                    if (lineWidth != 0) {
                        options.width(lineWidth);
                    }
                    Polyline line = didiMap.addPolyline(options);
                    routePolyline = line;
                    if (line == null) {
                        HWLog.info("hw", "Traffic updateRouteLine addPolyline fail updateRouteLine()");
                        return;
                    }
                    line.setRouteId(this.navigationManager.getCurrentRouteId());
                    if (!routeShown) {
                        setPolylineVisible(routePolyline, false);
                    }
                    allPolylines.add(routePolyline);
                    if (routePolyline != null) {
                        setRouteVisible(overlayStatus.routeVisible);
                        routePolyline.setNaviRouteLineErase(overlayStatus.eraseLine);
                    } else {
                        HWLog.info("hw", "updateRouteLine addPolyline error, map.isDestroyed:" + didiMap.isDestroyed());
                    }
                } else {
                    HWLog.info("hw", "NavOverlay updateRouteLine line is not null");
                    updateTrafficPolylines();
                    routePolyline.setBoTrafficUpdate(true);
                    routePolyline.setAlpha(useMainRouteDrawer ? 0.0f : 1.0f);
                    for (Integer integer : trafficIndexes) {
                        if (integer == null) {
                            OmegaUtils.trackNavExceptionDebug("listTraffic item == null, routeid = " + this.navigationManager.getCurrentRouteId());
                            break;
                        }
                    }
                    routePolyline.getPolylineOptions().setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.viaPoints));
                    routePolyline.getPolylineOptions().insertNewRouteLatLngs(trafficIndexes, trafficPoints);
                    if (nightMode) {
                        routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
                    } else {
                        routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
                    }
                    if (routePolyline.getPolylineOptions().getColors() != null) {
                        Polyline line = routePolyline;
                        line.setPoints(line.getPolylineOptions().getNewPoints(),
                                routePolyline.getPolylineOptions().getColors()[1], routePolyline.getPolylineOptions().getColors()[0]);
                    }
                    if (this.routeLineWidth != 0) {
                        float width = routePolyline.getWidth();
                        int lineWidth = this.routeLineWidth;
                        if (width != lineWidth) {
                            routePolyline.setWidth(lineWidth);
                        }
                    }
                    refreshPolylineColor();
                }
                trafficUpdated = true;
            }
        }
    }

    private void bindNavigationManager(INavigationManager navigationManager) {
        if (navigationManager == null) {
            return;
        }
        // The view's listener takes the manager's own slot, as addToMap sets it; the slot
        // addNavigationListener fills stays the controller's.
        navigationManager.removeNavigationListener(navigationListener);
        navigationManager.setOverlayCallback(overlayCallback);
    }

    private void refreshPolylineColor() {
        if (routePolyline == null) {
            return;
        }
        routePolyline.setColor();
    }

    private void updateBubblesEnabled() {
        bubblesEnabled = MapApolloHawaii.canShowRouteBubbles();
    }

    private void addMultiRouteBubble(List<RouteSectionWithName> routeSectionList, long routeID, List<LatLng> pointsList, int type, int timeDiff, String totalToll, String lable, int lightDiff, int distanceDiff) {
        if (MapApolloHawaii.canShowRouteBubbles()) {

            if (didiMap != null && pointsList != null && routeSectionList != null) {
                LableMarkerManager_v3 lableManager = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
                TextLableOnRoute lab = new TextLableOnRoute();
                lab.name = MapSerializeUtil.bytesToString(routeSectionList.get(0).roadName);
                LatLng start = pointsList.get(routeSectionList.get(0).startNum);
                DoublePoint point = lab.position;
                point.x = start.longitude;
                point.y = start.latitude;
                lab.chargeInfo = totalToll;
                lab.diffDistance = distanceDiff;
                lab.diffTime = timeDiff;
                lab.diffTrafficLights = lightDiff;
                lab.routeID = routeID;
                lab.lable = lable;
                lab.name = lab.name + ";" + lab.routeID + ";," + lab.diffDistance + "," + lab.diffTrafficLights + "," + lab.type;
                Bubble.PointArea bubbleArea = new Bubble.PointArea();
                bubbleArea.points = pointsList;
                int size = routeSectionList.size();
                bubbleArea.sectionCount = size;
                int[] startNums = new int[size];
                int[] endNums = new int[size];
                for (int i = 0; i < size; i++) {
                    startNums[i] = routeSectionList.get(i).startNum;
                    endNums[i] = routeSectionList.get(i).endNum;
                }
                bubbleArea.startNums = startNums;
                bubbleArea.endNums = endNums;
                bubbleArea.routeID = routeID;
                if (type == 1) {
                    lab.type = 3;
                    lableManager.addMultiBubble(lab, bubbleArea, false);
                } else if (type == 2) {
                    lab.type = 4;
                    lableManager.addMultiBubble(lab, bubbleArea, true);
                }

            }

            return;
        }

        if (didiMap != null) {
            didiMap.addRouteNameSegmentsForMultiRouteBubble(routeSectionList, routeID, pointsList, type, timeDiff, totalToll, lable, lightDiff, distanceDiff);
        }
    }

    private synchronized void addVehicleMarker(LatLng position, float angle) {
        DidiMap didiMap = this.didiMap;
        if (didiMap != null && position != null) {
            if (!isCarAdded) {
                locatorLightIcon = BitmapDescriptorFactory.fromBitmap(NaviUtil.scaleBitmapByDensity(NavigationWrapperUtil_V2.loadBitmap(
                        didiMap.getMapView().getContext(), "hawaii_locator_light.png", false)));
                locatorLightGreyIcon = BitmapDescriptorFactory.fromBitmap(NaviUtil.scaleBitmapByDensity(NavigationWrapperUtil_V2.loadBitmap(
                        this.didiMap.getMapView().getContext(), "hawaii_locator_light_grey.png", false)));
                if (vehicleBitmap != null) {
                    DidiMap map = this.didiMap;
                    if (map != null && map.getMapView() != null
                            && vehicleBitmap.getBitmap(this.didiMap.getMapView().getContext()) == null) {
                        HWLog.info("hw", "mBitmapVehicle not null , mBitmapVehicle.getBitmap is null");
                    }
                }
                this.locator = ((DidiMapExt) this.didiMap).getLocator();
                if (this.locator != null) {
                    HWLog.info("navsdk", "addVehicleMarker:" + this.locator.toString() + "@" + position);
                    this.locator.setCarIcon(getCarIcon(navigationWrapper.option.navMode == 2));
                    this.locator.setCarVisible(true);
                    this.locator.setPositionAndAngle(position, angle);
                    Locator locator = this.locator;
                    float zIndex = this.carZIndex;
                    locator.setCarZIndex(zIndex == 0.0f ? 99.0f : zIndex);
                    GeoPoint geoPointFromLatLng = MapUtil.getGeoPointFromLatLng(position);
                    this.didiMap.setNaviCenter(geoPointFromLatLng.getLatitudeE6(), geoPointFromLatLng.getLongitudeE6());
                    if (navigationWrapper.getNavigationFlag().getBubbleMode() == 0) {
                        setFishBoneBubbleOnly(false, false);
                    } else {
                        setFishBoneBubbleOnly(true, false);
                    }
                    setNaviType(navigationWrapper.option.navMode);
                } else {
                    HWLog.info("hw",
                            "addVehicleMarker markerVehicle addMarker error, map.isDestroyed:" + this.didiMap.isDestroyed());
                }
                NavCarAnimation carAnimation = this.carAnimation;
                if (carAnimation != null) {
                    carAnimation.stop();
                    this.carAnimation = null;
                }
                isCarAdded = true;
            }
        }
    }

    private void animateCameraWithMargin(LatLngBounds bounds) {
        if (didiMap == null) {
            return;
        }
        HWLog.info("hw", "navOverlay animateCameraWithMargin");
        if (usePaddingForCamera) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
        } else {
            int top = defaultPaddingTop;
            didiMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 0, 0, top, 0));
        }
    }

    // Maps a horizontal ratio of the area between the side paddings to a ratio of the whole map view width
    private float calcHorizontalRatio(float ratio) {
        View mapView = didiMap.getMapView();
        if (mapView == null) {
            return ratio;
        }
        if (mapView.getWidth() != 0 && mapView.getHeight() != 0) {
            int width = mapView.getWidth();
            int left = paddingLeft;
            ratio = (left + (width - left - paddingRight) * ratio) / mapView.getWidth();
        }
        return ratio;
    }

    // Maps a ratio of the usable area between the top and bottom margins to a ratio of the whole map height.
    private float adjustCenterYRatio(float ratio) {
        View mapView = didiMap.getMapView();
        if (mapView == null) {
            return ratio;
        }
        if (mapView.getWidth() != 0 && mapView.getHeight() != 0) {
            int height = mapView.getHeight();
            int top = marginTop;
            ratio = (top + (height - top - marginBottom) * ratio) / mapView.getHeight();
            if (navigationWrapper.getNavigationFlag().getScreenMode() == 1) {
                RoadNameView roadNameView = this.roadNameView;
                float wayNameSpace;
                if (roadNameView != null) {
                    wayNameSpace = roadNameView.measureHeight();
                } else {
                    wayNameSpace = 0.0F;
                }
                float centerY = mapView.getHeight() - compassHeight / 2 - marginBottom - 28 - wayNameSpace;
                HWLog.info("roadNameView", "wayNameSpace=" + wayNameSpace + ",iMarginBottom=" + marginBottom + ",centerY=" + centerY);
                ratio = centerY / mapView.getHeight();
                if (ratio < 0.5F) {
                    ratio = 0.5F;
                }
            }
        }
        return ratio;
    }

    private CameraPosition calculateCameraPosition(List<IMapElement> elements, LatLngBounds bounds) {
        CameraPosition position = null;
        if (bounds == null) {
            return null;
        }
        if (this.didiMap == null) {
            return null;
        }
        ArrayList<IMapElement> allElements = new ArrayList<>();
        ArrayList<LatLng> latLngs = new ArrayList<>();
        latLngs.add(bounds.northeast);
        latLngs.add(bounds.southwest);
        Locator locator = this.locator;
        if (locator != null && locator.isCarVisible()) {
            allElements.add(this.locator);
        }
        Locator compassLocator = this.locator;
        if (compassLocator != null && compassLocator.isCompassVisible()) {
            allElements.add(this.locator);
        }
        if (elements != null) {
            allElements.addAll(elements);
        }
        int padding = (int) (this.didiMap.getMapView().getWidth() * 0.1);
        if (useCustomPadding) {
            int left = marginLeft;
            int right = marginRight;
            int leftPadding = left == 0 ? padding : left;
            if (right != 0) {
                padding = right;
            }
            DidiMap map = this.didiMap;
            if (map != null) {
                position = map.calculateZoomToSpanLevel(allElements, latLngs, leftPadding, padding, marginTop, marginBottom);
            }
        } else {
            DidiMap map = this.didiMap;
            if (map != null) {
                position = map.calculateZoomToSpanLevel(allElements, latLngs, padding, padding, 0, 0);
            }
        }
        return position;
    }

    public static int getTrafficCount(NavigationView navigationView) {
        return navigationView.lastDistance;
    }

    public static void handleNoPark(NavigationView navigationView, NoParkEvent event) {
        navigationView.dispatchNoParkEvent(event);
    }

    /** The main-thread handler the block bubbles' image callbacks post their marker step to. */
    static Handler getPostHandler(NavigationView navigationView) {
        return navigationView.handler;
    }

    public static INavigationManager getNavManager(NavigationView navigationView) {
        return navigationView.navigationManager;
    }

    public static void updateTrafficSection(NavigationView navigationView, int index, NavTrafficSection section) {
        navigationView.processBlockBubble(index, section);
    }

    public static void updateLinkInfos(NavigationView navigationView, ArrayList list) {
        navigationView.cacheMJOLinkInfo(list);
    }

    public static boolean hasTraffic(NavigationView navigationView) {
        return navigationView.blockBubbleUpdating;
    }

    public static long getEventId(NavigationView navigationView) {
        return navigationView.missionEventId;
    }

    private boolean isRectOutOfMap(Rect rect) {
        DidiMap map = getDidiMap();
        if (map != null && map.getMapView() != null) {
            if (rect != null) {
                int left = rect.left;
                int top = rect.top;
                int bottom = rect.bottom;
                int right = rect.right;
                if (left < 0 || top < 0 || bottom > map.getHeight() || right > map.getWidth()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static NaviMissionListener getMissionListener(NavigationView navigationView) {
        return navigationView.missionListener;
    }

    private static boolean isZoomInRange(float scaleLevel) {
        return scaleLevel >= 15.0F;
    }

    @Override
    public boolean isNotReady() {
        return !arrivedAtDestination;
    }

    @Override
    public void updateRouteOverlays(List<LatLng> points, List<IMapElement> elements, int height) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NavigationView.updateRouteLocations(NavigationView.this, points, elements, height);
            }
        });
    }

    public final void clearEventMarker() {
        Marker marker = missionMarker;
        if (marker != null) {
            marker.remove();
            missionMarker = null;
        }
        // The mission event entry is dropped and the map's own traffic events are shown again only
        // when a mission event was active; the mission marker is removed either way.
        if (hasMissionEvent) {
            hasMissionEvent = false;
            missionInfoMap.remove(Long.valueOf(currentMissionId));
            currentMissionId = -1L;
            DidiMap map = getDidiMap();
            if (map != null) {
                map.showTrafficEvent(true);
                map.setZhongYanEventData(null, 0L);
            }
        }
    }

    @Override
    public Marker getStatusMarker() {
        return null;
    }

    @Override
    public int getNavState() {
        return navState;
    }

    public final void updateSpaceTimeCamera(SpaceTimeSafetyInfo info, @DisPlayType.StatusType int status) {
        HWLog.info("", "STS--SDK-NavigationView--:" + status);
        NavigationCameraDescriptor cameraDescriptor = new NavigationCameraDescriptor();
        int category = info.getCategory();
        if (1 == category) {
            cameraDescriptor.groupId = 100000;
            cameraDescriptor.index = 100000;
            cameraDescriptor.eyeType = 500;
        } else {
            if (2 != info.getCategory()) {
                return;
            }
            cameraDescriptor.groupId = 100001;
            cameraDescriptor.index = 100001;
            cameraDescriptor.eyeType = 501;
        }
        cameraDescriptor.speed = info.getLimitSpeed();
        cameraDescriptor.weight = 0;
        cameraDescriptor.mapPoint = info.getTargetPos();
        cameraDescriptor.bubbleType = info.getBubbleType();
        cameraDescriptor.selected = 2 == status;
        HWLog.info("", "STS--SDK-NavigationView--toCamera:" + cameraDescriptor.toString());
        if (status == 0) {
            cameraDisplay.showCamera(cameraDescriptor);
        } else if (cameraFollowing && !firstRoute) {
            cameraDisplay.showCameras(Arrays.asList(new NavigationCameraDescriptor[]{cameraDescriptor}));
        } else {
            cameraDisplay.clearCameras();
        }
    }

    @Override
    public void showSpecialBubble(long uid, int lineType) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                NavigationView.updateRouteLineTime(NavigationView.this, uid, lineType);
            }
        };
        handler.post(r);
    }

    @Override
    public void setMarkersVisible(boolean visible) {
        bubbleVisible = visible;
        for (int i = 0; i < trafficMarkers.size(); i++) {
            trafficMarkers.get(i).setVisible(visible);
        }
    }

    public final void resetProgress() {
        lastRouteIndex = -1;
        refreshCount = 0;
        textureCount = 0;
        bearingValue = 0.0;
        animationProgress = 0.0F;
        trafficIndex = 0;
        hasProgress = false;
        progressStatus = 0;
    }

    public final void showTrafficIconRadar(MapTrafficIcon icon, int type) {
        if (!hasRouteOverlay()) {
            return;
        }
        DidiMap map = this.didiMap;
        if (map != null) {
            INavigationManager manager = this.navigationManager;
            if (manager != null) {
                ((DidiMapExt) map).showTrafficIconRadar(manager.getCurrentRouteId(), icon, type);
            }
        }
    }

    @Override
    public void addPolylineAsync(NavigationPlanDescriptor_V2 planDescriptor, boolean isAutoZoom, boolean animatePolyline) {
        HWLog.info("NavigationView", "addPolyLineAsyn---:" + isAutoZoom + " animate:" + animatePolyline);
        this.animatePolyline = animatePolyline;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                NavigationView.updateNavigationPlan(NavigationView.this, planDescriptor, isAutoZoom);
            }
        };
        handler.post(r);
    }

    @Override
    public void onMapReady() {
        isMapReady = true;
    }

    public final TextLableOnRoute buildTrafficLightRoute(TrafficLightData data) {
        TextLableOnRoute res = new TextLableOnRoute();
        if (data != null) {
            LatLng trafficLightLatLng = data.getPosition();
            res.name = "TrafficLightBubble";
            DoublePoint position = res.position;
            position.x = trafficLightLatLng.longitude;
            position.y = trafficLightLatLng.latitude;
            res.type = 7;
            res.lable = "" + data.getCountdown();
            res.light = data.getLightStatus();
            res.direction = data.getDirection();
            res.animation = data.getLightStatus() == 1
                    || (data.getLightStatus() == 3 || data.getLightStatus() == 2) && data.getCountdown() <= 3;
            res.resPath = data.getResPath();
            res.needUpdateTrafficLight = data.isRestart();
        }
        return res;
    }

    public final void updateTrafficLightBubble(int status, TrafficLightData data) {
        DidiMap map = this.didiMap;
        if (map != null && map.getMapView().getContext() != null) {
            if (status != 1) {
                if (status != 2) {
                    if (status == 3) {
                        ((LableMarkerManager_v3) this.didiMap.getLableMarkerCallback()).removeTrafficLightBubble();
                    }
                } else {
                    showTrafficLightBubble(data);
                }
            } else {
                showTrafficLightBubble(data);
            }
        }
    }

    @Override
    public void clearNaviBubble() {
        HWLog.info("NavigationView", "removeNaviBubble");
        clearIllegalPark();
        long bubbleId = specialBubbleId;
        if (bubbleId != -1L) {
            DidiMap map = this.didiMap;
            if (map != null) {
                ((DidiMapExt) map).removeSpecialBubble(bubbleId);
            }
        }
    }

    @Override
    public void addMarkerInfos(List<RouteGuidanceJniWrapper.MarkerInfo> infos) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                NavigationView.this.addDynamicRouteMarkers(infos);
            }
        };
        handler.post(r);
    }

    public final LatLng queryIllegalParkIconPosition(Polyline polyline, int sectionId, int startIndex, LatLng geoPoint) {
        HWLog.info("NavigationView", "IllegalPark--queryIcon--startIndex:" + startIndex + " geoPoint:" + geoPoint);
        if (polyline != null) {
            return polyline.queryViolationParkingIconPosition(sectionId, startIndex, geoPoint);
        }
        return null;
    }

    @Override
    public void resetNaviMode() {
        Locator locator = this.locator;
        if (locator == null) {
            return;
        }
        locator.setNaviMode(0);
    }

    @Override
    public void onGpsUpdate(NavigationGpsDescriptor descriptor) {
        lastLocation = descriptor;
        if (ApolloHawaii.mjoBindVpEnabled && isCarVisible) {
            NavigationAttachResult result = new NavigationAttachResult();
            result.location = new LatLng(descriptor.latitude, descriptor.longitude);
            result.direction = descriptor.heading;
            result.locationAccuracy = descriptor.accuracy;
            result.velocity = descriptor.speed;
            result.timeStamp = descriptor.time;
            HWLog.info("mjoNewBind", "updateLocation4MJO origin gps");
            updateMapLinkPosition(result);
        }
    }

    public final void removeViolationParkingSection(Polyline polyline, int sectionId) {
        if (polyline != null) {
            polyline.removeViolationParkingSection(sectionId);
        }
    }

    public final void updateLineRefresh(String type, ArrayList<LatLng> geoPoints, ArrayList<Integer> geoIndex) {
        lineRefresher.updateRouteLatLngs(type, geoPoints, geoIndex);
    }

    @Override
    public void applyCameraMode(int mode, boolean mapReady) {
        setMapCenter(mode, mapReady, false);
    }

    @Override
    public void setTrafficLightVisible(boolean visibility) {
        ((LableMarkerManager_v3) didiMap.getLableMarkerCallback()).setTrafficLightVisible(visibility);
    }

    public final void clearIllegalPark() {
        for (IllegalParkMsg msg : illegalParkMsgs) {
            // Type 0 messages are drawn as a marker on the route, the others as a special bubble.
            if (msg.showType == 0 && msg.iconMarker != null) {
                if (msg.iconMarker != null) {
                    removeViolationParkingSection(routePolyline, msg.eventId);
                    msg.iconMarker.remove();
                }
                continue;
            }
            DidiMap map = this.didiMap;
            if (map != null) {
                ((DidiMapExt) map).removeSpecialBubble(msg.eventId);
            }
        }
        illegalParkMsgs.clear();
    }

    @Override
    public void updateMarkerInfos(List<RouteGuidanceJniWrapper.MarkerInfo> infos) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                NavigationView.this.addMultiRouteMarker(infos);
            }
        };
        handler.post(r);
    }

    @Override
    public void onNaviStart() {}

    public final void releaseMJOEngine() {
        MJOEngineImpl engine = mjoEngine;
        if (engine != null) {
            engine.destroy();
            mjoEngine = null;
        }
    }

    @Override
    public void setBubbleVisible(boolean visible) {
        if (!hasRouteOverlay()) {
            return;
        }
        boolean bubbleShown = visible && bubbleDelegate.isZoomInRange(didiMap.getCurScaleLevel());
        bubbleDelegate.setBubbleVisible(bubbleShown, accidentEventId);
    }

    @Override
    public void moveToCarPosition2() {
        DidiMap map = getDidiMap();
        if (map == null) {
            return;
        }
        LatLng carPosition = getCarPosition();
        if (carPosition == null) {
            return;
        }
        if (navigationWrapper.getNavigationFlag().getScreenMode() != 2) {
            CameraPosition position = new CameraPosition(carPosition, 19, 0.0F, 0.0F);
            if (isMapReady) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }
            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    @Override
    public void restoreNaviView(boolean animatePolyline) {
        this.animatePolyline = animatePolyline;
        Polyline polyline = routePolyline;
        if (polyline != null) {
            polyline.setAlpha(1.0F);
        }
        setFpsMode(2);
        setFPS(NAVI_FPS);
    }

    @Override
    public void setDidiMap(DidiMap map) {
        if (this.didiMap != map && map != null) {
            this.didiMap = map;
            map.getMapView().addSurfaceChangeListener(surfaceChangeListener);
            if (locator != null) {
                locator = ((DidiMapExt) this.didiMap).getLocator();
            }
        }
    }

    public final IllegalParkMsg buildIllegalParkMsg(@NonNull NoParkEvent event, int displayType, Polyline polyline) {
        IllegalParkMsg msg = new IllegalParkMsg();
        msg.routeId = event.getRouteId();
        msg.eventId = event.getEventId();
        msg.showType = displayType;
        msg.startCoorIdx = event.getStartCoorIdx();
        msg.startOffsetRate = event.getStartOffset();
        msg.startPos = event.getStartPos();
        msg.endCoorIdx = event.getEndCoorIdx();
        msg.endOffsetRate = event.getEndOffset();
        msg.endPos = event.getEndPos();
        msg.iconCoorIdx = event.getIconCoorIdx();
        LatLng iconPosition = queryIllegalParkIconPosition(polyline, event.getEventId(), event.getStartCoorIdx(), event.getIconPos());
        if (iconPosition == null) {
            HWLog.info("NavigationView", "IllegalPark--Query Position NULL");
        }
        msg.iconPos = iconPosition;
        return msg;
    }

    @Override
    public LatLng[] getBestViewPoints() {
        return bestView.getScreenCorners();
    }

    @Override
    public void setTrafficLightShown(boolean visible) {
        if (visible) {
            hasLightBubble = true;
        } else {
            hasLightBubble = false;
        }
        if (roadNameView != null) {
            if (visible && canShowMJO()) {
                roadNameView.updateVisibility(true);
            } else {
                roadNameView.updateVisibility(false);
            }
        }
    }

    public final byte[] genVecEnlargeImage(byte[] data) {
        if (data != null) {
            return ((DidiMapExt) didiMap).genVecEnlargePNGImage(data, data.length);
        }
        return null;
    }

    public void removeMultiBubble(long id) {
        deleteRouteNameSegments(id);
        DidiMap map = this.didiMap;
        if (map != null) {
            ((LableMarkerManager_v3) map.getLableMarkerCallback()).removeMultiBubble(id);
        }
    }

    @Override
    public synchronized void resetView() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                NavigationView.this.needResetCamera = true;
            }
        };
        handler.post(r);
    }

    @Override
    public void clearMarkers() {
        List<Marker> markers = trafficMarkers;
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            trafficMarkers.clear();
        }
    }

    public final void reportOmegaEvent(String event, boolean success, long id) {
        OmegaUtils.trackNaviEvent(event, success, navigationWrapper.naviScene == 1,
                navigationWrapper.getNavigationFlag().getBusinessType(), navigationWrapper.getNavigationFlag().getOrderStatus(),
                "" + id);
    }

    @Override
    public void setLowFpsMode(boolean mode) {
        isGuiding = mode;
        if (navigationWrapper.getNavigationFlag().getScreenMode() == 1) {
            blockBubbleShown = false;
        }
    }

    public void setNightMode(boolean night) {
        if (this.nightMode == night) {
            return;
        }
        this.nightMode = night;
        dayDarkHolder.setDark(night);
        Locator locator = this.locator;
        if (locator != null) {
            locator.setCompassIcon(dayDarkHolder.getCompassDescriptor());
            refreshLocator();
        }
        guideDestArea.setHighlighted(night);
    }

    public final void resetLocatorBreath() {
        if (ApolloHawaii.isStsBreathEnabled()) {
            Locator locator = this.locator;
            if (locator != null) {
                locator.setLocatorBreathAnimHidden(true);
            } else {
                HWLog.info("naviView", "STS--breath-reset-vehicle=null");
            }
            breathPaused = true;
            breathResetDone = true;
        }
    }

    @Override
    public void updatePolylineSelection() {
        if (navigationManager != null) {
            List<Polyline> polylines = allPolylines;
            if (polylines != null && polylines.size() > 0) {
                for (int i = 0; i < allPolylines.size(); i++) {
                    Polyline polyline = allPolylines.get(i);
                    if (navigationWrapper != null && polyline != null && polyline.getRouteId() > 0L
                            && polyline.getRouteId() != navigationManager.getCurrentRouteId()) {
                        applyColorTexture(polyline);
                    }
                }
            }
        }
    }

    @Override
    public void setCarVisible(boolean visibility) {
        overlayStatus.carVisible = visibility;
        Locator locator = this.locator;
        if (locator != null) {
            locator.setCarVisible(visibility);
        }
    }

    public ArrayList<Polyline> getMultiRouteLines() {
        return polylineList;
    }

    /**
     * 清除所有航线
     */
    @Override
    public void clearRoutes() {
        if (allPolylines != null && allPolylines.size() > 0) {
            Iterator<Polyline> iterator = allPolylines.iterator();
            clearRouteLabels();
            while (iterator.hasNext()) {
                Polyline polyline = iterator.next();
                if (polyline != null) {
                    polyline.remove();
                }
                iterator.remove();
            }
        }

        polylineList.clear();
        clearMarkers();
        clearRouteLayers();
        refreshRouteDrawer();
        routePoints.clear();
        cameraDisplay.clearCameras();

        bestView.resetStatus();
        routePolyline = null;
    }

    /**
     * 设置边界信息
     * @param viewBounds viewBounds
     * @param rect rect
     */
    @Override
    public void setViewBounds(List<DidiMap.ViewBounds> viewBounds, Rect rect) {
        viewBoundsList = viewBounds;
        mapRect = rect;
    }

    /**
     * 设置路线的箭头显示与否
     * @param bShow bShow
     */
    public void setArrow(boolean bShow) {
        HWLog.info("nv","setArrow = " + bShow);
        overlayStatus.arrowVisible = bShow;
        if (routePolyline != null) {
            routePolyline.setArrow(bShow);
        }
    }

    @Override
    public void setInfoWindowAdapter(DidiMap.MultiPositionInfoWindowAdapter adapter) {
    }


    @Override
    public void refreshMarkers() {
        if (!isInitialized) {
            return;
        }

        if (polylineList != null && polylineList.size() > 0) {
            for (Polyline polyline : polylineList) {
                if (polyline != null) {
                    polyline.setAlpha(isNaviMode() ? 0f : 1f);
                }
            }
        }

        if (isNaviMode()) {
            // multiBubblesShown tracks whether multi-route bubbles are on the map. They are removed once on
            // entering navigation mode and added once when leaving it.
            if (multiBubblesShown && didiMap != null && didiMap.getLableMarkerCallback() != null) {
                didiMap.getLableMarkerCallback().clearRefeshData();
                ((LableMarkerManager_v3) didiMap.getLableMarkerCallback()).removeAllMultiBubble();
                multiBubblesShown = false;
            }
        } else if (!multiBubblesShown){
            addMultiRouteBubbles(navigationManager.getCurrentRouteId(), 2);
        }

    }


    @Override
    public void clearRouteLayers() {
        if (labelMarkers != null) {
            for (Marker marker : labelMarkers) {
                marker.remove();
            }

            labelMarkers.clear();
            if (didiMap != null && didiMap.getLableMarkerCallback() != null) {
                didiMap.getLableMarkerCallback().setCollideMarkers(labelMarkers);
            }
        }
        markerBitmapUtil.clear();
    }

    @Override
    public void refreshCarIcons(boolean isTakePhotoMode) {
        if (isTakePhotoMode) {
            setCarCompassVisible(false);
        } else if (!compassHidden) {
            if (overlayStatus.displayMode == 4
                    || overlayStatus.displayMode == 2) {
                setCarCompassVisible(false);
            } else {
                setCarCompassVisible(true);
            }
        } else {
            setCarCompassVisible(false);
        }

        if (locator != null) {
            BitmapDescriptor descriptor = getCarIcon(isTakePhotoMode);
            locator.setCarIcon(descriptor);
        }
    }

    public final void updateBreathImage() {
        Locator vehicle = locator;
        if (vehicle == null) {
            return;
        }

        vehicle.setBreathImage(dayDarkHolder.getBreathDescriptor());
    }

    public void setColorTextureNight(boolean isNight) {
        if (routePolyline != null) {
            if (isNight) {
                routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
            } else {
                routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
            }
        }

        for (Polyline polyline : polylineList) {
            if (polyline != null) {
                if (isNight) {
                    polyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[3], "", 1);
                } else {
                    polyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[2], "", 1);
                }
            }
        }
    }

    public void setBubbleNight(boolean isNight) {
        if (!hasRouteOverlay()) {
            return;
        }
        bubbleDelegate.updateBubbleNight(accidentEventId, isNight);
    }

    public List<LatLng> buildRemainingPoints(int stepIndex, LatLng carLatLng) {
        if (routePoints != null && carLatLng != null) {
            int routeSize = routePoints.size();
            if (routeSize <= 0) {
                return null;
            } else {
                List<LatLng> result = new ArrayList<>();
                int startIndex = stepIndex;
                // the car's previous position is kept as the first point while it stays on the same step
                if (lastStepIndex == stepIndex && lastCarLatLng != null) {
                    result.add(lastCarLatLng);
                    startIndex = stepIndex + 1;
                }

                lastStepIndex = stepIndex;
                lastCarLatLng = new LatLng(carLatLng.latitude, carLatLng.longitude);
                if (startIndex < 0) {
                    startIndex = 0;
                }

                for (int i = startIndex; i < routeSize; ++i) {
                    LatLng point = routePoints.get(i);
                    if (point != null) {
                        result.add(point);
                    }
                }

                return result;
            }
        } else {
            return null;
        }
    }

    public final void setNaviAnimationState(boolean show) {
        if (navigationWrapper.getNavigationFlag().getMultiBubbleMode() == 0) {
            return;
        }

        if (didiMap != null) {
            didiMap.getLableMarkerCallback().getBubbleSwitch().isNaviAnimationState = show;
            didiMap.getLableMarkerCallback().setVisible(!show);
        }
    }

    public boolean setNaviMode(int mode) {
        if (locator == null) {
            overlayStatus.displayMode = mode;
            return true;
        }

        if (overlayStatus.displayMode == mode) {
            return false;
        }

        overlayStatus.displayMode = mode;
        locator.setCarIcon(getCarIcon(navigationWrapper.naviMode == 2));
        if (mode == 4) {
            navigationManager.setSimulate(true);
        } else {
            navigationManager.setSimulate(false);
        }

        return true;
    }

    @Override
    public void rotateToNorth() {
        if (!cameraLocked && didiMap != null && navigationWrapper.naviMode != 2) {
            didiMap.animateCamera(CameraUpdateFactory.rotateTo(0, 0));
        }
    }

    public final LatLngBounds getRouteBounds() {
        if (routePolyline == null) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Rect mainRect = routePolyline.getNaviRouteLineVisibleRect();
        if (mainRect != null) {
            HWLog.info("NavigationView", "mainRouteRect=" + mainRect);
            LatLng latlngLB = new LatLng(mainRect.bottom * 1.0 / 1e6, mainRect.left * 1.0 / 1e6);
            LatLng latlngRT = new LatLng(mainRect.top * 1.0 / 1e6, mainRect.right * 1.0 / 1e6);
            builder.include(latlngLB).include(latlngRT);
        }

        if (polylineList.size() > 0 && overlayStatus.multiRouteVisible) {
            for (Polyline aPolylineList : polylineList) {
                Rect backRect = aPolylineList.getNaviRouteLineVisibleRect();
                if (backRect != null) {
                    HWLog.info("NavigationView", "backRouteRect=" + backRect);
                    LatLng latlngLB = new LatLng(backRect.bottom * 1.0 / 1e6, backRect.left * 1.0 / 1e6);
                    LatLng latlngRT = new LatLng(backRect.top * 1.0 / 1e6, backRect.right * 1.0 / 1e6);
                    builder.include(latlngLB).include(latlngRT);
                }

            }
        }

        return builder.build();
    }

    public void setFlagH(boolean flag) {
        isFlagH = flag;
    }

    /**
     * 设置主路线是否可见
     * @param visible visible
     */
    public void setMainRouteVisible(boolean visible) {
        HWLog.info("nv","setMainRouteVisible = " + visible);

        if (overlayStatus.mainRouteVisible == visible) {
            return;
        }

        overlayStatus.mainRouteVisible = visible;
        if (routePolyline != null) {
            routePolyline.setVisible(visible);
        }
    }

    public void onStateChanged(boolean isParallelRoads, boolean isTakePhotoMode) {

    }

    @Override
    public void setGuideVisible(boolean bShow) {
        HWLog.info("nv","setGuideVisible = " + bShow);
        overlayStatus.guideVisible = bShow;
        guideLine.showGuideLine2(bShow);
    }

    public void setRouteVisible(boolean bShow) {
        this.followCar = bShow;
        if (routePolyline != null) {
            routePolyline.setVisible(bShow);
        }
        for (int i = 0; i < polylineList.size(); i++) {
            if (polylineList.get(i) != null) {
                polylineList.get(i).setVisible(bShow);
            }
        }

        guideLine.showGuideLine2(bShow);
    }

    public void addRouteMarkers() {
        if (!overlayStatus.roadMarkerVisible || isBubbleCleared) {
            return;
        }
        if (navigationManager.getActiveRoute() == null) {
            return;
        }

        if (!isCameraFollowing) {
            return;
        }

        if (navigationWrapper.naviMode == 2) {
            return;
        }

        if (didiMap != null && didiMap.getCameraPosition().zoom< 15) {
            return;
        }

        isBubbleCleared = true;
        Route route = navigationManager.getActiveRoute();
        if (route == null) {
            return;
        }

        List<LatLng> pathPoints = route.pathPoints;
        dayDarkHolder.setDark(nightMode);
        guideDestArea.setHighlighted(nightMode);
        BitmapDescriptor bike = dayDarkHolder.getRedGreenLightDescriptor();
        if (pathPoints != null && pathPoints.size() > 0) {
            for (int i = 0; i < pathPoints.size(); ++i) {
                LatLng location = pathPoints.get(i);
                LatLng latLng = new LatLng(location);
                MarkerOptions ooB = new MarkerOptions()
                        .position(latLng)
                        .icon(bike).anchor(0.5f, 0.5f);
                ooB.autoOverturnInfoWindow(true);
                ooB.draggable(true);
                ooB.is3D(false);
                ooB.zIndex(0f);
                ooB.setCollideRouteLableBubble(false);

                if (didiMap != null) {
                    Marker searchMarker = didiMap.addMarker(ooB);
                    if (searchMarker != null) {
                        searchMarker.setClickable(false);
                    }
                    markerList.add(searchMarker);
                    cameraDisplay.showMarker(searchMarker);
                }
            }
        }
    }

    /**
     * 全览模式的显示范围
     * @return 返回
     */
    public final LatLngBounds getOverviewBounds() {
        LatLngBounds.Builder builder = null;
        if (overlayStatus.multiRouteVisible) {
            List<NavigationPlanDescriptor_V2> plans = navigationManager.getPlanDescriptors();
            if (plans != null && plans.size() > 0) {
                for (NavigationPlanDescriptor_V2 plan : plans) {
                    builder = includeRoutePoints(plan.route, builder);
                }
            }
        } else {
            Route route = navigationManager.getCurrentRoute();
            if (route == null) {
                return null;
            }
            builder = includeRoutePoints(route, builder);
        }
        if (builder != null) {
            return builder.build();
        }
        return null;
    }


    /**
     * 清除路线
     * @param routeId 路线ID
     */
    public void clearRoute(long routeId) {
        mainRouteDrawer.removeSecondaryTollMarker(routeId);
    }

    public final void setPolylineVisible(Polyline polyline, boolean show) {
        polyline.setVisible(show);
        if (show) {
            polyline.setAlpha(1.0f);
        } else {
            polyline.setAlpha(0);
        }
    }

    public void setNaviType(int unitProto) {
        if (locator == null) {
            return;
        }
        applyApolloMJOMode(unitProto);
        int type = 0;
        if (unitProto == 1) {
            type = 1;
        } else if (unitProto == 3) {
            type = 2;
        }
        locator.setNaviMode(type);
    }

    public final void handleLocatorSpeed(NavSpeedInfo speedInfo) {
        HWLog.info("naviView", " handleLocatorSpeed: " + speedInfo.toString());
        if (speedInfo.getGpsSpeed() == 0 && locator != null) {
            locator.stopNavigate();
        }

        if (ApolloHawaii.getOverspeedSwitch()) {
            breathResetDone = speedInfo.getSpeedIconKind() != 5;
            updateBreath(navigationWrapper.naviMode);
        }
    }

    public void setTrafficEventData(byte[] data) {
        if (ApolloHawaii.isTrafficEventAllowed() && didiMap != null) {
            didiMap.setTrafficEventData(data);
        }
    }


    public LatLng getLastLatLng() {
        return lastLatLng;
    }

    public final void updateBreath(int mode) {
        final String logTag = "naviView";
        if (locator == null) {
            HWLog.info(logTag, "STS--breath--vehicle=null");
            return;
        }

        HWLog.info(logTag, "STS--breath--mode" + mode + " isHideBreath" + breathPaused + " isHideBreathLately:" + breathResetDone);
        if (!breathResetDone && isCarFollowMode(mode)) {
            if (breathPaused) {
                locator.setLocatorBreathAnimHidden(breathResetDone);
                breathPaused = breathResetDone;
            }
            return;
        }

        if (!breathPaused) {
            locator.setLocatorBreathAnimHidden(true);
            breathPaused = true;
        }
    }

    public final boolean setEnlargeData(String path, byte[] data, int index) {
        if (data == null) {
            return false;
        }
        return ((DidiMapExt) didiMap).setVecEnlargeData(path, data, data.length,index);
    }

    public boolean isBlockBubbleShown() {
        return blockBubbleShown;
    }

    public final void hideBigBubble(int eventId) {
        HWLog.info("NavigationView", "IllegalPark--hideBigBubble--id:" + eventId);
        if (isMjoEnabled) {
         LableMarkerManager_v3 bubbleSwitch = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
         bubbleSwitch.removeNoParkBubble();
        } else {
            ((DidiMapExt) didiMap).removeSpecialBubble(eventId);
        }
    }

    public final void setMapCenter(int mode, boolean isOnlyPadding, boolean isPortraitGuideFullScreen) {
        if (routePolyline == null && !isBubbleShown) {
            HWLog.info("nav", "polyline not draw return");
            return;
        }

        if (isStartAnimating) {
            HWLog.info("nav", "startNavi animate return");
            return;
        }

        if ((mode == 2 || mode == 22) && !isBubbleShown) {
            HWLog.info("nav", "return by mode:" + mode);
            return;
        }

        if (didiMap != null) {
            if (isOnlyPadding) {// 只改 padding 的一律中心点
                didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
                return;
            }


            if (mode == 1) {// 3D 模式
                HWLog.info("hw","NavigationView startNavi setMapScreenCenterProportion 3d");
                animating = true;
                float proportionX = calcHorizontalRatio(anchorX);
                float centerRatioY = adjustCenterYRatio(anchorY);
                didiMap.setMapScreenCenterProportion(proportionX, centerRatioY);
                bestView.setSmoothFactor(proportionX);
            } else if (mode == 2 ||  mode == 22) {
                if (isPortraitGuideFullScreen || !ApolloHawaii.isFullScreenOptimize()) {
                    didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
                }
            } else if (mode == 5) {
                didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
            } else {
                float cx = calcHorizontalRatio(bubbleX);
                float cy = adjustCenterYRatio(bubbleY);
                didiMap.setMapScreenCenterProportion(cx, cy);
            }
        }
    }

    public void setCameraVisible(boolean isVisible) {
        cameraDisplay.setCameraVisible(isVisible);
        cameraDisplayBackup.setCameraVisible(isVisible);
    }

    /**
     * 更新 traffichint 的位置
     */
    public void updateTrafficHint() {
        if (trafficIcon == null || didiMap == null || routePolyline == null) {
            return;
        }
        if (shouldProcessGuideIcon()) {
            didiMap.showTrafficHintIcon(trafficIcon.getId(), routePolyline.getRouteId(),
                    TrafficHintShowBarn.makeBarn(cameraDistance, anchorPoint, anchorPoint2, guideBarnAngle));

        } else {
            didiMap.removeTrafficHintIcon();
        }
    }

    public final void hideIllegalPark(NoParkEvent event) {
        Iterator<IllegalParkMsg> it = illegalParkMsgs.iterator();
        while (it.hasNext()) {
            IllegalParkMsg msg = it.next();
            if (msg.eventId != event.getEventId()) {
                continue;
            }

            HWLog.info("NavigationView", "IllegalPark--HIDE:" + msg.showType + " id:" + msg.eventId);
            String flag = "map_guidance_noparking_icon_sw";
            if (msg.showType == 0) {
                msg.iconMarker.remove();
            } else {
                hideBigBubble(msg.eventId);
                flag = "map_guidance_noparking_bubble_sw";
            }
            flashParkingSection(routePolyline, event.getEventId(), false);
            removeViolationParkingSection(routePolyline, event.getEventId());
            reportOmegaEvent(flag, false, event.getLinkId());
            it.remove();
            break;
        }
    }

    public boolean isNaviMode() {
        return isInitialized && navigationWrapper.naviMode != 2;
    }

    /**
     * 绘制到地图上
     * @param didiMap didiMap
     * @param screenVertical screenVertical
     */
    @Override
    public synchronized void addToMap(DidiMap didiMap, boolean screenVertical) {
        cameraDisplay.clearCameras();
        bubbleDelegate.removeBubble3(accidentEventId);
        if (didiMap == null) {
            HWLog.info("hw", "addToMap mapv == null");
            return;
        }
        this.didiMap = didiMap;
        this.didiMap.getMapView().addSurfaceChangeListener(surfaceChangeListener);
        if (navigationManager != null) {
            navigationManager.removeNavigationListener(navigationListener);
            navigationManager.setOverlayCallback(overlayCallback);
        }
        populate(this.didiMap.getMapView().getContext(), screenVertical);
        isMapReady = true;
    }

    public void onWayOut() {
        if (hasMissionEvent) {
            clearEventMarker();
            HWLog.info("Mission","onWayOut naviMission hide");
            if (getDidiMap() != null) {
                if (missionListener != null) {
                    missionListener.needHideMission();
                }
            }
        }
    }

    @Override
    public void removePolylines(boolean removeMainLine) {
        if (allPolylines != null && allPolylines.size() > 0) {
            Iterator<Polyline> iterator = allPolylines.iterator();
            if (removeMainLine) {
                clearRouteLabels();
            }
            while (iterator.hasNext()) {
                Polyline polyline = iterator.next();

                if (!removeMainLine) {
                    boolean isBackupRouteLine = polyline.getRouteId() > 0 && polyline.getRouteId() != Long.valueOf(navigationManager.getCurrentRoute().getSourceTag());
                    if (!isBackupRouteLine) {
                        continue;
                    }
                }

                if (!removeMainLine) {
                    removeMultiBubble(polyline.getRouteId());
                }

                polyline.remove();
                iterator.remove();
                if (removeMainLine) {
                    routePolyline = null;
                }
            }
            HWLog.info("hw", "removePolyline = " + removeMainLine + " other size = "  + allPolylines.size());
        }
        polylineList.clear();
        refreshRouteDrawer();
        clearMarkers();
        clearRouteLayers();
        if (removeMainLine) {
            cameraDisplay.clearCameras();
        }
        bestView.resetStatus();

    }

    @Override
    public void refreshOnUiThread() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                clearNaviOverlaysStatic(NavigationView.this);
            }
        };
        if (SystemUtil.isUIThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public final void handleNoParkEvent(NoParkEvent noParkEvent) {
        boolean isMatch = false;
        for (IllegalParkMsg illegalParkMsg : illegalParkMsgs) {
            if (illegalParkMsg.eventId == noParkEvent.getEventId()) {
                isMatch = true;
                Marker iconMarker = illegalParkMsg.iconMarker;
                iconMarker.remove();
                showNoParkBubble(illegalParkMsg);
                illegalParkMsg.showType = 1;
                flashParkingSection(routePolyline, noParkEvent.getEventId(), false);
                reportOmegaEvent("map_guidance_noparking_icon_sw", false, noParkEvent.getLinkId());
                reportOmegaEvent("map_guidance_noparking_bubble_sw", true, noParkEvent.getLinkId());
                break;
            }
        }
        if (!isMatch) {
            IllegalParkMsg illegalParkMsg = buildIllegalParkMsg(noParkEvent, 1, routePolyline);
            illegalParkMsgs.add(illegalParkMsg);
            HWLog.log("NavigationView", "IllegalPark--D-Show Bubble:" + illegalParkMsg.toString());
            showNoParkBubble(illegalParkMsg);
        }
    }

    public final Marker createIllegalParkMarker(IllegalParkMsg illegalParkMsg) {
        if (didiMap == null) return null;
        String scaleIcon;
        if (NaviUtil.getSmallScreenScale() >= 1) {
            scaleIcon = "marker_illegal_park.png";
        } else {
            scaleIcon = "marker_illegal_park3.png";
        }
        HWLog.log("NavigationView", "IllegalPark--processNoParkEvent--addNewIcon");
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(NavigationWrapperUtil_V2.loadBitmap(didiMap.getMapView().getContext(), scaleIcon, true));
        MarkerOptions mo = new MarkerOptions()
                .position(illegalParkMsg.iconLastPos == null ? illegalParkMsg.iconPos : illegalParkMsg.iconLastPos)
                .icon(descriptor)
                .anchor(0, 1)
                .draggable(false)
                .is3D(false)
                .setNoDistanceScale(true)
                .setCollideRouteLableBubble(false)
                .infoWindowEnable(false)
                .visible(bubbleEnabled)
                .zIndex(12);
        return didiMap.addMarker(mo);
    }

    @Override
    public void setCameraLocked(boolean isMainRouteLine) {
        overlayStatus.overlayVisible = isMainRouteLine;
        cameraDisplay.setCameraEnlarged(isMainRouteLine);
        cameraDisplayBackup.setCameraEnlarged(isMainRouteLine);
    }

    @Override
    public void moveCameraTo(LatLng position) {
        if (navigationWrapper.getNavigationFlag().getNaviState() == -1) {
            return;
        }
        if (didiMap != null) {
            CameraPosition cameraPosition = new CameraPosition(position, 17, 0, 0);
            didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    public final void applyNoParkEvent(NoParkEvent noParkEvent) {
        for (IllegalParkMsg illegalParkMsg : illegalParkMsgs) {
            if (illegalParkMsg.eventId == noParkEvent.getEventId()) {
                illegalParkMsg.startCoorIdx = noParkEvent.getStartCoorIdx();
                illegalParkMsg.endCoorIdx = noParkEvent.getEndCoorIdx();
            }
        }
        if (noParkEvent.isForceUpdate()) {
            addParkSection(routePolyline, noParkEvent.getEventId(), noParkEvent.getStartCoorIdx(), noParkEvent.getStartOffset(), noParkEvent.getEndCoorIdx(), noParkEvent.getEndOffset());
        }
        if (1 == noParkEvent.getFlashState()) {
            flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
        } else if (2 == noParkEvent.getFlashState()) {
            flashParkingSection(routePolyline, noParkEvent.getEventId(), false);
        } else if (3 == noParkEvent.getFlashState() && true == noParkEvent.isForceUpdate()) {
            flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
        }
    }

    public final void showNoParkBubble(IllegalParkMsg illegalParkMsg) {
        if (isMjoEnabled) {
            List<LatLng> points = navigationManager.getRoutePoints();
            if (points == null) {
                return;
            }
            TextLableOnRoute textLableOnRoute = new TextLableOnRoute();
            textLableOnRoute.name = "NoParkBubble";
            LatLng latLng = points.get(illegalParkMsg.startCoorIdx);
            DoublePoint position = textLableOnRoute.position;
            position.x = latLng.longitude;
            position.y = latLng.latitude;
            textLableOnRoute.type = 6;
            Bubble.PointArea pointArea = new Bubble.PointArea();
            pointArea.points = points;
            pointArea.sectionCount = 1;
            int[] startNums = new int[1];
            int[] endNums = new int[1];
            startNums[0] = illegalParkMsg.startCoorIdx;
            endNums[0] = illegalParkMsg.endCoorIdx;
            pointArea.startNums = startNums;
            pointArea.endNums = endNums;
            pointArea.routeID = navigationManager.getCurrentRouteId();
            LableMarkerManager_v3 lableMarker = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
            lableMarker.addNoParkBubble(textLableOnRoute, pointArea);
            HWLog.log("NavigationView", "IllegalPark--showBigBubble--:" + illegalParkMsg.toString() + " geoSize:" + points.size());
        } else {
            List<LatLng> points = navigationManager.getRoutePoints();
            if (points == null) {
                return;
            }
            RouteSectionWithName routeSectionWithName = new RouteSectionWithName();
            routeSectionWithName.startNum = illegalParkMsg.startCoorIdx;
            routeSectionWithName.endNum = illegalParkMsg.endCoorIdx;
            routeSectionWithName.roadName = new byte[0];
            ArrayList<RouteSectionWithName> routeSectionWithNames = new ArrayList<>(1);
            routeSectionWithNames.add(routeSectionWithName);
            HWLog.log("NavigationView", "IllegalPark--showBigBubble--:" + illegalParkMsg.toString() + " routeSection:" + routeSectionWithName.toString() + " geoSize:" + points.size());
            ((DidiMapExt) didiMap).addSpecialBubble(routeSectionWithNames, points, illegalParkMsg.eventId, 6);
        }
    }

    @Override
    public void onZoomChanged(float zoom) {
        if (!overlayStatus.overlayVisible) {
            userZoomCount++;
        } else {
            userZoomCount = 0;
        }
        setCameraLocked(isZoomInRange(zoom) && overlayStatus.overlayVisible);
    }

    @Override
    public void setOverviewMode(boolean isOverviewMode) {
        isInitialized = isOverviewMode;
    }

    public final void showNoParkEvent(NoParkEvent noParkEvent) {
        IllegalParkMsg illegalParkMsg = null;
        for (IllegalParkMsg temp : illegalParkMsgs) {
            if (temp.eventId == noParkEvent.getEventId()) {
                illegalParkMsg = temp;
                break;
            }
        }
        if (illegalParkMsg != null) {
            HWLog.log("NavigationView", "IllegalPark--WillShow--exist:" + illegalParkMsg.toString());
            if (1 == illegalParkMsg.showType) {
                hideBigBubble(illegalParkMsg.eventId);
                reportOmegaEvent("map_guidance_noparking_bubble_sw", false, noParkEvent.getLinkId());
                if (illegalParkMsg.iconLastPos == null) {
                    illegalParkMsg.iconLastPos = queryIllegalParkIconPosition(routePolyline, noParkEvent.getEventId(), noParkEvent.getStartCoorIdx(), noParkEvent.getIconPos());
                }
                if (1 == noParkEvent.getFlashState()) {
                    flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
                }
                illegalParkMsg.iconMarker = createIllegalParkMarker(illegalParkMsg);
            }
        } else {
            addParkSection(routePolyline, noParkEvent.getEventId(), noParkEvent.getStartCoorIdx(), noParkEvent.getStartOffset(), noParkEvent.getEndCoorIdx(), noParkEvent.getEndOffset());
            IllegalParkMsg illegalParkMsg1 = buildIllegalParkMsg(noParkEvent, 0, routePolyline);
            illegalParkMsg1.iconMarker = createIllegalParkMarker(illegalParkMsg1);
            illegalParkMsgs.add(illegalParkMsg1);
            HWLog.log("NavigationView", "IllegalPark--WillShow--addNewMsg:" + illegalParkMsg1.toString());
            if (1 == noParkEvent.getFlashState()) {
                flashParkingSection(routePolyline, noParkEvent.getEventId(), true);
            }
            reportOmegaEvent("map_guidance_noparking_icon_sw", true, noParkEvent.getLinkId());
        }
    }

    public final void showTrafficLightBubble(TrafficLightData trafficLightData) {
        TextLableOnRoute textLableOnRoute = buildTrafficLightRoute(trafficLightData);
        LableMarkerManager_v3 lableMarker = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
        lableMarker.addTrafficLightBubble(textLableOnRoute);
    }

    @Override
    public void clearRouteOverlay(long routeId) {
        mainRouteDrawer.removeSecondaryTollMarker(routeId);
    }

    @Override
    public void setRoadNameSpace(int right, int top, int left, int bottom) {
        HWLog.log("nv", "setCurRouteNameViewSpace = |" + left + "|" + top + "|" + right + "|" + bottom);
        if (roadNameView != null) {
            roadNameView.updateMargins(left, top, right, bottom);
        }
    }

    public final List<RouteSectionWithName> filterDuplicateRoadNames(List<RouteSectionWithName> sectionsInside, List<RouteSectionWithName> sectionsOutside) {
        Set<String> sectionNamesOutside = new HashSet<>();
        if (sectionsOutside != null) {
            for (int i = 0; i < sectionsOutside.size(); i++) {
                RouteSectionWithName section = sectionsOutside.get(i);
                if (section != null && section.roadName != null) {
                    try {
                        sectionNamesOutside.add(new String(section.roadName, "UTF-16LE"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        List<RouteSectionWithName> result = new ArrayList<>();
        for (int i = 0; i < sectionsInside.size(); ++i) {
            RouteSectionWithName section = sectionsInside.get(i);
            if (section == null || section.roadName == null) continue;
            boolean isOutsideDuplication = false;
            try {
                String sectionName = new String(section.roadName, "UTF-16LE");
                isOutsideDuplication = sectionNamesOutside.contains(sectionName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!isOutsideDuplication) {
                result.add(section);
            }
        }
        return result;
    }

    public final void transferTrafficSections(@Nullable NavTrafficSectionSegments navTrafficSectionSegments) {
        if (didiMap == null || navigationManager == null || navTrafficSectionSegments == null || navTrafficSectionSegments.navTrafficSectionList == null) {
            HWLog.log("transferTrafficSectionSegments", "something is null");
            return;
        }
        ensureBlockEventListener();
        trafficSectionMap.clear();
        int from = navTrafficSectionSegments.from;
        List<NavTrafficSection> trafficSectionList = navTrafficSectionSegments.navTrafficSectionList;
        long routeId = navigationManager.getCurrentRouteId();
        List<LatLng> geoPoints = navigationManager.getRoutePoints();
        if (geoPoints == null) {
            HWLog.log("transferTrafficSectionSegments", "geoPoints == null");
            return;
        }

        lastDistance = navTrafficSectionSegments.leftDistance;
        lastCount = navTrafficSectionSegments.leftTime;
        List<OutBlockInfo> blockInfoList = new ArrayList<>();
        long now = HWSystem.currentTime();
        for (int index = 0; index < trafficSectionList.size(); index++) {
            NavTrafficSection navTrafficSection = trafficSectionList.get(index);
            if (geoPoints.size() <= navTrafficSection.getEndNum()) {
                HWLog.log("transferTrafficSectionSegments", "geoPoints.size() <= navTrafficSection.getEndNum(), geoPoints.size() = "
                        + geoPoints.size() + ", navTrafficSection.getEndNum() = " + navTrafficSection.getEndNum());
                continue;
            }
            OutBlockInfo blockInfo = new OutBlockInfo();
            blockInfo.blockId = now + (long) index;
            blockInfo.blockType = navTrafficSection.getTrafficSectionType();
            blockInfo.startPoint = new OutBlockInfo.Point();
            blockInfo.endPoint = new OutBlockInfo.Point();
            if (navTrafficSection.getTrafficSectionType() == 1 && navTrafficSection.getMapTrafficIcon() != null) {
                MapTrafficIcon mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
                if (mapTrafficIcon.getCoorIndex() >= geoPoints.size()) {
                    HWLog.log("transferTrafficSectionSegments", "mapTrafficIcon.getCoorIndex() >= geoPoints.size()");
                    mapTrafficIcon.setCoorIndex(geoPoints.size() - 1);
                }
                blockInfo.startPoint.point = mapTrafficIcon.getLatLng();
                blockInfo.startPoint.coorIndex = mapTrafficIcon.getCoorIndex();
                blockInfo.startPoint.shapeOffset = mapTrafficIcon.getShapeOffset();
                blockInfo.startPoint.offsetRate = navTrafficSection.getStartOffsetRate();
                blockInfo.endPoint = blockInfo.startPoint;
            } else {
                blockInfo.startPoint.point = geoPoints.get(navTrafficSection.getStartNum());
                blockInfo.startPoint.coorIndex = navTrafficSection.getStartNum();
                blockInfo.startPoint.offsetRate = navTrafficSection.getStartOffsetRate();
                blockInfo.startPoint.shapeOffset = navTrafficSection.getStartShapeOffset();
                blockInfo.endPoint.point = geoPoints.get(navTrafficSection.getEndNum());
                blockInfo.endPoint.coorIndex = navTrafficSection.getEndNum();
                blockInfo.endPoint.offsetRate = navTrafficSection.getEndOffsetRate();
                blockInfo.endPoint.shapeOffset = navTrafficSection.getEndShapeOffset();
            }
            blockInfoList.add(blockInfo);
            trafficSectionMap.put(blockInfo.blockId, navTrafficSection);
        }
        HWLog.log("transferTrafficSectionSegments", "blockInfo = " + blockInfoList);
        // Points are only passed when the sections did not come from the map engine
        List<LatLng> geoPointsToUse = from == 1 ? null : geoPoints;
        DidiMapExt didiMapExt = (DidiMapExt) getDidiMap();
        didiMapExt.setBlockInfo(from, routeId, geoPointsToUse, blockInfoList);
    }

    @Override
    public void setMapRotationAndSkew(float rotationAngle, float skewAngle) {
        if (didiMap != null) {
            didiMap.setRotateAngle(rotationAngle);
            didiMap.setSkewAngle(skewAngle);
        }
    }

    @Override
    public void onNavigationAttached(NavigationAttachResult attachResult) {
        createDirectionMarker2(attachResult);
        bestView.updateForNullRoute(attachResult, !isGuiding);
    }

    public final void addParkSection(Polyline polyline, int event_uid, int cSIdx, float cSOffsetRate, int cEIdx, float cEOffsetRate) {
        HWLog.log("NavigationView", "IllegalPark--addParkSection--section_uid:" + event_uid + " startCoorIdx:" + cSIdx + " endCoorIdx:" + cEIdx);
        if (polyline != null) {
            polyline.addViolationParkingSection(event_uid, cSIdx, cSOffsetRate, cEIdx, cEOffsetRate);
        }
    }

    public final void ensureBlockEventListener() {
        if (blockEventListener == null) {
            blockEventListener = new DidiMapExt.BlockEventListener() {
                @Override
                public void onBlockEvent(long blockId, double latitude, double longitude) {
                    if (didiMap == null) {
                        return;
                    }
                    HWLog.log("nav", "onBlockEvent blockId = " + blockId);
                    NavTrafficSection navTrafficSection = trafficSectionMap.get(blockId);
                    if (navTrafficSection == null) {
                        HWLog.log("NavigationView", "onBlockEvent navTrafficSection == null");
                        return;
                    }
                    int type = 1;
                    navTrafficSection.setFromMapEngine(true);
                    if (lastDistance > 0) {
                        navTrafficSection.setDistance(lastDistance);
                    }
                    if (lastCount > 0) {
                        navTrafficSection.setTime(lastCount);
                    }
                    LableMarkerManager_v3 lableMarker = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
                    boolean isBlockBubbleExist = lableMarker.isBlockBubbleExist();
                    if (!isBlockBubbleExist) {
                        // No block bubble yet: start it at the tapped point
                        HWLog.log("nav", "onBlockEvent lat = " + latitude + ", lng = " + longitude);
                        navTrafficSection.setFlexibleStartPoint(new LatLng(latitude, longitude));
                        type = 0;
                    }
                    updateTrafficSection(NavigationView.this, type, navTrafficSection);
                }
            };
            ((DidiMapExt) getDidiMap()).setBlockEventListener(blockEventListener);
        }
    }

    public void applyColorTexture(Polyline polyline) {
        PolylineOptions polylineOptions = polyline.getPolylineOptions();
        if (nightMode) {
            polylineOptions.setColorTexture(COLOR_TEXTURE_ICON_NAMES[3], "", 1);
        } else {
            polylineOptions.setColorTexture(COLOR_TEXTURE_ICON_NAMES[2], "", 1);
        }
        polyline.setPolylineOptions(polylineOptions);
    }


    @Override
    public void drawRouteElements(List<LatLng> mesh, List<IMapElement> overlays) {
        zoomToLeftRouteInner(mesh, overlays, false);
    }

    public final Polyline addRoutePolyline(Route route, boolean isRouteSelected) {
        isBubbleShown = true;
        if (didiMap == null || route == null || route.viaPoints == null || route.indexList == null) {
            HWLog.log("navoverlay", "addPolyLine_return");
            return null;
        }
        PolylineOptions pons = new PolylineOptions();
        ArrayList<LatLng> viaPoints = route.viaPoints;
        int size = viaPoints.size();
        List<LatLng> latLngList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            LatLng point = viaPoints.get(i);
            if (point != null) {
                latLngList.add(new LatLng(point));
            }
        }
        pons.setLatLngs(latLngList);
        for (Integer item : route.indexList) {
            if (item == null) {
                OmegaUtils.trackNavExceptionDebug("route.getRouteTrafficIndex() item == null, routeid = " + navigationManager.getCurrentRouteId());
                break;
            }
        }
        pons.insertNewRouteLatLngs(route.indexList, route.getTrafficPoints());
        pons.setLineType(0);
        if (isRouteSelected) {
            pons.addAllRoadNames(navigationWrapper.option.navType != 2
                    && navigationWrapper.option.navType != 5 ? filterRouteSections(route.sections, route.viaPoints) : route.sections);
            pons.addAllFishBoneRoadNames(route.sectionSet);
            pons.arrow(overlayStatus.bubbleVisible);
            pons.zIndex(50);
            pons.setMainRoute(true);
            pons.collisionAble(ApolloHawaii.collisionMainRoute);
            if (nightMode) {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
            } else {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
            }
            pons.alpha(animatePolyline ? 0f : 1f);
        } else {
            pons.arrow(false);
            pons.zIndex(10);
            pons.setMainRoute(false);
            pons.addAllRoadNames(route.sections);
            if (nightMode) {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[3], "", 1);
            } else {
                pons.setColorTexture(COLOR_TEXTURE_ICON_NAMES[2], "", 1);
            }
        }
        long routeId = Long.valueOf(route.getSourceTag());
        pons.setRouteId(routeId);
        pons.visible(overlayStatus.destVisible);
        pons.lineCap(true);
        pons.setErase(overlayStatus.hidden);
        final Polyline newPolyline;
        if (mapMode != 0) {
            pons.width(mapMode);
        }
        newPolyline = didiMap.addPolyline(pons);
        HWLog.log("hw", "addPolyline=" + routeId + "_selected=" + isRouteSelected);
        if (newPolyline == null) return null;
        if (!followCar) {
            setPolylineVisible(newPolyline, false);
        }

        final RGGPSPoint_t routeGPS = navigationManager.getGpsPoint(routeId);
        if (routeGPS != null) {
            RGMapRoutePoint_t mapRoutePoint = routeGPS.getRouteMapPos();
            RGGeoPoint_t geoPoint = mapRoutePoint.getGeoPoint();
            LatLng latLng = MercatorUtils.fromMercator(geoPoint.getLng(), geoPoint.getLat());
            int index = mapRoutePoint.getCoorIdx();
            newPolyline.insertPoint(index, latLng, index, index);
        }

        newPolyline.setRouteId(routeId);
        if (isRouteSelected) {
            newPolyline.setNaviRouteLineErase(overlayStatus.hidden);
            try {
                if (routePolyline != null) {
                    HWLog.log("NavigationView", "addPoly remove from list:" + routePolyline.getId() + " " + routePolyline.getRouteId());
                    allPolylines.remove(routePolyline);
                    routePolyline.remove();
                    routePolyline = null;
                }
            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
            routePolyline = newPolyline;
        } else {
            newPolyline.setNaviRouteLineErase(overlayStatus.hidden);
            polylineList.add(newPolyline);
            setPolylineVisible(newPolyline, overlayStatus.routeVisible2);
            if (overlayStatus.routeVisible2) {
                newPolyline.setAlpha(shouldHideRoutes() ? 0 : 1);
            }
        }
        allPolylines.add(newPolyline);
        return newPolyline;
    }

    @Override
    public LatLng getCarPosition() {
        Locator locator = this.locator;
        if (locator == null) {
            return null;
        }
        return locator.getPosition();
    }

    @Override
    public List<Rect> getCollideRects() {
        List<Rect> list = new ArrayList<>();
        DidiMap map = this.didiMap;
        if (map != null) {
            list.addAll(map.getLableMarkerCallback().getCollideRects());
        }
        for (Marker marker : markerList) {
            if (marker != null && marker.isVisible() && !isRectOutOfMap(marker.getScreenRect())) {
                list.add(marker.getScreenRect());
            }
        }
        return list;
    }

    @Override
    public boolean getCompassMode() {
        return compassMode;
    }

    @Override
    public LatLng getMatchedPoint() {
        long currentRouteId = navigationManager.getCurrentRouteId();
        RGGPSPoint_t gpsPoint = navigationManager.getGpsPoint(currentRouteId);
        if (gpsPoint != null) {
            RGGeoPoint_t geoPoint = gpsPoint.getRouteMapPos().getGeoPoint();
            LatLng latLng = MercatorUtils.fromMercator(geoPoint.getLng(), geoPoint.getLat());
            HWLog.info("NavigationView", "getMatchedPoint, id=" + currentRouteId + ",latlng:" + latLng);
            return latLng;
        }
        return null;
    }

    @Override
    public int getNaviBarHight() {
        return naviBarHeight;
    }

    @Override
    public LatLngBounds getRouteBounds(List<LatLng> points) {
        HWLog.info("hw", "getRouteBounds");
        Route currentRoute = navigationManager.getCurrentRoute();
        if (currentRoute == null) {
            return null;
        }
        if (didiMap == null) {
            return null;
        }
        ArrayList<LatLng> routePoints = currentRoute.viaPoints;
        if (routePoints == null) {
            return null;
        }
        int size = routePoints.size();
        if (size <= 0) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int i = 0;
        for (int index = 0; index < size; index++) {
            LatLng latLng = routePoints.get(index);
            if (latLng != null) {
                builder.include(new LatLng(latLng));
            }
        }
        if (points != null) {
            for (; i < points.size(); i++) {
                LatLng latLng = points.get(i);
                if (latLng != null) {
                    builder.include(new LatLng(latLng));
                }
            }
        }
        return builder.build();
    }

    @Override
    public void setCarCompassVisible(boolean visible) {
        if (visible && navigationWrapper.getNavigationFlag().getNaviType() == 0) {
            return;
        }
        overlayStatus.compassVisible = visible;
        Locator locator = this.locator;
        if (locator != null) {
            if (compassHidden) {
                locator.setCompassVisible(false);
            } else {
                locator.setCompassVisible(visible);
            }
        }
    }

    @Override
    public DidiMap getDidiMap() {
        return didiMap;
    }

    public final void initOverlays() {
        if (didiMap != null) {
            LatLng position = this.lastLatLng;
            if (position == null) {
                NavigationWrapper_V2 wrapper = this.navigationWrapper;
                if (wrapper != null && wrapper.destination != null) {
                    position = this.navigationWrapper.destination;
                }
            }
            guideLine.bindMap(position, didiMap);
            guideDestArea.attachMap(didiMap);
            setGuideVisible(overlayStatus.guideVisible);
        }
    }

    @Override
    public void setFpsMode(int mode) {
        DidiMap map = this.didiMap;
        if (map != null) {
            map.setFpsMode(mode);
        }
    }

    @Override
    public void setSpecialBubblesVisible(boolean visible) {}

    public final List<RouteSectionWithName> filterRouteSections(List<RouteSectionWithName> originList, List<LatLng> pointList) {
        ApolloHawaii.BlueBubbleDistanceInterval interval = ApolloHawaii.getBlueBubbleInterval();
        if (interval.enabled) {
            if (pointList != null && originList != null) {
                List<RouteSectionWithName> newList = new ArrayList<>();
                for (int i = 0; i < originList.size(); i++) {
                    RouteSectionWithName item = originList.get(i);
                    // Sections shorter than the threshold get no blue bubble
                    if (!(Math.abs(NavigationUtils.calculateDistance(pointList, item.startNum, item.endNum, 0.0, 0.0)) < interval.distanceThreshold)) {
                        newList.add(item);
                    }
                }
                return newList;
            }
            originList = null;
        }
        return originList;
    }

    @Override
    public boolean isNavigationLineNull() {
        return routePolyline == null;
    }

    @Override
    public boolean isOutScreen(LatLng latLng) {
        if (latLng != null && (latLng.latitude != 0.0 || latLng.longitude != 0.0)) {
            DidiMap map = this.didiMap;
            if (map != null && map.getProjection() != null) {
                Point point = ((DidiMapExt) this.didiMap).toScreenLocation(latLng);
                if (point != null) {
                    int[] margins = getMarginsOrPadding();
                    if (margins != null && margins.length == 4) {
                        int x = point.x;
                        if (x > margins[0] && x <= this.didiMap.getMapView().getWidth() - margins[1]) {
                            int y = point.y;
                            if (y >= margins[2] && y <= this.didiMap.getMapView().getHeight() - margins[3]) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void refreshRouteDrawer() {
        MainRouteDrawer drawer = mainRouteDrawer;
        if (drawer != null) {
            drawer.drawTollAndInnerRouteMarker(navigationManager.getCurrentRouteId(), 0);
        }
    }

    @Override
    public void resetNavigation(boolean restartFlag) {
        this.restartFlag = restartFlag;
        needResetCamera = true;
        lastCount = 0;
        firstRoute = false;
        NavWalkingCarUpdater updater = this.walkingCarUpdater;
        if (updater != null) {
            updater.reset();
        }
        missionInfoMap.clear();
        currentMissionId = -1L;
        needRelocate = true;
        ensureRoadNameView();
        loadCompassHeight();
        setNaviLineMargin(paddingLeft, paddingTop, paddingRight, paddingBottom);
        initOverlays();
    }

    public final LatLngBounds.Builder includeRoutePoints(Route selected, LatLngBounds.Builder boundsListBuilder) {
        if (null != selected) {
            ArrayList<LatLng> viaPoints = selected.viaPoints;
            if (viaPoints.size() > 0) {
                for (LatLng srcPoint : viaPoints) {
                    if (srcPoint != null) {
                        LatLng point = new LatLng(srcPoint);
                        if (boundsListBuilder == null) {
                            boundsListBuilder = new LatLngBounds.Builder();
                        }
                        boundsListBuilder.include(point);
                    }
                }
            }
        }
        return boundsListBuilder;
    }

    public final void refreshTrafficLightBubble(TrafficLightData data) {
        TextLableOnRoute route = buildTrafficLightRoute(data);
        ((LableMarkerManager_v3) didiMap.getLableMarkerCallback()).refreshTrafficLightBubble(route);
    }

    public void onDayNightChanged(boolean isNight) {
        if (locator == null) {
            return;
        }
        dayDarkHolder.setDark(isNight);
        guideDestArea.setHighlighted(isNight);
        locator.setCompassIcon(dayDarkHolder.getCompassDescriptor());
        refreshRouteDrawer();
        locator.setCarIcon(getCarIcon(navigationWrapper.naviMode == 2));
    }

    public boolean isLightBubbleVisible() {
        OverlayStatus status = this.overlayStatus;
        if (status == null) {
            return false;
        }
        return status.bubbleVisible2;
    }

    public final void ensureRoadNameView() {
        DidiMap map = this.didiMap;
        if (map == null) {
            return;
        }
        if (roadNameView == null) {
            (roadNameView = new RoadNameView(map.getMapView().getContext(), this.didiMap)).updateVisibility(false);
        }
    }

    public final void zoomToLeftRouteWithIndex(List<LatLng> list, List<IMapElement> elements, int index) {
        CameraPosition position = leftRoutePosition(list, elements, index);
        HWLog.info("hw", "PassengerOverlay zoomToLeftRoute");
        animateCameraWithPosition(position, navigationWrapper.getNavigationFlag().getNaviType() == 1);
    }

    /**
     * The camera that frames the route left from the coordinate index (the whole route's bounds
     * when index is negative or gives none) and the elements.
     */
    private CameraPosition leftRoutePosition(List<LatLng> list, List<IMapElement> elements, int index) {
        LatLngBounds bounds = index < 0 ? null : computeRouteBoundsAt(list, index);
        if (bounds != null) {
            LatLng southwest = bounds.southwest;
            if (southwest.latitude == 0.0 && southwest.longitude == 0.0) {
                LatLng northeast = bounds.northeast;
                if (northeast.latitude == 0.0 && northeast.longitude == 0.0) {
                    bounds = getRouteBounds(list);
                }
            }
        } else {
            bounds = getRouteBounds(list);
        }
        return calculateCameraPosition(elements, bounds);
    }

    @Override
    public void setMarkersVisible2(boolean visible) {
        labelMarkersVisible = visible;
        for (int i = 0; i < labelMarkers.size(); i++) {
            labelMarkers.get(i).setVisible(visible);
        }
    }

    @Override
    public void updateVecEnlargeLocation(NavigationGpsDescriptor descriptor) {
        HWLog.info("NavigationView", "updateLocation4VecEnlarge " + descriptor);
        DidiMap map = getDidiMap();
        if (map != null) {
            ((DidiMapExt) map)
                    .setVecEnlargeGpsBind(descriptor.longitude, descriptor.latitude, descriptor.heading, descriptor.accuracy, descriptor.speed,
                    descriptor.time);
        }
    }

    public final void addTurnArrow(int index, double startRatio, int length, int maxLength, int tailMaxActionLength, int useNewLen) {
        HWLog.info("NavigationView",
                "addTurnArrow:index=" + index + ",length=" + length + ", maxLength=" + maxLength + " startRatio:" + startRatio
                + " tailMaxActionLength:" + tailMaxActionLength + " useNewLen:" + useNewLen);
        if (routePolyline != null) {
            if (navigationWrapper.getNavigationFlag().getNaviType() == 1 && overlayStatus.turnArrowVisible) {
                routePolyline.addTurnArrow(index, startRatio, length, maxLength, tailMaxActionLength, useNewLen);
            } else {
                // Clears the turn arrow
                routePolyline.addTurnArrow(-1, 0.0, 0, 0, 0, 0);
            }
        }
    }

    public final boolean isCarFollowMode(int mode) {
        return mode == 3 || mode == 1;
    }

    public final void zoomToLeftRouteInner(List<LatLng> list, List<IMapElement> elements, boolean fullView) {
        boolean withCar = navigationWrapper.getNavigationFlag().isFullViewWithCar();
        HWLog.info("NavigationView", "zoomToLeftRouteInner :" + withCar);
        ArrayList<LatLng> points = new ArrayList<>();
        if (!withCar) {
            LatLngBounds bounds = getRouteBounds();
            if (bounds != null) {
                HWLog.info("NavigationView",
                        "zoomToLeftRouteInner latLngBound southwest:" + bounds.southwest + ", northeast:"
                        + bounds.northeast);
                points.add(bounds.southwest);
                points.add(bounds.northeast);
            } else {
                LatLngBounds routeBounds = getOverviewBounds();
                if (routeBounds != null) {
                    HWLog.info("NavigationView",
                            "zoomToLeftRouteInnerFromRoute latLngBound southwest:" + routeBounds.southwest + ", northeast:"
                            + routeBounds.northeast);
                    points.add(routeBounds.southwest);
                    points.add(routeBounds.northeast);
                }
            }
        }
        if (list != null) {
            points.addAll(list);
        }
        ArrayList<IMapElement> mapElements = new ArrayList<>();
        if (elements != null) {
            mapElements.addAll(elements);
        }
        Locator locator = this.locator;
        if (locator != null && locator.isCarVisible() && withCar) {
            mapElements.add(this.locator);
        }
        if (navigationWrapper.getNavigationFlag().getNaviStatus() != -1 && navigationWrapper.getNavigationFlag().getNaviType() == 0) {
            mapElements.add(this.locator);
        }
        MainRouteDrawer drawer = mainRouteDrawer;
        if (drawer != null) {
            mapElements.addAll(drawer.getAllMarkers());
        }
        if (points.size() == 0 && mapElements.size() == 0) {
            if (ApolloHawaii.isFullScreenOptimize()) {
                setMapCenter(navigationWrapper.naviMode, false, true);
            }
            return;
        }
        DidiMap map = this.didiMap;
        if (map != null) {
            CameraPosition position;
            if (mapRect != null && viewBoundsList != null) {
                HWLog.info("NavigationView", "zoomToLeftRouteInner use calculateCameraPosition");
                DidiMap currentMap = this.didiMap;
                List<DidiMap.ViewBounds> viewBounds = viewBoundsList;
                Rect rect = mapRect;
                position = currentMap.calculateCameraPosition(mapElements, points, viewBounds, rect.left, rect.top, rect.right,
                        rect.bottom);
                viewBoundsList = null;
                mapRect = null;
            } else {
                position = map.calculateZoomToSpanLevel(mapElements, points, paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            animateCameraWithPosition(position, fullView);
        }
    }

    @Override
    public List<IMapElement> getRouteElements() {
        return mainRouteDrawer.getAllMarkers();
    }

    @Override
    public void setBubblesVisible(boolean visible, LableMarkerManager.BubblesSwitch bubblesSwitch) {
        lableMarkerVisible = visible;
        setLableMarkerVisible(visible, bubblesSwitch);
    }

    public final boolean isWithinAnimationRange(@NonNull LatLng latLng) {
        int width = didiMap.getWidth();
        int height = didiMap.getHeight();
        Point point = didiMap.getProjection().toScreenLocation(latLng);
        boolean result = true;
        int inScreenRange;
        int nearTarget;
        if (point != null) {
            int x = point.x;
            int maxWidth = width * 30;
            inScreenRange = isInRange(x, 0, maxWidth) && isInRange(point.y, 0, height * 30) ? 1 : 0;
            Point targetPoint = didiMap.getProjection().toScreenLocation(didiMap.getCameraPosition().target);
            if (targetPoint != null) {
                double dx = Math.abs(targetPoint.x - point.x);
                double dy = Math.abs(targetPoint.y - point.y);
                if (dx <= maxWidth && dy <= height * 30) {
                    nearTarget = 1;
                } else {
                    nearTarget = 0;
                }
            } else {
                nearTarget = 0;
            }
        } else {
            nearTarget = 0;
            inScreenRange = 0;
        }
        return inScreenRange == 0 && nearTarget == 0 ? false : result;
    }

    @Override
    public void moveToCarPosition(List<LatLng> points) {
        if (points != null && points.size() > 0) {
            LatLngBounds bounds = computeBoundsAroundCar(points);
            if (bounds != null) {
                animateCameraWithMargin(bounds);
                return;
            }
        }
        LatLng carPosition = getCarPosition();
        if (carPosition != null) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carPosition, 16.0F));
        }
    }

    @Override
    public void clearGuideLine() {
        guideDestArea.clearDrawings();
    }

    public boolean isNaviMapRefresh() {
        return naviMapRefresh;
    }

    public final boolean shouldProcessGuideIcon() {
        boolean result;
        if (navigationWrapper.getNavigationFlag().getNaviType() != 0 && !isCarParked && !bigShow && guideEnabled) {
            result = true;
        } else {
            result = false;
        }
        HWLog.info("NavigationView", "processGuideIcon:" + result);
        return result;
    }

    @Override
    public void naviMissionDialogDisMiss() {
        clearEventMarker();
        if (getDidiMap() != null) {
            HWLog.info("Mission", "naviMissionDialogDisMiss");
        }
    }

    @Override
    public void naviMissionDialogShow(long missionId) {
        DidiMap map = getDidiMap();
        if (map != null) {
            NaviMissionListener.NavInternalMissionInfo info = missionInfoMap.get(missionId);
            if (info != null && info.missionPos != null && info.eventData != null) {
                missionIcon = BitmapDescriptorFactory.fromBitmap(NaviUtil.scaleBitmapByDensity(NavigationWrapperUtil_V2.loadBitmap(map.getMapView()
                        .getContext(), "mission.png", true)));
                missionMarker = map.addMarker(new MarkerOptions(info.missionPos).anchor(0.5F, 1.0F).icon(missionIcon).is3D(true).zIndex(10.0F));
                currentMissionId = missionId;
                map.showTrafficEvent(false);
                byte[] eventData = info.eventData;
                map.setZhongYanEventData(eventData, eventData.length);
                int inRoute = containsRouteId(info.routeId) ? 1 : 0;
                OmegaUtils.trackMission(info.routeId, info.missionId, 0, null, inRoute);
                hasMissionEvent = true;
                HWLog.info("Mission", "naviMissionDialogShow");
            }
        }
    }

    @Override
    public void notifyBigShow(boolean show, float ratio) {
        bestView.setBigShow(show, ratio);
        bigShow = show;
        refreshTrafficGuideIcon();
    }

    @Override
    public void setRoadNameVisible(boolean visible) {
        RoadNameView view = this.roadNameView;
        if (view != null) {
            view.updateVisibility(visible);
        }
    }

    @Override
    public void clearTrafficLightBubble() {
        ((LableMarkerManager_v3) didiMap.getLableMarkerCallback()).removeTrafficLightBubble();
    }

    public final void animateCameraWithPosition(CameraPosition position, boolean fullView) {
        if (didiMap != null && position != null) {
            HWLog.info("hw", "NavigationView animateCameraWithPosition new cameraPosition = " + position);
            CameraUpdate update;
            if (fullView) {
                update = CameraUpdateFactory.newCameraPosition4FullView(position);
                int mode = navigationWrapper.naviMode;
                if (mode == 2 || mode == 22) {
                    update = CameraUpdateFactory.newCameraPosition4FullView(position, 0.5F, 0.5F);
                }
            } else {
                update = CameraUpdateFactory.newCameraPosition(position);
            }
            // Far jumps are moved at once, near ones are animated
            if (isWithinAnimationRange(position.target)) {
                didiMap.animateCamera(update, 850L, new DidiMap.CancelableCallback() {
                    @Override
                    public void onCancel() {
                        NavigationView.setNaviMapRefresh(NavigationView.this, false);
                    }

                    @Override
                    public void onFinish() {
                        NavigationView.setNaviMapRefresh(NavigationView.this, false);
                    }
                });
                setNaviAnimationState(true);
            } else {
                didiMap.moveCamera(update);
            }
            return;
        }
        HWLog.info("hw", "zoom animateCameraWithPosition ,error return map:" + didiMap + "  position:" + position);
    }

    public final boolean hasRouteOverlay() {
        return didiMap != null && navigationManager.getCurrentRoute() != null && navigationManager.getCurrentRoute().isValid;
    }

    @Override
    public synchronized void onDestroy() {
        DidiMap map = this.didiMap;
        if (map != null) {
            map.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
        }
        this.didiMap = null;
        destroyed = true;
        uiHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether the view was destroyed (onDestroy); it draws nothing after. */
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void setUnreasonableVisible(boolean visible) {
        unreasonableRouteDisplay.setVisible(visible);
    }

    @Override
    public boolean isParkingStateActive() {
        return (isCarParked || isCharging) && parkingTipEnabled;
    }

    public final boolean isInRange(int value, int min, int max) {
        return min <= value && value <= max;
    }

    public final void matchNearestSegment(List<MercatorLatLng> points, MercatorLatLng target, NavAttachedPoint point) {
        if (points != null && points.size() >= 2 && target != null && point != null) {
            int segmentIndex = -1;
            MercatorLatLng nearest = null;
            int minDistance = Integer.MAX_VALUE;
            int segmentOffset = -1;
            for (int index = 0; index < points.size() - 1; index++) {
                MercatorLatLng start = points.get(index);
                MercatorLatLng foot = points.get(index + 1);
                MercatorLatLng projection = new MercatorLatLng();
                double startY = start.lat;
                double dy = foot.lat - startY;
                double startX = start.lng;
                double dx = foot.lng - startX;
                if (dy != 0.0 || dx != 0.0) {
                    // position of the target's projection along the segment, 0 at start and 1 at end
                    double ratio = ((target.lat - startY) * dy + (target.lng - startX) * dx) / (dy * dy + dx * dx);
                    if (ratio < 0.0) {
                        foot = start;
                    } else if (!(ratio > 1.0)) {
                        projection.lat = startY + dy * ratio;
                        projection.lng = startX + dx * ratio;
                        foot = projection;
                    }
                    LatLng targetLatLng = MercatorUtils.toLatLng(target);
                    LatLng footLatLng = MercatorUtils.toLatLng(foot);
                    int distance = navigationManager.getDistanceBetween(targetLatLng, footLatLng);
                    if (distance < minDistance) {
                        LatLng startLatLng = MercatorUtils.toLatLng(start);
                        segmentOffset = navigationManager.getDistanceBetween(startLatLng, footLatLng);
                        minDistance = distance;
                        nearest = foot;
                        segmentIndex = index;
                    }
                }
            }
            if (nearest != null) {
                point.location = MercatorUtils.toLatLng(nearest);
            }
            point.shapeOffset = segmentOffset;
            point.prePointIndex = segmentIndex;
            point.IsValidAttach = true;
        }
    }

    @Override
    public void setMapGesturesEnabled(boolean enable) {
        if (didiMap != null) {
            didiMap.getUiSettings().setRotateGesturesEnabled(enable);
            didiMap.getUiSettings().setTiltGesturesEnabled(enable);
        }
    }

    @Override
    public void setZoomTapCenterEnabled(boolean enable) {
        if (didiMap != null) {
            didiMap.setZoomInTapCenterSwitch(enable);
            didiMap.setZoomOutTapCenterSwitch(enable);
        }
    }

    public final void updateMapLinkPosition(NavigationAttachResult result) {

        long naviId = navigationManager.getSessionId();
        final int linkIndex = navigationManager.getStatus();
        HWLog.info("mjo", "updateMap linkIndex :" + linkIndex);
        if (-1 == linkIndex) {
            processMJOHide();
            OmegaUtils.trackMjoBack(naviId, 4);
            return;
        }

        NavigationAttachResult mjoBaseGuidePoint = new NavigationAttachResult();
        // match the attach result onto the MJO guide point
        boolean success = mjoEngine.matchGps(result, mjoBaseGuidePoint);
        if (!success) {
            bindFailCount++;

            HWLog.log(1, "mjo", "mjo bindFailCount=" + bindFailCount);
            if (bindFailCount >= 4) {
                processMJOHide();
                OmegaUtils.trackMjoBack(naviId, 5);
            }
            return;
        } else if (locator == null) {
            return;
        }
        long time = Long.parseLong(navigationManager.getCurrentRoute().getSourceTag());
        if (locator.navigateToPosition(dynamicBubblesShown && isCarVisible,
                mjoBaseGuidePoint.location,
                mjoBaseGuidePoint.direction,
                mjoBaseGuidePoint.direction,
                mjoBaseGuidePoint.segmentIndex,
                linkIndex, isCarVisible, naviId, time)) {
            bindRetryCount = 0; // reset to 0 if succeed.
        } else {
            bindRetryCount++;
            if (2 < bindRetryCount) {
                processMJOHide();
                OmegaUtils.trackMjoBack(naviId, 6);
            }
        }

        if (!dynamicBubblesShown) {
            dynamicBubblesShown = true;
        }

        bindFailCount = 0;

    }

    public final void flashParkingSection(Polyline polyline, int id, boolean isFlash) {
        HWLog.info("NavigationView", "IllegalPark--parkFlash--id:" + id + " flash:" + isFlash);
        if (polyline != null) {
            polyline.flashViolationParkingSection(id, isFlash);
        }
    }

    @Override
    public void set3DArrowVisible(boolean visible) {
        HWLog.info("nv", "set3DArrowVisible = " + visible);
        if (visible && navigationWrapper.getNavigationFlag().getTurnArrowMode() == 0) {
            return;
        }
        overlayStatus.turnArrowVisible = visible;
        if (routePolyline != null) {
            routePolyline.setTurnArrowVisible(visible);
        }
        // The arrow is redrawn with the values cached from the last guidance update, so a
        // visibility toggle does not need fresh route data.
        addTurnArrow(turnArrowSegmentIndex, turnArrowSegmentOffset, turnArrowStartIndex, turnArrowEndIndex,
                turnArrowLevel, useAlternateArrow ? 1 : 0);
    }

    @Override
    public int getNaviBarLow() {
        return bottomMargin;
    }

    public void populate(Context context, boolean refresh) {
        ensureRoadNameView();
        if (didiMap == null) {
            HWLog.info("hw", "populate map == null");
            return;
        }
        resetView();
        Route currentRoute = navigationManager.getCurrentRoute();
        if (currentRoute == null) {
            HWLog.info("hw", "populate naviRout == null");
            return;
        }
        if (startMarker == null) {
            if (overlayStatus.startEndMarkerEnabled) {
                Bitmap bitmap = NaviUtil.scaleBitmapByDensity(NavigationWrapperUtil_V2.loadBitmap(context, "line_strat_point.png", false));
                LatLng position = new LatLng(currentRoute.getStartPoi().location);
                Marker marker = didiMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(position).anchor(0.5F, 0.5F));
                startMarker = marker;
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    HWLog.info("hw", "populate markerStart addMarker error, map.isDestroyed:" + didiMap.isDestroyed());
                }
            }
        } else {
            LatLng position = new LatLng(currentRoute.getStartPoi().location);
            startMarker.setPosition(position);
        }
        if (endMarker == null) {
            if (overlayStatus.startEndMarkerEnabled) {
                Bitmap bitmap = NaviUtil.scaleBitmapByDensity(NavigationWrapperUtil_V2.loadBitmap(context, "line_end_point.png", false));
                LatLng position = new LatLng(currentRoute.getEndPoi().location);
                Marker marker = didiMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(position).anchor(0.5F, 0.5F));
                endMarker = marker;
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    HWLog.info("hw", "populate markerEnd addMarker error, map.isDestroyed:" + didiMap.isDestroyed());
                }
            }
        } else {
            LatLng position = new LatLng(currentRoute.getEndPoi().location);
            endMarker.setPosition(position);
        }
        // The current route's line, which the car's match is drawn along.
        updateRouteLine();
        if (carAnimation != null) {
            carAnimation.setRoute(currentRoute);
        }
    }

    @Override
    public synchronized void removeFromMap() {
        HWLog.info("naviView", "removeFromMap");
        closeMJO(false);
        clearRouteLabels();
        if (navigationManager != null) {
            navigationManager.removeNavigationListener(navigationListener);
            navigationManager.setOverlayCallback(null);
        }
        if (didiMap == null) {
            return;
        }
        didiMap.stopAnimation();
        didiMap.getLableMarkerCallback().setOnSelectMapRouteIdListener(null);
        if (cameraDisplay != null) {
            cameraDisplay.clearCameras();
            cameraDisplay.onDestroy();
        }
        bubbleDelegate.removeBubble3(accidentEventId);
        if (locator != null) {
            locator.setCompassVisible(false);
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        refreshRouteDrawer();
        dayDarkHolder.release();
        resetLocatorBreath();
        if (carAnimation != null) {
            carAnimation.stop();
            carAnimation = null;
        }
        if (locator != null) {
            locator.setCarVisible(false);
            locator = null;
            isCarAdded = false;
            isAnimationRunning = false;
        }
        if (destMarker != null) {
            destMarker.remove();
            destMarker = null;
        }
        scheduleNaviPolylineRemoval();
        removeRoutePolylines();
        guideLine.hideGuideLine();
        clearTrafficLightBubble();
        if (roadNameView != null) {
            roadNameView.release();
            roadNameView = null;
        }
        if (bitmapCar != null) {
            bitmapCar = null;
        }
        if (bitmapDayA != null) {
            bitmapDayA = null;
        }
        if (bitmapDayB != null) {
            bitmapDayB = null;
        }
    }

    @Override
    public synchronized void removeLineFromMap() {
        scheduleNaviPolylineRemoval();
        removeRoutePolylines();
    }

    @Override
    public void setMultiRouteVisible(boolean visible) {
        HWLog.info("nv", "setMultiRouteVisible = " + visible);
        overlayStatus.multiRouteVisible = visible;
        for (Polyline polyline : polylineList) {
            if (polyline != null) {
                setPolylineVisible(polyline, visible);
            }
        }
        refreshCarIcons(visible);
        setMarkersVisible(visible);
    }

    @Override
    public void clearBubbleMarkers() {
        bubbleMarkersShown = false;
        isBubbleCleared = false;
        try {
            if (markerList != null && markerList.size() > 0) {
                for (int i = 0; i < markerList.size(); i++) {
                    Marker marker = markerList.get(i);
                    if (marker != null) {
                        marker.remove();
                        cameraDisplay.hideMarker(marker);
                    }
                }
                markerList.clear();
            }
        } catch (Exception e) {
            CrashTryCatcher.reportCrash(e);
        }
    }

    public final void showTrafficEventBubble(TrafficEventRoutePoint point) {
        if (!hasRouteOverlay()) {
            return;
        }
        String thumbnailUrl;
        if (!TextUtils.isEmpty(point.vThumbnailUrl)) {
            thumbnailUrl = point.vThumbnailUrl;
        } else {
            thumbnailUrl = point.thumbnail_url;
        }
        if (point.status == 2) {
            bubbleDelegate.updateAccidentBubble(accidentEventId, point.bubbleTextNav, point.pos,
                    nightMode, thumbnailUrl,
                    new AsyncNetUtils.Callback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    NavigationView.getHandler(NavigationView.this).post(new Runnable() {
                        @Override
                        public void run() {
                            NavigationView.getBubbleDelegate(NavigationView.this)
                                    .updateBubbleNight(NavigationView.getAccidentEventId(NavigationView.this),
                                    NavigationView.this.nightMode);
                        }
                    });
                }

                @Override
                public void onFailed(int code, Exception e) {}
            });
            return;
        }
        bubbleDelegate.removeBubble3(accidentEventId);
        accidentEventId = -1L;
        if (point.status == 1) {
            boolean nightMode = this.nightMode;
            accidentEventId = bubbleDelegate.addAccidentBubble(point.bubbleTextNav, point.pos, nightMode, thumbnailUrl,
                    new AsyncNetUtils.Callback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    NavigationView.getHandler(NavigationView.this).post(new Runnable() {
                        @Override
                        public void run() {
                            NavigationView.getBubbleDelegate(NavigationView.this)
                                    .updateBubbleNight(NavigationView.getAccidentEventId(NavigationView.this), nightMode);
                        }
                    });
                }

                @Override
                public void onFailed(int code, Exception e) {}
            });
            setBubbleVisible(navigationWrapper.naviMode != 5);
            MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, true, point.pos);
            icon.setFromBubble(true);
            icon.setImgUrl(point.thumbnail_url);
            icon.setBlockType(0);
            icon.setVideoImgUrl(point.vThumbnailUrl);
            navigationWrapper.onShowAccidentBubble(icon);
            bubbleDelegate.setBubbleClickListener(accidentEventId, new DidiMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    DidiMap map = NavigationView.this.didiMap;
                    if (map != null) {
                        OnMapElementClickListener mapElementClickListener = ((DidiMapExt) map)
                                .getMapElementClickListener();
                        if (mapElementClickListener != null) {
                            MapTrafficIcon clickedIcon = new MapTrafficIcon(point.eventId, point.mSubId,
                                    point.mType, true, point.pos);
                            clickedIcon.setFromBubble(true);
                            clickedIcon.setImgUrl(point.thumbnail_url);
                            clickedIcon.setVideoImgUrl(point.vThumbnailUrl);
                            clickedIcon.setBlockType(0);
                            mapElementClickListener.onTrafficIconClick(clickedIcon);
                        }
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void set3D(boolean isGuide) {
        this.cameraLocked = isGuide;
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapCar) {
        this.bitmapCar = bitmapCar;
        if (locator != null && bitmapCar !=null){
            locator.setCarIcon(bitmapCar);
        }

    }

    @Override
    public void setCarMarkerZIndex(float zIndex) {
        this.carZIndex = zIndex;
        if (locator != null) {
            locator.setCarZIndex(zIndex);
        }
    }

    @Override
    public void setCompassMode(boolean enable) {
        this.compassMode = enable;
    }

    @Override
    public void setDestinationAOI(Polygon aoi) {
        bestView.onPolygonChanged(aoi);
    }

    @Override
    public void setFPS(int value) {
        if (didiMap != null) {
            didiMap.setFPS(value);
        }
    }

    @Override
    public void setGuideInfo(NaviPoi currentPoi, String saddr) {
        guideDestArea.setData(currentPoi, saddr);

        // trigger callback
        List<IMapElement> list = new ArrayList<>();
        Marker marker = guideDestArea.getEndMarker();
        if (marker != null) {
            list.add(marker);
        }
        navigationWrapper.setElements4FullScreen(list);
    }

    @Override
    public void setGuidelineDest(LatLng dest) {
        if (dest == null) {
            return;
        }
        lastLatLng = new LatLng(dest.latitude, dest.longitude);
        guideLine.setDestination2(dest);
    }

    @Override
    public void setIsEraseLine(boolean eraseLine) {
        overlayStatus.eraseLine = eraseLine;
        HWLog.info("hw", "navOverlay setIsEraseLine " + eraseLine);
        if (routePolyline != null) {
            routePolyline.setNaviRouteLineErase(eraseLine);
        }
        for (int i = 0; i < polylineList.size(); i++) {
            if (polylineList.get(i) != null) {
                polylineList.get(i).setNaviRouteLineErase(eraseLine);
            }
        }
    }

    @Override
    public void setLandScapeView(boolean isLandscape) {
        bestView.setLandscapeView(isLandscape);
        dayDarkHolder.setLandscape(isLandscape);

        if (locator != null) {
            locator.setCarIcon(getCarIcon(navigationWrapper.naviMode == 2));
            locator.setCompassIcon(dayDarkHolder.getCompassDescriptor());
            refreshLandscapeLocator();
        }
    }

    @Override
    public void setMJOEnabled(boolean enable) {
        if (enable) {
            HWLog.info("NavigationView", "mjoNewBind apollo is:" + ApolloHawaii.mjoBindVpEnabled);
        }

        if (didiMap == null) {
            HWLog.log(1, "mjo", "map == null," + enable);
            return;
        }

        this.guideActive = enable;
        HWLog.info("mjo", "setMJOEnabled:" + enable);
        if (enable) {
            if (mjoEngine == null) {
                mjoEngine = new MJOEngineImpl("MJOBind");
                mjoEngine.create();
            }
            if (memoryMonitor == null && com.didi.map.common.ApolloHawaii.IS_MJO_MEMORY_LIMIT) {
                memoryMonitor = new MJOMemoryMonitor();
            }
        } else {
            closeMJO(false);
            releaseMJOEngine();
        }
        ((DidiMapExt) didiMap).setMJOEnabled(enable);
        navigationManager.setMJOEnabled(enable);
    }

    @Override
    public void setMapVisibility(boolean visible) {
        HWLog.info("NavigationView", "setMapVisibility:" + visible);
        isFocused = visible;
    }

    @Override
    public void setNaviBarHigh(int top, int bottom) {
        containerLeft = top;
        bottomMargin = bottom;
    }

    @Override
    public void setNaviFixingProportion(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    @Override
    public void setNaviFixingProportion2D(float proportionX, float proportionY) {
        bubbleX = proportionX;
        bubbleY = proportionY;
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener missionListener) {
        this.missionListener = missionListener;
    }

    @Override
    public void setNavigationLineMargin(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        HWLog.info("navsdk", "setNavigationLineMargin " + paddingLeft + ":" + paddingTop + ":" + paddingRight + ":" + paddingBottom);
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        isFlagF = true;

        setNaviLineMargin(paddingLeft, paddingTop, paddingRight, paddingBottom);
        bestView.setBasePadding(paddingLeft, paddingRight, paddingTop, paddingBottom);
        if (didiMap != null) {
            float topPadding = bubbleLocked ? this.paddingTop + (bestView.getExtraPadding().top > 0 ? bestView.getExtraPadding().top : 0) * 1f : this.paddingTop;
            ((DidiMapExt) didiMap).setBubbleEdgePadding(this.paddingLeft, topPadding, this.paddingRight, this.paddingBottom);
        }
    }

    @Override
    public void setNavigationLineMargin3DOffset(int top, int bottom, int left, int right) {
        bestView.setExtraPadding(left, right, top, bottom);
        // update padding.
        if (didiMap != null) {
            float topPadding = bubbleLocked ? this.paddingTop + (bestView.getExtraPadding().top > 0 ? bestView.getExtraPadding().top : 0) * 1f : this.paddingTop;
            ((DidiMapExt) didiMap).setBubbleEdgePadding(this.paddingLeft, topPadding, this.paddingRight, this.paddingBottom);
        }
    }

    @Override
    public void setNavigationLineWidth(int lineWith) {
        if (!(this.lineWidth == lineWith)) {
            if (routePolyline != null) {
                routePolyline.setWidth(lineWith);
            }

        }
        this.lineWidth = lineWith;
    }

	@Override
	public void setRouteNameVisible(boolean visible) {
		// route names may only be shown in navi modes 2 and 5
		boolean modeAllowsRouteName;
		if (navigationWrapper.naviMode != 2
				&& navigationWrapper.naviMode != 5) {
			modeAllowsRouteName = false;
		} else {
			modeAllowsRouteName = true;
		}
		if (didiMap != null) {
			if (bubblesEnabled) {
				if (!modeAllowsRouteName) {
					didiMap.setRouteNameVisible(false);
				} else {
					didiMap.setRouteNameVisible(visible);
				}
			} else if (!modeAllowsRouteName) {
				didiMap.setRouteNameVisible(false);
			} else {
				didiMap.setRouteNameVisible(true);
			}
		}
	}

	@Override
	public void setTrafficGuideBarn(double value, PointF pointF1, PointF pointF2, double guideBarnAngle) {
		cameraDistance = value;
		anchorPoint = pointF1;
		anchorPoint2 = pointF2;
		this.guideBarnAngle = guideBarnAngle;
		hasSpecialBubble = true;
		refreshTrafficGuideIcon();
	}

	@Override
	public void setTrafficGuideIconState(boolean boShow) {
		if(this.guideEnabled == boShow)return;
		this.guideEnabled = boShow;
		refreshTrafficGuideIcon();
	}

	@Override
	public void stopAnimation() {
		if (didiMap != null) {
			didiMap.stopAnimation();
		}
	}

	//导航Stop
	@Override
	public void stopNavi() {
		if (didiMap != null) {
			final LableMarkerManager_v3 lableMarkerCallback = (LableMarkerManager_v3) didiMap
					.getLableMarkerCallback();
			lableMarkerCallback.clearBubble4StopNavi();
			didiMap.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
		}

		closeMJO(false);

		clearEventMarker();
		missionInfoMap.clear();

		guideDestArea.clearDrawings();
		bubbleDelegate.removeBubble3(accidentEventId);
		releaseMJOEngine();
		if (didiMap != null) {
			((DidiMapExt) didiMap).clearMJORouteInfo();
			((DidiMapExt) didiMap).deleteSpecialBubbleWithType(3);
			didiMap.removeTrafficHintIcon();
			didiMap.setReasonIcons(null);
		}

		trafficIcon = null;
		hasSpecialBubble = false;

		if (memoryMonitor != null) {
			memoryMonitor.stop();
			memoryMonitor = null;
		}
		locationSwitchStateManager.reset();
		compassHidden = false;
		firstRoute = true;
		blockBubbleShown = false;
		isCameraFollowing = false;
		isBubbleShown = false;
		resetMapStatus();
		cameraDisplay.clearCameras();
		cameraDisplay.onDestroy();
		cameraDisplayBackup.onDestroy();
		unreasonableRouteDisplay.clearNavigationalReasons();
		clearEventMarker();
		refreshRouteDrawer();
		setRoadNameVisible2(false);
		setLableMarkerVisible(false, null);
		setRouteNameVisible(false);
		guideLine.hideGuideLine();
		bestView.clearRoute();

		if (locator != null) {
			locator.stopNavigate();
			locator.setNaviMode(0);
		}

		clearNaviCache();
		if (didiMap != null) {
			didiMap.stopAnimation();
			didiMap.moveCamera(CameraUpdateFactory.rotateTo(0, 0));
			setFPS(1);
		}
	}

	@Override
	public void setIllegalParkVisible(boolean visible) {
		HWLog.j("NavigationView", "IllegalPark--Bubble--ParkVisible:" + visible);
		bubbleEnabled = visible;

		for (IllegalParkMsg iillegalParkMsgs : illegalParkMsgs) {
			if (iillegalParkMsgs.showType == 0 && iillegalParkMsgs.iconMarker != null) {
				iillegalParkMsgs.iconMarker.setVisible(visible);
			}
		}
	}

	@Override
	public void setMJOCacheBytes(byte[] mViewUrl) {
		this.eventData = mViewUrl;
	}

	public final void showBlockBubble(final int type, NavTrafficSection navTrafficSection) {
		if (com.didi.map.common.ApolloHawaii.USE_NEW_BLOCK_BUBBLE) {
			processBlockBubble(type, navTrafficSection);
		} else {
			if (didiMap == null || navigationManager == null) {
				return ;
			}
			final LableMarkerManager_v3 lableMarkerCallback = (LableMarkerManager_v3) didiMap
					.getLableMarkerCallback();

			if(type == 2){
				HWLog.j("NavigationView", "removeBlockBubble:" + navTrafficSection.getEventId());
				lableMarkerCallback.removeBlockBubble();
				bubbleZIndex = 0;
				return ;
			}

			long routeId = navigationManager.getCurrentRouteId();
			List<LatLng> list = navigationManager.getRoutePoints();
			if(list != null && list.size() > navTrafficSection.getEndNum()) {
				String bubbleInfo = navTrafficSection.getDistance() + "_" + navTrafficSection.getTime();
				if(navTrafficSection.getTrafficSectionType() == 1){
					bubbleInfo += "_" + navTrafficSection.getAccidentInfo();
					bubbleDelegate.removeBubble3(accidentEventId);
					accidentEventId = -1;
				}else if(navTrafficSection.getTrafficSectionType() == 3){
					bubbleInfo += "_学校附近";
				}else if(navTrafficSection.getTrafficSectionType() == 4){
					bubbleInfo += "_医院附近";
				}
				HWLog.j("NavigationView", "blockBubble startNum:" + navTrafficSection.getStartNum() +",endNum=" + navTrafficSection.getEndNum() + ",routeId:" + routeId + ",type:" + type +",blockInfo:" + bubbleInfo +",bubbleId:" + navTrafficSection.getEventId());
				HWLog.j("NavigationView", "blockBubble startPoint=" + list.get(navTrafficSection.getStartNum()) +",endPoint=" + list.get(navTrafficSection.getEndNum()));

				final TextLableOnRoute textLable = new TextLableOnRoute();
				LatLng point = list.get(navTrafficSection.getStartNum());
				textLable.position.x = point.longitude;
				textLable.position.y = point.latitude;
				textLable.name = bubbleInfo;
				textLable.type = 5;
				textLable.eventId = navTrafficSection.getEventId();
				final Bubble.PointArea pointArea = new Bubble.PointArea();
				pointArea.sectionCount = 1;
				pointArea.startNums = new int[] { navTrafficSection.getStartNum()};
				pointArea.endNums = new int[pointArea.sectionCount];
				pointArea.endNums[0] = navTrafficSection.getEndNum();
				pointArea.points = list;
				pointArea.routeID = routeId;

				if(bubbleZIndex != navTrafficSection.getTrafficSectionType() && navTrafficSection.getTrafficSectionType()!=0 && navTrafficSection.getTrafficSectionType()!=5){
					MapTrafficIcon mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
					if (mapTrafficIcon == null) {
						mapTrafficIcon = new MapTrafficIcon();
						navTrafficSection.setMapTrafficIcon(mapTrafficIcon);
					}
					mapTrafficIcon.setBlockBubbleStatus(navTrafficSection.getTrafficSectionType());
					mapTrafficIcon.setBlockType(1);

					navigationWrapper.onShowAccidentBubble(mapTrafficIcon);
				}
				bubbleZIndex = navTrafficSection.getTrafficSectionType();
				final BlockBubbleSetting blockBubbleSetting = new BlockBubbleSetting(textLable,pointArea,navTrafficSection.getTrafficSectionType(),navTrafficSection.getMapTrafficIcon(),navTrafficSection.getBlockBubbleParam());
				if (navTrafficSection.getTrafficSectionType() == 5) {
					ClickBlockBubbleParam params = blockBubbleSetting.blockBubbleParam;
					if (params != null && params.thumbUrl.size() > 0) {
						String url = blockBubbleSetting.blockBubbleParam.thumbUrl.get(0);
						Bitmap bitmap = BitmapUtil.loadBitmapFromCache(url);
						if (bitmap == null && !BitmapUtil.isDownloadingBitmap(url)) {
							HWLog.j("blockBubble", "load block thumbImg = " + url);
							// the bubble is added once its thumbnail has been downloaded
							BitmapUtil.loadBitmapFromUrl(url,
									new BlockBubbleThumbCallback(NavigationView.this, type, lableMarkerCallback, blockBubbleSetting), 2000, null);
							return;
						} else if (bitmap == null && BitmapUtil.isDownloadingBitmap(url)) {
							return;
						}

					}
				}
				if(type == 0){
					lableMarkerCallback.addBlockBubble(blockBubbleSetting);
				}else if(type == 1){
					lableMarkerCallback.updateBlockBubble(blockBubbleSetting);
				}
			}
		}
	}

	@Override
	public void refreshNaviCamera() {
		setBubbleVisible(navigationWrapper.naviMode != 5);
	}

	@Override
	public void setReasonIconsVisible(boolean visible){
		DidiMap didiMap = getDidiMap();
		if(didiMap != null){
			didiMap.setReasonIconsVisible(visible);
		}
	}

	public final boolean isGuidingMode() {
		return navigationWrapper.naviMode == 3
				|| navigationWrapper.naviMode == 1;
	}

	public final void cacheMJOLinkInfo(ArrayList<DidiMapExt.MJOLinkInfo> linkInfo) {
		if (didiMap != null && linkInfo != null) {
			HWLog.j("NavigationView", "mjo cachedLinkInfo size=" + linkInfo.size());
			linkInfoList = linkInfo;
		}
	}

	@Override
	public void updateDefaultPosition(LatLng latLng, float degree) {
		if (latLng == null || didiMap == null) {
			return;
		}
		updateCarPosition(latLng, degree);

		if (navigationWrapper.getNavigationFlag().getMapToolBarMode() == 0) {
			setFishBoneBubbleOnly(false, true);
			setCarCompassVisible(false);
		}
		if (locator != null) {
			locator.navigateToPosition(true, latLng, degree);
		}

	}

	@Override
	public void closeMJO(boolean isAnimation) {
		if (didiMap == null) {
			return;
		}

		HWLog.j("NavigationView", "close current mjo:" + isAnimation + "," + isCameraMoving + "," + isCarVisible);
		if (isCameraMoving) {
			((DidiMapExt) didiMap).hideMJO(isAnimation);
			isCameraMoving = false;
		} else {
			if (isCarVisible) {
				if (isAnimation) {
					// closing within 600 ms of the start skips the hide animation
					if (HWSystem.currentTime() - animStartTime < 600) {
							((DidiMapExt) didiMap).hideMJO(false);
							navigationWrapper.onMjoHidden();
					} else {
						((DidiMapExt) didiMap).hideMJO(true);
					}
				} else {
					((DidiMapExt) didiMap).hideMJO(false);
					navigationWrapper.onMjoHidden();
				}
			}
		}
		if (!isCarVisible) {
			return;
		}
		if (isAnimation) {
			OmegaUtils.trackMjoBack(navigationManager.getSessionId(), 1);
		} else {
			OmegaUtils.trackMjoBack(navigationManager.getSessionId(), 3);
		}
	}

	@Override
	public void setOverlayEnabled(boolean lock) {
		overlayStatus.locked = lock;
	}

	public final boolean canShowMJO() {
		return !isCarVisible && hasLightBubble && (navigationWrapper.naviMode == 1 ||
				navigationWrapper.naviMode == 3);
	}

	public final void processGuideIcon(boolean show, MapTrafficIcon icon) {
		HWLog.j("NavigationView", "processGuideIcon:" + show + ",id:" + icon.getId() + ",hasSet:" + hasSpecialBubble);
		OmegaUtils.reportTrafficIcon(icon.getId(), icon.getType());

		if (routePolyline == null) {
			HWLog.j("NavigationView", "bad error, polylineRoute is Null");
		}
		if (didiMap != null && hasSpecialBubble) {

			if (show) {
				if (shouldProcessGuideIcon()){
					didiMap.showTrafficHintIcon(icon.getId(), navigationManager.getCurrentRouteId(),
							TrafficHintShowBarn.makeBarn(cameraDistance, anchorPoint, anchorPoint2, guideBarnAngle));
				}
				trafficIcon = icon;
			} else {
				didiMap.removeTrafficHintIcon();
				trafficIcon = null;
			}
		}
	}

	@Override
	public void setRouteBoundVisible(boolean enable) {
		this.dynamicBubbleVisible = enable;
	}

	@Override
	public void setLightsVisible(boolean visible) {
		HWLog.j("nv", "setLightsVisible = " + visible);
		overlayStatus.bubbleVisible2 = visible;

		if(visible){
			showBubbleMarkers();
		}else{
			clearBubbleMarkers();
		}
	}

	public final void applyApolloMJOMode(int mapMode) {
		if (ApolloHawaii.getOverspeedSwitch()) {
			applyMapMode(mapMode);
		}
	}

	public final void processMJOHide() {
		HWLog.j("NavigationView", "processMJOHide:" + isCarVisible + "," + isCameraMoving);
		if (isCameraMoving) {
			isCameraMoving = false;
		}
		if (isCarVisible) {
			HWLog.j("NavigationView", "closed mjo now");
			if (memoryMonitor != null) {
				memoryMonitor.stop();
			}
			if (!isFocused) {
				((DidiMapExt) didiMap).hideMJO(false);
			} else {
				((DidiMapExt) didiMap).hideMJO(true);
			}
		} else {
			((DidiMapExt) didiMap).hideMJO(false);
		}
	}

	@Override
	public void clearRouteMarkers(long routeId) {
		mainRouteDrawer.removeSecondaryTollMarker(routeId);
	}

	@Override
	public void updateRouteDrawing(long oldRouteID, long newRouteID) {
		mainRouteDrawer.drawTollAndInnerRouteMarker(newRouteID, 0);
	}

	public final void processMJOShow() {
		if (didiMap == null) {
			return;
		}

		if (navigationWrapper.getNavigationFlag().getMapToolBarMode() == 0 || !isFocused) {
			HWLog.j("mjo", "mjo cant show because light navi or isAlive:" + isFocused);
			navigationManager.closeCurrentMJO();
			return;
		}
		if (linkInfoList == null || linkInfoList.size() == 0) {
			HWLog.j("NavigationView", "processMJOShow cant show by cacheLinkInfo is null");
			navigationManager.closeCurrentMJO();
			return;
		}

		if (eventData == null || eventData.length == 0) {
			HWLog.j("NavigationView", "processMJOShow cant show by cacheMJO byte is null");
			navigationManager.closeCurrentMJO();
			return;
		}
		if (memoryMonitor != null && memoryMonitor.isLowMemory()) {
			HWLog.j("NavigationView", "processMJOShow cant by low memory");
			NavMatchedRouteInfo info = navigationManager.getMatchedRouteInfo();
			
			String routeID = info != null ? info.getRouteId() : " -1L";
			OmegaUtils.trackMjoError(navigationManager.getSessionId(), routeID, 2);
			navigationManager.closeCurrentMJO();
			return;
		}
		long sessionId = navigationManager.getSessionId();
		int status = navigationManager.getStatus();
		HWLog.j("NavigationView", "processMJOShow:" + sessionId + ",linkIndex=" + status + ",cacheLinkInfo:" + linkInfoList.size() + ",cacheMJOByte:" + eventData.length);
		final ArrayList<LatLng> bindRoute = ((DidiMapExt) (didiMap)).loadMJOAndGetBindRoute(sessionId,
				status,
				mjoListener,
				eventData,
				linkInfoList,
				navigationManager.getCurrentRouteId());

		if (mjoEngine != null && bindRoute != null && bindRoute.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bindRoute.size(); i++) {
				LatLng latLng = bindRoute.get(i);
				sb.append(latLng.longitude).append(",").append(latLng.latitude).append(";");
			}
			HWLog.j("NavigationView", "mjo start set bind route:" + bindRoute.size() + ",spline latlng:" + sb);
			isCameraMoving = true;
			mjoEngine.setRoute(bindRoute);
		} else {
			HWLog.j("NavigationView", "mjo cant show by: latlngs =" + (bindRoute == null ? 0 : bindRoute.size()));
			navigationManager.closeCurrentMJO();
			((DidiMapExt) didiMap).hideMJO(false);
			isCameraMoving = false;
		}
	}

	@Override
	public void setRoadNameVisible2(boolean visible) {
		if (roadNameView != null) {
			if (visible && canShowMJO()) {
				roadNameView.updateVisibility(true);
			} else {
				roadNameView.updateVisibility(false);
			}
		}
	}

	public final boolean containsRouteId(String routeId) {
		if (navigationManager != null) {
			List<Long> passRouteIds = navigationManager.getPassedRouteIds();
			if (passRouteIds != null && passRouteIds.size() > 0) {
				for (Long inputPassRouteId : passRouteIds) {
					if (routeId.equals(String.valueOf(inputPassRouteId.longValue()))) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public final void switchMJONaviMode(boolean start) {
		if (start) {
			HWLog.j("NavigationView", "set MJO naviMode to 3D");
			setNaviMode(1);
			applyCameraMode(1,false);
			mjoNaviModeSet = true;
			navigationManager.cancelRequest();
		} else {
			bestView.resetStatus();
			if (mjoNaviModeSet) {
				HWLog.j("NavigationView", "reset MJO naviMode to north mode");
				setNaviMode(navigationWrapper.naviMode);
				applyCameraMode(navigationWrapper.naviMode,false);
				navigationManager.cancelRequest();
				mjoNaviModeSet = false;
			}
		}
	}

	@Override
	public void setLableMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubblesSwitch) {
		HWLog.j("NavigationView", "IllegalPark--Bubble--setLableMarkerVisible--visible:" + visible + " boIsNavigation:"
				+ isCameraFollowing + " roadNameMarkerVisible:" + bubblesEnabled);
		if (didiMap != null) {
			if (!isCameraFollowing) {
				didiMap.getLableMarkerCallback().setVisible(false);
				didiMap.getLableMarkerCallback().setBubblesSwitch(bubblesSwitch);
				return;
			}
			if (bubblesEnabled) {
				didiMap.getLableMarkerCallback().setVisible(visible);
				didiMap.getLableMarkerCallback().setBubblesSwitch(bubblesSwitch);
			} else {
				didiMap.getLableMarkerCallback().setVisible(false);
				didiMap.getLableMarkerCallback().setBubblesSwitch(bubblesSwitch);
			}
		}
	}

	@Override
	public Locator getLocator() {
		return locator;
	}

    public final void processBlockBubble(final int type, NavTrafficSection navTrafficSection) {
        if (didiMap == null || navigationManager == null) {
            return;
        }


        final LableMarkerManager_v3 lableMarkerManager = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
        HWLog.info("blockBubble", "processNewBlockBubble showType = " + type + ", isFromMapEngine = " + navTrafficSection.isFromMapEngine());
        long routeId = navigationManager.getCurrentRouteId();
        blockBubbleUpdating = false;
        if (type == 2) {
            ((DidiMapExt) getDidiMap()).setBlockInfo(2, routeId, null, null);
            lableMarkerManager.removeBlockBubble();
            bubbleZIndex = 0;
            trafficSectionMap.clear();
            currentTrafficSection = null;
            lastCount = -1;
            lastDistance = -1;
            if (dataHolder != null) {
                Object tag = dataHolder.getVal();
                if (tag != null) {
                    AsyncNetUtils.cancel(tag);
                }
                dataHolder = null;
            }
            blockBubbleUpdating = true;
            return;
        }

        if (type == 1) {
            if (currentTrafficSection == null) {
                HWLog.info("processNewBlockBubble", "return because currentNavTrafficSection == null");
                return;
            }

            if (!navTrafficSection.isFromMapEngine()) {
                lastDistance = navTrafficSection.getDistance();
                lastCount = navTrafficSection.getTime();
                currentTrafficSection.setDistance(lastDistance);
                currentTrafficSection.setTime(lastCount);
                navTrafficSection = currentTrafficSection;
            } else {
                currentTrafficSection = navTrafficSection;
            }

        } else {
            currentTrafficSection = navTrafficSection;
        }

        List<LatLng> pointList = navigationManager.getRoutePoints();
        if (pointList != null && pointList.size() > navTrafficSection.getEndNum()) {

            String description = navTrafficSection.getDistance() + "_" + navTrafficSection.getTime();
            if (navTrafficSection.getTrafficSectionType() == 1) {
                description = description + "_" + navTrafficSection.getAccidentInfo();
                bubbleDelegate.removeBubble3(accidentEventId);
                accidentEventId = -1;
            } else if (navTrafficSection.getTrafficSectionType() == 3) {
                description = description + "_学校附近";
            } else if (navTrafficSection.getTrafficSectionType() == 4) {
                description = description + "_医院附近";
            }
            HWLog.info("processNewBlockBubble", "new blockBubble startNum = " + navTrafficSection.getStartNum() + ", routeId = " + routeId + ", blockInfo = " + description + ", bubbleId = " + navTrafficSection.getEventId());

            TextLableOnRoute lableOnRoute = new TextLableOnRoute();
            LatLng latLng;
            if (navTrafficSection.getFlexibleStartPoint() != null) {
                latLng = navTrafficSection.getFlexibleStartPoint();
            } else {
                latLng = pointList.get(navTrafficSection.getStartNum());
            }
            lableOnRoute.position.x = latLng.longitude;
            lableOnRoute.position.y = latLng.latitude;
            lableOnRoute.name = description;
            lableOnRoute.type = 5;
            lableOnRoute.eventId = navTrafficSection.getEventId();
            if (bubbleZIndex != navTrafficSection.getTrafficSectionType()
                    && navTrafficSection.getTrafficSectionType() != 0
                    && navTrafficSection.getTrafficSectionType() != 5
            ) {
                MapTrafficIcon mapTrafficIcon = navTrafficSection.getMapTrafficIcon();
                if (mapTrafficIcon == null) {
                    mapTrafficIcon = new MapTrafficIcon();
                    navTrafficSection.setMapTrafficIcon(mapTrafficIcon);
                }
                mapTrafficIcon.setBlockBubbleStatus(navTrafficSection.getTrafficSectionType());
                mapTrafficIcon.setBlockType(1);

                navigationWrapper.onShowAccidentBubble(mapTrafficIcon);
            }

            bubbleZIndex = navTrafficSection.getTrafficSectionType();
            final BlockBubbleSetting setting = new BlockBubbleSetting(lableOnRoute, null, navTrafficSection.getTrafficSectionType(), navTrafficSection.getMapTrafficIcon(), navTrafficSection.getBlockBubbleParam());

            if (navTrafficSection.getTrafficSectionType() == 5) {

                if (setting.blockBubbleParam != null && setting.blockBubbleParam.thumbUrl.size() > 0) {
                    String imageUrl = setting.blockBubbleParam.thumbUrl.get(0);
                    Bitmap bitmapCache = BitmapUtil.loadBitmapFromCache(imageUrl);
                    if (bitmapCache == null && !BitmapUtil.isDownloadingBitmap(imageUrl)) {
                        HWLog.info("blockBubble", "new load block thumbImg = " + imageUrl);
                        BitmapUtil.loadBitmapFromUrl(imageUrl, new ProcessBlockBubbleThumbCallback(NavigationView.this, type, lableMarkerManager, setting),
                                2000, dataHolder = new DataHolder<>());
                        return;
                    } else if (bitmapCache == null && BitmapUtil.isDownloadingBitmap(imageUrl)) {
                        HWLog.info("blockBubble", "return because bitmapCache == null && BitmapUtil.isDownloadingBitmap(thumbUrl)");
                        return;
                    }
                }
            }

            switch (type) {
                case 0:
                    lableMarkerManager.addBlockBubble(setting);
                    break;
                case 1:
                    lableMarkerManager.updateBlockBubble(setting);
                    break;
            }

        }
    }

    @Override
    public void setUseDefaultRes(boolean useDefault) {
    }

    @Override
    public void setShowNaviBar(boolean showNaviBar) {
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> pointList, List<IMapElement> removeList) {
        zoomToLeftRouteInner(pointList, removeList, navigationWrapper.naviMode == 1);
    }

    @Override
    public void zoomToLeftRoute2D() {

        LatLngBounds bounds = computeRouteBounds(null);
        if (bounds == null || (bounds.southwest.latitude == 0 && bounds.southwest.longitude == 0 && bounds.northeast.latitude == 0 && bounds.northeast.longitude == 0)) {
            bounds = getRouteBounds(null);
        }
        if (bounds != null) {
            animateCameraWithMargin(bounds);
        }
    }

    @Override
    public void notifyTrafficDialogShow(long eventId, boolean show) {

    }

    @Override
    public void zoomAndOverview(List<IMapElement> mapElementList, int paddingWidth, int rightPadding, int topPadding, int bottomPadding) {
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                didiMap.calculateZoomToSpanLevel(mapElementList, null, paddingWidth, topPadding, rightPadding, bottomPadding));
        didiMap.animateCamera(update);
    }

    @Override
    public void zoomToNaviRoute() {
        HWLog.info("hw", "zoomToNaviRoute");
        if (!dynamicBubbleVisible) return;
        Route route = navigationManager.getCurrentRoute();
        if (route == null) return;
        if (didiMap == null) return;

        ArrayList<LatLng> pointList = route.viaPoints;
        if (pointList == null) return;
        final int len = pointList.size();
        if (len <= 0) return;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < len; i++) {
            final LatLng ll = pointList.get(i);
            if (ll == null) continue;
            boundsBuilder.include(new LatLng(ll));
        }
        LatLng carPoint = getCarPosition();
        if (carPoint != null && (carPoint.latitude != 0 || carPoint.longitude != 0)) {
            boundsBuilder.include(carPoint);
        }

        animateCameraWithMargin(boundsBuilder.build());
    }

    // ---- what DriverController_V2 calls on its overlay ----

    public void setNaviStarted(boolean started) {
        isGuiding = started;
    }

    /** The route line's type (1: the driver's navigation line). */
    public void setLineType(int lineType) {
        displayType = lineType;
    }

    public Marker getCarMarker() {
        return getStatusMarker();
    }

    /** The car shows the bitmap until restoreCarMarkerBitmap. */
    public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
        if (locator != null && bitmap != null) {
            locator.setCarIcon(bitmap);
        }
    }

    public void restoreCarMarkerBitmap() {
        if (locator != null) {
            locator.setCarIcon(getCarIcon(navigationWrapper.naviMode == 2));
        }
    }

    /** Whether the route's start and end markers are drawn. */
    public void setMarkerOvelayVisible(boolean visible) {
        overlayStatus.startEndMarkerEnabled = visible;
        if (startMarker != null) {
            startMarker.setVisible(visible);
        }
        if (endMarker != null) {
            endMarker.setVisible(visible);
        }
    }

    public void setDrawPolyline(boolean draw) {
        setRouteVisible(draw);
    }

    public void setCarAnimateEnable(boolean enable) {
        carAnimateEnabled = enable;
    }

    /** The car animation's speed level (how fast it moves between fixes). */
    public void setCarAnimateDuration(int duration) {
        if (carAnimation != null) {
            carAnimation.setAnimSpeed(duration);
        }
    }

    public void setAsistCompassMode(boolean assistCompassMode) {
        setCarCompassVisible(assistCompassMode);
    }

    /** The view follows the map's day/night mode. */
    public void refreshNightMode() {
        if (didiMap != null) {
            setNightMode(((DidiMapExt) didiMap).isNight());
        }
    }

    public void updateOverlayView(MapView mapView) {
        if (mapView != null && mapView.getMap() != null) {
            setDidiMap(mapView.getMap());
        }
    }

    /** Shows the car at the position before navigation, the camera on it at the zoom. */
    public void showDefaultPosition(DidiMap map, LatLng defaultPos, float zoomLevel) {
        if (map == null || defaultPos == null) {
            return;
        }
        if (didiMap != map) {
            setDidiMap(map);
        }
        updateDefaultPosition(defaultPos, 0f);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultPos, zoomLevel));
    }

    /** Whether the car, which the bubbles point at, is off the screen. */
    public boolean isBubbleOutScreen() {
        return lastLatLng != null && isOutScreen(lastLatLng);
    }

    public void clearLine() {
        clearRoutes();
    }

    public void drawRoute(NavigationPlanDescriptor_V2 plan, boolean isModified, boolean isAsync) {
        addPolylineAsync(plan, isModified, isAsync);
    }

    /** How far the zoom moves to frame the route left and the elements (0 without a map). */
    public float getDeltaZoomLevel(List<LatLng> points, List<IMapElement> elements) {
        return getDeltaZoomLevelToIndex(points, elements, -1);
    }

    public float getDeltaZoomLevelToIndex(List<LatLng> points, List<IMapElement> elements, int coorIndex) {
        CameraPosition position = leftRoutePosition(points, elements, coorIndex);
        if (didiMap == null || position == null) {
            return 0f;
        }
        return position.zoom - didiMap.getCameraPosition().zoom;
    }

    public void calculateDeltaZoomLevel(List<LatLng> points, List<IMapElement> elements,
            DriverController.CalculateDeltaZoomLevelCallback callback) {
        calculateDeltaZoomLevelToIndex(points, elements, -1, callback);
    }

    public void calculateDeltaZoomLevelToIndex(List<LatLng> points, List<IMapElement> elements, int coorIndex,
            DriverController.CalculateDeltaZoomLevelCallback callback) {
        if (callback != null) {
            callback.onResult(getDeltaZoomLevelToIndex(points, elements, coorIndex));
        }
    }

    public void zoomToLeftRouteFromIndex(List<LatLng> points, List<IMapElement> elements, int coorIndex) {
        zoomToLeftRouteWithIndex(points, elements, coorIndex);
    }

    // ---- INavigationView members under the names the interface gives them ----

    @Override
    public void setCarVisible2(boolean visible) {
        setCarVisible(visible);
    }

    @Override
    public void setRouteBound(boolean bound) {
        setRouteBoundVisible(bound);
    }

    @Override
    public void setUnreasonableRouteVisible(boolean show) {
        setUnreasonableVisible(show);
    }

    @Override
    public void setFollowCar(boolean follow) {
        followCar = follow;
    }

    @Override
    public void setRoadNameEnabled(boolean enabled) {
        setRoadNameVisible(enabled);
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        setCarCompassVisible(enabled);
    }

    @Override
    public boolean isOverlayVisible() {
        return overlayStatus.overlayVisible;
    }

    /** The alternative routes stay shown; the one whose id is the main route's is hidden among them. */
    @Override
    public void setPolylineVisible2ByMainRouteId(long mainRouteId) {
        for (Polyline polyline : polylineList) {
            if (polyline != null) {
                setPolylineVisible(polyline, polyline.getRouteId() != mainRouteId);
            }
        }
    }

    @Override
    public void setNaviOverlayEnabled(boolean enabled) {
        setOverlayEnabled(enabled);
    }

    @Override
    public void setBubbleLimit(int limit) {
        bubbleIndex = limit;
    }

    @Override
    public void clearInfoWindows() {
        clearMarkers();
    }

    /** Whether a bubble of the type is on the map: 1 the route bubbles, 2 the light bubbles. */
    @Override
    public boolean isBubbleTypeShown(int infoType) {
        return infoType == 1 ? multiBubblesShown : infoType == 2 && bubbleMarkersShown;
    }

    @Override
    public void setMapInteractive(boolean interactive, boolean setExSoScale) {
        setMapGesturesEnabled(interactive);
        setZoomTapCenterEnabled(setExSoScale);
    }

    @Override
    public void setEnlargeMode(boolean enlarge) {
        isEnlarged = enlarge;
        if (didiMap != null) {
            ((DidiMapExt) didiMap).animateEnlargeMap(enlarge);
        }
    }

    @Override
    public boolean isRouteSwitching() {
        return routeAnimationRunning;
    }

    @Override
    public void refreshNavi() {
        updateRouteLine();
    }

    @Override
    public boolean hasValidRoute() {
        return hasRouteOverlay();
    }

    @Override
    public int getCompassHeight() {
        return compassHeight;
    }

    @Override
    public boolean isInitialized() {
        return isMapReady;
    }

    @Override
    public LatLng getCameraCenter() {
        return didiMap == null ? null : didiMap.getCameraPosition().target;
    }

    /** The car shows grey while the GPS is not normal. */
    @Override
    public void setGpsNormal(boolean normal) {
        if (locator != null) {
            locator.setCarIcon(normal ? dayDarkHolder.getLocatorDescriptor() : dayDarkHolder.getLocatorGreyDescriptor());
        }
    }

    @Override
    public void setLocationState(int state) {
        navState = state;
    }

    @Override
    public boolean isMarkerVisible() {
        return bubbleVisible;
    }

    @Override
    public boolean isCameraMarkerVisible() {
        return overlayStatus.overlayVisible && overlayStatus.routeVisible;
    }

    @Override
    public LatLng[] getScreenBoundPoints() {
        if (didiMap == null || didiMap.getMapView() == null) {
            return null;
        }
        int width = didiMap.getMapView().getWidth();
        int height = didiMap.getMapView().getHeight();
        return new LatLng[]{didiMap.getProjection().fromScreenLocation(new Point(0, 0)),
                didiMap.getProjection().fromScreenLocation(new Point(width, 0)),
                didiMap.getProjection().fromScreenLocation(new Point(width, height)),
                didiMap.getProjection().fromScreenLocation(new Point(0, height))};
    }

    @Override
    public boolean isOverviewMode() {
        return isInitialized;
    }

    @Override
    public boolean isUserZoomed() {
        return userZoomCount > 0;
    }

    @Override
    public int getUserZoomCount() {
        return userZoomCount;
    }

    @Override
    public void setBestViewLevel(float level) {
        bestViewLevel = level;
    }

    @Override
    public LatLng getBestViewPoint() {
        return targetLatLng;
    }

    @Override
    public NavigationGpsDescriptor getLastLocation() {
        return lastLocation;
    }

    @Override
    public void setRouteAnimationRunning(boolean running) {
        routeAnimationRunning = running;
    }

    @Override
    public void setTipsPosition(int position) {
        tipsPosition = position;
    }

    @Override
    public void refreshView() {
        refreshRouteDrawer();
    }

    @Override
    public void clearOverlays() {
        clearNaviOverlays();
    }

    public static class IllegalParkMsg {
        public long routeId;

        public int eventId;

        public int showType;

        public int startCoorIdx;
        public float startOffsetRate;

        public LatLng startPos;

        public int endCoorIdx;

        public float endOffsetRate;

        public LatLng endPos;

        public int iconCoorIdx;

        public LatLng iconPos;

        public Marker iconMarker;

        public LatLng iconLastPos;

        private IllegalParkMsg() {}

        @Override
        public String toString() {
            return "IllegalParkMsg{" +
                    "routeId=" + routeId +
                    ", eventId=" + eventId +
                    ", showType=" + showType +
                    ", startCoorIdx=" + startCoorIdx +
                    ", startPos=" + startPos +
                    ", endCoorIdx=" + endCoorIdx +
                    ", endPos=" + endPos +
                    ", iconCoorIdx=" + iconCoorIdx +
                    ", iconPos=" + iconPos +
                    ", iconLastPos=" + iconLastPos +
                    ", iconMarker=" + iconMarker +
                    ", startOffsetRate=" + startOffsetRate +
                    ", endOffsetRate=" + endOffsetRate +
                    '}';
        }
    }

    // Grows the walked part of the route polyline up to the latest car position, on the main thread.
    public class NavWalkingCarUpdater implements NavCarUpdater {
        public static final float maxOffset = 0.1F;

        public int lastIndex = 0;

        public int maxIndex = 0;

        public Handler updateHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                try {
                    int index = msg.arg1;
                    LatLng latlng = (LatLng) msg.obj;
                    if (latlng == null) return;
                    if ((maxIndex == 0 && index > 0) || index < 0) {
                        return;
                    }

                    if (NavigationView.getRoutePolyline(NavigationView.this) != null) {
                        int findIndex = findNearestIndex(index, latlng);
                        if (findIndex == NavigationView.getRouteLocations(NavigationView.this).size() - 1
                                && !latlng.equals(NavigationView.getRouteLocations(NavigationView.this).get(findIndex))) {
                            return;
                        }

                        if ((findIndex + 1) < NavigationView.getRouteLocations(NavigationView.this).size()) {
                            LatLng cur = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(findIndex);
                            LatLng next = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(findIndex + 1);
                            if (!isPointNearSegment(cur, next, latlng)) {
                                return;
                            }
                        }
                        lastIndex = findIndex;

                        NavigationView.getRoutePolyline(NavigationView.this).insertPoint(lastIndex, latlng);
                    }
                } catch (Exception e) {
                }
            }
        };

        private NavWalkingCarUpdater() {}

        public synchronized void reset() {
            lastIndex = 0;
        }

        private int findNearestIndex(int i, LatLng latlng) {
            int index = Math.max(lastIndex, i);
            if (index < 0) index = 0;
            if (index >= NavigationView.getRouteLocations(NavigationView.this).size()) {
                return NavigationView.getRouteLocations(NavigationView.this).size() - 1;
            }

            if (maxIndex >= NavigationView.getRouteLocations(NavigationView.this).size()) {
                maxIndex = NavigationView.getRouteLocations(NavigationView.this).size() - 1;
            }

            for (; index < maxIndex; index++) {
                if (index == NavigationView.getRouteLocations(NavigationView.this).size() - 1) return index;
                if (NavigationView.getRouteLocations(NavigationView.this).size() <= 0) {
                    return index;
                }
                LatLng cur = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(index);
                LatLng next = (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(index + 1);
                if (isPointNearSegment(cur, next, latlng)) {
                    return index;
                }
            }

            return Math.max(lastIndex, i);
        }

        // The target lies on the segment when going through it is barely longer than the segment itself.
        private boolean isPointNearSegment(LatLng start, LatLng end, LatLng target) {
            if (start == null || end == null) {
                return false;
            }
            double segmentLen = TransformUtil.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude);
            double startToTarget = TransformUtil.distanceBetween(start.latitude, start.longitude, target.latitude, target.longitude);
            double targetToEnd = TransformUtil.distanceBetween(target.latitude, target.longitude, end.latitude, end.longitude);

            return Math.abs(segmentLen - startToTarget - targetToEnd) < 0.2F;
        }

        @Override
        public void update(int index, int nearestIndex, LatLng point, boolean isAdd) {
            // Only the index and the point are forwarded; nearestIndex and isAdd are ignored.
            Message msg = new Message();
            msg.arg1 = index;
            msg.obj = point;
            updateHandler.sendMessage(msg);
        }

        public synchronized void updateMaxIndex(int index) {
            if (index == 0 || (index < maxIndex)) {
                return;
            }
            maxIndex = index;
        }

        public synchronized void insertStartPoint() {
            try {
                if (NavigationView.getRoutePolyline(NavigationView.this) != null
                        && NavigationView.getRouteLocations(NavigationView.this) != null
                        && NavigationView.getRouteLocations(NavigationView.this).size() > 0) {
                    NavigationView.getRoutePolyline(NavigationView.this)
                            .insertPoint(0, (LatLng) NavigationView.getRouteLocations(NavigationView.this).get(0));
                }

            } catch (Exception e) {
                CrashTryCatcher.reportCrash(e);
            }
        }

    }
}
