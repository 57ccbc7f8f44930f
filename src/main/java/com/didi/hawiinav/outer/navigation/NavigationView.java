package com.didi.hawiinav.outer.navigation;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DataHolder;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.auto.NavCarAnimation;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.OnNavigationListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationView implements INavigationView {

    /**
     * Visibility and display flags for the navigation overlays. All flags start visible or
     * unlocked, except `hidden` and `locked`, which start false, and `displayMode`, which starts
     * at 1.
     */
    public static class OverlayStatus {
        public boolean destVisible = true;
        public boolean labelVisible = true;
        public boolean routeVisible = true;
        public boolean routeVisible2 = true;
        public int displayMode = 1;
        public boolean hidden = false;
        public boolean bubbleVisible = true;
        public boolean bubbleVisible2 = true;
        public boolean carVisible = true;
        public boolean compassVisible = true;
        public boolean locked = false;
        public boolean overlayVisible = true;

        /**
         * A private constructor means only `NavigationView` can create an instance. Outside code
         * can only read or change the flags on the instance this class holds in `overlayStatus`.
         */
        private OverlayStatus() {}
    }
    /**
     * A status value of 0. It differs from `MODE_NIGHT`, which is 1.
     */
    public static final int DEFAULT_STATUS = 0;
    public static final String START_POINT_ICON_NAME = "line_strat_point.png";
    public static final String END_POINT_ICON_NAME = "line_end_point.png";
    public static final int MODE_NIGHT = 1;
    public static final String MISSION_ICON_NAME = "mission.png";
    /**
     * The order follows the file names: index 0 is day, 1 is night, 2 is unselected day and 3 is
     * unselected night. Reordering the entries changes which texture each index picks.
     */
    public static final String COLOR_TEXTURE_ICON_NAMES[] = { "color_texture.png",
            "color_texture_night.png", "color_texture_unselected.png",
            "color_texture_unselected_night.png" };
    public static final int MAX_BUBBLE_COUNT = 99;
    /**
     * These bubble paths carry no file extension, unlike the `.png` icon names above. They are
     * taken as written.
     */
    public static final String BUBBLE_LEFT_TOP_PATH = "dynamic/dynamic_route_bubble_left_top";
    public static final String BUBBLE_LEFT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_left_bottom";
    public static final String BUBBLE_RIGHT_TOP_PATH = "dynamic/dynamic_route_bubble_right_top";
    public static final String BUBBLE_RIGHT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_right_bottom";
    /**
     * Durations and intervals here are in milliseconds. For example, 850L is 0.85 s and 600L below
     * is 0.6 s.
     */
    public static final long ANIMATION_DURATION_MS = 850L;
    public static final float DEFAULT_ALPHA = 0.8f;
    /**
     * An anchor of 0.5 on both axes places the point at the middle of the icon's width and height.
     */
    public static final float DEFAULT_ANCHOR_X = 0.5f;
    public static final float DEFAULT_ANCHOR_Y = 0.5f;
    public static final long REFRESH_INTERVAL_MS = 600L;
    public List<DidiMap.ViewBounds> viewBoundsList;
    public Rect viewRect;
    public boolean viewBoundsDirty;
    public boolean isGuiding;
    public boolean isInitialized;
    public ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList;
    public MJOEngineImpl mjoEngine;
    public MJOMemoryMonitor mjoMemoryMonitor;
    public MapTrafficIcon trafficIcon;
    /**
     * This may be null, so check it before calling it.
     */
    @Nullable
    public DidiMapExt.BlockEventListener blockEventListener;
    public byte[] cachedBytes;
    public float carZIndex;
    public ICameraDisplay cameraDisplay;
    public ICameraDisplay cameraDisplayBackup;
    public LatLng lastLatLng;
    public double bearingValue;
    public PointF anchorPoint;
    public int bindRetryCount;
    public PointF anchorPoint2;
    public double cameraDistance;
    public Locator locator;
    public boolean bubblesEnabled;
    public RoadNameView roadNameView;
    /**
     * Being final, the tag cannot be reassigned after construction.
     */
    public final String logTag;
    public int mapMode;
    public int lastStatus;
    public boolean isCarVisible;
    public boolean trafficVisible;
    public boolean hasProgress;
    /**
     * The `Handler` reference is final and cannot be swapped. A separate, non-final `uiHandler`
     * appears further down.
     */
    public final Handler handler;
    public ArrayList<Marker> markerList;
    public float anchorX;
    public float anchorY;
    public float bubbleBaseX;
    public float bubbleBaseY;
    public boolean isBubbleShown;
    public long animStartTime;
    public boolean blockBubbleShown;
    public boolean isCameraFollowing;
    public boolean isCameraMoving;
    public boolean isBubbleCleared;
    public int lastCount;
    public int bindFailCount;
    public NaviMissionListener missionListener;
    public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker missionMarker;
    public long accidentEventId;
    public boolean dynamicBubblesShown;
    public long lastUpdateTime;
    public boolean animating;
    public boolean hasSpecialBubble;
    public boolean compassHidden;
    public OnNavigationListener navigationListener;
    public boolean hasLightBubble;
    public int lastRouteIndex;
    /**
     * The reference is final and non-null, so the map object is never replaced. Its entries can
     * still be added or removed, keyed by `Long`.
     */
    @NonNull
    public final Map<Long, NavTrafficSection> trafficSectionMap;
    public int colorStart;
    public int colorEnd;
    /**
     * This may be null, for example when no traffic section is current. Check before use.
     */
    @Nullable
    public NavTrafficSection currentTrafficSection;
    /**
     * This holder may be null. Check it before reading.
     */
    @Nullable
    public DataHolder<Object> dataHolder;
    public boolean cameraLocked;
    public DidiMap didiMap;
    public BitmapDescriptor carIcon;
    public BitmapDescriptor dayIcon;
    public BitmapDescriptor nightIcon;
    public boolean followCar;
    public BitmapDescriptor arrowIcon;
    public boolean compassMode;
    public boolean blockBubbleUpdating;
    public NavCarAnimation carAnimation;
    public NavWalkingCarUpdater walkingCarUpdater;
    public Marker startMarker;
    public Marker endMarker;
    public Marker destMarker;
    public Polyline routePolyline;
    public ArrayList<Polyline> polylineList;
    public List<Polyline> allPolylines;
    public boolean breathResetDone;
    public boolean isMjoEnabled;
    public List<LatLng> routePoints;
    public LatLng carLatLng;
    public int lastStepIndex;
    public int lastDistance;
    public int trafficIndex;
    public boolean hideDestMarker;
    public boolean trafficEnabled;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public final boolean isDebugMode;
    public int height;
    public double guideBearingAngle;
    public float carLineWidth;
    public int containerLeft;
    public int bottomMargin;
    public int compassHeight;
    public boolean isFocused;
    public int bubbleIndex;
    public boolean guideActive;
    public boolean compassVisibility;
    public boolean destVisibility;
    public boolean guideEnabled;
    public boolean animationRunning;
    public boolean breathPaused;
    public boolean hasMissionEvent;
    public NavInternalOverlayCallback overlayCallback;
    public boolean mjoDataDirty;
    public boolean firstRoute;
    public boolean arrivedAtDestination;
    public List<IllegalParkMsg> illegalParkMsgs;
    public boolean bubbleVisible;
    public final int blockEventDelay;
    public boolean dynamicBubbleVisible;
    public SurfaceChangeListener surfaceChangeListener;
    public boolean surfaceChanged;
    public boolean roadNameVisible;
    public boolean routeSelectEnabled;
    public LableMarkerManager.OnSelectMapRouteIdListener routeIdListener;
    public LableMarkerManager.OnSelectMapRouteIdListener backupRouteIdListener;
    public boolean labelMarkersShown;
    public List<Marker> labelMarkers;
    public List<Marker> bubbleMarkers;
    public String labelLeftDayPath;
    public String labelRightDayPath;
    public String labelLeft3DayPath;
    public String labelRight3DayPath;
    public String labelLeftNightPath;
    public String labelRightNightPath;
    public String labelLeft3NightPath;
    public String labelRight3NightPath;
    public MarkerBitmapUtil markerBitmapUtil;
    public boolean nightMode;
    public boolean mjoShown;
    public boolean mjoPaused;
    public DidiMapExt.MJOListener mjoListener;
    public long lastScanTime;
    public Handler uiHandler;
    public boolean destroyed;
    /**
     * The wrapper reference is final and annotated non-null, so it is never reassigned or cleared.
     */
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    /**
     * These collaborators are final. Each one is fixed once set, though its own state may still
     * change.
     */
    public final INavigationManager navigationManager;
    public final BestView bestView;
    /**
     * A fixed `OverlayStatus` instance. Updates change its flags rather than replacing the object.
     */
    public final OverlayStatus overlayStatus;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkHolder;
    public final MainRouteDrawer mainRouteDrawer;
    public final NavBubbleDelegate bubbleDelegate;
    public final NaviLineRefesher lineRefresher;
    /**
     * Unlike the collaborators above, this one is not final and can be replaced at any time.
     */
    public ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;
}
