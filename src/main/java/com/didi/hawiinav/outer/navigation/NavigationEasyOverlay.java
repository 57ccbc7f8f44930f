package com.didi.hawiinav.outer.navigation;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.RectF;

import com.didi.hawaii.basic.DisPlayType;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.animation.NavInternalOverlayCallback;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.navevent.NoParkEvent;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The passenger's view of the driver's route (PassengerController_V2): the route line and the
 * car on a DidiMap. The car follows the attach results of NavigationEasyManager (this overlay is
 * its overlay callback); the line is erased behind the car when erasing is on. The passenger's
 * multi-route choice is drawn as lines of their own, keyed by route id.
 */
public class NavigationEasyOverlay {

    public static final int DEFAULT_LINE_WIDTH = 20;
    public static final int DEFAULT_LINE_COLOR = 0xFF3A86FF;
    public static final int UNSELECTED_LINE_COLOR = 0xFFA0B4CC;
    /** The tilt of the camera in 3D mode. */
    public static final float TILT_3D = 40f;

    public NavigationEasyManager navigationManager;
    public NavContext navContext;
    public DidiMap didiMap;
    public MapView mapView;

    public Polyline routeLine;
    public Marker carMarker;
    public BitmapDescriptor carBitmap;
    /** The icon shown in place of carBitmap between replaceCarMarkerBitmap and restore. */
    public BitmapDescriptor replacedCarBitmap;
    public LatLng carPosition;
    public float carDirection;
    public int carPointIndex = -1;
    public ValueAnimator carAnimator;
    public boolean carAnimateEnable = false;
    public int carAnimateDuration = 1000;

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int lineWidth = DEFAULT_LINE_WIDTH;
    public int lineColor = DEFAULT_LINE_COLOR;
    public boolean lineVisible = true;
    public boolean lineArrow = false;
    public String routeTexture;
    public int routeTextureZIndex;
    public boolean eraseLine = false;

    /** The route's start and end markers (the marker overlay); off until asked for. */
    public boolean markerVisible = false;
    public Marker startMarker;
    public Marker endMarker;
    public boolean useDefaultRes = true;
    public boolean navigating = false;
    public boolean compassMode = false;
    /** Off while the user moves the map: the camera then leaves the car alone. */
    public boolean assistCompassMode = true;
    public boolean is3D = false;
    public boolean showNaviBar = false;
    public int naviBarHigh;
    public int naviBarToDestHigh;

    public boolean trafficConvertEnable = false;
    public boolean lowScaleMode = false;
    /** The map's traffic layer before the low scale mode turned it on. */
    public boolean trafficBeforeLowScale = false;

    public final Map<String, Polyline> multiRoutes = new LinkedHashMap<>();
    public final Map<String, List<LatLng>> multiRoutePoints = new LinkedHashMap<>();
    public final List<String> hiddenRoutes = new ArrayList<>();
    public String selectedRouteId;
    public DidiMap.OnPolylineClickListener multiRouteClickListener;

    public void setNavigationManager(NavigationEasyManager manager) {
        this.navigationManager = manager;
        if (manager != null) {
            manager.setOverlayCallback(overlayCallback);
        }
    }

    public void setNavContext(NavContext navContext) {
        this.navContext = navContext;
    }

    // ---- on the map ----

    /** Draws the overlay on the map; with moveToCar the camera then goes to the car. */
    public void addToMap(DidiMap map, boolean moveToCar) {
        if (map == null) {
            return;
        }
        if (didiMap != null && didiMap != map) {
            removeFromMap();
        }
        didiMap = map;
        mapView = map.getMapView();
        drawRouteLine();
        drawCar();
        for (Map.Entry<String, List<LatLng>> entry : new ArrayList<>(multiRoutePoints.entrySet())) {
            drawMultiRoute(entry.getKey(), entry.getValue());
        }
        if (moveToCar) {
            moveToCarPosition(null);
        }
    }

    public void removeFromMap() {
        stopCarAnimation();
        removeLineFromMap();
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
        for (Polyline polyline : multiRoutes.values()) {
            polyline.remove();
        }
        multiRoutes.clear();
        exitLowScaleMode();
        didiMap = null;
    }

    public void removeLineFromMap() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
        removeEndMarkers();
    }

    public void removeEndMarkers() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    public void drawEndMarkers() {
        List<LatLng> points = routePoints();
        if (didiMap == null || !markerVisible || points == null || startMarker != null) {
            return;
        }
        startMarker = didiMap.addMarker(new MarkerOptions(points.get(0)).anchor(0.5f, 1f));
        endMarker = didiMap.addMarker(new MarkerOptions(points.get(points.size() - 1)).anchor(0.5f, 1f));
    }

    /** Moves the overlay onto the map of the given view. */
    public void updateOverlayView(MapView view) {
        if (view == null || view.getMap() == null) {
            return;
        }
        if (view.getMap() != didiMap) {
            addToMap(view.getMap(), false);
        }
        mapView = view;
    }

    /** Draws again what is missing from the map (a line or car removed while in the background). */
    public void onResume() {
        if (didiMap == null || didiMap.isDestroyed()) {
            return;
        }
        if (routeLine == null || routeLine.isRemoved()) {
            routeLine = null;
            drawRouteLine();
        }
        if (carMarker == null || carMarker.isRemoved()) {
            carMarker = null;
            drawCar();
        }
    }

    public List<LatLng> routePoints() {
        Route route = navigationManager == null ? null : navigationManager.getCurrentRoute();
        if (route == null || route.viaPoints == null) {
            return null;
        }
        List<LatLng> points = new ArrayList<>();
        for (LatLng point : route.viaPoints) {
            if (point != null) {
                points.add(point);
            }
        }
        return points.size() < 2 ? null : points;
    }

    public void drawRouteLine() {
        if (didiMap == null || routeLine != null) {
            return;
        }
        List<LatLng> points = routePoints();
        if (points == null) {
            return;
        }
        PolylineOptions options = new PolylineOptions()
                .addAll(points)
                .width(lineWidth)
                .color(lineColor)
                .arrow(lineArrow)
                .visible(lineVisible);
        options.setMainRoute(true);
        options.setErase(eraseLine);
        routeLine = didiMap.addPolyline(options);
        if (routeTexture != null) {
            applyRouteTexture();
        }
        if (carPosition != null && carPointIndex >= 0) {
            routeLine.insertPoint(carPointIndex, carPosition);
        }
        drawEndMarkers();
    }

    public void drawCar() {
        if (didiMap == null || carMarker != null || carPosition == null) {
            return;
        }
        BitmapDescriptor icon = replacedCarBitmap != null ? replacedCarBitmap : carBitmap;
        // Without the caller's icon and without the default one the car is not drawn.
        if (icon == null && !useDefaultRes) {
            return;
        }
        MarkerOptions options = new MarkerOptions(carPosition)
                .anchor(0.5f, 0.5f)
                .rotateAngle(carDirection)
                .flat(true);
        if (icon != null) {
            options.icon(icon);
        }
        carMarker = didiMap.addMarker(options);
    }

    // ---- the navigation ----

    public void startNavi() {
        navigating = true;
        String order = "";
        if (navContext != null && navContext.getBundle() != null) {
            order = String.valueOf(navContext.getBundle().get("order_id"));
        }
        HWLog.info("NavigationEasyOverlay", "startNavi order:" + order);
        // A route set after the overlay went on the map is drawn now.
        removeLineFromMap();
        drawRouteLine();
    }

    public void stopNavi() {
        navigating = false;
        stopCarAnimation();
    }

    public boolean isNavigating() {
        return navigating;
    }

    /** The car's new place: moved on the map, the line erased up to it, the camera following. */
    public void updateCar(LatLng position, int pointIndex, float direction) {
        if (position == null) {
            return;
        }
        LatLng from = carPosition;
        carPosition = position;
        carPointIndex = pointIndex;
        carDirection = direction;
        if (routeLine != null && pointIndex >= 0) {
            routeLine.insertPoint(pointIndex, position);
        }
        if (carMarker == null) {
            drawCar();
        } else {
            carMarker.setRotateAngle(direction);
            moveCarMarker(from, position);
        }
        if (compassMode && assistCompassMode && didiMap != null) {
            CameraPosition camera = didiMap.getCameraPosition();
            didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(camera)
                    .target(position).bearing(direction).build()));
        }
    }

    public void moveCarMarker(LatLng from, final LatLng to) {
        stopCarAnimation();
        if (!carAnimateEnable || carAnimateDuration <= 0 || from == null) {
            carMarker.setPosition(to);
            return;
        }
        final Marker marker = carMarker;
        carAnimator = ValueAnimator.ofObject(new LatLngEvaluator(), from, to);
        carAnimator.setDuration(carAnimateDuration);
        carAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!marker.isRemoved()) {
                    marker.setPosition(new LatLng((LatLng) animation.getAnimatedValue()));
                }
            }
        });
        carAnimator.start();
    }

    public void stopCarAnimation() {
        if (carAnimator != null) {
            boolean running = carAnimator.isRunning();
            carAnimator.cancel();
            carAnimator = null;
            if (running && carMarker != null && carPosition != null) {
                carMarker.setPosition(carPosition);
            }
        }
    }

    public void setGps4EraseLine(NavigationGpsDescriptor gps) {
        // A fix off the route erases the line up to the route point nearest to it, ahead of the car.
        List<LatLng> points = routePoints();
        if (gps == null || points == null || routeLine == null) {
            return;
        }
        LatLng fix = new LatLng(gps.getLatitude(), gps.getLongitude());
        int nearest = -1;
        double best = Double.MAX_VALUE;
        for (int i = Math.max(0, carPointIndex); i < points.size(); i++) {
            double d = squaredDistance(points.get(i), fix);
            if (d < best) {
                best = d;
                nearest = i;
            }
        }
        if (nearest >= 0) {
            routeLine.insertPoint(nearest, points.get(nearest));
        }
    }

    public static double squaredDistance(LatLng a, LatLng b) {
        double dLat = a.latitude - b.latitude;
        double dLng = (a.longitude - b.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        return dLat * dLat + dLng * dLng;
    }

    /** The screen places of the car and of the point the line is erased to. */
    public List<DoublePoint> getCarPosAndTruePolineClearPos() {
        if (didiMap == null || carPosition == null) {
            return null;
        }
        List<DoublePoint> points = new ArrayList<>(2);
        points.add(didiMap.toScreentLocation(new GeoPoint((int) Math.round(carPosition.latitude * 1E6),
                (int) Math.round(carPosition.longitude * 1E6))));
        GeoPoint clear = routeLine == null ? null : routeLine.getTrueInsertPoint();
        if (clear != null) {
            points.add(didiMap.toScreentLocation(clear));
        }
        return points;
    }

    // ---- the car ----

    public Marker getCarMarker() {
        return carMarker;
    }

    public LatLng getCarPosition() {
        return carPosition;
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        carBitmap = bitmap;
        if (carMarker != null && replacedCarBitmap == null) {
            carMarker.setIcon(bitmap);
        } else {
            drawCar();
        }
    }

    public void replaceCarMarkerBitmap(BitmapDescriptor bitmap) {
        replacedCarBitmap = bitmap;
        if (carMarker != null) {
            carMarker.setIcon(bitmap);
        }
    }

    public void restoreCarMarkerBitmap() {
        replacedCarBitmap = null;
        if (carMarker != null) {
            carMarker.setIcon(carBitmap);
        }
    }

    public void setCarAnimateEnable(boolean enable) {
        carAnimateEnable = enable;
        if (!enable) {
            stopCarAnimation();
        }
    }

    public void setCarAnimateDuration(int duration) {
        carAnimateDuration = duration;
    }

    /** Shows or removes the route's start and end markers. */
    public void setMarkerOverlayVisible(boolean visible) {
        markerVisible = visible;
        if (visible) {
            drawEndMarkers();
        } else {
            removeEndMarkers();
        }
    }

    public void setUseDefaultRes(boolean useDefault) {
        useDefaultRes = useDefault;
        drawCar();
    }

    /** Before the route: the car at a place and the camera on it. */
    public void showDefaultPosition(DidiMap map, LatLng position, float zoom) {
        if (map == null || position == null) {
            return;
        }
        if (didiMap != map) {
            addToMap(map, false);
        }
        updateCar(position, -1, carDirection);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    public void updateDefaultPosition(LatLng position, float zoom, int duration) {
        if (position == null) {
            return;
        }
        updateCar(position, -1, carDirection);
        if (didiMap != null) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom), duration, null);
        }
    }

    // ---- the line ----

    public boolean isNavigationLineNull() {
        return routeLine == null;
    }

    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setNavigationLineWidth(int width) {
        lineWidth = width;
        if (routeLine != null) {
            routeLine.setWidth(width);
        }
    }

    public void setNavigationLineColor(int color) {
        lineColor = color;
        if (routeLine != null) {
            routeLine.setColor(color);
        }
    }

    public void setNavigationLineVisible(boolean visible) {
        lineVisible = visible;
        if (routeLine != null) {
            routeLine.setVisible(visible);
        }
    }

    public void showNavigationLineArrow(boolean show) {
        lineArrow = show;
        if (routeLine != null) {
            routeLine.setArrow(show);
        }
    }

    public void setIsEraseLine(boolean erase) {
        eraseLine = erase;
        if (routeLine != null) {
            routeLine.setNaviRouteLineErase(erase);
        }
    }

    public void setRouteTexture(String iconName, int zIndex) {
        routeTexture = iconName;
        routeTextureZIndex = zIndex;
        applyRouteTexture();
    }

    public void applyRouteTexture() {
        if (routeLine != null && routeTexture != null) {
            routeLine.setColorTexture(routeTexture, null, 1);
            routeLine.setZIndex(routeTextureZIndex);
        }
    }

    // ---- the passenger's route choice ----

    public void setMultiRoute(NavigationPlanDescriptor select, List<NavigationPlanDescriptor> unSelects) {
        clearAllMultiRoutes();
        if (select != null && select.getRoutePoints() != null) {
            selectedRouteId = select.getRouteId();
            multiRoutePoints.put(select.getRouteId(), new ArrayList<>(select.getRoutePoints()));
        }
        if (unSelects != null) {
            for (NavigationPlanDescriptor plan : unSelects) {
                if (plan != null && plan.getRoutePoints() != null) {
                    multiRoutePoints.put(plan.getRouteId(), new ArrayList<>(plan.getRoutePoints()));
                }
            }
        }
        for (Map.Entry<String, List<LatLng>> entry : multiRoutePoints.entrySet()) {
            drawMultiRoute(entry.getKey(), entry.getValue());
        }
    }

    public void drawMultiRoute(String id, List<LatLng> points) {
        if (didiMap == null || multiRoutes.containsKey(id) || points.size() < 2) {
            return;
        }
        boolean selected = id != null && id.equals(selectedRouteId);
        PolylineOptions options = new PolylineOptions().addAll(points).width(lineWidth)
                .color(selected ? lineColor : UNSELECTED_LINE_COLOR)
                .zIndex(selected ? 1 : 0)
                .visible(!hiddenRoutes.contains(id));
        Polyline polyline = didiMap.addPolyline(options);
        polyline.setOnPolylineClickListener(multiRouteClickListener);
        multiRoutes.put(id, polyline);
    }

    public void chooseMultiRoute(String id) {
        selectedRouteId = id;
        for (Map.Entry<String, Polyline> entry : multiRoutes.entrySet()) {
            boolean selected = entry.getKey() != null && entry.getKey().equals(id);
            entry.getValue().setColor(selected ? lineColor : UNSELECTED_LINE_COLOR);
            entry.getValue().setZIndex(selected ? 1 : 0);
        }
    }

    /** Hides the routes of the given ids (all of them with null); restoreHideRoute shows one again. */
    public void clearMultiRoute(List<String> ids) {
        List<String> targets = ids == null ? new ArrayList<>(multiRoutePoints.keySet()) : ids;
        for (String id : targets) {
            if (!multiRoutePoints.containsKey(id)) {
                continue;
            }
            if (!hiddenRoutes.contains(id)) {
                hiddenRoutes.add(id);
            }
            Polyline polyline = multiRoutes.get(id);
            if (polyline != null) {
                polyline.setVisible(false);
            }
        }
    }

    public boolean restoreHideRoute(String id) {
        if (!hiddenRoutes.remove(id)) {
            return false;
        }
        Polyline polyline = multiRoutes.get(id);
        if (polyline != null) {
            polyline.setVisible(true);
        }
        return true;
    }

    public void clearAllMultiRoutes() {
        for (Polyline polyline : multiRoutes.values()) {
            polyline.remove();
        }
        multiRoutes.clear();
        multiRoutePoints.clear();
        hiddenRoutes.clear();
        selectedRouteId = null;
    }

    public void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener) {
        multiRouteClickListener = listener;
        for (Polyline polyline : multiRoutes.values()) {
            polyline.setOnPolylineClickListener(listener);
        }
    }

    // ---- the camera ----

    public boolean getCompassMode() {
        return compassMode;
    }

    public void setCompassMode(boolean compassMode) {
        this.compassMode = compassMode;
        if (!compassMode && didiMap != null) {
            CameraPosition camera = didiMap.getCameraPosition();
            didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(camera).bearing(0).build()));
        }
    }

    public void setAssistCompassMode(boolean assist) {
        assistCompassMode = assist;
    }

    public void set3D(boolean is3D) {
        this.is3D = is3D;
        if (didiMap != null) {
            CameraPosition camera = didiMap.getCameraPosition();
            didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder(camera)
                    .tilt(is3D ? TILT_3D : 0).build()));
        }
    }

    public void setShowNaviBar(boolean show) {
        showNaviBar = show;
    }

    public void setNaviBarHigh(int high, int toDestHigh) {
        naviBarHigh = high;
        naviBarToDestHigh = toDestHigh;
    }

    /** The height the navigation bar takes from the top of the map, 0 while it is not shown. */
    public int getNaviBarHeight() {
        return showNaviBar ? naviBarHigh : 0;
    }

    public int topMargin() {
        return marginTop + getNaviBarHeight();
    }

    public void moveToCarPosition(List<LatLng> ignore) {
        if (didiMap != null && carPosition != null) {
            didiMap.animateCamera(CameraUpdateFactory.newLatLng(carPosition));
        }
    }

    /** The points of the route still ahead of the car. */
    public List<LatLng> leftRoutePoints() {
        List<LatLng> points = routePoints();
        List<LatLng> left = new ArrayList<>();
        if (points == null) {
            return left;
        }
        if (carPosition != null) {
            left.add(carPosition);
        }
        for (int i = Math.max(0, carPointIndex + 1); i < points.size(); i++) {
            left.add(points.get(i));
        }
        return left;
    }

    public void zoomToLeftRoute(List<LatLng> mustShowPoints) {
        zoomToLeftRoute(mustShowPoints, false, null);
    }

    public void zoomToLeftRoute(List<LatLng> mustShowPoints, boolean animate, List<IMapElement> canShowList) {
        List<LatLng> points = leftRoutePoints();
        if (mustShowPoints != null) {
            points.addAll(mustShowPoints);
        }
        zoomTo(points, canShowList, animate);
    }

    public void zoomToNaviRoute() {
        List<LatLng> points = routePoints();
        if (points != null) {
            zoomTo(points, null, true);
        }
    }

    public void zoomTo(List<LatLng> points, List<IMapElement> elements, boolean animate) {
        if (didiMap == null || (points.isEmpty() && (elements == null || elements.isEmpty()))) {
            return;
        }
        CameraPosition camera = didiMap.calculateZoomToSpanLevel(elements, points, marginLeft, topMargin(),
                marginRight, marginBottom);
        if (camera == null) {
            return;
        }
        if (animate) {
            didiMap.animateCamera(CameraUpdateFactory.newCameraPosition(camera));
        } else {
            didiMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));
        }
    }

    /** How far the zoom must change to show the points (and elements) whole; 0 without a map. */
    public float getDeltaZoomLevelCurTarget(List<LatLng> points, List<IMapElement> elements) {
        if (didiMap == null || ((points == null || points.isEmpty()) && (elements == null || elements.isEmpty()))) {
            return 0f;
        }
        CameraPosition target = didiMap.calculateZoomToSpanLevel(elements, points, marginLeft, topMargin(),
                marginRight, marginBottom);
        if (target == null) {
            return 0f;
        }
        return target.zoom - didiMap.getCameraPosition().zoom;
    }

    public float getDeltaZoomLevelCurTarget(List<LatLng> points) {
        return getDeltaZoomLevelCurTarget(points, null);
    }

    public boolean isOutScreen(LatLng latLng) {
        if (didiMap == null || latLng == null) {
            return false;
        }
        Point point = didiMap.getProjection().toScreenLocation(latLng);
        return point.x < marginLeft || point.y < topMargin() || point.x > didiMap.getWidth() - marginRight
                || point.y > didiMap.getHeight() - marginBottom;
    }

    /** Whether the car's bubble (its info window) reaches past the screen. */
    public boolean isBubbleOutScreen() {
        if (carMarker == null || didiMap == null) {
            return false;
        }
        RectF rect = carMarker.getInfoWindowScreenRect();
        if (rect == null || rect.isEmpty()) {
            return false;
        }
        return rect.left < 0 || rect.top < 0 || rect.right > didiMap.getWidth() || rect.bottom > didiMap.getHeight();
    }

    // ---- the traffic at small scales ----

    public void setTrafficConvertEnable(boolean enable) {
        if (!enable) {
            exitLowScaleMode();
        }
        trafficConvertEnable = enable;
    }

    /** Below scale level 15 the map's traffic layer stands in for the line's traffic. */
    public void enterLowScaleMode() {
        if (lowScaleMode || !trafficConvertEnable || didiMap == null) {
            return;
        }
        lowScaleMode = true;
        trafficBeforeLowScale = didiMap.isTrafficEnabled();
        didiMap.setTrafficEnabled(true);
    }

    public void exitLowScaleMode() {
        if (!lowScaleMode) {
            return;
        }
        lowScaleMode = false;
        if (didiMap != null) {
            didiMap.setTrafficEnabled(trafficBeforeLowScale);
        }
    }

    /**
     * The manager's calls. The passenger's manager sends the car's place on the route (and the
     * attach results); the driver's guidance events below are not sent to the passenger's view.
     */
    public final NavInternalOverlayCallback overlayCallback = new NavInternalOverlayCallback() {
        @Override
        public void onUpdateMapView(NavigationAttachResult result, NavigationEventDescriptor descriptor, boolean snapToRoute) {
            if (result == null) {
                return;
            }
            LatLng position = result.isValidAttach && result.attachedPoint != null ? result.attachedPoint : result.location;
            int index = carPointIndex;
            updateCar(position, result.isValidAttach ? result.prePointIndex : -1, result.direction);
            if (!result.isValidAttach) {
                carPointIndex = index;
            }
        }

        @Override
        public void reAddStartMarker() {
        }

        @Override
        public void updateRouteLine(boolean hideTraffic) {
        }

        @Override
        public void updateJunctionView(NavigationAttachResult attachResult) {
        }

        @Override
        public void updateSuperDestinationIcon(int res) {
        }

        @Override
        public void updateSuperDestinationVisibility(int isShow) {
        }

        @Override
        public void showRouteTrafficLights(NavigationAttachResult attachResult, NavigationEventDescriptor navigationEventDescriptor, boolean isTrafficJam) {
        }

        @Override
        public void hideRouteTrafficLights() {
        }

        @Override
        public boolean drawOverviewRoute(String router, byte[] overviewProtoPoints, int length) {
            return false;
        }

        @Override
        public void updateSpeedInfo(NavSpeedInfo navSpeedInfo) {
        }

        @Override
        public void addNoParkMarker(NoParkEvent event) {
        }

        @Override
        public byte[] getOverviewInfo(byte[] curOvInfo) {
            return curOvInfo;
        }

        @Override
        public int[] getBestView() {
            return new int[]{marginLeft, topMargin(), marginRight, marginBottom};
        }

        @Override
        public void updateTrafficLight(int id, TrafficLightData lightSigns) {
        }

        @Override
        public void addRestrictedArea(MapTrafficIcon mapTrafficIcon, @DisPlayType.StatusType int restrictedArea) {
        }

        @Override
        public void updateMjoLinks(ArrayList<DidiMapExt.MJOLinkInfo> newRoutePathLinkIDs) {
        }

        @Override
        public void updateLightenInfo(TrafficEventRoutePoint currentLightenInfo) {
        }

        @Override
        public void drawLightDarkSegment(int segmentIndex) {
        }

        @Override
        public void updateMissionVisibility(NaviMissionListener.NavInternalMissionInfo missionInfo) {
        }

        @Override
        public void onNoPark(NoParkEvent noParkEvent) {
        }

        @Override
        public void onMJOLinks(ArrayList<DidiMapExt.MJOLinkInfo> linkInfoList) {
        }

        @Override
        public void onTrafficEventPoint(TrafficEventRoutePoint point) {
        }

        @Override
        public void onTrafficIconChanged(MapTrafficIcon icon, @DisPlayType.StatusType int newStatus) {
        }

        @Override
        public void onTrafficLight(int viewType, TrafficLightData lightData) {
        }

        @Override
        public boolean onOverlayData(String name, byte[] data, int type) {
            return false;
        }

        @Override
        public byte[] onProcessBytes(byte[] data) {
            return data;
        }

        @Override
        public int[] getMapVecSize() {
            return didiMap == null ? null : new int[]{didiMap.getWidth(), didiMap.getHeight()};
        }

        @Override
        public void onMissionInfo(NaviMissionListener.NavInternalMissionInfo missionInfo) {
        }
    };
}
