package com.didi.map.synctrip.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.SctxPassenger;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.map.synctrip.sdk.bean.SyncTripCommonInitInfo;
import com.didi.map.synctrip.sdk.bean.SyncTripOdPoint;
import com.didi.map.synctrip.sdk.bean.SyncTripOrderProperty;
import com.didi.map.synctrip.sdk.routedata.IRouteInfoChangedListener;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripCarInfoCallback;
import com.didi.map.synctrip.sdk.routedata.callback.ISyncTripMapChangeCallback;
import com.didi.map.synctrip.sdk.routedata.push.IPushAbilityProvider;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sync-trip session: the passenger's view of the driver's car and route on a map. It hands the
 * order to the map's SCTX passenger ({@link SctxPassenger}), sends the order's route request over
 * the long connection that the push provider gives (again every {@link #REFRESH_INTERVAL_MS}
 * while it runs), hands each route the connection brings back to the passenger to draw, and tells
 * the listeners what changed: the route, the ETA and distance left, the car's place. It draws the
 * order's start, destination and way-point markers itself.
 */
public class DidiSyncTripManager {

    /** How often the route is asked for again while the trip runs. */
    static final long REFRESH_INTERVAL_MS = 10_000;
    /** The route request found no connection. */
    public static final int ERROR_PUSH_NOT_CONNECTED = -1;
    private static final String OD_MARKER_TAG = "sync_trip_od_marker";

    private final Activity activity;
    private final Map map;
    private final SyncTripType type;
    private final SyncTripCommonInitInfo initInfo;
    private final SctxPassenger passenger;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            requestRoute();
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };
    private final Map.OnMapGestureListener dragListener = new Map.OnMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            // The user takes the map over: no more best views until modifyBestView is asked for.
            if (autoBestViewOn) {
                autoBestViewOn = false;
                if (mapChangeCallback != null) {
                    mapChangeCallback.onMapStartDragMove();
                }
            }
            return false;
        }

        @Override
        public void onMapStable() {
        }
    };

    private SyncTripOrderProperty orderProperty;
    private IPushAbilityProvider pushAbilityProvider;
    private IRouteInfoChangedListener routeInfoChangedListener;
    private ISyncTripCarInfoCallback carInfoCallback;
    private ISyncTripMapChangeCallback mapChangeCallback;
    private ISyncTripCarInfoWindowViewProvider carInfoWindowViewProvider;
    private boolean useSyncV2;
    private int syncV2ProductId;
    private long currentRouteId;
    private boolean allowAutoBestView;
    private boolean autoBestViewOn;
    private boolean displayStartMarker = true;
    private boolean supportParking;
    private boolean carRotate = true;
    private boolean started;
    private boolean paused;
    private LatLng lastCarPosition;
    private LatLng lastDestPosition;
    /** The ETA (s) and distance (m) the server passed with the last route; -1 before one. */
    private int passedEta = -1;
    private int passedDistance = -1;

    public DidiSyncTripManager(Activity activity, Map map, SyncTripType type, SyncTripCommonInitInfo initInfo) {
        this.activity = activity;
        this.map = map;
        this.type = type;
        this.initInfo = initInfo;
        this.passenger = new SctxPassenger(activity, map, String.valueOf(initInfo.getProductId()));
        if (initInfo.getClientVersion() != null) {
            passenger.setClientVersion(initInfo.getClientVersion());
        }
    }

    /** Under sync v2 the route requests name the product as the passenger's business. */
    public void setUseSyncV2(boolean useSyncV2, int productId) {
        this.useSyncV2 = useSyncV2;
        this.syncV2ProductId = productId;
    }

    public void setPushAbilityProvider(IPushAbilityProvider provider) {
        this.pushAbilityProvider = provider;
    }

    public void setAutoZoomToNaviRoute(boolean autoZoom) {
        passenger.setAutoZoomToNaviRoute(autoZoom);
    }

    /** Whether the map takes the best view of car and route each time a route arrives. */
    public void setAllowAutoBestView(boolean allow) {
        this.allowAutoBestView = allow;
        this.autoBestViewOn = allow;
    }

    public void setDisplayStartMarker(boolean display) {
        this.displayStartMarker = display;
        if (started) {
            drawOrderMarkers();
        }
    }

    /** Parking spots aren't part of the route answer here; the switch is kept as set. */
    public void setSupportParking(boolean supportParking) {
        this.supportParking = supportParking;
    }

    /** Whether the car marker turns with the car's heading; off keeps it upright. */
    public void setCarRotate(boolean carRotate) {
        this.carRotate = carRotate;
        Marker car = getCarMarker();
        if (!carRotate && car != null) {
            car.setRotation(0);
        }
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // SctxPassenger hands its four values on in order to a delegate that reads (top, bottom, left, right)
        passenger.setNavigationLineMargin(top, bottom, left, right);
    }

    public void setSyncTripMapChangeCallback(ISyncTripMapChangeCallback callback) {
        this.mapChangeCallback = callback;
    }

    public void setCarMarkerBitmap(BitmapDescriptor bitmap) {
        passenger.setCarMarkerBitmap(bitmap);
    }

    public void setCarInfoWindowViewProvider(ISyncTripCarInfoWindowViewProvider provider) {
        this.carInfoWindowViewProvider = provider;
    }

    public void setRouteInfoChangedListener(IRouteInfoChangedListener listener) {
        this.routeInfoChangedListener = listener;
    }

    public void setSyncTripCarInfoCallback(ISyncTripCarInfoCallback callback) {
        this.carInfoCallback = callback;
    }

    /** A new order state: once the trip runs it is handed on, redrawn and its route asked for. */
    public void setSyncTripOrderProperty(SyncTripOrderProperty property) {
        this.orderProperty = property;
        if (started) {
            applyOrderProperty();
            drawOrderMarkers();
            requestRoute();
        }
    }

    public void startSyncTrip() {
        started = true;
        applyOrderProperty();
        passenger.show();
        drawOrderMarkers();
        map.addOnMapGestureListener(dragListener);
        handler.removeCallbacks(refresh);
        refresh.run();
    }

    public void stopSyncTrip() {
        started = false;
        handler.removeCallbacks(refresh);
        map.removeOnMapGestureListener(dragListener);
        map.removeElementsByTag(OD_MARKER_TAG);
        passenger.hide();
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(refresh);
        passenger.onPause();
    }

    public void onResume() {
        passenger.onResume();
        if (paused && started) {
            handler.removeCallbacks(refresh);
            refresh.run();
        }
        paused = false;
    }

    public void onDestory() {
        stopSyncTrip();
        passenger.destroy();
    }

    /** Takes the best view of car and route again, and keeps taking it as routes arrive. */
    public void modifyBestView() {
        autoBestViewOn = allowAutoBestView;
        passenger.zoomToNaviRoute();
    }

    public Marker getCarMarker() {
        return passenger.getCarMarker();
    }

    /** Seconds left: the server's own figure when the map-change callback asks for it first. */
    public int getLeftEta() {
        if (passedEta >= 0 && mapChangeCallback != null && mapChangeCallback.isFirstPassEtaAndDistance()) {
            return passedEta;
        }
        return passenger.getLeftEta();
    }

    /** Metres left, on the same rule as {@link #getLeftEta()}. */
    public int getLeftDistance() {
        if (passedDistance >= 0 && mapChangeCallback != null && mapChangeCallback.isFirstPassEtaAndDistance()) {
            return passedDistance;
        }
        return passenger.getLeftDistance();
    }

    /**
     * A route answer from the long connection: the passenger draws it, and on success (ret 0) the
     * listeners hear of the new route, the routes synchronised and the car's new place.
     */
    public void onPushMsgReceived(byte[] data) {
        if (!started || data == null || data.length == 0) {
            return;
        }
        MapPassengeOrderRouteRes res;
        try {
            res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);
        } catch (Exception e) {
            notifyFailed(-2, "route answer not parsed: " + e.getMessage());
            return;
        }
        passenger.setOrderRouteResponse(data);
        if (res.ret == null || res.ret != 0) {
            notifyFailed(res.ret == null ? -2 : res.ret, res.msg);
            return;
        }
        if (res.routeId != null) {
            currentRouteId = res.routeId;
        }
        passedEta = res.eta == null ? -1 : res.eta;
        passedDistance = res.distance == null ? -1 : res.distance;
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.onRouteInfoChanged();
            List<Long> syncList = null;
            if (initInfo.isUseMultiSync() && res.routeId != null) {
                syncList = Collections.singletonList(res.routeId);
            }
            routeInfoChangedListener.onRouteRequestSuccess(syncList);
        }
        if (res.driverPoint != null && res.driverPoint.lat != null && res.driverPoint.lng != null) {
            updateCarPosition(new LatLng(res.driverPoint.lat, res.driverPoint.lng));
        }
        updateCarMarker();
        if (autoBestViewOn) {
            passenger.zoomToNaviRoute();
        }
    }

    private void updateCarMarker() {
        Marker car = getCarMarker();
        if (car != null) {
            if (!carRotate) {
                car.setRotation(0);
            }
            if (carInfoWindowViewProvider != null && !car.isInfoWindowShown()) {
                car.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
                    @Override
                    public View[] getInfoWindow(Marker marker, Position position) {
                        return new View[]{getInfoContents(marker, position)};
                    }

                    @Override
                    public View getInfoContents(Marker marker, Position position) {
                        return carInfoWindowViewProvider.getCarInfoWindowView(marker,
                                orderProperty == null ? 0 : orderProperty.orderStage);
                    }
                });
                car.showInfoWindow();
            }
        }
    }

    private void updateCarPosition(LatLng position) {
        if (!position.equals(lastCarPosition)) {
            lastCarPosition = position;
            if (carInfoCallback != null) {
                carInfoCallback.onCarLocationChange(position);
            }
        }
    }

    private void requestRoute() {
        if (!started || orderProperty == null) {
            return;
        }
        if (pushAbilityProvider == null || !pushAbilityProvider.isPushConnected()) {
            notifyFailed(ERROR_PUSH_NOT_CONNECTED, "push not connected");
            return;
        }
        pushAbilityProvider.doPush(activity, buildRouteRequest(orderProperty));
    }

    /**
     * The route request for the order: who asks, the order, its stage and points, and the route
     * already shown (so the server can tell whether it changed).
     */
    private byte[] buildRouteRequest(SyncTripOrderProperty p) {
        PassengerOrderRouteReq.Builder request = new PassengerOrderRouteReq.Builder()
                .orderId(p.orderId)
                .driverId(p.driverId)
                .curRouteId(currentRouteId)
                .OS(enumOSType.Android)
                .bizType(p.bizType)
                .orderStage(p.orderStage)
                .token(p.token)
                .timestamp(System.currentTimeMillis())
                .pickupEndPoint(toPoint(p.orderGetOnPosition))
                .orderEndPoint(toPoint(p.orderDestPosition))
                .didiVersion(initInfo.getClientVersion() == null ? "" : initInfo.getClientVersion())
                .sdkmaptype("didi");
        if (useSyncV2) {
            request.psgBizType(syncV2ProductId);
        }
        try {
            request.passengerId(Long.parseLong(initInfo.getUserId()));
        } catch (NumberFormatException e) {
            // a user id that is no number is left out
        }
        return request.build().toByteArray();
    }

    private static DoublePoint toPoint(LatLng latLng) {
        return latLng == null ? null : new DoublePoint.Builder().lat((float) latLng.latitude).lng((float) latLng.longitude).build();
    }

    private void notifyFailed(int errorNo, String errorInfo) {
        if (routeInfoChangedListener != null) {
            routeInfoChangedListener.onRouteRequestFailed(errorNo, errorInfo);
        }
    }

    /** The pick-up (where the car goes before the trip starts) or the destination, by stage. */
    private void applyOrderProperty() {
        SyncTripOrderProperty p = orderProperty;
        if (p == null) {
            return;
        }
        passenger.setOrderProperty(p.orderId, p.orderStage, p.bizType, p.orderGetOnPosition, p.orderDestPosition,
                lastCarPosition, "", p.driverId, p.token);
    }

    private void drawOrderMarkers() {
        map.removeElementsByTag(OD_MARKER_TAG);
        SyncTripOrderProperty p = orderProperty;
        if (p == null) {
            return;
        }
        if (displayStartMarker && p.orderGetOnPosition != null) {
            addMarker(p.orderGetOnPosition, initInfo.getStartMarkerResId(), initInfo.getOrderStartAddressName());
        }
        if (p.orderDestPosition != null) {
            addMarker(p.orderDestPosition, initInfo.getEndMarkerResId(), initInfo.getOrderEndAddressName());
            if (lastDestPosition != null && !lastDestPosition.equals(p.orderDestPosition) && mapChangeCallback != null) {
                mapChangeCallback.onEndMarkerChanged();
            }
            lastDestPosition = p.orderDestPosition;
        }
        if (p.orderApproachPoints != null) {
            for (SyncTripOdPoint point : new ArrayList<>(p.orderApproachPoints)) {
                if (point != null && point.pointLatLng != null) {
                    addMarker(point.pointLatLng, point.resId, point.pointPoiName);
                }
            }
        }
    }

    private void addMarker(LatLng position, int resId, String title) {
        MarkerOptions options = new MarkerOptions().setPosition(position).setTitle(title);
        if (resId != 0) {
            options.setIcon(BitmapDescriptorFactory.fromResource(activity, resId));
        }
        map.addMarker(OD_MARKER_TAG, options);
    }
}
