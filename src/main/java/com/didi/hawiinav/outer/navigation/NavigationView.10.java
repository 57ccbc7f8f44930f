package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MJOMemoryMonitor;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.auto.NavCarAnimation;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.core.model.car.MJOEngineImpl;
import com.didi.hawiinav.guide.GuideDestArea;
import com.didi.hawiinav.guide.GuideLine;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.ui.RoadNameView;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.Polyline;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.util.CrashTryCatcher;
import java.util.ArrayList;
import java.util.List;

public class NavigationView implements INavigationView {
    // constants
    public static final int MAX_BUBBLE_COUNT = 99;
    public static final int DEFAULT_STATUS = 0;

    public boolean guideActive;
    public MJOEngineImpl mjoEngine;
    public MJOMemoryMonitor memoryMonitor;
    public float carZIndex;
    public ICameraDisplay cameraDisplay;
    public LatLng lastLatLng;
    public double cameraDistance;
    public int compassHeight;
    public double guideBarnAngle;
    public Locator locator;
    public RoadNameView roadNameView;
    public final String logTag;
    public int lineWidth;
    public int height;
    public boolean followCar;
    public boolean lastRead;
    public boolean viewFlag;
    public final Handler handler;
    public ArrayList<Marker> markerList;
    public float anchorX;
    public float anchorY;
    public float bubbleX;
    public float bubbleY;
    public boolean isCarVisible;
    public boolean dynamicBubblesShown;
    public int bindFailCount;
    public int bindRetryCount;
    public NaviMissionListener missionListener;
    public boolean isFocused;
    public DidiMap didiMap;
    public BitmapDescriptor bitmapDayA;
    public BitmapDescriptor bitmapDayB;
    public BitmapDescriptor arrowIcon;
    public BitmapDescriptor bitmapCar;
    public boolean isAnimationRunning;
    public boolean isCarAdded;
    public NavCarAnimation carAnimation;
    public Marker startMarker;
    public Marker endMarker;
    public Marker destMarker;
    public Polyline routePolyline;
    public ArrayList<Polyline> polylineList;
    public boolean compassMode;
    public int containerLeft;
    public int bottomMargin;
    public boolean cameraLocked;
    public boolean carVisibleFlag;
    public int paddingLeft;
    public int colorStart;
    public int colorEnd;
    public int paddingBottom;

    // cache the values for set3DArrowVisible()
    public int lastRouteIndex;
    public float animationProgress;
    public int countA;
    public int countB;
    public int trafficIndex;
    public boolean hasProgress;

    public int lastStatus;
    public boolean blockBubbleShown;
    public boolean isFlagF;
    public boolean animating;
    public boolean arrivedAtDestination;
    public NavInternalOverlayCallback overlayCallback;
    public boolean bubbleMarkersShown;
    public long accidentEventId;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final GuideLine guideLine;
    public final GuideDestArea guideDestArea;
    public final DayDarkResourcesHolder dayDarkHolder;
    public final NavBubbleDelegate bubbleDelegate;

    /**
     * Snaps target onto the polyline made by points: each segment is projected onto, the foot is
     * clamped to the segment, and the foot closest by navigationManager.getDistance wins. The
     * method does nothing unless there are at least two points and target and point are both
     * non-null.
     */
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
                double startY = start.y;
                double dy = foot.y - startY;
                double startX = start.x;
                double dx = foot.x - startX;
                // Zero-length segments are skipped because the ratio below would divide by zero.
                if (dy != 0.0 || dx != 0.0) {
                    // position of the target's projection along the segment, 0 at start and 1 at end
                    double ratio = ((target.y - startY) * dy + (target.x - startX) * dx) / (dy * dy + dx * dx);
                    // A ratio below 0 clamps the foot to start. A ratio above 1 leaves foot as the
                    // segment end, points[index + 1].
                    if (ratio < 0.0) {
                        foot = start;
                    } else if (!(ratio > 1.0)) {
                        projection.y = startY + dy * ratio;
                        projection.x = startX + dx * ratio;
                        foot = projection;
                    }
                    LatLng targetLatLng = MercatorUtils.toLatLng(target);
                    LatLng footLatLng = MercatorUtils.toLatLng(foot);
                    int distance = navigationManager.getDistance(targetLatLng, footLatLng);
                    // The test is strictly less-than, so on equal distances the earlier segment is
                    // kept.
                    if (distance < minDistance) {
                        LatLng startLatLng = MercatorUtils.toLatLng(start);
                        // This offset is measured from the segment start to the chosen foot, not
                        // from the start of the polyline.
                        segmentOffset = navigationManager.getDistance(startLatLng, footLatLng);
                        minDistance = distance;
                        nearest = foot;
                        segmentIndex = index;
                    }
                }
            }
            // If every segment was zero-length, location is left unchanged, but segmentIndex and
            // the offset are written as -1 and attached is still set to true.
            if (nearest != null) {
                point.location = MercatorUtils.toLatLng(nearest);
            }
            point.distanceFromSegmentStart = segmentOffset;
            point.segmentIndex = segmentIndex;
            point.attached = true;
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

    /**
     * Places the MJO car for one attach result. A link index of -1 hides MJO at once. Failures are
     * counted across calls, so the hide threshold applies to consecutive failures, not to a single
     * bad fix.
     */
    public final void updateMapLinkPosition(NavigationAttachResult result) {

        long naviId = navigationManager.getNavigationId();
        final int linkIndex = navigationManager.getLinkIndex();
        HWLog.info("mjo", "updateMap linkIndex :" + linkIndex);
        if (-1 == linkIndex) {
            processMJOHide();
            OmegaUtils.trackMjoHide(naviId, 4);
            return;
        }

        // mjoEngine is dereferenced here, so it must have been created by setMJOEnabled(true)
        // before this runs.
        NavigationAttachResult mjoBaseGuidePoint = new NavigationAttachResult();
        // match the attach result onto the MJO guide point
        boolean success = mjoEngine.matchAttachResult(result, mjoBaseGuidePoint);
        // MJO is hidden on the fourth consecutive match failure. The counter goes back to zero
        // only at the end of a call that passes both the match and the locator check.
        if (!success) {
            bindFailCount++;

            HWLog.log(1, "mjo", "mjo bindFailCount=" + bindFailCount);
            if (bindFailCount >= 4) {
                processMJOHide();
                OmegaUtils.trackMjoHide(naviId, 5);
            }
            return;
        } else if (locator == null) {
            return;
        }
        // The route id must parse as a long; a non-numeric id throws NumberFormatException here.
        long time = Long.parseLong(navigationManager.getRouteInfo().getRouteId());
        if (locator.navigateToPosition(dynamicBubblesShown && isCarVisible,
                mjoBaseGuidePoint.location,
                mjoBaseGuidePoint.direction,
                mjoBaseGuidePoint.direction,
                mjoBaseGuidePoint.coordIndex,
                linkIndex, isCarVisible, naviId, time)) {
            // bindRetryCount counts consecutive failed navigateToPosition calls. On the third one
            // (2 < 3), MJO is hidden.
            bindRetryCount = 0; // reset to 0 if succeed.
        } else {
            bindRetryCount++;
            if (2 < bindRetryCount) {
                processMJOHide();
                OmegaUtils.trackMjoHide(naviId, 6);
            }
        }

        // The first successful match turns dynamic bubbles on. This feeds the first argument of
        // the next navigateToPosition call, which is true only when the car is also visible.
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
        // With turn-arrow mode 0, requests to show the arrow are ignored. Requests to hide it
        // always go through.
        if (visible && navigationWrapper.getNavigationFlag().getTurnArrowMode() == 0) {
            return;
        }
        overlayStatus.turnArrowVisible = visible;
        if (routePolyline != null) {
            routePolyline.setTurnArrowVisible(visible);
        }
        // The arrow is redrawn with the values cached from the last addTurnArrow call, so a
        // visibility toggle does not need fresh route data.
        addTurnArrow(lastRouteIndex, animationProgress, countA, countB, trafficIndex, hasProgress ? 1 : 0);
    }

    @Override
    public int getNaviBarLow() {
        return bottomMargin;
    }

    /**
     * Rebuilds the start and end markers for the current route. Existing markers are moved rather
     * than recreated. New ones are created only while startEndMarkerEnabled is set.
     */
    public void populate(Context context, boolean refresh) {
        ensureRoadNameView();
        if (didiMap == null) {
            HWLog.info("hw", "populate map == null");
            return;
        }
        // resetView runs before the route check, so the view is reset even when there is no
        // current route.
        resetView();
        Route currentRoute = navigationManager.getCurrentRoute();
        if (currentRoute == null) {
            HWLog.info("hw", "populate naviRout == null");
            return;
        }
        if (startMarker == null) {
            if (overlayStatus.startEndMarkerEnabled) {
                Bitmap bitmap = NaviUtil.adaptBitmap(NavigationWrapperUtil_V2.getAssetBitmap(context, "line_strat_point.png", false));
                LatLng position = new LatLng(currentRoute.getStartPoint().location);
                Marker marker = didiMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(position).anchor(0.5F, 0.5F));
                startMarker = marker;
                // addMarker may return null, for example on a destroyed map. The field then stays
                // null, and the next populate tries to add the marker again.
                if (marker != null) {
                    marker.setInfoWindowEnable(false);
                } else {
                    HWLog.info("hw", "populate markerStart addMarker error, map.isDestroyed:" + didiMap.isDestroyed());
                }
            }
        } else {
            LatLng position = new LatLng(currentRoute.getStartPoint().location);
            startMarker.setPosition(position);
        }
        if (endMarker == null) {
            if (overlayStatus.startEndMarkerEnabled) {
                Bitmap bitmap = NaviUtil.adaptBitmap(NavigationWrapperUtil_V2.getAssetBitmap(context, "line_end_point.png", false));
                LatLng position = new LatLng(currentRoute.getEndPoint().location);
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
            LatLng position = new LatLng(currentRoute.getEndPoint().location);
            endMarker.setPosition(position);
        }
        if (carAnimation != null) {
            carAnimation.setRoute(currentRoute);
        }
    }

    @Override
    public synchronized void removeFromMap() {
        HWLog.info("naviView", "removeFromMap");
        closeMJO(false);
        clearRouteLabels();
        // Navigation callbacks are detached before the overlays are removed, so no callback
        // reaches a half-removed view. This part runs even when the map is null.
        if (navigationManager != null) {
            navigationManager.setNaviCallback(null);
            navigationManager.setRouteCallback(null);
        }
        if (didiMap == null) {
            return;
        }
        didiMap.stopAnimation();
        didiMap.getLableMarkerCallback().setOnSelectMapRouteIdListener(null);
        if (cameraDisplay != null) {
            cameraDisplay.reset();
            cameraDisplay.onDestroy();
        }
        bubbleDelegate.removeBubble(accidentEventId);
        // The compass is hidden here because locator is set to null further down. After that,
        // locator can no longer be reached to hide it.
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
        startBreathAnim();
        if (carAnimation != null) {
            carAnimation.destroy();
            carAnimation = null;
        }
        // Clearing isCarAdded and isAnimationRunning together with the locator lets a later setup
        // add the car again from scratch.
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
        guideLine.clear();
        clearTrafficLightBubble();
        if (roadNameView != null) {
            roadNameView.destroy();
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
        // polylineList must not be null here; only its elements are null-checked.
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
        // The flag is cleared before any removal, so it reads false even if removal throws part
        // way through.
        bubbleMarkersShown = false;
        try {
            if (markerList != null && markerList.size() > 0) {
                for (int i = 0; i < markerList.size(); i++) {
                    Marker marker = markerList.get(i);
                    if (marker != null) {
                        marker.remove();
                        // Each marker is also removed from cameraDisplay, so the camera stops
                        // fitting removed bubbles. cameraDisplay must be non-null whenever
                        // markerList has entries.
                        cameraDisplay.removeElement(marker);
                    }
                }
                // If any removal throws, the list is not cleared. The exception is reported rather
                // than propagated.
                markerList.clear();
            }
        } catch (Exception e) {
            CrashTryCatcher.report(e);
        }
    }

    public final void showTrafficEventBubble(TrafficEventRoutePoint point) {
        if (!hasRouteOverlay()) {
            return;
        }
        String thumbnailUrl;
        // The video thumbnail takes precedence over the plain thumbnail when it is non-empty.
        if (!TextUtils.isEmpty(point.vThumbnailUrl)) {
            thumbnailUrl = point.vThumbnailUrl;
        } else {
            thumbnailUrl = point.thumbnail_url;
        }
        // Status 2 updates the existing bubble in place and keeps accidentEventId. Any other
        // status removes it first. Only status 1 adds a new bubble; other statuses leave the id at
        // -1.
        if (point.status == 2) {
            bubbleDelegate.updateBubble(accidentEventId, point.bubbleTextNav, point.pos,
                    navigationWrapper.getNavigationFlag().isNightMode(), thumbnailUrl,
                    new AsyncNetUtils.Callback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // The image callback may arrive off the main thread, so the refresh is posted
                    // to handler. The refresh reads the current accidentEventId when it runs, not
                    // the id the bubble had when the request was made.
                    NavigationView.getHandler(NavigationView.this).post(new Runnable() {
                        @Override
                        public void run() {
                            NavigationView.getBubbleDelegate(NavigationView.this)
                                    .refreshBubble(NavigationView.getAccidentEventId(NavigationView.this),
                                    NavigationView.getNavigationWrapper(NavigationView.this).getNavigationFlag().isNightMode());
                        }
                    });
                }

                @Override
                public void onFailed(int code, Exception e) {}
            });
            return;
        }
        bubbleDelegate.removeBubble(accidentEventId);
        accidentEventId = -1L;
        if (point.status == 1) {
            // Night mode is captured when the bubble is added. A later refresh from this request
            // uses that value even if the mode changes in between.
            boolean nightMode = navigationWrapper.getNavigationFlag().isNightMode();
            accidentEventId = bubbleDelegate.addBubble(point.bubbleTextNav, point.pos, nightMode, thumbnailUrl,
                    new AsyncNetUtils.Callback() {
                @Override
                public void onSuccess(byte[] bytes) {
                    NavigationView.getHandler(NavigationView.this).post(new Runnable() {
                        @Override
                        public void run() {
                            NavigationView.getBubbleDelegate(NavigationView.this)
                                    .refreshBubble(NavigationView.getAccidentEventId(NavigationView.this), nightMode);
                        }
                    });
                }

                @Override
                public void onFailed(int code, Exception e) {}
            });
            // The bubble is hidden while navi mode is 5.
            setBubbleVisible(navigationWrapper.getNavigationFlag().getNaviMode() != 5);
            MapTrafficIcon icon = new MapTrafficIcon(point.eventId, point.mSubId, point.mType, true, point.pos);
            icon.setFromBubble(true);
            icon.setImgUrl(point.thumbnail_url);
            icon.setBlockType(0);
            icon.setVideoImgUrl(point.vThumbnailUrl);
            navigationWrapper.onShowAccidentBubble(icon);
            // The click builds its own MapTrafficIcon from point, so the listener is not tied to
            // the icon object passed to onShowAccidentBubble.
            bubbleDelegate.setOnBubbleClickListener(accidentEventId, new DidiMap.OnMarkerClickListener() {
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
                    // Returning true consumes the click, even when no map or listener was there to
                    // handle it.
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
        guideDestArea.updateGuideInfo(currentPoi, saddr);

        // trigger callback
        List<IMapElement> list = new ArrayList<>();
        Marker marker = guideDestArea.getDestMarker();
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
        // A copy is stored, so later changes to the caller's LatLng do not move lastLatLng.
        lastLatLng = new LatLng(dest.latitude, dest.longitude);
        guideLine.setDest(dest);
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
        bestView.setLandscape(isLandscape);
        dayDarkHolder.setLandscape(isLandscape);

        if (locator != null) {
            // The car icon variant depends on whether navi mode is 2. The locator is refreshed
            // only when it exists; otherwise only bestView and dayDarkHolder pick up the
            // orientation.
            locator.setCarIcon(getCarIcon(navigationWrapper.getNavigationFlag().getNaviMode() == 2));
            locator.setCompassIcon(dayDarkHolder.getCompassIcon());
            refreshLandscapeLocator();
        }
    }

    @Override
    public void setMJOEnabled(boolean enable) {
        if (enable) {
            HWLog.info("NavigationView", "mjo MASS=" + com.didi.map.common.ApolloHawaii.IS_OPEN_MSAA
                    + ",shareContext=" + com.didi.map.common.ApolloHawaii.USE_SHARE_CONTEXT);
            HWLog.info("NavigationView", "mjoNewBind apollo is:" + ApolloHawaii.mjoBindVpEnabled);
        }

        // With no map, nothing changes, not even guideActive.
        if (didiMap == null) {
            HWLog.log(1, "mjo", "map == null," + enable);
            return;
        }

        this.guideActive = enable;
        HWLog.info("mjo", "setMJOEnabled:" + enable);
        if (enable) {
            // The engine and memory monitor are created once and reused on later enables. The
            // monitor is created only when IS_MJO_MEMORY_LIMIT is set.
            if (mjoEngine == null) {
                mjoEngine = new MJOEngineImpl("MJOBind");
                mjoEngine.init();
            }
            if (memoryMonitor == null && com.didi.map.common.ApolloHawaii.IS_MJO_MEMORY_LIMIT) {
                memoryMonitor = new MJOMemoryMonitor();
            }
        } else {
            // MJO is closed before the engine is released, so closing still has an engine to work
            // with.
            closeMJO(false);
            releaseMjoEngine();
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
        // The top and right margins are kept in colorStart and colorEnd. Those are the fields the
        // bubble padding below reads.
        colorStart = paddingTop;
        colorEnd = paddingRight;
        this.paddingBottom = paddingBottom;
        isFlagF = true;

        setNaviLineMargin(paddingLeft, paddingTop, paddingRight, paddingBottom);
        bestView.setLineMargin(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (didiMap != null) {
            // The top padding adds only a positive offset-rect top, and only while carVisibleFlag
            // is set. For example, colorEnd 20 with an offset top of 30 gives 50, while an offset
            // top of -5 gives 20.
            float topPadding = carVisibleFlag ? colorEnd + (bestView.getOffsetRect().top > 0 ? bestView.getOffsetRect().top : 0) * 1f : colorEnd;
            ((DidiMapExt) didiMap).setBubbleEdgePadding(this.paddingLeft, topPadding, colorStart, this.paddingBottom);
        }
    }

    @Override
    public void setNavigationLineMargin3DOffset(int top, int bottom, int left, int right) {
        bestView.setLineMargin3DOffset(top, bottom, left, right);
        // update padding.
        if (didiMap != null) {
            float topPadding = carVisibleFlag ? colorEnd + (bestView.getOffsetRect().top > 0 ? bestView.getOffsetRect().top : 0) * 1f : colorEnd;
            ((DidiMapExt) didiMap).setBubbleEdgePadding(this.paddingLeft, topPadding, colorStart, this.paddingBottom);
        }
    }

    @Override
    public void setNavigationLineWidth(int lineWith) {
        // The polyline is updated only when the width changes. The field is stored either way, so
        // a width set while there is no polyline is still recorded.
        if (!(this.lineWidth == lineWith)) {
            if (routePolyline != null) {
                routePolyline.setWidth(lineWith);
            }

        }
        this.lineWidth = lineWith;
    }

}
