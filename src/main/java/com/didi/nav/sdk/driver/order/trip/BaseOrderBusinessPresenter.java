/*
 * Drives a driver's order page: when the view's map is ready it builds a navigation presenter,
 * wires its callbacks, plans a route to the order's end point and switches the page between a
 * light overview and full navigation. Route results arrive through routeCallback and the off-route
 * listener, which store the plan in shared fields (routePlan, routePoints, routeId) that the
 * park-line request and the daily-data recorder read later. While not navigating, a main-thread
 * handler loop refits the map; full navigation and card interactions pause it. After arrival,
 * vehicle-move callbacks send GPS points to a park-line request whose answer flashes or clears
 * parking-violation lines on the map. Route calculation needs model and navPresenter, which exist
 * only after onStart's map callback has run, and onStop unregisters listeners and nulls those
 * collaborators.
 */
package com.didi.nav.sdk.driver.order.trip;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.didi.hawiinav.common.utils.OmegaExtParams;
import com.didi.hawiinav.outer.move.IVehicleMove;
import com.didi.hawiinav.outer.move.VehicleMove;
import com.didi.hawiinav.outer.move.VehicleMoveParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.map.OnMapReadyCallback;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Locator;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.sdk.proto.driver.AdsorbLocInfo;
import com.didi.map.sdk.proto.driver.DoublePoint;
import com.didi.map.sdk.proto.driver.DriverLoc;
import com.didi.map.sdk.proto.driver.DriverStatus;
import com.didi.map.sdk.proto.driver.LocationSource;
import com.didi.map.sdk.proto.driver.NearestTrafficInfo;
import com.didi.map.sdk.proto.driver.RouteEtaEda;
import com.didi.map.sdk.proto.driver.VisitorInfo;
import com.didi.map.sdk.proto.driver.enumAppPage;
import com.didi.map.sdk.proto.driver.enumAppState;
import com.didi.map.sdk.proto.driver.enumOSType;
import com.didi.map.setting.sdk.MapQuickSettingWindowActivity;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.data.DiDiPoint;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.navigation.ReqParam;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapRouterScreenHelper;
import com.didi.nav.sdk.common.utils.NavAnimationHelper;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TripTypeEnum;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.DriverNavigationPresenter;
import com.didi.nav.sdk.driver.IDriverNavigationPresenter;
import com.didi.nav.sdk.driver.collect.didi.FileWriterDidiHelper;
import com.didi.nav.sdk.driver.collect.didi.RoutePlanModel;
import com.didi.nav.sdk.driver.collect.uploader.track.AmapTrack;
import com.didi.nav.sdk.driver.data.eventbus.DriverSafeNotifyEvent;
import com.didi.nav.sdk.driver.data.eventbus.MapVisibleEvent;
import com.didi.nav.sdk.driver.data.eventbus.NavigatingEvent;
import com.didi.nav.sdk.driver.data.eventbus.QuitNavEvent;
import com.didi.nav.sdk.driver.data.eventbus.StartMarkerEvent;
import com.didi.nav.sdk.driver.data.eventbus.TrafficDataForPushEvent;
import com.didi.nav.sdk.driver.data.illegalStopData.IllegalStopOutParkLineStatusData;
import com.didi.nav.sdk.driver.data.illegalStopData.IllegalStopResponse;
import com.didi.nav.sdk.driver.net.DriverNetApi;
import com.didi.nav.sdk.driver.push.MapPushManager;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.uploadloc.ILongConnectionProvider;
import com.didi.nav.sdk.driver.uploadloc.IUploadLocParamGetter;
import com.didi.nav.sdk.driver.uploadloc.PushMessageData;
import com.didi.nav.sdk.driver.uploadloc.UploadDriverLocManager;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverFunctions;
import com.didi.nav.sdk.driver.utils.DriverLocateUtils;
import com.didi.nav.sdk.driver.utils.DriverNetUtils;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.nav.sdk.driver.utils.OneKeyReportClickAction;
import com.didi.nav.sdk.driver.utils.Utils;
import com.didi.nav.sdk.driver.utils.VecEnlargeVisibleArea;
import com.didi.nav.sdk.driver.xorder.XMapSettingManager;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavLostVoicesInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.PageType;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didi.sdk.keyreport.ui.widge.LiveViewGalleryActivity;
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog;
import com.didi.sdk.tpush.contrl.TPushManager;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.IPIckupContract;
import com.didichuxing.map.maprouter.sdk.base.ISctxContract;
import com.didichuxing.map.maprouter.sdk.base.ISendoffContract;
import com.didichuxing.map.maprouter.sdk.base.MapNaviDailyDataControl;
import com.didichuxing.map.maprouter.sdk.base.Point;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IVehicleMove so that, once startIllegalParkCheck registers this presenter with
 * VehicleMove, movement-state changes come back through Callback_VehicleMove and feed the
 * park-line check. Subclasses supply the trip-specific parts: end points, order waypoints,
 * best-view elements, TTS and reactions to route, ETA and navigation-end events.
 */
public abstract class BaseOrderBusinessPresenter extends BaseBusinessPresenter<IContract>
        implements BaseOrderContract.IBaseOrderPresenter, IVehicleMove {
    public static final String LOG_TAG = "BaseOrderBusinessPresenter ";

    /**
     * Message code of the auto-zoom loop; pauseAutoZoom and resumeAutoZoomDelayed remove messages
     * by this code, so only this loop is cancelled and posted Runnables are left alone.
     */
    public static final int MSG_AUTO_ZOOM = 101;
    /**
     * 8000 ms: both the period of the auto-zoom loop and the default delay used by resumeAutoZoom.
     */
    public static final int AUTO_ZOOM_DELAY_MS = 8 * 1000;

    /**
     * onStop sets this to null, so callbacks that may run after the page stops check it first.
     */
    public BaseOrderContract.IBaseOrderView view;
    public IContract contract;
    public String orderId = "";

    /**
     * Start POI supplied by the subclass; route planning in this class takes its start from
     * getStartLatLng instead.
     */
    public abstract NaviPoi getStartPoi();

    /**
     * Destination for startCalculateRoute; a null value sends route planning into its failure
     * branch (light view, lane state 1).
     */
    public abstract NaviPoi getEndPoi();

    public abstract boolean isCardVisible();

    /**
     * Waypoints passed to model.searchRoute together with the start and end points.
     */
    public abstract List<DriverRouteParamReq.OrderPoint> getOrderPoints();

    public abstract String getSettingSource();

    public abstract DiDiPoint getStartDiDiPoint();

    public abstract TripTypeEnum getTripTypeEnum();

    /**
     * Called from routeCallback after the route fields are stored and before onWayPointsUpdated.
     */
    public abstract void onRoutePlanned(NavigationPlanDescriptor navigationPlanDescriptor);

    public abstract void onMapInit();

    /**
     * Current start for calculateRoute; null makes it report the missing start and, when enabled,
     * wait for a location fix before planning again.
     */
    public abstract LatLng getStartLatLng();

    /**
     * End point sent with the park-line request; when null, the end coordinates are left out of
     * the request body.
     */
    public abstract LatLng getEndPoint();

    /**
     * Receives the last route point, the plan's waypoints and the recommend info string; skipped
     * when the route has no points.
     */
    public abstract void onRouteEndUpdated(LatLng newStart, List<NavigationNodeDescriptor> wayPoints, String naviRequestId);

    public abstract void onWayPointsUpdated(List<NavigationNodeDescriptor> currentWayPointList);

    public abstract int getSource();

    /**
     * Called by the auto-zoom loop, after a route succeeds, after arrival and when the card
     * margins change, so it must tolerate a missing map or route.
     */
    public abstract void zoomToBestView();

    /**
     * Called once in the map-ready callback, before the first calculateRoute, whose searchRoute
     * call relies on the result.
     */
    public abstract BaseOrderContract.IBaseOrderModel createModel();

    public abstract void playTts(DiDiTtsText text);

    /**
     * Handed to the navigation presenter through ZoomToBestParamsGetter so its own best-view zoom
     * frames the same elements.
     */
    public abstract List<IMapElement> getBestViewElements();

    /**
     * Receives true and the matched arrival point on arrival, and false and null from exitNav.
     */
    public abstract void onNavEnd(boolean z, LatLng matchedPoint);

    public abstract void onEtaChanged(int eta);

    /**
     * Called by hitNaviBackupAplus right after exitNav; its boolean result is not used there.
     */
    public abstract boolean restartRoute();

    public abstract boolean isYawResidentialEnable();

    public BaseOrderContract.IBaseOrderModel model;
    public UploadDriverLocManager uploadManager;
    public IDriverNavigationPresenter navPresenter;
    public MapDrawMarker mapMarker;
    public int tripType;
    /**
     * Latest plan from either the first route or an off-route reroute; set to null when routing
     * fails, which changeToFullNav checks.
     */
    public NavigationPlanDescriptor routePlan;
    public List<LatLng> routePoints;
    public String routeId;
    public String pageTag;
    /**
     * Set on the first arrival callback and cleared by each successful route, so a repeated
     * arrival for the same route is ignored.
     */
    public boolean arrived = false;
    public boolean routeLoaded = false;
    public boolean autoZoomed = false;
    /**
     * Set by subclasses; when a route arrives during navigation, routeCallback uses it to defer a
     * camera mode change by 300 ms and then clears it.
     */
    public boolean pendingNavStart = false;
    /**
     * These start at 100 px, but the constructor replaces all three with 33 dp.
     */
    public int mapPaddingLeft = 100;
    public int mapPaddingRight = 100;
    public int mapPaddingBottom = 100;
    /**
     * Top and bottom card margins from onTopMarginChanged and onBottomMarginChanged; zoomToPoints
     * and full-navigation padding use them.
     */
    public int mapMarginTop;
    public int mapMarginBottom;
    /**
     * -1 means no routing error has been classified; changeToFullNav and startCalculateRoute
     * branch on the values 1 and 4.
     */
    public int errorCode = -1;
    public boolean hitBackupNav = false;
    public boolean stopped = false;
    public Locator locator;
    /**
     * Line ids currently reported as flashing; entries are added on a parking status and removed,
     * with a hide report, when that line stops flashing or the check ends.
     */
    public final List<Integer> illegalParkLineIds = new ArrayList<>();
    /**
     * Counts park-line responses that flashed at least one line; checkIllegalPark stops sending
     * requests once it reaches the configured tip limit.
     */
    public int illegalParkCount;
    /**
     * 3 when the check starts from a successful route, 1 from vehicle-move callbacks; sent with
     * hide reports from the response handler.
     */
    public int illegalParkType;
    /**
     * Timestamp string of the latest park-line request; responses with another id are ignored, so
     * only the newest answer is applied.
     */
    public String searchId;
    /**
     * Map padding for full navigation: 13 dp on both sides, and the status bar plus the card
     * height on top, all set in the constructor.
     */
    public int navSideTopOffset;
    public int navSideRightOffset;
    public int navSideLeftOffset;
    public List<DidiMap.ViewBounds> viewBoundsList;

    public DidiMap didiMap;

    /**
     * Receives the result of model.searchRoute. It returns at once when navPresenter is null,
     * which happens after onStop, so a late answer changes nothing.
     */
    public IDiDiRoutePlanner.GetSingleRouteCallback routeCallback = new IDiDiRoutePlanner.GetSingleRouteCallback() {
        @Override
        public void onRouteSuccess(final NavigationPlanDescriptor plan, String recommendInfo) {
            if (navPresenter == null) {
                MR2Log.d(LOG_TAG, "GetSingleRouteCallback onSuccess but navpresenter is null, routeId:" + plan.getRouteId());
                return;
            }
            MR2Log.d(LOG_TAG, "getRoute onSuccess :" + plan.getRouteId() + ", recommendInfo :"
                    + (TextUtils.isEmpty(recommendInfo) ? "null" : recommendInfo.length()));
            // The route fields are stored before any callback runs, so onRouteEndUpdated,
            // onRoutePlanned and the park-line check below already see the new route.
            routePlan = plan;
            arrived = false;
            routeLoaded = true;
            routeId = plan.getRouteId();
            routePoints = plan.getRoutePoints();
            // An empty route gives -1 here; the end update is skipped for an empty list.
            int endIdx = routePoints.size() - 1;

            if (!routePoints.isEmpty()) {
                onRouteEndUpdated(routePoints.get(Math.max(endIdx, 0)), plan.getWayPoints(), recommendInfo);
            }
            onRoutePlanned(plan);
            onWayPointsUpdated(plan.getWayPoints());
            // Asked before the navigating branch below, which can start navigation and so change
            // what the presenter reports.
            boolean isPlanRoute = navPresenter.isPlanValid(plan);
            // During navigation the camera mode is changed (deferred 300 ms while a start is
            // pending); otherwise the page falls back to light mode, starts navigation
            // automatically and refits the map.
            if (navPresenter.isNavigating()) {
                if (pendingNavStart) {
                    if (autoZoomHandler != null) {
                        autoZoomHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (navPresenter != null) {
                                    navPresenter.setCameraMode(1);
                                    pendingNavStart = false;
                                }
                            }
                        }, 300L);
                    }
                } else {
                    navPresenter.setCameraMode(2);
                }
            } else {
                pendingNavStart = false;
                navPresenter.setViewMode(NavigationAdapter.ViewMode.LIGHT);
                startNavForSuper(true);
                if (autoZoomHandler != null) {
                    // Posted rather than called, so the zoom runs on a later main-loop pass after
                    // startNavForSuper returns; onStop's removeCallbacksAndMessages drops it if
                    // the page stops first.
                    autoZoomHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            zoomToBestView();
                        }
                    });
                }
            }
            if (isPlanRoute) {
                DriverOmegaReport.reportRouteShown(orderId, routeId);
            } else {
                DriverOmegaReport.reportRouteNotShown(context);
            }
            DriverOmegaReport.reportRouteSuccess(orderId, routeId);
            DriverOmegaReport.reportDriverRouteResult(false, orderId, routeId);
            DriverOmegaReport.reportRouteFinish();

            // 收集每日数据
            if (MapNaviDailyDataControl.isEnabled()) {
                // The daily record of a successful route has calculate result 1, error code "0",
                // and the distance cast to int.
                RoutePlanModel model = new RoutePlanModel();
                model.setOrderId(orderId);
                model.setRouteId(routePlan == null ? "" : routePlan.getRouteId());
                model.setHaveCalculateResult(1);
                model.setErrorCode("0");
                model.setAllLength((int) plan.getDistance());
                model.setAllTime(plan.getTime());
                FileWriterDidiHelper.setRoutePlan(context, getMatchedPoint(), model);
            }

            // add=true makes checkIllegalPark set illegalParkType to 3; the last 10 GPS points
            // from VehicleMove go into the request.
            if (DriverApollo.isVehicleMoveEnable() && canCheckIllegalPark()) {
                checkIllegalPark(VehicleMove.getInstance().getMoveState(), VehicleMove.getInstance().getLastGPSPoints(10), true);
            }

            // Stores or clears the pick-up live-view pictures for the new route, depending on the
            // contract.
            saveLiveViewData(plan.getWaitPickupPicInfo());
        }

        @Override
        public void onFail(String errMessage) {
            if (navPresenter == null) {
                MR2Log.d(LOG_TAG, "onFail but navpresenter is null");
                return;
            }
            // Clearing the plan makes changeToFullNav take its no-route branch until a later route
            // succeeds.
            routePlan = null;
            MR2Log.d(LOG_TAG, "getRoute onFail message:" + errMessage);
            routeLoaded = false;
            DriverOmegaReport.reportDriverRouteResult(false, orderId, "");
            DriverOmegaReport.reportRouteFail(orderId);
            DriverOmegaReport.reportRouteFailEvent();
            // This message is classified and shown as a toast but skips the voice, lane and
            // view-mode setup of the general branch.
            if (errMessage.equalsIgnoreCase("30011")) {
                errorCode = DriverFunctions.classifyErrorCode(errMessage);
                ToastHelper.showSighToast(context, context.getResources().getString(R.string.nav_calculate_30011_tts));
            } else if ("999".equals(errMessage)) {
                MR2Log.d(LOG_TAG, "hitNaviBackupAplus for GetSingleRouteCallback");
                hitNaviBackupAplus();
            } else {
                errorCode = DriverFunctions.classifyErrorCode(errMessage);
                if (errorCode != -1) {
                    // A broadcast type of 2 leaves the voice mode untouched and the traffic light
                    // hidden; any other type is applied and shows it. changeToFullNav,
                    // changeToLightView and startCalculateRoute repeat this step.
                    int op = MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId();
                    boolean voiceIsOpen = false;
                    if (2 != op) {
                        navPresenter.setNGVoicePlayMode(op);
                        voiceIsOpen = true;
                    }
                    navPresenter.setTrafficLightVisible(voiceIsOpen);
                    navPresenter.isLaneAvailable(errorCode);
                    if (errorCode == 1 && view != null && context != null) {
                        view.showTip(context.getResources().getString(R.string.nav_get_route_failed_retry_text));
                    }
                    // While navigating, the direction setting picks the 3D view (value 2 gives
                    // north-up); otherwise the light view is kept.
                    if (isOrderActive()) {
                        if (MapSettingManager.getInstance(context).getNavigationDirection() == 2) {
                            navPresenter.setViewMode(NavigationAdapter.ViewMode.FULL_3D_NORTH);
                        } else {
                            navPresenter.setViewMode(NavigationAdapter.ViewMode.FULL_3D);
                        }
                    } else {
                        navPresenter.setViewMode(NavigationAdapter.ViewMode.LIGHT);
                    }
                }
            }
        }

        @Override
        public void onRetryFail() {
            MR2Log.d(LOG_TAG, "getRoute onRetryFail");
            // Only the loaded flag is reset; the previous routePlan stays.
            routeLoaded = false;
        }
    };

    /**
     * Updated by MapVisibleEvent; it gates auto zoom and forwarded locations and sets the uploaded
     * app state (Active or Background).
     */
    public boolean mapVisible = true;
    /**
     * True once the full navigation view is bound (set at the end of the slide animation);
     * onBottomMarginChanged uses it to update padding instead of zooming.
     */
    public boolean fullNavActive = false;

    public boolean autoZoomPaused = false;
    /**
     * Runs the auto-zoom loop on the main thread. A tick while not navigating and not paused zooms
     * (only if the map is visible), clears autoZoomed and posts the next tick 8 s later; otherwise
     * the loop ends until resumeAutoZoomDelayed posts a new tick. Example: resumeAutoZoom at t=0
     * zooms at 8 s, 16 s, and so on until navigation starts or pauseAutoZoom runs.
     */
    public Handler autoZoomHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.what == MSG_AUTO_ZOOM) {
                if ((navPresenter == null || !navPresenter.isNavigating()) && !autoZoomPaused) {
                    if (mapVisible) {
                        MR2Log.d(LOG_TAG, "Auto zoom to best view");
                        zoomToBestView();
                    }
                    autoZoomed = false;
                    MR2Log.d(LOG_TAG, "Auto zoom to best view and loop again");
                    autoZoomHandler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, AUTO_ZOOM_DELAY_MS);
                    return;
                }
                MR2Log.d(LOG_TAG, "Auto zoom to full nav return");
            }
        }
    };

    /**
     * Needs a view whose context is ready: the base class receives it, the view gets this
     * presenter, and the location-upload manager is configured here but started only when the map
     * is ready.
     */
    public BaseOrderBusinessPresenter(BaseOrderContract.IBaseOrderView view, String orderId, int tripType) {
        super(view.getContext());
        this.view = view;
        this.orderId = orderId;
        this.tripType = tripType;
        view.setPresenter(this);
        DriverNetUtils.initRpcClient(view.getContext());
        initUploadLoc();
        // The track uploader's order id is static, so the most recently built presenter sets it.
        AmapTrack.orderId = orderId;
        // The three map paddings become 33 dp; on a density of 3 that is 99 px.
        int padding = UtilsFunction.dp2px(view.getContext(), 33);
        mapPaddingRight = padding;
        mapPaddingLeft = padding;
        mapPaddingBottom = padding;
        navSideRightOffset = navSideLeftOffset = UtilsFunction.dp2px(context, 13);
        navSideTopOffset = StatusBarUtils.getStatusBarHeight(context)
                + context.getResources().getDimensionPixelSize(R.dimen.nav_normal_card_height);
    }

    /**
     * Builds a new NaviPoi from name, uid, point, address and point source; the point object
     * itself is shared with the source, not duplicated. Returns null for null.
     */
    public static final NaviPoi copyNaviPoi(NaviPoi poi) {
        if (poi == null) {
            return null;
        }
        NaviPoi copy = new NaviPoi();
        copy.name = poi.name;
        copy.uid = poi.uid;
        copy.point = poi.point;
        copy.address = poi.address;
        copy.pointSource = poi.pointSource;
        return copy;
    }

    /**
     * True only while the navigation presenter exists and reports navigating, so it is false
     * before the map is ready and after onStop.
     */
    @Override
    public boolean isOrderActive() {
        if (navPresenter == null) {
            MR2Log.d(LOG_TAG, "isInFullNav navigationPresenter == null");
            return false;
        }
        return navPresenter.isNavigating();
    }

    public boolean isMandatoryLocalNav() {
        boolean isMandatoryLocalNav = false;
        if (navPresenter != null) {
            isMandatoryLocalNav = navPresenter.isMandatoryLocalNav();
            MR2Log.d(LOG_TAG, "isMandatoryLocalNav mandatoryLocalNav=" + isMandatoryLocalNav);
        }
        return isMandatoryLocalNav;
    }

    /**
     * Pick-up contracts never check; ISctxContract contracts check only when their status is 2;
     * any other contract, including null, checks.
     */
    public final boolean canCheckIllegalPark() {
        if (contract instanceof IPIckupContract) {
            return false;
        } else if (contract instanceof ISctxContract) {
            return ((ISctxContract) contract).getStatus() == 2;
        } else {
            return true;
        }
    }

    @Override
    public void onSecondaryButtonClick() {
        calculateRoute();
    }

    @Override
    public void onPrimaryButtonClick() {
        startNavForSuper(false);
    }

    public int getTripType() {
        return tripType;
    }

    /**
     * Base stage 0; setFullNav reacts only to 1 and 3, so a subclass must override this to get a
     * full-screen time.
     */
    public int getOrderStage() {
        return 0;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Both checks compare the stored navigation path and return false without a context.
     */
    public boolean isLocalNavEngine() {
        return context != null && XMapSettingManager.getInstance().getNavSelectedPath2(context).equalsIgnoreCase("local");
    }

    public boolean isNavEngineEmpty() {
        return context != null && XMapSettingManager.getInstance().getNavSelectedPath2(context).equalsIgnoreCase("");
    }

    /**
     * Maps the trip type to the page type sent in ReqParam: pickup to PICK_WAIT, sendoff to
     * ON_THE_WAY, anything else to UNKNOWN.
     */
    public final PageType getPageType() {
        TripTypeEnum type = getTripTypeEnum();
        if (type == TripTypeEnum.PICKUP) {
            return PageType.PICK_WAIT;
        } else if (type == TripTypeEnum.SENDOFF) {
            return PageType.ON_THE_WAY;
        }
        return PageType.UNKNOWN;
    }

    /**
     * isAuto is true when called from a successful route and false from the primary button.
     * Settings are requested from the server before the subclass starts navigation.
     */
    public final void startNavForSuper(final boolean isAuto) {
        MR2Log.d(LOG_TAG, "startNavForSuper isAuto:" + isAuto);
        MapSettingManager.getInstance(context).getMapSettingDataFromServer();

        startNavForView(isAuto);
    }

    /**
     * During navigation, touch-down and map-stable toggle the presenter's recalculating flag;
     * otherwise they tell the subclass the map is moving or has stopped. onStop removes this
     * listener and nulls the field.
     */
    public MapGestureListener mapGestureListener = new MapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            if (navPresenter != null && navPresenter.isNavigating()) {
                navPresenter.setRecalculating(true);
            } else {
                setMapMoving(true);
            }
            return false;
        }

        @Override
        public void onMapStable() {
            if (navPresenter != null && navPresenter.isNavigating()) {
                navPresenter.setRecalculating(false);
            } else {
                setMapMoving(false);
            }
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            // A tap on the map while the vote panel is open is reported and closes the panel.
            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                DriverOmegaReport.reportVoteViewMapTap();
                ReportManagerV2.getInstance().hideEventVoteBottomView(true);//点击了地图 收起了举报框
            }

            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {

            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                ReportManagerV2.getInstance().foldEventVoteBottomView();
            }

            return false;
        }
    };

    public abstract void setMapMoving(boolean isMoving);

    /**
     * Fixed 100 px on the sides and 100 px beyond the card margins top and bottom; with
     * mapMarginTop 60 the top padding is 160.
     */
    public void zoomToPoints(final List<LatLng> pntList) {
        zoomToPointsWithPadding(pntList, 100, 100,
                mapMarginTop + 100, mapMarginBottom + 100);
    }

    /**
     * Null and zero-coordinate points are left out of the bounds, and the camera moves without
     * animation; nothing moves before the map is ready.
     */
    public void zoomToPointsWithPadding(final List<LatLng> pntList, int left, int right, int top, int bottom) {
        if (null == pntList) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : pntList) {
            if (point != null && !Utils.isZero(point.latitude) && !Utils.isZero(point.longitude)) {
                builder.include(point);
            }
        }
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
        if (bounds != null) {
            MR2Log.info(LOG_TAG, "bounds southwest: " + bounds.southwest + ", bounds northeast: " + bounds.northeast);
        }

        if (didiMap != null) {
            didiMap.moveCamera(cu);
        }
    }

    /**
     * Tears down in a fixed order: flags first, so location and park-line callbacks still queued
     * see the page as stopped; then the illegal-park cleanup, which still needs the locator and
     * tracked ids; then listeners and collaborators are detached and set to null.
     */
    @Override
    public void onStop() {
        fullNavActive = false;
        autoZoomPaused = true;
        stopped = true;

        clearIllegalPark();
        DriverFunctions.onStop(context);
        DriverReportFunctions.unregisterReceiver2(context);
        DriverSettingFunctions.onStop(context);
        DriverSettingFunctions.release(context);
        EventBus.getDefault().unregister(this);
        pauseAutoZoom();
        // The lifecycle observer is removed and nulled here; changeToFullNav and changeToLightView
        // skip it once it is null.
        if (lifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
            lifecycleObserver = null;
        }

        if (null != didiMap) {
            didiMap.setMapElementClickListener(null);
            didiMap.removeMapGestureListener(mapGestureListener);
            mapGestureListener = null;
        }

        if (null != mapMarker) {
            mapMarker.clearAll();
            mapMarker = null;
        }
        if (uploadManager != null) {
            uploadManager.stop();
            uploadManager.setLongConnectionProvider(null);
            uploadManager.setParamGetter(null);
            uploadManager = null;
        }

        if (null != view) {
            view.stop();
            view = null;
        }
        if (null != navPresenter) {
            navPresenter.setCloseCallback(null);
            navPresenter.setReportWindowCallback(null);
            navPresenter.setEtaCallback(null);
            navPresenter.setMapSettingCallback(null);
            navPresenter.setBottomClickListener(null);
            navPresenter.setMapOperationCallback(null);
            navPresenter.setClickListener(null);
            // Last call on the presenter before the field is cleared; routeCallback is also nulled
            // so it cannot reach this page again.
            navPresenter.updateRouteProgress();
            routeCallback = null;
            navPresenter = null;
        }
        if (autoZoomHandler != null) {
            // Clears both loop messages and posted Runnables (delayed zooms, camera changes); the
            // null field then makes the later null checks skip posting.
            autoZoomHandler.removeCallbacksAndMessages(null);
            autoZoomHandler = null;
        }

        if (ReportManagerV2.getInstance().isReportDialogOpen()) {
            ReportManagerV2.getInstance().forceFinishReport();
        }

        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
        }

        ReportManagerV2.getInstance().releaseReport();

        // A pending route-location listener returns early once the lock is null.
        locationLock = null;

        //移除定位监听
        if (locationListener != null) {
            DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
            locationListener = null;
        }

        if (amapUploaderListener != null) {
            amapUploaderListener = null;
        }

        FileWriterDidiHelper.stopRecording(context);

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public abstract void startNavForView(boolean isAuto);

    /**
     * Called by the off-route listener after routePlan and routePoints have been replaced by the
     * reroute.
     */
    @CallSuper
    public void onRouteChanged() {

    }

    /**
     * Fix captured in onStart; onLocationChanged measures movement against it.
     */
    public DIDILocation lastLocation;

    @Override
    public void onStart(IContract iContract) {
        this.contract = iContract;
        // Nothing starts without a view. The map callback checks again because onStop can null
        // the view before the map is ready.
        if (view == null) {
            return;
        }
        // Resets page state for a new start; stopped=false lets park-line checks run again.
        pendingNavStart = false;

        OmegaExtParams.setOrderId(orderId);
        OmegaExtParams.setDriverId(NavigationGlobalInfo.getInstance().getDriverId());
        if (SelfDrivingInfos.getInstance().getSelfDrivingProvider() != null) {
            NavigationGlobalInfo.getInstance().setCityCode(SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId());
        }
        autoZoomPaused = false;
        stopped = false;
        lastLocation = DIDILocationManager.getInstance(context).getLastLocation();
        // Default polyline textures are static, so they are set before any route line is drawn.
        PolylineOptions.setDefaultColorTexture("color_texture_driver_dark_didi.png");
        PolylineOptions.setDefaultArrowTexture("color_arrow_texture_didi.png");
        MR2Log.d(LOG_TAG, "onStart contract = " + iContract);

        BlockAccidentApolloManager.setCurrentSceneWindowAutoShow(true);
        MapSettingManager.getInstance(context).setWindowShow(false);

        // Everything that needs the map waits for this callback, while EventBus registration at
        // the end of onStart happens at once, so event handlers may run before navPresenter exists
        // and check for null.
        view.getMapView().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final DidiMap didiMap) {
                MR2Log.d(LOG_TAG, "onStart==> onMapReady baseOrderView = " + view);
                // onStop may have cleared the view before the map became ready; then nothing is
                // built.
                if (view == null) {
                    return;
                }

                BaseOrderBusinessPresenter.this.didiMap = didiMap;
                if (mapGestureListener != null) {
                    didiMap.addMapGestureListener(mapGestureListener);
                }

                didiMap.clearRealTrafficIcon();
                if (DriverApollo.isTruckTheme()) {
                    didiMap.setTheme(11);
                }
                String passengerId = "";
                if (iContract != null) {
                    if (iContract.getPassengerInfo() != null) {
                        passengerId = iContract.getPassengerInfo().getPassengerId();
                    }
                }
                // Request parameters for the navigation presenter: automatic navigation off, the
                // engine tag from getNaviEngine, the trip type as order stage, and an empty
                // passenger id when the contract has no passenger.
                ReqParam reqParam = new ReqParam.ReqParamBuilder()
                        .withAutoNav(false)
                        .withNaviEngine(getNaviEngine())
                        .withOrderId(orderId)
                        .withPassengerId(passengerId)
                        .withOrderStage(getTripType())
                        .withDispatchId("")
                        .withDispatchType("")
                        .withPassengerTraceId("")
                        .withSource(getSource())
                        .withBizType(NavigationGlobalInfo.getInstance().getBizType())
                        .withRequestExtendData(false)
                        .withYawResidentialEnable(isYawResidentialEnable())
                        .withNewAccidentBubbleEnable(true)
                        .withNewVecEnlargeMapEnable(false)
                        .withPageType(getPageType())
                        .build();

                // The marker helper is created first because the navigation presenter takes it as
                // a parameter.
                mapMarker = new MapDrawMarker(context, didiMap);
                navPresenter = new DriverNavigationPresenter(context, didiMap, reqParam, mapMarker);

                view.onStart();
                onMapInit();
                // The locator supplies the current position for illegal-park show and hide
                // reports.
                locator = ((DidiMapExt) didiMap).getLocator();
                // Close events: starting to close replans the route, finishing returns to light
                // mode, and arrival is handled once per route.
                navPresenter.setCloseCallback(new DiDiNavigationContract.INavigationPresenter.NavCloseCallback() {
                    @Override
                    public void onCloseStart() {
                        calculateRoute();
                    }

                    @Override
                    public void onCloseEnd() {
                        exitNav();
                    }

                    @Override
                    public void onCloseWithArrival(NavArrivedEventBackInfo arriveEventInfo, boolean arrived) {
                        NavigationOmegaReport.reportArrivedAutoClose(arriveEventInfo, orderId, getTripTypeEnum());
                        LatLng matchedPoint = arriveEventInfo != null ? arriveEventInfo.getMatchedPoint() : null;
                        // The field, not the parameter, guards repeated arrivals; the parameter
                        // only decides whether the arrival TTS and light view run.
                        if (BaseOrderBusinessPresenter.this.arrived) {
                            return;
                        }
                        BaseOrderBusinessPresenter.this.arrived = true;
                        if (arrived) {
                            onArriveDestination(arriveEventInfo);
                            changeToLightView();
                        }

                        // The illegal-park watch starts on every handled arrival, then onNavEnd
                        // runs and the map refits 500 ms later.
                        startIllegalParkCheck();

                        onNavEnd(true, matchedPoint);
                        if (autoZoomHandler != null) {
                            autoZoomHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    zoomToBestView();
                                }
                            }, 500L);
                        }
                    }
                });
                // The report button opens the key-report dialog with the current traffic cause,
                // route id and navigation state.
                navPresenter.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrafficCauseInfo trafficCauseInfo = navPresenter.getTrafficCauseInfo();
                        MR2Log.d(LOG_TAG, "onNavReportClickCallback trafficCauseInfo=" + trafficCauseInfo);
                        ReportManagerV2.getInstance().setPageId("5");

                        DriverReportFunctions.showKeyReportDialogWithCause(context, false,
                                navPresenter.getCurrentRouteId(), navPresenter.isNavigating(), trafficCauseInfo);
                        if (ReportManagerV2.getInstance().isReportDialogOpen()) {
                            ReportManagerV2.getInstance().forceFinishReport();
                        }
                        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                        }
                    }
                });

                navPresenter.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DriverSettingFunctions.openSettingPage(context,
                                navPresenter.isNavigating(), getSettingSource(), orderId,
                                true, "nav_kuaijie", tripType);
                        if (ReportManagerV2.getInstance().isReportDialogOpen()) {
                            ReportManagerV2.getInstance().forceFinishReport();
                        }
                        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                        }
                    }
                });
                navPresenter.setMapSettingCallback(new DiDiNavigationContract.INavigationPresenter.MapSettingWindowCallBack() {
                    @Override
                    public boolean isSettingEnabled() {
                        // The quick-setting window is never enabled from navigation; visibility
                        // and lock come from MapSettingManager.
                        return false;
                    }

                    @Override
                    public boolean isSettingVisible() {
                        return MapSettingManager.getInstance(context).getNavWindowShow();
                    }

                    @Override
                    public boolean isSettingLocked() {
                        return MapSettingManager.getInstance(context).getIsAllowMjonav();
                    }

                    @Override
                    public void onSettingClosed() {
                        MapQuickSettingWindowActivity.closeMapQuickSettingWindowActivity();
                    }
                });

                navPresenter.setReportWindowCallback(new DiDiNavigationContract.INavigationPresenter.MapReportWindowCallBack() {
                    @Override
                    public boolean isReportEnabled() {
                        return ReportManagerV2.getInstance().isReportEntryActive();
                    }

                    @Override
                    public boolean isReportVisible() {
                        return ReportManagerV2.getInstance().isReportDialogVisible();
                    }

                    @Override
                    public void onReportOpen() {
                        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                            ReportManagerV2.getInstance().hideEventVoteBottomView(false);//关闭回调状态
                        }
                    }

                    @Override
                    public void onReportClose() {

                        ReportManagerV2.getInstance().forceFinishReport();
                    }

                    @Override
                    public void onReportDismiss() {
                        // Dismissing the report window closes any vote panel before the report is
                        // finished.
                        onReportOpen();
                        ReportManagerV2.getInstance().forceFinishReport();
                    }

                    @Override
                    public boolean isReportLocked() {
                        return EventDetailLSDialog.sEventDetailDialogShow;
                    }

                    @Override
                    public boolean isReportSubmitted() {
                        return ReportManagerV2.getInstance().isReportSubmitted();
                    }

                    @Override
                    public boolean isEventVoteBottomViewOpen() {
                        return ReportManagerV2.getInstance().isEventVoteBottomViewOpen();
                    }
                });
                navPresenter.setMapOperationCallback(new DiDiNavigationContract.INavigationPresenter.MapOperationCallback() {
                    @Override
                    public void onOperationResult(boolean success) {
                        // A failed map operation clears autoZoomed.
                        if (!success) {
                            autoZoomed = false;
                        }
                    }
                });

                navPresenter.setEtaCallback(new DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack() {
                    @Override
                    public void onEtaUpdated(int eta, int eda) {
                        // Only the ETA is forwarded to the subclass; the distance is dropped.
                        onEtaChanged(eta);
                    }
                });

                navPresenter.setMapRotation(0);
                navPresenter.setOrderId(orderId);
                navPresenter.setNaviType(tripType);
                navPresenter.updateSendOffStatus(iContract instanceof ISendoffContract);
                navPresenter.setProjection(didiMap.getProjection());
                // On a reroute the new plan replaces routePlan and routePoints, so later park-line
                // requests send the new line; a null route is ignored.
                navPresenter.setOffRouteListener(new DiDiNavigationContract.INavigationPresenter.OffRouteListener() {
                    @Override
                    public void onOffRoute(NavigationPlanDescriptor route, String routeRequestId) {
                        if (route == null) {
                            return;
                        }
                        routePlan = route;
                        routePoints = route.getRoutePoints();
                        MR2Log.d(LOG_TAG, "onOffRouteSuccess, route:" + route.getRouteId() + ", text:" + routeRequestId);
                        onRouteChanged();
                        if (MapNaviDailyDataControl.isEnabled()) {
                            RoutePlanModel model = new RoutePlanModel();
                            model.setOrderId(orderId);
                            model.setRouteId(routePlan == null ? "" : routePlan.getRouteId());
                            model.setHaveCalculateResult(1);
                            // For reroutes the daily record stores the route request id in its
                            // error-code slot.
                            model.setErrorCode(routeRequestId);
                            model.setAllLength((int) route.getDistance());
                            model.setAllTime(route.getTime());
                            FileWriterDidiHelper.setRoutePlan(context, getMatchedPoint(), model);
                        }
                        saveLiveViewData(route.getWaitPickupPicInfo());
                    }

                    @Override
                    public void onFail(String errMessage) {
                        // A failed reroute records calculate result 0 with the error message,
                        // length 0 and time 0, keeping the previous route id if there is one.
                        if (MapNaviDailyDataControl.isEnabled()) {
                            RoutePlanModel model = new RoutePlanModel();
                            model.setOrderId(orderId);
                            model.setRouteId(routePlan == null ? "" : routePlan.getRouteId());
                            model.setHaveCalculateResult(0);
                            model.setErrorCode(errMessage); // 记录报错错误码等信息
                            model.setAllLength(0);
                            model.setAllTime(0);
                            FileWriterDidiHelper.setRoutePlan(context, getMatchedPoint(), model);
                        }
                    }
                });

                // The recording listener is attached only if daily collection is enabled when the
                // map becomes ready.
                if (MapNaviDailyDataControl.isEnabled()) {
                    // 注册导出日志接口
                    navPresenter.setUploaderListener(amapUploaderListener);
                }

                navPresenter.setZoomToBestParamsGetter(new DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter() {
                    @Override
                    public List<IMapElement> getBestZoomElements() {
                        return BaseOrderBusinessPresenter.this.getBestViewElements();
                    }
                });

                // Navigation clicks go to empty hooks that subclasses can override.
                navPresenter.setNavigationClickListener(new DiDiNavigationContract.INavigationView.NavigationClickListener() {
                    @Override
                    public void onNavigationClick() {
                        handleNavigationClick();
                    }

                    @Override
                    public void onNavTypeClick(int navType) {
                        handleNavTypeClick(navType);
                    }

                    @Override
                    public void onReconnectStateChanged(int reconnetState) {
                        handleReconnectState(reconnetState);
                    }
                });

                MapView mapView = view.getMapView();
                DriverReportFunctions.bindMapElementClickListener(mapView,
                        mapMarker,
                        context,
                        didiMap,
                        navPresenter,
                        1,
                        3,
                        new DriverReportFunctions.OuterUIReportVoteViewChangedListener() {

                            @Override
                            public void onShowNew2(LatLng latLng, int height) {

                            }

                            // When the report card changes height, auto zoom pauses and, outside
                            // navigation, the camera animates to the reported point.
                            @Override
                            public void onLayoutHeightChanged3(LatLng latLng, int height) {
                                pauseAutoZoom();
                                if (!isOrderActive() && didiMap != null) {
                                    CameraUpdate cu = CameraUpdateFactory.newLatLng(latLng);
                                    didiMap.animateCamera(cu);
                                }
                            }

                            @Override
                            public void hide() {
                                // Closing this card resumes auto zoom with no delay, while the
                                // traffic-icon card below resumes after the default 8 s.
                                resumeAutoZoomDelayed(0L);
                            }
                        },
                        4,
                        true, orderId);
                navPresenter.setLocalNavigationListener(new DiDiNavigationContract.INavigationPresenter.LocalNavigationListener() {
                    @Override
                    public void onTrafficIconSelected(MapTrafficIcon selectedIcon) {
                        // Traffic icon selection and toggling are handled only during navigation.
                        if (navPresenter.isNavigating()) {
                            if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
                                ReportManagerV2.getInstance().hideEventVoteBottomView(false);
                            }

                            DriverReportFunctions.handleTrafficIconData(selectedIcon,
                                    view.getMapView(),
                                    mapMarker,
                                    context,
                                    navPresenter,
                                    new DriverReportFunctions.OuterUIReportVoteViewChangedListener() {
                                        @Override
                                        public void onShowNew2(LatLng latLng, int height) {

                                        }

                                        @Override
                                        public void onLayoutHeightChanged3(LatLng latLng, int height) {
                                            pauseAutoZoom();
                                            if (!isOrderActive() && didiMap != null) {
                                                CameraUpdate cu = CameraUpdateFactory.newLatLng(latLng);
                                                didiMap.animateCamera(cu);
                                            }
                                        }

                                        @Override
                                        public void hide() {
                                            resumeAutoZoom();
                                        }
                                    },
                                    0,
                                    1,
                                    3,
                                    4,
                                    true, orderId);
                        }
                    }

                    @Override
                    public void onTrafficIconToggled(MapTrafficIcon checkedIcon, boolean isChecked) {
                        if (navPresenter.isNavigating()) {
                            MapView mapView = view.getMapView();
                            IDriverNavigationPresenter presenter = navPresenter;
                            // A checked icon votes with type 1 and an unchecked one with type 2.
                            int voteType = isChecked ? 1 : 2;
                            presenter.isNavigating();
                            DriverReportFunctions.handleTrafficIconData(checkedIcon,
                                    mapView,
                                    mapMarker,
                                    context,
                                    presenter,
                                    null,
                                    voteType,
                                    1,
                                    3,
                                    3,
                                    true, orderId);
                        }
                    }

                    @Override
                    public void onBubbleClick(ClickBlockBubbleParam param) {

                    }

                    @Override
                    public void onRouteVisibilityChanged(boolean isShowing) {
                        // Each time the route is shown again, the enlarged visible area is
                        // reapplied with the small zoom factor.
                        if (isShowing) {
                            VecEnlargeVisibleArea.applyEnlargeVisibleArea(context, didiMap, UtilsFunction.getMapZoomFactorSmall(context));
                        }
                    }
                });

                navPresenter.setServerErrorListener(new DiDiNavigationContract.INavigationPresenter.OnServerErrorListener() {
                    @Override
                    public void onServerError(String errorCode) {
                        // Only the server error "999" triggers the backup path; other codes are
                        // ignored here.
                        if ("999".equals(errorCode)) {
                            MR2Log.d(LOG_TAG, "hitNaviBackupAplus for onServerError");

                            hitNaviBackupAplus();
                        }
                    }
                });

                navPresenter.setNavEnabled(true);
                DriverSettingFunctions.initSetting(context, navPresenter, didiMap, false, useSimpleSetting());
                DriverFunctions.setNavigationPresenter(navPresenter);
                // The model must exist before calculateRoute, whose startCalculateRoute calls
                // model.searchRoute without a null check.
                model = createModel();
                // The page always enters light navigation first; full navigation comes only from
                // changeToFullNav.
                changeToLightView(); // 初始化为轻导航
                DriverOmegaReport.reportMapReady(orderId);
                calculateRoute();

                // The upload manager is a shared singleton, so it is started only if not already
                // running.
                if (uploadManager != null && !uploadManager.isRunning()) {
                    uploadManager.start();
                }
            }
        });
        EventBus.getDefault().register(this);
        DriverOmegaReport.reportStart(context);
    }

    /** Whether the page keeps the route's pick-up live view though its contract is not a pick-up one. */
    public boolean shouldShowLiveView() {
        return false;
    }

    public boolean useSimpleSetting() {
        return false;
    }

    /**
     * Configures the shared location-upload manager. Each upload pulls a DriverStatus from the
     * getter below and sends it over the push channel below.
     */
    public final void initUploadLoc() {
        uploadManager = UploadDriverLocManager.getInstance();
        uploadManager.setParamGetter(new IUploadLocParamGetter() {
            @Override
            public DriverStatus getDriverStatus() {
                // Returns null before the map is ready, after onStop, or when the presenter has no
                // matched position.
                if (navPresenter == null) {
                    MR2Log.d(LOG_TAG, "DriverControllerBridgeExNewApi - initUploadLoc - mController is null");
                    return null;
                }
                NavigationGlobalInfo globalInfo = NavigationGlobalInfo.getInstance();
                DriverStatus.Builder statusBuilder = new DriverStatus.Builder();
                // A driver id that does not parse as a long leaves driverID unset; the status is
                // still built.
                try {
                    statusBuilder.driverID = Long.valueOf(globalInfo.getDriverId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                statusBuilder.bizType = globalInfo.getBizType();
                statusBuilder.travelID = DriverOmegaReport.getTravelId();
                statusBuilder.orderID = orderId;
                // Navigation mode 5 maps to LightNavi, modes 1, 2, 3, 4 and 22 to FullNavi, and
                // every other mode to Others.
                int naviMode = NavigationConfiguration.curNaviMode;
                if (naviMode == 5) {
                    statusBuilder.AppPage = enumAppPage.LightNavi;
                } else if (naviMode != 1 && naviMode != 2 && naviMode != 3 && naviMode != 22 && naviMode != 4) {
                    statusBuilder.AppPage = enumAppPage.Others;
                } else {
                    statusBuilder.AppPage = enumAppPage.FullNavi;
                }
                if (mapVisible) {
                    statusBuilder.AppState = enumAppState.Active;
                } else {
                    statusBuilder.AppState = enumAppState.Background;
                }
                VisitorInfo.Builder visitorBuilder = new VisitorInfo.Builder();
                visitorBuilder.didiVersion = globalInfo.getAppVersion();
                visitorBuilder.imei = "";
                visitorBuilder.token = globalInfo.getToken();
                visitorBuilder.phoneNum = "";
                visitorBuilder.OS = enumOSType.Android;
                visitorBuilder.timeStampSec = System.currentTimeMillis() / 1000L;
                statusBuilder.visitorInfo = visitorBuilder.build();
                NavMatchedRouteInfo matchedRouteInfo = navPresenter.getMatchedRouteInfo();
                if (matchedRouteInfo == null) {
                    MR2Log.d(LOG_TAG, "DriverControllerBridgeExNewApi - initUploadLoc - matchedRouteInfo is null");
                    return null;
                }
                AdsorbLocInfo.Builder adsorbBuilder = new AdsorbLocInfo.Builder();
                DriverLoc.Builder locBuilder = new DriverLoc.Builder();
                locBuilder.direction = (int) matchedRouteInfo.getDirection();
                DoublePoint.Builder pointBuilder = new DoublePoint.Builder();
                LatLng pos = matchedRouteInfo.getPosition();
                // Coordinates are narrowed to float; without a matched position the point keeps no
                // coordinates.
                if (pos != null) {
                    pointBuilder.lat = (float) pos.latitude;
                    pointBuilder.lng = (float) pos.longitude;
                } else {
                    MR2Log.d(LOG_TAG, "DriverControllerBridgeExNewApi - initUploadLoc - matchedRouteInfo.getPosition() is null");
                }
                pointBuilder.speed = (int) matchedRouteInfo.getSpeed();
                pointBuilder.accuracy = (double) matchedRouteInfo.getAccuracy();
                pointBuilder.timestamp = matchedRouteInfo.getTimestamp();
                pointBuilder.gpsTimestamp = matchedRouteInfo.getTimestamp();
                pointBuilder.gpsSource = LocationSource.GPS;
                locBuilder.point = pointBuilder.build();
                adsorbBuilder.loc = locBuilder.build();
                adsorbBuilder.routeID = Long.valueOf(matchedRouteInfo.getRouteId());
                adsorbBuilder.geoIndex = matchedRouteInfo.getSegmentIndex();
                adsorbBuilder.geoDistanceM = (int) matchedRouteInfo.getDistance();
                adsorbBuilder.linkID = Long.valueOf(matchedRouteInfo.getLinkId());
                adsorbBuilder.mapVersion = "";
                // a geo index of -1 means the location is not matched to the route
                if (matchedRouteInfo.getSegmentIndex() == -1) {
                    statusBuilder.abnormalScene = 1;
                } else {
                    statusBuilder.abnormalScene = 0;
                }
                statusBuilder.AdsorbLocInfo = adsorbBuilder.build();
                // ETAs and EDAs hold one entry per waypoint index, then one for index -1; with two
                // waypoints the lists are [wp0, wp1, -1].
                List<LatLng> wayPoints = navPresenter.getWayPoints();
                List<Integer> etaList = new ArrayList<>();
                List<Integer> edaList = new ArrayList<>();
                if (wayPoints != null && wayPoints.size() > 0) {
                    for (int i = 0; i < wayPoints.size(); i++) {
                        int remainingTime = navPresenter.getRemainingTime(i);
                        int remainingDistance = navPresenter.getRemainingDistance(i);
                        etaList.add(Integer.valueOf(remainingTime));
                        edaList.add(Integer.valueOf(remainingDistance));
                    }
                }
                etaList.add(Integer.valueOf(navPresenter.getRemainingTime(-1)));
                edaList.add(Integer.valueOf(navPresenter.getRemainingDistance(-1)));
                statusBuilder.ETAs = etaList;
                statusBuilder.EDAs = edaList;
                List<RouteEtaEda> routeEtaEdaList = new ArrayList<>();
                // The current route comes first in the ETA/EDA list; a route id that does not
                // parse as a long skips only that entry. Remaining-traffic values default to 0
                // when none are known.
                try {
                    RouteEtaEda.Builder routeEtaEdaBuilder = new RouteEtaEda.Builder();
                    NearestTrafficInfo.Builder trafficBuilder = new NearestTrafficInfo.Builder();
                    RemainTrafficInfo remainTrafficInfo = navPresenter.getRemainTrafficInfo(Long.valueOf(navPresenter.getCurrentRouteId()));
                    NearestTrafficInfo nearestTrafficInfo = trafficBuilder
                            .uniqueId(remainTrafficInfo != null ? remainTrafficInfo.uniqueId : 0L)
                            .remainEta(remainTrafficInfo != null ? remainTrafficInfo.remainEta : 0)
                            .remainEda(remainTrafficInfo != null ? remainTrafficInfo.remainEda : 0).build();
                    routeEtaEdaList.add(routeEtaEdaBuilder.eta(Integer.valueOf(navPresenter.getRemainingTime(-1)))
                            .eda(Integer.valueOf(navPresenter.getRemainingDistance(-1)))
                            .routeId(Long.valueOf(navPresenter.getCurrentRouteId()))
                            .nearTrafficInfo(nearestTrafficInfo).build());
                } catch (NumberFormatException e) {
                    MR2Log.d(LOG_TAG, "DriverControllerBridgeExNewApi - initUploadLoc - getCurrentRouteId is NumberFormatException");
                    e.printStackTrace();
                }
                // Each optional route is added with its own ETA and EDA, narrowed to int; routes
                // without multi-route info are skipped.
                List<Long> optionalNavRouteIds = navPresenter.getOptionalNavRouteIds();
                if (!CollectionUtil.isEmpty(optionalNavRouteIds)) {
                    for (Long optionalRouteId : optionalNavRouteIds) {
                        long longValue = optionalRouteId;
                        MultiRouteEtaEdaInfo multiRouteInfo = navPresenter.getMultiRouteEtaEdaInfo(String.valueOf(longValue));
                        if (multiRouteInfo != null) {
                            routeEtaEdaList.add(new RouteEtaEda.Builder().eta(Integer.valueOf((int) multiRouteInfo.eta))
                                    .eda(Integer.valueOf((int) multiRouteInfo.eda)).routeId(optionalRouteId).build());
                        }
                    }
                }
                statusBuilder.etaEdaList = routeEtaEdaList;
                return statusBuilder.build();
            }
        });
        uploadManager.setLongConnectionProvider(new ILongConnectionProvider() {
            @Override
            public void send(PushMessageData data) {
                if (data != null) {
                    // Upload payloads go out through the push manager's status poster; null data
                    // is dropped.
                    MapPushManager.getInstance().getUploadStatusPoster().post(data.type, data.payload);
                }
            }

            @Override
            public boolean isConnected() {
                return TPushManager.getInstance().isConnected();
            }
        });
    }

    /**
     * Restarts the watch from zero tracked lines and zero tips. VehicleMove is started with count
     * 10 and valid count 8, registered with this presenter, and asked for its current state at
     * once if the contract allows checking.
     */
    public void startIllegalParkCheck() {
        illegalParkLineIds.clear();
        illegalParkCount = 0;
        if (DriverApollo.isVehicleMoveEnable()) {
            VehicleMoveParams param = new VehicleMoveParams();
            param.setCount(10);
            param.setValidCnt(8);
            param.setMoveValidCnt(DriverApollo.getMoveValidCnt());
            VehicleMove.getInstance().start(param);
            VehicleMove.getInstance().setCallback(this);// 设置回调
            if (canCheckIllegalPark()) {
                checkIllegalPark(VehicleMove.getInstance().getMoveState(), VehicleMove.getInstance().getLastGPSPoints(10), false);
            }
        }
    }

    @Override
    public void Callback_VehicleMove(int carstatus, List<Location> locations) {
        checkIllegalPark(carstatus, locations, false);
    }

    /**
     * Builds and sends a park-line request for the latest movement state and locations. It returns
     * early for non-send-off contracts when the end-park-line switch is off, after stop, when
     * VehicleMove is not running, once the tip limit is reached, or without a self-driving
     * provider, which supplies the token and city id.
     */
    public void checkIllegalPark(int moveState, List<Location> list, boolean add) {
        if (!(contract instanceof ISendoffContract) && !DriverApollo.isNaviEndParkLineControlEnabled()) {
            MR2Log.d(LOG_TAG, "Callback_VehicleMove: DriverApollo.isNaviEndParkLineControlEnabled() = "
                    + DriverApollo.isNaviEndParkLineControlEnabled());
            return;
        }
        if (context == null || stopped || !VehicleMove.getInstance().isStart()
                || illegalParkCount >= DriverApollo.getIllegalParkPickUpTipTimes()) {
            MR2Log.d(LOG_TAG, "Callback_VehicleMove: isStopped = " + stopped + ", context = " + context
                    + ", VehicleMove.getInstance().isStart() = " + VehicleMove.getInstance().isStart()
                    + ", mIllegalParkShiningTimes = " + illegalParkCount
                    + ", DriverApollo.getIllegalParkPickUpTipTimes() = " + DriverApollo.getIllegalParkPickUpTipTimes());
            return;
        }

        if (SelfDrivingInfos.getInstance().getSelfDrivingProvider() == null) {
            MR2Log.d(LOG_TAG, "Callback_VehicleMove: self driving provider is null");
            return;
        }

        illegalParkType = add ? 3 : 1;

        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("product_id", "260");
        queryParams.put("acc_key", "YOUR_ACC_KEY");
        queryParams.put("app_version", NavigationGlobalInfo.getInstance().getAppVersion());
        queryParams.put("platform", "2");
        if (context.getApplicationInfo() != null) {
            queryParams.put("app_id", WsgSecInfo.getAppId(context));
        }
        queryParams.put("map_type", "dmap");
        DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
        // WGS84 only when the last fix reports coordinate type 0; no fix or any other type sends
        // gcj02.
        String coordinateType = (didiLocation != null && didiLocation.getCoordinateType() == 0) ? "wgs84" : "gcj02";
        queryParams.put("coordinate_type", coordinateType);
        queryParams.put("requester_type", "2");
        queryParams.put("token", SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken());
        queryParams.put("lang", "zh-CN");
        queryParams.put("uid", NavigationGlobalInfo.getInstance().getDriverId());
        queryParams.put("api_version", "1.0.1");
        queryParams.put("user_id", NavigationGlobalInfo.getInstance().getDriverId());
        queryParams.put("caller_id", "map_default");

        Map<String, Object> bodies = new HashMap<>();
        bodies.put("order_id", orderId);
        bodies.put("order_status", 2);
        // Missing start or end points are left out of the body, while the log below shows them as
        // 0.0.
        LatLng startPoint = null, endPoint = null;
        if (contract != null) {
            startPoint = pointToLatLng(contract.getStartPoint());
        }
        endPoint = getEndPoint();

        double start_lng = 0.0, start_lat = 0.0;
        double end_lng = 0.0, end_lat = 0.0;
        if (startPoint != null) {
            bodies.put("start_lng", startPoint.longitude);
            bodies.put("start_lat", startPoint.latitude);
            start_lng = startPoint.longitude;
            start_lat = startPoint.latitude;
        }
        if (endPoint != null) {
            bodies.put("end_lng", endPoint.longitude);
            bodies.put("end_lat", endPoint.latitude);
            end_lng = endPoint.longitude;
            end_lat = endPoint.latitude;
        }

        // Route points are joined as "lng,lat" pairs separated by ";", capped at the configured
        // maximum; three points with a cap of 2 give "x0,y0;x1,y1".
        StringBuilder naviLine = new StringBuilder();
        if (!CollectionUtil.isEmpty(routePoints)) {
            int len = Math.min(routePoints.size(), DriverApollo.getNaviLineMaxPointCount());
            for (int i = 0; i < len; i++) {
                if (i == len - 1) {
                    naviLine.append(routePoints.get(i).longitude).append(",").append(routePoints.get(i).latitude);
                } else {
                    naviLine.append(routePoints.get(i).longitude).append(",").append(routePoints.get(i).latitude).append(";");
                }
            }
        }
        bodies.put("navi_line", naviLine.toString());

        // Every supplied location is joined in the same "lng,lat;lng,lat" form, with no cap.
        StringBuilder locPoints = new StringBuilder();
        if (!CollectionUtil.isEmpty(list)) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (i == len - 1) {
                    locPoints.append(list.get(i).getLongitude()).append(",").append(list.get(i).getLatitude());
                } else {
                    locPoints.append(list.get(i).getLongitude()).append(",").append(list.get(i).getLatitude()).append(";");
                }
            }
        }
        bodies.put("loc_point", locPoints.toString());
        bodies.put("car_status", moveState);
        bodies.put("urbo", SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId());
        // The timestamp is stored in searchId so the callback can discard answers to older
        // requests.
        bodies.put("search_id", searchId = String.valueOf(System.currentTimeMillis()));
        MR2Log.d(LOG_TAG, "Callback_VehicleMove, params: app_version = " + NavigationGlobalInfo.getInstance().getAppVersion()
                + ", app_id = " + WsgSecInfo.getAppId(context) + ", map_type = dmap, coordinate_type = " + coordinateType
                + ", platform = 2, requester_type = 2, uid = " + NavigationGlobalInfo.getInstance().getDriverId());
        MR2Log.d(LOG_TAG, "Callback_VehicleMove, bodies: "
                + ", order_id = " + orderId
                + ", order_status = 2"
                + ", start_lng = " + start_lng
                + ", start_lat = " + start_lat
                + ", end_lng = " + end_lng
                + ", end_lat = " + end_lat
                + ", car_status = " + moveState
                + ", urbo = " + SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId()
                + ", search_id = " + searchId);
        DriverNetApi.getInstance(context).endParkLine(queryParams, bodies, illegalStopCallback);
    }

    /**
     * Applies park-line answers on the thread that the RPC library calls back on. A null response
     * is reported with code 2, and network failures with code 1.
     */
    public final RpcService.Callback<IllegalStopResponse> illegalStopCallback = new RpcService.Callback<IllegalStopResponse>() {

        @Override
        public void onSuccess(IllegalStopResponse response) {
            MR2Log.d(LOG_TAG, "get illegal stop data success, response = " + response);

            if (response == null) {
                DriverOmegaReport.reportEndParkLineResult("endparkline", 2);
            }
            // only handle the response of the latest request
            if (stopped || response == null || !TextUtils.equals(response.mSearchId, searchId)) {
                MR2Log.d(LOG_TAG, "get illegal stop data success, isStopped = " + stopped + ", searchId = " + searchId);
                return;
            }

            // Position for show and hide reports, 0,0 when the locator has no position.
            double lat = 0.0, lng = 0.0;
            Locator locator = BaseOrderBusinessPresenter.this.locator;
            if (locator != null) {
                LatLng latLng = locator.getPosition();
                if (latLng != null) {
                    lat = latLng.latitude;
                    lng = latLng.longitude;
                }
            }
            boolean isNeedRefresh = false;
            IllegalStopResponse illegalStopResponse = response;
            JSONObject jsonObject = null;
            // An empty out-park-line string clears the violation region on the map; unparsable
            // JSON changes nothing.
            if (!TextUtils.isEmpty(illegalStopResponse.mOutParkLine)) { //非法停靠
                try {
                    jsonObject = new JSONObject(illegalStopResponse.mOutParkLine);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject != null) {
                    String outParkRegionData = jsonObject.optString("out_park_region_data");
                    if (!TextUtils.isEmpty(outParkRegionData) && didiMap != null) {
                        try {
                            // The region arrives Base64-encoded; the decoded bytes and their
                            // length go to the map.
                            byte[] decode = Base64.decode(outParkRegionData.getBytes("UTF-8"), Base64.DEFAULT);
                            didiMap.setVioParkingRegionData(decode, decode.length); // 非法停靠提示
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    JSONArray parkLineStatusArray = jsonObject.optJSONArray("park_line_status");
                    if (parkLineStatusArray != null && parkLineStatusArray.length() > 0) {
                        List<IllegalStopOutParkLineStatusData> parkLineStatusList = new ArrayList<>();
                        int length = parkLineStatusArray.length();
                        for (int i = 0; i < length; i++) {
                            IllegalStopOutParkLineStatusData parkLineStatus;
                            // Items that fail to parse or come back null are skipped; the rest are
                            // still applied.
                            try {
                                parkLineStatus = IllegalStopOutParkLineStatusData.fromJson(parkLineStatusArray.getJSONObject(i));
                                if (parkLineStatus != null) {
                                    parkLineStatusList.add(parkLineStatus);
                                } else {
                                    MR2Log.error(LOG_TAG, "get park_line_status array but item is null, i:" + i + ", l:" + length);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (!CollectionUtil.isEmpty(parkLineStatusList) && didiMap != null) {
                            for (IllegalStopOutParkLineStatusData item : parkLineStatusList) {
                                // Status 1 means the line flashes: its id is tracked once and a
                                // show report is sent. A tracked line with any other status gets a
                                // hide report and is untracked. Each item then sets its map flash
                                // state.
                                boolean isParking = item.mStatus == 1;
                                if (isParking) {
                                    if (!illegalParkLineIds.contains(item.mLineId)) {
                                        illegalParkLineIds.add(Integer.valueOf(item.mLineId));
                                    }
                                    DriverOmegaReport.reportIllegalParkShow(2, System.currentTimeMillis(),
                                            NavigationGlobalInfo.getInstance().getDriverId(), item.mLineId, lng, lat, orderId);
                                    isNeedRefresh = true;
                                } else if (illegalParkLineIds.contains(item.mLineId)) {
                                    DriverOmegaReport.reportIllegalParkHide(illegalParkType, System.currentTimeMillis(),
                                            NavigationGlobalInfo.getInstance().getDriverId(), item.mLineId,
                                            2, lng, lat, orderId);
                                    // Boxing to Integer makes remove drop the line id value rather
                                    // than an index.
                                    illegalParkLineIds.remove(Integer.valueOf(item.mLineId));
                                }
                                didiMap.setVioParkingFlash(item.mLineId, isParking); // 非法停靠
                            }
                        }
                    }

                }
            } else if (didiMap != null) {
                didiMap.setVioParkingRegionData(null, 0);
            }

            // The tip count grows by one per response, however many lines flashed in it.
            if (isNeedRefresh) {
                illegalParkCount++;
            }
        }

        @Override
        public void onFailure(IOException e) {
            MR2Log.d(LOG_TAG, "get illegal stop data failure, exception = " + e);
            DriverOmegaReport.reportEndParkLineResult("endparkline", 1);
        }
    };

    /**
     * Maps the stored navigation path to the engine tag for ReqParam: two known package names per
     * third-party app, "local" to the native tag, and anything else to an empty tag.
     */
    private String getNaviEngine() {
        String navName = XMapSettingManager.getInstance().getNavSelectedPath2(context);
        switch (navName) {
            case "com.autonavi.minimap":
            case "com.autonavi.xmgd.navigator":
                return "amap-third";
            case "com.baidu.navi":
            case "com.baidu.BaiduMap":
                return "baidu-third";
            case "local":
                return "didi-native";
            default:
                return "";
        }
    }

    /**
     * Converts the common-model LatLng to the map LatLng; null stays null.
     */
    public LatLng toMapLatLng(com.didi.common.map.model.LatLng latlng) {
        if (latlng != null) {
            return new LatLng(latlng.latitude, latlng.longitude);
        }
        return null;
    }

    /**
     * Returns a POI even when the point has no position, leaving its point null, unlike
     * pointToLatLng and pointToDiDiPoint, which return null then.
     */
    public NaviPoi pointToNaviPoi(Point startPos) {
        if (null != startPos) {
            NaviPoi naviStart = new NaviPoi();
            naviStart.point = toMapLatLng(startPos.position);
            naviStart.name = startPos.poiName;
            naviStart.uid = startPos.poiId;
            return naviStart;
        }

        return null;
    }

    public LatLng pointToLatLng(Point startPos) {
        if (startPos != null && startPos.position != null) {
            com.didi.common.map.model.LatLng pos = startPos.position;
            return new LatLng(pos.latitude, pos.longitude);
        } else {
            return null;
        }
    }

    public DiDiPoint pointToDiDiPoint(Point startPos) {
        if (startPos != null && startPos.position != null) {
            com.didi.common.map.model.LatLng pos = startPos.position;
            return new DiDiPoint(new LatLng(pos.latitude, pos.longitude), startPos.poiName, startPos.poiId);
        } else {
            return null;
        }
    }

    /**
     * Only point, name and uid are copied; address and point source stay unset.
     */
    public NaviPoi diDiPointToNaviPoi(DiDiPoint diDiPoint) {
        if (diDiPoint != null) {
            NaviPoi naviStart = new NaviPoi();
            naviStart.point = diDiPoint.getLatLng();
            naviStart.name = diDiPoint.getName();
            naviStart.uid = diDiPoint.getUid();
            return naviStart;
        }

        return null;
    }

    public LatLng getMatchedPoint() {
        if (navPresenter != null) {
            return navPresenter.getMatchedPoint();
        }
        return null;
    }

    /**
     * Added when full navigation starts and removed in light mode and onStop. When the process
     * goes to the background, navigation is sent 1 if the screen is on and 2 otherwise.
     */
    public LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            boolean screenOn = MapRouterScreenHelper.getInstance(context).isScreenOn();
            MR2Log.d(LOG_TAG, "onBackground isScreenOn:" + screenOn);
            if (navPresenter != null) {
                navPresenter.sendActionToNG(screenOn ? 1 : 2);
            }
        }
    };

    /**
     * Waits for one usable location fix to replan when no start was known. Any earlier listener
     * and timer are dropped, the flags are reset and a fresh lock is made, so only the newest
     * registration can start a route.
     */
    public final void calculateRouteRegisterLocation() {
        if (locationListener != null) {
            DIDILocationManager.getInstance(context).removeLocationUpdates(locationListener);
        }
        locationListener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        awaitingRouteLocation = true;
        locationReceived = false;
        locationLock = new Object();
        locationListener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                // Set before the pause check, so even ignored fixes keep the timeout report from
                // firing.
                locationReceived = true;
                // Fixes are ignored while auto zoom is paused (full navigation, open cards, after
                // onStop) or once the lock is cleared.
                if (autoZoomPaused || locationLock == null) {
                    return;
                }

                MR2Log.d(LOG_TAG, "calculateRouteRegisterLocation onLocationChanged didiLocation:" + location);
                synchronized (locationLock) {
                    if (location != null) {
                        MR2Log.d(LOG_TAG, "calculateRouteRegisterLocation onLocationChanged isEffective:" + location.isEffective());
                        // awaitingRouteLocation makes the first effective fix the only one that
                        // replans; the listener then unregisters itself and clears the lock.
                        if (location.isEffective() && awaitingRouteLocation) {
                            awaitingRouteLocation = false;
                            LatLng curLocation = new LatLng(location.getLatitude(), location.getLongitude());
                            startCalculateRoute(curLocation);
                            DriverOmegaReport.reportRouteRegisterLocationSuccess(orderId, tripType);
                            DIDILocationManager.getInstance(context).removeLocationUpdates(this);
                            locationListener = null;

                            locationLock = null;
                            MR2Log.d(LOG_TAG, "calculateRouteRegisterLocation onLocationChanged begin calculate again");
                        }
                    }
                }
            }

            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }

            @Override
            public void onLocationError(int errorType, ErrInfo errInfo) {
                locationReceived = true;
            }
        };

        DIDILocationManager locManager = DIDILocationManager.getInstance(context);
        if (locManager != null) {
            DIDILocationUpdateOption updateOption = locManager.getUpdateOption();
            updateOption.setModuleKey("mapRouter.sdk.calculate");
            updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);

            // Removing before registering keeps the same listener from being registered twice.
            locManager.removeLocationUpdates(locationListener);
            locManager.registerListenerWithOption(locationListener, updateOption);
            DriverOmegaReport.reportRouteRegisterLocationStart(orderId, tripType);
            MR2Log.d(LOG_TAG, "calculateRouteRegisterLocation open location register");
            if (DriverApollo.isLocationTimeoutReportEnable()) {
                // 60 s one-shot timer with unused ticks; when it ends with no fix or error
                // received, a timeout is reported.
                countDownTimer = new CountDownTimer(60000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (!locationReceived) {
                            DriverOmegaReport.reportRouteRegisterLocationTimeout(orderId);
                        }
                        cancel();
                    }
                };
                countDownTimer.start();
            }
        }
    }

    public Object locationLock = null;
    public int bestViewPaddingLeft, bestViewTop, bestViewPaddingRight, bestViewBottomOffset, bestViewMinHeight;
    public boolean awaitingRouteLocation = true;
    public boolean locationReceived = false;
    public DIDILocationListener locationListener = null;
    public CountDownTimer countDownTimer = null;

    /**
     * Records events to the daily data file only while collection is on, tagged with the matched
     * point and the current route id (empty without a presenter).
     */
    public DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener amapUploaderListener = new DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener() {
        @Override
        public void onUploadEvent(String eventId, String eventText) {
            if (FileWriterDidiHelper.collecting) {
                String routeId = navPresenter != null ? navPresenter.getCurrentRouteId() : "";
                FileWriterDidiHelper.recordCrossEnlarge(context, getMatchedPoint(), true, routeId, eventId, eventText);
            }
        }

        @Override
        public void onLostVoices(NavLostVoicesInfo lostVoicesInfo) {
            if (FileWriterDidiHelper.collecting) {
                FileWriterDidiHelper.recordLostVoices(context, getMatchedPoint(), lostVoicesInfo);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (FileWriterDidiHelper.collecting) {
                String routeId = navPresenter != null ? navPresenter.getCurrentRouteId() : "";
                FileWriterDidiHelper.recordCrossEnlarge(context, getMatchedPoint(), false, routeId, "", "");
            }
        }

        @Override
        public void onTtsInfo(NavigationTtsTextInfo ttsTextInfo) {
            if (FileWriterDidiHelper.collecting) {
                String routeId = navPresenter != null ? navPresenter.getCurrentRouteId() : "";
                FileWriterDidiHelper.recordTtsVoice(context, getMatchedPoint(), ttsTextInfo, routeId);
            }
        }
    };

    /**
     * bottom is the card height. The top-left area holds the speed badge and a button below the
     * card; the bottom-left and bottom-right areas are button-sized squares that end at screen
     * height minus bottom. Example: width 1080, height 2340, bottom 400, margin 30, button 120
     * gives a usable height of 1940 and a bottom-right area of (930, 1790)-(1080, 1940).
     */
    public final void setBestViewParams(int bottom) {
        bestViewBottomOffset = bottom;
        int screenWidth = UtilsFunction.getScreenWidth(context);
        int screenHeight = UtilsFunction.getScreenHeight(context) - bottom;
        MR2Log.d(LOG_TAG, "setBestViewParams, w:" + screenWidth + ", h:" + screenHeight);
        int margin = UtilsFunction.dp2px(context, 10f);
        int navButtonWidth = context.getResources().getDimensionPixelSize(R.dimen.nav_btn_src_width);
        int navSpeedWidth = context.getResources().getDimensionPixelSize(R.dimen.nav_speed_bg_blue_width);
        bestViewPaddingRight = margin;
        bestViewPaddingLeft = margin;
        bestViewTop = StatusBarUtils.getStatusBarHeight(context)
                + context.getResources().getDimensionPixelSize(com.didi.nav.sdk.common.R.dimen.nav_normal_card_height)
                - UtilsFunction.dp2px(context, 7f);
        bestViewMinHeight = UtilsFunction.dp2px(context, 45f);
        viewBoundsList = new ArrayList<>();
        viewBoundsList.add(new DidiMap.ViewBounds(new Rect(0, bestViewTop,
                margin + navSpeedWidth, navSpeedWidth + bestViewTop + margin + navButtonWidth), DidiMap.ViewBounds.P_LEFT_TOP));
        viewBoundsList.add(new DidiMap.ViewBounds(new Rect(0, screenHeight - margin - navButtonWidth,
                margin + navButtonWidth, screenHeight), DidiMap.ViewBounds.P_LEFT_BOTTOM));
        viewBoundsList.add(new DidiMap.ViewBounds(new Rect(screenWidth - margin - navButtonWidth, screenHeight - margin - navButtonWidth,
                screenWidth, screenHeight), DidiMap.ViewBounds.P_RIGHT_BOTTOM));
        if (navPresenter != null) {
            navPresenter.zoomToBounds(viewBoundsList, bestViewPaddingLeft, bestViewTop, bestViewPaddingRight, bestViewBottomOffset, bestViewMinHeight);
        }
    }

    /**
     * The flag is always set, but navigation is left and restarted only while navigating with a
     * context.
     */
    public void hitNaviBackupAplus() {
        hitBackupNav = true;
        MR2Log.d(LOG_TAG, "hitNaviBackupAplus isInFullNav=" + isOrderActive() + " context=" + context);
        if (isOrderActive() && context != null) {
            exitNav();
            // 重新算路
            restartRoute();
        }
    }

    /**
     * Switches to full navigation. A finished trip is replanned first; with no route, error 4
     * keeps the light view, and otherwise the lane state uses the classified error or 2. The full
     * view is bound only after the light card has slid away.
     */
    public void changeToFullNav(final boolean isAutoAction) {
        MR2Log.d(LOG_TAG, "changeToFullNav");
        if (navPresenter == null) {
            return;
        }
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);//关闭回调状态
        }
        DriverOmegaReport.reportChangeToFullNav(isAutoAction, orderId, getOrderStage());
        if (arrived) {
            MR2Log.d(LOG_TAG, "changeToFullNav isArrivalDestination ");
            calculateRoute();
        }
        if (routePlan == null) {
            if (errorCode == 4) {
                changeToLightView();
                return;
            }
            int op = MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId();
            boolean voiceIsOpen = false;
            if (2 != op) {
                navPresenter.setNGVoicePlayMode(op);
                voiceIsOpen = true;
            }
            navPresenter.setTrafficLightVisible(voiceIsOpen);
            MR2Log.d(LOG_TAG, "changeToFullNav currentRoute is null the errorCode:" + errorCode);
            if (errorCode != -1) {
                navPresenter.isLaneAvailable(errorCode);
            } else {
                navPresenter.isLaneAvailable(2);
            }
        }

        if (view != null) {
            // The light bar slides away first; full navigation takes the container once it is gone.
            view.setNavAnimationEndCallback(new NavAnimationHelper.AnimationEndCallback() {
                @Override
                public void onAnimationEnd() {
                    // The callback clears itself first so that later card animations do not bind
                    // the view again.
                    if (view != null) {
                        view.setNavAnimationEndCallback(null);
                    }
                    if (null != navPresenter) {
                        fullNavActive = true;
                        navPresenter.attachViewContainer(view.getDependenciesView());
                        navPresenter.bindView(view.getTripOrderNavView(), view.getDefaultNavigationView());
                        int navOp = MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId();
                        boolean voiceIsOpen = false;
                        if (2 != navOp) {
                            navPresenter.setNGVoicePlayMode(navOp);
                            voiceIsOpen = true;
                        }
                        navPresenter.setTrafficLightVisible(voiceIsOpen);
                        navPresenter.setMapPadding(navSideTopOffset, mapMarginBottom, navSideRightOffset, navSideLeftOffset);
                        // Padding and best-view areas use the current bottom margin before the
                        // view mode is switched.
                        setBestViewParams(mapMarginBottom);
                        setFullNav(isAutoAction);
                        DriverFunctions.initNavigationSettings(context, navPresenter, false, NavigationGlobalInfo.getInstance().getDriverId());
                        NavigatingEvent event = new NavigatingEvent(true);
                        EventBus.getDefault().post(event);
                        UtilsFunction.refreshView(view.getTripOrderNavView());
                    }
                }
            });
            // The end-of-animation callback is registered above, before hiding the card starts the
            // animation that triggers it.
            view.setLightNavVisible(false);
        }
        pauseAutoZoom();

        if (didiMap != null) {
            didiMap.setTrafficEnabled(MapSettingManager.getInstance(context).getRouteTrafficStatus());
            didiMap.setExtendIconVisible(false);
            didiMap.setTrafficEventIconCustomSize(3);
        }

        if (lifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        }

        VecEnlargeVisibleArea.applyEnlargeVisibleArea(context, didiMap, UtilsFunction.getMapZoomFactorSmall(context));

        // Full navigation ends the illegal-park watch: the region is cleared, hide reports go out
        // for tracked lines, and then VehicleMove stops, since finishIllegalParkReport runs only
        // while it is started.
        if (DriverApollo.isVehicleMoveEnable()) {
            if (didiMap != null) {
                didiMap.setVioParkingRegionData(null, 0);
            }
            finishIllegalParkReport();
            VehicleMove.getInstance().stop();
        }
    }

    /**
     * Automatic switches use the flat 2D mode and, for order stages 3 and 1, a configured
     * full-screen time; manual switches follow the direction setting (2 is north-up 3D).
     */
    public final void setFullNav(boolean isAutoAction) {
        if (navPresenter == null) {
            MR2Log.d(LOG_TAG, "setFullNav navigationPresenter == null");
            return;
        }
        if (isAutoAction) {
            if (getOrderStage() == 3) {
                int showTime = DriverApollo.getShowFullScreenTimeInSendoff();
                MR2Log.d(LOG_TAG, "setFullNav showFullScreenTimeAtOnceInSendoff: " + showTime);
                navPresenter.setShowFullScreenTimeAtOnce(showTime);
            } else if (getOrderStage() == 1) {
                int showTime = DriverApollo.getShowFullScreenTimeInPickup();
                MR2Log.d(LOG_TAG, "setFullNav showFullScreenTimeAtOnceInPickup: " + showTime);
                navPresenter.setShowFullScreenTimeAtOnce(showTime);
            }
            navPresenter.switchViewMode(NavigationAdapter.ViewMode.FULL_2D);
        } else if (MapSettingManager.getInstance(context).getNavigationDirection() == 2) {
            navPresenter.switchViewMode(NavigationAdapter.ViewMode.FULL_3D_NORTH);
        } else {
            navPresenter.switchViewMode(NavigationAdapter.ViewMode.FULL_3D);
        }
    }

    /**
     * Returns to light navigation: rebinds the light view, refits the map, announces that
     * navigation stopped and restarts the auto-zoom loop, whose first tick comes 8 s later.
     */
    public void changeToLightView() {
        MR2Log.d(LOG_TAG, "changeToLightView");
        if (navPresenter == null) {
            MR2Log.d(LOG_TAG, "changeToLightView navigationPresenter == null");
            return;
        }
        if (ReportManagerV2.getInstance().isEventVoteBottomViewOpen()) {
            ReportManagerV2.getInstance().hideEventVoteBottomView(false);
            ReportManagerV2.getInstance().clearEventVote();
        }
        fullNavActive = false;
        navPresenter.setFullScreen(false);
        DriverSettingFunctions.applyLightNav(context, navPresenter);
        navPresenter.attachViewContainer(view.getDependenciesView());
        navPresenter.bindView(view.getTripOrderNavView(), view.getLightNavigationView());
        navPresenter.setViewMode(NavigationAdapter.ViewMode.LIGHT);
        view.setLightNavTitle(pageTag);
        view.setLightNavVisible(isCardVisible());
        zoomToBestView();
        NavigatingEvent event = new NavigatingEvent(false);
        EventBus.getDefault().post(event);
        resumeAutoZoom();
        int op = MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId();
        boolean voiceIsOpen = false;
        if (2 != op) {
            navPresenter.setNGVoicePlayMode(op);
            voiceIsOpen = true;
        }
        navPresenter.setTrafficLightVisible(voiceIsOpen);
        if (lifecycleObserver != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
        }
        if (didiMap != null) {
            didiMap.setExtendIconVisible(true);
            didiMap.setTrafficEventIconCustomSize(2);
        }
        UtilsFunction.refreshView(view.getTripOrderNavView());
    }

    /**
     * With no start, startCalculateRoute still runs with null and takes its failure branch; if
     * location registration is enabled, the first usable fix later calls startCalculateRoute again
     * with a real start.
     */
    public void calculateRoute() {
        LatLng current = getStartLatLng();
        if (current == null) {
            DriverOmegaReport.reportStartPointMissing(orderId, tripType);
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
            if (didiLocation != null) {
                MR2Log.d(LOG_TAG, "startCalculateRoute start is null but location is not null:" + didiLocation.toString());
            }
            if (DriverApollo.isRouteRegisterLocationEnable()) {
                MR2Log.d(LOG_TAG, "calculateRouteRegisterLocation open listener");
                calculateRouteRegisterLocation();
            }
        }
        startCalculateRoute(current);
    }

    public final void startCalculateRoute(LatLng start) {
        NaviPoi end = getEndPoi();
        MR2Log.d(LOG_TAG, "startCalculateRoute start:" + start + " end:" + end);
        // A missing start or end sets lane state 1, shows the retry tip only if the last error was
        // 1, and stays in light mode.
        if (null == start || null == end) {
            int op = MapSettingManager.getInstance(context).getNavTTSBroadcastTypeWithId();
            boolean voiceIsOpen = false;
            if (2 != op) {
                navPresenter.setNGVoicePlayMode(op);
                voiceIsOpen = true;
            }
            navPresenter.setTrafficLightVisible(voiceIsOpen);
            navPresenter.isLaneAvailable(1);
            if (errorCode == 1 && view != null && context != null) {
                view.showTip(context.getResources().getString(R.string.nav_get_route_failed_retry_text));
            }
            navPresenter.setViewMode(NavigationAdapter.ViewMode.LIGHT);
            return;
        }

        // The start POI carries only the point; name and uid are empty.
        NaviPoi newStart = new NaviPoi();
        newStart.point = start;
        newStart.name = "";
        newStart.uid = "";

        MR2Log.d(LOG_TAG, "begin to getRoute");
        model.searchRoute(newStart, end, getOrderPoints(), routeCallback);
    }

    public void resumeAutoZoom() {
        resumeAutoZoomDelayed(AUTO_ZOOM_DELAY_MS);
    }

    /**
     * Existing loop messages are removed first, so repeated resumes never run two loops; a delay
     * of 0 zooms on the next main-loop pass.
     */
    public void resumeAutoZoomDelayed(long delay) {
        autoZoomPaused = false;
        if (autoZoomHandler != null) {
            autoZoomHandler.removeMessages(MSG_AUTO_ZOOM);
            autoZoomHandler.sendEmptyMessageDelayed(MSG_AUTO_ZOOM, delay);
        }
    }

    public void pauseAutoZoom() {
        autoZoomPaused = true;
        if (autoZoomHandler != null) {
            autoZoomHandler.removeMessages(MSG_AUTO_ZOOM);
        }
    }

    @Override
    public void onTopMarginChanged(int height) {
        // 2 dp is added to the top card height.
        mapMarginTop = height + UtilsFunction.dp2px(context, 2);
        zoomToBestView();
    }

    @Override
    public void onBottomMarginChanged(int height) {
        // The map margin adds 10 dp to the card height, while best-view areas use the raw height;
        // at density 3 a 300 px card gives mapMarginBottom 330. In full navigation only the
        // padding changes, with no best-view refit.
        mapMarginBottom = UtilsFunction.dp2px(context, 10.0F) + height;
        setBestViewParams(height);
        if (fullNavActive) {
            if (navPresenter != null) {
                navPresenter.setMapPadding(navSideTopOffset, mapMarginBottom, navSideRightOffset, navSideLeftOffset);
            }
            return;
        }
        zoomToBestView();
    }

    @Override
    public void onItemClick(int type) {
        autoZoomed = false;
    }

    public void handleNavigationClick() {
    }

    public void handleNavTypeClick(int navType) {
    }

    public void handleReconnectState(int reconnectState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitNav(QuitNavEvent event) {
        MR2Log.d(LOG_TAG, "QuitNavEvent");
        exitNav();
    }

    /**
     * Order matters: the light view is restored before the subclass hears that navigation ended.
     */
    public void exitNav() {
        changeToLightView();
        onNavEnd(false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartMarker(StartMarkerEvent event) {
        if (event == null) {
            return;
        }
        if (mapMarker != null) {
            mapMarker.setStartMarkerIcon(event.getIcon(), null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverSafeNotify(DriverSafeNotifyEvent event) {
        // Messages are ignored before the map is ready and when empty.
        if (navPresenter == null || event == null || TextUtils.isEmpty(event.getMessage())) {
            MR2Log.d(LOG_TAG, "onDriverTrafficSafeMsgEvent fail: np" + navPresenter + ", event:" + event);
            return;
        }
        navPresenter.setRouteTitle(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapVisible(MapVisibleEvent event) {
        if (event != null) {
            // Stores the visibility for the zoom loop and uploads, then shows or hides the
            // navigation overlay.
            boolean visible = mapVisible = event.getVisible();
            if (navPresenter != null) {
                navPresenter.setOverlayVisible(visible);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOneKeyReport(OneKeyReportClickAction event) {
        MR2Log.d(LOG_TAG, "onOneKeyReportClickEvent");
        if (navPresenter != null) {
            navPresenter.onClickReport();
        }

    }

    /**
     * Invalid fixes are dropped. Night mode is applied during full navigation when its status is
     * 1. After arrival, fixes more than 1 m from the onStart location go to navigation, but only
     * while the map is visible. Every valid fix feeds VehicleMove when it is enabled.
     */
    @Override
    public void onLocationChanged(DIDILocation location) {
        if (location != null) {
            if (!DriverLocateUtils.isValidDidiLocation(location)) {
                return;
            }
            if (fullNavActive && 1 == MapSettingManager.getInstance(context).getMapNightModeStatus()) {
                DriverSettingFunctions.applyNightMode(context, navPresenter);
            }
            if (Math.abs(DIDILocation.distanceBetween(lastLocation, location)) > 1.0 && arrived) {
                if (navPresenter != null && mapVisible) {
                    navPresenter.onLocationUpdated(location);
                }
            }
            if (DriverApollo.isVehicleMoveEnable()) {
                VehicleMove.getInstance().setGPSPoint(location);
            }
        }
    }

    /**
     * Shared with onStop; the hide reports run before VehicleMove stops because
     * finishIllegalParkReport needs it started.
     */
    public final void clearIllegalPark() {
        //把非法停靠相关的信息清空
        if (DriverApollo.isVehicleMoveEnable()) {
            if (didiMap != null) {
                didiMap.setVioParkingRegionData(null, 0);
            }
            finishIllegalParkReport();
            VehicleMove.getInstance().stop();
        }
    }

    /**
     * Default arrival TTS; subclasses can override.
     */
    public void onArriveDestination(NavArrivedEventBackInfo info) {
        MR2Log.d(LOG_TAG, "on arrive play default tts");
        playTts(new DiDiTtsText(context.getResources().getString(R.string.nav_arrive_destination_tts)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrafficDataForPush(TrafficDataForPushEvent event) {
        if (navPresenter == null) {
            MR2Log.d(LOG_TAG, "onTrafficDataForPushEvent navigationPresenter == null");
            return;
        }

        // Data is passed on only when present, but the report is sent for every event.
        if (event != null && event.getData() != null) {
            navPresenter.setTrafficDataForPush(event.getData());
        }

        DriverOmegaReport.reportTrafficDataForPush(orderId, navPresenter.getCurrentRouteId(), navPresenter.isNavigating());
    }

    @Override
    public void setTrafficForPushListener(final OnTrafficForPushListener l) {
        if (navPresenter == null) {
            MR2Log.d(LOG_TAG, "setTrafficForPushListener navigationPresenter == null");
            return;
        }

        // Pushes are refused (false) while the push channel is down or no listener was given;
        // otherwise they are reported and passed to the listener.
        navPresenter.setTrafficForPushListener(new OnTrafficForPushListener() {

            @Override
            public boolean onTrafficPush(long payloadTimestamp, byte[] payload) {
                if (!TPushManager.getInstance().isConnected()) {
                    return false;
                }
                if (l != null) {
                    DriverOmegaReport.reportTrafficPush(orderId, navPresenter.getCurrentRouteId(), navPresenter.isNavigating());
                    return l.onTrafficPush(payloadTimestamp, payload);
                }
                return false;
            }
        });

    }

    public final void saveLiveViewData(WaitPickupPageGuidePicInfo picInfos) {
        MR2Log.d(LOG_TAG, "saveLiveViewData： info = " + picInfos + "， iContract is IPIckupContract" + (contract instanceof IPIckupContract));
        // Guide pictures are saved for pickup orders and for pages that show the live view (their
        // trip starts with a pick-up); anything else clears the saved data.
        // The route's guide is the pick-up point's live view (its id, the driver's reminder, the day
        // and night marker pictures and photos), which the wait page shows from DidiNaviPref.
        DidiNaviPref pref = DidiNaviPref.getInstance(context);
        if (picInfos != null && (contract instanceof IPIckupContract || shouldShowLiveView())) {
            WaitPickupPageGuidePicInfo.PickupGuidePicInfo day = picInfos.lightPicInfo;
            WaitPickupPageGuidePicInfo.PickupGuidePicInfo night = picInfos.darkPicInfo;
            pref.setLiveViewPicPoiId(picInfos.picPointId);
            pref.setLiveViewRemindMsg(picInfos.drvRemindMsg);
            pref.setLiveViewMarkerDayUrl(day != null ? day.thumbPicUrl : "");
            pref.setLiveViewMarkerNightUrl(night != null ? night.thumbPicUrl : "");
            // URL lists go into LinkedHashSet, which keeps their order and drops duplicates;
            // missing day or night info stores an empty marker URL and null photos.
            pref.setLiveViewPhotosUrlDay(day != null && day.urls != null ? new LinkedHashSet<>(day.urls) : null);
            pref.setLiveViewPhotosUrlNight(night != null && night.urls != null ? new LinkedHashSet<>(night.urls) : null);
        } else {
            pref.setLiveViewPicPoiId("");
            pref.setLiveViewRemindMsg("");
            pref.setLiveViewMarkerDayUrl("");
            pref.setLiveViewMarkerNightUrl("");
            pref.setLiveViewPhotosUrlDay(null);
            pref.setLiveViewPhotosUrlNight(null);
            // Only the clearing branch also drops the gallery's report data.
            LiveViewGalleryActivity.clearReportData();
        }
    }

    /**
     * Sends a hide report with type 2 for every tracked line at the current locator position, then
     * forgets them all; it does nothing if VehicleMove is not running, so callers must call it
     * before stopping VehicleMove.
     */
    public final void finishIllegalParkReport() {
        if (!VehicleMove.getInstance().isStart()) {
            return;
        }
        double lat = 0.0, lng = 0.0;
        Locator locator = this.locator;
        if (locator != null) {
            LatLng latLng = locator.getPosition();
            if (latLng != null) {
                lat = latLng.latitude;
                lng = latLng.longitude;
            }
        }
        if (!CollectionUtil.isEmpty(illegalParkLineIds)) {
            for (Integer item : illegalParkLineIds) {
                int lineId = item;
                DriverOmegaReport.reportIllegalParkHide(2, System.currentTimeMillis(), NavigationGlobalInfo.getInstance().getDriverId(),
                        lineId, 2, lng, lat, orderId);
            }
        }
        illegalParkLineIds.clear();
    }
}
