package com.didi.hawiinav.outer.navigation;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.core.auto.NavCarAnimation;
import com.didi.hawiinav.core.model.car.RouteGuidanceJniWrapper;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.navigation.bubble.NavBubbleDelegate;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.navigation.OnNavigationListener;
import java.util.ArrayList;
import java.util.List;

public class NavigationView implements INavigationView {
    public static final int DEFAULT_STATUS = 0;
    public static final int MODE_NIGHT = 1;
    public static final float DEFAULT_ALPHA = 0.8f;
    public static final float DEFAULT_ANCHOR_Y = 0.5f;
    public static final String BUBBLE_LEFT_TOP_PATH = "dynamic/dynamic_route_bubble_left_top";
    public static final String BUBBLE_LEFT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_left_bottom";
    public static final String BUBBLE_RIGHT_TOP_PATH = "dynamic/dynamic_route_bubble_right_top";
    public static final String BUBBLE_RIGHT_BOTTOM_PATH = "dynamic/dynamic_route_bubble_right_bottom";
    public static final String[] COLOR_TEXTURE_ICON_NAMES = new String[]{
            "color_texture.png", "color_texture_night.png", "color_texture_unselected.png", "color_texture_unselected_night.png"
    };

    public boolean followCar;
    public byte[] eventData;
    public float carZIndex;
    public ICameraDisplay cameraDisplay;
    public ICameraDisplay cameraDisplayBackup;
    public LatLng lastLatLng;
    public double guideAngle;
    public PointF anchorPoint;
    public PointF anchorPoint2;
    public double cameraDistance;
    public Locator locator;
    public int routeLineWidth;
    public boolean isMapReady;
    public boolean routeShown;
    public float anchorX;
    public float anchorY;
    public boolean isBubbleShown;
    public OnNavigationListener navigationListener;
    public DidiMap didiMap;
    public BitmapDescriptor locatorLightIcon;
    public BitmapDescriptor locatorLightGreyIcon;
    public BitmapDescriptor vehicleBitmap;
    public boolean isCarAdded;
    public NavCarAnimation carAnimation;
    public NavWalkingCarUpdater walkingCarUpdater;
    public Polyline routePolyline;
    public List<Polyline> allPolylines;
    public List<LatLng> routePoints;
    public int defaultPaddingTop;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int turnArrowSegmentIndex;
    public double turnArrowSegmentOffset;
    public float turnArrowLength;
    public int turnArrowStartIndex;
    public int turnArrowEndIndex;
    public int turnArrowLevel;
    public boolean useAlternateArrow;
    public int turnArrowMode;
    public boolean trafficUpdated;
    public boolean usePaddingForCamera;
    public boolean firstRoute;
    public boolean animatePolyline;
    public NavInternalOverlayCallback overlayCallback;
    public boolean breathPaused;
    public boolean breathResetDone;
    public boolean hasMissionEvent;
    public List<IllegalParkMsg> illegalParkMsgs;
    public boolean turnArrowHidden;
    public boolean useMainRouteDrawer;
    public boolean bubblesEnabled;
    public boolean blockBubbleShown;
    public long accidentEventId;
    public Handler uiHandler;
    @NonNull
    public final NavigationWrapper_V2 navigationWrapper;
    public final INavigationManager navigationManager;
    public final BestView bestView;
    public final OverlayStatus overlayStatus;
    public final DayDarkResourcesHolder dayDarkHolder;
    public final MainRouteDrawer mainRouteDrawer;
    public final NavBubbleDelegate bubbleDelegate;
    public ReasonForUnreasonableRouteDisplay unreasonableRouteDisplay;

    /**
     * Rebuilds routePoints and the main polyline from the current route, reusing the existing
     * polyline when there is one. It is synchronized with addVehicleMarker so the car and line
     * updates do not interleave.
     */
    private synchronized void updateRouteLine() {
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
                    boolean useAlternate = info.useAlternate;
                    turnArrowSegmentIndex = useAlternate ? info.alternateSegmentIndex : info.segmentIndex;
                    turnArrowStartIndex = info.startIndex;
                    turnArrowEndIndex = info.endIndex;
                    turnArrowLevel = info.arrowLevel;
                    turnArrowSegmentOffset = useAlternate ? info.alternateSegmentOffset : info.segmentOffset;
                    turnArrowLength = info.arrowLength;
                    useAlternateArrow = useAlternate;
                    turnArrowMode = info.arrowMode;
                    HWLog.info("3dArrow", "updateRouteLine---:" + info.toString());
                } else {
                    // Without guidance info the arrow fields are reset so a stale arrow from the
                    // previous route is not redrawn.
                    resetProgress();
                }
                this.walkingCarUpdater.reset();
                // The early returns on a null or empty point list come after reset() and after
                // routePoints was cleared, so the view is left with no route points but the old
                // polyline.
                ArrayList<LatLng> routeLatLngs = currentRoute.points;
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
                    HWLog.info("NavigationView", "updateRouteLine---:");
                    addRoutePolyline(currentRoute, true);
                } else {
                    polyline.setRouteId(currentRoute.getRouteId());
                    routePolyline.setBoTrafficUpdate(false);
                    ArrayList<Integer> trafficIndexes = this.navigationManager.getCurrentRoute().trafficIndexes;
                    ArrayList<LatLng> trafficPoints = this.navigationManager.getCurrentRoute().getTrafficPoints();
                    if (trafficIndexes != null && trafficPoints != null) {
                        // A null traffic index is only reported once per update; the loop breaks
                        // on the first one and the list is still passed on unchanged.
                        for (Integer integer : trafficIndexes) {
                            if (integer == null) {
                                OmegaUtils.trackError("insertNewRouteLatLngs list item == null, routeid = "
                                        + this.navigationManager.getCurrentRouteId());
                                break;
                            }
                        }
                        // The options are first reset to the plain route shape, then the traffic
                        // points are merged in; calling insertNewRouteLatLngs without the reset
                        // would stack inserts from earlier updates.
                        routePolyline.getPolylineOptions().setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.points));
                        routePolyline.getPolylineOptions().insertNewRouteLatLngs(trafficIndexes, trafficPoints);
                        if (routePolyline.getPolylineOptions().getColors() != null) {
                            Polyline line = routePolyline;
                            // getColors() is expected to hold at least two entries, with index 1
                            // passed before index 0; a shorter array throws
                            // ArrayIndexOutOfBoundsException.
                            line.setPoints(line.getPolylineOptions().getNewPoints(),
                                    routePolyline.getPolylineOptions().getColors()[1], routePolyline.getPolylineOptions().getColors()[0]);
                        }
                    }
                    // Nav modes 2 and 5 keep every road name; all other modes pass names through
                    // filterRouteSections against the route points.
                    boolean keepAllRoadNames = navigationWrapper.getNavigationFlag().getNavMode() == 2
                            || navigationWrapper.getNavigationFlag().getNavMode() == 5;
                    routePolyline.addAllRoadNames(keepAllRoadNames ? currentRoute.roadNames
                            : filterRouteSections(currentRoute.roadNames, currentRoute.points));
                    routePolyline.addAllFishBoneRoadNames(currentRoute.fishBoneRoadNames);
                    if (navigationWrapper.getNavigationFlag().isNightMode()) {
                        routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
                    } else {
                        routePolyline.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
                    }
                    // A width of 0 means no override, so the polyline keeps its own width;
                    // setWidth is only called when the value actually differs.
                    if (this.routeLineWidth != 0) {
                        float width = routePolyline.getWidth();
                        int lineWidth = this.routeLineWidth;
                        if (width != lineWidth) {
                            routePolyline.setWidth(lineWidth);
                        }
                    }
                    // Colors are refreshed only when traffic data was applied, since the base
                    // route alone carries no traffic segments.
                    if (trafficIndexes != null && trafficPoints != null) {
                        refreshPolylineColor();
                    }
                }
                bestView.update();
                // The turn arrow is skipped in nav mode 2, when hidden, or when no polyline
                // exists, for example when addRoutePolyline failed above.
                if (routePolyline != null && !turnArrowHidden && navigationWrapper.getNavigationFlag().getNavMode() != 2) {
                    addTurnArrow(turnArrowSegmentIndex, turnArrowLength, turnArrowStartIndex, turnArrowEndIndex,
                            turnArrowLevel, useAlternateArrow ? 1 : 0);
                }
                NavWalkingCarUpdater walkingCarUpdater = this.walkingCarUpdater;
                if (walkingCarUpdater != null) {
                    walkingCarUpdater.onRouteChanged();
                }
                Polyline line = routePolyline;
                if (line != null) {
                    // Insert the current matched car position into the route line
                    RGGPSPoint_t gpsPoint = this.navigationManager.getMatchedGpsPoint(line.getRouteId());
                    if (gpsPoint != null) {
                        // getRouteMapPos and getGeoPoint results are used without null checks, so
                        // a matched point with no route position throws here rather than being
                        // skipped.
                        RGMapRoutePoint_t routeMapPos = gpsPoint.getRouteMapPos();
                        RGGeoPoint_t geoPoint = routeMapPos.getGeoPoint();
                        LatLng lng = MercatorUtils.toLatLng(geoPoint.getLng(), geoPoint.getLat());
                        // The car point is spliced in at its coordinate index, so the drawn line
                        // starts exactly at the matched car position instead of the nearest shape
                        // point behind it.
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
        if (useMainRouteDrawer && isMainRoute) {
            mainRouteDrawer.drawMainRoute(plan.route, isMainRoute, routeLineWidth, polyline);
        }
    }

    /**
     * Applies a traffic update; it returns early unless traffic points, traffic indexes and the
     * map are all present. It creates the main polyline on first use and otherwise updates it in
     * place, setting trafficUpdated when done.
     */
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
                // walkingCarUpdater is dereferenced without the null check used in
                // updateRouteLine.
                walkingCarUpdater.reset();
                ArrayList<LatLng> routeLatLngs = currentRoute.points;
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
                    options.collisionEnable(ApolloHawaii.ENABLE_ROUTE_COLLISION);
                    // A z-index of 50 keeps the main route above normal overlays but below the car
                    // marker, which defaults to 99.
                    options.zIndex(50.0f);
                    options.setRouteId(this.navigationManager.getCurrentRouteId());
                    HWLog.info("hw", "Traffic updateRouteLine=" + this.navigationManager.getCurrentRouteId());
                    for (Integer integer : trafficIndexes) {
                        if (integer == null) {
                            OmegaUtils.trackError("insertNewRouteLatLngs listTraffic item == null, routeid = "
                                    + this.navigationManager.getCurrentRouteId());
                            break;
                        }
                    }
                    options.insertNewRouteLatLngs(trafficIndexes, trafficPoints);
                    options.visible(overlayStatus.polylineVisible);
                    options.lineCap(true);
                    if (navigationWrapper.getNavigationFlag().isNightMode()) {
                        options.setColorTexture(COLOR_TEXTURE_ICON_NAMES[1], "", 1);
                    } else {
                        options.setColorTexture(COLOR_TEXTURE_ICON_NAMES[0], "", 1);
                    }
                    options.setErase(overlayStatus.eraseEnabled);
                    // When the separate main route drawer is active this polyline is kept fully
                    // transparent and only the drawer's line is seen.
                    options.alpha(useMainRouteDrawer ? 0.0f : 1.0f);
                    int lineWidth = this.routeLineWidth;
                    if (lineWidth != 0) {
                        options.width(lineWidth);
                    }
                    Polyline line = didiMap.addPolyline(options);
                    // The field is assigned before the null check, so a failed add leaves
                    // routePolyline null and the next call tries creation again.
                    routePolyline = line;
                    if (line == null) {
                        HWLog.info("hw", "Traffic updateRouteLine addPolyline fail updateRouteLine()");
                        return;
                    }
                    line.setRouteId(this.navigationManager.getCurrentRouteId());
                    // A line created while the route is meant to be hidden is turned invisible
                    // right away, so it does not flash before the next show call.
                    if (!routeShown) {
                        setPolylineVisible(routePolyline, false);
                    }
                    allPolylines.add(routePolyline);
                    // This check always passes, because a null line has already returned above.
                    if (routePolyline != null) {
                        setRouteVisible(overlayStatus.routeVisible);
                        routePolyline.setNaviRouteLineErase(overlayStatus.eraseEnabled);
                    } else {
                        HWLog.info("hw", "updateRouteLine addPolyline error, map.isDestroyed:" + didiMap.isDestroyed());
                    }
                } else {
                    HWLog.info("hw", "NavOverlay updateRouteLine line is not null");
                    updateTrafficPolylines();
                    // Marks the polyline as updated by traffic, the opposite of the false set when
                    // the route itself changes.
                    routePolyline.setBoTrafficUpdate(true);
                    routePolyline.setAlpha(useMainRouteDrawer ? 0.0f : 1.0f);
                    for (Integer integer : trafficIndexes) {
                        if (integer == null) {
                            OmegaUtils.trackError("listTraffic item == null, routeid = " + this.navigationManager.getCurrentRouteId());
                            break;
                        }
                    }
                    routePolyline.getPolylineOptions().setLatLngs(MapUtil.getLatLngsFromLatLngs(currentRoute.points));
                    routePolyline.getPolylineOptions().insertNewRouteLatLngs(trafficIndexes, trafficPoints);
                    if (navigationWrapper.getNavigationFlag().isNightMode()) {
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

    /**
     * Binding does nothing for a null manager; the listener and overlay callback are passed as
     * they currently are, so later changes to those fields need another bind.
     */
    private void bindNavigationManager(INavigationManager navigationManager) {
        if (navigationManager == null) {
            return;
        }
        navigationManager.setNavigationListener(navigationListener);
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

    /**
     * With the new bubble switch on, the label is built here and goes through the label marker
     * manager; otherwise the map builds the bubble itself. Only types 1 and 2 are drawn on the new
     * path.
     */
    private void addMultiRouteBubble(List<RouteSectionWithName> routeSectionList, long routeID, List<LatLng> pointsList, int type, int timeDiff, String totalToll, String lable, int lightDiff, int distanceDiff) {
        if (com.didi.map.common.ApolloHawaii.USE_NEWBUBBLE) {

            if (didiMap != null && pointsList != null && routeSectionList != null) {
                LableMarkerManager_v3 lableManager = (LableMarkerManager_v3) didiMap.getLableMarkerCallback();
                TextLableOnRoute lab = new TextLableOnRoute();
                // The name and start point come from the first section, so an empty section list
                // throws IndexOutOfBoundsException here.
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
                // This line reads lab.type before it is set below, so it holds the default from
                // TextLableOnRoute rather than 3 or 4.
                lab.name = lab.name + ";" + lab.routeID + ";," + lab.diffDistance + "," + lab.diffTrafficLights + "," + lab.type;
                Bubble.PointArea bubbleArea = new Bubble.PointArea();
                bubbleArea.points = pointsList;
                int size = routeSectionList.size();
                bubbleArea.sectionCount = size;
                int[] startNums = new int[size];
                int[] endNums = new int[size];
                // The start and end indexes are copied into parallel arrays of the same length,
                // one pair per section.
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

    /**
     * The marker is set up only once; after the first call with a map and a position, isCarAdded
     * stays true and later calls do nothing.
     */
    private synchronized void addVehicleMarker(LatLng position, float angle) {
        DidiMap didiMap = this.didiMap;
        if (didiMap != null && position != null) {
            if (!isCarAdded) {
                locatorLightIcon = BitmapDescriptorFactory.fromBitmap(NaviUtil.adjustBitmap(NavigationWrapperUtil_V2.loadAssetBitmap(
                        didiMap.getMapView().getContext(), "hawaii_locator_light.png", false)));
                locatorLightGreyIcon = BitmapDescriptorFactory.fromBitmap(NaviUtil.adjustBitmap(NavigationWrapperUtil_V2.loadAssetBitmap(
                        this.didiMap.getMapView().getContext(), "hawaii_locator_light_grey.png", false)));
                if (vehicleBitmap != null) {
                    DidiMap map = this.didiMap;
                    if (map != null && map.getMapView() != null
                            && vehicleBitmap.getBitmap(this.didiMap.getMapView().getContext()) == null) {
                        HWLog.info("hw", "mBitmapVehicle not null , mBitmapVehicle.getBitmap is null");
                    }
                }
                // This cast assumes the map is a DidiMapExt; any other DidiMap throws
                // ClassCastException.
                this.locator = ((DidiMapExt) this.didiMap).getLocator();
                if (this.locator != null) {
                    HWLog.info("navsdk", "addVehicleMarker:" + this.locator.toString() + "@" + position);
                    this.locator.setCarIcon(getCarIcon(navigationWrapper.getNavigationFlag().getNavMode() == 2));
                    this.locator.setCarVisible(true);
                    this.locator.setPositionAndAngle(position, angle);
                    Locator locator = this.locator;
                    float zIndex = this.carZIndex;
                    // A car z-index of 0 is treated as unset and replaced by 99, so the car draws
                    // above the route line at 50.
                    locator.setCarZIndex(zIndex == 0.0f ? 99.0f : zIndex);
                    GeoPoint geoPointFromLatLng = MapUtil.getGeoPointFromLatLng(position);
                    // The navigation center is passed as latitude and longitude in E6 integers, in
                    // that order.
                    this.didiMap.setNaviCenter(geoPointFromLatLng.getLatitudeE6(), geoPointFromLatLng.getLongitudeE6());
                    // Bubble mode 0 shows all bubbles; any other value limits them to fishbone
                    // bubbles.
                    if (navigationWrapper.getNavigationFlag().getBubbleMode() == 0) {
                        setFishBoneBubbleOnly(false, false);
                    } else {
                        setFishBoneBubbleOnly(true, false);
                    }
                    updateNavMode(navigationWrapper.getNavigationFlag().getNavMode());
                } else {
                    HWLog.info("hw",
                            "addVehicleMarker markerVehicle addMarker error, map.isDestroyed:" + this.didiMap.isDestroyed());
                }
                // Any earlier car animation is released once the locator takes over drawing the
                // car.
                NavCarAnimation carAnimation = this.carAnimation;
                if (carAnimation != null) {
                    carAnimation.release();
                    this.carAnimation = null;
                }
                // This flag is set even when the locator was null, so a failed add is not retried.
                isCarAdded = true;
            }
        }
    }

    private void animateCameraWithMargin(LatLngBounds bounds) {
        if (didiMap == null) {
            return;
        }
        HWLog.info("hw", "navOverlay animateCameraWithMargin");
        // Custom padding is used only when enabled; otherwise only the default top padding
        // applies, for example with 0, 0, 120 and 0.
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
        // A view that has not been laid out yet, with zero width or height, returns the ratio
        // unchanged. For example, a width of 1000, left padding 100, right padding 200 and ratio
        // 0.5 gives (100 + 700 × 0.5) / 1000 = 0.45.
        if (mapView.getWidth() != 0 && mapView.getHeight() != 0) {
            int width = mapView.getWidth();
            int left = paddingLeft;
            ratio = (left + (width - left - paddingRight) * ratio) / mapView.getWidth();
        }
        return ratio;
    }
}
