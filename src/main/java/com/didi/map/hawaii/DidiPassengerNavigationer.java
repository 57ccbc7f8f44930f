/*
 * Wraps a passenger-side navigation controller and drives it from the host map and from location
 * updates, keeping its own copy of display settings, the current route and zoom targets. Route
 * responses enter through setRouteData, which decodes delta-encoded points, traffic spans and
 * light positions into a route the controller parses, then shows it via showNaviOverlay. Location
 * updates enter through onLocationChanged, which either feeds the controller during navigation or
 * draws a plain car marker. Map gestures and location updates both lead to zoomToRouteOrCenter,
 * which a delayed task on a UI handler also calls after the user's finger lifts.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.os.Handler;

import com.didi.hawaii.utils.StringUtil;
import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.RouteFeature;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficLighInfo;
import com.didi.map.travel.PassengerController;
import com.didi.map.travel.PassengerRoute;
import com.didi.map.travel.PassengerTrafficItem;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.NavCreater;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DidiPassengerNavigationer {

    // 默认的 中心点偏移比例
    private static final float fDefaultRate = 0.5f;
    // 导航的 中心点偏移比例
    private static final float fNaviRate_x = 0.5f;
    private static final float fNaviRate_y = 0.75f;
    // 导航2d 的 中心点偏移比例
    private static final float fNaviRate2D_x = 0.5f;
    private static final float fNaviRate2D_y = 0.5f;

    /**
     * Set once by the constructor; its application context is handed to the network helper and the
     * navigation global state.
     */
    private Context mContext = null;
    private MapView mapView = null;
    private PassengerController passengerController = null;
    /**
     * Last non-navigation location, kept so showNaviOverlay can still place the car when no route
     * exists; cleared when a GPS or VDR fix is passed to the controller.
     */
    private NavigationGpsDescriptor location = null;
    /**
     * Route accepted by the last successful setRouteData; null until then, and the getters below
     * return null or -1 while it is null.
     */
    private NavigationPlanDescriptor routeCurrrent = null;
    /**
     * Fallback car position from setOrderStartPosition; showNaviOverlay prefers it over the saved
     * location when there is no route.
     */
    private LatLng carDefaultPosition = null;

    private boolean boSmoothCar = false;// 用来定义 小车运动方式的 变量
    private boolean boUseDefaultRes = true;// 用来定义 状态栏 图片使用状态的 变量
    private boolean boShowNaviOverlay = true;// 用来定义是否添加掉弹框
    /**
     * Created on the constructing thread, so the delayed zoom task runs on that thread's looper.
     */
    private Handler handlerUi = new Handler();

    private int iMarginLeft = 0;
    private int iMarginRight = 0;
    private int iMarginTop = 0;
    private int iMarginBom = 0;
    private boolean boAddStartEndPoint = false;
    private boolean boHasSetMargin = false;
    /**
     * Zero for line color, line width and car animation duration means "not set": addNaviOverlay
     * only pushes non-zero values to a new overlay.
     */
    private int iNaviLineColor = 0x00;
    private int iNaviLineWidth = 0x00;

    private int mCarAnimationDuration;

    /**
     * Read once when the instance is created; later changes to the log level do not switch between
     * the 3D and 2D screen center used by startNavi.
     */
    private boolean boIs3D = (NavigationConfiguration.logLevel == 1);

    /**
     * When false, showNaviOverlay only hands the route to the controller and never creates or adds
     * the overlay.
     */
    private boolean boShowNavigationOverlay = true;
    private BitmapDescriptor mBitmapVehicle = null;

    private NavigationLogger mLogger = null;

    private ArrayList<LatLng> routeTrafficLights = null;

    /**
     * Extra points and map elements that the zoom-to-route calls must keep in view; shared by the
     * delayed task, moveToCarPosition and showNaviOverlay.
     */
    private List<LatLng> mOutPoints = null;
    private List<IMapElement> mOutElements = null;
    /**
     * Gates automatic zooms only; any call made with force set to true ignores this flag.
     */
    private boolean autoZoom2LeftRoute = true;


    /**
     * Supplies the order id to the controller through the navigation context interface; the only
     * instance is created in this class, as the constructor is private.
     */
    static public class MNavContext implements NavContext {

        /**
         * Volatile so a setOrderId on one thread is seen by getBundle on another.
         */
        private volatile String orderId = "";

        private MNavContext() {
        }

        @Override
        public HashMap<String, Object> getBundle() {

            // A new map is built on every call, so callers get a snapshot of the order id at that
            // moment.
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("order_id", orderId);
            return hashMap;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    private MNavContext mNavContext = new MNavContext();

    /**
     * Everything else relies on passengerController, which is only created here, so no other
     * method guards against it being absent beyond a few null checks.
     */
    public DidiPassengerNavigationer(Context context) {
        mContext = context;
        NetUtils.init(mContext.getApplicationContext());
        NavigationGlobal.context = mContext.getApplicationContext();
        passengerController = NavCreater.createPassengerController(mContext);
        passengerController.setNavContext(mNavContext);
    }

    public void setRouteAttachCallback(AttachRouteCallback callback) {
        if (passengerController != null) {
            passengerController.setRouteAttachCallback(callback);
        }
    }

    public LatLng getCarPosition() {
        return passengerController.getCarPosition();
    }

    /**
     * createOverlay starts from a fresh overlay, so every cached setting is pushed again here;
     * this is why the setters below also store their values in fields.
     */
    private void addNaviOverlay() {
        // Returns early so a second call while the overlay exists does not reset it.
        if (passengerController.hasOverlay()) {
            navKeyLog("--DidiPassengerNavigationer-addNaviOverlay1--hasOverlay is true,just return", true);
            return;
        }
        navKeyLog("--DidiPassengerNavigationer-addNaviOverlay2--", true);
        passengerController.createOverlay();
        passengerController.setShowNaviBar(boShowNaviOverlay);
        passengerController.setCarAnimateEnable(boSmoothCar);
        passengerController.setUseDefaultRes(boUseDefaultRes);
        passengerController.setMarkerOvelayVisible(boAddStartEndPoint);
        passengerController.setCompassMode(true);
        if (mCarAnimationDuration != 0) {
            passengerController.setCarAnimateDuration(mCarAnimationDuration);
        }
        passengerController.set3D(boIs3D);
        if (iNaviLineColor != 0) {
            passengerController.setNavigationLineColor(iNaviLineColor);
        }
        if (iNaviLineWidth != 0) {
            passengerController.setNavigationLineWidth(iNaviLineWidth);
        }
        // The margin is only applied if setNavigationLineMargin was called, since a zero margin is
        // a valid explicit value and cannot serve as the "unset" marker.
        if (boHasSetMargin) {
            passengerController.setNavigationLineMargin(iMarginLeft, iMarginRight, iMarginTop,
                    iMarginBom);
        }
    }

    /**
     * Automatic, non-forced zoom triggered by location updates; it is skipped if the feature
     * switch is off or the user lifted a finger recently.
     */
    private void handleZoomToRoute() {
        if (!DidiSCTXConfig.BEST_BOUND_SWITCH) {
            return;
        }
        long curmills = System.currentTimeMillis();
        // Waits the gesture delay plus one second; for example with a 3000 ms delay, updates
        // within 4000 ms of the last finger lift do not zoom. mLastMapActionTime starts at 0, so
        // before any gesture the check always passes.
        if ((curmills - mLastMapActionTime) <= DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE + 1000) {
            navKeyLog("Pnavigationer handleZoomToRoute2");
            return;
        }
        zoomToRouteOrCenter(false);
    }

    /**
     * A zoom is needed if the bubble is off screen, or, with an overlay present, if the target
     * zoom differs from the current one by more than 0.5 levels; without an overlay only the
     * bubble check can return true.
     */
    private boolean isNeedZoomToLeftRoute() {
        boolean isOut = passengerController.isBubbleOutScreen();
        if (isOut) {
            return true;
        }
        boolean hasOverlay = passengerController.hasOverlay();
        if (!hasOverlay) {
            return false;
        }
        double deltalevel = passengerController.getDeltaZoomLevelCurTarget(mOutPoints, mOutElements);
        if (deltalevel > 0.5) {
            return true;
        }
        return false;
    }

    /**
     * Posted after a gesture ends; passes force so the zoom happens even when automatic zoom is
     * disabled.
     */
    private Runnable zoomToLeftRouteRunnable = new Runnable() {
        @Override
        public void run() {
            navKeyLog("Pnavigationer zoomToLeftRouteRunnable zoomToLeftNaviRoute");
            zoomToRouteOrCenter(true);
        }
    };

    private long mLastMapActionTime = 0;
    /**
     * Every callback returns false, so the map still processes each gesture; only the finger-up
     * event is used, to time the delayed re-zoom.
     */
    private MapGestureListener mGestureListener = new MapGestureListener() {

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            updateActionTime();
            return false;
        }

        @Override
        public void onMapStable() {

        }

        // Acts as a debounce: each finger lift removes any pending zoom task and posts a new one,
        // so only the last lift within the delay triggers a zoom.
        private void updateActionTime() {
            mLastMapActionTime = System.currentTimeMillis();
            if (DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE > 0
                    && DidiSCTXConfig.BEST_BOUND_SWITCH) {
                if (handlerUi != null) {
                    handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
                    handlerUi.postDelayed(zoomToLeftRouteRunnable,
                            DidiSCTXConfig.ZOOM_AMIN_START_DELAY_AFTERGESTURE);
                }
                return;
            }
            // With the delay at zero or the switch off, a pending task is still cancelled so no
            // zoom fires after the gesture.
            if (handlerUi != null) {
                handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
            }
        }
    };

    /**
     * Cancels the pending delayed zoom first so it does not override this explicit camera move.
     */
    public void moveToCarPosition() {
        if (handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        passengerController.moveToCarPosition(mOutPoints);
    }

    private void showDefaultPosition(LatLng latLng, float accuracy) {
        showDefaultPosition(latLng, accuracy, false);
    }

    /**
     * Creates the car marker on first use and moves it afterwards; the marker is then shown only
     * when isLocate is true, so the two-argument overload always hides it.
     */
    private void showDefaultPosition(LatLng latLng, float accuracy, boolean isLocate) {
        Marker carMarker = passengerController.getCarMarker();
        if (carMarker == null) {
            navKeyLog("navigationer showDefaultPosition1,position =" + (latLng != null ? latLng.toString() : " null "), true);
            passengerController.showDefaultPosition(mapView.getMap(), latLng,
                    accuracy);
        } else {
            navKeyLog("navigationer updateDefaultPosition2,position =" + (latLng != null ? latLng.toString() : " null "), true);
            passengerController.updateDefaultPosition(latLng, accuracy);
        }
        // Fetched again because the marker may only exist after showDefaultPosition created it.
        carMarker = passengerController.getCarMarker();
        if (carMarker != null) {
            carMarker.setVisible(isLocate);
        }
    }

    /**
     * Stored as well, so showNaviOverlay can reapply it to an overlay created later.
     */
    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        navKeyLog("navigationer setCarMarkerBitmap");
        mBitmapVehicle = bitmap;
        passengerController.setCarMarkerBitmap(bitmap);
    }

    /**
     * Requires setMapView to have been called first; mapView is used without a null check here.
     */
    public void addMapGestureForZoom() {
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.addMapGestureListener(mGestureListener);
        }
    }

    public void removeMapGestureForZoom() {
        DidiMap map = mapView.getMap();
        if (map != null) {
            map.removeMapGestureListener(mGestureListener);
        }
    }

    public void setAutoZoomToLeftRoute(boolean enable) {
        autoZoom2LeftRoute = enable;
    }

    /**
     * Only stores the targets; unlike zoomToLeftNaviRoute it neither cancels the pending task nor
     * moves the camera.
     */
    public void setPointsElementsForZoom(List<LatLng> points, List<IMapElement> elements) {
        mOutPoints = points;
        mOutElements = elements;
    }

    /**
     * Cancels the delayed zoom and stores the targets, so later automatic zooms keep the same
     * points and elements.
     */
    public void zoomToLeftNaviRoute(List<LatLng> points, List<IMapElement> elements) {

        if (handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        navKeyLog("Pnavigationer zoomToLeftNaviRoute");
        mOutPoints = points;
        mOutElements = elements;
        passengerController.zoomToLeftRoute(points, elements);
    }

    public void zoomToNaviRoute() {
        passengerController.zoomToNaviRoute();
    }

    /**
     * With no route line drawn, moves to the car if forced or if the car or bubble is off screen;
     * with a line, zooms to the remaining route if forced or isNeedZoomToLeftRoute agrees. In both
     * cases a non-forced call moves the camera only while autoZoom2LeftRoute is true.
     */
    public void zoomToRouteOrCenter(boolean force) {
        if (mapView.getMap() != null && passengerController.hasOverlay()) {
            if (passengerController.isNavigationLineNull()) {
                // 没有线路时 缩放到小车
                if (force || passengerController.isOutScreen(getCarPosition())
                        || passengerController.isBubbleOutScreen()) {
                    navKeyLog("Pnavigationer handleZoomToRoute zoomToCar");
                    if (force) {
                        moveToCarPosition();
                    } else if (autoZoom2LeftRoute) {
                        moveToCarPosition();
                    }
                }
            } else if (force || isNeedZoomToLeftRoute()) {
                navKeyLog("Pnavigationer handleZoomToRoute will zoomToRoute");
                if (force) {
                    zoomToLeftNaviRoute(mOutPoints, mOutElements);
                } else if (autoZoom2LeftRoute) {
                    zoomToLeftNaviRoute(mOutPoints, mOutElements);
                }
            }
            return;
        }
        navKeyLog("Pnavigationer handleZoomToRoute");
    }

    /**
     * Each guard returns silently; the camera only animates with an overlay, a map and a known car
     * position, and never when the log level is 2.
     */
    public void animateToCarPosition() {
        if (!passengerController.hasOverlay()) {
            return;
        }
        if (mapView == null) {
            return;
        }
        if (mapView.getMap() == null) {
            return;
        }
        LatLng carPosition = passengerController.getCarPosition();
        if (carPosition == null) {
            return;
        }
        if (NavigationConfiguration.logLevel == 2) {
            return;
        }
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(carPosition));
    }

    public void clearRoute() {
        if (passengerController != null) {
            passengerController.clearRoute();
        }
    }

    public Marker getCarMarker() {
        if (passengerController != null) {
            return passengerController.getCarMarker();
        }
        return null;
    }

    public long getCurrentRouteId() {
        return passengerController.getCurrentRouteId();
    }

    public NavigationPlanDescriptor getCurrentRoute() {
        return routeCurrrent;
    }

    /**
     * Returns -1 as the "no route" value, so callers cannot confuse it with a zero travel time.
     */
    public int getNaviTime() {
        if (routeCurrrent == null) {
            return -1;
        }
        return routeCurrrent.getTime();

    }

    /**
     * Takes the last route point; an empty or missing point list logs and returns null.
     */
    public LatLng getRouteDestPoint() {
        if (routeCurrrent != null && routeCurrrent.getRoutePoints() != null
                && routeCurrrent.getRoutePoints().size() > 0) {
            return routeCurrrent.getRoutePoints().get(routeCurrrent.getRoutePoints().size() - 1);
        }
        navKeyLog("navigationer getRouteDestPoint error");
        return null;
    }

    /**
     * Stricter than getRouteStartPoint: it also returns null when the route id is empty, even if
     * points exist.
     */
    public LatLng getRouteFirstPoint() {
        if (routeCurrrent == null || StringUtil.isEmpty(routeCurrrent.getRouteId())
                || routeCurrrent.getRoutePoints() == null) {
            navKeyLog("navigationer getRouteFirstPoint return error 1");
            return null;
        }
        List<LatLng> points = routeCurrrent.getRoutePoints();
        if (points == null || points.size() == 0) {
            navKeyLog("navigationer getRouteFirstPoint return error 2");
            return null;
        }
        return points.get(0);
    }

    public LatLng getRouteStartPoint() {
        if (routeCurrrent != null && routeCurrrent.getRoutePoints() != null
                && routeCurrrent.getRoutePoints().size() > 0) {
            return routeCurrrent.getRoutePoints().get(0);
        }
        navKeyLog("navigationer getRouteStartPoint error");
        return null;
    }

    public boolean isAutoZoomToLeftRoute() {
        return autoZoom2LeftRoute;
    }

    /**
     * Cancels the delayed zoom and detaches the gesture listener before tearing down, so no zoom
     * task runs against a removed overlay; then removes the overlay, stops navigation and clears
     * the route.
     */
    public void onDestroy() {
        if (handlerUi != null) {
            handlerUi.removeCallbacks(zoomToLeftRouteRunnable);
        }
        if (mapView != null) {
            removeMapGestureForZoom();
        }
        removeNavigationOverlay();
        stopNavi();
        clearRoute();
    }

    /**
     * Three cases: outside navigation the car is drawn as a plain marker; during navigation a GPS
     * or VDR fix goes to the controller; any other provider during navigation is drawn as a plain
     * marker too. Each case then tries an automatic zoom.
     */
    public void onLocationChanged(NavigationGpsDescriptor newLocation, int iFakeGPSRet,
                                  String strErrMsg) {
        if (newLocation == null) {
            navKeyLog("--DidiPassengerNavigationer-onLocationChanged1--location == null,just return", true);
            return;
        }
        // addNaviOverlay is safe to call on every update because it returns at once when the
        // overlay exists.
        if (!passengerController.isNavigation()) {
            addNaviOverlay();
            if (mapView != null) {
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged2-isNavigation() is false", true);
                location = newLocation;
                showDefaultPosition(
                        new LatLng(newLocation.getLatitude(), newLocation.getLongitude()),
                        newLocation.getAccuracy(), true);
                // 定位猎刀时候 也要轮询 缩放到线路
                handleZoomToRoute();
            }
        } else if (newLocation.isGpsOrVdrProvider()) {
            if (passengerController != null) {
                passengerController.restoreCarMarkerBitmap();
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged3--location.isFromGps() is true--", true);
                passengerController.onLocationChanged(newLocation, iFakeGPSRet, strErrMsg);
            }
            // 如果有gps 轮询缩放到线路
            handleZoomToRoute();
            location = null;
        } else {
            addNaviOverlay();
            if (mapView != null) {
                location = newLocation;
                navKeyLog("--DidiPassengerNavigationer-onLocationChanged4--", true);
                showDefaultPosition(
                        new LatLng(newLocation.getLatitude(), newLocation.getLongitude()),
                        newLocation.getAccuracy(), true);
            }
            // 如果没有gps 轮询缩放到线路
            handleZoomToRoute();
        }
    }

    public void onResume() {
        if (this.passengerController != null) {
            this.passengerController.onResume();
        }
    }

    public void removeLineFromMap() {
        if (passengerController != null) {
            passengerController.removeLineFromMap();
        }
    }

    /**
     * Relies on passengerController being present, unlike the null-checked wrappers around it.
     */
    public void removeNavigationOverlay() {
        passengerController.removeFromMap();
    }

    /**
     * Cached so a recreated overlay gets the same duration from addNaviOverlay.
     */
    public void setCarAnimateDuration(int duration) {
        mCarAnimationDuration = duration;
        passengerController.setCarAnimateDuration(duration);
    }

    public void setCarSmoothEnable(boolean enable) {
        navKeyLog("navigationer setCarSmoothEnable boSmoothCar :" + enable);
        boSmoothCar = enable;
        passengerController.setCarAnimateEnable(boSmoothCar);

    }

    public void setDidiDriverPhoneNumber(String phoneNumber) {
        passengerController.setDriverPhoneNumber(phoneNumber);
    }

    public void setDidiOrder(NavigationExtendInfo order) {
        passengerController.setOrder(order);
    }

    /**
     * The controller receives the view before the field is set; methods below treat a null mapView
     * as "not attached yet".
     */
    public void setMapView(MapView view) {
        passengerController.setMapView(view);
        mapView = view;
    }

    /**
     * Cached so addNaviOverlay applies the same start and end marker visibility to a new overlay.
     */
    public void setMarkerOvelayVisible(boolean enable) {
        boAddStartEndPoint = enable;
        passengerController.setMarkerOvelayVisible(enable);
    }

    public void setNavLogger(NavigationLogger logger) {
        mLogger = logger;
    }

    /**
     * Skips the controller call when the value is unchanged.
     */
    public void setNavOverlayVisible(boolean visible) {
        navKeyLog("navigationer setNavOverlayVisible visible:" + visible);
        if (visible == boShowNaviOverlay) {
            return;
        }
        boShowNaviOverlay = visible;
        passengerController.setShowNaviBar(boShowNaviOverlay);
    }

    public void setNavigationLineColor(int iColor) {
        iNaviLineColor = iColor;
        passengerController.setNavigationLineColor(iColor);
    }

    public void setNavigationLineMargin(int left, int right, int top, int bom) {
        iMarginLeft = left;
        iMarginRight = right;
        iMarginTop = top;
        iMarginBom = bom;
        boHasSetMargin = true;

        passengerController.setNavigationLineMargin(left, right, top, bom);
    }

    public void setNavigationLineWidth(int iWidth) {
        iNaviLineWidth = iWidth;
        passengerController.setNavigationLineWidth(iWidth);
    }

    /**
     * Only changes the flag; it takes effect on the next showNaviOverlay call.
     */
    public void setNavigationOverlayEnable(boolean enable) {
        boShowNavigationOverlay = enable;
    }

    public void setOrderId(String orderid) {
        if (mNavContext != null) {
            mNavContext.setOrderId(orderid);
        }
    }

    /**
     * Always stored; it is drawn at once only when the overlay exists, no route has been set and a
     * map view is attached, and otherwise waits for showNaviOverlay.
     */
    public void setOrderStartPosition(LatLng position) {
        navKeyLog("navigationer setOrderStartPosition, position =" + (position != null ? position.toString() : "point = null")
                , true);
        carDefaultPosition = position;
        if (passengerController.hasOverlay() && routeCurrrent == null && mapView != null
                && carDefaultPosition != null) {
            // Passes accuracy 0 and, through the two-argument overload, leaves the marker hidden.
            showDefaultPosition(carDefaultPosition, 0);
        }
    }

    public boolean setRouteData(MapPassengeOrderRouteRes mapPassengeOrderRouteRes) {
        return setRouteData(mapPassengeOrderRouteRes, true);
    }

    /**
     * Returns false and keeps the previous route when the response is null, has no point deltas,
     * has unequal lat and lng delta counts, or the controller cannot parse the built route.
     */
    public boolean setRouteData(MapPassengeOrderRouteRes mapPassengeOrderRouteRes,
                                boolean usInnerAnimation) {
        if (mapPassengeOrderRouteRes == null) {
            return false;
        }
        navKeyLog("navigationer setRouteData");
        DiffGeoPoints pointsData = mapPassengeOrderRouteRes.routePoints;
        navKeyLog("navigationer pointsData:" + (pointsData == null));
        // Checking the sizes here means the loop below always sees equal, non-empty lists.
        if (pointsData == null || pointsData.dlats.size() <= 0
                || pointsData.dlats.size() != pointsData.dlngs.size()) {
            return false;
        }

        // Base values are in units of 1e-5 degree and each delta in 1e-7 degree, summed into a
        // running total; with base lat 3990000 and deltas 150 and -50, the points are 39.9,
        // 39.900015 and 39.90001.
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        double currentLat = 0;
        double currentLng = 0;
        // Without a base the sum starts at 0 and no first point is added, so the list has one
        // point per delta instead of one more.
        if (pointsData.base != null) {
            currentLat = pointsData.base.lat.floatValue();
            currentLng = pointsData.base.lng.floatValue();
            points.add(new LatLng(currentLat / 100000.0, currentLng / 100000.0));
        }
        if (pointsData.dlats != null && pointsData.dlngs != null
                && pointsData.dlats.size() == pointsData.dlngs.size()) {
            for (int i = 0; i < pointsData.dlats.size(); i++) {
                currentLat = currentLat + pointsData.dlats.get(i) * 1.0 / 100.0;
                currentLng = currentLng + pointsData.dlngs.get(i) * 1.0 / 100.0;

                points.add(new LatLng(currentLat / 100000.0, currentLng / 100000.0));
            }
        }

        // traffic
        List<TrafficItem> trafficItems = mapPassengeOrderRouteRes.traffic;

        ArrayList<PassengerTrafficItem> traffics = new ArrayList<PassengerTrafficItem>();
        // Null entries are skipped; the lat and lng of the start and end points are used as given,
        // without the scaling applied to route points.
        if (trafficItems != null && !trafficItems.isEmpty()) {
            PassengerTrafficItem pti = null;
            for (TrafficItem ti : trafficItems) {
                pti = new PassengerTrafficItem();
                if (ti != null) {
                    pti.status = ti.status;
                    pti.startIndex = ti.startIndex;
                    pti.endIndex = ti.endIndex;
                    pti.startPoint = new LatLng(ti.startPoint.lat.floatValue(),
                            ti.startPoint.lng.floatValue());
                    pti.endPoint = new LatLng(ti.endPoint.lat.floatValue(), ti.endPoint.lng
                            .floatValue());
                    traffics.add(pti);
                }
            }
        }

        // route feature

        RouteFeature rf = mapPassengeOrderRouteRes.rf;

        ArrayList<LatLng> lightList = new ArrayList<LatLng>();
        // Lights without a point are skipped; the list is only attached to the route when the
        // remote switch for traffic lights is on.
        if (rf != null) {
            List<TrafficLighInfo> lights = rf.trafficLights;
            if (lights != null && !lights.isEmpty()) {
                LatLng latLng = null;
                for (TrafficLighInfo trafficlight : lights) {
                    if (trafficlight != null) {
                        if (trafficlight.point != null) {
                            latLng = new LatLng(trafficlight.point.lat.floatValue(),
                                    trafficlight.point.lng.floatValue());
                            lightList.add(latLng);
                        }
                    }
                }
            }
        }

        PassengerRoute proute = new PassengerRoute();
        proute.points = points;
        // The numeric route id becomes a string; a route whose parsed id is empty is rejected
        // below.
        proute.routeid = Long.toString(mapPassengeOrderRouteRes.routeId);
        proute.eta = mapPassengeOrderRouteRes.eta;
        proute.traffics = traffics;

        if (HawaiiApolloTools.isShowTrafficLight()) {
            proute.lightList = lightList;
            proute.isShowLight = true;
        }

        NavigationPlanDescriptor prouteCurrent = passengerController.parseRouteData(proute);
        if (prouteCurrent == null || StringUtil.isEmpty(prouteCurrent.getRouteId())
                || prouteCurrent.getRoutePoints() == null) {
            navKeyLog("navigationer setRouteData error return", true);
            navKeyLog("parseRouteData error, routeid("+mapPassengeOrderRouteRes.routeId+"), eta("+mapPassengeOrderRouteRes.eta+")", true);
            return false;
        }
        routeCurrrent = prouteCurrent;

        // When false, the caller must call showNaviOverlay itself to draw the new route.
        if (usInnerAnimation) {
            showNaviOverlay(false);
        }
        return true;
    }

    public void setTrafficData(NavigationData arrayList) {
        if (passengerController != null) {
            passengerController.setTrafficData(arrayList);
        }
    }

    public void setTrafficEventData(byte[] data) {
        if (passengerController != null) {
            passengerController.setTrafficEventData(data);
        }
    }

    public void setUseDefaultRes(boolean bodefault) {
        navKeyLog("navigationer setUseDefaultRes bodefault :" + bodefault);
        // Skips the controller call when the value is unchanged.
        if (bodefault == boUseDefaultRes) {
            return;
        }
        boUseDefaultRes = bodefault;
        passengerController.setUseDefaultRes(boUseDefaultRes);
    }

    /**
     * Order matters: the overlay is created if needed, the route is set on the controller before
     * addToMap, and then the camera zooms to the route.
     */
    public void showNaviOverlay(boolean isoffroute) {
        if (!boShowNavigationOverlay) {
            passengerController.setRoute(routeCurrrent, isoffroute);
            return;
        }
        if (!passengerController.hasOverlay()) {
            navKeyLog("!passengerController.hasOverlay() is true", true);
            addNaviOverlay();
            // A new overlay starts with the default car, so a bitmap set earlier is applied again.
            if (mBitmapVehicle != null) {
                navKeyLog("passengerController.setCarMarkerBitmap(mBitmapVehicle)", true);
                passengerController.setCarMarkerBitmap(mBitmapVehicle);
            }
        }

        if (mapView == null) {
            navKeyLog("mapview == null ,return", true);
            return;
        }

        // With no route yet, shows the car at the order start position, or else at the last saved
        // location; if neither is known nothing is drawn.
        if (routeCurrrent == null) {
            navKeyLog("navigationer showNaviOverlay special", true);
            if (carDefaultPosition != null) {
                showDefaultPosition(carDefaultPosition, 0);
            } else if (location != null) {
                showDefaultPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        location.getAccuracy());
            }
            return;
        }

        passengerController.setRoute(routeCurrrent, isoffroute);

        // An exception from addToMap is logged and ignored, so the zoom and line-erase settings
        // below are still applied.
        try {
            passengerController.addToMap(mapView.getMap(), isoffroute);

        } catch (Exception e) {
            navKeyLog("navigationer addToMap exception e:" + e.getMessage(), true);
        }

        navKeyLog("Pnavigationer showNaviOverlay isoffroute=" + isoffroute, true);
        // Cancels any pending gesture zoom and zooms to the new route with the stored extra
        // targets.
        zoomToLeftNaviRoute(mOutPoints, mOutElements);

        passengerController.setIsEraseLine(DidiSCTXConfig.BEST_BOUND_SWITCH);
        navKeyLog("PassengerController history and current routes paints refreshing, IsEraseLine("
                + DidiSCTXConfig.BEST_BOUND_SWITCH + ")", true);
    }

    /**
     * Moves the map center to 0.5 by 0.75 of the screen in 3D or keeps it at the middle in 2D,
     * unless the log level is 2; always returns true.
     */
    public boolean startNavi() {
        navKeyLog("navigationer startNavi");
        if (mapView != null) {
            if (mapView.getMap() != null && NavigationConfiguration.logLevel != 2) {
                if (boIs3D) {
                    navDebugLog("navigationer startNavi setMapScreenCenterProportion 3d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
                } else {
                    navDebugLog("navigationer startNavi setMapScreenCenterProportion 2d");
                    mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
                }
            }
        }
        passengerController.startNavi();
        return true;
    }

    /**
     * Restores the centered 0.5 by 0.5 screen center before stopping, under the same log level
     * condition as startNavi.
     */
    public void stopNavi() {
        navKeyLog("navigationer stopNavi");
        if (mapView != null && NavigationConfiguration.logLevel != 2) {
            DidiMap map = mapView.getMap();
            if (map != null) {
                map.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
            }
        }
        passengerController.stopNavi();
    }

    public void showMapTrafficLight(DidiMap didiMap, boolean visible) {
        if (this.passengerController != null) {
            this.passengerController.showMapLight(didiMap, visible);
        }
    }

    public void navDebugLog(String info) {
        navLog(2, info);
    }

    public void navKeyLog(String info) {
        navKeyLog(info, false);
    }

    /**
     * Level 1 goes to the optional logger; business messages are also sent through LoggerHelper,
     * whether a logger is set or not.
     */
    public void navKeyLog(String info, boolean isbusiness) {
        navLog(1, info);
        if (isbusiness) {
            LoggerHelper.bamaiLogForPassenger(info);
        }
    }

    /**
     * Messages are dropped when no logger has been set through setNavLogger.
     */
    public void navLog(int iLevel, String logInfo) {
        if (mLogger != null) {
            mLogger.onLog(iLevel, logInfo);
            return;
        }
    }
}
