/*
 * Presenter for the send-off leg of a driver order. It takes an ISendoffContract in onStart, keeps
 * the destination in sync with it, and reacts to EventBus events that reroute the trip, open
 * navigation or change the passenger's destination. It also chooses between built-in full-screen
 * navigation and a third-party navigation app. Shared state ties the methods together:
 * destinationPoi overrides the contract's end point in every end-point getter. The startTime,
 * resumeTime and flag fields decide whether playTts speaks or drops a text. onStart must run
 * before any method that dereferences sendoffContract, and onStop undoes what onStart set up.
 */
package com.didi.nav.sdk.driver.triporder.sendoff;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.common.navigation.data.TtsText;
import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.outer.move.IVehicleMove;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.mapbizinterface.protobuf.AppPage;
import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.data.DiDiMarkerPoint;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.TripTypeEnum;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.collect.EvaluationOmega;
import com.didi.nav.sdk.driver.collect.didi.FileWriterDidiHelper;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.data.eventbus.NavDetailEvent;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didi.nav.sdk.driver.data.eventbus.PassengerMultiRoutesEvent;
import com.didi.nav.sdk.driver.order.trip.BaseOrderBusinessPresenter;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.nav.sdk.driver.utils.NaviBackupPlan;
import com.didi.nav.sdk.driver.utils.ThirdNavUtils;
import com.didi.nav.sdk.driver.utils.XApolloSPI;
import com.didi.nav.sdk.driver.xorder.XBaseOrderView;
import com.didi.nav.sdk.driver.xorder.XMapSettingManager;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffContract;
import com.didichuxing.map.maprouter.sdk.base.MapNaviDailyDataControl;
import com.didichuxing.map.maprouter.sdk.base.PassWayPoint;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendoffBusinessPresenter extends BaseOrderBusinessPresenter implements SendoffContract.ISendoffPresenter,
        IVehicleMove {
    public static final String TAG = "SendoffBusinessPresenter";
    /**
     * Built lazily by createModel and set to null in onStop, so the next createModel call after a
     * stop builds a new model.
     */
    public SendoffModel sendoffModel;
    /**
     * Assigned only in onStart. getEndPoint, getEndPoi, getStartDiDiPoint, restartRoute,
     * getStartPointLatLng, changeToFullNav's backup checks and buildMarkerPoints dereference it
     * without a null check, so they need onStart to have run.
     */
    public ISendoffContract sendoffContract = null;
    public CountDownTimer reportTimer = null;
    /**
     * When non-null, this takes the place of the contract's end point in getEndPoint, getEndPoi
     * and getStartDiDiPoint. onStart seeds it, the destination-change events replace it, and
     * onStop clears it.
     */
    public NaviPoi destinationPoi = null;
    public boolean isXOrderView = false;
    /**
     * Wall-clock millis taken at the end of onStart; playTts measures its mute window from here.
     */
    public long startTime;
    /**
     * In this class waitTime is only read in onStart and logged.
     */
    public int waitTime;
    /**
     * Length of the mute window after startTime, added to millis in playTts.
     */
    public int resumeTime;
    /**
     * Once true, playTts skips the mute window; only notifyNoNeedToWaitResume sets it.
     */
    public boolean noNeedWaitResume;
    /**
     * Makes DriverOmegaReport.reportFirstTts fire for the first non-null text only.
     */
    public boolean firstTtsReported;
    /**
     * Set by any call to getOpeningTts, even one that returns null, and it also opens the playTts
     * gate.
     */
    public boolean openingTtsGot;

    public SendoffBusinessPresenter(BaseOrderContract.IBaseOrderView view, String pageTag,
                                    int tripType) {
        super(view, pageTag, tripType);
        // Only an XBaseOrderView makes onMapInit consult the avoid-jam experiment toggle.
        isXOrderView = view instanceof XBaseOrderView;
    }

    /**
     * Nulling the field after cancel makes a repeat call, for example from a second onStop, a
     * no-op.
     */
    private void cancelReportTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }

    private void startReportTimer() {
        if (DriverApollo.isPickupReportEnabled()) {
            // Fires once after 10 s to report whether the order is still in the pickup phase;
            // onStop cancels it.
            this.reportTimer = new CountDownTimer(10 * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // tripType is read when the timer finishes, not when it starts; only tripType
                    // 1 reports "yes".
                    DriverOmegaReport.reportStageState("pickup", tripType == 1 ? "yes" : "no",
                            orderId);
                }
            };
            this.reportTimer.start();
        }

    }

    /**
     * A null context counts as "not enabled", so auto start is skipped instead of failing.
     */
    private boolean isAutoStartNav() {
        return context != null && XMapSettingManager.getInstance().isNavOpenEnabled(context);
    }

    /**
     * A missing contract counts as an ordinary order, not a pass-way order.
     */
    private boolean isPassWayOrder() {
        return sendoffContract != null && sendoffContract.isPassWayOrder();
    }

    /**
     * Chooses how to navigate, in this order. First, a path saved in MapSettingManager for this
     * very order: "local" opens built-in full navigation, and any other value opens that
     * third-party app. Next, built-in navigation when sound is playing or the order has pass-way
     * points. Then the engine setting: none shows the selector, local opens built-in, and anything
     * else opens the selected third-party app. For example, a saved path "local" for the current
     * orderId calls only changeToFullNav(isAuto).
     */
    private void startFinalNav(boolean isAuto) {
        String openPathAddress = MapSettingManager.getInstance(context).getNavPathForOrder();
        String openPathOrderID = MapSettingManager.getInstance(context).getNavPathOrderId();
        MR2Log.d(TAG, "startFinalNav navPathForOrder=" + openPathAddress + " navPathOrderId=" +
                openPathOrderID + " orderId=" + this.orderId);
        // The saved path applies only when its order id equals this.orderId; a path saved for
        // another order falls through to the checks below.
        if (!TextUtils.isEmpty(openPathAddress) && TextUtils.equals(openPathOrderID, this.orderId)) {
            if (TextUtils.equals("local", openPathAddress)) {
                MR2Log.d(TAG, "choonse LOCAL_NAVI form navi detail...");
                changeToFullNav(isAuto);
                return;
            }
            // getStartDiDiPoint returns the destination (destinationPoi or the contract's end
            // point), so this is where the third-party app navigates to. If it is null, control
            // falls through to the later checks.
            DiDiPoint endPoint = getStartDiDiPoint();
            if (endPoint != null) {
                ThirdNavUtils.navigateByThirdApp(context, openPathAddress, endPoint.getLatLng(), endPoint.getName(),
                        isAuto, this.orderId);
                MR2Log.d(TAG, "startFinalNav go third nav for order path");
                return;
            }
        }
        if (navPresenter != null && navPresenter.isSoundPlaying()) {
            changeToFullNav(isAuto);
            return;
        }
        if (isPassWayOrder()) {
            changeToFullNav(isAuto);
            return;
        }
        // With a third-party engine and a null destination point, nothing is opened.
        if (isNavEngineEmpty()) {
            DriverSettingFunctions.showNavSelector(context, orderId, isAuto, false);
        } else if (isLocalNavEngine()) {
            changeToFullNav(isAuto);
        } else {
            String selectedNavIdPath =
                    XMapSettingManager.getInstance().getNavSelectedPath2(context);
            DiDiPoint endPoint = getStartDiDiPoint();
            if (endPoint != null) {
                ThirdNavUtils.navigateByThirdApp(context, selectedNavIdPath, endPoint.getLatLng(),
                        endPoint.getName(), isAuto, this.orderId);
            }
        }
    }

    /**
     * Same first three checks as startFinalNav, reading the saved path itself into
     * openPathAddress2. The openPathAddress argument is used only in the last step, and there is
     * no engine-selector step. Example: the event address is a third-party path, nothing is saved
     * for this order, no sound is playing and it is not a pass-way order. Built-in navigation is
     * exited if the order is active, then the app opens with the event's path.
     */
    private void startThirdNav(boolean isAuto, String openPathAddress) {
        String openPathAddress2 = MapSettingManager.getInstance(context).getNavPathForOrder();
        String openPathOrderID = MapSettingManager.getInstance(context).getNavPathOrderId();
        MR2Log.d(TAG, "startFinalNav navPathForOrder=" + openPathAddress2 + " navPathOrderId=" +
                openPathOrderID + " orderId=" + this.orderId);
        if (!TextUtils.isEmpty(openPathAddress2) &&
                TextUtils.equals(openPathOrderID, this.orderId)) {
            if (TextUtils.equals("local", openPathAddress2)) {
                MR2Log.d(TAG, "choonse LOCAL_NAVI form navi detail...");
                changeToFullNav(isAuto);
                return;
            }
            DiDiPoint endPoint = getStartDiDiPoint();
            if (endPoint != null) {
                ThirdNavUtils.navigateByThirdApp(context, openPathAddress2, endPoint.getLatLng(),
                        endPoint.getName(), isAuto, this.orderId);
                MR2Log.d(TAG, "startFinalNav go third nav for order path " + "navPathForOrder=" + openPathAddress2);
                return;
            }
        }
        if (navPresenter != null && navPresenter.isSoundPlaying()) {
            changeToFullNav(isAuto);
            return;
        }
        if (isPassWayOrder()) {
            changeToFullNav(isAuto);
            return;
        }
        DiDiPoint endPoint = getStartDiDiPoint();
        if (endPoint != null) {
            // Built-in navigation is stopped before handing off, so the two do not run at once.
            if (isOrderActive()) {
                MR2Log.d(TAG, "go third Nav stop d fullNav");
                exitNav();
            }
            ThirdNavUtils.navigateByThirdApp(context, openPathAddress, endPoint.getLatLng(), endPoint.getName(),
                    isAuto, this.orderId);
        }
    }

    /**
     * The contract hears of the stop first. An incomplete end speaks the forced-close text if
     * sound is playing, else the finish text; a complete end speaks nothing. Both texts go through
     * playTts and its mute gate. The evaluation event code is 1 for complete and 2 otherwise;
     * changeToFullNav sends 0 when navigation starts.
     */
    @Override
    public void onNavEnd(boolean complete, LatLng matchedPoint) {
        if (sendoffContract != null) {
            sendoffContract.onStopNavi();
        }

        if (!complete) {
            if (navPresenter != null && navPresenter.isSoundPlaying()) {
                playTts(UtilsFunction.createTtsText(context.getResources().getString(R.string.map_router_nav_close_by_force)));
            } else {
                playTts(new DiDiTtsText(context.getResources().getString(R.string.nav_finish_text)));
            }
        }
        MapTrackExtraDataProvider.getInstance().updateAppPage(4097, AppPage.DRIVER_LIGHT_NAVI);
        EvaluationOmega.reportFullscreenNaviEvent(orderId, complete ? 1 : 2);
    }

    /**
     * With open true, navigation starts only for pass-way orders or when auto start is enabled,
     * otherwise nothing happens. With open false it always goes through startFinalNav(false).
     */
    @Override
    public void startNavForView(boolean open) {
        if (open) {
            if (isPassWayOrder()) {
                MR2Log.d(TAG, "startNav pass way order");
                startFinalNav(true);
            }else if (isAutoStartNav()) {
                MR2Log.d(TAG, "startNav auto start nav");
                startFinalNav(true);
            }else {
                MR2Log.d(TAG, "not go startFinalNav");
            }
        } else {
            startFinalNav(false);
        }
    }

    @Override
    public LatLng getEndPoint() {
        if (destinationPoi != null) {
            return destinationPoi.point;
        }
        // Contract fallback; this needs a contract and a non-null end point from it.
        return pointToLatLng(sendoffContract.getEndPoint());
    }

    @Override
    public NaviPoi getEndPoi() {
        if (destinationPoi != null) {
            return destinationPoi;
        }
        return pointToNaviPoi(sendoffContract.getEndPoint());
    }

    @Override
    public DiDiPoint getStartDiDiPoint() {
        if (destinationPoi != null) {
            return new DiDiPoint(destinationPoi.point, destinationPoi.name, destinationPoi.uid);
        }
        return pointToDiDiPoint(sendoffContract.getEndPoint());
    }

    /**
     * Reads the contract's end point directly and ignores destinationPoi.
     */
    @Override
    public boolean restartRoute() {
        return NaviBackupPlan.checkBackupPlanAPlus(context, sendoffContract.getEndPoint().position,
                sendoffContract.getEndPoint().poiName, true);
    }

    @Override
    public int getSource() {
        return NavSource.NORMAL_NAV.getValue();
    }

    @Override
    public void zoomToBestView() {
        // Applies the base class's paddings and margins as the viewport before zooming onto the
        // elements from getBestViewElements.
        MR2Log.d(TAG, "zoomToBestView topMargin:" + mapMarginTop + " bottomMargin:" + mapMarginBottom);
        if (navPresenter != null) {
            navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
            navPresenter.zoomToLeftRoute(getBestViewElements(), null, -1);
        }

    }

    @Override
    public boolean isCardVisible() {
        return true;
    }

    @Override
    public boolean isYawResidentialEnable() {
        return true;
    }

    @Override
    public BaseOrderContract.IBaseOrderModel createModel() {
        // The first call needs navPresenter to be non-null to obtain its route planner.
        if (sendoffModel == null) {
            sendoffModel = new SendoffModel(navPresenter.getRoutePlanner());
        }
        return sendoffModel;
    }

    @Override
    public String getSettingSource() {
        return "in_service";
    }

    /**
     * Converts the contract's pass-way points into route-request order points, with a null name
     * becoming "". It returns null, never an empty list, when there is no contract or the list is
     * null or empty.
     */
    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        if (sendoffContract == null) {
            return null;
        }
        List<PassWayPoint> wayPoints = sendoffContract.getPassWayPoints();
        if (wayPoints != null && wayPoints.size() > 0) {
            List<DriverRouteParamReq.OrderPoint> orderPoints = new ArrayList<>();
            for (PassWayPoint passWayPoint : wayPoints) {
                DriverRouteParamReq.OrderPoint orderPoint =
                        new DriverRouteParamReq.OrderPoint();
                orderPoint.point = toMapLatLng(passWayPoint.latLng);
                orderPoint.pointType = passWayPoint.pointType;
                orderPoint.orderId = passWayPoint.orderId;
                orderPoint.name =
                        passWayPoint.name == null ? "" : passWayPoint.name;
                orderPoints.add(orderPoint);
            }
            return orderPoints;
        }
        return null;
    }

    @Override
    public int getOrderStage() {
        return 3;
    }

    @Override
    public LatLng getStartLatLng() {
        // The device's last known location is preferred; the contract's start point is used only
        // when that location gives no LatLng.
        LatLng latLng = UtilsFunction.toLatLng(DIDILocationManager.getInstance(context).getLastLocation());
        if (latLng != null) {
            return latLng;
        } else {
            return pointToLatLng(sendoffContract.getStartPoint());
        }
    }

    @Override
    public NaviPoi getStartPoi() {
        // The returned POI carries only a point, with no name or id.
        LatLng startLatlng = getStartLatLng();
        if (startLatlng != null) {
            NaviPoi poi = new NaviPoi();
            poi.point = startLatlng;
            return poi;
        }
        return null;
    }

    @Override
    public TripTypeEnum getTripTypeEnum() {
        return TripTypeEnum.SENDOFF;
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        List<IMapElement> elements = new ArrayList<>();
        if (mapMarker != null && mapMarker.getEndMarker() != null) {
            elements.add(mapMarker.getEndMarker());
        }
        return elements;
    }

    /**
     * openingTtsGot is set before the plan name is checked, so even a null result here lets later
     * playTts calls bypass the mute window. A non-empty plan name is reported and returned as the
     * opening text.
     */
    public TtsText getOpeningTts() {
        this.openingTtsGot = true;
        String str = navPresenter != null ? navPresenter.getPlanName() : null;
        MR2Log.d(TAG, "call getNavOpeningBroadcast:" + str);
        if (!TextUtils.isEmpty(str)) {
            TtsText ttsText = new TtsText();
            ttsText.text = str;
            DriverOmegaReport.reportOpeningTts(3, str, orderId);
            return ttsText;
        }
        return null;
    }

    @Override
    public void onWayPointsUpdated(List<NavigationNodeDescriptor> wayPoints) {
        NavigationGlobal.setShowLaneHovGray(false);
        this.navPresenter.setDynamicRouteState(true);
        this.navPresenter.setSimulateSpeed(-1);
        NavigationGlobal.setGuideLineOpen(MapSettingManager.getInstance(context).getGuideLineStatus());
        this.navPresenter.setBroadcastState(true);
    }

    @Override
    public void onMapInit() {
        NavigationGlobal.setDynamicRouteOpen(true);
        if (isXOrderView) {
            IToggle diversionToggle = Apollo.getToggle("driver_light_avoid_jam_pop_exp");
            if (diversionToggle.allow()) {
                Integer group = diversionToggle.getExperiment().getParam("group", 0);
                MR2Log.d(TAG, "driver_light_avoid_jam_pop_exp not allow group=" + group);
                if (group != null && group == 1) {
                    navPresenter.setAvoidJamPopEnabled(true);
                }
            } else {
                MR2Log.d(TAG, "driver_light_avoid_jam_pop_exp not allow");
            }

        }
        this.navPresenter.setPassPointNavMode(0);
        this.navPresenter.setNightMode(!isPassWayOrder());
        this.navPresenter.setOnOrderTravel(false);
        this.navPresenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
            @Override
            public void onTtsPlay(String id) {

            }

            @Override
            public void onTtsText(DiDiTtsText ttsText) {
                if(ttsText != null){
                    // Type 17 texts are reported whether or not they are played afterwards.
                    if((ttsText.getType() == 17))
                    {
                        DriverOmegaReport.reportSafeDrivingTts(orderId, navPresenter == null ? "" : navPresenter.getLinkId(), ttsText.getText(), "send");
                    }
                }
                // Outside active navigation, only text with play level 1 is spoken. A null ttsText
                // is not spoken.
                if (navPresenter.isNavigating()) {
                    playTts(ttsText);
                } else {
                    if (ttsText != null && ttsText.getPriority() == 1) {
                        playTts(ttsText);
                    }
                }
            }
        });

        // All three callbacks report the first pass-way point from getPassWayPointForArrival.
        // Entering passes false and leaving passes true to arrivedPassPointFor200, and passing
        // calls arrivedPassPoint. The bizPoiID and eventBackInfo arguments are not used.
        this.navPresenter.setPassPointListener(new DiDiNavigationContract.INavigationPresenter.NavPassPointListener() {
            @Override
            public void onPassPointEntered() {
                if (sendoffContract != null) {
                    sendoffContract.arrivedPassPointFor200(getPassWayPointForArrival(), false);
                }
            }

            @Override
            public void onPassPointLeft() {
                if (sendoffContract != null) {
                    sendoffContract.arrivedPassPointFor200(getPassWayPointForArrival(), true);
                }
            }

            @Override
            public void onPassPassed(String bizPoiID, NavArrivedEventBackInfo eventBackInfo) {
                if (sendoffContract != null) {
                    sendoffContract.arrivedPassPoint(getPassWayPointForArrival());
                }
            }
        });
    }

    /**
     * Always the head of the contract's list, or null when there is no contract or the list is
     * null or empty.
     */
    public final PassWayPoint getPassWayPointForArrival() {
        if (sendoffContract != null) {
            List<PassWayPoint> wayPoints = sendoffContract.getPassWayPoints();
            if (wayPoints != null && wayPoints.size() > 0) {
                return wayPoints.get(0);
            }
        }
        return null;
    }

    @Override
    public void playTts(DiDiTtsText ttsText) {
        if (ttsText != null) {
            if (!firstTtsReported) {
                firstTtsReported = true;
                DriverOmegaReport.reportFirstTts(3, ttsText.text, orderId);
            }
            if (noNeedWaitResume || openingTtsGot) {
                MR2Log.d(TAG, "broadTts, ok, noNeedWait:" + noNeedWaitResume + ", isGot:" + openingTtsGot);
                TtsPlayer.broadcast(ttsText);
            } else if (System.currentTimeMillis() <= startTime + resumeTime) {
                MR2Log.d(TAG, "broadTts, no, isTimeResumed: false");
            } else {
                MR2Log.d(TAG, "broadTts, ok, isTimeResumed: true");
                TtsPlayer.broadcast(ttsText);
            }
        }
    }

    @Override
    public void changeToFullNav(boolean isZoomToRoute) {
        if (sendoffContract == null) {
            return;
        }
        if (NaviBackupPlan.checkBackupPlan(context, sendoffContract.getEndPoint().position,
                sendoffContract.getEndPoint().poiName, true)) {
            return;
        }
        if (hitBackupNav && NaviBackupPlan.checkBackupPlanAPlus(context,
                sendoffContract.getEndPoint().position, sendoffContract.getEndPoint().poiName, true)) {
            return;
        }

        // Starting navigation after the end point was already reached gets its own report.
        if (arrived) {
            DriverOmegaReport.reportOverEndpointStartNavi(context, orderId, "1");
        }

        super.changeToFullNav(isZoomToRoute);
        MapTrackExtraDataProvider.getInstance().updateAppPage(
                4097, AppPage.DRIVER_FULL_NAVI);

        sendoffContract.onStartNaviSuccess();

        MR2Log.a(TAG, "MapNaviDailyDataControl.isOpenCollection:" + MapNaviDailyDataControl.isOpenCollection());
        if (MapNaviDailyDataControl.isOpenCollection()) {
            MR2Log.d(TAG, "startFinalNav:didi-writer-collect-start");
            FileWriterDidiHelper.startRecording(context, getMatchedPoint(),
                    getStartLatLng(), getEndPoint());
        }
        //全屏导航评价埋点
        EvaluationOmega.reportFullscreenNaviEvent(orderId, 0);
    }

    @Override
    public void changeToLightView() {
        super.changeToLightView();
        FileWriterDidiHelper.stopRecording(context);
    }

    public final LatLng getStartPointLatLng() {
        // The contract's start point, not the device location; onRouteEndUpdated places the start
        // marker here.
        return pointToLatLng(sendoffContract.getStartPoint());
    }

    @Override
    public void onEtaChanged(int eta) {
        if (sendoffContract != null) {
            // The value received as eta is passed on unchanged as the left distance.
            sendoffContract.onLeftDistance(eta);
        }
    }

    @Override
    public void onStop() {
        MapTrackExtraDataProvider.getInstance().updateAppPage(
                4097, AppPage.OTHERS);
        DriverOmegaReport.reportGlobalOmegaExit();
        cancelReportTimer();
        MapSettingManager.getInstance(context).clearNavPathForOrder();
        destinationPoi = null;
        pageTag = "";
        if (navPresenter != null) {
            navPresenter.setTtsCallback(null);
        }
        sendoffModel = null;
        super.onStop();
        MR2Log.d(TAG, "onStop()");
    }

    @Override
    public void onRouteChanged() {
        super.onRouteChanged();
        int size;
        LatLng latLng = null;
        // The end marker goes on the last route point, for example index 119 of 120 points; a null
        // or empty route only logs.
        if (routePoints != null && (size = routePoints.size()) > 0) {
            latLng = routePoints.get(Math.max(size - 1, 0));
            MR2Log.d(TAG, "notifyOffRouteSuccess, ok, latLng:" + latLng);
            mapMarker.showRouteEndMarker(latLng);
        } else {
            MR2Log.d(TAG, "notifyOffRouteSuccess, fail, routePoints:" + routePoints);
        }
    }

    /**
     * Builds one marker per navigation node, with the same order and size. Names are copied by
     * index only when the contract's pass-way list has exactly as many entries; otherwise the
     * markers have no names. A null node yields a marker without a position. Returns null for null
     * or empty input, and needs sendoffContract.
     */
    public final List<DiDiMarkerPoint> buildMarkerPoints(List<NavigationNodeDescriptor> wayPoints) {
        if (wayPoints != null && wayPoints.size() > 0) {
            List<DiDiMarkerPoint> markerPoints = new ArrayList<DiDiMarkerPoint>();
            List<PassWayPoint> passWayPoints = sendoffContract.getPassWayPoints();
            for (int i = 0; i < wayPoints.size(); i++) {
                NavigationNodeDescriptor navNode = wayPoints.get(i);
                DiDiMarkerPoint point = new DiDiMarkerPoint();
                if (navNode != null) {
                    point.position = navNode.targetPoint;
                }
                if (passWayPoints != null && passWayPoints.size() == wayPoints.size()) {
                    point.name = passWayPoints.get(i).name;
                }
                point.offsetY = 99;
                markerPoints.add(point);
            }
            return markerPoints;
        } else {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenNav(OpenNavEvent openNavEvent) {
        if (context != null && openNavEvent != null) {
            //是否允许全屏导航  true 打开
            if (XApolloSPI.getInstance().isXTripAllowed()) {
                String openPathAddress = openNavEvent.getAddress();
                if (!TextUtils.isEmpty(openPathAddress) && !TextUtils.equals(openPathAddress,
                        "local")) {
                    startThirdNav(openNavEvent.getOpen(), openPathAddress);
                } else {
                    startFinalNav(openNavEvent.getOpen());
                }
            } else {
                startFinalNav(openNavEvent.getOpen());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNavDetail(NavDetailEvent event) {
        // The event's content is not read; the detail page always opens for the current order.
        DriverSettingFunctions.openNavDetail(context, orderId, false, 4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestination(ModifyDestinationEvent modifyEvent) {
        if (modifyEvent != null && modifyEvent.getDestination() != null) {
            pendingNavStart = true;
            DiDiPoint didiPoint = modifyEvent.getDestination();
            if (didiPoint != null && didiPoint.getLatLng() != null) {
                DriverOmegaReport.reportOrderStage(this.orderId,
                        "trip");
                pageTag = didiPoint.getName();
                destinationPoi = diDiPointToNaviPoi(didiPoint);
                view.setLightNavTitle(pageTag);
                view.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_normal_route));
                navPresenter.changeDriverDestination(getStartPoi(), destinationPoi,
                        getOrderPoints(), routeCallback);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestinationByPassenger(ModifyDestinationByPassengerEvent
                                                       modifyDestinationByPassengerEvent) {
        // Same flow as onModifyDestination, but it returns before setting pendingNavStart when the
        // event or its point is missing. It also passes the event's scene to the
        // passenger-specific route change.
        if (modifyDestinationByPassengerEvent == null
                || modifyDestinationByPassengerEvent.getDestinationPoint() == null) {
            return;
        }
        pendingNavStart = true;
        DiDiPoint drioverDiDiPoint = modifyDestinationByPassengerEvent
                .getDestinationPoint();
        if (drioverDiDiPoint != null && drioverDiDiPoint.getLatLng() != null) {
            DriverOmegaReport.reportOrderStage(this.orderId,
                    "trip");
            pageTag = drioverDiDiPoint.getName();
            destinationPoi = diDiPointToNaviPoi(drioverDiDiPoint);
            view.setLightNavTitle(pageTag);
            view.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_normal_route));
            navPresenter.changePassengerDestination(getStartPoi(), destinationPoi,
                    getOrderPoints(), modifyDestinationByPassengerEvent.getScene(), routeCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPassengerMultiRoutes(PassengerMultiRoutesEvent event) {
        // Requires a non-empty passenger id, which becomes the navigation title. Two route ids
        // search that route pair with the event's route tag; if either is missing, a single
        // passenger route is searched instead.
        if (event == null || TextUtils.isEmpty(event.getPassengerId())) {
            return;
        }
        pendingNavStart = true;
        navPresenter.setTitle(event.getPassengerId());
        Long firstRouteId = event.getFirstRouteId();
        Long secondRouteId = event.getSecondRouteId();
        String userId = event.getRouteTag();
        if (firstRouteId != null && secondRouteId != null) {
            navPresenter.searchSingleRouteByOrder(firstRouteId, secondRouteId, userId, routeCallback);
        } else {
            navPresenter.searchSingleRouteForPassenger(routeCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgView(MsgViewEvent msgViewEvent) {
        // A null event is treated like an invisible one and dismisses the light navigation view.
        if (view == null) return;
        if (msgViewEvent != null && msgViewEvent.getVisible()) {
            view.attachMsgView();
        } else {
            view.dismissLightNav();
        }
    }

    @Override
    public void onItemClick(int position) {
        // After the base handling, the map is zoomed back to the end marker and the reset click is
        // reported.
        super.onItemClick(position);
        zoomToBestView();
        DriverOmegaReport.reportReset();
        DriverOmegaReport.reportClickEvent(orderId, 3, 1);
    }

    @Override
    public void handleNavTypeClick(int count) {
        // Only counts 1 and 2 are reported, with different events; other counts get just the base
        // handling.
        super.handleNavTypeClick(count);
        if (count == 2) {
            DriverOmegaReport.reportClickEvent(orderId, 3, 2);
        } else if (count == 1) {
            DriverOmegaReport.reportSingleClickEvent(orderId, 3, 2);
        }
    }

    @Override
    public void onStart(IContract contract) {
        // The contract must be an ISendoffContract or this cast throws. It is set before
        // super.onStart so overrides called from there can use it.
        sendoffContract = (ISendoffContract) contract;
        DriverOmegaReport.reportOrderStage(this.orderId,
                "trip");
        // With no end point from the contract, destinationPoi and pageTag keep their previous
        // values.
        if (sendoffContract.getEndPoint() != null) {
            destinationPoi = pointToNaviPoi(sendoffContract.getEndPoint());
            pageTag = sendoffContract.getEndPoint().poiName;
        }
        OmegaExtParams.setSourcePage(2);
        super.onStart(contract);
        MapTrackExtraDataProvider.getInstance().updateAppPage(4097, AppPage.DRIVER_LIGHT_NAVI);
        startReportTimer();
        // The mute window starts only after super.onStart. On a first start, a playTts call made
        // before this line sees startTime and resumeTime still 0, so it passes the time check.
        startTime = System.currentTimeMillis();
        this.waitTime = DriverApollo.getWaitVoiceTime();
        this.resumeTime = DriverApollo.getResumeVoiceTime();
        MR2Log.d(TAG, "onStart(), t:" + startTime + ", waitT:"
                + waitTime + ", ResumeT:" + resumeTime);
    }

    @Override
    public void setMapMoving(boolean isMoving) {
        if (view == null) {
            return;
        }
        if (isMoving) {
            view.updateLightNavLayout(true, 2);
            pauseAutoZoom();
            autoZoomed = true;
        } else {
            resumeAutoZoom();
            if (!autoZoomed) {
                view.updateLightNavLayout(false, 1);
            }
        }
    }

    @Override
    public void onRoutePlanned(NavigationPlanDescriptor routeDescriptor) {
        // Only a personal route type forwards its recommendation message to the contract.
        if (sendoffContract != null && routeDescriptor != null && routeDescriptor.isRouteTypePersonal()) {
            sendoffContract.onPersonalRouteCaught(routeDescriptor.getRouteRecommendMsg());
        }
    }

    @Override
    public void onArriveDestination(NavArrivedEventBackInfo eventBackInfo) {
        // A non-empty on-time arrival text is spoken through playTts instead of the base arrival
        // handling; otherwise the base class handles arrival.
        if(eventBackInfo != null && !TextUtils.isEmpty(eventBackInfo.getOnTimeArriveTts())){
           MR2Log.d(TAG, "on arrive play tts " + eventBackInfo.getOnTimeArriveTts());
           playTts(new DiDiTtsText(eventBackInfo.getOnTimeArriveTts()));
        }else{
            super.onArriveDestination(eventBackInfo);
        }
    }

    @Override
    public void onRouteEndUpdated(LatLng endPoint, List<NavigationNodeDescriptor> wayPoints, String guideInfo) {
        // Draws the pass-point markers, the start marker at the contract's start point and the end
        // marker at the given endPoint. When a destination is known, guide info is set with the
        // result of copyNaviPoi rather than the field itself.
        MR2Log.d(TAG, "addMarker, latLng:" + endPoint
                + ", wayPoints:" + wayPoints + ", recommendInfo:" + guideInfo);
        mapMarker.showPassPointList(buildMarkerPoints(wayPoints));
        mapMarker.showStartMarkerDefault(getStartPointLatLng(),
                98);
        mapMarker.showRouteEndMarker(endPoint);

        if (destinationPoi != null) {
            NaviPoi naviPoi = copyNaviPoi(destinationPoi);
            navPresenter.setGuideInfo(naviPoi, guideInfo);
        }
    }

    public void notifyNoNeedToWaitResume() {
        // Reports, then sets the flag that lets playTts skip the mute window; nothing in this
        // class clears it.
        DriverOmegaReport.reportNoNeedWaitResume(orderId);
        MR2Log.d(TAG,
                "notifyMapNoNeedToWaitResumeVoiceTimeInSendoff");
        noNeedWaitResume = true;
    }
}
