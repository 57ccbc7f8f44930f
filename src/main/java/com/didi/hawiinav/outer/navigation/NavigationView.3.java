package com.didi.hawiinav.outer.navigation;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;

import androidx.annotation.NonNull;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NavigationView implements INavigationView {
    public static final int DEFAULT_STATUS = 0;
    public List<DidiMap.ViewBounds> viewBoundsList;
    public Rect mapRect;
    public boolean viewBoundsEnabled;
    public MJOMemoryMonitor mjoMemoryMonitor;
    public float carZIndex;
    public ICameraDisplay cameraDisplay;
    public Locator locator;
    public boolean isCameraFollowing;
    public final String logTag;
    public int width;
    public int height;
    public final Handler handler;
    public float zoomScale;
    public boolean isCarVisible;
    public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker naviMarker;
    public boolean markerVisible;
    public DidiMap didiMap;
    public BitmapDescriptor bitmapDayA;
    public BitmapDescriptor bitmapDayB;
    public boolean compassEnabled;
    public BitmapDescriptor bitmapCar;
    public boolean isAnimationRunning;
    public Polyline routePolyline;
    public ArrayList<Polyline> polylineList;
    public List<Polyline> allPolylines;
    public boolean compassMode;
    public boolean isGuiding;
    public List<LatLng> routePoints;
    public int containerLeft;
    public int bottomMargin;
    public boolean carVisibleFlag;
    public int paddingLeft;
    public int paddingBottom;
    public int paddingTop;
    public int paddingRight;
    public int lastRouteIndex;
    public double bearingValue;
    public float animationProgress;
    public int widthMargin;
    public int trafficLevel;
    public int trafficIndex;
    public boolean hasProgress;
    public int lastStatus;
    public boolean trafficVisible;
    public boolean useCustomPadding;
    public boolean boundsDirty;
    public boolean compassHidden;
    public NavInternalOverlayCallback overlayCallback;
    public boolean firstRoute;
    public boolean bubblesEnabled;
    public boolean bubbleVisible;
    public LableMarkerManager.OnSelectMapRouteIdListener routeIdListener;
    public LableMarkerManager.OnSelectMapRouteIdListener multiRouteIdListener;
    public boolean bubbleClearing;
    public List<Marker> trafficMarkers;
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
    public boolean mjoVisible;
    public boolean mjoEnabled;
    public boolean mjoLoaded;
    public DidiMapExt.MJOListener mjoListener;
    public long mjoTimestamp;
    public Handler mjoHandler;
    public boolean mjoHidden;
    /**
     * Never null. Night mode, map mode and icon style are read through its navigation flag.
     */
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkHolder;
    public final NaviLineRefesher lineRefresher;

    /**
     * Returns the current height and then increments it.
     */
    public static int nextRouteIndex(NavigationView navigationView) {
        return navigationView.height++;
    }

    public static HashMap getMissionInfoMap(NavigationView navigationView) {
        return navigationView.missionInfoMap;
    }

    /**
     * Routes on the event state. States 3, 0, 1 and 2 each have a handler, and any other state is
     * logged and ignored. A null event is ignored.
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
            handleNoParkStateTwo(noParkEvent);
        }
    }

    public static int getSelectedIndex(NavigationView navigationView) {
        return navigationView.lastRouteIndex;
    }

    public static void showTrafficEventPoint(NavigationView navigationView, TrafficEventRoutePoint trafficEventRoutePoint) {
        navigationView.showTrafficBubble(trafficEventRoutePoint);
    }

    /**
     * Clears route name segments and label refresh data. The label callback is assumed to be a
     * LableMarkerManager_v3, or the cast throws.
     */
    private void clearRouteLabels() {
        if (didiMap != null) {
            didiMap.clearRouteNameSegments();
            didiMap.getLableMarkerCallback().clearRefeshData();
            ((LableMarkerManager_v3)didiMap.getLableMarkerCallback()).removeAllMultiBubble();
        }
    }

    public static int setSelectedIndex(NavigationView navigationView, int i) {
        navigationView.lastRouteIndex = i;
        return i;
    }

    public static void updateTrafficIcon(NavigationView navigationView, MapTrafficIcon mapTrafficIcon, int i) {
        navigationView.showTrafficIconRadar2(mapTrafficIcon, i);
    }

    public static boolean isRouteVisible(NavigationView navigationView) {
        return navigationView.isCameraFollowing;
    }

    public static boolean isAnimating(NavigationView navigationView) {
        return navigationView.carVisibleFlag;
    }

    public static int getWidthMargin(NavigationView navigationView) {
        return navigationView.widthMargin;
    }

    public static boolean setAnimating(NavigationView navigationView, boolean z) {
        navigationView.carVisibleFlag = z;
        return z;
    }

    /**
     * Creates and configures the locator once, guarded by isAnimationRunning. Every later call
     * only moves the car. The day/dark state is read before the icons are chosen so the car and
     * compass use the matching resources.
     */
    private void createDirectionMarker2(NavigationAttachResult navigationAttachResult) {
        if (!isAnimationRunning && this.didiMap != null) {
            boolean L = this.navigationWrapper.getNavigationFlag().isNightMode();
            this.compassEnabled = L;
            this.dayDarkHolder.setDark(L);
            this.guideDestArea.setHighlighted(this.compassEnabled);
            this.locator = ((DidiMapExt) this.didiMap).getLocator();
            this.locator.setCarVisible(true);
            // Passes true when the map mode equals 2, which makes getCarIcon use the day bitmaps.
            this.locator.setCarIcon(getCarIcon(this.navigationWrapper.getNavigationFlag().getNaviMapMode() == 2));
            this.locator.setCompassIcon(this.dayDarkHolder.getCompassDescriptor());
            refreshCarDirection();
            this.locator.setCompassVisible(!this.compassHidden);
            this.locator.setPositionAndAngle(navigationAttachResult.attachedPoint, navigationAttachResult.direction);
            HWLog.info("DirectionMarker", "createDirectionMarker() called with: bDark=" + this.compassEnabled + ", marker=" + this.locator + ", curNaviMapMODE=" + this.navigationWrapper.getNavigationFlag().getNaviMapMode() + ", " + this + ", visible=" + (!this.compassHidden));
            if (this.locator != null) {
                applyMapMode(this.navigationWrapper.getNavigationFlag().getNaviMapMode());
                Locator locator = this.locator;
                float f = this.carZIndex;
                // A carZIndex of 0 counts as unset, and 99 is used in its place.
                if (f == 0.0f) {
                    f = 99.0f;
                }
                locator.setCompassZIndex(f);
                setCarCompassVisible(this.overlayStatus.carVisible);
            } else {
                HWLog.info("hw", "onUpdateMapView markerDirection addMarker error, map.isDestroyed:" + this.didiMap.isDestroyed());
            }
            // Set even if the locator was null, so setup is not tried again.
            this.isAnimationRunning = true;
        }
        // Runs on every call, including the first, but only when a result is given. The setup
        // block above dereferences the result without this check.
        if (navigationAttachResult != null) {
            updateCarPosition(navigationAttachResult.attachedPoint, navigationAttachResult.direction);
        }
    }

    public static int setRouteLevel(NavigationView navigationView, int i) {
        navigationView.widthMargin = i;
        return i;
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

    /**
     * A no-op when the map is null.
     */
    private void deleteRouteNameSegments(long j) {
        if (didiMap != null) {
            didiMap.deleteRouteNameSegments(j);
        }
    }

    public static int setTrafficLevel(NavigationView navigationView, int i) {
        navigationView.trafficLevel = i;
        return i;
    }

    public static void updateRouteSegments(NavigationView navigationView, ArrayList arrayList, ArrayList arrayList2) {
        navigationView.applyRouteSegments(arrayList, arrayList2);
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    private void removeNaviPolyline() {
        Polyline polyline = this.routePolyline;
        if (polyline != null) {
            polyline.remove();
            this.routePolyline = null;
        }
    }

    public static int getNavigationStage(NavigationView navigationView) {
        return navigationView.trafficIndex;
    }

    public static int getPaddingBottom(NavigationView navigationView) {
        return navigationView.paddingBottom;
    }

    // Seconds to minutes; a remainder of 20 seconds or more rounds up.
    public static long toRoundedMinutes(long j) {
        if (j < 0) {
            return 0L;
        }
        if (j < 60) {
            return 1L;
        }
        long j2 = j / 60;
        return j % 60 >= 20 ? j2 + 1 : j2;
    }

    /**
     * Removal runs later on handler's thread, not within this call.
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

    public static int setNavigationStage(NavigationView navigationView, int i) {
        navigationView.trafficIndex = i;
        return i;
    }

    public static int getPaddingRight(NavigationView navigationView) {
        return navigationView.paddingRight;
    }

    /**
     * Removes each route's multi bubble before its polyline, while its route id is still readable.
     * Null entries are skipped. The list itself is left unchanged.
     */
    private void removeRoutePolylines() {
        for (int i = 0; i < this.polylineList.size(); i++) {
            Polyline polyline = this.polylineList.get(i);
            if (polyline != null) {
                removeMultiBubble2(polyline.getRouteId());
                polyline.remove();
            }
        }
    }

    public static double setDistanceRemaining(NavigationView navigationView, double d) {
        navigationView.bearingValue = d;
        return d;
    }

    public static void updateTrafficLight(NavigationView navigationView, int i, TrafficLightData trafficLightData) {
        navigationView.updateTrafficLightBubble(i, trafficLightData);
    }

    public static float getAnimationProgress(NavigationView navigationView) {
        return navigationView.animationProgress;
    }

    public static void refreshOverlays(NavigationView navigationView) {
        navigationView.processMJOShow();
    }

    /**
     * Choice order: a custom bitmapCar when icon style is 0 and one is set. Then the day bitmaps,
     * B for display mode 4 and A otherwise, when style is 0 or z is true. Otherwise the holder's
     * locator icon, grey for display mode 4.
     */
    private BitmapDescriptor getCarIcon(boolean z) {
        int i = 0;
        if (this.navigationWrapper.getNavigationFlag().getCarIconStyle() == 0) {
            i = 1;
        }
        BitmapDescriptor bitmapDescriptor = null;
        if (i != 0 && this.bitmapCar != null) {
            HWLog.info("NavigationView", "getCar return seticon");
            return this.bitmapCar;
        } else if (i != 0 || z) {
            if (this.overlayStatus.displayMode == 4) {
                bitmapDescriptor = this.bitmapDayB;
            } else {
                bitmapDescriptor = this.bitmapDayA;
            }
            return bitmapDescriptor;
        } else {
            BitmapDescriptor locatorDescriptor = this.dayDarkHolder.getLocatorDescriptor();
            int i2 = this.overlayStatus.displayMode;
            if (i2 == 1 || i2 == 2 || i2 == 3) {
                locatorDescriptor = this.dayDarkHolder.getLocatorDescriptor();
            } else if (i2 == 4) {
                locatorDescriptor = this.dayDarkHolder.getLocatorGreyDescriptor();
            }
            return locatorDescriptor;
        }
    }

    public static float setAnimationProgress(NavigationView navigationView, float f) {
        navigationView.animationProgress = f;
        return f;
    }

    public static void refreshRouteOverlay(NavigationView navigationView) {
        navigationView.processMJOHide();
    }

    /**
     * Builds a box centred on the car, wide enough to reach the farthest listed point on each
     * axis. For example, a car at (30.0, 120.0) and a point at (30.2, 119.9) give (29.8, 119.9) to
     * (30.2, 120.1). Returns null for a null or empty list or an unknown car position.
     */
    private LatLngBounds computeBoundsAroundCar(List<LatLng> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        LatLng carPosition = getCarPosition();
        if (carPosition == null) {
            return null;
        }
        double d = 0.0d;
        double d2 = 0.0d;
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = list.get(i);
            // Null entries and (0, 0) points are treated as missing and never widen the box.
            if (latLng != null && (latLng.latitude != 0.0d || latLng.longitude != 0.0d)) {
                double d3 = latLng.latitude;
                d = Math.max(Math.abs(carPosition.latitude - d3), d);
                d2 = Math.max(Math.abs(carPosition.longitude - latLng.longitude), d2);
            }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(new LatLng(carPosition.latitude + d, carPosition.longitude + d2));
        builder.include(new LatLng(carPosition.latitude - d, carPosition.longitude - d2));
        return builder.build();
    }

    public static boolean isNaviPaused(NavigationView navigationView) {
        return navigationView.hasProgress;
    }

    public static void updateSpeedInfo(NavigationView navigationView, NavSpeedInfo navSpeedInfo) {
        navigationView.applySpeedInfo(navSpeedInfo);
    }

    /**
     * Removes every polyline while emptying allPolylines through the iterator, so the list stays
     * usable. Route labels are cleared before the removals. routePolyline is only dropped here,
     * not removed, because it is expected to be among allPolylines. The view, markers, state,
     * cameras and best view are reset even when allPolylines is null.
     */
    private void clearNaviOverlays() {
        List<Polyline> list = this.allPolylines;
        if (list != null) {
            Iterator<Polyline> it = list.iterator();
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
        resetNaviState();
        this.cameraDisplay.clearCameras();
        this.bestView.resetStatus();
    }

    public static boolean setNaviPaused(NavigationView navigationView, boolean z) {
        navigationView.hasProgress = z;
        return z;
    }

    public static byte[] encodeBytes(NavigationView navigationView, byte[] bArr) {
        return navigationView.enlargePngImage(bArr);
    }

    /**
     * Picks a label path by night mode and density, at fDensityXH 1.0 or above versus below it. A
     * negative i selects the left variant, and zero or a positive value selects the right one. str
     * is not used.
     */
    private String getTrafficIconName(String str, int i) {
        if (!this.navigationWrapper.getNavigationFlag().isNightMode()) {
            if (BitmapUtil.fDensityXH >= 1.0f) {
                return i < 0 ? this.labelLeftDayPath : this.labelRightDayPath;
            }
            return i < 0 ? this.labelLeft3DayPath : this.labelRight3DayPath;
        } else if (BitmapUtil.fDensityXH >= 1.0f) {
            return i < 0 ? this.labelLeftNightPath : this.labelRightNightPath;
        } else {
            return i < 0 ? this.labelLeft3NightPath : this.labelRight3NightPath;
        }
    }

    public static void updateDirectionOverlays(NavigationView navigationView) {
        navigationView.resetProgress();
    }

    public static boolean sendBytes(NavigationView navigationView, String str, byte[] bArr, int i) {
        return navigationView.sendBytesData(str, bArr, i);
    }

    /**
     * Matches on the characters of the traffic label. Each branch has a day and a night colour,
     * all with alpha B3. Any label without either character falls to the last pair. str must not
     * be null.
     */
    private int getTrafficColor(String str) {
        if (str.contains("快")) {
            if (!this.navigationWrapper.getNavigationFlag().isNightMode()) {
                return Color.parseColor("#B3009E4F");
            }
            return Color.parseColor("#B354D192");
        } else if (str.contains("慢")) {
            if (!this.navigationWrapper.getNavigationFlag().isNightMode()) {
                return Color.parseColor("#B3F2514B");
            }
            return Color.parseColor("#B3DE5954");
        } else if (!this.navigationWrapper.getNavigationFlag().isNightMode()) {
            return Color.parseColor("#B31D98F0");
        } else {
            return Color.parseColor("#B34DACF0");
        }
    }

    /**
     * Marks every non-null polyline for a traffic update. Nothing happens when the list is null.
     */
    private void updateTrafficPolylines() {
        if (this.allPolylines != null) {
            for (int i = 0; i < this.allPolylines.size(); i++) {
                Polyline polyline = this.allPolylines.get(i);
                if (polyline != null) {
                    polyline.setBoTrafficUpdate(true);
                }
            }
        }
    }

    public static void updateNaviLine(NavigationView navigationView, int i, double d, int i2, int i3, int i4, int i5) {
        navigationView.addTurnArrow(i, d, i2, i3, i4, i5);
    }

    public static Handler getHandler(NavigationView navigationView) {
        return navigationView.handler;
    }

    /**
     * Returns {left, right, top, bottom}-style values for setNaviLineMargin. Without custom
     * padding, one fifth of the map view width goes to the third and fourth slots, and the third
     * also gets containerLeft. For example, a 1080 px wide map with containerLeft 40 gives {0, 0,
     * 256, 216}. The map view must exist here.
     */
    private int[] getMarginsOrPadding() {
        if (!this.useCustomPadding) {
            int i = this.containerLeft;
            int width = (int) (((double) this.didiMap.getMapView().getWidth()) * 0.2d);
            return new int[]{0, 0, i + width, width};
        }
        // With custom padding the stored values are returned in this order. The last slot is
        // bottomMargin, not paddingRight.
        return new int[]{this.paddingLeft, this.paddingBottom, this.paddingTop, this.bottomMargin};
    }

    public static boolean isTrafficVisible(NavigationView navigationView) {
        return navigationView.trafficVisible;
    }

    public static void updateRoutePolylines(NavigationView navigationView, String str, ArrayList arrayList, ArrayList arrayList2) {
        navigationView.updateLineRefresh(str, arrayList, arrayList2);
    }

    public static boolean setTrafficVisible(NavigationView navigationView, boolean z) {
        navigationView.trafficVisible = z;
        return z;
    }

    public static void updateFishBone(NavigationView navigationView, int i, boolean z, boolean z2) {
        navigationView.applyFishBone(i, z, z2);
    }

    public static boolean isNaviStarted(NavigationView navigationView) {
        return navigationView.isCarVisible;
    }

    public static void refreshRouteOrientation(NavigationView navigationView) {
        navigationView.refreshNavLayers();
    }

    // The visible rect of the route line is given in degrees scaled by 1E6.
    private LatLngBounds computeRouteBounds(List<LatLng> list) {
        if (routePolyline != null) {
            Rect naviRouteLineVisibleRect = routePolyline.getNaviRouteLineVisibleRect();
            if (naviRouteLineVisibleRect != null) {
                if (naviRouteLineVisibleRect.bottom == 0 && naviRouteLineVisibleRect.top == 0 && naviRouteLineVisibleRect.left == 0 && naviRouteLineVisibleRect.right == 0) {
                    return null;
                }
                // Rect bottom/left form one corner and top/right the other. For example, bottom
                // 39900000 becomes latitude 39.9.
                LatLng latLng = new LatLng((((double) naviRouteLineVisibleRect.bottom) * 1.0d) / 1000000.0d, (((double) naviRouteLineVisibleRect.left) * 1.0d) / 1000000.0d);
                LatLng latLng2 = new LatLng((((double) naviRouteLineVisibleRect.top) * 1.0d) / 1000000.0d, (((double) naviRouteLineVisibleRect.right) * 1.0d) / 1000000.0d);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(latLng);
                builder.include(latLng2);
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
     * Casts the map to DidiMapExt, so the map must be that type. z2 is not used.
     */
    private void setFishBoneBubbleOnly(boolean z, boolean z2) {
        DidiMapExt didiMapExt = (DidiMapExt) this.didiMap;
        if (z) {
            didiMapExt.setDisplayFishBoneGrayBubbleOnly(true);
        } else {
            didiMapExt.setDisplayFishBoneGrayBubbleOnly(false);
        }
    }

    public static int getTrafficEventIndex(NavigationView navigationView) {
        return navigationView.lastStatus;
    }

    public static boolean setNaviStarted(NavigationView navigationView, boolean z) {
        navigationView.isCarVisible = z;
        return z;
    }

    public static void updateNavigationPlan(NavigationView navigationView, NavigationPlanDescriptor_V2 navigationPlanDescriptor_V2, boolean z) {
        navigationView.applyPlanDescriptor(navigationPlanDescriptor_V2, z);
    }

    /**
     * Works like computeRouteBounds, but the visible rect comes from the overload taking i. Only
     * the first call's result is used.
     */
    private LatLngBounds computeRouteBoundsAt(List<LatLng> list, int i) {
        if (routePolyline != null) {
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
        return navigationView.firstRoute;
    }

    public static void runRemoveNaviPolyline(NavigationView navigationView) {
        navigationView.removeNaviPolyline();
    }

    /**
     * The map call takes the arguments reordered as (i3, i, i4, i2). Callers pass values in the
     * order of getMarginsOrPadding. Nothing is applied while firstRoute is set or the map is null.
     */
    private void setNaviLineMargin(int i, int i2, int i3, int i4) {
        if (!this.firstRoute) {
            DidiMap didiMap2 = this.didiMap;
            if (didiMap2 != null) {
                didiMap2.setNavigationLineMargin(i3, i, i4, i2);
            }
        }
    }

    public static List getRouteLocations(NavigationView navigationView) {
        return navigationView.routePoints;
    }

    public static void updateAttachResult(NavigationView navigationView, NavigationAttachResult navigationAttachResult) {
        navigationView.updateMapLinkPosition(navigationAttachResult);
    }

    public static void updateRouteLocations(NavigationView navigationView, List list, List list2, int i) {
        navigationView.zoomToPassengerRoute(list, list2, i);
    }

    /**
     * Counts how many start and end coordinate indices of the traffic statuses lie at or before i.
     * Each status can add 0, 1 or 2 to the count. Returns 0 when there is no manager, a null
     * status list or an empty status list, and null entries are skipped.
     */
    private int countTrafficEvents(int i) {
        INavigationManager iNavigationManager = this.navigationManager;
        if (iNavigationManager == null) {
            return 0;
        }
        ArrayList<RouteGuidanceTrafficStatus> trafficStatuses = iNavigationManager.getTrafficStatuses();
        if (trafficStatuses == null || trafficStatuses.size() <= 0) {
            return 0;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < trafficStatuses.size(); i3++) {
            RouteGuidanceTrafficStatus routeGuidanceTrafficStatus = trafficStatuses.get(i3);
            if (routeGuidanceTrafficStatus != null) {
                int i4 = routeGuidanceTrafficStatus.coorStart;
                if (routeGuidanceTrafficStatus.coorEnd <= i) {
                    i2++;
                }
                if (i4 <= i) {
                    i2++;
                }
            }
        }
        return i2;
    }

    public static int setTrafficEventIndex(NavigationView navigationView, int i) {
        navigationView.lastStatus = i;
        return i;
    }

    public static boolean isRouteFollowing(NavigationView navigationView) {
        return navigationView.compassMode;
    }

    public static void setNaviMapRefresh(NavigationView navigationView, boolean z) {
        navigationView.setNaviAnimationState(z);
    }

    public static void updateRouteLineTime(NavigationView navigationView, long j, int i) {
        navigationView.addMultiRouteBubbles(j, i);
    }

    public static boolean isGuiding(NavigationView navigationView) {
        return navigationView.isGuiding;
    }

    public static void clearNaviOverlaysStatic(NavigationView navigationView) {
        navigationView.clearNaviOverlays();
    }

    public static void updateBubbleLines(NavigationView navigationView, List list) {
        navigationView.addDynamicRouteMarkers(list);
    }

    public static void attachNaviResult(NavigationView navigationView, NavigationAttachResult navigationAttachResult) {
        navigationView.createDirectionMarker2(navigationAttachResult);
    }
}
