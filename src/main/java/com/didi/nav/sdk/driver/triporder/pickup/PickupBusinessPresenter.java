/*
 * Runs the pickup stage of a trip order: it guides the driver to the passenger's start point,
 * draws passenger location markers and chooses between built-in and third-party navigation.
 * onStart stores the pickup contract, creates the PassengerLocationManager and seeds navPoi and
 * pageTag from the start point. It then runs the base start, a route-report countdown and
 * passenger polling; onStop releases the same pieces before the base stop. When navPoi is set, it
 * overrides the contract's start point as the navigation target, and a passenger destination
 * change replaces it. Event bus handlers on the main thread react to destination, message view,
 * detail, open-nav and passenger route events.
 */
package com.didi.nav.sdk.driver.triporder.pickup;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.data.DiDiMarkerPoint;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TripTypeEnum;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.data.eventbus.NavDetailEvent;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didi.nav.sdk.driver.data.eventbus.PassengerMultiRoutesEvent;
import com.didi.nav.sdk.driver.order.trip.BaseOrderBusinessPresenter;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.psglocation.IPassengerLocation;
import com.didi.nav.sdk.driver.psglocation.PassengerLocationManager;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.nav.sdk.driver.utils.NaviBackupPlan;
import com.didi.nav.sdk.driver.utils.ThirdNavUtils;
import com.didi.nav.sdk.driver.xorder.XMapSettingManager;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IPIckupContract;
import com.didichuxing.map.maprouter.sdk.base.MapNaviDailyDataControl;
import com.didichuxing.map.maprouter.sdk.base.PassWayPoint;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PickupBusinessPresenter extends BaseOrderBusinessPresenter implements
        PickupContract.IPickupPresenter {

    public static final String TAG = "PickupBusinessPresenter ";

    /**
     * 接驾单信息
     */
    public IPIckupContract pickupContract;

    /**
     * 接驾数据模型
     */
    public PickupModel pickupModel;

    /**
     * 公共接口的导航起点
     */
    public NaviPoi navPoi = null;

    /**
     * 乘客位置管理
     */
    public PassengerLocationManager passengerLocationManager;

    /**
     * 乘客位置变化监听
     */
    public IPassengerLocation.PsgLocChangeListener psgLocChangeListener = new IPassengerLocation.PsgLocChangeListener() {
        // Called with fresh passenger positions while polling started by onStart or onEtaChanged
        // is active.
        @Override
        public void onPassengerLocationChanged(List<PassengerInfo> passengers) {
            // Updates that arrive after navigation stopped are dropped, so markers and reports are
            // not touched for a finished session.
            if (isStopped()) {
                MR2Log.d(TAG, "onPassengerLocationChange, but is isStopNav, return");
                return;
            }

            // An empty or null list produces no position reports at all.
            if (passengers == null || passengers.size() <= 0) {
                return;
            }

            DriverApollo.reportPassengerPositionGet(pickupContract, "pickup",
                    orderId);
            DriverApollo.reportPassengerPositionShow(pickupContract, "pickup",
                    orderId);

            // Each non-empty update is reported with the pickup target before the markers are
            // refreshed.
            DriverApollo.updatePassengerLocation(passengers, orderId, false);

            if (passengers == null || passengers.isEmpty() || passengerLocationManager == null ||
                    navPresenter == null) {
                return;
            }

            // The manager gets the pickup target plus the simulate and navigate flags, so marker
            // placement can depend on the navigation state.
            passengerLocationManager.getPassengerPositions(passengers, getEndPoint(),
                    navPresenter.isSimulating(), navPresenter.isNavigating(),
                    orderId);

            // Re-frames the map only while the order is not active and the driver has not touched
            // the map; setMapMoving sets autoZoomed on touch.
            if (!isOrderActive() && !autoZoomed) {
                zoomToBestView();
            }
        }
    };

    /**
     * 路线上报倒计时
     */
    public CountDownTimer countDownTimer = null;

    /**
     * 剩余距离，-1 表示未知
     */
    public int leftDistance = -1;

    public PickupBusinessPresenter(BaseOrderContract.IBaseOrderView orderView, String from, int type) {
        super(orderView, from, type);
    }

    /**
     * Nulls the field after cancelling so the timer's onFinish report cannot fire after onStop.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Runs only when the remote switch is on; after 10 seconds (10 * 1000 ms, with 1 s ticks that
     * do nothing) it reports whether routeLoaded was true by then, as "yes" or "no".
     */
    private void startCountDown() {
        if (DriverApollo.isReportNaviRouteExist()) {
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    DriverOmegaReport.reportStartTripRouteCheck("pickup",
                            routeLoaded ? "yes" : "no", orderId);
                }
            }.start();
        }
    }

    /**
     * True only when the map settings report business ID 101 and navigation switched on; false
     * without a context.
     */
    private boolean isMapNavOpened() {
        return context != null
                && MapSettingManager.getInstance(context).getBusinessID() == 101
                && MapSettingManager.getInstance(context).getOpenNavigationStatus();
    }

    /**
     * Notifies the contract first, then either tries the arrival callback to the driver side (real
     * navigation with a matched point) or speaks the finish text.
     */
    @Override
    public void onNavEnd(boolean isNav, LatLng matchedPoint) {
        if (pickupContract != null) {
            pickupContract.onStopNavi();
        }

        if (isNav) {
            if (matchedPoint != null) {
                passArriveDestToDriver(matchedPoint);
            }
        } else {
            playTts(new DiDiTtsText(context.getResources().getString(R.string.nav_finish_text)));
        }
    }

    /**
     * An automatic click starts navigation only for pass-way orders or when map navigation is
     * switched on; a manual click always goes through startFinalNav.
     */
    @Override
    public void startNavForView(boolean autoClick) {
        if (autoClick) {
            if (isPassWayOrder()) {
                startFinalNav(true);
            } else if (isMapNavOpened()) {
                startFinalNav(true);
            }
        } else {
            startFinalNav(false);
        }
    }

    /**
     * navPoi wins when it has a point; otherwise the contract's start point is used, so
     * pickupContract must be set whenever navPoi is null.
     */
    @Override
    public LatLng getEndPoint() {
        if (navPoi != null && navPoi.point != null) {
            return navPoi.point;
        }

        return pointToLatLng(pickupContract.getStartPoint());
    }

    /**
     * Unlike getEndPoint, this returns navPoi even when its point is null.
     */
    @Override
    public NaviPoi getEndPoi() {
        if (navPoi != null) {
            return navPoi;
        }

        return pointToNaviPoi(pickupContract.getStartPoint());
    }

    /**
     * Builds the pickup target as a DiDiPoint with name and uid; startThirdPartyNav hands it to
     * the external app.
     */
    @Override
    public DiDiPoint getStartDiDiPoint() {
        if (navPoi != null && navPoi.point != null) {
            return new DiDiPoint(navPoi.point, navPoi.name, navPoi.uid);
        }

        return pointToDiDiPoint(pickupContract.getStartPoint());
    }

    /**
     * Rerouting is delegated to the A-plus backup plan check for the current pickup target and
     * name.
     */
    @Override
    public boolean restartRoute() {
        return NaviBackupPlan.checkBackupPlanAPlusOuter(context, getEndPoint(),
                getStartPointName(), true);
    }

    @Override
    public int getSource() {
        return NavSource.NORMAL_NAV.getValue();
    }

    /**
     * The viewport is set before zooming so the padding applies to the fit; it frames the route
     * ahead, the start marker, passenger elements and passenger marker positions.
     */
    @Override
    public void zoomToBestView() {
        MR2Log.d(TAG, "zoomToBestView topMargin:" + mapMarginTop + " bottomMargin:" + mapMarginBottom);

        if (navPresenter == null) {
            return;
        }

        final List<LatLng> latLngs = passengerLocationManager != null ? passengerLocationManager
                .getMarkerPositions() : null;
        navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
        navPresenter.zoomToLeftRoute(getBestViewElements(), latLngs, -1);
    }

    /**
     * Created lazily and reused until onStop clears it; navPresenter must already exist to supply
     * the route planner.
     */
    @Override
    public BaseOrderContract.IBaseOrderModel createModel() {
        if (pickupModel == null) {
            pickupModel = new PickupModel(navPresenter.getRoutePlanner());
        }

        return pickupModel;
    }

    @Override
    public String getSettingSource() {
        return "wait_service";
    }

    @Override
    public int getOrderStage() {
        return 1;
    }

    @Override
    public TripTypeEnum getTripTypeEnum() {
        return TripTypeEnum.PICKUP;
    }

    /**
     * The driver's current location is the route start; getStartPoi wraps it in a NaviPoi with
     * only the point filled in.
     */
    @Override
    public LatLng getStartLatLng() {
        return UtilsFunction.getCurrentLocationByMode(context);
    }

    @Override
    public NaviPoi getStartPoi() {
        NaviPoi startPoint = new NaviPoi();
        startPoint.point = getStartLatLng();
        return startPoint;
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        return null;
    }

    /**
     * Collects the start marker and any passenger map elements; the list is empty, never null,
     * when neither exists.
     */
    @Override
    public List<IMapElement> getBestViewElements() {
        List<IMapElement> mapElements = new ArrayList<>();

        if (mapMarker != null && mapMarker.getStartMarker() != null) {
            mapElements.add(mapMarker.getStartMarker());
        }

        if (passengerLocationManager != null) {
            mapElements.addAll(passengerLocationManager.getMapElements());
        }

        return mapElements;
    }

    /**
     * Each way-point update re-applies the navigation flags: broadcast on, gray HOV lanes, dynamic
     * routing, simulate speed -1 and the guide line as set in map settings.
     */
    @Override
    public void onWayPointsUpdated(List<NavigationNodeDescriptor> wayPoints) {
        navPresenter.setBroadcastState(true);
        NavigationGlobal.setShowLaneHovGray(true);
        navPresenter.setDynamicRouteState(true);
        navPresenter.setSimulateSpeed(-1);
        NavigationGlobal.setGuideLineOpen(MapSettingManager.getInstance(context).getGuideLineStatus());
    }

    /**
     * Sets up passenger markers, turns on dynamic routing, sets pass point mode 0, and enables
     * night mode only for orders without pass-way points.
     */
    @Override
    public void onMapInit() {
        if (passengerLocationManager != null) {
            passengerLocationManager.initMarkerDrawer(didiMap,
                    DriverApollo.getMinCircleRadius(pickupContract));
        }

        NavigationGlobal.setDynamicRouteOpen(true);
        navPresenter.setPassPointNavMode(0);
        navPresenter.setNightMode(!isPassWayOrder());
        navPresenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
            @Override
            public void onTtsText(DiDiTtsText text) {
                // TTS texts of type 17 are reported with the current link id before playback is
                // decided.
                if (text != null && text.getType() == 17) {
                    DriverOmegaReport.reportHmiTtsShow(orderId, navPresenter == null ? "" : navPresenter.getLinkId(), text.getText(),
                            "pickup");
                }

                // While navigating every text is spoken; otherwise only texts with priority 1 are.
                if (navPresenter.isNavigating()) {
                    playTts(text);
                } else if (text != null && text.getPriority() == 1) {
                    playTts(text);
                }
            }

            @Override
            public void onTtsPlay(String priText) {

            }
        });
        // Keeps passenger markers in step with the map's day or night mode.
        navPresenter.setDayNightChangeListener(new DiDiNavigationContract.INavigationPresenter.DayNightChangeListener() {
            @Override
            public void onDayNightChanged(boolean isNightMode) {
                if (passengerLocationManager != null) {
                    passengerLocationManager.setDayNightMode(isNightMode);
                }
            }
        });
    }

    @Override
    public boolean isCardVisible() {
        return true;
    }

    /**
     * Speaks the prompt through TTS instead of showing a toast; does nothing without a context.
     */
    public final void showForceToDidiToast() {
        if (context != null) {
            playTts(UtilsFunction.createTtsText(context.getResources().getString(R.string.map_nav_force_to_didi_by_pick)));
        }
    }

    @Override
    public boolean isYawResidentialEnable() {
        return false;
    }

    /**
     * Prefers pageTag, which onStart and onModifyDestination set; falls back to the start point's
     * poiName, then to "".
     */
    public final String getStartPointName() {
        String name;

        if (!TextUtils.isEmpty(pageTag)) {
            name = pageTag;
        } else {
            name = (pickupContract != null && pickupContract.getStartPoint() != null) ? pickupContract.getStartPoint().poiName : "";
        }

        return name;
    }

    /**
     * Returns the contract's end point, the trip destination, not the pickup target that
     * getEndPoint returns.
     */
    public final LatLng getEndLatLng() {
        return pointToLatLng(pickupContract.getEndPoint());
    }

    /**
     * 途经点标记，无途经点时返回 null
     */
    public final List<DiDiMarkerPoint> buildPassWayMarkers() {
        // Returns null for no pass-way points; null entries are skipped, so the list can still be
        // empty.
        final List<PassWayPoint> didiPoints = pickupContract.getPassWayPoints();
        if (didiPoints == null || didiPoints.size() <= 0) {
            return null;
        }

        List<DiDiMarkerPoint> didiMarkerPoints = new ArrayList<>();
        for (int i = 0; i < didiPoints.size(); i++) {
            PassWayPoint didiPoint = didiPoints.get(i);
            if (didiPoint != null) {
                DiDiMarkerPoint markerPoint = new DiDiMarkerPoint();
                markerPoint.position = toMapLatLng(didiPoint.latLng);
                markerPoint.name = didiPoint.name;
                // Every pass-way marker gets the same vertical offset of 99, the value
                // onRouteEndUpdated also uses for the start marker.
                markerPoint.offsetY = 99;
                didiMarkerPoints.add(markerPoint);
            }
        }

        return didiMarkerPoints;
    }

    @Override
    public void onStop() {
        // Clearing navPoi makes getEndPoint fall back to the contract's start point again.
        navPoi = null;

        DriverOmegaReport.reportGlobalOmegaExit();
        DriverOmegaReport.reportOrderNavStop(orderId);

        // The countdown is cancelled before teardown so its report cannot fire on a stopped
        // presenter.
        cancelCountDown();

        if (passengerLocationManager != null) {
            passengerLocationManager.destroy();
            passengerLocationManager = null;
        }

        // With the listener and manager both null, later ETA updates no longer start passenger
        // polling.
        psgLocChangeListener = null;

        if (navPresenter != null) {
            // Removing the TTS callback stops speech from a navigator that outlives this
            // presenter.
            navPresenter.setTtsCallback(null);
        }
        
        pickupModel = null;

        // Pickup-specific state is cleared before the base stop runs.
        super.onStop();
        MR2Log.d(TAG, "onStop()");
    }

    /**
     * Two path values that ThirdNavUtils recognizes are redirected to built-in full navigation
     * with a spoken prompt and a report; any other path opens the external app at the pickup
     * target.
     */
    public final void startThirdPartyNav(boolean autoClick, String selectedPath) {
        if (ThirdNavUtils.isBaiduNaviEnabled(selectedPath)) {
            showForceToDidiToast();
            changeToFullNav(autoClick);
            DriverOmegaReport.reportPickupNaviType(orderId, selectedPath);
        } else if (ThirdNavUtils.isAmapNaviEnabled(selectedPath)) {
            showForceToDidiToast();
            changeToFullNav(autoClick);
            DriverOmegaReport.reportPickupNaviType(orderId, selectedPath);
        } else {
            DiDiPoint point = getStartDiDiPoint();
            if (point != null) {
                ThirdNavUtils.navigateByThirdApp(context, selectedPath, point.getLatLng(), point.getName(), autoClick, orderId);
            }
        }
    }

    /**
     * After the base handling the map is re-framed and the report state reset.
     */
    @Override
    public void onItemClick(int index) {
        super.onItemClick(index);
        zoomToBestView();

        DriverOmegaReport.reportReset();
    }

    /**
     * The stored distance feeds isLeftDistanceAllowed; every ETA change is forwarded to the
     * contract and asks for passenger positions again.
     */
    @Override
    public void onEtaChanged(int ltDis) {
        this.leftDistance = ltDis;

        if (pickupContract != null) {
            pickupContract.onLeftDistance(ltDis);
        }

        if (passengerLocationManager != null) {
            passengerLocationManager.startGetPassenger(
                    "PickupBusinessPresenter -onLeftDis", psgLocChangeListener);
        }
    }

    /**
     * 剩余距离是否在接驾距离阈值内
     */
    public final boolean isLeftDistanceAllowed() {
        // A threshold of zero or less always allows; otherwise an unknown (-1) or larger distance
        // refuses. With a threshold of 200: 150 allows, 250 and -1 refuse.
        int arrdv_ltDis = DriverApollo.getArrivalDistance();
        if (arrdv_ltDis > 0) {
            if (leftDistance == -1 || leftDistance > arrdv_ltDis) {
                return false;
            }
        }

        return true;
    }

    /**
     * 到达点与终点的距离是否在阈值内
     * 
     * @param arriveLatLng 为 null 时使用当前位置
     */
    public final boolean isDistanceAllowed(LatLng arriveLatLng) {
        // Measures straight-line meters from the pickup target to arriveLatLng, or to the current
        // location when that is null, and truncates to int. With a threshold of 100, 80.7 m
        // becomes 80 and passes.
        LatLng endLatLng = getEndPoint();
        final int leftDis;
        if (endLatLng == null) {
            // A missing target or location counts as distance 0, which passes whenever the
            // threshold is zero or more.
            leftDis = 0;
        } else {
            if (arriveLatLng == null) {
                LatLng currentLatLng = UtilsFunction.getCurrentLocationByMode(context);
                if (currentLatLng == null) {
                    leftDis = 0;
                } else {
                    leftDis = (int) UtilsFunction.calculateDistanceMeters(endLatLng.longitude, endLatLng.latitude, currentLatLng.longitude, currentLatLng.latitude);
                }
            } else {
                leftDis = (int) UtilsFunction.calculateDistanceMeters(endLatLng.longitude, endLatLng.latitude, arriveLatLng.longitude, arriveLatLng.latitude);
            }
        }

        final int arrdv_distance = DriverApollo.getArrivalDistance();
        final boolean isDistanceAllow = (leftDis <= arrdv_distance);

        MR2Log.d(TAG, "isDistanceAllow:" + "leftDis=" + leftDis
                + ", arrdv_distance=" + arrdv_distance + ", " + isDistanceAllow);

        return isDistanceAllow;
    }

    public final boolean isPassWayOrder() {
        return pickupContract != null && pickupContract.isPassWayOrder();
    }

    /**
     * 是否开启到达后自动回调司机端
     */
    public final boolean isPassArriveEnabled() {
        // All four remote settings must hold; the emptiness checks run before the equals calls.
        return DriverApollo.isAutoCloseToArrivalEnabled()
                && !TextUtils.isEmpty(DriverApollo.getArrivalSource())
                && !TextUtils.isEmpty(DriverApollo.getArrivalCk())
                && DriverApollo.getArrivalSource().equals("NG")
                && DriverApollo.getArrivalCk().equals("1");
    }

    /**
     * 乘客改变目的地
     * @param modifyDestinationByPassengerEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestination(ModifyDestinationByPassengerEvent modifyDestinationByPassengerEvent) {
        if (modifyDestinationByPassengerEvent == null || modifyDestinationByPassengerEvent.getDestinationPoint() == null) {
            return;
        }
        // pendingNavStart is set before the point is checked for a location.
        pendingNavStart = true;
        DiDiPoint didiPoint = modifyDestinationByPassengerEvent.getDestinationPoint();
        if(didiPoint == null || didiPoint.getLatLng() == null){
            return;
        }

        DriverOmegaReport.reportGlobalOmegaWithOrder(orderId, "pick");
        // pageTag and navPoi take the new point, so later calls to getEndPoint, getStartPointName
        // and the arrival distance check all use it.
        pageTag = didiPoint.getName();
        navPoi = diDiPointToNaviPoi(didiPoint);
        view.setLightNavTitle(pageTag);
        view.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_normal_route));
        // Replans from the driver's current location to the new point; routeCallback receives the
        // result.
        navPresenter.changePassengerDestination(getStartPoi(), navPoi, getOrderPoints(), modifyDestinationByPassengerEvent.getScene(), routeCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgViewEvent(MsgViewEvent event) {
        if (view == null) {
            return;
        }

        // A null event or one marked hidden dismisses the light navigation view.
        if (event != null && event.getVisible()) {
            view.attachMsgView();
        } else {
            view.dismissLightNav();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavDetailEvent(NavDetailEvent event) {
        // Opens the navigation detail page for this order whenever the event arrives; the event's
        // contents are not read.
        DriverSettingFunctions.openNavDetail(context, orderId, false, 2);
    }

    @Override
    public void onStart(IContract contract) {
        // The contract must be an IPIckupContract, or the cast throws ClassCastException.
        pickupContract = (IPIckupContract) contract;
        passengerLocationManager = new PassengerLocationManager(context, 1,
                DriverApollo.getPassengerShowTime(contract),
                DriverApollo.isPassengerNeedShow(contract), view, orderId);

        // The contract, manager, navPoi and pageTag are all set before super.onStart, so the
        // pickup target exists while the base start runs.
        if (pickupContract != null && pickupContract.getStartPoint() != null) {
            navPoi = pointToNaviPoi(pickupContract.getStartPoint());
            pageTag = pickupContract.getStartPoint().poiName;
        }

        OmegaExtParams.setSourcePage(1);
        DriverOmegaReport.reportGlobalOmegaWithOrder(orderId, "pick");
        DriverOmegaReport.reportOrderNavStart(context, orderId);

        super.onStart(contract);

        startCountDown();

        // Polling starts after the base start and the countdown; onEtaChanged later calls
        // startGetPassenger again.
        passengerLocationManager.startGetPassenger("PickupBusinessPresenter -onStart",
                psgLocChangeListener);
        MR2Log.d(TAG, "onStart()");
    }

    /**
     * 检测是否满足自动回调到司机端的条件
     * @param latLng
     */
    public final void passArriveDestToDriver(LatLng latLng) {
        MR2Log.d(TAG, "passArriveDestToDriver: ");

        /**
         * 判断是否满足自动回调到司机端的条件
         */
        if (context != null && isPassArriveEnabled() && isDistanceAllowed(latLng)) {
            if (MapNavApollo.isTtsToastShown()) {
                ToastHelper.showSighToast(context, "OKOKOK回调给司机端了");
            }

            MR2Log.d(TAG, "passArriveDestToDriver: to driver");
            pickupContract.onArriveDestination(orderId);

        } else {
            /**
             * 不满足自动回调到司机端的条件，目前只做显示
             */
            MR2Log.d(TAG, "not passArriveDestToDriver: to driver");
            if (MapNavApollo.isTtsToastShown()) {
                ToastHelper.showSighToast(context, "NONONO没法回调给司机端了");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenNavEvent(OpenNavEvent openNavEvent) {
        if (context == null || openNavEvent == null) {
            return;
        }

        // The event's open flag is passed to startFinalNav as autoClick.
        startFinalNav(openNavEvent.getOpen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassengerMultiRoutes(PassengerMultiRoutesEvent event) {
        // A null event or blank passenger id is ignored; otherwise the id becomes the title and a
        // single route is searched for that passenger.
        if (event ==  null  || TextUtils.isEmpty(event.getPassengerId())) {
            return;
        }
        navPresenter.setTitle(event.getPassengerId());
        navPresenter.searchSingleRouteForPassenger(routeCallback);
    }

    @Override
    public void setMapMoving(boolean isTouched) {
        if (view == null) {
            return;
        }

        // A touch pauses auto zoom and sets autoZoomed, which also stops passenger updates from
        // re-framing the map.
        if (isTouched) {
            view.updateLightNavLayout(true, 2);
            pauseAutoZoom();
            autoZoomed = true;
        } else {
            resumeAutoZoom();

            // On release the light-nav layout is restored only while autoZoomed is still false.
            if (!autoZoomed) {
                view.updateLightNavLayout(false, 1);
            }
        }
    }

    @Override
    public void onRoutePlanned(NavigationPlanDescriptor planResult) {
        // Only personal routes are forwarded, with their recommendation message.
        if (pickupContract == null || planResult == null) {
            return;
        }

        if (planResult.isRouteTypePersonal()) {
            pickupContract.onPersonalRouteCaught(planResult.getRouteRecommendMsg());
        }
    }

    /**
     * 按订单选择的导航方式开始导航
     * 
     * @param autoClick
     */
    public final void startFinalNav(boolean autoClick) {
        // Pass-way orders always use built-in navigation. Otherwise a path saved for this same
        // order id takes precedence: "local" means built-in, anything else goes to a third party.
        // A path saved for another order is ignored and the global engine setting decides: none
        // set opens the selector, local starts built-in, and anything else starts a third-party
        // app.
        if (isPassWayOrder()) {
            changeToFullNav(autoClick);
        } else {
            String selectedPathForOrder = MapSettingManager.getInstance(context).getNavPathForOrder();
            String selectedOrderId = MapSettingManager.getInstance(context).getNavPathOrderId();

            MR2Log.d(TAG, "startFinalNav navPathForOrder=" + selectedPathForOrder + " navPathOrderId=" + selectedOrderId + " orderId=" + orderId);

            if (!TextUtils.isEmpty(selectedPathForOrder) && TextUtils.equals(selectedOrderId, orderId)) {
                if (TextUtils.equals("local", selectedPathForOrder)) {
                    MR2Log.d(TAG, "choonse LOCAL_NAVI form navi detail...");
                    changeToFullNav(autoClick);
                } else {
                    startThirdPartyNav(autoClick, selectedPathForOrder);
                }
            } else {
                if (isNavEngineEmpty()) {
                    DriverSettingFunctions.showNavSelector(context, orderId, autoClick, false);
                } else if (isLocalNavEngine()) {
                    changeToFullNav(autoClick);
                } else {
                    startThirdPartyNav(autoClick, XMapSettingManager.getInstance().getNavSelectedPath2(context));
                }
            }
        }
    }

    @Override
    public void onRouteEndUpdated(LatLng taxi, List<NavigationNodeDescriptor> wayPoint, String recommendInfo) {
        MR2Log.d(TAG, "addMarker, latLng:" + taxi + ", wayPoints:" + wayPoint + ", recommendInfo:" + recommendInfo);
        // The taxi point becomes both the guide line destination and the default start marker.
        navPresenter.setGuidelineDest(taxi);
        mapMarker.showStartMarkerDefault(taxi, 99);

        List<DiDiMarkerPoint> didiMarkerPoints = buildPassWayMarkers();

        // buildPassWayMarkers may return null when there are no pass-way points.
        mapMarker.showPassPointList(didiMarkerPoints);
        if (pickupContract.getEndPoint() != null) {
            NaviPoi poi = pointToNaviPoi(pickupContract.getEndPoint());
            // The uid is cleared before the trip end point is passed as guide info.
            poi.uid = null;
            navPresenter.setGuideInfo(poi, null);
        }

        if (passengerLocationManager != null) {
            passengerLocationManager.updateWalkNavEndPos(pickupContract, true, taxi);
        }
    }

    @Override
    public void playTts(DiDiTtsText ttsText) {
        // Null texts are ignored.
        if (ttsText != null) {
            TtsPlayer.broadcast(ttsText);
        }
    }

    @Override
    public void changeToFullNav(boolean autoClick) {
        if (pickupContract == null) {
            return;
        }

        // A backup plan that takes over ends the call before any navigation starts; the A-plus
        // plan is checked only when hitBackupNav is set.
        if (NaviBackupPlan.checkBackupPlanOuter(context, getEndPoint(), getStartPointName(), true)) {
            return;
        }

        if (hitBackupNav) {
            if (NaviBackupPlan.checkBackupPlanAPlusOuter(context, getEndPoint(), getStartPointName(), true)) {
                return;
            }
        }

        // Starting after already arriving is reported as starting past the end point.
        if (arrived) {
            DriverOmegaReport.reportOverEndpointStartNavi(context, orderId, "1");
        }

        // The base full navigation runs before the contract hears of the successful start; the
        // collection check after it only logs.
        super.changeToFullNav(autoClick);
        pickupContract.onStartNaviSuccess();
        MR2Log.log(TAG, "MapNaviDailyDataControl.isOpenCollection():" + MapNaviDailyDataControl.isOpenCollection());
        if (MapNaviDailyDataControl.isOpenCollection()) {
            if (DIDILocationManager.getInstance(context).getLastLocation() != null) {
                MR2Log.d(TAG, "startFinalNav:amap-collect-start");
            } else {
                MR2Log.d(TAG, "startFinalNav:amap-collect-notstart-cause-getLastKnownLocation-null");
            }
        }
    }
}
