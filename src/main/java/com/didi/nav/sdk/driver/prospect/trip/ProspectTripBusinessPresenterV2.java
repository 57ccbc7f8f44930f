/*
 * Works like the first prospect presenter, but defers opening navigation while the main view is in
 * play-order mode. A deferred request is kept as pendingRunnable and replayed once when a
 * PlayOrderEvent reports playing as false; the replay skips the play-order check, so it cannot
 * defer itself again. onNavEnd, onStop, changeToFullNav and changeToLightView all discard the
 * pending request, so a stale one cannot fire later. zoomToBestView uses the play-order bottom
 * margin while that mode is on, and isCarpoolEnabled checks only the nav-open setting.
 */
package com.didi.nav.sdk.driver.prospect.trip;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.TripTypeEnum;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
import com.didi.nav.sdk.driver.data.eventbus.PlayOrderEvent;
import com.didi.nav.sdk.driver.order.trip.BaseOrderBusinessPresenter;
import com.didi.nav.sdk.driver.order.trip.BaseOrderContract;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.nav.sdk.driver.utils.NaviBackupPlan;
import com.didi.nav.sdk.driver.xorder.XMapSettingManager;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IProspectContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProspectTripBusinessPresenterV2 extends BaseOrderBusinessPresenter implements ProspectContract.IProspectTripPresenter {
    public static final String TAG = "ProspectTripBPV2";
    public ProspectModel prospectModel;
    public ProspectContract.IProspectTripView prospectView;
    public IProspectContract prospectContract;
    /**
     * Holds at most one deferred start-navigation request; a newer request overwrites an older
     * one.
     */
    public Runnable pendingRunnable;


    public ProspectTripBusinessPresenterV2(BaseOrderContract.IBaseOrderView v, String orderId, int playOrderMode) {
        super(v, orderId, playOrderMode);
        // The view must implement IProspectTripView, or the cast throws ClassCastException.
        this.prospectView = (ProspectContract.IProspectTripView) v;
    }

    @Override
    public void onNavEnd(boolean isExitNav, LatLng exitLoc) {
        // The pending start is cleared so that a play-order end arriving after navigation ends
        // cannot reopen it.
        pendingRunnable = null;
        MR2Log.d(TAG, "closeFullNav set pendingRunnable null");
        if (!isExitNav) {
            playTts(new DiDiTtsText(context.getResources().getString(R.string.nav_finish_text)));
        }
        if (prospectContract != null) {
            prospectContract.onStopNavi();
        }
    }

    @Override
    public void startNavForView(boolean isNeedAutoStartNav) {
        startNavInternal(isNeedAutoStartNav, true);
    }

    /**
     * The public path passes true for checkPlayOrderMode; the replayed runnable passes false, so
     * it proceeds even if play-order mode is still reported.
     */
    private void startNavInternal(boolean isNeedAutoStartNav, boolean checkPlayOrderMode){
        // Status 0, which maps to PICKUP, never opens navigation, whether the request is fresh or
        // replayed.
        if (prospectContract.getStatus() == 0) {
            MR2Log.d(TAG, "startNav return for PICKUP isAuto="+isNeedAutoStartNav);
            return;
        }
        // 播单模式下记录待执行的开启导航，播单结束后再次执行
        if (view != null && view.getMainView() != null && checkPlayOrderMode && view.getMainView().getPlayOrderMode()) {
            MR2Log.d(TAG, "startNav in playOrderMode isAuto="+isNeedAutoStartNav+"checkPlayOrderMode="+checkPlayOrderMode);
            final boolean isAuto = isNeedAutoStartNav;
            // The runnable captures the auto flag and replays through this method with
            // checkPlayOrderMode false.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    startNavInternal(isAuto, false);
                }
            };
            return;
        }

        // With no engine chosen and the remote switch on, the selector is shown. Otherwise an
        // automatic request needs isCarpoolEnabled, while a manual request always enters full
        // navigation.
        if (isNavEngineEmpty() && DriverApollo.isCarpoolAutoNaviEnabled()) {
            DriverSettingFunctions.showNavSelector(context, orderId, true, true);
        } else {
            if (isNeedAutoStartNav) {
                if (isCarpoolEnabled()) {
                    MR2Log.d(TAG, "isNeedAutoStartNav true");
                    changeToFullNav(true);
                }else{
                    MR2Log.d(TAG, "isNeedAutoStartNav false");
                }
            } else {
                changeToFullNav(false);
            }
        }
    }

    @Override
    public LatLng getEndPoint() {
        return pointToLatLng(prospectContract.getEndPoint());
    }

    @Override
    public NaviPoi getEndPoi() {
        return pointToNaviPoi(prospectContract.getEndPoint());
    }

    @Override
    public DiDiPoint getStartDiDiPoint() {
        return pointToDiDiPoint(prospectContract.getEndPoint());
    }

    @Override
    public boolean restartRoute() {
        // Rerouting returns the A-plus backup-plan check for the contract's end position and name.
        return NaviBackupPlan.checkBackupPlanAPlus(context, prospectContract.getEndPoint().position, prospectContract.getEndPoint().poiName, true);
    }

    @Override
    public int getSource() {
        return NavSource.CAR_POOL_NAV.getValue();
    }

    @Override
    public void zoomToBestView() {
        MR2Log.d(TAG, "zoomToBestView topMargin:" + mapMarginTop + " bottomMargin:" + mapMarginBottom);
        // Without a view or main view, play-order mode counts as off and its margin as 0.
        int playOrderMargin = 0;
        boolean playOrderMode = false;
        if(view != null && view.getMainView() != null){
            playOrderMode = view.getMainView().getPlayOrderMode();
            playOrderMargin = view.getMainView().getPlayOrderBottomMargin();
        }
        if (navPresenter != null) {
            List<IMapElement> iMapElementList = new ArrayList<IMapElement>();
            if (mapMarker != null) {
                iMapElementList.add(mapMarker.getFirstPassPointMarker());
            }
            // In play-order mode the top margin is fixed at 100 and the bottom margin comes from
            // the main view; for example, a play-order margin of 400 gives setViewport(left,
            // right, 100, 400). Otherwise the stored margins are used.
            if(playOrderMode){
                navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, 100, playOrderMargin);
                navPresenter.zoomToLeftRoute(null, null, -1);
            }else{
                navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
                navPresenter.zoomToLeftRoute(null, null, -1);
            }
        }
    }

    @Override
    public BaseOrderContract.IBaseOrderModel createModel() {
        // The model is created once on the first call and needs navPresenter to be non-null then.
        if (prospectModel == null) {
            prospectModel = new ProspectModel(navPresenter.getRoutePlanner());
        }
        return prospectModel;
    }

    @Override
    public String getSettingSource() {
        // Status 1 yields "wait_service", any other status yields "in_service", and "unknown" is
        // returned before onStart.
        if (prospectContract != null) {
            if (prospectContract.getStatus() == 1) {
                return "wait_service";
            } else {
                return "in_service";
            }
        }
        return "unknown";
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {
        return null;
    }

    private boolean isCarpoolEnabled() {
        if (context == null) {
            return false;
        }
        // Unlike the first presenter, no business ID is checked; only the nav-open setting
        // decides.
        return XMapSettingManager.getInstance().isNavOpenEnabled(context);
    }

    /**
     * 司机改变终点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestination(ModifyDestinationEvent event) {
        // Only a destination with a location reroutes: the stage "trip" is reported, the title and
        // waiting subtitle are shown, and a NaviPoi with location, uid and name is routed from the
        // current location.
        if (event != null && event.getDestination() != null) {
            DiDiPoint point = event.getDestination();
            if (point != null && point.getLatLng() != null) {
                DriverOmegaReport.reportOrderStage(orderId, "trip");
                view.setLightNavTitle(point.getName());
                view.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_normal_route));
                NaviPoi poi = new NaviPoi();
                poi.point = point.getLatLng();
                poi.uid = point.getUid();
                poi.name = point.getName();
                navPresenter.changeDriverDestination(getStartPoi(), poi, null, routeCallback);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgViewEvent(MsgViewEvent event) {
        // A null event and visible false both dismiss the light navigation view.
        if (event != null && event.getVisible()) {
            view.attachMsgView();
        } else {
            view.dismissLightNav();
        }
    }

    @Override
    public LatLng getStartLatLng() {
        return UtilsFunction.getCurrentLocationByMode(context);
    }


    /**
     * 处理 打开/关闭 导航界面的事件总线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenNavEvent(OpenNavEvent event) {
        if (context == null || event == null) {
            return;
        }
        // The open flag becomes isNeedAutoStartNav and may be deferred if play-order mode is
        // active.
        startNavForView(event.getOpen());
    }

    @Override
    public NaviPoi getStartPoi() {
        // Only the coordinate of the current location is set on the returned NaviPoi.
        NaviPoi point = new NaviPoi();
        point.point = getStartLatLng();
        return point;
    }

    @Override
    public TripTypeEnum getTripTypeEnum() {
        // Status 0 maps to PICKUP and all others map to SENDOFF.
        return prospectContract.getStatus() == 0 ? TripTypeEnum.PICKUP : TripTypeEnum.SENDOFF;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayOrderEvent(PlayOrderEvent playOrderEvent){
        MR2Log.d(TAG, "onPlayOrderEvent playOrderEvent="+playOrderEvent);
        // Only an end-of-playing event acts. The camera is refit first, then any pending start
        // runs once and is cleared; running it may itself clear the field through changeToFullNav.
        if(playOrderEvent != null && !playOrderEvent.getPlaying()){
            zoomToBestView();
            if(pendingRunnable != null) {
                pendingRunnable.run();
                MR2Log.d(TAG, "receive end playorder event and run pendingRunnable");
                pendingRunnable = null;
            }
        }
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        return null;
    }

    @Override
    public void onWayPointsUpdated(List<NavigationNodeDescriptor> naviNodes) {
        // Each update reapplies the broadcast, HOV gray, dynamic-route and guide-line flags.
        // Simulation speed uses the first node's passPointIndex, or -1 for a null or empty list or
        // a null first node.
        navPresenter.setBroadcastState(true);
        NavigationGlobal.setShowLaneHovGray(true);
        navPresenter.setDynamicRouteState(false);
        NavigationGlobal.setGuideLineOpen(false);
        if (naviNodes != null && !naviNodes.isEmpty()) {
            NavigationNodeDescriptor nd = naviNodes.get(0);
            if (nd != null) {
                navPresenter.setSimulateSpeed(nd.passPointIndex);
            } else {
                navPresenter.setSimulateSpeed(-1);
            }
        } else {
            navPresenter.setSimulateSpeed(-1);
        }
    }

    @Override
    public void onMapInit() {
        //设置不动态挂纲
        NavigationGlobal.setDynamicRouteOpen(false);
        // Pass-point mode 0 and night mode are forced on every map init.
        navPresenter.setPassPointNavMode(0);

        navPresenter.setNightMode(true);
        //TTS回调处理
        navPresenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {

            @Override
            public void onTtsText(DiDiTtsText ttsText) {
                // The pass-point phrase is replaced everywhere by the destination phrase. While
                // navigating, every prompt plays; otherwise only type 1 prompts do.
                String wordsPassPoint = context.getResources().getString(R.string.map_router_carpool_passpoint);
                String wordsDest = context.getResources().getString(R.string.map_router_carpool_dest);
                String newTts = ttsText.getText().replace(wordsPassPoint, wordsDest);
                ttsText.setText(newTts);
                if (navPresenter.isNavigating()) {
                    TtsPlayer.broadcast(ttsText);
                } else {
                    if (ttsText.getType() == 1) {
                        TtsPlayer.broadcast(ttsText);
                    }
                }
            }

            @Override
            public void onTtsPlay(String s) {
            }
        });
    }

    @Override
    public boolean shouldShowLiveView() {
        return true;
    }

    @Override
    public boolean isYawResidentialEnable() {
        return false;
    }

    @Override
    public void onStop() {
        // The pending start is dropped before stopping so it cannot run on a stopped presenter.
        pendingRunnable = null;
        navPresenter.forcePassNext();
        super.onStop();
        DriverOmegaReport.reportGlobalOmegaExit();
        MR2Log.d(TAG, "onStop()");
    }

    @Override
    public void onEtaChanged(int eta) {

    }

    @Override
    public void onItemClick(int orderStatus) {
        super.onItemClick(orderStatus);
        zoomToBestView();
    }

    @Override
    public boolean isCardVisible() {
        // The card is visible only at status 2.
        return prospectContract.getStatus() == 2;
    }

    @Override
    public void onStart(IContract contract) {
        // The contract must be stored before its status and end point are read below; pass points
        // are always shown because getOrderPoints returns null.
        prospectContract = (IProspectContract) contract;
        DriverOmegaReport.reportOrderStage(orderId, prospectContract.getStatus() == 0 ? "pickup" : "trip");
        pageTag = prospectContract.getEndPoint().poiName;
        prospectView.setPassPointsVisible(getOrderPoints() == null);
        super.onStart(contract);
        MR2Log.d(TAG, "onStart()");
    }

    @Override
    public void setMapMoving(boolean isHandClosed) {
        // A closed hand sets layout mode 2, pauses auto zoom and marks autoZoomed; otherwise auto
        // zoom resumes, and mode 1 is restored only if autoZoomed is false.
        if (isHandClosed) {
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
    public void onRoutePlanned(NavigationPlanDescriptor planDescriptor) {

    }

    @Override
    public void onRouteEndUpdated(LatLng endPoint, List<NavigationNodeDescriptor> infos, String endAddr) {
        if (mapMarker != null) {
            mapMarker.showEndMarkerDefault(endPoint, 98);
        }
    }

    @Override
    public void playTts(DiDiTtsText text) {
        TtsPlayer.broadcast(text);
    }

    @Override
    public void changeToFullNav(boolean isNeedAutoStartNav) {
        // Any entry into full navigation discards the deferred start so it will not run again when
        // play order ends, even if a backup plan then takes over.
        pendingRunnable = null;
        MR2Log.d(TAG, "changeToFullNav pendingRunnable is null");
        if (prospectContract == null) {
            return;
        }
        //判断下是否要进备选导航地图
        if (NaviBackupPlan.checkBackupPlan(context, prospectContract.getEndPoint().position, prospectContract.getEndPoint().poiName, true)) {
            return;
        }
        // The A-plus check runs only when hitBackupNav is set.
        if (hitBackupNav && NaviBackupPlan.checkBackupPlanAPlus(context, prospectContract.getEndPoint().position, prospectContract.getEndPoint().poiName, true)) {
            return;
        }
        if (arrived) {
            DriverOmegaReport.reportStartNav(context, orderId, "2");
        }
        super.changeToFullNav(isNeedAutoStartNav);
        // The contract is told of success only after the base class has switched to full
        // navigation.
        prospectContract.onStartNaviSuccess();
    }

    @Override
    public void changeToLightView() {
        super.changeToLightView();
        // Cleared after the base switch, so returning to the light view cancels any deferred
        // start.
        pendingRunnable = null;
        MR2Log.d(TAG, "changeToLightView set pendingRunnable null");
    }
}
