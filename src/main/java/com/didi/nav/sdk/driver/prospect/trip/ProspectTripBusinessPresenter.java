/*
 * Drives navigation for an order whose status and end point come from the IProspectContract handed
 * to onStart. Most overrides dereference that contract, so onStart has to run before them. Event
 * bus handlers on the main thread react to open-nav, destination-change and message-view events.
 * An open request passes through startNavForView and then changeToFullNav, which may divert to a
 * backup plan before the base class enters full navigation and the contract is told with
 * onStartNaviSuccess. onNavEnd reports the stop back through onStopNavi, and onMapInit installs a
 * TTS filter that rewrites pass-point wording into destination wording.
 */
package com.didi.nav.sdk.driver.prospect.trip;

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
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationEvent;
import com.didi.nav.sdk.driver.data.eventbus.MsgViewEvent;
import com.didi.nav.sdk.driver.data.eventbus.OpenNavEvent;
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

public class ProspectTripBusinessPresenter extends BaseOrderBusinessPresenter implements ProspectContract.IProspectTripPresenter {
    public static final String TAG = "ProspectTripBusinessPresenter";
    public ProspectModel prospectModel;
    public ProspectView prospectView;
    public IProspectContract prospectContract;

    /**
     * The view is cast to ProspectView, so passing any other IBaseOrderView implementation throws
     * ClassCastException at construction.
     */
    public ProspectTripBusinessPresenter(BaseOrderContract.IBaseOrderView v, String orderId, int playOrderMode) {
        super(v, orderId, playOrderMode);
        this.prospectView = (ProspectView) v;
    }

    @Override
    public void onNavEnd(boolean isExitNav, LatLng exitLoc) {
        // The finish announcement plays only when navigation ended by itself; an explicit exit
        // stays silent, but the contract is notified in both cases.
        if (!isExitNav) {
            playTts(new DiDiTtsText(context.getResources().getString(R.string.nav_finish_text)));
        }
        if (prospectContract != null) {
            prospectContract.onStopNavi();
        }
    }

    @Override
    public void startNavForView(boolean isNeedAutoStartNav) {
        // Status 0, which getTripTypeEnum maps to PICKUP, never opens navigation from here;
        // prospectContract must already be set by onStart or this line throws.
        if (prospectContract.getStatus() == 0) {
            return;
        }
        // When no navigation engine has been chosen and the remote switch is on, the engine
        // selector is shown instead of navigating. Otherwise an automatic request enters full
        // navigation only if isCarpoolEnabled holds, while a manual request (false) always enters
        // it.
        if (isNavEngineEmpty() && DriverApollo.isCarpoolAutoNaviEnabled()) {
            DriverSettingFunctions.showNavSelector(context, orderId, true, true);
        } else {
            if (isNeedAutoStartNav) {
                if (isCarpoolEnabled()) {
                    changeToFullNav(true);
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
        // Rerouting is delegated to the A-plus backup-plan check using the contract's end position
        // and name, and its result is returned unchanged.
        return NaviBackupPlan.checkBackupPlanAPlus(context, prospectContract.getEndPoint().position, prospectContract.getEndPoint().poiName, true);
    }

    @Override
    public int getSource() {
        return NavSource.CAR_POOL_NAV.getValue();
    }

    @Override
    public void zoomToBestView() {
        MR2Log.d(TAG, "zoomToBestView topMargin:" + mapMarginTop + " bottomMargin:" + mapMarginBottom);
        if (navPresenter != null) {
            List<IMapElement> iMapElementList = new ArrayList<IMapElement>();
            if (mapMarker != null) {
                iMapElementList.add(mapMarker.getFirstPassPointMarker());
            }
            // The viewport uses the stored paddings and margins, then the camera fits the
            // remaining route.
            navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
            navPresenter.zoomToLeftRoute(null, null, -1);
        }
    }

    @Override
    public BaseOrderContract.IBaseOrderModel createModel() {
        // The model is created lazily on the first call and reused afterwards; that first call
        // needs navPresenter to be non-null to obtain the route planner.
        if (prospectModel == null) {
            prospectModel = new ProspectModel(navPresenter.getRoutePlanner());
        }
        return prospectModel;
    }

    @Override
    public String getSettingSource() {
        if (prospectContract != null) {
            // Status 1 yields "wait_service", any other status including 0 yields "in_service",
            // and "unknown" is returned only before onStart has stored a contract.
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

    public final boolean isCarpoolEnabled() {
        if (context == null) {
            return false;
        }
        // Both conditions must hold: the map settings business ID equals 101 and the nav-open
        // setting is enabled; a null context short-circuits to false.
        return MapSettingManager.getInstance(context).getBusinessID() ==
                101 && XMapSettingManager.getInstance().isNavOpenEnabled(context);
    }

    /**
     * 司机改变终点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestination(ModifyDestinationEvent event) {
        // Only a destination with a location triggers rerouting. The stage is reported as "trip",
        // the title and waiting subtitle are shown, and a NaviPoi carrying location, uid and name
        // is routed from the current location with the shared route callback.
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
        // A null event and an event with visible false both dismiss the light navigation view.
        if (event != null && event.getVisible()) {
            view.attachMsgView();
        } else {
            view.dismissLightNav();
        }
    }

    @Override
    public LatLng getStartLatLng() {
        // The start point is the device's current location for the active mode, not a point taken
        // from the order.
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
        // The event's open flag becomes isNeedAutoStartNav, so true takes the automatic path that
        // needs isCarpoolEnabled, and false takes the path that always enters full navigation
        // (status and engine checks still apply).
        startNavForView(event.getOpen());
    }

    @Override
    public NaviPoi getStartPoi() {
        // Only the coordinate is filled; uid and name keep the defaults of a new NaviPoi.
        NaviPoi point = new NaviPoi();
        point.point = getStartLatLng();
        return point;
    }

    @Override
    public TripTypeEnum getTripTypeEnum() {
        // Status 0 maps to PICKUP and every other status maps to SENDOFF.
        return prospectContract.getStatus() == 0 ? TripTypeEnum.PICKUP : TripTypeEnum.SENDOFF;
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        return null;
    }

    @Override
    public void onWayPointsUpdated(List<NavigationNodeDescriptor> naviNodes) {
        // Each waypoint update reapplies the same flags: broadcast on, HOV lane gray, dynamic
        // route off, guide line off. Simulation speed then takes the first node's passPointIndex,
        // for example 3 for a first node with passPointIndex 3, or -1 when the list is null or
        // empty or its first element is null.
        navPresenter.setBroadcastState(true);
        NavigationGlobal.setShowLaneHovGray(true);
        navPresenter.setDynamicRouteState(false);
        NavigationGlobal.setGuideLineOpen(false);
        if(naviNodes != null && !naviNodes.isEmpty()){
            NavigationNodeDescriptor nd = naviNodes.get(0);
            if (nd != null) {
                navPresenter.setSimulateSpeed(nd.passPointIndex);
            } else {
                navPresenter.setSimulateSpeed(-1);
            }
        }else{
            navPresenter.setSimulateSpeed(-1);
        }
    }

    @Override
    public void onMapInit() {
        //设置不动态挂纲
        NavigationGlobal.setDynamicRouteOpen(false);
        // Pass-point navigation mode 0 and night mode are forced on every map init.
        navPresenter.setPassPointNavMode(0);
        navPresenter.setNightMode(true);
        //TTS回调处理
        navPresenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {

            @Override
            public void onTtsText(DiDiTtsText ttsText) {
                // Each prompt has every occurrence of the pass-point phrase replaced by the
                // destination phrase before playing. While navigating, every prompt is broadcast;
                // otherwise only prompts of type 1 are.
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
        // The nav presenter is forced past its next point before the base class stops.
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
        // After the base class handles the click, the camera is refit to the route.
        zoomToBestView();
    }

    @Override
    public boolean isCardVisible() {
        // The card is visible only when the contract reports status 2.
        return prospectContract.getStatus() == 2;
    }

    @Override
    public void onStart(IContract contract) {
        // The contract is stored first because the following lines read its status and end point.
        // Since getOrderPoints always returns null here, pass points are always made visible.
        prospectContract = (IProspectContract) contract;
        DriverOmegaReport.reportOrderStage(orderId, prospectContract.getStatus() == 0 ? "pickup" : "trip");
        pageTag = prospectContract.getEndPoint().poiName;
        prospectView.setPassPointsVisible(getOrderPoints() == null);
        super.onStart(contract);
        MR2Log.d(TAG, "onStart()");
    }

    @Override
    public void setMapMoving(boolean isHandClosed) {
        // A closed hand switches the light layout to mode 2, pauses auto zoom and sets autoZoomed.
        // Otherwise auto zoom resumes, and layout mode 1 is restored only while autoZoomed is
        // still false.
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
        if(mapMarker!= null){
            // Only the new end point is used; the node list and address are ignored.
            mapMarker.showEndMarkerDefault(endPoint,98);
        }
    }

    @Override
    public void playTts(DiDiTtsText text) {
        // Text goes straight to the player, without the navigating and type filter applied in the
        // map-init callback.
        TtsPlayer.broadcast(text);
    }

    @Override
    public void changeToFullNav(boolean isNeedAutoStartNav) {
        // Without a contract there is no end point, so the request is dropped.
        if (prospectContract == null) {
            return;
        }
        //判断下是否要进备选导航地图
        if (NaviBackupPlan.checkBackupPlan(context, prospectContract.getEndPoint().position, prospectContract.getEndPoint().poiName, true)) {
            return;
        }
        // The A-plus backup check runs only when hitBackupNav is set.
        if (hitBackupNav && NaviBackupPlan.checkBackupPlanAPlus(context, prospectContract.getEndPoint().position, prospectContract.getEndPoint().poiName, true)) {
            return;
        }
        // A start after arrival is reported with stage code "2".
        if (arrived) {
            DriverOmegaReport.reportStartNav(context, orderId, "2");
        }
        super.changeToFullNav(isNeedAutoStartNav);
        // The contract learns of success only after the base class has switched to full
        // navigation.
        prospectContract.onStartNaviSuccess();
    }


}
