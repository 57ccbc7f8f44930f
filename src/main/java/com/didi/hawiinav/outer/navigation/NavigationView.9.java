package com.didi.hawiinav.outer.navigation;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.DataHolder;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.NavigationUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NavigationView implements INavigationView {
    public static final int DEFAULT_STATUS = 0;
    public List<DidiMap.ViewBounds> viewBoundsList;
    public Rect mapRect;
    public boolean parkingTipEnabled;
    public boolean bigShow;
    public float carZIndex;
    public ICameraDisplay cameraDisplay;
    public ICameraDisplay cameraDisplayBackup;
    public LatLng lastLatLng;
    public Locator locator;
    public boolean needRelocate;
    public RoadNameView roadNameView;
    public final String logTag;
    public int mapMode;
    public int lastCount;
    public boolean firstRoute;
    public boolean isInitialized;
    public ArrayList<Marker> markerList;
    public float anchorX;
    public float anchorY;
    public boolean isCarParked;
    public boolean isCharging;
    public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker missionMarker;
    public long currentMissionId;
    public boolean naviMapRefresh;
    public OnNavigationListener navigationListener;
    public boolean guideEnabled;
    public int currentSectionIndex;
    @Nullable
    public NavTrafficSection currentTrafficSection;
    @Nullable
    public DataHolder<Object> dataHolder;
    public boolean trafficEventVisible;
    public DidiMap didiMap;
    public BitmapDescriptor bitmapDayA;
    public BitmapDescriptor bitmapDayB;
    public BitmapDescriptor missionIcon;
    public boolean isParkingIconOutScreen;
    public NavWalkingCarUpdater walkingCarUpdater;
    public Polyline routePolyline;
    public boolean compassMode;
    public boolean needResetCamera;
    public int naviBarHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public boolean blockBubbleShown;
    public boolean compassHidden;
    public NavInternalOverlayCallback overlayCallback;
    public boolean hasMissionEvent;
    public boolean restartFlag;
    public SurfaceChangeListener surfaceChangeListener;
    public boolean lableMarkerVisible;
    public List<Marker> labelMarkers;
    public boolean labelMarkersVisible;
    public Handler uiHandler;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkHolder;
    public final MainRouteDrawer mainRouteDrawer;
    public ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

    public static class OverlayStatus {
        public boolean overlayVisible = true;
        public boolean compassVisible = true;
        public boolean routeVisible = true;
        public boolean bubbleVisible = true;
        public int displayMode = 1;
        public boolean trafficEventVisible = false;
        public boolean guideVisible = true;
        public boolean turnArrowVisible = true;
        public boolean routeNameVisible = true;
        public boolean markersVisible = true;
        public boolean highlightEnabled = false;
        public boolean lightBubbleVisible = true;

        private OverlayStatus() {}
    }

    @Override
    public LatLng getCarPosition() {
        Locator locator = this.locator;
        if (locator == null) {
            return null;
        }
        return locator.getPosition();
    }

    /**
     * Collects the screen rectangles of the label markers plus those of visible markers that lie
     * within the map. The result is used for collision avoidance, and markerList must not be null.
     */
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
        RGGPSPoint_t gpsPoint = navigationManager.getMatchedGpsPoint(currentRouteId);
        if (gpsPoint != null) {
            RGGeoPoint_t geoPoint = gpsPoint.getRouteMapPos().getGeoPoint();
            LatLng latLng = MercatorUtils.toLatLng(geoPoint.getLng(), geoPoint.getLat());
            HWLog.info("NavigationView", "getMatchedPoint, id=" + currentRouteId + ",latlng:" + latLng);
            return latLng;
        }
        return null;
    }

    @Override
    public int getNaviBarHight() {
        return naviBarHeight;
    }

    /**
     * Builds bounds from the current route's via points plus any extra points, skipping nulls. The
     * result is null when there is no route, no map, or no via points. Each point is copied before
     * it is included.
     */
    @Override
    public LatLngBounds getRouteBounds(List<LatLng> list) {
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
        if (list != null) {
            for (; i < list.size(); i++) {
                LatLng latLng = list.get(i);
                if (latLng != null) {
                    builder.include(new LatLng(latLng));
                }
            }
        }
        return builder.build();
    }

    @Override
    public void setCompassVisible(boolean visible) {
        // In navigation type 0 a request to show the compass is ignored and the stored state is
        // left alone. A request to hide it is always applied. compassHidden overrides visibility
        // on the locator without changing overlayStatus.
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

    /**
     * The guide line is bound at the last known position, or at the destination when no position
     * is known yet. The guide visibility is then reapplied.
     */
    public final void initOverlays() {
        if (didiMap != null) {
            LatLng position = this.lastLatLng;
            if (position == null) {
                NavigationWrapper_V2 wrapper = this.navigationWrapper;
                if (wrapper != null && wrapper.getDestinationPosition() != null) {
                    position = this.navigationWrapper.getDestinationPosition();
                }
            }
            guideLine.bindMap(position, didiMap);
            guideDestArea.attachMap(didiMap);
            updateGuideVisibility(overlayStatus.guideVisible);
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
    public void setAeraBubbselVisible(boolean visible) {}

    /**
     * When the interval setting is enabled, sections whose distance along pointList is below the
     * threshold are dropped. If either list is null while the setting is enabled, the result is
     * null. When the setting is disabled, originList is returned unchanged.
     */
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
        // A point at exactly 0,0 is treated as unset and reported as on screen. The margins are
        // read in the order left, right, top, bottom. The left edge is exclusive and the other
        // edges are inclusive.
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
                        // Any point outside the margin box counts as off screen. If the margins
                        // are missing, or there are not exactly four values, the result falls
                        // through to false.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void refreshMainRoute() {
        MainRouteDrawer drawer = mainRouteDrawer;
        if (drawer != null) {
            drawer.refresh();
        }
    }

    /**
     * Resets the per-navigation state so the next route starts fresh. The camera reset and
     * relocation are forced, and mission tracking is cleared, with -1 meaning no mission. The
     * later steps rebuild the view-dependent parts.
     */
    @Override
    public void resetNavigationState(boolean restartFlag) {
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

    /**
     * Extends the given builder with the selected route's non-null via points. A builder is
     * created only when a point exists, so the result can still be null. selected.viaPoints must
     * not be null.
     */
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

    /**
     * Nothing is switched before a locator exists. The car icon for navi mode 2 is chosen
     * separately.
     */
    @Override
    public void onDayNightChanged(boolean isNight) {
        if (locator == null) {
            return;
        }
        dayDarkHolder.setNightMode(isNight);
        guideDestArea.setNightMode(isNight);
        locator.setCompassIcon(dayDarkHolder.getCompassIcon());
        refreshRouteOverlay();
        locator.setCarIcon(getCarIcon(navigationWrapper.getNavigationFlag().getNaviMode() == 2));
    }

    @Override
    public boolean isLightBubbleVisible() {
        OverlayStatus status = this.overlayStatus;
        if (status == null) {
            return false;
        }
        return status.lightBubbleVisible;
    }

    /**
     * The road name view is created lazily, once per map, and starts hidden.
     */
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
        LatLngBounds bounds = computeRouteBoundsAt(list, index);
        if (bounds != null) {
            LatLng southwest = bounds.southwest;
            // A bounds value whose two corners are both 0,0 is treated as empty, the same as null.
            // In that case the whole-route bounds are used instead.
            if (southwest.latitude == 0.0 && southwest.longitude == 0.0) {
                LatLng northeast = bounds.northeast;
                if (northeast.latitude == 0.0 && northeast.longitude == 0.0) {
                    bounds = getRouteBounds(list);
                }
            }
        } else {
            bounds = getRouteBounds(list);
        }
        CameraPosition position = calculateCameraPosition(elements, bounds);
        HWLog.info("hw", "PassengerOverlay zoomToLeftRoute");
        animateCameraWithPosition(position, navigationWrapper.getNavigationFlag().getNaviType() == 1);
    }

    @Override
    public void setLabelMarkersVisible(boolean visible) {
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
                    .setVecEnlargeGpsBind(descriptor.longitude, descriptor.latitude, descriptor.direction, descriptor.accuracy, descriptor.speed,
                    descriptor.time);
        }
    }

    /**
     * The arrow is drawn only in navigation type 1 while turn arrows are visible. Otherwise index
     * -1 with all-zero sizes is passed, which clears any existing arrow.
     */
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

    /**
     * Modes 1 and 3 count as car-follow modes.
     */
    public final boolean isCarFollowMode(int mode) {
        return mode == 3 || mode == 1;
    }

    public final void zoomToLeftRouteInner(List<LatLng> list, List<IMapElement> elements, boolean fullView) {
        boolean withCar = navigationWrapper.getNavigationFlag().isFullViewWithCar();
        HWLog.info("NavigationView", "zoomToLeftRouteInner :" + withCar);
        ArrayList<LatLng> points = new ArrayList<>();
        // Without the car, the selected route bounds are preferred and the route-only bounds are
        // the fallback. Only their two corners are needed to frame the span.
        if (!withCar) {
            LatLngBounds bounds = getSelectedRouteBounds();
            if (bounds != null) {
                HWLog.info("NavigationView",
                        "zoomToLeftRouteInner latLngBound southwest:" + bounds.southwest + ", northeast:"
                        + bounds.northeast);
                points.add(bounds.southwest);
                points.add(bounds.northeast);
            } else {
                LatLngBounds routeBounds = getRouteOnlyBounds();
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
        // While a navigation status is set, navigation type 0 always frames the car, even when
        // full view excludes it. In that case the locator can be added twice.
        if (navigationWrapper.getNavigationFlag().getNaviStatus() != -1 && navigationWrapper.getNavigationFlag().getNaviType() == 0) {
            mapElements.add(this.locator);
        }
        MainRouteDrawer drawer = mainRouteDrawer;
        if (drawer != null) {
            mapElements.addAll(drawer.getFullViewElements());
        }
        // With nothing to frame, the span calculation has no input. The flag-gated path then falls
        // back to the normal camera for the current mode.
        if (points.size() == 0 && mapElements.size() == 0) {
            if (com.didi.hawaii.basic.ApolloHawaii.isFullScreenOptimize) {
                moveCameraByMode(navigationWrapper.getNavigationFlag().getNaviMode(), false, true);
            }
            return;
        }
        DidiMap map = this.didiMap;
        if (map != null) {
            CameraPosition position;
            // A one-shot layout is set through mapRect and viewBoundsList. It is used for the next
            // full view and then cleared, so later calls fall back to the padding-based zoom.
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
    public List<IMapElement> getRouteLine() {
        return mainRouteDrawer.getAllPolyLine();
    }

    @Override
    public void updateLableMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubblesSwitch) {
        lableMarkerVisible = visible;
        setLableMarkerVisible(visible, bubblesSwitch);
    }

    /**
     * Animation is allowed when the target lies within 30 map widths and 30 map heights, measured
     * either from the screen origin or from the current camera target. For example, on a 1080x2000
     * map a target at x = 40000 is outside 0..32400, yet it can still pass if it is within 32400
     * px of the camera target. A null projection result counts as out of range.
     */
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
        // Returns true when either check passed and false only when both failed.
        return inScreenRange == 0 && nearTarget == 0 ? false : result;
    }

    @Override
    public void moveToCarPosition(List<LatLng> list) {
        // The view frames the listed points around the car when their bounds can be built.
        // Otherwise it centres on the car at zoom 16.
        if (list != null && list.size() > 0) {
            LatLngBounds bounds = computeBoundsAroundCar(list);
            if (bounds != null) {
                animateToBounds(bounds);
                return;
            }
        }
        LatLng carPosition = getCarPosition();
        if (carPosition != null) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(carPosition, 16.0F));
        }
    }

    @Override
    public void clearGuideDest() {
        guideDestArea.remove();
    }

    @Override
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
        // Decides whether the destination guide icon should be handled at all. It is handled only
        // when the navigation type is not 0, the car is not parked, no big-show view is active and
        // guide display is enabled. If any one of these fails the result is false, and the result
        // is logged each time.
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
            // The mission is shown only when its info has both a position and event data. The
            // marker is anchored bottom-centre at z-index 10. Regular traffic events are hidden
            // while the mission event is shown.
            NaviMissionListener.NavInternalMissionInfo info = missionInfoMap.get(missionId);
            if (info != null && info.position != null && info.eventData != null) {
                missionIcon = BitmapDescriptorFactory.fromBitmap(NaviUtil.adaptBitmap(NavigationWrapperUtil_V2.loadAssetBitmap(map.getMapView()
                        .getContext(), "mission.png", true)));
                missionMarker = map.addMarker(new MarkerOptions(info.position).anchor(0.5F, 1.0F).icon(missionIcon).is3D(true).zIndex(10.0F));
                currentMissionId = missionId;
                map.showTrafficEvent(false);
                byte[] eventData = info.eventData;
                map.setZhongYanEventData(eventData, eventData.length);
                int inRoute = containsRouteId(info.routeId) ? 1 : 0;
                OmegaUtils.trackMissionShow(info.routeId, info.missionId, 0, null, inRoute);
                hasMissionEvent = true;
                HWLog.info("Mission", "naviMissionDialogShow");
            }
        }
    }

    @Override
    public void notifyBigShow(boolean show, float ratio) {
        bestView.notifyBigShow(show, ratio);
        bigShow = show;
        refreshNavigationState();
    }

    @Override
    public void setRoadNameVisible(boolean visible) {
        RoadNameView view = this.roadNameView;
        if (view != null) {
            view.setVisible(visible);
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
                int mode = navigationWrapper.getNavigationFlag().getNaviMode();
                // In navi modes 2 and 22 the full view is anchored at the screen centre, 0.5/0.5,
                // and not at the default anchor.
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
        return didiMap != null && navigationWrapper.getNavigationFlag().getRouteState() != null && navigationWrapper.getNavigationFlag().getRouteState().isValid();
    }

    /**
     * The map reference is nulled and all pending handler work is removed, so no queued callback
     * touches a destroyed map. The method is synchronized with other synchronized callers.
     */
    @Override
    public synchronized void onDestroy() {
        DidiMap map = this.didiMap;
        if (map != null) {
            map.getMapView().removeSurfaceChangeListener(surfaceChangeListener);
        }
        this.didiMap = null;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUnreasonableRouteVisible(boolean visible) {
        unreasonableRouteDisplay.setVisible(visible);
    }

    /**
     * The parking tip shows only when it is enabled and the car is parked or charging.
     */
    @Override
    public boolean isParkingStateActive() {
        return (isCarParked || isCharging) && parkingTipEnabled;
    }

    /**
     * Both bounds are inclusive.
     */
    public final boolean isInRange(int value, int min, int max) {
        return min <= value && value <= max;
    }
}
