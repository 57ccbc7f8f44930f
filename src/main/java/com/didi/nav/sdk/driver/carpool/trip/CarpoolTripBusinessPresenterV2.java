/*
 * Drives a driver's carpool trip screen: it reads the trip state from the contract handed to
 * onStart (a status of 0, 1 or 2, the way points and the end point), feeds the way points to the
 * nav presenter as order points, draws pass-point and end markers, picks the zoom, and decides
 * when to switch to full navigation. A navigation start asked for during play-order mode is kept
 * in pendingRunnable and run once a PlayOrderEvent reports that playing has ended. Way points
 * reported back by the route are kept in navNodeDescriptors, which later sets the focus for zoom.
 * Most getters dereference carpoolContract without a check, so onStart must run before them. The
 * EventBus handlers run on the main thread.
 */
package com.didi.nav.sdk.driver.carpool.trip;

import com.didi.hawiinav.common.utils.OmegaExtParams;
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
import com.didi.nav.sdk.driver.data.eventbus.ModifyDestinationByPassengerEvent;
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
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.map.maprouter.sdk.base.CarpoolWayPoint;
import com.didichuxing.map.maprouter.sdk.base.ICarpoolContract;
import com.didichuxing.map.maprouter.sdk.base.IContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on the shared order presenter, whose inherited fields (navPresenter, mapMarker, context,
 * view, routePlan, the margins and paddings) this class reads.
 */
public class CarpoolTripBusinessPresenterV2 extends BaseOrderBusinessPresenter implements CarpoolContract.ICarpoolTripPresenter {
    public static final String TAG = "CarpoolTripBPV2";

    /**
     * Same object as the base view, cast once in the constructor; construction fails if the view
     * is not an ICarpoolTripView.
     */
    public CarpoolContract.ICarpoolTripView tripView;
    /**
     * Set in onStart and null before it; every method that dereferences it unguarded depends on
     * that order.
     */
    public ICarpoolContract carpoolContract;
    /**
     * Filled only by addMarkersBeforeRequest with the way points whose coordinates are both
     * nonzero; zoomToBestViewWithNoRoute adds them to the points it fits.
     */
    public List<LatLng> carpoolLatLngs;
    /**
     * Deferred startNavigation call. onPlayOrderEvent runs it once and clears it; onStop,
     * changeToLightView and onNavEnd drop it.
     */
    public Runnable pendingRunnable;

    /**
     * Created lazily by createModel and reused on later calls.
     */
    public CarpoolModel carpoolModel;
    /**
     * Last way-point list from onRouteEndUpdated; its first entry supplies the pass-point index
     * for zoom type 2.
     */
    public List<NavigationNodeDescriptor> navNodeDescriptors;
    /**
     * Set by onItemClick for zoom mode 1; setMapMoving reads it on release and resets it.
     */
    public boolean zoomAllMode = false;

    public CarpoolTripBusinessPresenterV2(BaseOrderContract.IBaseOrderView view, String routeTag, int routeId) {
        super(view, routeTag, routeId);
        this.tripView = (CarpoolContract.ICarpoolTripView)view;
    }

    @Override
    public void onStop() {
        // Cleared first so a deferred navigation start cannot fire after the page has stopped.
        pendingRunnable = null;
        MR2Log.d(TAG, "onStop set pendingRunnable null");

        if (navPresenter != null) {
            navPresenter.forcePassNext();
        }
        super.onStop();
        DriverOmegaReport.reportGlobalOmegaExit();
        MR2Log.d(TAG, "onStop()");
    }

    @Override
    public void onStart(IContract contract) {
        // The cast fails if the contract is not an ICarpoolContract; the rest of the class reads
        // this field.
        this.carpoolContract = (ICarpoolContract)contract;
        // Status 0 reports as pickup and any other status as trip.
        DriverOmegaReport.reportGlobalOmegaWithOrder(orderId, carpoolContract.getStatus() == 0 ? "pickup" : "trip");

        // The page tag is the first way point's name when there are way points, else the end
        // point's poi name.
        List wayPoints = carpoolContract.getWayPoints();
        if (wayPoints != null && wayPoints.size() > 0) {
            pageTag = ((CarpoolWayPoint) wayPoints.get(0)).getName();
        } else {
            pageTag = carpoolContract.getEndPoint().poiName;
        }

        // Status 0 sets source page 1 and status 2 sets source page 2; any other status leaves it
        // unchanged.
        if (carpoolContract.getStatus() == 0) {
            OmegaExtParams.setSourcePage(1);
        } else if (carpoolContract.getStatus() == 2) {
            OmegaExtParams.setSourcePage(2);
        }

        // getOrderPoints returns null exactly when there are no way points, and in that case the
        // view hides its zoom button.
        tripView.setNoWayPoints(getOrderPoints() == null);

        view.setLightNavSubtitle(this.context.getResources().getString(R.string.nav_wait_carpool_route));

        // The base start runs last, once carpoolContract and pageTag are already set.
        super.onStart(contract);
        MR2Log.d(TAG, "onStart(), TripStep: " + this.carpoolContract.getStatus());
    }

    @Override
    public void zoomToBestView() {

        MR2Log.d(TAG, "zoomToBestView topMargin:" + mapMarginTop + " bottomMargin:" + mapMarginBottom + " currentRoute=" + routePlan);
        boolean playOrder = false;
        // When the trip view or its main view is missing, playOrder stays false and this margin
        // stays 0.
        int cancelBtnMarginBottom = 0;

        if (tripView != null && tripView.getMainView() != null) {
            playOrder = tripView.getMainView().getPlayOrderMode();
            cancelBtnMarginBottom = tripView.getMainView().getPlayOrderBottomMargin();
        }

        if (routePlan == null) {
            if (playOrder) {
                zoomToBestViewWithNoRoute(mapPaddingLeft, mapPaddingRight, mapPaddingBottom, cancelBtnMarginBottom);
            } else {
                zoomToBestViewWithNoRoute(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
            }
            return;
        }

        if (playOrder) {
            if (navPresenter != null) {
                navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapPaddingBottom, cancelBtnMarginBottom);
                navPresenter.zoomToLeftRoute(null, null, -1);
            }

        } else {
            zoomToBestView(2);
        }
    }

    /**
     * Fits the current location (only if valid), the way points drawn before the route request,
     * and the end point. Example: an invalid location, two stored way points and an end point give
     * three points. If all three sources are missing, an empty list is passed on.
     */
    public final void zoomToBestViewWithNoRoute(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        MR2Log.d(TAG, "zoomToBestViewWithNoRoute");
        List<LatLng> points = new ArrayList<>();
        LatLng myPoint = getStartLatLng();
        if (UtilsFunction.isValidLocation(myPoint)) {
            points.add(myPoint);
        }

        if (carpoolLatLngs != null && carpoolLatLngs.size() > 0) {
            points.addAll(carpoolLatLngs);
        }

        LatLng endPoint = getEndPoint();
        if (endPoint != null) {
            points.add(endPoint);
        }

        zoomToPointsWithPadding(points, leftMargin, rightMargin, topMargin, bottomMargin);
    }

    @Override
    public void changeToLightView() {
        super.changeToLightView();
        // Cleared after the base switch, so going to the light view cancels any start deferred
        // during play-order mode.
        pendingRunnable = null;
        MR2Log.d(TAG, "changeToLightView set pendingRunnable null");
    }

    @Override
    public void changeToFullNav(boolean isAuto) {
        if (carpoolContract == null) {
            return;
        }

        if (NaviBackupPlan.checkBackupPlan(context, carpoolContract.getEndPoint().position, carpoolContract.getEndPoint().poiName, true)) {
            return;
        }
        if (hitBackupNav && NaviBackupPlan.checkBackupPlanAPlus(context, carpoolContract.getEndPoint().position, carpoolContract.getEndPoint().poiName, true)) {
            return;
        }
        // Starting navigation after already arriving is reported with code "2" before the switch.
        if (arrived) {
            DriverOmegaReport.reportOverEndpointStartNavi(context, orderId, "2");
        }
        super.changeToFullNav(isAuto);
        // The contract is told of success only after the base switch has run.
        carpoolContract.onStartNaviSuccess();
        if (!carpoolContract.isCarpoolEnabled()) {
            String tip;
            if (DriverApollo.isCarpoolAutoNaviEnabled()) {
                tip = this.context.getResources().getString(R.string.map_router_car_pool_start_nav_out_tts);
            } else {
                tip = this.context.getResources().getString(R.string.map_router_car_pool_start_nav_tts);
            }
            playTts(new DiDiTtsText(tip));
        }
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
    public boolean isCardVisible() {
        return true;
    }

    @Override
    public BaseOrderContract.IBaseOrderModel createModel() {
        // navPresenter must be set on the first call; later calls return the cached model without
        // touching it.
        if (carpoolModel == null) {
            carpoolModel = new CarpoolModel(navPresenter.getRoutePlanner());
        }
        return carpoolModel;
    }

    @Override
    public LatLng getStartLatLng() {
        return UtilsFunction.getCurrentLocationByMode(context);
    }

    @Override
    public NaviPoi getStartPoi() {
        NaviPoi naviPoi = new NaviPoi();
        naviPoi.point = getStartLatLng();
        return naviPoi;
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
    public String getSettingSource() {
        // No contract gives unknown, status 1 gives wait_service, and any other status gives
        // in_service.
        if(carpoolContract == null) return "unknown";
        if (carpoolContract.getStatus() == 1) {
            return "wait_service";
        } else return "in_service";
    }

    @Override
    public List<IMapElement> getBestViewElements() {
        return null;
    }

    @Override
    public int getSource() {
        return NavSource.CAR_POOL_NAV.getValue();
    }

    @Override
    public boolean restartRoute() {
        return NaviBackupPlan.checkBackupPlanAPlus(context, carpoolContract.getEndPoint().position, carpoolContract.getEndPoint().poiName, true);
    }

    @Override
    public List<DriverRouteParamReq.OrderPoint> getOrderPoints() {

        List<CarpoolWayPoint> carpoolWayPoints = carpoolContract.getWayPoints();
        List<DriverRouteParamReq.OrderPoint> orderPoints = null;
        if(carpoolWayPoints != null && carpoolWayPoints.size() > 0){
            orderPoints = new ArrayList<>();
            for (int i = 0; i < carpoolWayPoints.size(); i++){
                DriverRouteParamReq.OrderPoint orderPoint = new DriverRouteParamReq.OrderPoint();
                orderPoint.point = toMapLatLng(carpoolWayPoints.get(i).getLatLng());
                orderPoints.add(orderPoint);
            }
           return orderPoints;
        }
        return null;
    }

    @Override
    public DiDiPoint getStartDiDiPoint() {
        return pointToDiDiPoint(carpoolContract.getEndPoint());
    }

    @Override
    public TripTypeEnum getTripTypeEnum() {
        return carpoolContract.getStatus() == 0 ? TripTypeEnum.PICKUP : TripTypeEnum.SENDOFF;
    }

    @Override
    public void onMapInit() {
        NavigationGlobal.setDynamicRouteOpen(false);
        navPresenter.setCameraFollow(true);
        navPresenter.setPassPointNavMode(1);
        navPresenter.setOrderPoints(buildOrderPoints());
        navPresenter.setNightMode(true);

        //初始化导航TTS自定义回调
        navPresenter.setTtsCallback(new DiDiNavigationContract.INavigationPresenter.NavTtsCallback() {
            @Override
            public void onTtsPlay(String ttsText) {
            }
            @Override
            public void onTtsText(DiDiTtsText ttsText) {
                // Every occurrence of the pass-point wording in a prompt is replaced with the
                // destination wording.
                String strPassPoint = context.getResources().getString(R.string.map_router_carpool_passpoint);
                String strDestination = context.getResources().getString(R.string.map_router_carpool_dest);
                String dialogString = ttsText.getText();
                dialogString = dialogString.replace(strPassPoint, strDestination);
                ttsText.setText(dialogString);

                // The text is rewritten before this check, so both branches broadcast the replaced
                // wording.
                if (navPresenter.isNavigating()){
                    TtsPlayer.broadcast(ttsText);
                }else {//列表模式下只播报比较重要的TTS
                    if (ttsText.getPriority() == 1) {
                        TtsPlayer.broadcast(ttsText);
                    }
                }

            }
        });
        // Markers are drawn after the order points are set on the nav presenter.
        addMarkersBeforeRequest();
    }

    @Override
    public void onRouteEndUpdated(LatLng endPoint, List<NavigationNodeDescriptor> wayPointList, String endStreet) {

        // Stored before the mapMarker check, so zoom type 2 still finds the list when no markers
        // exist.
        navNodeDescriptors = wayPointList;

        if (mapMarker ==null) {
            return;
        }

        if (wayPointList != null && wayPointList.size() > 0) {
            List<LatLng> wayLatLngs = extractTargetPoints(wayPointList);
            // The modes are the contract's way-point types only when the counts match; otherwise
            // they are all zeros (see buildWayPointModes).
            int[] wayPointsModes = buildWayPointModes(wayPointList.size());
            MR2Log.d(TAG, "addMarker, wayPointList:" + wayLatLngs + ", wayPointsModes:" + wayPointModesToString(wayPointsModes));
            for (int i = 0; i < wayLatLngs.size(); i++) {
                LatLng latLng = wayLatLngs.get(i);
                // Only the first match is removed, and the loop breaks right after it. Example:
                // points A, E, B with modes 1, 2, 3 and end E leave A, B with modes 1, 3.
                if (latLng != null && latLng.equals(endPoint)) {
                    wayLatLngs.remove(i);
                    // The new array is one shorter; j fills it while modePos skips index i.
                    int[] modesWithoutEndPoint = new int[wayLatLngs.size()];
                    int j = 0;
                    for (int modePos = 0; modePos < wayPointsModes.length; modePos ++) {
                        if (i != modePos) {
                            modesWithoutEndPoint[j] = wayPointsModes[modePos];
                            j++;
                        }
                    }
                    wayPointsModes = modesWithoutEndPoint;
                    MR2Log.d(TAG, "addMarker, 去重后：wayPointList:" + wayLatLngs + ", wayPointsModes:" + wayPointModesToString(wayPointsModes));
                    break;
                }
            }
            mapMarker.showPassPoints(wayLatLngs, 99, wayPointsModes);
        }

        // Status 1 draws the default end marker. Statuses 0 and 2 draw the route end marker and
        // also pass the street to the guide info. Any other status draws no end marker.
        if (carpoolContract.getStatus() == 1) {
            mapMarker.showEndMarkerDefault(endPoint, 98);
        } else if (carpoolContract.getStatus() == 0 || carpoolContract.getStatus() == 2) {
            MR2Log.d(TAG, "addMarker, showBindRoadEndMarker:" + endPoint + ", EndPoint:" + carpoolContract.getEndPoint());
            mapMarker.showRouteEndMarker(endPoint);
            if (carpoolContract.getEndPoint() != null) {
                NaviPoi endPoi = pointToNaviPoi(carpoolContract.getEndPoint());
                navPresenter.setGuideInfo(endPoi, endStreet);
            }
        }
    }

    /**
     * Acts only for status 0 with a marker layer and a contract. It seeds the nav presenter with
     * the last known location, draws the way-point markers, and sets the guide info with no
     * street.
     */
    public final void addMarkersBeforeRequest() {
        if (mapMarker == null || carpoolContract == null || carpoolContract.getStatus() != 0) {
            return;
        }

        // No location update is made when the location service has no last location.
        DIDILocation location =  DIDILocationManager.getInstance(context).getLastLocation();
        if (location != null && navPresenter != null) {
            MR2Log.d(TAG, "addMarkerBeforRequest updateDefaultPosition location=" + location);
            navPresenter.onLocationUpdated(location);
        }

        if (carpoolContract.getWayPoints() != null && carpoolContract.getWayPoints().size() > 0) {
            List<CarpoolWayPoint> wayPoints = carpoolContract.getWayPoints();
            carpoolLatLngs = new ArrayList<>();
            // The modes are built against the full contract list, so wayPointIndex lines them up
            // before any entry is skipped.
            int[] allModes = buildWayPointModes(wayPoints.size());
            List<Integer> keptModes = new ArrayList<>();
            int wayPointIndex = 0;
            for (CarpoolWayPoint carpoolWayPoint : wayPoints) {
                // The index advances for every entry, null or skipped ones included, which keeps
                // it aligned with allModes.
                int mode = allModes[wayPointIndex++];
                if (carpoolWayPoint != null && carpoolWayPoint.getLatLng() != null) {
                    // Way points with a zero latitude or longitude are skipped, and their modes
                    // are skipped with them so the modes stay aligned with carpoolLatLngs.
                    if (carpoolWayPoint.getLatLng().longitude == 0.0 || carpoolWayPoint.getLatLng().latitude == 0.0) continue;
                    LatLng passLatLng = new LatLng(carpoolWayPoint.getLatLng().latitude, carpoolWayPoint.getLatLng().longitude);
                    carpoolLatLngs.add(passLatLng);
                    keptModes.add(mode);
                }
            }
            // Example: three way points with types 1, 2, 3 where the middle one has latitude 0
            // give two markers with modes 1, 3.
            int[] passModes = new int[keptModes.size()];
            for (int k = 0; k < passModes.length; k++) {
                passModes[k] = keptModes.get(k);
            }
            MR2Log.d(TAG, "addMarkerBeforRequest add carpool markers latLngs=" + carpoolLatLngs);
            mapMarker.showPassPoints(carpoolLatLngs,  99, passModes);
        }

        if (carpoolContract.getEndPoint() != null) {
            navPresenter.setGuideInfo(pointToNaviPoi(carpoolContract.getEndPoint()), null);
        }
    }

    /**
     * Unlike getOrderPoints, it copies orderId, orderType and pointType, and skips entries with no
     * order-point data. It returns null when nothing qualifies.
     */
    private List<DriverRouteParamReq.OrderPoint> buildOrderPoints() {
        List<CarpoolWayPoint> carpoolWayPoints = carpoolContract.getWayPoints();
        List<DriverRouteParamReq.OrderPoint> orderPoints = null;
        if(carpoolWayPoints != null && carpoolWayPoints.size() > 0){
            orderPoints = new ArrayList<>();
            for (CarpoolWayPoint carpoolWayPoint : carpoolWayPoints){
                DriverRouteParamReq.OrderPoint orderPoint = new DriverRouteParamReq.OrderPoint();
                if (carpoolWayPoint != null && carpoolWayPoint.getOrderPoint() != null) {
                    orderPoint.orderId = carpoolWayPoint.getOrderPoint().orderId;
                    orderPoint.point = toMapLatLng(carpoolWayPoint.getLatLng());
                    orderPoint.orderType = carpoolWayPoint.getOrderPoint().orderType;
                    orderPoint.pointType = carpoolWayPoint.getOrderPoint().pointType;
                    orderPoints.add(orderPoint);
                }
            }

        }

        if (orderPoints == null || orderPoints.size() <= 0) {
            return null;
        }
        return orderPoints;
    }

    @Override
    public void startNavForView(boolean isAuto) {
        startNavigation(isAuto, true);
    }

    /**
     * With checkPlayOrderMode set and play-order mode active, it only stores a retry and returns.
     * Otherwise it goes to full navigation unless carpool is enabled, the start is automatic, and
     * the open-nav setting is off.
     */
    public final void startNavigation(boolean isAuto, boolean checkPlayOrderMode) {
        if (view != null && view.getMainView() != null && checkPlayOrderMode && view.getMainView().getPlayOrderMode()) {
            MR2Log.d(TAG, "startNav in playOrderMode isAuto=" + isAuto + "checkPlayOrderMode=" + checkPlayOrderMode);
            // run again once the play-order mode has ended
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    startNavigation(isAuto, false);
                }
            };
            return;
        }
        // Example: a manual start (isAuto false) always gives gotoFullNav true; an automatic start
        // on a carpool-enabled trip with the setting off gives false.
        boolean gotoFullNav = carpoolContract.isCarpoolEnabled() && isAuto && !XMapSettingManager.getInstance().isNavOpenEnabled(context) ? false : true;
        if (gotoFullNav) {

            // With no nav engine chosen and auto-navi enabled, the engine selector is shown
            // instead of switching.
            if (isNavEngineEmpty() && DriverApollo.isCarpoolAutoNaviEnabled()) {
                DriverSettingFunctions.showNavSelector(context, orderId, true, true);
            } else {
                changeToFullNav(isAuto);
            }
        }
        MR2Log.d(TAG, "startNav:isAuto("
                + isAuto + ")" + ",isRegionCarpool("
                + carpoolContract.isCarpoolEnabled() + ")"
                + ",gotoFinalNavi:" + gotoFullNav);
    }


    @Override
    public void onEtaChanged(int leftDistance) {
        if (carpoolContract != null) carpoolContract.onLeftDistance(leftDistance);
    }

    @Override
    public void onRoutePlanned(NavigationPlanDescriptor plan) {

    }

    @Override
    public void setMapMoving(boolean hasTouch) {
        if (this.view == null) {
            return;
        }

        if (hasTouch) {
            this.view.updateLightNavLayout(true, 2);
            pauseAutoZoom();
            autoZoomed = true;
        } else {
            resumeAutoZoom();
            if (!autoZoomed) {
                if (zoomAllMode) {
                    this.view.updateLightNavLayout(false, 2);
                    zoomAllMode = false;
                } else {
                    this.view.updateLightNavLayout(false, 1);
                }
            }
        }
    }

    @Override
    public void onItemClick(int zoomMode) {
        super.onItemClick(zoomMode);
        // Recorded before zooming so the next release of the map keeps layout mode 2 once.
        zoomAllMode = zoomMode == 1;
        zoomToBestView(zoomMode);
    }

    /**
     * Type 1 fits the rest of the route with no focus element. Type 2 also passes the first
     * pass-point marker and its route index. Any other value does nothing.
     */
    private void zoomToBestView(int zoomType) {
        switch (zoomType) {
            case 1:
                if (navPresenter != null) {
                    navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
                    navPresenter.zoomToLeftRoute(null, null, -1);
                }
                MR2Log.d(TAG, "zoomToBestView NAV_ZOOM_ALL");
                break;
            case 2:
                if (navPresenter != null) {
                    List<IMapElement> elements = new ArrayList<>();
                    if (mapMarker != null) {
                        elements.add(mapMarker.getFirstPassPointMarker());
                    }
                    navPresenter.setViewport(mapPaddingLeft, mapPaddingRight, mapMarginTop, mapMarginBottom);
                    navPresenter.zoomToLeftRoute(elements, null, getFirstPassPointIndex());
                }
                MR2Log.d(TAG, "zoomToBestView NAV_ZOOM_BACK");
                break;
        }
    }

    private int getFirstPassPointIndex() {
        // -1 when there is no way-point list or its first entry is null.
        int firstPassPointIndex = -1;
        if (navNodeDescriptors != null && navNodeDescriptors.size() > 0) {
            NavigationNodeDescriptor navigationNodeDescriptor = navNodeDescriptors.get(0);
            if (navigationNodeDescriptor != null) {
                firstPassPointIndex = navigationNodeDescriptor.passPointIndex;
                MR2Log.d(TAG, "," + "WayPoint index:" + firstPassPointIndex);
            }
        }
        return firstPassPointIndex;
    }

    private List<LatLng> extractTargetPoints(List<NavigationNodeDescriptor> wayPointList) {
        List<LatLng> wayPoints = new ArrayList<>();
        // Null descriptors are skipped; a non-null descriptor's target point is added even if it
        // is null.
        for (NavigationNodeDescriptor navigationNodeDescriptor : wayPointList) {
            if (navigationNodeDescriptor != null) {
                wayPoints.add(navigationNodeDescriptor.targetPoint);
            }
        }
        return wayPoints;
    }

    /**
     * Returns an array of the given length. It holds the contract's way-point types only when the
     * contract list has exactly that many entries, with null entries as -1; otherwise it is all
     * zeros. Example: a length of 3 with 2 contract points gives {0, 0, 0}.
     */
    private int[] buildWayPointModes(int wayPointsLen) {
        int[] wayPointsModes = new int[wayPointsLen];
        if (carpoolContract != null && wayPointsLen > 0) {
            List<CarpoolWayPoint> wayPoints = carpoolContract.getWayPoints();
            if (wayPoints != null && !wayPoints.isEmpty()) {
                if (wayPoints.size() == wayPointsLen) {
                    for (int i = 0; i < wayPointsLen; i++) {
                        CarpoolWayPoint wayPoint = wayPoints.get(i);
                        if (wayPoint != null) {
                            wayPointsModes[i] = wayPoint.getType();
                        } else {
                            wayPointsModes[i] = -1;
                        }
                    }
                }
            }
        }
        return wayPointsModes;
    }

    /**
     * Example: {1, -1} gives "1,-1,", an empty array gives "", and null gives "null".
     */
    public final String wayPointModesToString(int[] wayPointsModes) {
        String wayPointModes = "null";
        if (wayPointsModes != null) {
            int len = wayPointsModes.length;
            wayPointModes = "";
            for (int i = 0; i < len; i++) {
                wayPointModes = wayPointModes + wayPointsModes[i] + ",";
            }
        }
        return wayPointModes;
    }

    @Override
    public void onWayPointsUpdated(List<NavigationNodeDescriptor> wayPointList) {
        navPresenter.setBroadcastState(true);
        NavigationGlobal.setShowLaneHovGray(true);
        navPresenter.setDynamicRouteState(false);
        NavigationGlobal.setGuideLineOpen(false);
        if (wayPointList != null && !wayPointList.isEmpty()) {
            // Takes get(0) of a non-empty list. A null first entry, or a null or empty list,
            // sets -1.
            NavigationNodeDescriptor wayInfo = wayPointList.get(0);
            if (wayInfo != null) {
                navPresenter.setSimulateSpeed(wayInfo.passPointIndex);
            } else {
                navPresenter.setSimulateSpeed(-1);
            }
        } else {
            navPresenter.setSimulateSpeed(-1);
        }
    }

    @Override
    public void onNavEnd(boolean playSound, LatLng nextPoint) {
        pendingRunnable = null;
        MR2Log.d(TAG, "closeFullNav set pendingRunnable null");
        if (hitBackupNav) {
            MR2Log.d(TAG, "not broadcast for isHitNaviBackupAPlus");
        } else if (!playSound) playTts(new DiDiTtsText(context.getResources().getString(R.string.nav_carpool_close_nav_tts)));
        if(carpoolModel != null) carpoolContract.onStopNavi();
    }

    @Override
    public void playTts(DiDiTtsText text){
        TtsPlayer.broadcast(text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyDestinationEvent(ModifyDestinationByPassengerEvent event) {
        if (event == null || event.getDestinationPoint() == null) {
            return;
        }
        if (carpoolContract != null && CollectionUtil.isEmpty(carpoolContract.getWayPoints())) {
            pendingNavStart = true;
            DiDiPoint destPoint = event.getDestinationPoint();
            if (destPoint != null && destPoint.getLatLng() != null) {
                DriverOmegaReport.reportGlobalOmegaWithOrder(orderId,
                        (carpoolContract.getStatus() == 0) ? "pickup" : "trip");
                pageTag = destPoint.getName();
                view.setLightNavTitle(pageTag);
                view.setLightNavSubtitle(context.getResources().getString(R.string.nav_wait_normal_route));

                navPresenter.changePassengerDestination(getStartPoi(), diDiPointToNaviPoi(destPoint), getOrderPoints(), event.getScene(), routeCallback);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenNavEvent(OpenNavEvent event) {
        if (context == null || event == null) {
            return;
        }

        // The event's open flag becomes isAuto, and the play-order check stays on.
        startNavForView(event.getOpen());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgViewEvent(MsgViewEvent event) {
        if (view == null) {
            return;
        }

        // A visible event attaches the message view; a hidden or null event dismisses the light
        // navigation.
        if (event != null && event.getVisible()) {
            view.attachMsgView();
        } else {
            view.dismissLightNav();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayOrderEvent(PlayOrderEvent playOrderEvent) {
        MR2Log.d(TAG, "onPlayOrderEvent playOrderEvent=" + playOrderEvent);
        if (playOrderEvent != null && !playOrderEvent.getPlaying()) {
            zoomToBestView();
            if (pendingRunnable != null) {
                pendingRunnable.run();
                MR2Log.d(TAG, "receive end playorder event and run pendingRunnable");
                pendingRunnable = null;
            }
        }
    }
}
