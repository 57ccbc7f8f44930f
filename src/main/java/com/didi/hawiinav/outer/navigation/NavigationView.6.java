package com.didi.hawiinav.outer.navigation;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.SpaceTimeSafetyInfo;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationView implements INavigationView {
    public static final int DEFAULT_STATUS = 0;
    public boolean isMapReady;
    public boolean routeDrawn;
    public boolean naviStarted;
    public ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList;
    public MJOEngineImpl mjoEngine;
    public MJOMemoryMonitor memoryMonitor;
    public ICameraDisplay cameraDisplay;
    public int compassHeight;
    public Locator locator;
    public boolean cameraFollowing;
    public RoadNameView roadNameView;
    public int naviMode;
    public int navState;
    public boolean blockBubbleShown;
    public final Handler handler;
    public float lastScaleLevel;
    public boolean bubbleShown;
    public long specialBubbleId;
    public boolean isCarVisible;
    public boolean mjoVisible;
    public boolean hasLightBubble;
    public boolean trafficLightArrowShown;
    public int bindFailCount;
    public int bindRetryCount;
    public NaviMissionListener missionListener;
    public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker focusMarker;
    public long missionEventId;
    @NonNull
    public final Map<Long, NavTrafficSection> trafficSectionMap;
    public int lastDistance;
    public int lastCount;
    public boolean blockBubbleUpdating;
    public DidiMap didiMap;
    public boolean nightMode;
    public Marker destMarker;
    public Marker endMarker;
    public Polyline routePolyline;
    public ArrayList<Polyline> polylineList;
    public List<Polyline> allPolylines;
    public boolean destMarkerVisible;
    public boolean isGuiding;
    public List<LatLng> routePoints;
    public LatLng lastCarLatLng;
    public int lastSegmentIndex;
    public int lastPointIndex;
    public int lastShapeOffset;
    public boolean overviewMode;
    public boolean northUpMode;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    public int lastRouteIndex;
    public double bearingValue;
    public float animationProgress;
    public int refreshCount;
    public int textureCount;
    public int trafficIndex;
    public boolean hasProgress;
    public int progressStatus;
    public boolean useCustomPadding;
    public boolean arrivedAtDestination;
    public boolean lightBubbleShown;
    public boolean compassHidden;
    public NavInternalOverlayCallback overlayCallback;
    public boolean breathPaused;
    public boolean breathResetDone;
    public boolean hasMissionEvent;
    public List<IllegalParkMsg> illegalParkMsgs;
    public boolean mjoEnabled;
    public final int blockEventDelay;
    public boolean firstRoute;
    public SurfaceChangeListener surfaceChangeListener;
    public boolean animatePolyline;
    public List<Marker> trafficMarkers;
    public boolean bubbleVisible;
    public long accidentEventId;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkHolder;
    public final NavBubbleDelegate bubbleDelegate;
    public final NaviLineRefesher lineRefresher;

    // Maps a ratio of the usable area between the top and bottom margins to a ratio of the whole map height.
    private float adjustCenterYRatio(float ratio) {
        View mapView = didiMap.getMapView();
        if (mapView == null) {
            return ratio;
        }
        // A view that has not been laid out yet reports zero size; the ratio is returned unchanged
        // then to avoid dividing by zero.
        if (mapView.getWidth() != 0 && mapView.getHeight() != 0) {
            int height = mapView.getHeight();
            int top = marginTop;
            // Example: height 1000, top 100, bottom 300, ratio 0.5 gives (100 + 600 * 0.5) / 1000
            // = 0.4 of the full height.
            ratio = (top + (height - top - marginBottom) * ratio) / mapView.getHeight();
            if (navigationWrapper.getNavigationFlag().getScreenMode() == 1) {
                RoadNameView roadNameView = this.roadNameView;
                float wayNameSpace;
                if (roadNameView != null) {
                    wayNameSpace = roadNameView.getWayNameSpace();
                } else {
                    wayNameSpace = 0.0F;
                }
                // In screen mode 1 the margin-based ratio is discarded: the center sits above the
                // bottom margin, half the compass height, a fixed 28 px gap and the road-name
                // strip. Example: height 1000, compass 100, bottom margin 200, no road name gives
                // 1000-50-200-28 = 722, ratio 0.722.
                float centerY = mapView.getHeight() - compassHeight / 2 - marginBottom - 28 - wayNameSpace;
                HWLog.info("roadNameView", "wayNameSpace=" + wayNameSpace + ",iMarginBottom=" + marginBottom + ",centerY=" + centerY);
                ratio = centerY / mapView.getHeight();
                // Clamped so the car is never placed above the vertical middle of the map, however
                // large the bottom margins grow.
                if (ratio < 0.5F) {
                    ratio = 0.5F;
                }
            }
        }
        return ratio;
    }

    public static Map getTrafficSections(NavigationView navigationView) {
        return navigationView.trafficSectionMap;
    }

    public static boolean setScreenLocked(NavigationView navigationView, boolean z) {
        navigationView.compassHidden = z;
        return z;
    }

    private CameraPosition calculateCameraPosition(List<IMapElement> elements, LatLngBounds bounds) {
        CameraPosition position = null;
        // Returns null when there are no bounds or no map, so callers must handle a missing camera
        // position.
        if (bounds == null) {
            return null;
        }
        if (this.didiMap == null) {
            return null;
        }
        ArrayList<IMapElement> allElements = new ArrayList<>();
        ArrayList<LatLng> latLngs = new ArrayList<>();
        // Only the two corners of the bounds are passed, which is enough for the span calculation
        // to cover the whole box.
        latLngs.add(bounds.northeast);
        latLngs.add(bounds.southwest);
        Locator locator = this.locator;
        // The car and compass share one locator, so it can be added twice when both are visible;
        // both checks feed the same span calculation.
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
        // Default side padding is 10% of the map view width, e.g. 108 px on a 1080 px wide view.
        int padding = (int) (this.didiMap.getMapView().getWidth() * 0.1);
        if (useCustomPadding) {
            int left = marginLeft;
            int right = marginRight;
            // A zero custom margin means "not set" and falls back to the 10% padding on that side;
            // top and bottom are passed as they are, even when zero.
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

    public static int getLastCount(NavigationView navigationView) {
        return navigationView.lastCount;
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
                // A rect that pokes past any map edge counts as out of map; a null rect counts as
                // inside, while a missing map or map view counts as out.
                if (left < 0 || top < 0 || bottom > map.getHeight() || right > map.getWidth()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static int resolveIndex(NavigationView navigationView, int index) {
        return navigationView.countTrafficEvents(index);
    }

    public static boolean containsText(NavigationView navigationView, String str) {
        return navigationView.containsRouteId(str);
    }

    public static int getNavMode(NavigationView navigationView) {
        return navigationView.navState;
    }

    public static NaviMissionListener getMissionListener(NavigationView navigationView) {
        return navigationView.missionListener;
    }

    /**
     * Scale level 15 and above is treated as zoomed in; the bound is inclusive.
     */
    private static boolean isZoomInRange(float scaleLevel) {
        return scaleLevel >= 15.0F;
    }

    @Override
    public boolean isNotReady() {
        // Returns true until the destination has been reached.
        return !arrivedAtDestination;
    }

    @Override
    public void updateRouteOverlays(List<LatLng> points, List<IMapElement> elements, int height) {
        // Overlay work is posted to the handler so it runs on that handler's thread in call order;
        // the same holds for the other posted methods here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                NavigationView.updateRouteLocations(NavigationView.this, points, elements, height);
            }
        });
    }

    public final void clearEventMarker() {
        Marker marker = focusMarker;
        if (marker != null) {
            marker.remove();
        }
        // The mission event entry is dropped and the map's own traffic events are shown again only
        // when a mission event was active; the focus marker is removed either way.
        if (hasMissionEvent) {
            hasMissionEvent = false;
            missionInfoMap.remove(Long.valueOf(missionEventId));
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
        // Category 1 and 2 map to fixed camera ids and eye types so each category reuses one
        // camera slot; any other category is ignored without touching the display.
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
        // Status 2 marks the camera as selected; status 0 adds it alone, other statuses replace
        // the whole list only while following and not on the first route, otherwise all cameras
        // are cleared.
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
        // -1 marks that no route index has been seen yet.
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
        // A null data yields an empty label rather than null, so callers always get an object.
        if (data != null) {
            LatLng trafficLightLatLng = data.getPosition();
            res.name = "TrafficLightBubble";
            DoublePoint position = res.position;
            position.x = trafficLightLatLng.longitude;
            position.y = trafficLightLatLng.latitude;
            res.type = 7;
            // The countdown is shown as text on the bubble.
            res.lable = "" + data.getCountdown();
            res.light = data.getLightStatus();
            res.direction = data.getDirection();
            // Animate when light status is 1, or when status is 2 or 3 and the countdown is at
            // most 3.
            res.animation = data.getLightStatus() == 1
                    || (data.getLightStatus() == 3 || data.getLightStatus() == 2) && data.getCountdown() <= 3;
            res.baseVersion = data.getBaseVersion();
            res.resPath = data.getResPath();
            res.needUpdateTrafficLight = data.isNeedUpdate();
        }
        return res;
    }

    public final void updateTrafficLightBubble(int status, TrafficLightData data) {
        DidiMap map = this.didiMap;
        if (map != null && map.getMapView().getContext() != null) {
            // Status 1 and 2 pick the two show variants, 3 removes the bubble; any other value
            // does nothing.
            if (status != 1) {
                if (status != 2) {
                    if (status == 3) {
                        ((LableMarkerManager_v3) this.didiMap.getLableMarkerCallback()).removeTrafficLightBubble();
                    }
                } else {
                    showTrafficLightBubble2(data);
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
        // -1 means no special bubble is currently shown.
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
                NavigationView.addSingleRouteMarkers(NavigationView.this, infos);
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
        // Raw GPS is fed to MJO link binding only when the binding switch is on and the car is
        // visible.
        if (ApolloHawaii.mjoBindVpEnabled && isCarVisible) {
            NavigationAttachResult result = new NavigationAttachResult();
            result.point = new LatLng(descriptor.latitude, descriptor.longitude);
            result.direction = descriptor.direction;
            result.accuracy = descriptor.accuracy;
            result.velocity = descriptor.velocity;
            result.timestamp = descriptor.timestamp;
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
        lineRefresher.refreshLine(type, geoPoints, geoIndex);
    }

    @Override
    public void setCameraMode(int mode, boolean mapReady) {
        applyCameraMode(mode, mapReady, false);
    }

    @Override
    public void setTrafficLightVisible2(boolean visibility) {
        ((LableMarkerManager_v3) didiMap.getLableMarkerCallback()).setTrafficLightVisible(visibility);
    }

    public final void clearIllegalPark() {
        for (IllegalParkMsg msg : illegalParkMsgs) {
            // Type 0 messages are drawn as a marker on the route, the others as a special bubble.
            if (IllegalParkMsg.getDisplayType(msg) == 0 && IllegalParkMsg.getMarker(msg) != null) {
                if (IllegalParkMsg.getMarker(msg) != null) {
                    removeViolationParkingSection(routePolyline, IllegalParkMsg.getSectionId(msg));
                    IllegalParkMsg.getMarker(msg).remove();
                }
                continue;
            }
            DidiMap map = this.didiMap;
            if (map != null) {
                ((DidiMapExt) map).removeSpecialBubble(IllegalParkMsg.getSectionId(msg));
            }
        }
        // Cleared only after every message has been removed from the map, so each entry is visited
        // once.
        illegalParkMsgs.clear();
    }

    @Override
    public void updateMarkerInfos(List<RouteGuidanceJniWrapper.MarkerInfo> infos) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                NavigationView.addMultiRouteMarkers(NavigationView.this, infos);
            }
        };
        handler.post(r);
    }

    @Override
    public void onNaviStart() {}

    public final void releaseMJOEngine() {
        // The field is cleared after destroy so a second call does nothing.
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
        // The bubble is shown only when asked and the current scale level passes the delegate's
        // zoom check.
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
        // Screen mode 2 leaves the camera where it is.
        if (navigationWrapper.getNavigationFlag().getScreenMode() != 2) {
            // Zoom 19, no tilt, no rotation, centered on the car.
            CameraPosition position = new CameraPosition(carPosition, 19, 0.0F, 0.0F);
            // Once the map is ready the move is animated, but the immediate move below always runs
            // as well so the camera ends at the car even if the animation is dropped.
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
        setFPS(NavigationWrapper_V2.NAVI_FPS);
    }

    @Override
    public void setDidiMap(DidiMap map) {
        // The same map or null is ignored, so the surface listener is never registered twice for
        // one map.
        if (this.didiMap != map && map != null) {
            this.didiMap = map;
            map.getMapView().addSurfaceChangeListener(surfaceChangeListener);
            // The locator is fetched from the new map only if one was already held; a view without
            // a locator stays without one.
            if (locator != null) {
                locator = ((DidiMapExt) this.didiMap).getLocator();
            }
        }
    }

    public final IllegalParkMsg buildIllegalParkMsg(@NonNull NoParkEvent event, int displayType, Polyline polyline) {
        IllegalParkMsg msg = new IllegalParkMsg();
        IllegalParkMsg.setStartIndex(msg, event.getStartIndex());
        IllegalParkMsg.setEndIndex(msg, event.getEndIndex());
        IllegalParkMsg.setEventId(msg, event.getEventId());
        IllegalParkMsg.setTitle(msg, event.getTitle());
        IllegalParkMsg.setContent(msg, event.getContent());
        IllegalParkMsg.setGeoPoint(msg, event.getGeoPoint());
        IllegalParkMsg.setSectionId(msg, event.getSectionId());
        IllegalParkMsg.setDisplayType(msg, displayType);
        IllegalParkMsg.setIconUrl(msg, event.getIconUrl());
        IllegalParkMsg.setDistance(msg, event.getDistance());
        IllegalParkMsg.setBubbleText(msg, event.getBubbleText());
        LatLng iconPosition = queryIllegalParkIconPosition(polyline, event.getSectionId(), event.getStartIndex(), event.getGeoPoint());
        if (iconPosition == null) {
            HWLog.info("NavigationView", "IllegalPark--Query Position NULL");
        }
        IllegalParkMsg.setIconPosition(msg, iconPosition);
        return msg;
    }

    @Override
    public LatLng[] getBestViewPoints() {
        return bestView.getViewPoints();
    }

    @Override
    public void setTrafficLightShown(boolean visible) {
        if (visible) {
            hasLightBubble = true;
        } else {
            hasLightBubble = false;
        }
        if (roadNameView != null) {
            // The road-name view is shown only while the light bubble is on and MJO can be shown.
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
        clearBubbleData(id);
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
                NavigationView.doResetView(NavigationView.this);
            }
        };
        handler.post(r);
    }

    @Override
    public void clearMarkers() {
        List<Marker> markers = trafficMarkers;
        // The list itself is kept and emptied so later markers can be added to it again.
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            trafficMarkers.clear();
        }
    }

    public final void reportOmegaEvent(String event, boolean success, long id) {
        OmegaUtils.trackNaviEvent(event, success, navigationWrapper.getNavigationFlag().getNaviScene() == 1,
                navigationWrapper.getNavigationFlag().getBusinessType(), navigationWrapper.getNavigationFlag().getOrderStatus(),
                "" + id);
    }

    @Override
    public void setLowFpsMode(boolean mode) {
        isGuiding = mode;
        // Screen mode 1 also hides the block bubble.
        if (navigationWrapper.getNavigationFlag().getScreenMode() == 1) {
            blockBubbleShown = false;
        }
    }

    @Override
    public void setNightMode(boolean night) {
        // Repeated calls with the same mode return early and skip resource and locator refreshes.
        if (this.nightMode == night) {
            return;
        }
        this.nightMode = night;
        dayDarkHolder.setNightMode(night);
        Locator locator = this.locator;
        if (locator != null) {
            locator.setCompassIcon(dayDarkHolder.getCompassIcon());
            refreshLocator();
        }
        guideDestArea.setNightMode(night);
    }

    public final void resetLocatorBreath() {
        // Both flags are set only when the breath feature is enabled, even if the locator is null.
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
                    // Only real routes (id above 0) other than the current one get the color
                    // texture again; the current route keeps its own styling.
                    if (navigationWrapper != null && polyline != null && polyline.getRouteId() > 0L
                            && polyline.getRouteId() != navigationManager.getCurrentRouteId()) {
                        applyColorTexture(polyline);
                    }
                }
            }
        }
    }

    @Override
    public void setCarVisible2(boolean visibility) {
        overlayStatus.routeVisible = visibility;
        Locator locator = this.locator;
        if (locator != null) {
            locator.setCarVisible(visibility);
        }
    }

    public ArrayList<Polyline> getPolylines() {
        return polylineList;
    }
}
