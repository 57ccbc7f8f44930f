/*
 * Runs a carpool trip on top of the shared order-navigation flow, taking every trip fact (status,
 * waypoints, end point) from the contract that onStart stores. Because many methods read that
 * contract without a null check, they depend on onStart having run first. Route callbacks store
 * the node list and draw pass-point markers. zoomToRoute and getFirstPassPointIndex later read the
 * first node of that list to frame the map. EventBus handlers on the main thread react to
 * destination changes, message-view visibility and open-navigation requests. Starting full
 * navigation first passes backup-plan checks, then defers to the base presenter and notifies the
 * contract.
 */
package com.didi.nav.sdk.driver.carpool.trip;

import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.TripTypeEnum;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didi.nav.sdk.driver.order.trip.BaseOrderBusinessPresenter;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.nav.sdk.driver.utils.NaviBackupPlan;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.map.maprouter.sdk.base.CarpoolWayPoint;
import com.didichuxing.map.maprouter.sdk.base.ICarpoolContract;
import com.didichuxing.map.maprouter.sdk.base.IContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarpoolTripBusinessPresenter extends BaseOrderBusinessPresenter
        implements CarpoolContract.ICarpoolTripPresenter {
    public static final String TAG = "CarpoolTripBusinessPresenter";
    /**
     * Set only in onStart by casting the contract passed there; getters such as getEndPoint and
     * getOrderPoints use it unguarded, so they need onStart to have run.
     */
    public ICarpoolContract carpoolContract;
    /**
     * Created lazily by createModel and returned again on later calls; onNavEnd uses its presence
     * as the condition for telling the contract that navigation stopped.
     */
    public CarpoolModel carpoolModel;
    /**
     * Node list from the latest onRouteEndUpdated call; getFirstPassPointIndex reads its first
     * entry, so zooming before any route update yields index -1.
     */
    public List<NavigationNodeDescriptor> nodeDescriptors;
    /**
     * Set when item state 1 (zoom all) is chosen; setMapMoving clears it when a touch ends without
     * a gesture zoom.
     */
    public boolean isZoomAllMode = false;
    public CarpoolTripView tripView;

    public CarpoolTripBusinessPresenter(BaseOrderContract.IBaseOrderView orderView, String startOrderStageTAG
            , int startOrderStage) {
        super(orderView, startOrderStageTAG, startOrderStage);

        // The cast throws ClassCastException if the view passed in is not a CarpoolTripView.
        tripView = (CarpoolTripView) orderView;
    }

    @Override
    public void onNavEnd(boolean isAuto, LatLng location) {
        if (hitBackupNav) {
            MR2Log.d(TAG, "not broadcast for isHitNaviBackupAPlus");
        } else {
            if (!isAuto) {
                String openNavTTS = context.getResources().getString(R.string.nav_carpool_close_nav_tts);
                DiDiTtsText openNavStatusTip = new DiDiTtsText(openNavTTS);
                playTts(openNavStatusTip);
            }
        }
        if (carpoolModel != null) {
            carpoolContract.onStopNavi();
        }
    }

    @Override
    public void startNavForView(boolean isAuto) {
        boolean gotoFinalNavi = true;
        if (carpoolContract.isCarpoolEnabled() && isAuto) {
            gotoFinalNavi = MapSettingManager.getInstance(context).getOpenNavigationStatus();
        }
        if (gotoFinalNavi) {
            if (isNavEngineEmpty() && DriverApollo.isCarpoolAutoNaviEnabled()) {
                DriverSettingFunctions.showNavSelector(context, orderId, true, true);
            } else {
                changeToFullNav(isAuto);
            }
        }
        MR2Log.d(TAG, "startNav:isAuto(" + isAuto + "),isRegionCarpool(" + carpoolContract.isCarpoolEnabled() + ")," +
                "gotoFinalNavi:" + gotoFinalNavi);
    }

    @Override
    public LatLng getEndPoint() {
        return pointToLatLng(carpoolContract.getEndPoint());
    }

    @Override
    public NaviPoi getEndPoi() {
        return pointToNaviPoi(carpoolContract.getEndPoint());
    }

    @Override
    public DiDiPoint getStartDiDiPoint() {
        return pointToDiDiPoint(carpoolContract.getEndPoint());
    }

    @Override
    public boolean restartRoute() {
        return NaviBackupPlan.checkBackupPlanAPlus(context, carpoolContract.getEndPoint().position,
                carpoolContract.getEndPoint().poiName, true);
    }

    @Override
    public int getSource() {
        return NavSource.CAR_POOL_NAV.getValue();
    }

    @Override
    public void zoomToBestView() {
        MR2Log.d(TAG, "zoomToBestView topMargin:" + mapMarginTop + " bottomMargin:" + mapMarginBottom);
        zoomToRoute(2);
    }

    @Override
    public BaseOrderContract.IBaseOrderModel createModel() {
        if (carpoolModel == null) {
            carpoolModel = new CarpoolModel(navPresenter.getRoutePlanner());
        }
        return carpoolModel;
    }

    @Override
    public String getSettingSource() {
        if (carpoolContract != null) {
            if (carpoolContract.getStatus() == 1) {
                return "wait_service";
            } else {
                return "in_service";
            }
        } else {
            return "unknown";
        }
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {

        List<CarpoolWayPoint> wayPoints = carpoolContract.getWayPoints();
        if (wayPoints != null && wayPoints.size() > 0) {

            List<DriverRouteParamReq.OrderPoint> orderPoints = new ArrayList<>();
            DriverRouteParamReq.OrderPoint orderPoint;
            for (int i = 0; i < wayPoints.size(); i++) {
                orderPoint = new DriverRouteParamReq.OrderPoint();
                orderPoint.point = toMapLatLng(wayPoints.get(i).getLatLng());
                orderPoints.add(orderPoint);
            }
            return orderPoints;
        }

        return null;
    }

    /**
     * State 1 fits the remaining route with no extra elements and pass-point index -1. State 2
     * also fits the first pass-point marker and uses the first pass-point index. Any other state
     * does nothing.
     */
    public final void zoomToRoute(int zoomState) {
        switch (zoomState) {
            case 1:
                DiDiNavigationContract.INavigationPresenter pres = navPresenter;
                if (pres != null) {
                    pres.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
                    navPresenter.zoomToLeftRoute(null, null
                            , -1);
                }
                MR2Log.d(TAG, "zoomToBestView NAV_ZOOM_ALL");
                break;
            case 2:
                if (navPresenter != null) {
                    // Stays empty when there is no marker helper, so only the route itself is
                    // fitted.
                    List<IMapElement> routeElements = new ArrayList<>();
                    if (mapMarker != null) {
                        routeElements.add(mapMarker.getFirstPassPointMarker());
                    }
                    navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
                    navPresenter.zoomToLeftRoute(routeElements, null
                            , getFirstPassPointIndex());
                }
                MR2Log.d(TAG, "zoomToBestView NAV_ZOOM_BACK");
                break;
        }
    }

    /**
     * Returns passPointIndex of the first stored node, or -1 when the list is null, empty or
     * starts with a null entry; for nodes with indexes [3, 5] the result is 3.
     */
    public final int getFirstPassPointIndex() {
        int firstPassPointIndex = -1;
        if (nodeDescriptors != null && nodeDescriptors.size() > 0) {
            NavigationNodeDescriptor itemNodeDescriptor = nodeDescriptors.get(0);
            if (itemNodeDescriptor != null) {
                MR2Log.d(TAG, ",WayPoint index:" + itemNodeDescriptor.passPointIndex);
                firstPassPointIndex = itemNodeDescriptor.passPointIndex;
            }
        }
        return firstPassPointIndex;
    }

    /**
     * Unlike getOrderPoints, this also copies order id, point type and status, and it skips
     * waypoints lacking an order point. If every entry is skipped the result is null, the same as
     * having no waypoints at all.
     */
    public final List<DriverRouteParamReq.OrderPoint> buildOrderPoints() {
        List<CarpoolWayPoint> wayPoints = carpoolContract.getWayPoints();
        List<DriverRouteParamReq.OrderPoint> orderPoints = null;
        if (wayPoints != null && wayPoints.size() > 0) {
            orderPoints = new ArrayList<>();
            DriverRouteParamReq.OrderPoint orderPoint = null;
            for (CarpoolWayPoint itemWayPoint : wayPoints) {
                orderPoint = new DriverRouteParamReq.OrderPoint();
                if (itemWayPoint == null || itemWayPoint.getOrderPoint() == null) {
                    continue;
                }
                orderPoint.orderId = itemWayPoint.getOrderPoint().orderId;
                orderPoint.point = toMapLatLng(itemWayPoint.getLatLng());
                orderPoint.pointType = itemWayPoint.getOrderPoint().pointType;
                orderPoint.pointStatus = itemWayPoint.getOrderPoint().status;
                orderPoints.add(orderPoint);
            }
        }
        if (orderPoints != null && orderPoints.size() > 0) {
            return orderPoints;
        }
        return null;
    }

    @Override
    public LatLng getStartLatLng() {
        // Uses the current location, chosen by mode, as the start of every replan.
        return UtilsFunction.getCurrentLocationByMode(context);
    }

    /**
     * Null descriptors are dropped; the rest keep their order.
     */
    public final List<LatLng> extractTargetPoints(List<NavigationNodeDescriptor> nodeDescriptors) {
        List<LatLng> wayPoints = new ArrayList<>();
        for (NavigationNodeDescriptor nodeDescriptor : nodeDescriptors) {
            if (nodeDescriptor != null) {
                wayPoints.add(nodeDescriptor.targetPoint);
            }
        }
        return wayPoints;
    }

    @Override
    public NaviPoi getStartPoi() {
        NaviPoi naviPoi = new NaviPoi();
        naviPoi.point = getStartLatLng();
        return naviPoi;
    }

    /**
     * Fills each slot with the type of the contract waypoint at the same index, or -1 for a null
     * waypoint. With no contract the array keeps its zeros. For example, size 2 with waypoints
     * [type 1, null] gives [1, -1].
     */
    public final int[] getWayPointModes(int size) {
        int[] wayPointModes = new int[size];
        if (carpoolContract != null && size > 0) {
            List<CarpoolWayPoint> wayPoints = carpoolContract.getWayPoints();
            for (int i = 0; i < size; ++i) {
                CarpoolWayPoint itemWayPoint = wayPoints.get(i);
                if (itemWayPoint != null) {
                    wayPointModes[i] = itemWayPoint.getType();
                } else {
                    wayPointModes[i] = -1;
                }
            }

        }
        return wayPointModes;
    }

    @Override
    public TripTypeEnum getTripTypeEnum() {
        // 0 - 接乘客 1 - 等待上车点 2 - 送乘客
        if (carpoolContract.getStatus() == 0) {
            return TripTypeEnum.PICKUP;
        } else {
            return TripTypeEnum.SENDOFF;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestinationEvent(ModifyDestinationByPassengerEvent event) {
        //只有没有途径点时才处理目的地变更事件
        if (event != null && event.getDestinationPoint() != null) {
            if (carpoolContract != null && CollectionUtil.isEmpty(carpoolContract.getWayPoints())) {

                // Set as soon as the list check passes, before the destination's coordinates are
                // checked.
                pendingNavStart = true;

                DiDiPoint diDiPoint = event.getDestinationPoint();
                if (diDiPoint != null && diDiPoint.getLatLng() != null) {
                    String orderTsg = carpoolContract.getStatus() == 0 ? "pickup" : "trip";
                    DriverOmegaReport.reportOrderStage(orderId, orderTsg);

                    pageTag = diDiPoint.getName();
                    view.setLightNavTitle(pageTag);
                    view.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_normal_route));
                    // getOrderPoints is null at this point, since the handler only proceeds when
                    // the contract has no waypoints.
                    navPresenter.changePassengerDestination(getStartPoi(),
                            diDiPointToNaviPoi(diDiPoint), getOrderPoints(), event.getScene(), routeCallback);
                }
            }
        }
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        return null;
    }

    /**
     * 监听消息控件显示隐藏事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgViewEvent(MsgViewEvent event) {
        if (view == null) {
            return;
        }
        // A null event is treated like a hidden one, so the light-nav bar is dismissed.
        if (event != null && event.getVisible()) {
            view.attachMsgView();
        } else {
            view.dismissLightNav();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenNavEvent(OpenNavEvent event) {
        if (context == null || event == null) {
            return;
        }

        // The event's open flag is passed on as the isAuto argument, so it goes through the same
        // setting and engine checks as any automatic start.
        startNavForView(event.getOpen());
    }

    @Override
    public void onWayPointsUpdated(List<NavigationNodeDescriptor> nodeDescriptors) {
        navPresenter.setBroadcastState(true);
        NavigationGlobal.setShowLaneHovGray(true);
        navPresenter.setDynamicRouteState(false);
        NavigationGlobal.setDynamicRouteOpen(false);
        if (nodeDescriptors != null && nodeDescriptors.size() > 0) {
            // Null and empty lists both fall back to -1.
            NavigationNodeDescriptor navigationNodeDescriptor = nodeDescriptors.get(0);
            // A null first entry also falls back to -1.
            if (navigationNodeDescriptor != null) {
                navPresenter.setSimulateSpeed(navigationNodeDescriptor.passPointIndex);
            } else {
                navPresenter.setSimulateSpeed(-1);
            }
        } else {
            navPresenter.setSimulateSpeed(-1);
        }
    }

    @Override
    public void onMapInit() {
        NavigationGlobal.setDynamicRouteOpen(false);
        navPresenter.setCameraFollow(true);
        navPresenter.setPassPointNavMode(1);
        navPresenter.setOrderPoints(buildOrderPoints());
        navPresenter.setNightMode(true);
        navPresenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
            @Override
            public void onTtsText(DiDiTtsText tts) {
                String targetText = context.getResources().getString(R.string.map_router_carpool_passpoint);
                String replaceText = context.getResources().getString(R.string.map_router_carpool_dest);
                // String.replace swaps every occurrence of the pass-point wording, not just the
                // first.
                String ttsMessage = tts.getText().replace(targetText, replaceText);
                tts.setText(ttsMessage);

                if (navPresenter.isNavigating()) {
                    TtsPlayer.broadcast(tts);
                } else {
                    if (tts.getPriority() == 1) {
                        TtsPlayer.broadcast(tts);
                    }
                }
            }

            @Override
            public void onTtsPlay(String tts) {

            }
        });
    }

    @Override
    public boolean shouldShowLiveView() {
        return true;
    }

    @Override
    public boolean isCardVisible() {
        return true;
    }

    @Override
    public boolean isYawResidentialEnable() {
        return false;
    }

    @Override
    public void onStop() {
        if (navPresenter != null) {
            navPresenter.forcePassNext();
        }
        super.onStop();
        DriverOmegaReport.reportGlobalOmegaExit();
        MR2Log.d(TAG, "onStop()");
    }

    @Override
    public void onItemClick(int state) {
        super.onItemClick(state);
        isZoomAllMode = state == 1;
        zoomToRoute(state);
    }

    @Override
    public void onEtaChanged(int etaTripLeftDis) {
        // Forwards the remaining trip distance to the contract, if one is set.
        if (carpoolContract != null) {
            carpoolContract.onLeftDistance(etaTripLeftDis);
        }
    }

    @Override
    public void onStart(IContract contract) {
        carpoolContract = (ICarpoolContract) contract;

        String orderTsg = carpoolContract.getStatus() == 0 ? "pickup" : "trip";
        DriverOmegaReport.reportOrderStage(orderId, orderTsg);

        List<CarpoolWayPoint> wayPoints = carpoolContract.getWayPoints();
        // The first waypoint's name titles the page; with no waypoints the end point's POI name is
        // used.
        if (wayPoints != null && wayPoints.size() > 0) {
            pageTag = wayPoints.get(0).getName();
        } else {
            pageTag = carpoolContract.getEndPoint().poiName;
        }

        // Status 0 sets source page 1 and status 2 sets source page 2; status 1 leaves the source
        // page unchanged.
        if (carpoolContract.getStatus() == 0) {
            OmegaExtParams.setSourcePage(1);
        } else if (carpoolContract.getStatus() == 2) {
            OmegaExtParams.setSourcePage(2);
        }
        tripView.setNoWayPoints(getOrderPoints() == null);

        tripView.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_carpool_route));

        super.onStart(contract);
        MR2Log.d(TAG, "onStart()");
    }

    @Override
    public void setMapMoving(boolean touch) {
        if (view == null) {
            return;
        }
        if (touch) {
            view.updateLightNavLayout(true, 2);
            pauseAutoZoom();

            //表示已经被手势缩放过
            autoZoomed = true;
        } else {
            resumeAutoZoom();
            // After any gesture zoom, releasing the touch no longer changes the zoom state, since
            // autoZoomed stays set.
            if (!autoZoomed) {
                if (isZoomAllMode) {
                    // 全览状态下恢复
                    view.updateLightNavLayout(false, 2);
                    isZoomAllMode = false;
                } else {
                    //显示全览
                    view.updateLightNavLayout(false, 1);
                }
            }
        }
    }

    @Override
    public void onRoutePlanned(NavigationPlanDescriptor routeDes) {

    }

    @Override
    public void onRouteEndUpdated(LatLng startPoint, List<NavigationNodeDescriptor> nodeDescriptors, String guideText) {
        this.nodeDescriptors = nodeDescriptors;
        if (mapMarker == null) {
            return;
        }
        if (nodeDescriptors != null && nodeDescriptors.size() > 0) {
            List<LatLng> wayPoints = extractTargetPoints(nodeDescriptors);
            int[] wayPointModes = getWayPointModes(nodeDescriptors.size());

            MR2Log.d(TAG, "addMarker, wayPointList:" + wayPoints + ", wayPointsModes:" + Arrays.toString(wayPointModes));

            mapMarker.showPassPoints(wayPoints, 99, wayPointModes);
        }

        if (carpoolContract.getStatus() == 1) {
            mapMarker.showEndMarkerDefault(startPoint, 98);
        } else if (carpoolContract.getStatus() == 0 || carpoolContract.getStatus() == 2) {
            MR2Log.d(TAG, "addMarker, showBindRoadEndMarker:" + startPoint + ", EndPoint:" +
                    carpoolContract.getEndPoint());
            mapMarker.showRouteEndMarker(startPoint);

            if (carpoolContract.getEndPoint() != null) {
                NaviPoi endPoi = pointToNaviPoi(carpoolContract.getEndPoint());
                navPresenter.setGuideInfo(endPoi, guideText);
            }
        }
    }

    @Override
    public void playTts(DiDiTtsText tts) {
        TtsPlayer.broadcast(tts);
    }

    @Override
    public void changeToFullNav(boolean isAuto) {
        if (carpoolContract == null) {
            return;
        }
        if (NaviBackupPlan.checkBackupPlan(context, carpoolContract.getEndPoint().position, carpoolContract.getEndPoint().poiName, true)) {
            return;
        }
        // checkBackupPlanAPlus runs only when hitBackupNav is true, because && short-circuits.
        if (hitBackupNav && NaviBackupPlan.checkBackupPlanAPlus(context, carpoolContract.getEndPoint().position,
                carpoolContract.getEndPoint().poiName, true)) {
            return;
        }
        // When already arrived, the start report is sent before full navigation begins.
        if (arrived) {
            DriverOmegaReport.reportStartNav(context, orderId, "2");
        }

        super.changeToFullNav(isAuto);

        carpoolContract.onStartNaviSuccess();

        // The opening prompt plays only when the contract reports carpool disabled; its wording
        // depends on isCarpoolAutoNaviEnabled.
        if (!carpoolContract.isCarpoolEnabled()) {
            String openNavTTS;
            if (DriverApollo.isCarpoolAutoNaviEnabled()) {
                openNavTTS = context.getResources().getString(R.string.map_router_car_pool_start_nav_out_tts);
            } else {
                openNavTTS = context.getResources().getString(R.string.map_router_car_pool_start_nav_tts);
            }
            DiDiTtsText openNavStatusTip = new DiDiTtsText(openNavTTS);
            playTts(openNavStatusTip);
        }
    }
}
