/*
 * Declares what the navigation logic needs from the map view during guidance: drawing and clearing
 * routes, markers, bubbles and the guide line; moving the car and the camera; switching map
 * features on and off; and reading back state such as the car position, the camera center, the
 * screen corners and the route bounds. The view holds a DidiMap, set through setDidiMap and
 * returned by getDidiMap. GPS fixes come in through onGpsUpdate. Several state readers (last
 * location, user zoom count, overview mode) serve camera logic outside the view. Fields are
 * implicitly public static final and shared by every implementation.
 */
package com.didi.hawiinav.outer.navigation;

import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polygon;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface INavigationView {
    /**
     * An image asset name for a location marker. As an interface field it is a compile-time
     * constant, so callers get the value inlined and must be rebuilt to see a change.
     */
    String MARKER_ICON_NAME = "navi_marker_location_new.png";
    /**
     * Layer identifiers numbered 1 to 4. They are plain ints, so any int is accepted where a layer
     * is expected, and each value must stay distinct for layers to be told apart.
     */
    int LAYER_ROUTE = 1;
    int LAYER_CAR = 2;
    int LAYER_MARKER = 3;
    int LAYER_LINE = 4;
    /**
     * Default zoom as an int; the explicit public static final modifiers add nothing in an
     * interface.
     */
    public static final int CAMERA_DEFAULT_ZOOM = 15;

    boolean isNotReady();

    /**
     * Takes the route's points together with its map elements, plus an int type; drawRouteElements
     * and zoomToLeftRoute take the same pair of lists.
     */
    void updateRouteOverlays(List<LatLng> list, List<IMapElement> list2, int type);

    Marker getStatusMarker();

    int getNavState();

    void setMarkersVisible(boolean visible);

    void resetNaviMode();

    void refreshRouteDrawer();

    void resetNavigation(boolean follow);

    /**
     * Takes a route plan descriptor and two flags. The same descriptor type backs the plan list
     * that NaviLineRefesher walks for alternative-route labels.
     */
    void addPolylineAsync(NavigationPlanDescriptor_V2 descriptor_v2, boolean isModified, boolean isAsync);

    void refreshOnUiThread();

    boolean isNavigationLineNull();

    void clearRouteLayers();

    void updatePolylineSelection();

    void moveToCarPosition2();

    void applyCameraMode(int mode, boolean animate);

    void onGpsUpdate(NavigationGpsDescriptor NavigationGpsDescriptor);

    void clearGuideLine();

    void clearRoutes();

    /**
     * Clears one route chosen by its id, while clearRoutes and clearRouteLayers take no id.
     */
    void clearRouteOverlay(long routeId);

    void setFollowCar(boolean follow);

    void zoomToNaviRoute();

    void zoomToLeftRoute(List<LatLng> points, List<IMapElement> elements);

    /**
     * The paddings come in bottom, top, right, left order, unlike setRoadNameSpace and
     * setNavigationLineMargin. Check each caller's argument order against this one.
     */
    void zoomAndOverview(List<IMapElement> elements, int bottomPadding, int topPadding, int rightPadding, int leftPadding);

    void refreshCarIcons(boolean follow);

    LatLng[] getBestViewPoints();

    void restoreNaviView(boolean follow);

    void set3DArrowVisible(boolean visible);

    void setMapRotationAndSkew(float rotation, float skew);

    void setOverviewMode(boolean isOverviewMode);

    void setGuideVisible(boolean visible);

    void setRoadNameEnabled(boolean enabled);

    void setRoadNameVisible(boolean visible);

    void setRoadNameVisible2(boolean visible);

    /**
     * The order here is right, top, left, bottom, which differs from both zoomAndOverview and the
     * margin setters.
     */
    void setRoadNameSpace(int rightPadding, int topPadding, int leftPadding, int bottomPadding);

    void setCarVisible(boolean visible);

    void setCarCompassVisible(boolean visible);

    void setRouteBoundVisible(boolean enable);

    void moveCameraTo(LatLng latLng);

    void setLightsVisible(boolean visible);

    void setIllegalParkVisible(boolean visible);

    /**
     * Visibility is switched per bubble kind, given by LableMarkerManager.BubblesSwitch;
     * setBubblesVisible takes the same pair.
     */
    void setLableMarkerVisible(boolean visible, LableMarkerManager.BubblesSwitch bubbleType);

    void setBubbleVisible(boolean visible);
    void setCompassEnabled(boolean enabled);

    void resetView();

    boolean isOverlayVisible();

    void clearMarkers();

    DidiMap getDidiMap();

    void showSpecialBubble(long routeId, int type);

    void setMultiRouteVisible(boolean visible);

    void setPolylineVisible2ByMainRouteId(long mainRouteId);

    /**
     * The second argument is a long, not a boolean, despite its name.
     */
    void updateRouteDrawing(long routeId, long forceUpdate);

    void setReasonIconsVisible(boolean visible);

    void setSpecialBubblesVisible(boolean visible);

    void setBubblesVisible(boolean visible, LableMarkerManager.BubblesSwitch bubbleType);

    void refreshNaviCamera();

    void setLowFpsMode(boolean enabled);

    void clearRouteMarkers(long mainRouteId);

    void setNaviOverlayEnabled(boolean enabled);

    void updateMarkerInfos(List<RouteGuidanceJniWrapper.MarkerInfo> markerInfos);

    void addMarkerInfos(List<RouteGuidanceJniWrapper.MarkerInfo> markerInfos);

    void clearBubbleMarkers();

    void clearNaviBubble();

    void setBubbleLimit(int limit);

    void clearInfoWindows();

    void clearTrafficLightBubble();

    /**
     * Takes an info type int and answers whether bubbles of that type are currently shown.
     */
    boolean isBubbleTypeShown(int infoType);

    void setMapInteractive(boolean interactive, boolean setExSoScale);

    void setUnreasonableVisible(boolean show);

    void setUnreasonableRouteVisible(boolean show);

    void setTrafficLightVisible(boolean show);

    void onNaviStart();

    void drawRouteElements(List<LatLng> pts, List<IMapElement> lineElements);

    void updateVecEnlargeLocation(NavigationGpsDescriptor gpsDescriptor);

    void setFpsMode(int fpsmode);

    void setEnlargeMode(boolean mode);

    void setTrafficLightShown(boolean show);

    boolean isRouteSwitching();

    void refreshNavi();

    /**
     * Tests a map point against the visible screen area; getScreenBoundPoints gives the corners of
     * that area.
     */
    boolean isOutScreen(LatLng latLng);

    void setViewBounds(List<DidiMap.ViewBounds> viewBounds, Rect rect);

    void setInfoWindowAdapter(DidiMap.MultiPositionInfoWindowAdapter adapter);

    void setCarVisible2(boolean visible);

    void setMarkersVisible2(boolean visible);

    void closeMJO(boolean canRun);

    void setMJOCacheBytes(byte[] cacheData);

    void zoomToLeftRoute2D();

    boolean hasValidRoute();

    List<IMapElement> getRouteElements();

    void onMapReady();

    int getCompassHeight();

    void setZoomTapCenterEnabled(boolean enable);

    void setMapGesturesEnabled(boolean enable);

    void setCameraLocked(boolean gesturesEnabled);

    void setDidiMap(DidiMap didiMap);

    boolean isInitialized();

    void onZoomChanged(float zoom);

    void setRouteBound(boolean bound);

    LatLng getCameraCenter();

    void onNavigationAttached(NavigationAttachResult navigationAttachResult);

    /** Whether the GPS signal is shown as normal (false: dead reckoning or a weak signal). */
    void setGpsNormal(boolean normal);

    /** The location state shown: 1 normal, 2 dead reckoning (VDR), 4 weak signal. */
    void setLocationState(int state);

    /** Whether the route's markers are shown (as setMarkersVisible left them). */
    boolean isMarkerVisible();

    /** Whether the camera markers are shown. */
    boolean isCameraMarkerVisible();

    /** The four corners of the map's visible area, as map points (null while there is no map). */
    LatLng[] getScreenBoundPoints();
    /** The bottom bar's height the map keeps clear (NavigationView's bottomMargin). */
    int getNaviBarLow();

    /** Whether the map follows the car in the navigation camera (BestView's guided updates). */
    boolean isOverviewMode();

    /** Whether the user has zoomed the map by hand since the camera last followed the car. */
    boolean isUserZoomed();

    /** How many times the user has zoomed by hand since then. */
    int getUserZoomCount();

    /** The level BestView chose last, kept for the view's own camera moves. */
    void setBestViewLevel(float level);

    /** The point the view wants in sight, used by BestView instead of the arrow's furthest point. */
    LatLng getBestViewPoint();

    /** The last GPS fix the view got, null before the first. */
    NavigationGpsDescriptor getLastLocation();

    /** Set while the main route's reveal animation runs. */
    void setRouteAnimationRunning(boolean running);

    /** Where the route's tips are placed on the map. */
    void setTipsPosition(int position);

    void setOverlayEnabled(boolean overlayEnabled);

    void refreshView();

    void clearOverlays();

    void refreshMarkers();

    Locator getLocator();

    void addToMap(DidiMap didiMap, boolean visible);

    LatLng getCarPosition();

    List<Rect> getCollideRects();

    boolean getCompassMode();

    LatLng getMatchedPoint();

    /**
     * Returns a single int, while setNaviBarHigh takes top and bottom separately.
     */
    int getNaviBarHight();

    /**
     * Computes bounds from the points passed in rather than from the current route, so the caller
     * chooses what to fit.
     */
    LatLngBounds getRouteBounds(List<LatLng> points);

    void moveToCarPosition(List<LatLng> points);

    void naviMissionDialogDisMiss();

    void naviMissionDialogShow(long time);

    void notifyBigShow(boolean show, float value);

    void notifyTrafficDialogShow(long time, boolean show);

    void onDestroy();

    void removeFromMap();

    void removeLineFromMap();

    void set3D(boolean enabled);

    void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);

    void setCarMarkerZIndex(float zIndex);

    void setCompassMode(boolean compassMode);

    void setDestinationAOI(Polygon polygon);

    void setFPS(int fps);

    void setGuideInfo(NaviPoi naviPoi, String info);

    void setGuidelineDest(LatLng dest);

    void setIsEraseLine(boolean isEraseLine);

    void setLandScapeView(boolean landScape);

    void setMJOEnabled(boolean enabled);

    void setMapVisibility(boolean visible);

    /**
     * Top comes before bottom here.
     */
    void setNaviBarHigh(int top, int bottom);

    /**
     * setNaviFixingProportion2D takes the same x, y pair, so the two camera styles keep separate
     * proportions.
     */
    void setNaviFixingProportion(float x, float y);

    void setNaviFixingProportion2D(float x, float y);

    void setNaviMissionListener(NaviMissionListener listener);

    /**
     * Both margin setters use left, right, top, bottom order, and the 3DOffset variant takes its
     * values in the same order.
     */
    void setNavigationLineMargin(int left, int right, int top, int bottom);

    void setNavigationLineMargin3DOffset(int left, int right, int top, int bottom);

    void setNavigationLineWidth(int width);

    void setRouteNameVisible(boolean visible);

    void setShowNaviBar(boolean show);

    /**
     * Takes two doubles around a start point and an end point given as float pairs (PointF).
     */
    void setTrafficGuideBarn(double value, PointF start, PointF end, double value2);

    void setTrafficGuideIconState(boolean state);

    void setUseDefaultRes(boolean useDefaultRes);

    void stopAnimation();

    void stopNavi();

    /**
     * Takes an angle along with the position, unlike moveCameraTo, which takes only the point.
     */
    void updateDefaultPosition(LatLng latLng, float angle);

    // Members NavigationView overrides; nothing in the program calls them yet.
    void rotateToNorth();

    void removePolylines(boolean removeMainLine);

    boolean isParkingStateActive();

    /**
     * The annotation is kept only in source (RetentionPolicy.SOURCE) and declares no elements, so
     * it leaves nothing in compiled classes or at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VehicleStyle {
    }

}
