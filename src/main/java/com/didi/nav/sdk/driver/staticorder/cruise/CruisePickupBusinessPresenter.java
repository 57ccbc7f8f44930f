/*
 * Drives the map for a cruise pickup: it plans a route from the driver's last known location to an
 * end point, fits the camera around the start, car, end and route points, and runs two loops on
 * one main-thread Handler. onStart stores the contract, registers for EventBus events and starts
 * both loops. onStop cancels them, unregisters and sets the handler to null, so the two calls must
 * bracket the presenter's active life. A destination received by event overrides the contract's
 * end point in getEndPoi and getEndLatLng, and the route is then requested again and the view
 * refitted. Touching the map pauses the auto-zoom loop, and releasing it restarts the loop.
 */
package com.didi.nav.sdk.driver.staticorder.cruise;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.MapVisibleEvent;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.order.wait.BaseWaitBusinessPresenter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitContract;
import com.didi.nav.sdk.driver.staticorder.wait.WaitModel;
import com.didi.nav.sdk.driver.utils.DriverFunctions;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.ICruisePickUpContract;
import com.didichuxing.map.maprouter.sdk.base.Point;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CruisePickupBusinessPresenter
        extends BaseWaitBusinessPresenter
        implements CruisePickupContract.ICruisePickupPresenter {
    public static final String TAG = "CruisePickup";

    /**
     * Set in onStart and read by getEndPoi and getEndLatLng without a null check, so those need
     * onStart to have run first.
     */
    public ICruisePickUpContract cruiseContract;
    /**
     * Built on the first createModel call and reused after that.
     */
    public WaitModel waitModel;

    /**
     * The same object passed to the constructor, cast to the pickup view interface; a view that
     * does not implement it fails the cast at construction.
     */
    public CruisePickupContract.ICruisePickupView pickupView;


    /**
     * While true, the handler drops MSG_AUTO_ZOOM instead of rescheduling it, so only
     * resumeAutoZoom starts that loop again.
     */
    public boolean autoZoomStopped = false;
    /**
     * Set on touch and cleared on each auto-zoom tick or onResetZoom; while it is true, releasing
     * the map leaves the zoom button enabled.
     */
    public boolean mapOperated = false;

    // 修改后的终点
    public boolean destinationModified = false;
    /**
     * Used only while destinationModified is true and its LatLng is non-null; otherwise the
     * contract's end point is used.
     */
    public DiDiPoint modifiedDestination = null;

    public static final int MSG_AUTO_ZOOM = 101;
    public static final int MSG_PERIODIC_REFRESH = 102;
    /**
     * Auto-zoom refits 8 s after the last resume or tick; the route refresh repeats every 60 000
     * ms, or once a minute.
     */
    public static final int AUTO_ZOOM_DELAY_MS = 8000;
    public static final int PERIODIC_REFRESH_DELAY_MS = 60 * 1000;

    /**
     * Bound to the main looper, so both loops and their view and route calls run on the UI thread.
     * Each case posts its own message again, so a loop keeps going until its messages are removed.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A paused or stopped auto-zoom drops its own messages; the periodic refresh keeps
            // running while autoZoomStopped is true.
            if (autoZoomStopped && (msg == null || msg.what != MSG_PERIODIC_REFRESH)) {
                MR2Log.d(TAG, "Auto zoom to best view and is stopped");
                return;
            }

            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_AUTO_ZOOM:
                    // When the map is hidden, the tick skips the refit but still clears
                    // mapOperated and posts again, which keeps the loop alive.
                    if (followLocation) {
                        MR2Log.d(TAG, "Auto zoom to best view");
                        updateRouteDisplay();
                    }
                    mapOperated = false;
                    MR2Log.d(TAG, "Auto zoom to best view and begin again");
                    handler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, AUTO_ZOOM_DELAY_MS);
                    break;
                case MSG_PERIODIC_REFRESH:
                    // 定时重新规划路线
                    requestRoute();
                    // 继续循环
                    handler.sendEmptyMessageDelayed(MSG_PERIODIC_REFRESH, PERIODIC_REFRESH_DELAY_MS);
                    break;
                default:
                    break;
            }
        }
    };

    public CruisePickupBusinessPresenter(BaseWaitContract.IBaseWaitView view, String orderId, int orderStateType) {
        super(view, orderId, orderStateType);
        this.pickupView = (CruisePickupContract.ICruisePickupView) view;
    }

    /**
     * Builds the NaviPoi from the modified destination (position, uid and name) when there is one,
     * and otherwise converts the contract end point. A position of exactly 0.0, 0.0 counts as
     * unset and gives null, but a single zero such as 0.0, 116.3 is accepted because the test uses
     * OR.
     */
    @Override
    public NaviPoi getEndPoi() {
        // 如果终点已被修改，返回修改后的终点
        if (destinationModified && modifiedDestination != null && modifiedDestination.getLatLng() != null) {
            NaviPoi poi = new NaviPoi();
            poi.point = new LatLng(modifiedDestination.getLatLng().latitude, modifiedDestination.getLatLng().longitude);
            poi.uid = modifiedDestination.getUid();
            poi.name = modifiedDestination.getName();
            return poi;
        }

        Point endPoint = cruiseContract.getEndPoint();
        if (endPoint != null && endPoint.position != null) {
            com.didi.common.map.model.LatLng latLng = endPoint.position;
            if (latLng.latitude != 0.0 || latLng.longitude != 0.0) {
                return convertPointToNaviPoi(endPoint);
            }
        }
        return null;
    }

    /**
     * Always returns null, so no order points are supplied.
     */
    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        return null;
    }

    /**
     * Prefers the location provider's last fix and falls back to the contract start point, which
     * is null before onStart.
     */
    @Override
    public LatLng getCurrentLatLng() {
        LatLng latLng = UtilsFunction.toLatLng(DIDILocationManager.getInstance(context).getLastLocation());
        if (latLng != null) {
            return latLng;
        }
        return getStartLatLng();
    }

    /**
     * Carries only a position, which is null when there is neither a fix nor a start point.
     */
    @Override
    public NaviPoi getStartPoi() {
        NaviPoi naviPoi = new NaviPoi();
        naviPoi.point = getCurrentLatLng();
        return naviPoi;
    }

    /**
     * The WaitModel is created with whatever navigationAdapter holds at the first call; later
     * calls return that instance even if initMapLayers has since built a new adapter.
     */
    @Override
    public BaseWaitContract.IBaseWaitModel createModel() {
        if (waitModel == null) {
            waitModel = new WaitModel(navigationAdapter);
        }
        return waitModel;
    }

    /**
     * Builds a draw-source request with auto navigation off, then creates the adapter, then the
     * model, then requests a route; createModel must come after the adapter because it passes
     * navigationAdapter to the WaitModel.
     */
    @Override
    public void initMapLayers(DidiMap didiMap) {
        ReqParam reqParam = new ReqParam.ReqParamBuilder()
            .withAutoNav(false)
            .withNaviEngine(getThirdPartyNavType())
            .withOrderId(orderId)
            .withOrderStage(initialType)
            .withDispatchId("")
            .withDispatchType("")
            .withPassengerTraceId("")
            .withSource(NavSource.DRAW.getValue())
            .withBizType(NavigationGlobalInfo.getInstance().getNaviType())
            .withRequestExtendData(true)
            .withYawResidentialEnable(false)
            .withNewAccidentBubbleEnable(false)
            .withNewVecEnlargeMapEnable(false)
            .build();
        this.navigationAdapter = new NavigationAdapter(this.context, didiMap, reqParam);
        this.model = createModel();
        requestRoute();
    }

    @Override
    public void onStart(IContract contract) {
        // The contract is stored before super.onStart and before the loops start, because the
        // end-point getters dereference it. Registering with EventBus is paired with the
        // unregister in onStop; EventBus throws if the same subscriber is registered twice.
        this.cruiseContract = (ICruisePickUpContract) contract;
        super.onStart(contract);
        autoZoomStopped = false;
        EventBus.getDefault().register(this);
        resumeAutoZoom();
        startPeriodicRefresh();
        MR2Log.d(TAG, "onStart()");
    }

    /**
     * A touch start enables the zoom button, pauses auto-zoom and marks the map as operated. A
     * touch end restarts the 8 s countdown, and it disables the button only when mapOperated is
     * false, which after a touch stays true until the next tick or onResetZoom.
     */
    @Override
    public void setMapUserInteracting(boolean userInteracting) {
        MR2Log.d(TAG, "operationMap isOperation：" + userInteracting);
        if (userInteracting) {
            pickupView.setZoomEnabled(true);
            pauseAutoZoom();
            mapOperated = true;
        } else {
            resumeAutoZoom();
            if (!mapOperated) {
                MR2Log.d(TAG, "operationMap updateZoomBtnStatus");
                pickupView.setZoomEnabled(false);
            }
        }
    }

    /**
     * Collects the start point, the current location, the mirror point, the end point and all
     * route points, then hands them to fitRouteBounds so the frame covers each one. Without a
     * start point, the location and mirror point are skipped as well, and a possibly empty list is
     * still passed on.
     */
    @Override
    public void updateRouteDisplay() {
        List<com.didi.map.outer.model.LatLng> pointsAll = new ArrayList();
        com.didi.map.outer.model.LatLng startLatLng = getStartLatLng();
        if (startLatLng != null) {
            pointsAll.add(startLatLng);

            // Current location and its mirror point
            if (lastLocation == null) {
                // The provider is asked only when no fix is cached, and its answer is kept in
                // lastLocation for later refits.
                lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
            }
            if (lastLocation != null) {
                com.didi.map.outer.model.LatLng currentLatlng =
                        new com.didi.map.outer.model.LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                pointsAll.add(currentLatlng);

                com.didi.map.outer.model.LatLng startLatlngMirror =
                        DriverFunctions.mirrorLatLng(currentLatlng, startLatLng);
                pointsAll.add(startLatlngMirror);
            }
        }

        if (getEndLatLng() != null) {
            pointsAll.add(getEndLatLng());
        }

        if (routePoints != null && routePoints.size() > 0) {
            pointsAll.addAll(routePoints);
        }
        fitRouteBounds(pointsAll);
    }

    /**
     * A visible map restarts the auto-zoom countdown; a hidden map stops the loop until it becomes
     * visible again or the user releases the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapVisibleEvent(MapVisibleEvent mapVisibleEvent) {
        if (mapVisibleEvent != null) {
            followLocation = mapVisibleEvent.getVisible();
            if (followLocation) {
                resumeAutoZoom();
            } else {
                pauseAutoZoom();
            }
        }
    }

    /**
     * 乘客修改终点事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestinationByPassenger(ModifyDestinationByPassengerEvent event) {
        // Events without a point or a LatLng are ignored. Otherwise the new end is stored, so both
        // end-point getters return it from now on, and then the route is requested, the end marker
        // redrawn and the frame refitted.
        if (event != null && event.getDestinationPoint() != null) {
            DiDiPoint destinationPoint = event.getDestinationPoint();
            if (destinationPoint != null && destinationPoint.getLatLng() != null) {
                // 标记已修改终点
                destinationModified = true;
                modifiedDestination = destinationPoint;

                // 重新规划路线
                requestRoute();

                // 在地图上显示终点marker
                if (mapDrawMarker != null) {
                    mapDrawMarker.showEndMarkerDefault(destinationPoint.getLatLng(), 98);
                }

                // 刷新地图显示
                updateRouteDisplay();
            }
        }
    }

    /**
     * 修改终点事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestination(ModifyDestinationEvent event) {
        // Handled the same way as the passenger event; nothing in this class clears
        // destinationModified, so the override stays in place until the presenter is discarded.
        if (event != null && event.getDestination() != null) {
            DiDiPoint destinationPoint = event.getDestination();
            if (destinationPoint != null && destinationPoint.getLatLng() != null) {
                // 标记已修改终点
                destinationModified = true;
                modifiedDestination = destinationPoint;

                // 重新规划路线
                requestRoute();

                // 在地图上显示终点marker
                if (mapDrawMarker != null) {
                    mapDrawMarker.showEndMarkerDefault(destinationPoint.getLatLng(), 98);
                }

                // 刷新地图显示
                updateRouteDisplay();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgViewEvent(MsgViewEvent msgViewEvent) {
        // A null event hides the message view, the same as one whose flag is false.
        if (msgViewEvent != null && msgViewEvent.getVisible()) {
            pickupView.showMessageView();
        } else {
            pickupView.hideMessageView();
        }
    }

    /**
     * Removing before posting leaves at most one pending tick, so repeated resumes restart the 8 s
     * countdown instead of piling up ticks; the null check covers calls after onStop.
     */
    private void resumeAutoZoom() {
        autoZoomStopped = false;
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_ZOOM);
            handler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, AUTO_ZOOM_DELAY_MS);
        }
    }

    /**
     * Pending periodic refresh messages are left in place; only auto-zoom stops.
     */
    private void pauseAutoZoom() {
        autoZoomStopped = true;
        if (handler != null) {
            handler.removeMessages(MSG_AUTO_ZOOM);
        }
    }

    /**
     * 启动定时刷新路线循环
     */
    public final void startPeriodicRefresh() {
        // Removing first keeps one pending refresh, so a second call restarts the one-minute wait.
        if (handler != null) {
            handler.removeMessages(MSG_PERIODIC_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_PERIODIC_REFRESH, PERIODIC_REFRESH_DELAY_MS);
        }
    }

    /**
     * 停止定时刷新路线循环
     */
    public final void stopPeriodicRefresh() {
        if (handler != null) {
            handler.removeMessages(MSG_PERIODIC_REFRESH);
        }
    }

    @Override
    public void onResetZoom() {
        // The refit runs at once, and clearing mapOperated lets the next touch release disable the
        // zoom button again.
        mapOperated = false;
        updateRouteDisplay();
    }

    @Override
    public void onReportClicked() {
        DriverReportFunctions.showKeyReportDialog(context, false, routeId, false);
    }

    @Override
    public void onTopMarginChanged(int topMargin) {
        // The new inset is stored and the view is refitted at once instead of waiting for the next
        // auto-zoom tick.
        this.topMargin = topMargin;
        updateRouteDisplay();
    }

    @Override
    public void onBottomMarginChanged(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        updateRouteDisplay();
    }

    @Override
    public void onStop() {
        // The view is stopped and both loops are cancelled before the handler becomes null; after
        // that, every handler-guarded call does nothing. pickupView.stop hides the host view and
        // destroys the widget.
        super.onStop();
        autoZoomStopped = true;
        pickupView.stop();
        pauseAutoZoom();
        stopPeriodicRefresh();
        EventBus.getDefault().unregister(this);
        handler = null;
        MR2Log.d(TAG, "onStop()");
    }

    /**
     * Draws nothing when mapDrawMarker is null; otherwise it draws the end marker when a
     * destination is given, and the car marker at the last fix with its bearing.
     */
    @Override
    public void showDestinationMarker(LatLng destination) {
        if (mapDrawMarker != null) {
            if (destination != null) {
                mapDrawMarker.showEndMarkerDefault(destination, 98);
            }
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
            if (didiLocation != null) {
                mapDrawMarker.showCarMarker(new com.didi.map.outer.model.LatLng(
                        didiLocation.getLatitude(), didiLocation.getLongitude()), didiLocation.getBearing(), 95);
            }
        }
    }

    /**
     * Returns null until onStart stores the contract.
     */
    private LatLng getStartLatLng() {
        if (cruiseContract != null) {
            return convertPointToLatLng(cruiseContract.getStartPoint());
        }
        return null;
    }

    /**
     * Uses the same order as getEndPoi: the modified destination first, then the contract end
     * point, with 0.0, 0.0 treated as absent.
     */
    @Override
    public LatLng getEndLatLng() {
        // 如果终点已被修改，返回修改后的终点
        if (destinationModified && modifiedDestination != null && modifiedDestination.getLatLng() != null) {
            return new LatLng(modifiedDestination.getLatLng().latitude, modifiedDestination.getLatLng().longitude);
        }

        Point endPoint = cruiseContract.getEndPoint();
        if (endPoint != null && endPoint.position != null) {
            com.didi.common.map.model.LatLng latLng = endPoint.position;
            if (latLng.latitude != 0.0 || latLng.longitude != 0.0) {
                return convertPointToLatLng(endPoint);
            }
        }
        return null;
    }
}
