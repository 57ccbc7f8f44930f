package com.didi.hawiinav.outer.navigation;

import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.bubble.TrafficHintShowBarn;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.core.SurfaceChangeListener;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.OnNavigationListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NavigationView implements INavigationView {
    public final String logTag;
    public final boolean isDebugMode;

    public ArrayList<Marker> markerList;
    public boolean animating;
    public boolean followCar;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public DidiMap didiMap;
    public boolean isMapReady;
    public boolean isStartAnimating;

    public final BestView bestView;
    public final INavigationManager navigationManager;

    public final OverlayStatus overlayStatus;

    public List<LatLng> routePoints;
    public int lastRouteIndex;
    public int lastCount;

    public ArrayList<Polyline> polylineList;
    public Polyline routePolyline;
    public List<Polyline> allPolylines;
    public boolean isFlagT;
    public boolean isFlagH;
    public SurfaceChangeListener surfaceChangeListener;

    public List<Marker> labelMarkers;
    public MarkerBitmapUtil markerBitmapUtil;

    public OnNavigationListener navigationListener;
    public final NavBubbleDelegate bubbleDelegate;
    public boolean isBubbleCleared;
    public List<IllegalParkMsg> illegalParkMsgs;

    public final MainRouteDrawer mainRouteDrawer;
    public final NaviLineRefesher lineRefresher;

    public final GuideLine guideLine;

    public final GuideDestArea guideDestArea;

    public final DayDarkResourcesHolder dayDarkHolder;
    public boolean breathPaused;
    public boolean breathResetDone;
    public long accidentEventId;
    public boolean isBubbleShown;
    public boolean hasMissionEvent;
    public NaviMissionListener missionListener;
    public HashMap<Long, NaviMissionListener.NavInternalMissionInfo> missionInfoMap;
    public Marker missionMarker;
    public boolean missionShown;
    public NavInternalOverlayCallback overlayCallback;

    public static final String[] COLOR_TEXTURE_ICON_NAMES = new String[]{
            "color_texture.png", "color_texture_night.png",
            "color_texture_unselected.png", "color_texture_unselected_night.png"
    };

    public double guideBarnAngle;
    public MapTrafficIcon trafficIcon;
    public ICameraDisplay cameraDisplay;
    public ICameraDisplay cameraDisplayBackup;
    public boolean blockBubbleShown;
    public boolean isCameraFollowing;
    public double cameraDistance;
    public LatLng lastLatLng;
    public LatLng lastCarLatLng;
    public int lastStepIndex;
    public Locator locator;
    public boolean cameraLocked;
    public boolean compassHidden;
    public float bubbleX;
    public float bubbleY;
    public float anchorX;
    public float anchorY;
    public PointF anchorPoint;
    public PointF anchorPoint2;
    public long lastRouteId;
    public boolean isMjoEnabled;
    public boolean isInitialized;
    public long animStartTime;
    public int displayType;
    public int viewWidth;
    public int viewHeight;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public List<DidiMap.ViewBounds> viewBoundsList;
    public Rect mapRect;

    public static class OverlayStatus {

        public boolean routeVisible = true;
        public boolean carVisible = true;
        public boolean multiRouteVisible = true;
        public boolean arrowVisible = true;
        public int displayMode = 1;
        public boolean hidden = false;
        public boolean guideVisible = true;
        public boolean labelVisible = true;
        public boolean roadMarkerVisible = true;
        public boolean mainRouteVisible = true;
        public boolean locked = false;
        public boolean overlayVisible = true;

        private OverlayStatus() {
        }

    }

    /**
     * 清除所有航线
     */
    @Override
    public void clearAllRoutes() {
        if (allPolylines != null && allPolylines.size() > 0) {
            Iterator<Polyline> iterator = allPolylines.iterator();
            // Labels are cleared before the lines they annotate are removed.
            clearRouteLabels();
            while (iterator.hasNext()) {
                Polyline polyline = iterator.next();
                if (polyline != null) {
                    polyline.remove();
                }
                // Removing through the iterator keeps allPolylines in step with what is still on
                // the map and avoids a concurrent-modification error.
                iterator.remove();
            }
        }

        polylineList.clear();
        clearMarkers();
        clearLabelMarkers();
        // Drawer refresh, point clearing and best-view reset follow line removal, so nothing
        // redraws or frames the old route.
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
    public void refreshLabelMarkers() {
        if (!isInitialized) {
            return;
        }

        if (polylineList != null && polylineList.size() > 0) {
            for (Polyline polyline : polylineList) {
                if (polyline != null) {
                    // In navigation mode alternative lines are made fully transparent instead of
                    // removed, so they can reappear without redrawing.
                    polyline.setAlpha(isNaviMode() ? 0f : 1f);
                }
            }
        }

        if (isNaviMode()) {
            // isFlagT tracks whether multi-route bubbles are on the map. They are removed once on
            // entering navigation mode and added once when leaving it.
            if (isFlagT && didiMap != null && didiMap.getLableMarkerCallback() != null) {
                didiMap.getLableMarkerCallback().clearRefeshData();
                ((LableMarkerManager_v3) didiMap.getLableMarkerCallback()).removeAllMultiBubble();
                isFlagT = false;
            }
        } else if (!isFlagT){
            addMultiRouteBubbles(navigationManager.getCurrentRouteId(), 2);
        }

    }


    @Override
    public void clearLabelMarkers() {
        if (labelMarkers != null) {
            for (Marker marker : labelMarkers) {
                // Label markers are removed from the map first, and then the emptied list is
                // handed back so collision checks see no markers.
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
    public void updateCarIcon(boolean isTakePhotoMode) {
        // The compass is hidden in photo mode, in display modes 2 and 4, or when it has been
        // explicitly hidden. It is shown only in the remaining case.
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

    @Override
    public void setColorTextureNight(boolean isNight) {
        if (routePolyline != null) {
            if (isNight) {
                // Texture index 0 is day and 1 is night for the main line; 2 and 3 are the
                // unselected day and night textures for alternatives.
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

    @Override
    public void setBubbleNight(boolean isNight) {
        if (!hasRouteOverlay()) {
            return;
        }
        bubbleDelegate.updateBubbleNight(accidentEventId, isNight);
    }

    /**
     * Builds the polyline of route points still ahead of the car, starting at stepIndex. Returns
     * null when there are no route points or the car position is null. Null entries in routePoints
     * are skipped.
     */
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
                // The position is copied, so later changes to the caller's object do not alter the
                // saved start point.
                lastCarLatLng = new LatLng(carLatLng.latitude, carLatLng.longitude);
                // Guards against a negative step index so the loop never reads below index 0.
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
        // With multi-bubble mode 0 the label bubbles are not touched during navigation animation.
        if (navigationWrapper.getNavigationFlag().getMultiBubbleMode() == 0) {
            return;
        }

        if (didiMap != null) {
            didiMap.getLableMarkerCallback().getBubbleSwitch().isNaviAnimationState = show;
            // Label bubbles are hidden while the navigation animation runs.
            didiMap.getLableMarkerCallback().setVisible(!show);
        }
    }

    @Override
    public boolean setNaviMode(int mode) {
        if (locator == null) {
            overlayStatus.displayMode = mode;
            return true;
        }

        // Returns false only when a locator exists and the mode is unchanged. Without a locator,
        // the mode is stored and true is returned so it applies once a locator exists.
        if (overlayStatus.displayMode == mode) {
            return false;
        }

        overlayStatus.displayMode = mode;
        locator.setCarIcon(getCarIcon(navigationWrapper.getNavigationFlag().getNaviMode() == 2));
        // Mode 4 turns simulation on; any other mode turns it off.
        if (mode == 4) {
            navigationManager.setSimulate(true);
        } else {
            navigationManager.setSimulate(false);
        }

        return true;
    }

    @Override
    public void rotateToNorth() {
        // Rotation is skipped while the camera is locked or in navi mode 2.
        if (!cameraLocked && didiMap != null && navigationWrapper.getNavigationFlag().getNaviMode() != 2) {
            didiMap.animateCamera(CameraUpdateFactory.rotateTo(0, 0));
        }
    }

    /**
     * Returns null only when there is no main route line. Otherwise the bounds cover the main
     * line's visible rect and, when multi-route display is on, every alternative line's rect.
     * Lines with a null rect add nothing to the bounds.
     */
    public final LatLngBounds getRouteBounds() {
        if (routePolyline == null) {
            return null;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Rect mainRect = routePolyline.getNaviRouteLineVisibleRect();
        if (mainRect != null) {
            HWLog.info("NavigationView", "mainRouteRect=" + mainRect);
            // The visible rect is stored in integer micro-degrees, so each edge is divided by 1e6;
            // a bottom of 39900000 becomes latitude 39.9. Bottom/left give the south-west corner
            // and top/right the north-east corner.
            LatLng latlngLB = new LatLng(mainRect.bottom * 1.0 / 1e6, mainRect.left * 1.0 / 1e6);
            LatLng latlngRT = new LatLng(mainRect.top * 1.0 / 1e6, mainRect.right * 1.0 / 1e6);
            builder.include(latlngLB).include(latlngRT);
        }

        // Alternative lines only widen the bounds while multi-route display is on, so hidden
        // alternatives never pull the camera away from the main route.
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
    @Override
    public void setMainRouteVisible(boolean visible) {
        HWLog.info("nv","setMainRouteVisible = " + visible);

        // An unchanged visibility returns early, so the line is not updated again.
        if (overlayStatus.mainRouteVisible == visible) {
            return;
        }

        overlayStatus.mainRouteVisible = visible;
        if (routePolyline != null) {
            routePolyline.setVisible(visible);
        }
    }

    @Override
    public void onStateChanged(boolean isParallelRoads, boolean isTakePhotoMode) {

    }

    @Override
    public void setGuideVisible(boolean bShow) {
        HWLog.info("nv","setGuideVisible = " + bShow);
        overlayStatus.guideVisible = bShow;
        guideLine.showGuideLine2(bShow);
    }

    public void setRouteVisible(boolean bShow) {
        // Route visibility is also stored as the follow-car flag.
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

    @Override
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

        if (navigationWrapper.getNavigationFlag().getNaviMode() == 2) {
            return;
        }

        // Markers are skipped below zoom 15.
        if (didiMap != null && didiMap.getCameraPosition().zoom< 15) {
            return;
        }

        // The flag is set before the markers are added, so markers are added at most once until
        // the flag is cleared elsewhere.
        isBubbleCleared = true;
        Route route = navigationManager.getActiveRoute();
        // The active route is read again because the earlier check does not guarantee the same
        // result on this call.
        if (route == null) {
            return;
        }

        List<LatLng> pathPoints = route.pathPoints;
        dayDarkHolder.setDark(navigationWrapper.getNavigationFlag().isNightMode());
        guideDestArea.setHighlighted(navigationWrapper.getNavigationFlag().isNightMode());
        BitmapDescriptor bike = dayDarkHolder.getRedGreenLightDescriptor();
        if (pathPoints != null && pathPoints.size() > 0) {
            // One marker is added per path point. Markers are non-clickable and drawn flat at z 0,
            // and they do not collide with route label bubbles.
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
                    // The marker is added to the list even if addMarker returned null.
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
        // With multi-route display on, the bounds cover every plan's route; otherwise they cover
        // only the current route. Returns null when no route contributed.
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
    @Override
    public void clearRoute(long routeId) {
        mainRouteDrawer.removeRoute(routeId);
    }

    public final void setPolylineVisible(Polyline polyline, boolean show) {
        polyline.setVisible(show);
        // Alpha is set together with visibility so a hidden line is also transparent.
        if (show) {
            polyline.setAlpha(1.0f);
        } else {
            polyline.setAlpha(0);
        }
    }

    @Override
    public void setNaviType(int unitProto) {
        if (locator == null) {
            return;
        }
        applyApolloMJOMode(unitProto);
        // Maps the unit protocol to a locator navigation mode: 1 becomes 1, 3 becomes 2, and
        // anything else becomes 0.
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
        // A GPS speed of exactly zero stops the locator's navigate state.
        if (speedInfo.getGpsSpeed() == 0 && locator != null) {
            locator.stopNavigate();
        }

        if (ApolloHawaii.isSpeedBreathEnabled()) {
            // The breath counts as reset for every speed icon kind except 5.
            breathResetDone = speedInfo.getSpeedIconKind() != 5;
            updateBreath(navigationWrapper.getNavigationFlag().getNaviMode());
        }
    }

    public void setTrafficEventData(byte[] data) {
        if (ApolloHawaii.isTrafficEventEnabled() && didiMap != null) {
            didiMap.setTrafficEventData(data);
        }
    }


    @Override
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
        // While the breath is not marked reset and the mode is valid, the animation is shown again
        // only if it was paused. Otherwise it is hidden once. breathPaused records the current
        // state so the locator is not told the same thing repeatedly.
        if (!breathResetDone && isValidNaviType(mode)) {
            if (breathPaused) {
                // breathResetDone is false here, so this unhides the animation and clears the
                // paused flag.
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
        // Null data is rejected before its length is read.
        if (data == null) {
            return false;
        }
        return ((DidiMapExt) didiMap).setVecEnlargeData(path, data, data.length,index);
    }

    @Override
    public boolean isBlockBubbleShown() {
        return blockBubbleShown;
    }

    public final void hideBigBubble(int eventId) {
        HWLog.info("NavigationView", "IllegalPark--hideBigBubble--id:" + eventId);
        // In MJO mode, no-park bubbles live in the label marker manager. Otherwise the special
        // bubble is removed by event id.
        if (isMjoEnabled) {
         LableMarkerManager_v3 bubbleSwitch = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
         bubbleSwitch.removeNoParkBubble();
        } else {
            ((DidiMapExt) didiMap).removeSpecialBubble(eventId);
        }
    }

    public final void setMapCenter(int mode, boolean isOnlyPadding, boolean isPortraitGuideFullScreen) {
        // The map center is left alone when there is nothing to center on, during the start
        // animation, or in modes 2 and 22 while no bubble is shown.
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
            // A padding-only change always recenters the map at the screen middle.
            if (isOnlyPadding) {// 只改 padding 的一律中心点
                didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
                return;
            }


            if (mode == 1) {// 3D 模式
                HWLog.info("hw","NavigationView startNavi setMapScreenCenterProportion 3d");
                animating = true;
                // In 3D mode the center follows the anchor point, and the same X ratio feeds
                // best-view smoothing.
                float proportionX = calcXRatio(anchorX);
                float centerRatioY = calcCenterRatio(anchorY);
                didiMap.setMapScreenCenterProportion(proportionX, centerRatioY);
                bestView.setSmoothFactor(proportionX);
            } else if (mode == 2 ||  mode == 22) {
                // For modes 2 and 22, the center is reset only in portrait full-screen guidance or
                // when full-screen optimization is off. Otherwise the current proportion is kept.
                if (isPortraitGuideFullScreen || !com.didi.hawaii.basic.ApolloHawaii.isFullScreenOptimize) {
                    didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
                }
            } else if (mode == 5) {
                didiMap.setMapScreenCenterProportion(0.5f, 0.5f);
            } else {
                // Any other mode centers on the bubble position.
                float cx = calcXRatio(bubbleX);
                float cy = calcCenterRatio(bubbleY);
                didiMap.setMapScreenCenterProportion(cx, cy);
            }
        }
    }

    @Override
    public void setCameraVisible(boolean isVisible) {
        cameraDisplay.setCameraVisible(isVisible);
        cameraDisplayBackup.setCameraVisible(isVisible);
    }

    /**
     * 更新 traffichint 的位置
     */
    @Override
    public void updateTrafficHint() {
        // The hint is updated only with an icon, a map and a main line. It is shown and tracked
        // against the main route when the guide icon is visible, and removed otherwise.
        if (trafficIcon == null || didiMap == null || routePolyline == null) {
            return;
        }
        if (isGuideIconVisible()) {
            didiMap.showTrafficHintIcon(trafficIcon.getId(), routePolyline.getRouteId(),
                    TrafficHintShowBarn.makeBarn(cameraDistance, anchorPoint, anchorPoint2, guideBarnAngle));
            // 前端绑定打点
            navigationWrapper.trafficHintTracker.track(
                    routePolyline.getRouteId(), trafficIcon.getCoorIndex(), trafficIcon.getShapeOffset());

        } else {
            didiMap.removeTrafficHintIcon();
        }
    }

    public final void hideIllegalPark(NoParkEvent event) {
        Iterator<IllegalParkMsg> it = illegalParkMsgs.iterator();
        while (it.hasNext()) {
            IllegalParkMsg msg = it.next();
            // Only the first message with the event's id is handled, and then the loop stops.
            if (IllegalParkMsg.getEventId(msg) != event.getEventId()) {
                continue;
            }

            HWLog.info("NavigationView", "IllegalPark--HIDE:" + IllegalParkMsg.getShowType(msg) + " id:" + IllegalParkMsg.getEventId(msg));
            String flag = "map_guidance_noparking_icon_sw";
            // Show type 0 means a small marker. Any other type is a big bubble, which is logged
            // under the bubble flag.
            if (IllegalParkMsg.getShowType(msg) == 0) {
                IllegalParkMsg.getMarker(msg).remove();
            } else {
                hideBigBubble(IllegalParkMsg.getEventId(msg));
                flag = "map_guidance_noparking_bubble_sw";
            }
            flashParkingSection(routePolyline, event.getEventId(), false);
            removeViolationSection(routePolyline, event.getEventId());
            logNaviEvent(flag, false, event.getOrderId());
            // The message is removed only after its marker or bubble, flash and violation section
            // are cleared.
            it.remove();
            break;
        }
    }

    public boolean isNaviMode() {
        // Not initialized counts as not in navigation mode, and navi mode 2 is excluded.
        return isInitialized && navigationWrapper.getNavigationFlag().getNaviMode() != 2;
    }

    /**
     * 绘制到地图上
     * @param didiMap didiMap
     * @param screenVertical screenVertical
     */
    @Override
    public synchronized void addToMap(DidiMap didiMap, boolean screenVertical) {
        // Cameras and the accident bubble are cleared even when the map is null, so a failed
        // attach leaves no stale overlays.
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
        populateMap(this.didiMap.getMapView().getContext(), screenVertical);
        // isMapReady is set only after the map has been populated.
        isMapReady = true;
    }

    @Override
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
                // Route labels are cleared only when the main line goes too. Otherwise each
                // removed alternative drops just its own bubble below.
                clearRouteLabels();
            }
            while (iterator.hasNext()) {
                Polyline polyline = iterator.next();

                if (!removeMainLine) {
                    // When the main line is kept, only lines with a positive route id that differs
                    // from the current route are removed. Lines with id 0 or below and the current
                    // route's line are skipped.
                    boolean isBackupRouteLine = polyline.getRouteId() > 0 && polyline.getRouteId() != Long.valueOf(navigationManager.getCurrentRoute().getRouteId());
                    if (!isBackupRouteLine) {
                        continue;
                    }
                }

                if (!removeMainLine) {
                    removeMultiBubble2(polyline.getRouteId());
                }

                polyline.remove();
                iterator.remove();
                // The main line reference is dropped whenever lines are removed in this mode,
                // because every line in the list is removed.
                if (removeMainLine) {
                    routePolyline = null;
                }
            }
            HWLog.info("hw", "removePolyline = " + removeMainLine + " other size = "  + allPolylines.size());
        }
        polylineList.clear();
        refreshRouteDrawer();
        clearMarkers();
        clearLabelMarkers();
        // Cameras belong to the main route, so they are cleared only when the main line is
        // removed.
        if (removeMainLine) {
            cameraDisplay.clearCameras();
        }
        bestView.resetStatus();

    }
}
