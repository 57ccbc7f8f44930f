/*
 * Drives the driver's map while waiting for a carpool pickup, keeping the pickup point or first
 * waypoint, the driver and the passengers in view. onStart stores the contract, builds a
 * PassengerLocationManager, registers on the EventBus and starts a main-thread loop that refits
 * the camera every 8 seconds; touching the map pauses that loop and releasing it restarts it.
 * Passenger positions arrive through psgLocChangeListener, are kept in passengerInfoList and feed
 * updateRouteDisplay, which gathers every point to show and passes them to fitRouteBounds. onStop
 * destroys the manager, unregisters from the bus and nulls the listener and the handler.
 */
package com.didi.nav.sdk.driver.carpool.wait;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.didi.common.navigation.data.GpsLocation;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.IBaseEvent;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.eventbus.MapVisibleEvent;
import com.didi.nav.sdk.driver.data.eventbus.MarkerEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.innerevent.PassengerInfoEvent;
import com.didi.nav.sdk.driver.order.wait.BaseWaitBusinessPresenter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;
import com.didi.nav.sdk.driver.psglocation.PassengerLocationManager;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverFunctions;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.nav.sdk.driver.utils.Utils;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.CarpoolWayPoint;
import com.didichuxing.map.maprouter.sdk.base.ICarpoolContract;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarpoolWaitBusinessPresenter extends BaseWaitBusinessPresenter implements CarpoolWaitContact.ICarpoolWaitPresenter {
    public static final String TAG = "CarpoolWaitBusinessPresenter";
    public static final int MSG_AUTO_ZOOM = 101;
    /**
     * Delay between auto-fit passes, and the wait before the first pass after startAutoZoom.
     */
    public static final int AUTO_ZOOM_DELAY_MS = 8000;
    public ICarpoolContract carpoolContract;
    /**
     * Latest non-empty passenger list from the location listener; it stays null until the first
     * update.
     */
    public List<PassengerInfo> passengerInfoList;
    public CarpoolWaitModel waitModel;
    public PassengerLocationManager passengerLocationManager;
    /**
     * Passes each update through only while the base presenter is not stopped; this checks
     * isStopped(), not the isStopped field below.
     */
    public IPassengerLocation.PsgLocChangeListener psgLocChangeListener = new IPassengerLocation.PsgLocChangeListener() {

        @Override
        public void onPassengerLocationChanged(List<PassengerInfo> passengerInfoList) {
            if (CarpoolWaitBusinessPresenter.this.isStopped()) {
                MR2Log.d(TAG, "onPassengerLocationChange, but is isStopNav, return");
                return;
            }
            // A null or empty update is ignored, so the last known positions stay on the map.
            if (passengerInfoList != null && passengerInfoList.size() > 0) {
                CarpoolWaitBusinessPresenter.this.passengerInfoList = passengerInfoList;
                DriverApollo.reportPassengerPositionGet(carpoolContract, "wait", orderId);
                DriverApollo.reportPassengerPositionShow(carpoolContract, "wait", orderId);
                DriverApollo.updatePassengerLocation(passengerInfoList, orderId, true);
                // The manager refreshes its markers before the refit, so updateRouteDisplay reads
                // the new marker positions.
                if (passengerLocationManager != null) {
                    passengerLocationManager.getPassengerPositions(passengerInfoList, getStartLatLng(), false, false, orderId);
                    updateRouteDisplay();
                }
            }

        }
    };
    /**
     * Set by MapVisibleEvent; while false the auto-fit loop keeps running but skips the refit.
     */
    public boolean isMapVisible = true;
    /**
     * True after the user has touched the map; each auto-fit pass and each reset click clears it
     * again.
     */
    public boolean mapOperated = false;
    /**
     * Set both by onStop and by stopAutoZoom when the user touches the map, and cleared by
     * startAutoZoom, so it also means "auto-fit paused".
     */
    public boolean isStopped = false;
    public CarpoolWaitContact.ICarpoolWaitView carpoolView;
    /**
     * Runs on the main looper, and each MSG_AUTO_ZOOM pass schedules the next one, so the loop
     * runs until stopAutoZoom removes the pending message.
     */
    public Handler zoomHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_AUTO_ZOOM) {
                if (isStopped) {
                    MR2Log.d(TAG, "Auto zoom to full nav return");
                    return;
                }
                if (isMapVisible) {
                    MR2Log.d(TAG, "Auto zoom to best view");
                    updateRouteDisplay();
                }
                // Cleared on every pass, even when the map is hidden, so the next release of the
                // map after a pass may disable the zoom button again.
                mapOperated = false;
                MR2Log.d(TAG, "Auto zoom to best view and loop again");
                zoomHandler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, AUTO_ZOOM_DELAY_MS);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The view must also implement ICarpoolWaitView, or the cast throws ClassCastException.
     */
    public CarpoolWaitBusinessPresenter(BaseWaitContract.IBaseWaitView view, String orderDetails, int startPointLatLon) {
        super(view, orderDetails, startPointLatLon);
        this.carpoolView = (CarpoolWaitContact.ICarpoolWaitView) view;
    }

    /**
     * Reads carpoolContract, which is only set in onStart.
     */
    @Override
    public NaviPoi getEndPoi() {
        return convertPointToNaviPoi(carpoolContract.getEndPoint());
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        // Returns null when there are no waypoints.
        List<CarpoolWayPoint> wayPoints = carpoolContract.getWayPoints();
        // Each waypoint becomes one OrderPoint with only its point filled, in waypoint order.
        if (wayPoints != null && wayPoints.size() > 0) {
            List<DriverRouteParamReq.OrderPoint> orderPoints = new ArrayList<>();
            for (int i = 0; i < wayPoints.size(); i++) {
                DriverRouteParamReq.OrderPoint orderPoint = new DriverRouteParamReq.OrderPoint();
                orderPoint.point = convertLatLng(wayPoints.get(i).getLatLng());
                orderPoints.add(orderPoint);
            }
            return orderPoints;
        }
        return null;
    }

    /**
     * 获取当前位置，无定位时返回上车点
     */
    @Override
    public LatLng getCurrentLatLng() {
        // Falls back to the pickup point when there is no fix; that value is itself null before
        // onStart sets carpoolContract.
        LatLng latLng = UtilsFunction.toLatLng(DIDILocationManager.getInstance(this.context).getLastLocation());
        return latLng != null ? latLng : getStartLatLng();
    }

    @Override
    public LatLng getEndLatLng() {
        return convertPointToLatLng(carpoolContract.getEndPoint());
    }


    /**
     * 获取当前位置，无定位时返回上车点
     */
    @Override
    public NaviPoi getStartPoi() {
        // With a fix, the NaviPoi carries only the current point; without one, it falls back to
        // the pickup NaviPoi, which is null before onStart.
        LatLng latLng = UtilsFunction.toLatLng(DIDILocationManager.getInstance(this.context).getLastLocation());
        if (latLng != null) {
            NaviPoi naviPoi = new NaviPoi();
            naviPoi.point = latLng;
            return naviPoi;
        }
        return getStartNaviPoi();
    }

    /**
     * Created once, on the first call, and the same instance is returned on every later call.
     */
    @Override
    public BaseWaitContract.IBaseWaitModel createModel() {
        if (waitModel == null) {
            waitModel = new CarpoolWaitModel(this.navigationAdapter);
        }
        return waitModel;
    }

    @Override
    public void initMapLayers(DidiMap map) {
        // The marker drawer needs both the map and the manager; the destination marker is shown
        // either way, and that call also refits the view.
        if (map != null && passengerLocationManager != null) {
            passengerLocationManager.initMarkerDrawer(map, DriverApollo.getMinCircleRadius(carpoolContract));
        }
        showDestinationMarker(null);
    }


    @Override
    public void onStart(@NonNull IContract wait) {
        // carpoolContract and the manager are set before super.onStart because the base start may
        // call back into getStartLatLng, initMapLayers or updateRouteDisplay, and those read both.
        this.carpoolContract = (ICarpoolContract) wait;
        passengerLocationManager = new PassengerLocationManager(this.context, 3,
                DriverApollo.getPassengerShowTime(wait),
                DriverApollo.isPassengerNeedShow(wait),
                (IPassengerLocation.GetPassengerListener) view, orderId);
        super.onStart(wait);
        // Cleared after the base start, so the auto-fit loop started below is not skipped.
        isStopped = false;
        // Registration must be matched by the unregister in onStop, or the bus keeps a reference
        // to this presenter.
        EventBus.getDefault().register(this);
        startAutoZoom();
        // The listener passed here is nulled in onStop, so this call is only valid between start
        // and stop.
        passengerLocationManager.startGetPassenger("CarpoolWaitBusinessPresenter-onStart", psgLocChangeListener);
        MR2Log.d(TAG, "onStart()");
    }


    /**
     * On touch, the zoom button is enabled, the loop is paused and mapOperated is set. On release,
     * the loop restarts with a full 8 s wait. After a drag the button stays enabled; only a
     * release that comes after a pass or a reset has cleared mapOperated disables it.
     */
    @Override
    public void setMapUserInteracting(boolean interacting) {
        MR2Log.d(TAG, "operationMap isOperation：" + interacting);
        if (interacting) {
            carpoolView.setZoomEnabled(true);
            stopAutoZoom();
            mapOperated = true;
        } else {
            startAutoZoom();
            if (!mapOperated) {
                MR2Log.d(TAG, "operationMap updateZoomBtnStatus:");
                carpoolView.setZoomEnabled(false);
            }
        }


    }

    /**
     * Pending messages are removed first, so repeated calls never run two loops at once.
     */
    private void startAutoZoom() {
        isStopped = false;
        if (this.zoomHandler != null) {
            this.zoomHandler.removeMessages(MSG_AUTO_ZOOM);
            this.zoomHandler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, AUTO_ZOOM_DELAY_MS);
        }
    }

    private void stopAutoZoom() {
        isStopped = true;
        if (this.zoomHandler != null) {
            this.zoomHandler.removeMessages(MSG_AUTO_ZOOM);
        }
    }

    @Override
    public void updateRouteDisplay() {
        // Focus is the first waypoint or, when there are none, the pickup point. Alongside the
        // driver and each passenger it adds DriverFunctions.mirrorLatLng of that position and the
        // focus. For example, with one waypoint, a fix and two valid passengers, the list holds
        // the focus, the fix and its mirror, and two passengers and their mirrors: 7 points plus
        // any marker positions.
        List<LatLng> latLngList = new ArrayList();
        List<LatLng> wayPointLatLngs = getWayPointLatLngs(false);
        LatLng focus = wayPointLatLngs != null && wayPointLatLngs.size() > 0 ? wayPointLatLngs.get(0) : getStartLatLng();
        if (focus != null) {
            latLngList.add(focus);
        }

        // The location is fetched only while lastLocation is null; after that, this method reuses
        // the stored value.
        if (this.lastLocation == null) {
            this.lastLocation = DIDILocationManager.getInstance(this.context).getLastLocation();
        }

        if (this.lastLocation != null) {
            LatLng myLatLng = new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
            latLngList.add(myLatLng);
            if (focus != null) {
                latLngList.add(DriverFunctions.mirrorLatLng(myLatLng, focus));
            }
        }
        if (passengerInfoList != null && passengerInfoList.size() > 0) {
            for (PassengerInfo info : passengerInfoList) {
                GpsLocation gpsLocation = info.getLocation();
                // A passenger whose lat or lng is zero by Utils.isZero is left out, and so is its
                // mirror.
                if (gpsLocation != null && !Utils.isZero(gpsLocation.lat) && !Utils.isZero(gpsLocation.lng)) {
                    LatLng passengerLatLng = new LatLng(gpsLocation.lat, gpsLocation.lng);
                    latLngList.add(passengerLatLng);
                    if (focus != null) {
                        latLngList.add(DriverFunctions.mirrorLatLng(passengerLatLng, focus));
                    }
                }
            }
        }

        if (this.passengerLocationManager != null) {
            List<LatLng> psgMarkerLatLngList = this.passengerLocationManager.getMarkerPositions();
            if (psgMarkerLatLngList != null && !psgMarkerLatLngList.isEmpty()) {
                latLngList.addAll(psgMarkerLatLngList);
            }
        }


        // The list may be empty when there is no focus, no fix and no passengers.
        this.fitRouteBounds(latLngList);
    }

    /**
     * Clears mapOperated and refits at once; it does not restart the loop.
     */
    @Override
    public void onResetViewClick() {
        mapOperated = false;
        updateRouteDisplay();

    }

    @Override
    public void onReportClick() {
        DriverReportFunctions.showKeyReportDialog(this.context, false, this.routeId, false);

    }

    /**
     * The base handler runs first; after the base isStopped() check, only a PassengerInfoEvent is
     * handled here.
     */
    @Override
    public void onEvent(@NonNull IBaseEvent event) {
        super.onEvent(event);
        MR2Log.d(TAG, "onInnerEvent, event:" + event.getClass().getSimpleName() + ", isBusinessStopped:" + this.isStopped());
        if (this.isStopped()) {
            return;
        }
        if (event instanceof PassengerInfoEvent) {
            // A PassengerInfoEvent restarts passenger fetching; passengerLocationManager is
            // assumed to be non-null here, which holds only after onStart.
            this.passengerLocationManager.startGetPassenger("CarpoolWaitBusinessPresenter-onInnerEvent", this.psgLocChangeListener);
        }
    }


    /**
     * 获取上车点,乘客的起点信息
     */
    public final NaviPoi getStartNaviPoi() {
        return this.carpoolContract != null ? this.convertPointToNaviPoi(this.carpoolContract.getStartPoint()) : null;
    }

    /**
     * The margin is stored before the refit so the new bounds account for it.
     */
    @Override
    public void onTopMarginChanged(int topMargin) {
        this.topMargin = topMargin;
        this.updateRouteDisplay();
    }

    /**
     * 获取上车点坐标
     */
    public final LatLng getStartLatLng() {
        // Returns null before onStart, and callers such as updateRouteDisplay handle that null.
        return this.carpoolContract != null ? this.convertPointToLatLng(this.carpoolContract.getStartPoint()) : null;
    }

    @Override
    public void onBottomMarginChanged(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        this.updateRouteDisplay();
    }

    /**
     * stopAutoZoom removes the pending zoom message before zoomHandler is nulled, so the loop
     * cannot fire on a null handler; after that, startAutoZoom's null check skips scheduling.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.isStopped = true;
        this.carpoolView.stop();
        this.stopAutoZoom();
        if (this.passengerLocationManager != null) {
            this.passengerLocationManager.destroy();
        }
        this.psgLocChangeListener = null;
        EventBus.getDefault().unregister(this);
        this.zoomHandler = null;
        MR2Log.d(TAG, "onStop()");
    }

    /**
     * Reads carpoolContract without a null check. With ignoreOthers true the list holds only the
     * first waypoint; for example, three waypoints give one point with true and three with false.
     * Returns null when there are no waypoints.
     */
    public final List<LatLng> getWayPointLatLngs(boolean ignoreOthers) {
        List<CarpoolWayPoint> wayPoints = this.carpoolContract.getWayPoints();
        if (wayPoints != null && wayPoints.size() > 0) {
            List<LatLng> pointList = new ArrayList();

            for (int i = 0; i < wayPoints.size(); ++i) {
                pointList.add(this.convertLatLng(wayPoints.get(i).getLatLng()));
                if (ignoreOthers) {
                    return pointList;
                }
            }

            return pointList;
        } else {
            return null;
        }
    }

    /**
     * Delivered on the main thread; a null event leaves the flag as it was.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMapVisibleEvent(MapVisibleEvent event) {
        if (event != null) {
            this.isMapVisible = event.getVisible();
        }

    }

    /**
     * A null event hides the message view, the same as an event with visible false.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMsgViewEvent(MsgViewEvent event) {
        if (event != null && event.getVisible()) {
            this.carpoolView.showMsgView();
        } else {
            this.carpoolView.hideMsgView();
        }

    }

    /**
     * 显示途经点标记，无途经点时显示上车点标记
     *
     * @param pathMatchEndLatLng
     */
    @Override
    public void showDestinationMarker(LatLng pathMatchEndLatLng) {
        // Only the first waypoint is drawn, since ignoreOthers is true.
        List<LatLng> carpoolPoints = this.getWayPointLatLngs(true);
        if (carpoolPoints != null && carpoolPoints.size() > 0) {
            this.mapDrawMarker.showPassPoints(carpoolPoints, 99, this.getWayPointTypes(carpoolPoints.size()));
            // Posts the first pass-point marker so subscribers can work with it.
            EventBus.getDefault().post(new MarkerEvent(this.mapDrawMarker.getFirstPassPointMarker()));
        } else {
            this.mapDrawMarker.showStartMarkerDefault(this.getStartLatLng(), 98);
            // The start marker event is posted only when a start marker exists.
            if (this.mapDrawMarker.getStartMarker() != null) {
                EventBus.getDefault().post(new MarkerEvent(this.mapDrawMarker.getStartMarker()));
            }
        }

        // Every marker change ends with a refit.
        this.updateRouteDisplay();
    }

    /**
     * Builds one type per drawn point by index. For example, size 1 with two waypoints gives the
     * first waypoint's type; when there are fewer waypoints than size, the array stays all zero.
     */
    private int[] getWayPointTypes(int size) {
        int[] types = new int[size];
        if (this.carpoolContract != null && size > 0) {
            List<CarpoolWayPoint> wayPoints = this.carpoolContract.getWayPoints();
            // If there are fewer waypoints than points the types stay all zero; a null waypoint is marked -1.
            if (wayPoints != null && !wayPoints.isEmpty() && wayPoints.size() >= size) {
                for (int i = 0; i < size; ++i) {
                    CarpoolWayPoint carpoolWayPoint = wayPoints.get(i);
                    if (carpoolWayPoint != null) {
                        types[i] = carpoolWayPoint.getType();
                    } else {
                        types[i] = -1;
                    }
                }
            }
        }

        return types;
    }
}
