/*
 * Drives the map for a driver waiting on an order. It draws the start, destination, way-point,
 * car, passenger and live-view markers, requests the order's route, and keeps the camera fitted to
 * the relevant points. onStart wires up the wait contract, the passenger location manager and
 * EventBus, then starts two main-looper timers: an 8 s auto best-view refit and a 60 s route
 * refresh; onStop tears these down again. Map touches, visibility events, the zoom button,
 * passenger updates, destination changes and margin changes all pause, restart or trigger a refit
 * through updateRouteDisplay or zoomToAllPoints. Analytics reports for routes and zoom clicks are
 * skipped when the contract is a cruise wait.
 */
package com.didi.nav.sdk.driver.staticorder.wait;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.IBaseEvent;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.data.DiDiMarkerPoint;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.daynight.DayNightManager;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.APKVersionUtils;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.MapVisibleEvent;
import com.didi.nav.sdk.driver.data.eventbus.MarkerEvent;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.innerevent.PassengerInfoEvent;
import com.didi.nav.sdk.driver.order.wait.BaseWaitBusinessPresenter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;
import com.didi.nav.sdk.driver.psglocation.PassengerLocationManager;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverFunctions;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.nav.sdk.driver.utils.Utils;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.ICruiseWaitContract;
import com.didichuxing.map.maprouter.sdk.base.IWaitContract;
import com.didichuxing.map.maprouter.sdk.base.PassWayPoint;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;
import com.didichuxing.map.maprouter.sdk.base.Point;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitBusinessPresenter extends BaseWaitBusinessPresenter implements WaitContract.IWaitPresenter, MapDrawMarker.OnLiveViewCallBack {
    public static final String LOG_TAG2 = "WaitBusinessPresenter ";
    /**
     * Both timers run on the handler built in the constructor: MSG_AUTO_ZOOM fires
     * AUTO_ZOOM_DELAY_MS after its last restart, and MSG_REFRESH repeats every
     * REFRESH_INTERVAL_MS, i.e. once a minute.
     */
    public static final int AUTO_ZOOM_DELAY_MS = 8000;
    public static final int MSG_AUTO_ZOOM = 101;
    public static final int REFRESH_INTERVAL_MS = 60000;
    public static final int MSG_REFRESH = 102;
    public WaitContract.IWaitView waitView;
    public IWaitContract waitContract;
    public WaitModel waitModel;
    /**
     * Last non-empty passenger list received by passengerLocListener; null or empty updates leave
     * it unchanged.
     */
    public List<PassengerInfo> passengers;
    public LatLng lastPosition;
    /**
     * Set by stopAutoBestView and onStop. The handler drops auto-zoom messages while it is true;
     * route refreshes still run.
     */
    public boolean stopped = false;
    /**
     * True from the moment the user touches the map until the next MSG_AUTO_ZOOM tick or a
     * zoom-button click; while it is true, passenger location updates do not call
     * updateRouteDisplay.
     */
    public boolean operating = false;
    public Handler handler;
    /**
     * Set in onStart when the contract is an ICruiseWaitContract; when true, the route success,
     * route request, reset and full-view reports are not sent.
     */
    public boolean cruiseWait;
    /**
     * Limits the zoom tip to one showing per presenter, on top of the three-showing limit kept in
     * preferences.
     */
    public boolean tipShown;
    public PassengerLocationManager passengerLocationManager;

    /**
     * The view passed in is cast to WaitContract.IWaitView, so a view that does not implement it
     * fails here with ClassCastException.
     */
    public WaitBusinessPresenter(BaseWaitContract.IBaseWaitView iBaseWaitView, String str, int i) {
        super(iBaseWaitView, str, i);
        // Re-fits the map to the best view periodically and refreshes the route once a minute
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                // Only MSG_AUTO_ZOOM returns here while stopped; MSG_REFRESH keeps rescheduling
                // itself until onStop removes it.
                if (stopped && message != null && message.what == MSG_AUTO_ZOOM) {
                    MR2Log.d(LOG_TAG2, "Auto zoom to best view and is stopped");
                    return;
                }
                if (message != null) {
                    switch (message.what) {
                        case MSG_AUTO_ZOOM:
                            if (followLocation) {
                                MR2Log.d(LOG_TAG2, "Auto zoom to best view");
                                updateRouteDisplay();
                            }

                            // operating is cleared on every tick, so within 8 s of the user
                            // letting go, passenger updates can refit again. The message
                            // reschedules itself even when followLocation is false, so refits
                            // resume as soon as the map becomes visible.
                            operating = false;
                            MR2Log.d(LOG_TAG2, "Auto zoom to best view and begin again");
                            handler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, (long) AUTO_ZOOM_DELAY_MS);
                            break;
                        case MSG_REFRESH:
                            requestRoute();
                            handler.sendEmptyMessageDelayed(MSG_REFRESH, (long) REFRESH_INTERVAL_MS);
                            break;
                    }
                }

            }
        };
        waitView = (WaitContract.IWaitView) iBaseWaitView;
    }

    /**
     * Returns the order start point as a LatLng, or null before onStart has set waitContract.
     */
    private LatLng getStartLatLng() {
        return waitContract != null ? convertPointToLatLng(waitContract.getStartPoint()) : null;
    }

    private void startAutoBestView() {
        // Clearing stopped here re-enables MSG_AUTO_ZOOM handling after stopAutoBestView.
        stopped = false;
        if (handler != null) {
            // Removing first means repeated calls restart the countdown instead of stacking
            // messages; for example, a touch released at t=5 s moves the next refit from t=8 s to
            // t=13 s.
            handler.removeMessages(MSG_AUTO_ZOOM);
            handler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, (long) AUTO_ZOOM_DELAY_MS);
        }
    }

    private void startRouteRefresh() {
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, (long) REFRESH_INTERVAL_MS);
        }
    }

    private void stopAutoBestView() {
        // The flag and the removal work together: removeMessages drops what is queued now, and the
        // flag makes handleMessage ignore any auto-zoom message posted later, until
        // startAutoBestView clears it.
        stopped = true;
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_ZOOM);
        }
    }

    private void stopRouteRefresh() {
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH);
        }
    }

    @Override
    public BaseWaitContract.IBaseWaitModel createModel() {
        // Created once and cached, so later calls return the same model; it keeps the
        // navigationAdapter that was current when it was first built, which initMapLayers assigns
        // just before calling this.
        if (waitModel == null) {
            waitModel = new WaitModel(navigationAdapter);
        }

        return waitModel;
    }

    @Override
    public void initMapLayers(DidiMap didiMap) {
        // The passenger marker drawer needs both the map and the manager created in onStart; if
        // this runs before onStart, no drawer is set up here.
        if (didiMap != null && passengerLocationManager != null) {
            passengerLocationManager.initMarkerDrawer(didiMap, DriverApollo.getMinCircleRadius(waitContract));
        }

        // The wait page draws the order's route (source DRAW) with the settings the other wait
        // pages give the navigation adapter; passenger fields are left empty.
        ReqParam rp = new ReqParam.ReqParamBuilder().withAutoNav(false).withNaviEngine(getThirdPartyNavType())
                .withOrderId(orderId).withOrderStage(initialType).withPassengerId("").withDispatchId("")
                .withPassengerTraceId("").withSource(NavSource.DRAW.getValue()).withBizType(NavigationGlobalInfo.getInstance().getBizType())
                .withRequestExtendData(true).withYawResidentialEnable(false).withNewAccidentBubbleEnable(false)
                .withNewVecEnlargeMapEnable(false).build();
        // The adapter must exist before createModel, because the model is built from it, and
        // before requestRoute.
        navigationAdapter = new NavigationAdapter(context, didiMap, rp);
        model = createModel();
        requestRoute();
    }

    @Override
    public void onRouteIdChanged(String string) {
        super.onRouteIdChanged(string);
        if (!cruiseWait) {
            DriverOmegaReport.reportWaitRouteSuccessClick(orderId);
        }

    }

    @Override
    public void onStart(IContract iContract) {
        waitContract = (IWaitContract) iContract;
        // waitContract and the manager are assigned before super.onStart; getEndLatLng and
        // getEndPoi dereference waitContract without a null check.
        passengerLocationManager = new PassengerLocationManager(context, 2
                , DriverApollo.getPassengerShowTime(iContract), DriverApollo.isPassengerNeedShow(iContract)
                , (IPassengerLocation.GetPassengerListener) view, orderId);
        super.onStart(iContract);
        stopped = false;
        cruiseWait = waitContract instanceof ICruiseWaitContract;
        EventBus.getDefault().register(this);
        startAutoBestView();
        passengerLocationManager.startGetPassenger(LOG_TAG2 + "-onStart", passengerLocListener);
        startRouteRefresh();
        // The destination comes from getEndLatLng, so an end at (0, 0) draws no end marker, while
        // the start, way-point, car and live-view markers still appear.
        showDestinationMarker(getEndLatLng());
        waitView.setWaitVisible(false);
        // Both side margins get the same value, 65 dp in pixels minus 100; for example, if dp2px
        // returns 195, both become 95.
        leftMargin = rightMargin = UtilsFunction.dp2px(context, 65) - 100;
        MR2Log.d(LOG_TAG2, "onStart(), isCruiseWait:" + cruiseWait);
    }

    @Override
    public void onLiveViewLoaded(boolean isSuccess, String url) {
        // Reports 0 with the URL when the live-view image loaded and 1 when it failed.
        if (isSuccess) {
            DriverOmegaReport.reportStreetSmallViewSwitch(orderId, url, 0);
        } else {
            DriverOmegaReport.reportStreetSmallViewSwitch(orderId, url, 1);
        }

    }

    @Override
    public NaviPoi getStartPoi() {
        // The route origin is the driver's position rather than the order start: getCurrentLatLng
        // uses the last GPS fix and falls back to the start point.
        NaviPoi startPoi = new NaviPoi();
        startPoi.point = getCurrentLatLng();
        return startPoi;
    }

    @Override
    public LatLng getCurrentLatLng() {
        LatLng gpsLatLng = UtilsFunction.toLatLng(DIDILocationManager.getInstance(context).getLastLocation());
        // When the converted last fix is null, this falls back to the order start, which is itself
        // null before onStart.
        return gpsLatLng != null ? gpsLatLng : getStartLatLng();
    }

    @Override
    public LatLng getEndLatLng() {
        Point endPoint = waitContract.getEndPoint();
        if (endPoint != null && endPoint.position != null) {
            // A position of exactly (0, 0) counts as no destination and yields null, so that end
            // is left out of markers and both camera views.
            return endPoint.position.latitude == 0 && endPoint.position.longitude == 0 ? null : convertPointToLatLng(endPoint);
        } else {
            return null;
        }
    }

    @Override
    public NaviPoi getEndPoi() {
        Point endPoint = waitContract.getEndPoint();
        if (endPoint != null && endPoint.position != null) {
            // Applies the same (0, 0) rule as getEndLatLng, but returns the end as a NaviPoi.
            return endPoint.position.latitude == 0 && endPoint.position.longitude == 0 ? null : convertPointToNaviPoi(endPoint);
        } else {
            return null;
        }
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        // Returns null rather than an empty list, both before onStart and when there are no way
        // points. Otherwise each PassWayPoint maps to one OrderPoint in list order, keeping its
        // type, order id and status.
        if (waitContract == null) {
            return null;
        }

        List<PassWayPoint> passWayPoints = waitContract.getPassWayPoints();
        if (passWayPoints != null && passWayPoints.size() > 0) {
            List<DriverRouteParamReq.OrderPoint> orderPoints = new ArrayList<>();
            for (PassWayPoint point : passWayPoints) {
                DriverRouteParamReq.OrderPoint orderPoint = new DriverRouteParamReq.OrderPoint();
                orderPoint.point = convertLatLng(point.latLng);
                orderPoint.pointType = point.pointType;
                orderPoint.orderId = point.orderId;
                orderPoint.pointStatus = point.pointStatus;
                orderPoints.add(orderPoint);
            }
            return orderPoints;

        } else {
            return null;
        }
    }

    @Override
    public void setMapUserInteracting(boolean isInteracting) {
        MR2Log.d(LOG_TAG2, "operationMap isOperation：" + isInteracting);
        // While the finger is down, auto best view is paused and operating is set. On release only
        // the 8 s countdown restarts, so the camera stays where the user left it until
        // MSG_AUTO_ZOOM fires.
        if (isInteracting) {
            waitView.setWaitVisibleWithMargin(true, 2);
            waitView.hideZoomTip();
            stopAutoBestView();
            this.operating = true;
        } else {
            startAutoBestView();
            if (!operating) {
                MR2Log.d(LOG_TAG2, "operationMap updateZoomBtnStatus");
            }
        }

    }

    @Override
    public void requestRoute() {
        super.requestRoute();
        // The periodic MSG_REFRESH also comes through here, so a normal wait reports a route
        // request once a minute as well as on each explicit request.
        if (!cruiseWait) {
            DriverOmegaReport.reportRouteRequest(orderId);
        }

    }

    @Override
    public void updateRouteDisplay() {
        // Builds the best-view point set: the start, the driver and passenger positions each
        // paired with the point DriverFunctions.mirrorLatLng returns for it and the start, then
        // the end and cached route when the contract asks, then the passenger positions. Without a
        // start point, only the last two groups can contribute.
        List<LatLng> latLngs = new ArrayList<>();
        LatLng startLatLng = getStartLatLng();
        if (startLatLng != null) {
            latLngs.add(startLatLng);
            // lastLocation is fetched only while it is null; after that this method reuses the
            // cached fix.
            if (lastLocation == null) {
                lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
            }

            if (lastLocation != null) {
                LatLng driverLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                latLngs.add(driverLatLng);
                latLngs.add(DriverFunctions.mirrorLatLng(driverLatLng, startLatLng));
            }
        }

        if (passengerLocationManager != null && startLatLng != null) {
            List<LatLng> points = passengerLocationManager.getMarkerPositions();
            if (points != null && points.size() > 0) {
                for (LatLng point : points) {
                    // Positions with a zero latitude or longitude are left out of this paired
                    // pass.
                    if (point != null && !Utils.isZero(point.latitude) && !Utils.isZero(point.longitude)) {
                        latLngs.add(point);
                        latLngs.add(DriverFunctions.mirrorLatLng(point, startLatLng));
                    }
                }
            }
        }

        if (waitContract != null && waitContract.isContainEndWhenBestView()) {
            LatLng endLatLng = getEndLatLng();
            if (endLatLng != null) {
                latLngs.add(endLatLng);
            }

            if (!CollectionUtil.isEmpty(cachedRoutePoints)) {
                latLngs.addAll(cachedRoutePoints);
            }
        }

        if (passengerLocationManager != null) {
            List<LatLng> points = passengerLocationManager.getMarkerPositions();
            if (points != null && !points.isEmpty()) {
                latLngs.addAll(points);
            }
        }

        // startAutoBestView after fitting restarts the 8 s countdown and clears stopped, so a
        // refit from a margin change or a passenger update re-arms the timer even after
        // stopAutoBestView.
        fitRouteBounds(latLngs);
        startAutoBestView();
        // With a cached route the widget is shown with argument 1 and the zoom tip may appear;
        // without one the widget is hidden.
        if (!CollectionUtil.isEmpty(cachedRoutePoints)) {
            waitView.setWaitVisibleWithMargin(true, 1);
            if (!tipShown) {
                int shown = DidiNaviPref.getInstance(context).getOrderWaitShowZoomAllTipTimes();
                // The count lives in preferences across presenters: a stored 0, 1 or 2 shows the
                // tip and writes 1, 2 or 3; from 3 on, it is never shown again.
                if (shown < 3) {
                    waitView.showZoomTip();
                    tipShown = true;
                    DidiNaviPref.getInstance(context).setOrderWaitShowZoomAllTipTimes(shown + 1);
                }
            }
        } else {
            waitView.setWaitVisible(false);
        }

    }

    @Override
    public void onConfirmClick() {
        // The view's zoom status picks the action: 2 runs the best view again, 1 widens to every
        // point, and any other value is only logged. operating is cleared first, so passenger
        // updates can trigger refits again.
        operating = false;
        int status = waitView.getZoomStatus();
        if (status == 2) {
            updateRouteDisplay();
            if (!cruiseWait) {
                DriverOmegaReport.reportDriverResetClick(orderId, 2, 1);
            }
        } else if (status == 1) {
            zoomToAllPoints();
            if (!cruiseWait) {
                DriverOmegaReport.reportFullViewClick(orderId, 2, 1);
            }
        } else {
            MR2Log.e(LOG_TAG2, "onZoomClick, err, zoomBtnStatus:" + status);
        }

    }

    @Override
    public void onCancelClick() {
        boolean isOffline = false;
        // Opens the key report dialog for the current routeId, with both boolean arguments false.
        DriverReportFunctions.showKeyReportDialog(context, isOffline, routeId, isOffline);
    }

    @Override
    public void onEvent(@NonNull IBaseEvent event) {
        // The base handler always runs; this class does its own handling only while isStopped() is
        // false. A PassengerInfoEvent restarts passenger polling with the same listener.
        super.onEvent(event);
        MR2Log.d(LOG_TAG2,
                "onInnerEvent, event:" + event.getClass().getSimpleName() + ", isBusinessStopped:" + isStopped());
        if (isStopped()) {
            return;
        }
        if (event instanceof PassengerInfoEvent) {
            passengerLocationManager.startGetPassenger(LOG_TAG2 + "-onInnerEvent", passengerLocListener);
        }
    }

    @Override
    public void onTopMarginChanged(int i) {
        // Stores the new margin and refits at once, which also restarts the auto-zoom countdown.
        topMargin = i;
        updateRouteDisplay();
    }

    @Override
    public void onBottomMarginChanged(int i) {
        bottomMargin = i;
        updateRouteDisplay();
    }

    @Override
    public void onStop() {
        // Teardown runs base stop, the flag, the view, both timers, live-view prefs, the passenger
        // manager, the listener, EventBus and finally the handler. Once the handler is null, the
        // start and stop helpers post and remove nothing.
        super.onStop();
        stopped = true;
        waitView.stop();
        stopAutoBestView();
        stopRouteRefresh();
        clearLiveViewData();
        if (passengerLocationManager != null) {
            passengerLocationManager.destroy();
        }

        passengerLocListener = null;
        EventBus.getDefault().unregister(this);
        handler = null;
        MR2Log.d(LOG_TAG2, "onStop()");
    }

    /**
     * Unlike updateRouteDisplay, this always includes the end point and the cached route, adds no
     * paired points and no zero filter, then shows the widget with argument 2 and hides the zoom
     * tip.
     */
    public final void zoomToAllPoints() {
        List<LatLng> points = new ArrayList<>();
        LatLng startLatLng = getStartLatLng();
        if (startLatLng != null) {
            points.add(startLatLng);
            if (lastLocation == null) {
                lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
            }

            if (lastLocation != null) {
                points.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            }
        }

        LatLng endLatLng = getEndLatLng();
        if (endLatLng != null) {
            points.add(endLatLng);
        }

        if (!CollectionUtil.isEmpty(cachedRoutePoints)) {
            points.addAll(cachedRoutePoints);
        }

        List<LatLng> passengerPoints = null;
        if (passengerLocationManager != null) {
            passengerPoints = passengerLocationManager.getMarkerPositions();
        }

        if (passengerPoints != null && !passengerPoints.isEmpty()) {
            points.addAll(passengerPoints);
        }

        fitRouteBounds(points);
        startAutoBestView();
        waitView.setWaitVisibleWithMargin(true, 2);
        waitView.hideZoomTip();
    }

    /**
     * Passed to the passenger location manager. Updates are ignored after stop and when the list
     * is empty. A non-empty list is reported, forwarded to DriverApollo and handed to the manager
     * relative to the start point, then triggers a refit unless the user is touching the map.
     */
    public IPassengerLocation.PsgLocChangeListener passengerLocListener = new IPassengerLocation.PsgLocChangeListener() {
        @Override
        public void onPassengerLocationChanged(List<PassengerInfo> list) {
            if (isStopped()) {
                MR2Log.d(LOG_TAG2, "onPassengerLocationChange, but is isStopNav, return");
                return;
            }
            if (list != null && list.size() > 0) {
                passengers = list;
                DriverApollo.reportPassengerPositionGet(waitContract, "wait", orderId);
                DriverApollo.reportPassengerPositionShow(waitContract, "wait", orderId);
                DriverApollo.updatePassengerLocation(list, orderId, true);
                if (passengerLocationManager != null) {
                    passengerLocationManager.getPassengerPositions(list, getStartLatLng(), false, false, orderId);
                    if (!operating) {
                        updateRouteDisplay();
                    }
                }

            }
        }
    };

    /**
     * Delivered on the main thread, the same looper as the handler. The event sets followLocation:
     * a hidden map stops auto-zoom, and a visible one restarts the 8 s countdown.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMapVisibleEvent(MapVisibleEvent navigationMapInvisibleEvent) {
        if (navigationMapInvisibleEvent != null) {
            followLocation = navigationMapInvisibleEvent.getVisible();
            if (followLocation) {
                startAutoBestView();
            } else {
                stopAutoBestView();
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onModifyDestinationEvent(ModifyDestinationEvent modifyDestinationEvent) {
        if (modifyDestinationEvent != null && modifyDestinationEvent.getDestination() != null) {
            DiDiPoint endPoint = modifyDestinationEvent.getDestination();
            if (endPoint == null || endPoint.getLatLng() == null) {
                return;
            }

            requestRoute();
            if (mapDrawMarker != null) {
                mapDrawMarker.showEndMarkerDefault(endPoint.getLatLng(), 98);
            }

            updateRouteDisplay();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onModifyDestinationByPassengerEvent(ModifyDestinationByPassengerEvent modifyDestinationByPassengerEvent) {
        if (modifyDestinationByPassengerEvent != null && modifyDestinationByPassengerEvent.getDestinationPoint() != null) {
            DiDiPoint endPoint = modifyDestinationByPassengerEvent.getDestinationPoint();
            if (endPoint == null || endPoint.getLatLng() == null) {
                return;
            }

            requestRoute();
            if (mapDrawMarker != null) {
                mapDrawMarker.showEndMarkerDefault(endPoint.getLatLng(), 98);
            }

            updateRouteDisplay();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMsgViewEvent(MsgViewEvent messageViewEvent) {
        // A visible message view calls onMsgViewShow; a null event or a hidden view dismisses the
        // widget.
        if (messageViewEvent != null && messageViewEvent.getVisible()) {
            waitView.onMsgViewShow();
        } else {
            waitView.dismissWidget();
        }

    }

    /**
     * Opens the live-view gallery for the start point. Night is judged from the driver's last
     * location, and with no location it counts as day. Photos of the current period come first,
     * then the other period: at night, night URLs then day URLs.
     */
    public final DidiMap.OnMarkerClickListener markerClickListener = new DidiMap.OnMarkerClickListener() {
        public boolean onMarkerClick(Marker marker) {
            if (lastLocation == null) {
                lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
            }

            LatLng latlng = null;
            if (lastLocation != null) {
                latlng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            }

            boolean isNight = false;
            if (latlng != null) {
                isNight = DayNightManager.isNight(latlng);
            }

            String onTheWayUrl = isNight ? DidiNaviPref.getInstance(context).getLiveViewMarkerNightUrl() : DidiNaviPref.getInstance(context).getLiveViewMarkerDayUrl();
            // The marker URL is only reported here; the gallery receives the photo list instead.
            DriverOmegaReport.reportStreetSmallViewClick(orderId, onTheWayUrl);
            Set<String> photoDayUrls = DidiNaviPref.getInstance(context).getLiveViewPhotosUrlDay();
            Set<String> photoNightUrls = DidiNaviPref.getInstance(context).getLiveViewPhotosUrlNight();
            List<String> photoUrls = new ArrayList<>();
            if (isNight) {
                if (!CollectionUtil.isEmpty(photoNightUrls)) {
                    photoUrls.addAll(photoNightUrls);
                }

                if (!CollectionUtil.isEmpty(photoDayUrls)) {
                    photoUrls.addAll(photoDayUrls);
                }
            } else {
                if (!CollectionUtil.isEmpty(photoDayUrls)) {
                    photoUrls.addAll(photoDayUrls);
                }

                if (!CollectionUtil.isEmpty(photoNightUrls)) {
                    photoUrls.addAll(photoNightUrls);
                }
            }

            if (CollectionUtil.isEmpty(photoDayUrls)) {
                MR2Log.d(LOG_TAG2, "onMarkerClick, photoDayUrls is null");
            }

            if (CollectionUtil.isEmpty(photoNightUrls)) {
                MR2Log.d(LOG_TAG2, "onMarkerClick, photoNightUrls is null");
            }

            // The click is reported even when the gallery cannot open for lack of a contract or
            // start point.
            if (waitContract != null) {
                Point point = waitContract.getStartPoint();
                if (point != null) {
                    LiveViewParams params = new LiveViewParams();
                    params.isNight = isNight;
                    params.mDriverId = NavigationGlobalInfo.getInstance().getDriverId();
                    params.mOrderId = orderId;
                    params.mStartPointName = point.poiName;
                    params.mRemindMsg = DidiNaviPref.getInstance(context).getLiveViewRemindMsg();
                    params.mRequestScene = "pickup_guide_pic";
                    params.mPicPoiId = DidiNaviPref.getInstance(context).getLiveViewPicPoiId();
                    params.mPhotoUrls = photoUrls;
                    params.mToken = NavigationGlobalInfo.getInstance().getToken();
                    params.mProductId = "260";
                    params.mAccKey = "YOUR_ACC_KEY";
                    params.mAppVersion = APKVersionUtils.getVersionName(context);
                    params.mAppId = WsgSecInfo.n0(context);
                    params.mRequesterType = "2";
                    DriverReportFunctions.startLiveViewGallery(context, params);
                }
            }

            // Returns false in every case.
            return false;
        }
    };

    @Override
    public void showDestinationMarker(LatLng latLng) {
        // Nothing is drawn unless mapDrawMarker exists. Night is judged from the cached
        // lastLocation, which may still be null here, and in that case the live-view marker uses
        // the day URL. The start marker is posted on EventBus as a MarkerEvent, and the car marker
        // uses a fresh last fix with its bearing.
        if (mapDrawMarker != null) {
            LatLng driverLatLng = null;
            if (lastLocation != null) {
                driverLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            }

            boolean isNight = false;
            if (driverLatLng != null) {
                isNight = DayNightManager.isNight(driverLatLng);
            }

            String onTheWayUrl = isNight ? DidiNaviPref.getInstance(context).getLiveViewMarkerNightUrl() : DidiNaviPref.getInstance(context).getLiveViewMarkerDayUrl();
            mapDrawMarker.showLiveViewMarker(getStartLatLng(), onTheWayUrl, 64, markerClickListener, this);
            mapDrawMarker.showStartMarkerDefault(getStartLatLng(), 99);
            mapDrawMarker.showPassPointList(getPassWayMarkerPoints());
            if (mapDrawMarker.getStartMarker() != null) {
                EventBus.getDefault().post(new MarkerEvent(mapDrawMarker.getStartMarker()));
            }

            if (latLng != null) {
                mapDrawMarker.showEndMarkerDefault(latLng, 98);
            }

            DIDILocation gpsLocation = DIDILocationManager.getInstance(context).getLastLocation();
            if (gpsLocation != null) {
                mapDrawMarker.showCarMarker(new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude()),
                        gpsLocation.getBearing(), 95);
            }

            if (passengerLocationManager != null) {
                passengerLocationManager.updateWalkNavEndPos(waitContract, true, getStartLatLng());
            }
        }
    }

    public final void clearLiveViewData() {
        // Empties every live-view preference read by showDestinationMarker and the marker click
        // listener, then clears the gallery's report data; onStop calls this.
        DidiNaviPref.getInstance(context).setLiveViewMarkerDayUrl("");
        DidiNaviPref.getInstance(context).setLiveViewMarkerNightUrl("");
        DidiNaviPref.getInstance(context).setLiveViewPhotosUrlDay(null);
        DidiNaviPref.getInstance(context).setLiveViewPhotosUrlNight(null);
        DidiNaviPref.getInstance(context).setLiveViewRemindMsg("");
        DidiNaviPref.getInstance(context).setLiveViewPicPoiId("");
        LiveViewGalleryActivity.clearReportData();
    }

    private List<DiDiMarkerPoint> getPassWayMarkerPoints() {
        // Returns null when there is no contract or no way points; otherwise it returns one named
        // marker per way point, in order.
        List<DiDiMarkerPoint> markerPoints = null;
        if (waitContract != null) {
            List<PassWayPoint> passWayPoints = waitContract.getPassWayPoints();
            if (passWayPoints != null && passWayPoints.size() > 0) {
                markerPoints = new ArrayList<>();
                for (PassWayPoint point : passWayPoints) {
                    DiDiMarkerPoint diDiMarkerPoint = new DiDiMarkerPoint();
                    diDiMarkerPoint.position = convertLatLng(point.latLng);
                    diDiMarkerPoint.offsetY = 99;
                    diDiMarkerPoint.name = point.name;
                    markerPoints.add(diDiMarkerPoint);
                }
            }
        }

        return markerPoints;
    }
}
