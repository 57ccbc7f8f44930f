/*
 * Presenter between a NavigationAdapter, the bound navigation view and a set of outer callbacks.
 * The constructor builds the adapter and both state managers; isPlanValid attaches the presenter's
 * six anonymous listeners to the adapter and then starts guidance. Engine callbacks store what
 * they receive in cachedNavigationData or in fields, update navigationView and pass the event to
 * whichever outer listener is registered. NavStatusManager holds the screen state and
 * NavDialogWindowManager holds the open windows, and most show decisions ask both of them. Map
 * margins pass through setViewport, setPadding, updateMapPadding and reset3DOffset into the
 * adapter, and releaseResources tears all of this down and nulls the adapter and the view.
 */
package com.didi.nav.sdk.common.navigation;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawiinav.core.model.CrossingPicDrawable;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.StreetViewOfDest;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.business.AssistantOmegaReport;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.ui.IDidiVoiceView;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.sdk.common.assistant.VAManager;
import com.didi.nav.sdk.common.assistant.VoiceAssistViewQuitEvent;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.BigViewProgressData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.data.MultiRouteEtaEdaInfo;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navigation.event.OnLineMarginChangedEvent;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.test.LineMarginChangedEvent;
import com.didi.nav.sdk.common.utils.DidiNaviOmegaReport;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.DynamicRouteUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.RouteFunction;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavHighwayFacility;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.model.RemainTrafficInfo;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;
import com.didi.navi.outer.navigation.NavigationLaneDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationServiceDescriptor;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation matches all public methods (pattern \w*, modifier PUBLIC). Methods marked
 * MethodLogIgnore are excluded; here those are mostly state getters and callbacks that fire on
 * every engine update.
 */
@ClassLogInject(methodReg = "\\w*", methodModifiers = Modifier.PUBLIC)
public class DiDiNavigationV2 extends BasePresenter implements com.didi.nav.sdk.common.navigation.DiDiNavigationContract.INavigationPresenter {
    /**
     * Collects GPS speeds from onSpeedUpdate as comma-separated text. Once it is longer than 60
     * characters it is written to the log as one line and emptied, so the log does not get one
     * line per update.
     */
    public StringBuilder stateLogBuilder = new StringBuilder();
    /**
     * Shared with other classes through accessRouteLogBuilder.
     */
    public StringBuilder routeLogBuilder = new StringBuilder();
    // 导航适配器
    public NavigationAdapter navigationAdapter;
    // 地图绘制代理
    public MapDrawMarker mapDrawMarker;
    /**
     * Taken from reqParam.source in the constructor; 0 when no request parameters were given.
     */
    public final int navScene;
    public NavDialogWindowManager dialogWindowManager;

    /**
     * A route-switch speech held back while the voice assistant listens for its wake-up word,
     * together with the wall-clock time it was saved. This is an inner (non-static) class, so
     * instances are created with presenter.new. playTtsBeforeReturn speaks it only within 1500 ms
     * of savedTime; later it is dropped and an error is reported.
     */
    public class RouteSwitchOrAvoidJamTts {
        public NavigationTtsTextInfo ttsTextInfo;
        public long savedTime;

        public RouteSwitchOrAvoidJamTts(NavigationTtsTextInfo ttsTextInfo, long savedTime) {
            this.ttsTextInfo = ttsTextInfo;
            this.savedTime = savedTime;
        }

        @Override
        public String toString() {
            return "RouteSwitchOrAvoidJamTts{" +
                    "ttsTextInfo=" + ttsTextInfo +
                    ", savedTime=" + savedTime +
                    '}';
        }
    }
    // 日志标签
    public static final String TAG = "DiDiNavigationV2";
    // 偏航失败提示的最小间隔（毫秒）
    public static final long OFF_ROUTE_HINT_INTERVAL_MS = 12000L;
    public static final int VOICE_ASSIST_TIMEOUT_MS = 9000;
    public static final int DYNAMIC_WINDOW_TYPE_DEFAULT = 0;
    public static final int DYNAMIC_WINDOW_TYPE_NORMAL = 1;
    public static final int DYNAMIC_WINDOW_TYPE_ETA = 2;
    /**
     * Latest list from onTrafficIconList, which also hands it to the road-conditions holder.
     */
    public List<MapTrafficIcon> trafficIcons;
    public float lastZoom;
    public int navMarginLeft;
    /**
     * Read by onTrafficIcons, which reports nothing while this field is null.
     */
    public TrackTrafficIconHolder trafficIconHolder;
    public int navMarginTop;
    public int navMarginRight;
    /**
     * Set by setEtaCallback. onSetDistanceTotalLeft calls it with the remaining meters and seconds
     * on each update that gets past its adapter check, whether or not the view was repainted.
     */
    public DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaEdaInfoCallBack;
    public int navMarginBottom;
    /**
     * Receives the operation flag of onSetTrafficState while in light navigation; in full
     * navigation that flag drives the view instead.
     */
    public DiDiNavigationContract.INavigationPresenter.MapOperationCallback mapOperationCallback;
    public int lightMarginLeft;
    public int lightMarginTop;
    public int trafficEventType;
    public int lightMarginRight;
    public int lightMarginBottom;
    /**
     * Outer mission listener. naviMissionListener2 filters engine mission events before they reach
     * it, and several show paths call needHideMission on it first so a mission card does not sit
     * over a big view, end page or dynamic window.
     */
    public NaviMissionListener naviMissionListener;
    public int bigViewMargin;
    public List<DidiMap.ViewBounds> viewBoundsList;
    /**
     * Receives each engine server error title after the base class handler has run.
     */
    public DiDiNavigationContract.INavigationPresenter.OnServerErrorListener onServerErrorListener;
    public int overviewMarginLeft;
    /**
     * Kept so that bindView can attach it to a view bound later.
     */
    public DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;
    public int overviewMarginTop;
    public int overviewMarginRight;
    // 当前路线是否为偏好路线
    public boolean isPreferLine;
    public int overviewMarginBottom;
    /**
     * The bound view. It is null before bindView and after releaseResources, so most callers check
     * it first.
     */
    public DiDiNavigationContract.INavigationView navigationView;
    public int screenWidth;
    public List<DidiMap.ViewBounds> fullViewBoundsList;
    public int screenHeight;
    public int statusBarHeight;
    public int bottomCardHeight;
    public int topCardHeight;
    public int sideMargin;
    public boolean hasNavigationStarted = false;
    /**
     * Notified by setDayNight and by the engine's onNaviModeChanged callback with the same boolean
     * that goes to setCompassState.
     */
    public DiDiNavigationContract.INavigationPresenter.DayNightChangeListener dayNightChangeListener;
    /**
     * Latest crossing enlargement. It is stored even when it cannot be shown at that moment, so
     * setCameraMode(2), isRouteIdValid and useCrossingCache can show it later. The hide callbacks,
     * changeToLightNav, notifyRouteStatus(true) and clearData(true) clear it.
     */
    public BigViewData bigViewData;
    public Projection projection;
    /**
     * Gets onCloseWithArrival on arrival, onCloseEnd from onCloseClick and from
     * setViewModeAnimated while navStatus is -1, and onCloseStart from updateRouteProgress.
     */
    public DiDiNavigationContract.INavigationPresenter.NavCloseCallback navCloseCallback;
    public boolean isViewAttached;
    /**
     * Receives all speech text. Many engine callbacks return early while it is null, before they
     * touch the view, so nothing is drawn until it is set.
     */
    public DiDiNavigationContract.INavigationPresenter.NavTtsCallback navTtsCallback;
    public long startTime;
    public DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener amapUploaderListener;
    public long endTime;
    public DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter zoomToBestParamsGetter;
    public DynamicRouteListener.TextParam dynamicRouteTextParam;
    /**
     * Set by setHighlightMode.
     */
    public boolean isOverviewMode;
    public int offRouteCount;
    /**
     * Pending route-switch speech saved by onNavigationTtsListener. Each dynamic route show path
     * reads it and sets the field back to null before doing anything else, so the speech is used
     * at most once.
     */
    public RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts;
    /**
     * Destination street view picture from onDestStreetView. It is kept so isRouteSelected and
     * useNavEndCache can show the end page later; it is cleared by the hide callback and by
     * hideNavEndBigPicture(true, ...).
     */
    public NavEndData navEndData;
    public boolean isNightMode;
    public int routeCount;
    /**
     * Outer dynamic-route listener; dynamicRouteListener2 forwards the engine calls to it.
     */
    public DynamicRouteListener dynamicRouteListener;
    /**
     * Last speed info that was drawn. onSpeedUpdate compares the next info with it to skip
     * repaints, and clearData sets it to null so the next update repaints.
     */
    public NavSpeedInfo navSpeedInfo;
    /**
     * Its uid goes into the destination street view report; the report gets an empty uid when this
     * is null.
     */
    public NaviPoi currentPoi;
    public boolean isFullScreen;
    public View.OnClickListener mapClickListener;
    /**
     * onClickQuickSetting calls it with a null view.
     */
    public View.OnClickListener quickSettingClickListener;
    /**
     * Route points from onSelectRoute. openTrafficHolder replays them into the road-conditions
     * holder after the view is rebuilt.
     */
    public List<LatLng> latLngList;
    public boolean isBigViewShowing;
    // 当前路段拥堵信息
    public NavigationTrafficResult trafficResult;
    public boolean isArrived;
    // 缓存的导航数据实例
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    /**
     * Set by updateSendOffStatus and passed to the route window by showRouteWithParams.
     */
    public boolean isLoadingRoute = false;
    public boolean hasError = false;

    /**
     * Type of the bubble last shown, e.g. "charge" or the dynamic route window type.
     */
    public String chargeType = "";
    // 当前选中路线的 ID
    public String currentRouteId = "";
    /**
     * Holds the driving road name from onUpdateDrivingRoadName; getRouteLabel returns it for the
     * reports.
     */
    public String lastEtaText = "";
    /**
     * Returned by getRoadName and by getRoadYawText.
     */
    public String curRoadName = "";
    /**
     * Last value from onNearRoad, which ignores repeats. isNeedEffectOnParallelRoad requires it to
     * be true.
     */
    public boolean isNearRoad = false;
    // 当前拥堵原因信息
    public TrafficCauseInfo trafficCauseInfo = null;
    // 路线规划器（封装了路线算路相关操作）
    public IDiDiRoutePlanner routePlanner = new IDiDiRoutePlanner() {
        // Runs planRoutes and keeps only the first route. The callback gets onRouteSuccess with
        // that route and the response's recommend info, or onFail with RouteFunction's error
        // message when the response or its first route is null. A retry failure is passed through
        // unchanged.
        @Override
        public void planSingleRoute(@NonNull NaviPoi start, @NonNull NaviPoi end,
                                    List<DriverRouteParamReq.OrderPoint> orderPoints,
                                    final GetSingleRouteCallback callback) {
            planRoutes(start, end, orderPoints, new GetRoutesCallback() {
                @Override
                public void onFail(String code) {
                    callback.onFail(code);
                }

                @Override
                public void onFinishToSearch(SearchRouteResultWrapper response) {
                    NavigationPlanDescriptor descriptor = RouteFunction.getFirstRoute(response);
                    if (descriptor != null && response != null) {
                        callback.onRouteSuccess(descriptor, response.getRecommendInfo());
                    } else {
                        callback.onFail(RouteFunction.getErrorMessage(response));
                    }
                }

                @Override
                public void onRetryFail() {
                    callback.onRetryFail();
                }
            });

        }

        // Searches through the presenter's current adapter with the CALC_TYPE_DRAW_NAV scene.
        // After releaseResources the adapter is null, and the method returns without calling the
        // callback, so a caller waiting on it gets no answer. onBeginToSearch is not passed on.
        @Override
        public void planRoutes(@NonNull NaviPoi start, @NonNull NaviPoi end,
                               List<DriverRouteParamReq.OrderPoint> orderPoints,
                               final GetRoutesCallback callback) {
            NavigationAdapter adapter = DiDiNavigationV2.this.navigationAdapter;
            if (adapter == null) return;
            adapter.searchNavigationRoute(start, end, orderPoints,
                    NavigationAdapter.SearchNavigationRouteScene.CALC_TYPE_DRAW_NAV,
                    new INaviWrapper.OnNavigationPlanListener() {
                        @Override
                        public void onFinishToSearch(SearchRouteResultWrapper response) {
                            callback.onFinishToSearch(response);
                        }

                        @Override
                        public void onRetryFail() {
                            callback.onRetryFail();
                        }

                        @Override
                        public void onBeginToSearch() {

                        }
                    });
        }
    };
    public boolean isMapDrawRetryingRoute = false;
    public int dynamicWindowType = 0;
    /**
     * setCameraMode sets it back to -1 when it returns to the 3D view.
     */
    public int lastSegmentIndex = -1;
    /**
     * Remaining meters from the last onSetDistanceTotalLeft. The live view report sends it, and
     * onRouteRefresh passes it to setViewport in the right-margin position.
     */
    public int remainDistance = 0;
    /**
     * Sent with the off-route reports and returned by getRoadYawSubText.
     */
    public String naviText = "";
    public boolean buildVisible = true;
    /**
     * Returned by getZoomLevel; starts at 3. The reports send 1 when it is 0 and 2 for any other
     * value.
     */
    public int zoomLevelMode = 3;
    /**
     * Current camera mode. LIGHT means light navigation, and isNavigating treats every other value
     * as full navigation.
     */
    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;
    public int naviMode = 1;
    /**
     * Sent with the map-button, route-switch and illegal-parking reports.
     */
    public int navState = -1;
    /**
     * Time of the last spoken off-route failure; together with OFF_ROUTE_HINT_INTERVAL_MS it
     * limits repeats. Example: after a hint at 0 ms, a failure at 8000 ms stays silent because
     * 8000 < 12000, and one at 12000 ms speaks and moves the stamp.
     */
    public long lastOffRouteHintTime = 0L;
    /**
     * A separate throttle for the network-timeout text, with the same 12000 ms gap, so a timeout
     * text and a failure text do not hold each other back.
     */
    public long lastTimeoutHintTime = 0L;
    public boolean isFirstRoute = true;
    /**
     * Set by pauseNavigation and cleared by resumeNavigation. onTrafficCauseChanged goes on only
     * while it is true.
     */
    public boolean isPaused = false;
    /**
     * When false, onSetDistanceTotalLeft asks the adapter for the remaining distance instead of
     * using the engine's total.
     */
    public boolean isAutoZoomEnabled = true;
    /**
     * Set by setWakeUpEnabled. When true, route-switch speech can be held for the wake-up flow,
     * and MJO changes hide or show the voice assistant presenter.
     */
    public boolean isVoiceAssistEnabled = false;
    public boolean isTimerRunning = false;
    /**
     * The padding-restore timer. startRestorePaddingTimer replaces it; map operations, arrival,
     * close, release and several callbacks cancel it and set the field to null so its finish step
     * does not run.
     */
    public CountDownTimer countDownTimer = null;
    // Set on highway entry when a distance text came with it; the zoom buttons read it.
    public boolean dayNightPending;
    // A no-park hint is on the panel.
    public boolean noParkHintShown;
    // Set on highway entry, cleared on exit.
    public boolean trafficEnabled;
    // The engine reported a low GPS signal (gps type 1).
    public boolean gpsSignalLow;
    // The last vertical remainder of the map scale the engine handed over.
    public float mapScale;
    // A map operation (drag, zoom) is under way, as the engine's operation status says.
    public boolean mapOperating;
    // The dynamic route type of the last window shown.
    public int foundRouteType;
    public ViewGroup containerView = null;
    // 偏航重新算路回调
    public INaviWrapper.OnNavigationLostListener onNavigationLostListener = new INaviWrapper.OnNavigationLostListener() {
        // onFinishRouteSearch, onOffRouteStart and onNavigationFence are accepted and ignored.
        @Override
        public void onFinishRouteSearch(ArrayList<NavigationPlanDescriptor> list, String code) {}

        @Override
        public void onOffRouteStart() {}

        // 单行线偏航错误码对应的提示文案，没有对应文案时返回 -1
        public final int getYawHintResId(String code) {
            // Both codes also need MapNavApollo.isRoadYawToastEnabled(); when that switch is off
            // every code gives -1. Example: "31011" with the switch on gives the one-way on-road
            // error string.
            boolean enabled = MapNavApollo.isRoadYawToastEnabled();
            int resId = -1;
            if (enabled && !TextUtils.isEmpty(code)) {
                if (code.equalsIgnoreCase("31010")) {
                    resId = R.string.nav_roadyaw_toast_one_way_yaw;
                }
                if (code.equalsIgnoreCase("31011")) {
                    resId = R.string.nav_roadyaw_toast_one_way_road_onroad_error;
                }
            }
            return resId;
        }

        // The failure is reported as a light-navigation event (which takes the context) or as a
        // full-navigation event, depending on isNavigating.
        public final void reportOffRouteFail() {
            if (!DiDiNavigationV2.this.isNavigating()) {
                NavigationOmegaReport.reportLightOffRouteFail(DiDiNavigationV2.this.mOrderId,
                        DiDiNavigationV2.this.context);
            } else {
                NavigationOmegaReport.reportOffRouteFail(DiDiNavigationV2.this.mOrderId);
            }
        }

        // Only logs the search type.
        @Override
        public void onBeginToSearch(int type) {
            MR2Log.d(TAG, "onBeginToSearch " + type);
        }

        // Ignores the list and the code. When the yaw config allows it and a view is bound, it
        // shows the text for an off-route caused by the passenger.
        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> list, String code) {
            MR2Log.d(TAG, " onFinishPassengerSyncRoud");
            if (MapNavApollo.getYawConfig().allowed
                    && DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.showTrafficText(DiDiNavigationV2.this.context.getResources()
                        .getString(R.string.nav_off_route_by_passenger));
            }
        }

        // Handles the code in three stages. Codes 30000, 30012, 30009 and 31005 end in the switch
        // as failures. 31013 returns silently, while 31012 shows a toast and then continues.
        // Finally, the presence of a first route decides between success handling and failure
        // handling. A null or empty code skips the first two stages.
        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> list, String code, boolean showHint) {
            MR2Log.d(TAG,
                    new StringBuilder().append("onFinishToSearch ")
                    .append(list == null ? "null" : String.valueOf(list.size())).append(", ").append(code).append(", ")
                    .append(showHint).toString());
            if (!TextUtils.isEmpty(code)) {
                switch (code) {
                    // 30000 and 30012 show and speak their failure text only when showHint is set;
                    // then they report the failure and stop, without calling offRouteListener.
                    case "30000":
                        {
                            if (showHint) {
                                String hint = DiDiNavigationV2.this.context.getResources()
                                        .getString(R.string.nav_off_route_for30000);
                                if (DiDiNavigationV2.this.navigationView != null) {
                                    DiDiNavigationV2.this.navigationView.showTrafficText(hint);
                                }
                                if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                                    DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this).onTtsText(new DiDiTtsText(hint));
                                }
                            }
                            reportOffRouteFail();
                            return;
                        }
                    // These two codes are reported as failures and nothing is shown or spoken.
                    case "30009":
                    case "31005":
                        {
                            reportOffRouteFail();
                            return;
                        }
                    case "30012":
                        {
                            if (showHint) {
                                String hint = DiDiNavigationV2.this.context.getResources()
                                        .getString(R.string.nav_off_route_close_failed);
                                if (DiDiNavigationV2.this.navigationView != null) {
                                    DiDiNavigationV2.this.navigationView.showTrafficText(hint);
                                }
                                if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                                    DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this).onTtsText(new DiDiTtsText(hint));
                                }
                            }
                            reportOffRouteFail();
                            return;
                        }
                    default:
                        break;
                }
            }
            if (!TextUtils.isEmpty(code)) {
                // 31013 ends here with no report, hint or listener call.
                if (code.equals("31013")) {
                    MR2Log.d(TAG, "off route code 31013 return");
                    return;
                }
                // 31012 shows a fixed toast and reports it, then falls through to the route check
                // below.
                if (code.equals("31012")) {
                    MR2Log.d(TAG, "off route code 31012 toast");
                    ToastHelper.showSighToast(DiDiNavigationV2.this.context,
                            "\u60a8\u5df2\u504f\u79bb\u89c4\u5212\u8def\u7ebf");
                    NavigationOmegaReport.reportOffRouteToast(DiDiNavigationV2.this.mOrderId,
                            !DiDiNavigationV2.this.isNavigating(), DiDiNavigationV2.this.currentRouteId);
                }
            }
            // -1 unless the code is 31010 or 31011 and the road-yaw switch is on.
            int hintResId = getYawHintResId(code);
            // A non-empty list with a non-null first entry means the recalculation produced a
            // route.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                NavigationPlanDescriptor descriptor = list.get(0);
                // The one-way hint takes priority over the recommendation speech for a personal
                // route; at most one of the two is given.
                if (hintResId != -1 && DiDiNavigationV2.this.navigationView != null) {
                    DiDiNavigationV2.this.navigationView.showTrafficText(DiDiNavigationV2.this.context.getResources()
                            .getString(hintResId));
                } else if (descriptor.isRouteTypePersonal() && DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this)
                            .onTtsText(new DiDiTtsText(descriptor.getRouteRecommendMsg()));
                }
                if (DiDiNavigationV2.this.offRouteListener != null) {
                    DiDiNavigationV2.this.offRouteListener.onOffRoute(descriptor, code);
                }
                // Clears the off-route flag that isOffRoute returns, and that onNaviPause and
                // onNearRoad pass to the view.
                DiDiNavigationV2.this.mIsOffRoute = false;
            } else {
                // No route: show the one-way hint if there is one, otherwise the throttled generic
                // failure.
                if (hintResId != -1 && DiDiNavigationV2.this.navigationView != null) {
                    DiDiNavigationV2.this.navigationView.showTrafficText(DiDiNavigationV2.this.context.getResources()
                            .getString(hintResId));
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Speaks and shows only when showHint is set and at least 12000 ms have passed
                    // since the last spoken failure.
                    if (showHint && currentTimeMillis - DiDiNavigationV2.this.lastOffRouteHintTime
                            >= OFF_ROUTE_HINT_INTERVAL_MS) {
                        DiDiNavigationV2.this.lastOffRouteHintTime = currentTimeMillis;
                        if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                            DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this)
                                    .onTtsText(new DiDiTtsText(DiDiNavigationV2.this.context
                                    .getResources().getString(R.string.nav_off_route_failed)));
                        }
                        if (DiDiNavigationV2.this.navigationView != null) {
                            DiDiNavigationV2.this.navigationView.showTrafficText(DiDiNavigationV2.this.context
                                    .getResources().getString(R.string.nav_off_route_failed_later));
                        }
                    }
                }
                // Reported and passed to offRouteListener.onFail whichever hint branch ran.
                reportOffRouteFail();
                if (DiDiNavigationV2.this.offRouteListener != null) {
                    DiDiNavigationV2.this.offRouteListener.onFail(code);
                }
            }
        }

        @Override
        public void onOffRouteRequestTimeOut() {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - DiDiNavigationV2.this.lastTimeoutHintTime
                    >= OFF_ROUTE_HINT_INTERVAL_MS) {
                DiDiNavigationV2.this.lastTimeoutHintTime = currentTimeMillis;
                if (MapNavApollo.getYawConfig().allowed
                        && DiDiNavigationV2.this.navigationView != null) {
                    DiDiNavigationV2.this.navigationView.showTrafficText(DiDiNavigationV2.this.context.getResources()
                            .getString(R.string.nav_off_route_failed_net));
                }
                MR2Log.d(TAG, " onOffRouteRequestTimeOut");
            }
        }

        // Only reports the failure; nothing is shown or spoken.
        @Override
        public void onOffRouteRetryFail() {
            reportOffRouteFail();
        }

        @Override
        public void onNavigationFence() {}
    };
    // 导航播报回调
    public OnNavigationTtsListener onNavigationTtsListener = new OnNavigationTtsListener() {
        // Null info is dropped. The uploader listener receives every non-null info even with voice
        // off, but nothing reaches navTtsCallback while isNavVoiceOpen is false.
        @Override
        public void onTtsText(NavigationTtsTextInfo info) {
            if (info != null) {
                if (DiDiNavigationV2.this.useForAmapUploaderListener != null) {
                    DiDiNavigationV2.this.useForAmapUploaderListener.onTtsInfo(info);
                }
                // The trace id is reported only while the voice is on.
                if (!TextUtils.isEmpty(info.traceId) && DiDiNavigationV2.accessIsNavVoiceOpen(DiDiNavigationV2.this)) {
                    NavigationOmegaReport.reportTtsEvent(info.traceId);
                }
                MR2Log.d(TAG,
                        "textToSpeech  ttsInfo.text:" + info.text + "ttsInfo.type:" + info.type + ",isNavVoiceOpen:"
                        + DiDiNavigationV2.accessIsNavVoiceOpen(DiDiNavigationV2.this) + " subType=" + info.subType);
                if (DiDiNavigationV2.accessIsNavVoiceOpen(DiDiNavigationV2.this)
                        && DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                    // Speech classified as dynamic route info may be held back instead of played,
                    // when the voice assistant is enabled.
                    boolean isRouteSwitchTts = DynamicRouteUtils.isDynamicRouteInfo(info);
                    if (DiDiNavigationV2.this.isVoiceAssistEnabled && isRouteSwitchTts) {
                        boolean watchingWakeupWord = VoiceManager.getInstance().isWatchingWakeupWord();
                        boolean allowVoiceAssist = DiDiNavigationV2.this.navDialogWindowManager
                                .isAllowVoiceAssist();
                        MR2Log.d(TAG,
                                "textToSpeech watchingWakeupWord=" + watchingWakeupWord + " allowVoiceAssist="
                                + allowVoiceAssist);
                        // 语音助手正在监听唤醒词时，先暂存换路播报，不直接播出
                        if (allowVoiceAssist && watchingWakeupWord
                                && !TextUtils.isEmpty(DynamicRouteUtils.getVoiceAssistText(info))) {
                            // The saved time starts the 1500 ms window that playTtsBeforeReturn
                            // checks. Returning here means the speech is not played now; a dynamic
                            // route callback takes it up.
                            DiDiNavigationV2 presenter = DiDiNavigationV2.this;
                            DiDiNavigationV2.assignRouteSwitchOrAvoidJamTts(presenter,
                                    presenter.new RouteSwitchOrAvoidJamTts(info, System.currentTimeMillis()));
                            MR2Log.d(TAG,
                                    "mRouteSwitchOrAvoidJamTts="
                                    + DiDiNavigationV2.this.routeSwitchOrAvoidJamTts);
                            return;
                        }
                    }
                    // Ordinary speech, and route-switch speech that could not be held, is
                    // converted with its priority by toDiDiTtsText and sent straight to the
                    // callback.
                    DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this)
                            .onTtsText(DiDiNavigationV2.invokeToDiDiTtsText(DiDiNavigationV2.this, info));
                }
            }
        }

        // Only logs.
        @Override
        public void onTtsFinish() {
            MR2Log.d(TAG, " initTts");
        }

        // Forwards the played text under the same voice-open and callback checks as onTtsText.
        @Override
        public void onTtsPlay(String text) {
            if (DiDiNavigationV2.accessIsNavVoiceOpen(DiDiNavigationV2.this)
                    && DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this).onTtsPlay(text);
            }
        }
    };
    public long lastTtsTime = 0L;
    public boolean hasPendingTts = false;

    /**
     * chargeType value for the rapid route window. innerEnterModifyDest compares chargeType with
     * the same literal to decide which cached window data to drop.
     */
    private static final String CHARGE_STR = "charge";
    /**
     * Page name given to VoiceManager and to OrangePresenterFactory when a wake scene is entered.
     */
    private static final String NAVI_PAGE = "navi_page";
    /**
     * Looks up turn icons by key string. releaseResources sets it to null, after which the turn
     * callbacks return early.
     */
    public TurnIcon turnIcon;
    /**
     * Stored by zoomToBounds together with the other full-screen bounds values.
     */
    public int fullScreenBoundsLeft;

    /**
     * Time the latest dynamic window was shown. Click reports send the whole seconds since then;
     * example: shown at 10 000 ms and clicked at 17 500 ms gives 7500 / 1000 = 7.
     */
    public long lastUpdateTime;
    /**
     * 73.97959 dp converted to pixels once, in the constructor.
     */
    public final int iconOffset;

    public boolean dynamicWindowVisible = false;

    /**
     * Text parameters of the last dynamic route window. Click reports read its avoidEventId, or an
     * empty string when it is null.
     */
    public DynamicRouteListener.TextParam textParam;
    /**
     * Returned by isTrafficJam. When false, onShowDynamicRoute stops outside full navigation, and
     * setSatelliteMode only handles its timer step.
     */
    public boolean dynamicRouteEnabled;

    public DiDiNavigationContract.INavigationPresenter.NavPassPointListener passPointListener;

    /**
     * Dynamic route events from the engine. Each show path first takes the pending route-switch
     * speech out of the presenter, then either plays it on the way out or hands it to the
     * wake-scene flow, so the speech is neither lost nor played twice.
     */
    public DynamicRouteListener dynamicRouteListener2 = new DynamicRouteListener() {
        // Shows the dynamic route window only when no blocking dialog, screen state or map drag is
        // active. Each refusal reports a reason code: 0 for a passway dialog or an otherwise
        // disallowed state, 1 for the cache state, 2 for the limit state, 3 for a settings or
        // report window, and 4 for a map operation in full navigation.
        @Override
        public void onShowDynamicRoute(DynamicRouteListener.TextParam textParam, int type, int windowType) {
            MR2Log.d(TAG, "OnDynamicRouteFound textParam:" + textParam + ", " +
                    "type:" + type + ", windowType:" + windowType + ", currentBottom:" + currentBottom
                    + " cacheTts=" + routeSwitchOrAvoidJamTts);

            // When this flag is set, the map-operation check below is skipped.
            final boolean inconsistentScence = textParam.isInconsistentScence;

            // Stored so that the click and cancel reports can read avoidEventId later.
            DiDiNavigationV2.this.textParam = textParam;

            long eta = textParam.eta;
            String diffEda = textParam.diffEda;
            int diffJamLen = textParam.diffJamLen;

            // take over the pending tts so it is played at most once
            final RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts = DiDiNavigationV2.this.routeSwitchOrAvoidJamTts;
            DiDiNavigationV2.this.routeSwitchOrAvoidJamTts = null;

            // Mapped from the window type. It may be null, and then handleWakeScene just plays the
            // pending speech.
            final WakeScene wakeScene = DynamicRouteUtils.getWakeScene(windowType);

            // Every early return below first calls playTtsBeforeReturn, because routeSwitchOrAvoidJamTts is
            // already cleared and the pending tts would otherwise be lost.
            if (navDialogWindowManager.isPasswayDialogShow()) {
                MR2Log.b(TAG, "OnDynamicRouteFound isPasswayDialogShow is true, return");
                NavigationOmegaReport.reportAvoidJamButton(0);
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            // The outer listener is told before the remaining checks, so it hears about the route
            // even when the window stays hidden.
            if (dynamicRouteListener != null) {
                dynamicRouteListener.onShowDynamicRoute(textParam, type, windowType);
            }
            // Light navigation shows the window only when dynamicRouteEnabled is set.
            if (!dynamicRouteEnabled && !isNavigating()) {
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            // Without a view there is nothing to show the window in.
            if (navigationView == null) {
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            if (navDialogWindowManager.isSettingOrOneKeyReportWindowShowing()) {
                MR2Log.d(TAG, "OnDynamicRouteFound butback cause isSettingOrOneKeyReportWindowShowing");
                NavigationOmegaReport.reportAvoidJamButton(3);
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }
            if (!inconsistentScence) {
                // A drag or zoom in full navigation (mapOperating, set through setRecalculating)
                // suppresses the window.
                if (mapOperating && isNavigating()) {
                    NavigationOmegaReport.reportAvoidJamButton(4);
                    playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                    return;
                }
            }

            // The state manager gets the final say; its limit or cache state chooses the reported
            // reason.
            if (!navStatusManager.allowShowDynamicWindow()) {
                if (navStatusManager.isInLimitState()) {
                    NavigationOmegaReport.reportAvoidJamButton(2);
                } else if (navStatusManager.isInCacheState()) {
                    NavigationOmegaReport.reportAvoidJamButton(1);
                } else {
                    NavigationOmegaReport.reportAvoidJamButton(0);
                }
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            // Missions are hidden first so the mission card does not cover the window.
            if (naviMissionListener != null) {
                naviMissionListener.needHideMission();
            }
            // The window is registered with the dialog manager both as DYNAMIC_VIEW and as inner
            // window 1; the close paths dismiss it by one or the other.
            navDialogWindowManager.showInnerWindow(NavDialogWindowManager.DYNAMIC_VIEW);

            foundRouteType = type;

            navDialogWindowManager.showInnerWindow(1);

            // The traffic bar is hidden while the window is open.
            navigationView.hideTrafficBar();

            // Records the window type string; the click and cancel reports send it.
            chargeType = DynamicRouteUtils.getRouteTypeString(windowType);

            handleWakeScene(wakeScene, routeSwitchOrAvoidJamTts);

            // Start of the window; the click reports and the rotation path measure elapsed time
            // from here.
            lastUpdateTime = System.currentTimeMillis();
            // The elapsed-time argument is 0 for a fresh window; exchangePortrailAndLandscape
            // passes the seconds already shown instead.
            showRouteWithParams(eta, diffEda, diffJamLen, type, windowType, 0L, textParam);

            // Cached so that exchangePortrailAndLandscape can rebuild the window; closing it
            // clears the cache.
            cachedNavigationData.setWindowData(
                    new CachedNavigationData.DynmicWindowData(type, windowType, textParam));
        }

        // Forwards to the outer listener's a. If the dynamic window is open, it closes the window
        // and drops both cached window datas. In full navigation it then resets currentBottom to
        // defaultBottom before setPadding(2), so the margins shrink back, and reports the manual
        // switch. In light navigation it only hides the zoom buttons.
        @Override
        public void a(int type, int chooseType) {
            if (dynamicRouteListener != null) {
                dynamicRouteListener.a(type, chooseType);
            }
            if (navigationView == null) {
                return;
            }
           if(navDialogWindowManager.isDynamicViewShow()){
               navDialogWindowManager.dismissInnerWindow(1);
               cachedNavigationData.setFastRoadData(null);
               cachedNavigationData.setWindowData(null);
               if(isNavigating()){
                   MR2Log.d(TAG, "onRouteChoosed, isInFullNav currentBottom:" + currentBottom +
                           ", defaultBottom:" + defaultBottom + ", type:" + type + ", chooseType:" + chooseType);
                   // The traffic bar is hidden again only in the running view type (3).
                   if(isRunning()){
                       navigationView.hideTrafficBar();
                   }
                   currentBottom = defaultBottom;
                   navigationView.hideZoomButtons();
                   navigationView.showStartButton();
                   // then repadding the map
                   setPadding(2);
                   NavigationOmegaReport.reportManualRouteSwitch(lastDistanceText, chooseType, type, navState);
                   return;
               }else{
                   MR2Log.d(TAG, "onRouteChoosed, in lightnavi, type:" + type + ", chooseType:" + chooseType);
                   navigationView.hideZoomButtons();
               }
           }

        }

        // Forwards to the outer listener's b. In full navigation it also reports the route status
        // with the last distance text.
        @Override
        public void b(int type) {
            if (dynamicRouteListener != null) {
                dynamicRouteListener.b(type);
            }
            if (!isNavigating()) {
                return;
            }
            NavigationOmegaReport.reportRouteStatus(lastDistanceText);
        }

        // Shows the charge window for a rapid route. This needs a bound view, fast navigation and
        // no passway dialog. In full navigation the state must also allow dynamic windows, and the
        // data is cached as FastRoadData for rotation. In light navigation the view is built
        // directly through initNaviView, without that state check or cache.
        @Override
        public void c(long l, String tollMoney, String chooseNewMsg, int type, int information_type) {
            MR2Log.d(TAG, "onRapidDynamicRouteFound eta:" + l +
                    ", tollMoney:" + tollMoney +
                    ", chooseNewMsg:" + chooseNewMsg +
                    ", information_type:" + information_type +
                    ", isNavigating():" + isNavigating() +
                    ", isFastNavi:" + DiDiNavigationV2.this.isFastNavi + " cacheTts=" + routeSwitchOrAvoidJamTts);

            // Takes the pending speech and clears the field, as in onShowDynamicRoute.
            final RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts = DiDiNavigationV2.this.routeSwitchOrAvoidJamTts;
            DiDiNavigationV2.this.routeSwitchOrAvoidJamTts = null;

            if (navigationView == null || !isFastNavi) {
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            if (navDialogWindowManager.isPasswayDialogShow()) {
                MR2Log.b(TAG, "onRapidDynamicRouteFound isPasswayDialogShow is true, return");
                playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                return;
            }

            // chargeType is charge from this point on, including the refusal return just below.
            chargeType = CHARGE_STR;
            if (DiDiNavigationV2.this.isNavigating()) {
                if (!navStatusManager.allowShowDynamicWindow()) {
                    playTtsBeforeReturn(routeSwitchOrAvoidJamTts);
                    return;
                }

                if (naviMissionListener != null) {
                    naviMissionListener.needHideMission();
                }

                navigationView.hideTrafficBar();
                // In full navigation the pending speech either goes to the wake scene or is
                // played.
                handleWakeScene(WakeScene.RAPID_CHARGE, routeSwitchOrAvoidJamTts);

                // Starting time for the click reports; the rotation path reads
                // mDynamicViewShowTime instead.
                lastUpdateTime = System.currentTimeMillis();
                navDialogWindowManager.showInnerWindow(1);

                showNavStart(l, tollMoney, chooseNewMsg, information_type, 0L);
                // cache fast road data
                cachedNavigationData.setFastRoadData(
                        new CachedNavigationData.FastRoadData(
                                l, tollMoney, chooseNewMsg, information_type));
            } else {
                // Outside full navigation handleWakeScene returns at once, so pending speech taken
                // above is not played on this path.
                handleWakeScene(WakeScene.RAPID_CHARGE, routeSwitchOrAvoidJamTts);
                navDialogWindowManager.showInnerWindow(1);
                // The window starts with 0 ms already counted and lastDistanceText as its distance
                // text.
                navigationView.initNaviView(dynamicDependenciesView,
                        isSimulating(), l, tollMoney, chooseNewMsg,
                        information_type, lastDistanceText, 0L);
            }
            // Marked open as DYNAMIC_VIEW in both branches.
            navDialogWindowManager.showInnerWindow(NavDialogWindowManager.DYNAMIC_VIEW);
        }

        // Shows the message as a lane note at the given lane level; the route id is only logged.
        @Override
        public void e(long routeId, String msg, int laneLevel) {
            MR2Log.d(TAG, "onRapidAutoSwitchRoute routeId:" + routeId + ", msg:" + msg);
            if (navigationView != null) {
                navigationView.showLaneNote(msg, laneLevel);
            }
        }

        // Only forwarded to the outer listener.
        @Override
        public void f(long routeId, List<NavigationPlanDescriptor> types) {

            if (dynamicRouteListener != null) {
                dynamicRouteListener.f(routeId, types);
            }
        }

        // Only forwarded to the outer listener.
        @Override
        public void g(long routeId, int errorType) {

            if (dynamicRouteListener != null) {
                dynamicRouteListener.g(routeId, errorType);
            }
        }

        /**
         * Trying enter wakeScene in {@link VoiceManager}, or play tts directly.
         *
         * @param wakeScene wakeScene
         * @param ttsTextInfo tts text to be played if wakeScene can not be entered
         */
        public final void handleWakeScene(WakeScene wakeScene, RouteSwitchOrAvoidJamTts ttsTextInfo) {
            // Outside full navigation nothing happens, and ttsTextInfo is not played either.
            MR2Log.d(TAG, "wakescene=" + wakeScene + " ttsText=" + ttsTextInfo + " isInActive()=" + VoiceManager.getInstance().isInActive());
            if (!isNavigating()) {
                MR2Log.b(TAG, "handleWakeScene but is not fullnav , return");
                return;
            }
            // Both a scene and pending speech are needed; otherwise any pending speech is played
            // directly.
            if (wakeScene != null && ttsTextInfo != null) {
                // An assistant that is already active enters the scene with no text, so the held
                // speech is not played on this branch.
                if (VoiceManager.getInstance().isInActive()) {
                    VoiceManager.getInstance().enterWakeScene(context, NAVI_PAGE, wakeScene, null);
                } else {
                    boolean listening = VoiceManager.getInstance().isWatchingWakeupWord();
                    // playHintSound runs only while VoiceManager listens for the wake-up word. A
                    // true result means the voice card opened, and the held speech is then handed
                    // to the scene as VATtsText.
                    boolean success = listening && DiDiNavigationV2.this.playHintSound(NAVI_PAGE, false, null, wakeScene, false);
                    if (success) {
                        // wakescene prompt is available
                        VoiceManager.getInstance().enterWakeScene(context, NAVI_PAGE, wakeScene,
                                new VATtsText(ttsTextInfo.ttsTextInfo.type, ttsTextInfo.ttsTextInfo.text, ttsTextInfo.ttsTextInfo.voicePath,
                                        ttsTextInfo.ttsTextInfo.eventId, ttsTextInfo.ttsTextInfo.voiceType));
                    } else {
                        // wakeScene is unavailable
                        playTtsBeforeReturn(ttsTextInfo);
                    }
                    MR2Log.d(TAG, "watchingWakeupWord=" + listening + " success=" + success);
                }
            } else {
                playTtsBeforeReturn(ttsTextInfo);
            }
        }

        /**
         * Plays the pending tts, if any, unless it was saved more than 1.5 seconds ago.
         *
         * @param cacheTts the pending tts
         */
        public final void playTtsBeforeReturn(RouteSwitchOrAvoidJamTts cacheTts) {
            // Nothing happens without a speech callback or pending speech.
            if (navTtsCallback != null && cacheTts != null) {
                MR2Log.b(TAG, "playTtsBeforeReturnIfNeed routeSwitchOrAvoidJamTts=" + cacheTts);

                long deltaTime = System.currentTimeMillis() - cacheTts.savedTime;
                // Example: speech saved at 10 000 ms and played at 11 400 ms (1400 ≤ 1500) is
                // spoken; at 11 600 ms it is dropped and wake-scene error 1 is reported.
                if (deltaTime <= 1500) {
                    NavigationTtsTextInfo ttsText = cacheTts.ttsTextInfo;
                    navTtsCallback.onTtsText(toDiDiTtsText(ttsText));
                } else {
                    MR2Log.b(TAG, "playTtsBeforeReturnIfNeed Play Tts error");
                    AssistantOmegaReport.wakeSceneReportError(1);
                }
            }
        }
    };

    /**
     * Filters engine mission events before they reach the outer naviMissionListener.
     */
    public NaviMissionListener naviMissionListener2 = new NaviMissionListener() {
        // Hide requests are passed on unfiltered.
        @Override
        public void needHideMission() {
            MR2Log.d(TAG, "needHideMission call back");

            if (naviMissionListener != null) {
                naviMissionListener.needHideMission();
            }
        }

        // Shown only when both the dialog manager and the state manager allow a mission window.
        // Otherwise a filtered-verification report is sent with the trip id and the mission id, or
        // an empty id when the info is null.
        @Override
        public void needShowMission(NaviMissionInfo naviMissionInfo) {
            MR2Log.d(TAG, "needShowMission naviMissionInfo:" + naviMissionInfo);
            NavDialogWindowManager manager = navDialogWindowManager;
            NavStatusManager navStatusManager = DiDiNavigationV2.this.navStatusManager;

            boolean isShow = manager.allowShowMissionWindow() && navStatusManager.allowShowMissionWindow();
            if (isShow) {
                if (naviMissionListener != null) {
                    MR2Log.d(TAG, "needShowMission to out");
                    naviMissionListener.needShowMission(naviMissionInfo);
                }
            } else {
                NavigationOmegaReport.reportVerificationFilter(tripId, naviMissionInfo == null ? "" : naviMissionInfo.missionId + "", true, "other");
                MR2Log.d(TAG, "needShowMission but return !");
            }
        }
    };

    public StringBuilder reportBuilder = new StringBuilder();
    /**
     * clearData sets this field and the two below back to their starting values.
     */
    public String defaultSafeCode = "-103";
    public StringBuilder extraReportBuilder = new StringBuilder();
    public int defaultErrorCode = -101;
    public String defaultAverageSpeedText = "-102";

    public static final long MILLIS_ON_DISCONNECTED = 12000L;
    /**
     * Base delay in ms for onRouteRefresh's padding timer: 9000 + 4000 = 13000 while the dynamic
     * window is open, and 9000 − 1000 = 8000 when no override time is set.
     */
    public static final int DEFAULT_DISMISS_AFTER_END_ROUTE = 9000;
    public static final int PARALLEL_TYPE_FIRST = 1;
    public static final int PARALLEL_TYPE_SECOND = 2;
    /**
     * Written through assignBearing. openTrafficHolder passes it as the third argument of
     * onCarPositionChange.
     */
    public float bearing;
    /**
     * Created by isPlanValid on first use; releaseResources clears its ids and sets it to null.
     */
    public TrackTrafficIconHolder trackTrafficIconHolder;
    public DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaEdaInfoCallback;
    public int gpsTypeValue;
    /**
     * Called first in onRouteChanged, before the plan is applied.
     */
    public DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener onRouteChangeNaviInnerListener;
    /**
     * Full-screen bounds list from zoomToBounds; updateMapPadding uses it outside big mode.
     */
    public List<DidiMap.ViewBounds> viewBounds;
    public DiDiNavigationContract.INavigationPresenter.OnServerErrorListener serverErrorListener;
    /**
     * 1 by default. 3 makes isRunning true, and 2 makes the window paths set a fixed bottom
     * margin: 179 dp for the dynamic and charge windows, 148 dp for the road-yaw window.
     */
    public int curNavViewType = 1;
    public DiDiNavigationContract.INavigationView navView;
    /**
     * Receives bubble clicks, traffic icon toggles and selections, and route visibility changes
     * when a big view opens or closes.
     */
    public DiDiNavigationContract.INavigationPresenter.LocalNavigationListener localNavigationListener;
    /**
     * Passed to setBigViewVisibility by onNaviModeChanged.
     */
    public boolean isEtaVisible;
    public int routeIndex;
    /**
     * Sent with the bridge switch report.
     */
    public boolean hasSwitchedBridge;
    /**
     * Receives pass point entered, left and passed events.
     */
    public DiDiNavigationContract.INavigationPresenter.NavPassPointListener navPassPointListener;
    public NaviPoi naviPoi;
    public boolean isVdrFlag;
    /**
     * Sent with most click and window reports, and shown by the parking tip and the charge window.
     */
    public String lastDistanceText = "";
    /**
     * Set by isLaneAvailable. Values 1, 2 and 3 block the voice card and the modify-destination
     * entry; -1 makes setViewModeAnimated call onCloseEnd; isPlanValid with a plan sets it to 0.
     */
    public int navStatus = 0;

    /**
     * Next route point index from setRouteIndex or setSimulateSpeed. When it is not -1, the
     * remaining distance is taken from the adapter for that index.
     */
    public int currentIndex = -1;
    public String drivingRoadName = "";
    /**
     * setCameraMode refuses to go back to 3D while this is 2 and the dynamic window is open,
     * unless the call is forced.
     */
    public int currentViewState = 1;
    public int lastRouteType = -1;
    public long lastEventTime = 0L;
    public long lastAvoidJamTimeMillis = 0L;
    /**
     * Set by setNightMode and setAutoZoom.
     */
    public boolean isAutoZoom = true;
    public long lastCrossingTime = 0L;
    /**
     * True from onRequestSent until the request ends; returned by
     * getNavigationRequestLoadingStatus.
     */
    public boolean isRequestLoading = false;
    /**
     * While true, onRouteRefresh starts the padding-restore timer.
     */
    public boolean isCameraFollowing = true;
    public final int pageType;
    /**
     * Screen state, driven by the changeState codes this class passes: 0 normal, 1 big mode, 2
     * MJO, 3 voice assistant, 4 and 5 while the poi (modify destination) state is active, with 5
     * also for the assistant, and 6 for the end page.
     */
    public NavStatusManager navStatusManager;
    /**
     * Tracks open windows and dialogs; most show paths ask it whether a window may open now.
     */
    public NavDialogWindowManager navDialogWindowManager;

    /**
     * Receives the navigation engine callbacks and forwards them to the view and the registered listeners.
     */
    public INaviWrapper.OnNavigationListener onNavigationListener = new INaviWrapper.OnNavigationListenerEmptyImpl() {
        // Stores the picture in navEndData before checking whether it may show, so a refused
        // picture can still be shown later by isRouteSelected or useNavEndCache. An inactive or
        // image-less event changes nothing.
        @Override
        public void onDestStreetView(final StreetViewOfDest streetViewOfDestData) {
            if (streetViewOfDestData == null || !streetViewOfDestData.isActive() || streetViewOfDestData.getImg() == null) {
                MR2Log.e(TAG, "onNotifyStreetViewOfDestShow : " + streetViewOfDestData + ", date fail");
                return;
            }

            MR2Log.d(TAG, "onNotifyStreetViewOfDestShow : " + streetViewOfDestData);

            if (DiDiNavigationV2.this.navEndData == null) {
                DiDiNavigationV2.this.navEndData = new NavEndData(streetViewOfDestData.getImg());
            } else {
                DiDiNavigationV2.this.navEndData.setDrawable(streetViewOfDestData.getImg());
            }

            if (!DiDiNavigationV2.this.isNeedEffectNavEnd("showNavEnd")) {
                MR2Log.e(TAG, "onNotifyStreetViewOfDestShow, not allow");
                return;
            }

            DiDiNavigationV2.this.showNavEnd(streetViewOfDestData.getImg(), "onNotifyStreetViewOfDestShow");

            // The report sends the route label, 1 when running (view type 3) and the poi uid, or
            // an empty string.
            NavigationOmegaReport.reportStreetViewOfDestShow(DiDiNavigationV2.this.getRouteLabel(),
                    DiDiNavigationV2.this.isRunning() ? 1 : 0,
                    (DiDiNavigationV2.this.currentPoi != null
                            ? DiDiNavigationV2.this.currentPoi.uid : ""));
        }

        // The engine asks whether an MJO view may start. The answer is true only when both
        // managers allow MJO, the assistant state is not active (isRecalculating) and the full
        // overview is off.
        @Override
        public boolean isGuiding() {
            if (DiDiNavigationV2.accessNavDialogWindowManager(DiDiNavigationV2.this).allowShowMJO()
                    && DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).allowChangeToMJO()
                    && !DiDiNavigationV2.this.isRecalculating()
                    && !DiDiNavigationV2.this.isFullAllMode) {
                MR2Log.d(TAG,"isMJOReady, return true");
                return true;
            }
            MR2Log.d(TAG,"isMJOReady, return false, window allow:"+ DiDiNavigationV2.accessNavDialogWindowManager(DiDiNavigationV2.this).allowShowMJO()
                    +", state allow:"+ DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).allowChangeToMJO()+", isOperation:"+
                    DiDiNavigationV2.this.isRecalculating() +", isFullAllMode:"+DiDiNavigationV2.this.isFullAllMode);
            return false;
        }

        // Ignored while a big view is up; otherwise it enters the MJO state.
        @Override
        public void onGuideStart() {
            MR2Log.d(TAG, "onShowMJO,in-" + DiDiNavigationV2.this.getViewMode() + ", isBigMode:"
                    + DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState());
            if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                return;
            }
            DiDiNavigationV2.this.onMjoVisibilityChanged(true);
        }

        // Ignored while a big view is up; otherwise it leaves the MJO state.
        @Override
        public void onGuideStop() {
            MR2Log.d(TAG, "onHideMJO,in-" + DiDiNavigationV2.this.getViewMode() + ", isBigMode:"
                    + DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState());
            if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                return;
            }
            DiDiNavigationV2.this.onMjoVisibilityChanged(false);
        }

        // Only reports the icons, with zoom level 0 sent as 1 and any other level as 2; nothing is
        // drawn here.
        @Override
        public void onTrafficIcons(List<MapTrafficIcon> trafficEvent) {
            MR2Log.d(TAG, "onSetTrafficEventV2:" + (trafficEvent == null ? "null" : trafficEvent.size()));
            if (DiDiNavigationV2.this.trafficIconHolder != null) {
                DiDiNavigationV2.this.trafficIconHolder.reportTrafficIcons(trafficEvent
                        , DiDiNavigationV2.this.mOrderId
                        , DiDiNavigationV2.this.getRouteLabel()
                        , DiDiNavigationV2.this.isNavigating()
                        , (DiDiNavigationV2.this.getZoomLevel() == 0 ? 1 : 2));
            }
        }

        // Forwarded unchanged to localNavigationListener.
        @Override
        public void onBlockBubbleClick(ClickBlockBubbleParam param) {
            if (DiDiNavigationV2.this.localNavigationListener != null) {
                DiDiNavigationV2.this.localNavigationListener.onBubbleClick(param);
            }
        }

        // The info is cached first so that rotation can replay it, even when the guards below
        // return. Road types 1 and 2 set bridgeParallelRoad and the traffic bar; types 3 and 4 set
        // bigViewTopMargin and the speed panel; other types change nothing.
        @Override
        public void onParallelRoad(ParallelRoadInfo paramParallelRoadInfo) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setParallelRoad(paramParallelRoadInfo);
            if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null
                    || DiDiNavigationV2.this.navigationAdapter == null || !DiDiNavigationV2.this.isNavigating()) {
                return;
            }

            // A null info only updates the cache, with null.
            if (paramParallelRoadInfo != null) {
                boolean show = paramParallelRoadInfo.isShow();
                boolean effect = DiDiNavigationV2.this.isNeedEffectOnParallelRoad();
                MR2Log.d(TAG, "onParallelRoad, " + paramParallelRoadInfo.toString()+",isNeedEffect:"+effect+", isCarpool:"
                        + DiDiNavigationV2.this.isCarpool);
                switch (paramParallelRoadInfo.getRoadType()) {
                    // Type 1 or 2 stores 1 or 2 while shown and 0 when hidden;
                    // navigationRequestStateListener reads the value to restore the bar after a
                    // request.
                    case 1:
                        if (show) {
                            DiDiNavigationV2.this.bridgeParallelRoad = 1;
                        } else {
                            DiDiNavigationV2.this.bridgeParallelRoad = 0;
                        }
                        NavigationOmegaReport.reportParallelRoadShow(DiDiNavigationV2.this.context, show,
                                DiDiNavigationV2.this.mOrderId, DiDiNavigationV2.this.getLinkId(), true,
                                DiDiNavigationV2.this.isCarpool);
                        NavigationOmegaReport.reportParallelRoadEffect(DiDiNavigationV2.this.context,
                                show && effect, DiDiNavigationV2.this.mOrderId, DiDiNavigationV2.this.getLinkId(), true);
                        DiDiNavigationV2.this.navigationView.updateTrafficBar(show, 1, effect);
                        break;

                    case 2:
                        if (show) {
                            DiDiNavigationV2.this.bridgeParallelRoad = 2;
                        } else {
                            DiDiNavigationV2.this.bridgeParallelRoad = 0;
                        }
                        NavigationOmegaReport.reportParallelRoadShow(DiDiNavigationV2.this.context, show,
                                DiDiNavigationV2.this.mOrderId, DiDiNavigationV2.this.getLinkId(), false,
                                DiDiNavigationV2.this.isCarpool);
                        NavigationOmegaReport.reportParallelRoadEffect(DiDiNavigationV2.this.context,
                                show && effect, DiDiNavigationV2.this.mOrderId, DiDiNavigationV2.this.getLinkId(), false);
                        DiDiNavigationV2.this.navigationView.updateTrafficBar(show, 2, effect);
                        break;

                    // Types 3 and 4 store 1 or 2 in bigViewTopMargin the same way and drive the
                    // speed panel; they send no reports.
                    case 3:
                        if (show) {
                            DiDiNavigationV2.this.bigViewTopMargin = 1;
                        } else {
                            DiDiNavigationV2.this.bigViewTopMargin = 0;
                        }
                        DiDiNavigationV2.this.navigationView.setSpeedVisible(show, 1, effect);
                        break;
                    case 4:
                        if (show) {
                            DiDiNavigationV2.this.bigViewTopMargin = 2;
                        } else {
                            DiDiNavigationV2.this.bigViewTopMargin = 0;
                        }
                        DiDiNavigationV2.this.navigationView.setSpeedVisible(show, 2, effect);
                        break;
                    default:
                        break;
                }
            }
        }

        // State 0 shows the lane picture, state 1 hides it and state 2 updates it without moving
        // the 3D offset. A null descriptor is ignored for every state. The state and descriptor
        // are cached before the speech-callback check.
        @Override
        public void onLaneChanged(int state, NavigationLaneDescriptor laneInfo) {
            MR2Log.d(TAG, "onLaneLinePicture state:" + state + ", laneInfo：" + laneInfo);
            if (laneInfo == null) {
                return;
            }
            // With no speech callback, state 0 only updates the cache.
            if (state == 0) {
                DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneState(state);
                DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(laneInfo);
                if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null) {
                    return;
                }
                if (MapNavApollo.isVoiceUploadEnabled()) {
                    NavigationOmegaReport.reportEnlargeShowType("1");
                }
                DiDiNavigationV2.this.navigationView.showLaneAction(state, laneInfo, DiDiNavigationV2.this.mOrderId);
                DiDiNavigationV2.this.mIsLaneShowing = true;
                DiDiNavigationV2.this.reset3DOffset("onLaneLinePicture STATE_LANE_LINE_SHOW");
                // In the full overview, padding mode 1 is applied again so the lane height added
                // in updateMapPadding takes effect.
                if (DiDiNavigationV2.this.isFullAllMode && DiDiNavigationV2.this.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(1);
                }
            } else if (state == 1) {
                // For a hide, the lane flag and offset reset happen even without a speech
                // callback.
                DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneState(state);
                DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(null);
                if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.this.navigationView.showLaneAction(state, laneInfo, DiDiNavigationV2.this.mOrderId);
                }
                DiDiNavigationV2.this.mIsLaneShowing = false;
                DiDiNavigationV2.this.reset3DOffset("onLaneLinePicture STATE_LANE_LINE_HIDE");
                if (DiDiNavigationV2.this.isFullAllMode && DiDiNavigationV2.this.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(1);
                }
            } else if (state == 2) {
                DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneState(state);
                DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(laneInfo);
                DiDiNavigationV2.this.mIsLaneShowing = true;
                if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.this.navigationView.showLaneAction(state, laneInfo, DiDiNavigationV2.this.mOrderId);
                }
            }
        }

        // Ignored.
        @Override
        public void onSetRouteProgress(long traveled, int totalSegment, int traveledSegment) {
        }

        @MethodLogIgnore
        @Override
        public void onSetCameraCount(int cameraCount) {
            // Cached under setSpeedLimit, which rotation replays through getSpeedLimit, before the
            // view check.
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setSpeedLimit(cameraCount);
            if (DiDiNavigationV2.this.navigationView == null) {
                return;
            }
            DiDiNavigationV2.this.navigationView.setPanelMode(cameraCount);
        }

        // gpsType 1 counts as a low signal and shows the settings entry; the raw type sets the
        // panel alpha.
        @Override
        public void onSetLaneCount(int gpsType) {
            MR2Log.d(TAG, "onGpsSignalChange-gpsType:" + gpsType);
            // Example: gpsType 1 sets gpsSignalLow true; 0 or 2 set it false.
            boolean isSignalLow = gpsType == 1;
            DiDiNavigationV2.this.gpsSignalLow = isSignalLow;
            DiDiNavigationV2.this.gpsTypeValue = gpsType;
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.setSettingsVisible(isSignalLow);
                DiDiNavigationV2.this.navigationView.setPanelAlpha(gpsType);
            }
        }

        // Stores the list and hands it to the road-conditions holder when the view has one.
        @Override
        public void onTrafficIconList(List<MapTrafficIcon> trafficIconList) {
            DiDiNavigationV2.this.trafficIcons = trafficIconList;
            MapRoadConditionsHolder holder = DiDiNavigationV2.this.navigationView.getRoadConditionsHolder();
            if (holder != null) {
                holder.onTrafficEventListChanged(trafficIconList, "onTrafficEventListChanged");
            }
        }

        // Only the vertical remainder is kept in mapScale; the horizontal one is truncated to int
        // for the view.
        @Override
        public void onSetSpeedInfo(int nextPointIndex, double remX, float remY) {
            if (DiDiNavigationV2.this.navigationView == null) {
                return;
            }

            DiDiNavigationV2.this.mapScale = remY;
            DiDiNavigationV2.this.navigationView.onCarPositionChange(nextPointIndex, (int) remX, remY);
        }

        // Tells the engine which window conflict is active, checked in order: 0 for a passway
        // dialog, 3 for a settings or report window, 4 for the full overview, then, when dynamic
        // windows are disallowed, 2 for a big view, 1 for MJO and 0 otherwise; 10000 means no
        // conflict. Each result can also show a debug toast when MapNavApollo.isTtsToastShown() is
        // on.
        @Override
        public int getState() {
            int status;
            if (DiDiNavigationV2.accessNavDialogWindowManager(DiDiNavigationV2.this).isPasswayDialogShow()) {
                status = 0;
                MR2Log.e(TAG, "OnDynamicRouteFound isPasswayDialogShow is true, return");
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.this.context != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.this.context, "Conflict state 0");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }
            if (DiDiNavigationV2.accessNavDialogWindowManager(DiDiNavigationV2.this).isSettingOrOneKeyReportWindowShowing()) {
                MR2Log.d(TAG, "OnDynamicRouteFound butback cause isSettingOrOneKeyReportWindowShowing");
                status = 3;
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.this.context != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.this.context, "Conflict state 3");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }
            if (DiDiNavigationV2.this.isFullAllMode) {
                status = 4;
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.this.context != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.this.context, "Conflict state 4");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }

            // The big view check comes before MJO, so a state that reports both returns 2.
            if (!DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).allowShowDynamicWindow()) {
                if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                    status = 2;
                    if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.this.context != null) {
                        ToastHelper.showSighToast(DiDiNavigationV2.this.context, "Conflict state 2");
                    }
                    MR2Log.d(TAG, "getDialogState, " + status);
                    return status;
                }

                if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isMJOState()) {
                    status = 1;
                    if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.this.context != null) {
                        ToastHelper.showSighToast(DiDiNavigationV2.this.context, "Conflict state 1");
                    }
                    MR2Log.d(TAG, "getDialogState, " + status);
                    return status;
                }

                status = 0;
                if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.this.context != null) {
                    ToastHelper.showSighToast(DiDiNavigationV2.this.context, "Conflict state 0");
                }
                MR2Log.d(TAG, "getDialogState, " + status);
                return status;
            }
            status = 10000;
            if (MapNavApollo.isTtsToastShown() && DiDiNavigationV2.this.context != null) {
                ToastHelper.showSighToast(DiDiNavigationV2.this.context, "No Conflict state " + status);
            }
            MR2Log.d(TAG, "getDialogState, " + status);
            return status;
        }

        // Only reports the bubble display; a null icon is ignored.
        @Override
        public void onTrafficIconShow(MapTrafficIcon trafficIcon) {
            MR2Log.d(TAG, "onAccidentBubbleShow:" + trafficIcon);
            if (trafficIcon == null) {
                return;
            }

            // 2: video, 1: picture, 0: text only
            int picType;
            // A video image url takes priority over a picture url.
            if (!TextUtils.isEmpty(trafficIcon.getVideoImgUrl())) {
                picType = 2;
            } else if (!TextUtils.isEmpty(trafficIcon.getImgUrl())) {
                picType = 1;
            } else {
                picType = 0;
            }

            // Location type 3 in full navigation, 4 in light navigation.
            int locationType = !DiDiNavigationV2.this.isNavigating() ? 4 : 3;

            // Block type 0 is reported as the forward bubble and 1 as the next bubble; other types
            // are not reported.
            if (trafficIcon.getBlockType() == 0) {
                NavigationOmegaReport.reportForwardBlockBubbleShow(DiDiNavigationV2.this.getZoomLevel() == 0 ? 1 : 2,
                        locationType, trafficIcon.getType(), trafficIcon.getId(),
                        DiDiNavigationV2.this.getRouteLabel(), picType);

            } else if (trafficIcon.getBlockType() == 1) {
                NavigationOmegaReport.reportNextBlockBubbleShow(DiDiNavigationV2.this.getZoomLevel() == 0 ? 1 : 2,
                        locationType, trafficIcon.getType(), trafficIcon.getId(),
                        DiDiNavigationV2.this.getRouteLabel(), trafficIcon.getBlockBubbleStatus(), picType);
            }
        }

        // Acts only while a no-park hint is on the panel. In full navigation it reports the hide
        // with the stored id and then empties currentRouteId.
        @Override
        public void onTrafficEventClear() {
            MR2Log.d(TAG, "onHideNoParkHint");
            if (DiDiNavigationV2.this.noParkHintShown) {
                DiDiNavigationV2.this.noParkHintShown = false;
                if (DiDiNavigationV2.this.navigationView != null) {
                    DiDiNavigationV2.this.navigationView.showRouteError();
                }
                if (DiDiNavigationV2.this.isNavigating()) {
                    NavigationOmegaReport.reportNoParkHintHide(DiDiNavigationV2.this.mOrderId,
                            DiDiNavigationV2.this.getLinkId(), DiDiNavigationV2.this.pageType,
                            DiDiNavigationV2.this.getCurrentRouteId(), "turn");
                    DiDiNavigationV2.this.currentRouteId = "";
                }
            }
        }

        // The title is kept in currentRouteId and goes into the show and hide reports; the report
        // is sent only in full navigation.
        @Override
        public void onUpdateRoadInfo(String title, String subTitle) {
            MR2Log.d(TAG, "onShowNoParkHint title:" + title + " subTitle:" + subTitle);
            DiDiNavigationV2.this.noParkHintShown = true;
            DiDiNavigationV2.this.currentRouteId = title;
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.showEtaText(title, subTitle);
            }

            if (DiDiNavigationV2.this.isNavigating()) {
                NavigationOmegaReport.reportNoParkHintShow(DiDiNavigationV2.this.mOrderId,
                        DiDiNavigationV2.this.getLinkId(), DiDiNavigationV2.this.getCurrentRouteId(),
                        DiDiNavigationV2.this.pageType);
            }
        }

        // Only in full navigation and not for carpool orders. Road types 3 and 6 check the main
        // direction, 4 and 7 the other direction, and other types are ignored.
        @Override
        public void onParallelRoadUpdate(ParallelRoadInfo paramParallelRoadInfo) {
            MR2Log.d(TAG, "onParallelRoadYaw:" + paramParallelRoadInfo+", isCarpool:"+DiDiNavigationV2.this.isCarpool);
            if (paramParallelRoadInfo == null || !DiDiNavigationV2.this.isNavigating() || DiDiNavigationV2.this.isCarpool) {
                return;
            }

            if (paramParallelRoadInfo.getRoadType() == 3 ||
                    paramParallelRoadInfo.getRoadType() == 6) {
                DiDiNavigationV2.this.checkRoadYaw(paramParallelRoadInfo.getConfidence(), true,
                        paramParallelRoadInfo.getMainSideYawType());
            } else if (paramParallelRoadInfo.getRoadType() == 4 ||
                    paramParallelRoadInfo.getRoadType() == 7) {
                DiDiNavigationV2.this.checkRoadYaw(paramParallelRoadInfo.getConfidence(), false,
                        paramParallelRoadInfo.getMainSideYawType());
            }
        }

        // -1 hides the next-turn hint and moves the top margin back. Any other value is cast to
        // int and used as the icon key, with 60, 61 and 62 sharing the end icon. Example: 15 uses
        // key "15", 61 uses "nav_icon_end". Without a speech callback, view, adapter or turn
        // icons, nothing is cached or shown.
        @Override
        public void onContinueTurnDirection(long num, String name) {
            String fullText = "onContinueTurnDirection, index:"+num+", name:"+name;
            if(DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null || DiDiNavigationV2.this.navigationView == null
                    || DiDiNavigationV2.this.navigationAdapter == null || DiDiNavigationV2.accessTurnIcon(DiDiNavigationV2.this) == null){
                MR2Log.e(TAG, fullText+", navView == null || navigation == null || turnIcon == null, return");
                return;
            }

            // Cached for rotation before any drawing.
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLastUpdateTime(num);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setTraceId(name);
            if(num == -1){
                MR2Log.d(TAG, fullText +", do hide");
                DiDiNavigationV2.this.navigationView.showBitmapInfo(null, null, null);
                DiDiNavigationV2.this.resetTopLineMarginWhenNextDirectionChanged(false);
                return;
            }
            int id = (int) num;
            String iconStr = String.valueOf(id);
            if(id == 60 || id == 61 || id == 62){
                iconStr = "nav_icon_end";
            }
            fullText = fullText +", key:"+iconStr;
            Bitmap icon = DiDiNavigationV2.accessTurnIcon(DiDiNavigationV2.this).getSmallTurnIcon(iconStr);
            fullText = fullText +", bitmap:"+icon;
            String direction = DiDiNavigationV2.this.context.getResources().getString(R.string.nav_in_string);
            fullText = fullText +", directionText:"+direction;
            MR2Log.d(TAG, fullText);
            DiDiNavigationV2.this.navigationView.showBitmapInfo(icon, name, direction);
            DiDiNavigationV2.this.resetTopLineMarginWhenNextDirectionChanged(true);
        }

        // The same flag sets the compass state and is passed to the day/night listener.
        @Override
        public void onNaviModeChanged(boolean isNavModel) {
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.setCompassState(isNavModel);
            }
            if (DiDiNavigationV2.this.dayNightChangeListener != null) {
                DiDiNavigationV2.this.dayNightChangeListener.onDayNightChanged(isNavModel);
            }
        }

        // panView takes the previous picture's vector flag, false for a new one; the data is
        // switched to vector before the show check, so a refused picture stays cached for later.
        @Override
        public void onNotifyNewEnlargeMapShow() {
            MR2Log.d(TAG, "onNotifyNewEnlargeMapShow");
            boolean panView;
            if (DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this) == null) {
                DiDiNavigationV2.assignBigViewData(DiDiNavigationV2.this, new BigViewData(true));
                panView = false;
            } else {
                panView = DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this).isVector();
                DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this).setAsVector();
            }
            if(!DiDiNavigationV2.invokeIsNeedEffectCrossingEnlargement(DiDiNavigationV2.this, "onNotifyNewEnlargeMapShow")){
                return;
            }
            DiDiNavigationV2.invokeShowBigView(DiDiNavigationV2.this, "onNotifyNewEnlargeMapShow",
                    DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this), panView);
        }

        // Passed to the pass point listener as entered.
        @Override
        public void onNaviStart() {
            if (DiDiNavigationV2.this.navPassPointListener != null) {
                DiDiNavigationV2.this.navPassPointListener.onPassPointEntered();
            }
        }

        // Passed to the pass point listener as left.
        @Override
        public void onNaviStop() {
            if (DiDiNavigationV2.this.navPassPointListener != null) {
                DiDiNavigationV2.this.navPassPointListener.onPassPointLeft();
            }
        }

        // Hides the route label and passes the current off-route flag.
        @Override
        public void onNaviPause() {
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView
                        .showRouteLabel(false, "", DiDiNavigationV2.this.isOffRoute());
            }
        }

        // Ignored.
        @Override
        public void onSetMute(boolean state) {

        }

        // Goes on only while isPaused is set; outside full navigation it also forgets the stored
        // cause. A cause with isShow false clears the stored field but is still handed to the
        // view.
        @Override
        public void onTrafficCauseChanged(TrafficCauseInfo trafficCauseInfo) {
            if(trafficCauseInfo == null){
                return;
            }

            MR2Log.d(TAG,"onDisplayTrafficCause"+
                    " trafficCauseInfo = " + trafficCauseInfo +
                    " isShow = " + trafficCauseInfo.isShow()+
                    "id = " + trafficCauseInfo.getMessageId()+
                    " json=" + trafficCauseInfo.getJsonStr());

            if (!DiDiNavigationV2.this.isPaused) {
                MR2Log.d(TAG, " not allow show traffic cause");
                return;
            }

            if (!DiDiNavigationV2.this.isNavigating()) {
                MR2Log.d(TAG, "onDisplayTrafficCause is not isInFullNav return:");
                DiDiNavigationV2.this.trafficCauseInfo = null;
                return;
            }

            if (!trafficCauseInfo.isShow()) {
                DiDiNavigationV2.this.trafficCauseInfo = null;
            } else {
                DiDiNavigationV2.this.trafficCauseInfo = trafficCauseInfo;
            }
            DiDiNavigationV2.this.navigationView.showTrafficCause(trafficCauseInfo);
        }

        // Calls the outer listener, then applyPlan with a fixed label as the previous route id, so
        // any route whose id differs from that label starts guidance.
        @Override
        public void onRouteChanged(NavigationPlanDescriptor descriptor) {
            if (DiDiNavigationV2.this.onRouteChangeNaviInnerListener != null) {
                DiDiNavigationV2.this.onRouteChangeNaviInnerListener.onRouteChanged(descriptor);
            }
            DiDiNavigationV2.this.applyPlan(descriptor,"onRouteChangeNaviInner");
        }

        // Shows the route label with the text and reports the text.
        @Override
        public void onVoiceText(String text) {
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView
                        .showRouteLabel(true, text, DiDiNavigationV2.this.isOffRoute());
            }
            NavigationOmegaReport.reportTextShow(DiDiNavigationV2.this.mOrderId, text,
                    DiDiNavigationV2.this.context);
        }

        // Calls the view's destroyView; navigationView itself stays set.
        @Override
        public void onNaviResume() {
            MR2Log.d(TAG, "onArriveBasicRouteDest");
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.destroyView();
            }
        }

        // Forwarded to localNavigationListener.
        @Override
        public void onTrafficIconVisibility(MapTrafficIcon icon, boolean flag) {
            if (DiDiNavigationV2.this.localNavigationListener != null) {
                DiDiNavigationV2.this.localNavigationListener.onTrafficIconToggled(icon, flag);
            }
        }

        // Ignored.
        @MethodLogIgnore
        @Override
        public void onNaviFinish() {

        }

        // The list is shown and also cached for rotation.
        @Override
        public void onHighwayFacilityShow(ArrayList<NavHighwayFacility> facilityList) {
            if (DiDiNavigationV2.this.navigationView == null) {
                return;
            }
            DiDiNavigationV2.this.navigationView.showHighwayFacilities(facilityList);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setHighwayFacilities(facilityList);
        }

        // Handled the same way as onHideCrossingEnlargement.
        @Override
        public void onNaviReset() {
            MR2Log.d(TAG, "onHideLiveView");
            onHideCrossingEnlargement();
        }

        // The updated list replaces the cached one.
        @Override
        public void onHighwayFacilityHide(ArrayList<NavHighwayFacility> facilityList) {
            if (DiDiNavigationV2.this.navigationView == null) {
                return;
            }

            DiDiNavigationV2.this.navigationView.updateHighwayFacilities(facilityList);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setHighwayFacilities(facilityList);
        }

        // Forgets the end picture so that it cannot be shown from the cache, then shows the tip.
        @Override
        public void onNotifyStreetViewOfDestHide() {
            MR2Log.d(TAG, "onNotifyStreetViewOfDestHide");
            DiDiNavigationV2.this.navEndData = null;
            DiDiNavigationV2.this.setTipVisible(true, "onNotifyStreetViewOfDestHide");
        }

        // In light navigation with an adapter that has no navigation object, it returns after the
        // report; otherwise it zeroes the distance view. It then notifies the adapter and the
        // close callback and cancels the padding timer.
        @Override
        public void onArriveDestination(NavArrivedEventBackInfo netOrderType) {
            NavigationOmegaReport.reportArriveDestination(DiDiNavigationV2.this.mOrderId);
            MR2Log.d(TAG, "onArriveDestination >>>>>>:");
            if (!DiDiNavigationV2.this.isNavigating()) {
                if (DiDiNavigationV2.this.navigationAdapter != null && DiDiNavigationV2.this.navigationAdapter.getNavigation() == null) {
                    return;
                }

                if (DiDiNavigationV2.this.navigationView != null) {
                    DiDiNavigationV2.this.navigationView.updateDistance(0, 0, 0);
                }
            }

            // These steps run in both light and full navigation.
            if(DiDiNavigationV2.this.navigationAdapter != null){
                DiDiNavigationV2.this.navigationAdapter.onArrived();
            }

            if (DiDiNavigationV2.this.navCloseCallback != null) {
                DiDiNavigationV2.this.navCloseCallback.onCloseWithArrival(netOrderType, DiDiNavigationV2.this.isNavigating());
            }
            if (DiDiNavigationV2.this.countDownTimer != null) {
                DiDiNavigationV2.this.countDownTimer.cancel();
                DiDiNavigationV2.this.countDownTimer = null;
            }
        }

        // Shows the settings entry while the signal is low.
        @Override
        public void onGpsSignalLow(boolean enable) {
            DiDiNavigationV2.this.gpsSignalLow = enable;
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.setSettingsVisible(enable);
            }
        }

        // Clearing bigViewData first means nothing re-shows the picture from the cache. A big view
        // that is showing is closed through setBigMode(false, true); otherwise the adapter view
        // mode is reset. Either way the progress goes back to 0.
        @Override
        public void onHideCrossingEnlargement() {
            MR2Log.d(TAG, "onHideCrossingEnlargement");
            DiDiNavigationV2.assignBigViewData(DiDiNavigationV2.this, null);
            if(DiDiNavigationV2.accessUseForAmapUploaderListener(DiDiNavigationV2.this) != null){
                DiDiNavigationV2.accessUseForAmapUploaderListener(DiDiNavigationV2.this).onHideCrossingEnlargement();
            }
            if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState()
                    && DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.hideBigView();
                DiDiNavigationV2.this.setBigMode(false, true);
            } else {
                DiDiNavigationV2.this.navigationAdapter.resetViewMode(true);
            }

            BigViewProgressData progressData = new BigViewProgressData();
            progressData.progress = 0;
            progressData.source = "onHideCrossingEnlargement";
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.updateBigViewProgress(progressData);
            }
        }

        // In the log the parameters are named total lane count, empty count and link id. The lane
        // cache and road description are cleared before the view is touched.
        @Override
        public void onHideLanePicture(int carIndex, int pathLastIndex, long congestion) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(null);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setRoadDesc(null);
            MR2Log.d(TAG, "onHideLanePicture: totalLaneNum=" + carIndex + ", emptyCount=" + pathLastIndex+", linkId = " + congestion);
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.showLane(false, null);
            }
            // Reported only when some lanes were empty.
            if(pathLastIndex > 0){
                NavigationOmegaReport.reportLaneEmpty(DiDiNavigationV2.this.mOrderId, congestion, carIndex, pathLastIndex);
            }
            DiDiNavigationV2.this.mIsLaneShowing = false;
            DiDiNavigationV2.this.reset3DOffset("onHideLanePicture");
            // In the full overview, padding mode 1 is applied again so the lane height drops out
            // of updateMapPadding.
            if(DiDiNavigationV2.this.isFullAllMode && DiDiNavigationV2.this.isNavigating()){
                DiDiNavigationV2.this.setPadding(1);
            }
        }

        // Marks highway mode and keeps the distance in the cache for rotation. dayNightPending is
        // true whenever a distance came with the event, including an empty string.
        @Override
        public void onHighWayEntry(String distance) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setHighway(true);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setTollInfo(distance);
            DiDiNavigationV2.this.trafficEnabled = true;
            DiDiNavigationV2.this.dayNightPending = distance != null;
            if (DiDiNavigationV2.this.navigationView == null) {
                return;
            }
            DiDiNavigationV2.this.navigationView.setZoomButtons(DiDiNavigationV2.this.dayNightPending,
                    UtilsFunction.isHighwayMode(DiDiNavigationV2.this.isFastNavi,
                            DiDiNavigationV2.this.trafficEnabled));
            if (DiDiNavigationV2.this.context == null
                    || DiDiNavigationV2.this.context.getResources() == null) {
                return;
            }
            String highWayText = DiDiNavigationV2.this.context.getResources().getString(R.string.nav_goto_string);
            DiDiNavigationV2.this.navigationView.showTipText(highWayText);
        }

        // Same as entry but with highway mode off; the tip text resource is the same one.
        @Override
        public void onHighWayExit(String distance) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setHighway(false);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setTollInfo(distance);
            DiDiNavigationV2.this.trafficEnabled = false;
            DiDiNavigationV2.this.dayNightPending = distance != null;
            if (DiDiNavigationV2.this.navigationView == null) {
                return;
            }
            DiDiNavigationV2.this.navigationView.setZoomButtons(DiDiNavigationV2.this.dayNightPending,
                    UtilsFunction.isHighwayMode(DiDiNavigationV2.this.isFastNavi,
                            DiDiNavigationV2.this.trafficEnabled));

            if (DiDiNavigationV2.this.context == null
                    || DiDiNavigationV2.this.context.getResources() == null) {
                return;
            }
            String norHighWayText = DiDiNavigationV2.this.context.getResources().getString(R.string.nav_goto_string);
            DiDiNavigationV2.this.navigationView.showTipText(norHighWayText);
        }

        // Repeats are ignored. Leaving the road closes any road-yaw window, because that window
        // only applies near a road.
        @Override
        public void onNearRoad(boolean isOnRoad) {
            if (DiDiNavigationV2.this.isNearRoad == isOnRoad) {
                return;
            }
            MR2Log.d(TAG, "onNearRoad:nearRoad:" + isOnRoad);
            DiDiNavigationV2.this.isNearRoad = isOnRoad;
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.setBottomViewsState(
                        DiDiNavigationV2.this.isNearRoad, DiDiNavigationV2.this.isOffRoute());
            }
            if (!DiDiNavigationV2.this.isNearRoad) {
                DiDiNavigationV2.this.clearRoadYaw();
            }
        }

        // Reports the off-route event as full-navigation or light, with the current navigation
        // text.
        @Override
        public void onOffRoute(int requestErrorCode) {
            if (DiDiNavigationV2.this.isNavigating()) {
                NavigationOmegaReport.reportOffRouteInFullNav(DiDiNavigationV2.this.mOrderId,
                        DiDiNavigationV2.this.naviText);
            } else {
                NavigationOmegaReport.reportOffRoute(DiDiNavigationV2.this.mOrderId,
                        DiDiNavigationV2.this.naviText);
            }
        }

        // Reports the link id and passes the event on.
        @Override
        public void onPassPassed(String linkId, NavArrivedEventBackInfo num) {
            NavigationOmegaReport.reportPassPassed(DiDiNavigationV2.this.mOrderId, linkId);
            if (DiDiNavigationV2.this.navPassPointListener != null) {
                DiDiNavigationV2.this.navPassPointListener.onPassPassed(linkId, num);
            }
        }

        // Points are stored only when a view is bound, and given to its holder when it has one.
        @Override
        public void onSelectRoute(String num, List<LatLng> roadBubbleText) {
            if (DiDiNavigationV2.this.navigationView != null) {
                MapRoadConditionsHolder holder = DiDiNavigationV2.this.navigationView.getRoadConditionsHolder();
                if (holder != null) {
                    holder.startRoute(num, roadBubbleText);
                }
                DiDiNavigationV2.this.latLngList = roadBubbleText;
            }
        }

        // Formats the distance for the arrival info. Under 1000 m it shows the meters with the
        // short unit text; from 1000 m up it shows kilometers with one truncated decimal, and the
        // decimal is left out when it is 0. Examples: 999 gives "999", 2350 gives "2.3", 2050
        // gives "2". Distances under 10 m set the pass flag.
        @MethodLogIgnore
        @Override
        public void onSetDistanceToNextEvent(int distance) {
            // Cached under setCameraType for rotation, even when nothing is drawn.
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setCameraType(distance);
            boolean passageInfo;
            String copyText, dis;
            if (distance < 1000) {
                copyText = "米后";
                dis = String.valueOf(distance);
            } else {
                copyText = "公里后";
                int intPart = distance / 1000;
                int tmp = distance - intPart * 1000;
                tmp /= 100;
                if (tmp > 0) {
                    dis = intPart + "." + tmp;
                } else {
                    dis = String.valueOf(intPart);
                }
            }
            passageInfo = distance < 10;
            // Draws only when the formatted text changed. routeErrorCode starts at "-103", which
            // never equals a digit string, so the first update always draws.
            if (DiDiNavigationV2.this.navigationView != null
                    && !DiDiNavigationV2.this.routeErrorCode.equalsIgnoreCase(dis)) {
                DiDiNavigationV2.this.routeErrorCode = dis;
                DiDiNavigationV2.this.navigationView.showArrivalInfo(passageInfo, dis, copyText);
                if (distance < 1000) {
                    // Short distances are collected for one log line; at more than 60 characters
                    // the buffer is logged and emptied instead of appended to.
                    if (DiDiNavigationV2.this.distanceBuffer.length() > 60) {
                        MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + DiDiNavigationV2.this.distanceBuffer.toString());
                        DiDiNavigationV2.this.distanceBuffer.delete(0, DiDiNavigationV2.this.distanceBuffer.length());
                    } else {
                        DiDiNavigationV2.this.distanceBuffer.append(dis).append(copyText).append(",");
                    }

                } else {
                    if (DiDiNavigationV2.this.distanceBuffer.length() > 0) {
                        MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + DiDiNavigationV2.this.distanceBuffer.toString());
                        DiDiNavigationV2.this.distanceBuffer.delete(0, DiDiNavigationV2.this.distanceBuffer.length());
                    }
                    MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + dis + copyText);
                }
            }

            // While a big view or the end page is up, its progress bar follows the adapter's
            // progress.
            if (DiDiNavigationV2.this.isArrived() || DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isNavEndState()) {
                BigViewProgressData progressData = new BigViewProgressData();
                progressData.source = "onSetDistanceToNextEvent";
                progressData.progress = DiDiNavigationV2.this.navigationAdapter.getBigViewProgress();
                DiDiNavigationV2.this.navigationView.updateBigViewProgress(progressData);
            }
        }

        // The total is cached for rotation before the adapter check.
        @MethodLogIgnore
        @Override
        public void onSetDistanceTotalLeft(int totalRemainDis) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setRoadType(totalRemainDis);
            NavigationAdapter navigationAdapter = DiDiNavigationV2.this.navigationAdapter;
            if (navigationAdapter == null || navigationAdapter.getNavigation() == null) {
                return;
            }

            int finalDist = totalRemainDis;
            // The adapter's figure for currentIndex replaces the engine total when auto zoom is
            // off or an index is set.
            if (!DiDiNavigationV2.this.isAutoZoomEnabled || DiDiNavigationV2.this.currentIndex != -1) {
                finalDist = DiDiNavigationV2.this.navigationAdapter.getRemainingDistance(DiDiNavigationV2.this.currentIndex);
            }

            DiDiNavigationV2.this.remainDistance = finalDist;

            String finalDistText = UtilsFunction.formatDistance(finalDist);
            int finalTimeSecond = DiDiNavigationV2.this.navigationAdapter.getRemainingTime(DiDiNavigationV2.this.currentIndex);
            // Remaining seconds converted to minutes for the view; the raw seconds also go to the
            // view and the callback.
            int finalTime = UtilsFunction.formatMinutes(finalTimeSecond);
            // Repaints only when the minutes or the distance text changed. The starting values
            // -101 and "-102" make the first update repaint.
            if (DiDiNavigationV2.this.navigationView != null
                    && (DiDiNavigationV2.this.routeStatusCode != finalTime
                    || !DiDiNavigationV2.this.routeStateCode.equalsIgnoreCase(finalDistText))) {
                DiDiNavigationV2.this.routeStatusCode = finalTime;
                DiDiNavigationV2.this.routeStateCode = finalDistText;
                DiDiNavigationV2.this.navigationView.updateDistance(finalTime, finalDist, finalTimeSecond);
                MR2Log.d(TAG, "onSetDistanceTotalLeft time " + "$finalTime"
                        + " dist " + finalDistText + " " +
                        " finalTime:" + finalTime + ", finalTimeSecond:" + finalTimeSecond + ", finalDist:" + finalDist
                        + ", nextPointIndex:" + DiDiNavigationV2.this.currentIndex);

            }

            if (DiDiNavigationV2.this.etaEdaInfoCallBack != null) {
                DiDiNavigationV2.this.etaEdaInfoCallBack.onEtaUpdated(finalDist, finalTimeSecond);
            }
        }

        // An empty name is cached but not shown.
        @Override
        public void onSetNextRoadName(String name) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setRoadName(name);
            if (!TextUtils.isEmpty(name) && DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.setRoadNameText(name);
            }
            MR2Log.d(TAG, "onSetNextRoadName " + name);
        }

        // Only logged.
        @Override
        public void onSetTrafficEvent(List<Long> trafficEvent) {
            MR2Log.d(TAG, "onSetTrafficEvent:"+trafficEvent);
        }

        // The picture is stored before the show check, so a refused picture stays cached for
        // later. The uploader receives the front and back urls only for a CrossingPicDrawable; the
        // show-type and pic-type reports each depend on their own MapNavApollo switch.
        @Override
        public void onShowCrossingEnlargement(String url, Drawable drawable,int picType) {
            MR2Log.d(TAG, "onShowCrossingEnlargement");
            if (drawable == null) {
                MR2Log.d(TAG, "onShowCrossingEnlargement, drawable is null");
                return;
            }
            boolean panView;
            // panView takes the previous picture's vector flag, false for a new one.
            if (DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this) == null) {
                DiDiNavigationV2.assignBigViewData(DiDiNavigationV2.this, new BigViewData(drawable));
                panView = false;
            } else {
                panView = DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this).isVector();
                DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this).setDrawable(drawable);
            }
            if(!DiDiNavigationV2.invokeIsNeedEffectCrossingEnlargement(DiDiNavigationV2.this, "onShowCrossingEnlargement")){
                return;
            }

            if(DiDiNavigationV2.accessUseForAmapUploaderListener(DiDiNavigationV2.this) != null && drawable instanceof CrossingPicDrawable){
                CrossingPicDrawable crossingPicDrawable = (CrossingPicDrawable)drawable;
                String frontUrl = crossingPicDrawable.getFrontPicUrl();
                String backUrl = crossingPicDrawable.getBackPicUrl();
                DiDiNavigationV2.accessUseForAmapUploaderListener(DiDiNavigationV2.this).onUploadEvent(frontUrl, backUrl);
            }

            if (MapNavApollo.isVoiceUploadEnabled()) {
                NavigationOmegaReport.reportEnlargeShowType("2");
            }
            if(MapNavApollo.isEnlargeImgSampling()){
                NavigationOmegaReport.reportEnlargePicType(DiDiNavigationV2.this.mOrderId, picType);
            }
            DiDiNavigationV2.invokeShowBigView(DiDiNavigationV2.this, "onShowCrossingEnlargement",
                    DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this), panView);
        }

        // Cached before the speech-callback check so rotation can replay it. A null descriptor is
        // only logged.
        @Override
        public void onShowLanePicture(String order,  NavigationLaneDescriptor laneInfo) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setRoadDesc(order);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLaneDescriptor(laneInfo);
            if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }
            if (MapNavApollo.isVoiceUploadEnabled()) {
                NavigationOmegaReport.reportEnlargeShowType("1");
            }
            if (laneInfo != null) {
                MR2Log.d(TAG, "onShowLanePicture "
                        + "LaneInfo:"
                        + "startIndex=" + laneInfo.startIndex + ","
                        + "mapPoint=" + laneInfo.mapPoint + "," + "flag=" + laneInfo.flag + "," + "lane=" + laneInfo.lane + ","
                        + "laneBitmap=" + (laneInfo.bitmap != null) + ","
                        + "laneCount=" + laneInfo.laneCount + "," + "emptyCount=" + laneInfo.emptyCount);
                DiDiNavigationV2.this.navigationView.showLane(true, laneInfo);
                DiDiNavigationV2.this.mIsLaneShowing = true;
                DiDiNavigationV2.this.reset3DOffset("onLaneLinePicture onShowLanePicture");
                // In the full overview, padding mode 1 is applied again to add the lane height.
                if (DiDiNavigationV2.this.isFullAllMode && DiDiNavigationV2.this.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(1);
                }
            } else {
                MR2Log.d(TAG, "onShowLanePicture laneInfo:null");
            }
        }

        // Positions 1 and -1 both show the text as a toast; other positions show nothing.
        @Override
        public void onShowToastText(int posi, String commandName) {
            if (posi == 1 && DiDiNavigationV2.this.context != null) {
                ToastHelper.showSighToast(DiDiNavigationV2.this.context, commandName);
            }
            if (posi == -1 && DiDiNavigationV2.this.context != null) {
                ToastHelper.showSighToast(DiDiNavigationV2.this.context, commandName);
            }
        }

        // The result is stored only when a view is bound.
        @Override
        public void onTrafficGetFinish(NavigationTrafficResult result) {
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.trafficResult = result;
                MapRoadConditionsHolder holder = DiDiNavigationV2.this.navigationView.getRoadConditionsHolder();
                if (holder != null) {
                    holder.onTrafficResult(result);
                }
            }
        }

        // The icon id is the first timestamp entry when there is one, otherwise arrowDrawnBitmap;
        // 60, 61 and 62 share the end icon key. Both icon sizes must load before the view receives
        // them. The direction text is the arrive string for those three ids, otherwise the goto
        // string while dayNightPending is set and the in string when it is not.
        @Override
        public void onTurnDirection(int arrowDrawnBitmap, long[] textFromTokenMap) {
            // Cached first so that rotation can call this method again with the same values.
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setLanePosition(arrowDrawnBitmap);
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setTimestamps(textFromTokenMap);
            if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null || DiDiNavigationV2.accessTurnIcon(DiDiNavigationV2.this) == null
                    || DiDiNavigationV2.this.navigationView == null) {
                return;
            }

            int id = arrowDrawnBitmap;
            if (textFromTokenMap != null && textFromTokenMap.length > 0) {
                id = (int) textFromTokenMap[0];
            }
            String iconStr = String.valueOf(id);
            if (id == 60 || id == 61 || id == 62) {
                iconStr = "nav_icon_end";
            }

            Bitmap icon = DiDiNavigationV2.accessTurnIcon(DiDiNavigationV2.this).getLargeTurnIcon(iconStr);
            Bitmap bigIcon = DiDiNavigationV2.accessTurnIcon(DiDiNavigationV2.this).getSmallTurnIcon(iconStr);
            if (icon != null && bigIcon != null && DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.setIconBitmaps(icon, bigIcon);
            }

            // Light navigation also shows the icon key as the plan name.
            if(!DiDiNavigationV2.this.isNavigating()){
                DiDiNavigationV2.this.navigationView.showPlanName(iconStr);
                MR2Log.d(TAG, "onTurnDirection light " + id+", key:"+iconStr);
            }

            String directionText;
            switch (id) {
                case 60:
                case 61:
                case 62:
                    directionText = DiDiNavigationV2.this.context.getResources().getString(R.string.nav_arrive_string);
                    break;
                default:
                    if(DiDiNavigationV2.this.dayNightPending){
                        directionText = DiDiNavigationV2.this.context.getResources().getString(R.string.nav_goto_string);
                    }else{
                        directionText = DiDiNavigationV2.this.context.getResources().getString(R.string.nav_in_string);
                    }
                    break;
            }
            MR2Log.d(TAG, "onTurnDirection all " + id + " normalBitmap"+ icon + " bigBitmap " + bigIcon
                    +", key:"+iconStr+", directionText:"+directionText);
            DiDiNavigationV2.this.navigationView.showTipText(directionText);
        }

        // Stored as the route label for the reports.
        @Override
        public void onUpdateDrivingRoadName(String linkInfo) {
            DiDiNavigationV2.this.lastEtaText = linkInfo;
        }

        // The live view needs both a picture and a url. Reason 1 is reported when one is missing
        // and reason 2 when the show check refuses. The picture is stored before that check.
        @Override
        public void onShowImage(@Nullable String url, @Nullable Drawable drawable) {
            MR2Log.d(TAG, "onShowLiveView");
            if (drawable == null || TextUtils.isEmpty(url)) {
                MR2Log.d(TAG, "onShowLiveView, drawable or url is null");
                NavigationOmegaReport.reportLiveViewFail(DiDiNavigationV2.this.mOrderId, url,1);
                return;
            }

            boolean panView;
            if (DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this) == null) {
                DiDiNavigationV2.assignBigViewData(DiDiNavigationV2.this, new BigViewData(drawable));
                panView = false;
            }
            else {
                panView = DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this).isVector();
                DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this).setDrawable(drawable);
            }

            if(!DiDiNavigationV2.invokeIsNeedEffectCrossingEnlargement(DiDiNavigationV2.this, "onShowLiveView")){
                NavigationOmegaReport.reportLiveViewFail(DiDiNavigationV2.this.mOrderId, url,2);
                return;
            }
            if(DiDiNavigationV2.accessUseForAmapUploaderListener(DiDiNavigationV2.this) != null && drawable instanceof CrossingPicDrawable){
                CrossingPicDrawable crossingPicDrawable = (CrossingPicDrawable)drawable;
                String frontUrl = crossingPicDrawable.getFrontPicUrl();
                String backUrl = crossingPicDrawable.getBackPicUrl();
                DiDiNavigationV2.accessUseForAmapUploaderListener(DiDiNavigationV2.this).onUploadEvent(frontUrl, backUrl);
            }
            DiDiNavigationV2.invokeShowBigView(DiDiNavigationV2.this, "onShowLiveView",
                    DiDiNavigationV2.accessBigViewData(DiDiNavigationV2.this), panView);

            NavigationOmegaReport.reportLiveViewShow(DiDiNavigationV2.this.mOrderId,
                    DiDiNavigationV2.this.remainDistance, url);
        }

        // Cameras are drawn only in light navigation.
        @Override
        public void onShowCameras(ArrayList<NavigationCameraDescriptor> cameraDescList) {
            if (DiDiNavigationV2.this.navigationView == null || DiDiNavigationV2.this.isNavigating()) {
                return;
            }
            DiDiNavigationV2.this.navigationView.showCameras(cameraDescList);
        }

        // In full navigation the flag marks a map operation. It is stored through
        // setRecalculating, and while it is true the overview is left and the big view, end tip
        // and no-park hint are closed; when it turns false the view returns to FULL_3D. In light
        // navigation only mapOperationCallback hears it.
        @Override
        public void onSetTrafficState(boolean flag) {
            if (DiDiNavigationV2.this.isNavigating()) {
                if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null) {
                    return;
                }

                // Ignored while the poi (modify destination) state is active.
                if (DiDiNavigationV2.this.isDestinationReached()) {
                    MR2Log.d(TAG, "onOperationStatus return for isInModifyScene");
                    return;
                }

                DiDiNavigationV2.this.setRecalculating(flag);
                if (flag) {
                    DiDiNavigationV2.this.isFullAllMode = false;
                    // The big view is closed without dropping its cache, so it can come back
                    // later.
                    if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                        DiDiNavigationV2.this.notifyRouteStatus(false, "onOperationStatus-True");
                    }

                    if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isNavEndState()) {
                        DiDiNavigationV2.this.setTipVisible(false, "onOperationStatus-True");
                    }

                    if (DiDiNavigationV2.this.noParkHintShown) {
                        DiDiNavigationV2.this.resetRoute();
                    }
                }

                // While the assistant or a big view is active, only the speed limit style changes:
                // 2 during an operation, 1 after.
                if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isAssistStateActive()
                        || DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState()) {
                    if (flag) {
                        DiDiNavigationV2.this.navigationView.showSpeedLimit(false, 2);
                    } else {
                        DiDiNavigationV2.this.navigationView.showSpeedLimit(false, 1);
                    }
                } else {
                    DiDiNavigationV2.this.navigationView.setPanelVisibility(flag,
                            DiDiNavigationV2.this.isNeedEffectOnParallelRoad());
                }
                // The road name is hidden during an operation.
                DiDiNavigationV2.this.navigationView.setRoadNameVisible(!flag);

                // An operation cancels any pending padding-restore timer.
                if (DiDiNavigationV2.this.countDownTimer != null) {
                    DiDiNavigationV2.this.countDownTimer.cancel();
                    DiDiNavigationV2.this.countDownTimer = null;
                }
                if (DiDiNavigationV2.this.navigationView.getRoadConditionsHolder() != null) {
                    DiDiNavigationV2.this.navigationView.getRoadConditionsHolder().setOperation(flag);
                }
                // setViewMode takes the full clearData(false) path, which also closes the big view
                // and end tip once more.
                if (!flag) {
                    DiDiNavigationV2.this.setViewMode(NavigationAdapter.ViewMode.FULL_3D);
                }
                MR2Log.d(TAG, "onOperationStatus operation:" + flag);
            }else{
                if (DiDiNavigationV2.this.mapOperationCallback != null) {
                    DiDiNavigationV2.this.mapOperationCallback.onOperationResult(flag);
                }
            }
        }

        // Hides the overview and drops the cached highway facilities; nothing happens without a
        // view.
        @Override
        public void onHideTraffic() {
            if (DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.hideOverview();
                DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setHighwayFacilities(null);
            }
        }

        // Like onHideCrossingEnlargement, except that the progress reset happens only when a big
        // view was showing.
        @Override
        public void onNotifyNewEnlargeMapHide() {
            MR2Log.d(TAG,"onNotifyNewEnlargeMapHide");
            DiDiNavigationV2.assignBigViewData(DiDiNavigationV2.this, null);
            if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isBigViewState()
                    && DiDiNavigationV2.this.navigationView != null) {
                DiDiNavigationV2.this.navigationView.hideBigView();
                DiDiNavigationV2.this.setBigMode(false, true);
                BigViewProgressData progressData = new BigViewProgressData();
                progressData.progress = 0;
                progressData.source = "onNotifyNewEnlargeMapHide";
                DiDiNavigationV2.this.navigationView.updateBigViewProgress(progressData);
            } else {
                DiDiNavigationV2.this.navigationAdapter.resetViewMode(true);
            }
        }

        // Cached first for rotation; without a speech callback nothing else happens.
        @MethodLogIgnore
        @Override
        public void onSpeedUpdate(NavSpeedInfo speedInfo) {
            DiDiNavigationV2.accessCachedNavigationData(DiDiNavigationV2.this).setSpeedInfo(speedInfo);
            if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null) {
                return;
            }

            if (speedInfo != null) {
                // The view is updated, and the stored info replaced, only when a view is bound and
                // isSpeedChanged returns true for the previous and new info.
                if (DiDiNavigationV2.this.navigationView != null
                        && DiDiNavigationV2.invokeIsSpeedInfoChanged(DiDiNavigationV2.this, DiDiNavigationV2.this.navSpeedInfo, speedInfo)) {
                    DiDiNavigationV2.this.navSpeedInfo = speedInfo;
                    DiDiNavigationV2.this.navigationView.updateSpeedInfo(true, speedInfo);
                }
                // Every non-null info adds its GPS speed to the batched log line, whether or not
                // the view changed.
                if (DiDiNavigationV2.this.stateLogBuilder.length() > 60) {
                    MR2Log.d(TAG, "onShowSpeedIcon speed:" + DiDiNavigationV2.this.stateLogBuilder.toString());
                    DiDiNavigationV2.this.stateLogBuilder.delete(0, DiDiNavigationV2.this.stateLogBuilder.length());
                } else {
                    DiDiNavigationV2.this.stateLogBuilder.append(speedInfo.getGpsSpeed()).append(",");
                }
            }
        }

        // The base handler runs first, then the outer listener.
        @Override
        public void onServerError(String title) {
            super.onServerError(title);
            if (DiDiNavigationV2.this.onServerErrorListener != null) {
                DiDiNavigationV2.this.onServerErrorListener.onServerError(title);
            }
        }

        // Full navigation only. It cancels the padding timer, leaves the overview and resets the
        // road-conditions holder unless the dynamic window is open; in the assistant state it
        // hides the holder instead.
        @Override
        public void onRouteReady() {
            if (DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this) == null || !DiDiNavigationV2.this.isNavigating()) {
                MR2Log.d(TAG, "onResetState return, is not isInFullNav or navView is null ?: "
                        + DiDiNavigationV2.accessNavTtsCallback(DiDiNavigationV2.this));
                return;
            }
            MR2Log.d(TAG, "onResetState is in Nav:" + DiDiNavigationV2.this.isNavigating());
            if (DiDiNavigationV2.this.countDownTimer != null) {
                DiDiNavigationV2.this.countDownTimer.cancel();
                DiDiNavigationV2.this.countDownTimer = null;
            }
            DiDiNavigationV2.this.isFullAllMode = false;
            if (!DiDiNavigationV2.accessNavDialogWindowManager(DiDiNavigationV2.this).isDynamicViewShow()
                    && DiDiNavigationV2.this.navigationView.getRoadConditionsHolder() != null) {
                DiDiNavigationV2.this.navigationView.getRoadConditionsHolder().resetState();
            }

            if (DiDiNavigationV2.accessNavStatusManager(DiDiNavigationV2.this).isAssistStateActive()
                    && DiDiNavigationV2.this.navigationView.getRoadConditionsHolder() != null) {
                DiDiNavigationV2.this.navigationView.getRoadConditionsHolder().hideView();
            }
        }

        // Full navigation only. While the camera follows, it schedules the return to padding mode
        // 2: 13000 ms with the dynamic window open, else showFullScreenTimeAtOnce when that is
        // above 0, else 8000 ms. It then applies the margins with remainDistance in the right
        // position.
        @Override
        public void onRouteRefresh() {
            if (!DiDiNavigationV2.this.isNavigating()) {
                MR2Log.d(TAG, "onFullScreen is not isInFullNav return:");
                return;
            }

            MR2Log.d(TAG, "onFullScreen is in Nav:" + DiDiNavigationV2.this.isNavigating());
            if (DiDiNavigationV2.this.isCameraFollowing) {
                if (DiDiNavigationV2.accessNavDialogWindowManager(DiDiNavigationV2.this).isDynamicViewShow()) {
                    DiDiNavigationV2.this.startRestorePaddingTimer(DEFAULT_DISMISS_AFTER_END_ROUTE + 4 * 1000);
                } else if (DiDiNavigationV2.this.showFullScreenTimeAtOnce > 0) {
                    DiDiNavigationV2.this.startRestorePaddingTimer(DiDiNavigationV2.this.showFullScreenTimeAtOnce);
                } else {
                    DiDiNavigationV2.this.startRestorePaddingTimer(DEFAULT_DISMISS_AFTER_END_ROUTE - 1000);
                }
            }
            if(DiDiNavigationV2.this.navigationAdapter != null){
                DiDiNavigationV2.this.setViewport(DiDiNavigationV2.this.getLeftPadding(),
                        DiDiNavigationV2.this.remainDistance,
                        DiDiNavigationV2.this.displayMode,
                        DiDiNavigationV2.this.currentBottom);
            }
        }

        // This and the remaining callbacks of this listener are accepted and ignored.
        @Override
        public void onArrivingFreeWay() {

        }

        @Override
        public void onChangeVehicleGray(boolean isNavModel) {

        }

        @Override
        public void onEnterMountainRoad() {

        }

        @Override
        public void onExitMountainRoad() {

        }

        @Override
        public void onGpsSwitched(boolean flag) {

        }

        @Override
        public void onGpsStatusChanged(boolean complete) {

        }

        @Override
        public void onHideCamera() {

        }

        @Override
        public void onHideCameraEnlargement() {

        }

        @Override
        public void onHideServiceInfo() {

        }

        @Override
        public void onHideWarningSchool() {

        }

        @Override
        public void onRecomputeRouteFinished(boolean success) {

        }

        @Override
        public void onRecomputeRouteStarted() {

        }

        @Override
        public void onRoute(boolean complete) {

        }

        @Override
        public void onSatelliteValidCountChanged(int isOffCourse) {

        }

        @Override
        public void onShowCamera(String url, ArrayList<NavigationCameraDescriptor> list) {

        }

        @Override
        public void onShowCameraEnlargement(String url, Drawable drawable) {

        }

        @Override
        public void onShowServiceInfo(NavigationServiceDescriptor descriptor) {

        }

        @Override
        public void onShowWarningSchool(LatLng desc) {

        }

        @Override
        public void onTurnCompleted() {

        }

        @Override
        public void onTurnStart() {

        }

        @Override
        public void onUpdateMapView(String msg, NavigationAttachResult descs, NavigationEventDescriptor descriptor) {

        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> centerVector, ArrayList<LatLng> plan) {

        }

        @Override
        public void onVoiceBroadcast(String msg) {

        }

        @Override
        public void showTrafficEvent() {

        }
    };

    public static final long TIMEOUT_MS = 12000;
    public String lastRouteText = "";
    public boolean isDataReady = false;
    public boolean isNavigating = false;
    public List<LatLng> route;
    public int dynamicWindowX;
    public int dynamicWindowY;
    public static final int DISMISS_DELAY_MS = 9 * 1000;

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public boolean fullScreen2DShown;

    /**
     * 1 or 2 while the engine shows the first or second parallel-road option of types 1 and 2, and
     * 0 otherwise. handleNavType and getBridgeParallelRoad read it.
     */
    public int bridgeParallelRoad;
    /**
     * Returned by getNaviType. 0 turns on a flag of the route window, and 2 lets
     * showSelfDrivingBingRoadStartMarker draw.
     */
    public int cameraZoomMode = 3;
    /**
     * Set by setMapPadding. displayMode holds its first argument and is used as the top margin by
     * setPadding and setCameraMode; lastDistanceMeters holds the third argument and bottomPadding
     * the fourth.
     */
    public int displayMode, lastDistanceMeters, bottomPadding;
    /**
     * Cleared by resetRoute. setSatelliteMode resets the route when this is set and the other
     * conditions hold.
     */
    public boolean illegalParkingPending = false;
    /**
     * Set by setLoadingVisible; sent as the window flag in the cancel report.
     */
    public boolean isBusy = true;
    /**
     * True while viewMode is FULL_3D_NORTH, set in setViewModeAnimated. It is separate from
     * isDestinationReached(), which asks the state manager.
     */
    public boolean isDestinationReached = false;
    public ViewGroup navigationViewViewGroup = null;
    public boolean isRouteLoaded;
    /**
     * Collects short distance texts from onSetDistanceToNextEvent into one log line; clearData
     * flushes it.
     */
    public StringBuilder distanceBuffer = new StringBuilder();

    /**
     * Optional listener that receives each speech info, crossing picture urls and crossing hide
     * events.
     */
    public DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener useForAmapUploaderListener;

    /**
     * Creates the adapter, the turn icons and both managers. The presenter's listeners are
     * attached only later, in isPlanValid.
     */
    public DiDiNavigationV2(@NonNull Context context, @NonNull DidiMap baseMapView, ReqParam reqParam, @NonNull MapDrawMarker mapDrawMarker) {
        super(context);
        navigationAdapter = new NavigationAdapter(context, baseMapView, reqParam);
        turnIcon = new TurnIcon(context);
        this.mapDrawMarker = mapDrawMarker;
        iconOffset = UtilsFunction.dp2px(context, 73.97959f);
        // The same offset is the 3D view's top padding; the 3D offset keeps no bottom.
        mIconOffset = iconOffset;
        navigationLineMargin3dOffsetBottom = 0;
        // The order's page and scene, as the request names them.
        pageType = reqParam == null ? ReqParam.NAVI_PAGE_FIRST : reqParam.naviPage;
        // Without request parameters the page falls back to NAVI_PAGE_FIRST and the scene to 0.
        navScene = reqParam == null ? 0 : reqParam.source;
        navStatusManager = new NavStatusManager();
        navDialogWindowManager = new NavDialogWindowManager();
        MR2Log.d(TAG, "DiDiNavigationV2: DiDiNavigationV2 (" + context + "," +
                baseMapView + "," + reqParam + "," + mapDrawMarker + ")");
    }
    /**
     * Told the first route, or the failure code, after an off-route recalculation.
     */
    public OffRouteListener offRouteListener;

    public boolean dynamicRouteEnabledTemp;

    /**
     * Tracks engine route requests. While a request runs, the parallel-road panel shows variant 3;
     * after a failure, cancel or timeout the earlier option is put back from bridgeParallelRoad or
     * bigViewTopMargin.
     */
    public INaviWrapper.OnNavigationRequestStateListener navigationRequestStateListener = new INaviWrapper.OnNavigationRequestStateListener() {
        // Success goes through the same path as failure; its error code decides whether anything
        // is restored.
        @Override
        public void onRequestSucceeded(@NonNull NavigationStateWrapper navigationStateWrapper) {
            onFinish(navigationStateWrapper);
        }

        @Override
        public void onRequestFailed(@NonNull NavigationStateWrapper navigationStateWrapper) {
            onFinish(navigationStateWrapper);
        }

        // Loading is cleared first. A result with error code 0 leaves the panel as the request set
        // it.
        public void onFinish(@NonNull NavigationStateWrapper navigationStateWrapper) {
            MR2Log.d(TAG, "navigationRequestStateListener--onFinish");
            hideLoading2();
            handleFinishError(navigationStateWrapper);

        }

        // A cancel always restores the stored option, whatever the error code.
        @Override
        public void onRequestCanceled(@NonNull NavigationStateWrapper navigationStateWrapper) {
            MR2Log.d(TAG, "navigationRequestStateListener--onCancel");
            hideLoading2();
            handleCancel(navigationStateWrapper);
        }

        // Shows a fixed toast, then handles the timeout like a cancel.
        @Override
        public void onRequestTimeout(@NonNull NavigationStateWrapper navigationStateWrapper) {
            MR2Log.d(TAG, "navigationRequestStateListener--onTimeout");
            ToastHelper.showSighToast(context, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u7a0d\u540e\u518d\u8bd5");
            hideLoading2();
            handleCancel(navigationStateWrapper);
        }

        // Types 1 and 2 switch the traffic bar to variant 3 only while the route panel is
        // expanded; types 3 and 4 switch the speed panel only in full screen. The banner is hidden
        // and the loading flag set in any case.
        @Override
        public void onRequestSent(@NonNull NavigationStateWrapper navigationStateWrapper) {
            MR2Log.d(TAG, "navigationRequestStateListener--onBegin");
            if (navigationStateWrapper == null || navigationView == null) {
                return;
            }
            int type = navigationStateWrapper.getType();
            boolean needEffectOnParallel = isNeedEffectOnParallelRoad();
            if (type == 1 || type == 2) {

                if (navigationView.isRouteExpanded()) {
                    navigationView.updateTrafficBar(true, 3, needEffectOnParallel);
                }
            } else if (type == 3 || type == 4) {
                if (navigationView.isFullScreen()) {
                    navigationView.setSpeedVisible(true, 3, needEffectOnParallel);
                }
            }

            navigationView.hideBanner();
            isRequestLoading = true;
        }

        // Only non-zero error codes restore the panel; 90001 shows a fixed toast before that.
        public final void handleFinishError(NavigationStateWrapper navigationStateWrapper) {
            if (navigationStateWrapper == null || navigationView == null) {
                return;
            }
            int errorCode = navigationStateWrapper.getErrorCode();
            int type = navigationStateWrapper.getType();
            if (errorCode != 0) {
                if (errorCode == 90001) {
                    ToastHelper.showSighToast(context, "\u7f51\u7edc\u6545\u969c\uff0c\u7a0d\u540e\u518d\u8bd5");
                }
                handleNavType(type);
            }
        }

        public final void handleCancel(NavigationStateWrapper navigationStateWrapper) {
            if (navigationStateWrapper == null || navigationView == null) {
                return;
            }
            int type = navigationStateWrapper.getType();
            handleNavType(type);
        }

        // Clears the loading flag even without a view.
        public final void hideLoading2() {
            isRequestLoading = false;
            if (navigationView != null) {
                navigationView.hideLoading();
            }
        }

        // Types 1 and 2 restore the traffic bar when the route panel is expanded, types 3 and 4
        // restore the speed panel in full screen, and a stored 0 restores nothing. Example: a type
        // 2 request fails while bridgeParallelRoad is 2, giving updateTrafficBar(true, 2, ...).
        public final void handleNavType(int type) {
            boolean needEffectOnParallel = isNeedEffectOnParallelRoad();
            if (type == 1 || type == 2) {
                if (!navigationView.isRouteExpanded()) {
                    return;
                }
                if (bridgeParallelRoad == 1) {
                    navigationView.updateTrafficBar(true, 1, needEffectOnParallel);
                }
                if (bridgeParallelRoad == 2) {
                    navigationView.updateTrafficBar(true, 2, needEffectOnParallel);
                }

            } else if (type == 3 || type == 4) {

                if (navigationView.isFullScreen()) {
                    if (DiDiNavigationV2.this.bigViewTopMargin == 1) {
                        navigationView.setSpeedVisible(true, 1, needEffectOnParallel);
                    }

                    if (DiDiNavigationV2.this.bigViewTopMargin == 2) {
                        navigationView.setSpeedVisible(true, 2, needEffectOnParallel);
                    }

                }
            }
        }

    };
    public boolean isShowVoiceAfterAvoidJam = true;
    public int journeyMode;
    public boolean isShowDdcNaviTraffic;

    private static final String LOG_TAG = "DiDiNavigationV2";
    /**
     * setMapPadding sets it to displayMode.
     */
    public int bigModeStage;
    /**
     * Bottom line margin in use now. Windows raise it (179 or 148 dp when the view type is 2, or
     * through setCurrentSpeed), and the close paths put it back to defaultBottom.
     */
    public int currentBottom;
    /**
     * 1 or 2 while the engine shows the first or second option of parallel-road types 3 and 4, and
     * 0 otherwise. Returned by getRouteProgress.
     */
    public int bigViewTopMargin;
    /**
     * getTravelTypeName maps 2 to pickup and 4 to trip.
     */
    public int orderStage;
    /**
     * Normal top margin used by updateMapAreaHeight.
     */
    public int topLineMargin;
    public boolean isMapLoaded;
    /**
     * Gate for all speech forwarding; set by setTrafficLightVisible and the voice setters that
     * call it.
     */
    public boolean isNavVoiceOpen;
    public boolean isNearbyAnimShowing;
    /**
     * True while the full-route overview is on. Rotating in FULL_2D sets it;
     * onSetTrafficState(true) and onRouteReady clear it.
     */
    public boolean isFullAllMode;
    public View.OnClickListener extraClickListener;
    /**
     * Fast navigation. The rapid route window needs it, and it chooses refresh type 3 or 2 and the
     * highway zoom buttons.
     */
    public boolean isFastNavi;
    public boolean isDolphin = false;
    public int segmentIndex = 0;
    /**
     * When above 0, onRouteRefresh uses it as the timer length instead of the default 8000 ms.
     */
    public int showFullScreenTimeAtOnce = -1;
    public boolean isArrivalShown = false;
    /**
     * Container in which the dynamic, charge and road-yaw windows are built; set by
     * attachViewContainer.
     */
    public ViewGroup dynamicDependenciesView = null;
    public long lastTrafficUpdateTime = 0L;
    public boolean isNorthMode = false;
    /**
     * Last distance text drawn by onSetDistanceToNextEvent; its starting value never equals a
     * digit string.
     */
    public String routeErrorCode = "-103";
    public StringBuilder trackLogBuilder = new StringBuilder();
    /**
     * Last minutes drawn by onSetDistanceTotalLeft; together with the distance text below it
     * decides whether to repaint.
     */
    public int routeStatusCode = -101;
    public String routeStateCode = "-102";
    /**
     * Set to 0 in the constructor and subtracted from both heights in updateMapAreaHeight.
     */
    public final int navigationLineMargin3dOffsetBottom;

    // Static accessors to the presenter's state, used by nested and anonymous classes.
    public static DiDiNavigationContract.INavigationPresenter.DayNightChangeListener accessDayNightChangeListener(DiDiNavigationV2 v) {
        return v.dayNightChangeListener;
    }

    public static boolean accessIsMapLoaded(DiDiNavigationV2 v) {
        return v.isMapLoaded;
    }

    public static Context accessContext1(DiDiNavigationV2 v) {
        return v.context;
    }

    public static DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener accessUseForAmapUploaderListener(DiDiNavigationV2 v) {
        return v.useForAmapUploaderListener;
    }

    public static BigViewData accessBigViewData(DiDiNavigationV2 v) {
        return v.bigViewData;
    }

    public static int accessBigModeStage(DiDiNavigationV2 v) {
        return v.bigModeStage;
    }

    public static DiDiNavigationContract.INavigationPresenter.NavTtsCallback accessNavTtsCallback(DiDiNavigationV2 v) {
        return v.navTtsCallback;
    }

    /**
     * The assign helpers write the field and return the value written.
     */
    public static BigViewData assignBigViewData(DiDiNavigationV2 v, BigViewData data) {
        v.bigViewData = data;
        return data;
    }

    public static int assignBigModeStage(DiDiNavigationV2 v, int stage) {
        v.bigModeStage = stage;
        return stage;
    }

    public static boolean accessIsNavVoiceOpen(DiDiNavigationV2 v) {
        return v.isNavVoiceOpen;
    }

    public static void invokeUpdateBigViewState(DiDiNavigationV2 v, boolean show, boolean isClearCache) {
        v.setBigMode(show, isClearCache);
    }

    /**
     * Forwards to checkRoadYaw as confidence, main-direction flag and duration.
     */
    public static void invokeOnNavStateUpdate(DiDiNavigationV2 v, int state, boolean flag, int extra) {
        v.checkRoadYaw(state, flag, extra);
    }

    public static boolean accessIsDolphinMode(DiDiNavigationV2 v) {
        return v.isDolphinMode();
    }

    public static TurnIcon accessTurnIcon(DiDiNavigationV2 v) {
        return v.turnIcon;
    }

    public static Context accessContext2(DiDiNavigationV2 v) {
        return v.context;
    }

    public static NavDialogWindowManager accessNavDialogWindowManager(DiDiNavigationV2 v) {
        return v.navDialogWindowManager;
    }

    public static Context accessContext3(DiDiNavigationV2 v) {
        return v.context;
    }

    public static Context accessContext4(DiDiNavigationV2 v) {
        return v.context;
    }

    public static RouteSwitchOrAvoidJamTts accessRouteSwitchOrAvoidJamTts(DiDiNavigationV2 v) {
        return v.routeSwitchOrAvoidJamTts;
    }

    public static boolean accessIsArrivalShown(DiDiNavigationV2 v) {
        return v.isArrivalShown;
    }

    public static Context accessContext5(DiDiNavigationV2 v) {
        return v.context;
    }

    public static RouteSwitchOrAvoidJamTts assignRouteSwitchOrAvoidJamTts(DiDiNavigationV2 v, RouteSwitchOrAvoidJamTts tts) {
        v.routeSwitchOrAvoidJamTts = tts;
        return tts;
    }

    public static boolean assignIsArrivalShown(DiDiNavigationV2 v, boolean shown) {
        v.isArrivalShown = shown;
        return shown;
    }

    public static long accessLastCrossingTime(DiDiNavigationV2 v) {
        return v.lastCrossingTime;
    }

    public static DiDiTtsText invokeToDiDiTtsText(DiDiNavigationV2 v, NavigationTtsTextInfo info) {
        return v.toDiDiTtsText(info);
    }

    public static Context accessContext6(DiDiNavigationV2 v) {
        return v.context;
    }

    // Returns the last point of the list, or null when there is no list.
    private LatLng getLastPoint(List<LatLng> list) {
        if (list != null) {
            int lastIndex = list.size() - 1;
            // The index is clamped to 0, so a one-point list returns its only point.
            return list.get(lastIndex <= 0 ? 0 : lastIndex);
        }
        return null;
    }

    public static Context accessContext7(DiDiNavigationV2 v) {
        return v.context;
    }

    public static boolean accessIsFastNavi(DiDiNavigationV2 v) {
        return v.isFastNavi;
    }

    public static Context accessContext8(DiDiNavigationV2 v) {
        return v.context;
    }

    public static long assignLastCrossingTime(DiDiNavigationV2 v, long time) {
        v.lastCrossingTime = time;
        return time;
    }

    public static String assignChargeType(DiDiNavigationV2 v, String type) {
        v.chargeType = type;
        return type;
    }

    public static void invokeApplyViewSwitch(DiDiNavigationV2 v, boolean flag) {
        v.onMjoVisibilityChanged(flag);
    }

    public static Context accessContext9(DiDiNavigationV2 v) {
        return v.context;
    }

    public static NavStatusManager accessNavStatusManager(DiDiNavigationV2 v) {
        return v.navStatusManager;
    }

    public static Context accessContext10(DiDiNavigationV2 v) {
        return v.context;
    }

    public static float assignBearing(DiDiNavigationV2 v, float value) {
        v.bearing = value;
        return value;
    }

    public static NaviMissionListener accessNaviMissionListener(DiDiNavigationV2 v) {
        return v.naviMissionListener;
    }

    public static Context accessContext11(DiDiNavigationV2 v) {
        return v.context;
    }

    /**
     * Empty once the adapter has been released.
     */
    private String primaryTextOrEmpty() {
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter == null) {
            return "";
        }
        return adapter.getPrimaryText();
    }

    public static NavSpeedInfo accessNavSpeedInfo(DiDiNavigationV2 v) {
        return v.navSpeedInfo;
    }

    public static long assignLastUpdateTime(DiDiNavigationV2 v, long time) {
        v.lastUpdateTime = time;
        return time;
    }

    public static boolean invokeIsNeedEffectCrossingEnlargement(DiDiNavigationV2 v, String source) {
        return v.isNeedEffectCrossingEnlargement(source);
    }

    /**
     * Empty once the adapter has been released.
     */
    private String secondaryTextOrEmpty() {
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter == null) {
            return "";
        }
        return adapter.getSecondaryText();
    }

    public static NavSpeedInfo assignNavSpeedInfo(DiDiNavigationV2 v, NavSpeedInfo info) {
        v.navSpeedInfo = info;
        return info;
    }

    public static Context accessContext12(DiDiNavigationV2 v) {
        return v.context;
    }

    public static void invokeShowBigView(DiDiNavigationV2 v, String source, BigViewData data, boolean flag) {
        v.showBigView(source, data, flag);
    }

    /**
     * True when the two infos differ or either one is null, because isSameSpeedInfo is false when
     * either is null.
     */
    public static boolean invokeIsSpeedInfoChanged(DiDiNavigationV2 v, NavSpeedInfo info, NavSpeedInfo other) {
        return !v.isSameSpeedInfo(info, other);
    }

    /**
     * Forwards all five arguments unchanged to showNavStart.
     */
    public static void invokeReportEvent(DiDiNavigationV2 v, long time, String first, String second, int type, long extra) {
        v.showNavStart(time, first, second, type, extra);
    }

    public static int accessNavStatus(DiDiNavigationV2 v) {
        return v.navStatus;
    }

    public static StringBuilder accessRouteLogBuilder(DiDiNavigationV2 v) {
        return v.routeLogBuilder;
    }

    public static CachedNavigationData accessCachedNavigationData(DiDiNavigationV2 v) {
        return v.cachedNavigationData;
    }

    public static int assignNavStatus(DiDiNavigationV2 v, int status) {
        v.navStatus = status;
        return status;
    }

    /**
     * Any view mode other than LIGHT counts as full navigation; changeToLightNav and
     * setViewMode(LIGHT) turn it off.
     */
    @Override
    @MethodLogIgnore
    public boolean isNavigating() {
        if (viewMode != NavigationAdapter.ViewMode.LIGHT) {
            return true;
        }
        return false;
    }

    /**
     * Stores the view type and tells the state manager about landscape through isRunning, which is
     * true exactly when the type is 3.
     */
    @Override
    public void setMapRotation(int curView) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setCurNavViewType " + '(' + curView + ')');
        curNavViewType = curView;
        navStatusManager.setLandscape(isRunning());
    }

    /**
     * False once the adapter has been released.
     */
    @Override
    @MethodLogIgnore
    public boolean isSoundPlaying() {
        return navigationAdapter == null ? false : navigationAdapter.isSoundPlaying();
    }

    /**
     * Enters the destination-edit state. MJO is disabled, windows are dismissed, the road-yaw
     * window and end tip are closed, and an open dynamic window is closed with the matching cache
     * dropped. Missions are dismissed, the state becomes 5 while the assistant runs or 4
     * otherwise, and a notice of type 4 and the overview are shown. navigationView must be bound
     * here.
     */
    public final void innerEnterModifyDest() {
        setStaticMap(false);
        navDialogWindowManager.dismissWindows();
        clearRoadYaw();
        if (navStatusManager.isNavEndState()) {
            setTipVisible(false, "innerEnterModifyDest");
        }
        if (navDialogWindowManager.isDynamicViewShow()) {
            // A charge window drops FastRoadData, and any other window drops the dynamic window
            // data.
            if (TextUtils.equals("charge", chargeType)) {
                hideDynamicWindow(true);
            } else {
                hideDynamicWindow(false);
            }
        }
        naviMissionDialogDisMiss();
        int statusCode;
        statusCode = navStatusManager.isAssistStateActive() ? 5 : 4;
        navStatusManager.changeState(statusCode, "innerEnterModifyDest");
        int occupyMap = 4;
        // The dynamic window was closed just above, so showNotice's guard does not hold back the
        // notice for that window.
        showNotice(true, occupyMap, "modify_dest");
        navigationView.showOverview();
    }

    /**
     * Sets the voice-open flag that gates all speech forwarding, and shows the compass with the
     * same value.
     */
    @Override
    public void setTrafficLightVisible(boolean isNavVoiceOpen) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setNavVoiceOpen " + '(' + isNavVoiceOpen + ')');
        this.isNavVoiceOpen = isNavVoiceOpen;
        if (navigationView != null) {
            navigationView.setCompassVisible(isNavVoiceOpen);
        }
    }

    /**
     * Passes the settings change to the road-conditions holder when the view has one.
     */
    @Override
    public void onReceiveSettingsChanged() {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: onReceiveSettingsChanged ()");
        if (navigationView == null) {
            return;
        }
        MapRoadConditionsHolder mapRoadConditionsHolder = navigationView.getRoadConditionsHolder();
        if (mapRoadConditionsHolder != null) {
            mapRoadConditionsHolder.onSettingsChanged();
        }
    }

    /**
     * Only stores isNorthMode.
     */
    @Override
    public void setRoadConditionVisible(boolean isNorthMode) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setIsNorthMode " + '(' + isNorthMode + ')');
        this.isNorthMode = isNorthMode;
    }

    public final boolean isDolphinMode() {
        return isDolphin;
    }

    /**
     * Leaves MJO first when in it (adapter exitMjo, then the state change), then passes the
     * selected icon on.
     */
    @Override
    public void onClickTrafficIconOnTrafficbar(MapTrafficIcon trafficIcon) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: onClickTrafficIconOnTrafficbar " + '(' + trafficIcon + ')');
        if (navStatusManager.isMJOState()) {
            clearCache();
            onMjoVisibilityChanged(false);
        }
        if (localNavigationListener != null) {
            localNavigationListener.onTrafficIconSelected(trafficIcon);
        }

    }

    /**
     * Builds one log line with an (orderId, pointType, point) entry per point, or null for a null
     * or empty list, then hands the list to the adapter unchanged.
     */
    @Override
    @MethodLogIgnore
    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> orderPoints) {
        if (navigationAdapter == null) {
            return;
        }
        String orderPointState = "setOrderPoints, ";
        if (orderPoints != null && orderPoints.size() > 0) {
            for (DriverRouteParamReq.OrderPoint orderPoint:orderPoints) {
                orderPointState += "(" + orderPoint.orderId + ", " + orderPoint.pointType + ", " + orderPoint.point + ")";
            }
        } else {
            orderPointState += "null";
        }
        MR2Log.d(LOG_TAG, orderPointState);
        navigationAdapter.setOrderPoints(orderPoints);
    }

    /**
     * Passes the safe-driving JSON text to the adapter.
     */
    @Override
    public void setRouteTitle(String safeDrivingData) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setSafeNotifyJsonData " + '(' + safeDrivingData + ')');
        if (navigationAdapter != null) {
            navigationAdapter.setSafeNotifyJsonData(safeDrivingData);
        }
    }

    /**
     * True only in the running view type (3) with the view in detail mode; updateMapPadding then
     * uses the big-info bounds.
     */
    @MethodLogIgnore
    public boolean isBigModeShowing() {
        return curNavViewType == 3 && navigationView != null
                && navigationView.isDetailMode();
    }

    @Override
    public void setNaviMissionListener(NaviMissionListener listener) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setNavMissionListener " + '(' + listener + ')');
        naviMissionListener = listener;
    }

    @Override
    public void setIsDolphin(boolean isDolphin) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setIsDolphin " + '(' + isDolphin + ')');
        this.isDolphin = isDolphin;
    }

    /**
     * Buttons take effect only when both managers allow them and the full overview is off.
     */
    public final boolean isNeedEffectButton() {
        return navStatusManager.isNeedEffectButton() && navDialogWindowManager.isNeedEffectButton()
                && !isFullAllMode;
    }

    @Override
    public void setOrderStage(int orderStage) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setOrderStage " + '(' + orderStage + ')');
        this.orderStage = orderStage;
    }

    /**
     * Closes the crossing big view and leaves big mode. isClearCache also drops bigViewData so the
     * picture cannot come back from the cache, and that happens even when no view is bound.
     */
    @Override
    @MethodLogIgnore
    public void notifyRouteStatus(final boolean isClearCache, final String source) {
        MR2Log.d(LOG_TAG, "hideBigPicture, isClearCache:" + isClearCache + ", source:" + source);
        if (isClearCache) {
            bigViewData = null;
        }

        if (navigationView == null) {
            return;
        }
        navigationView.hideBigView();
        setBigMode(false, isClearCache);
    }

    /**
     * Checks in order: the window manager allows a big view, view and adapter are present, full
     * navigation is on, and the state allows a big view. The first failing check is logged.
     * Callers store the picture before asking, so false only puts it off.
     */
    public final boolean isNeedEffectCrossingEnlargement(String source) {
        String bigAnimLog = "isNeedEffectCrossingEnlargement, source:" + source + ",";
        boolean needEffect = true;
        if (!navDialogWindowManager.allowShowBigView()) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false, has window");
            needEffect = false;
        } else if (navigationView == null || navigationAdapter == null) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false:navView == null || navigation == null");
            needEffect = false;
        } else if (!isNavigating()) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false:!isNavigating()");
            needEffect = false;
        } else if (!navStatusManager.allowChangeToBigView()) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false, not allowChangeToBigView");
            needEffect = false;
        }

        return needEffect;
    }

    /**
     * Passes the outer dialog state to the view's overview mode.
     */
    @Override
    public void setOuterDialogShow(boolean show) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setOuterDialogShow " + '(' + show + ')');
        if (navigationView != null) {
            navigationView.setOverviewMode(show);
        }
    }

    /**
     * The same checks as isNeedEffectCrossingEnlargement, aimed at the end page and in a different
     * order.
     */
    public final boolean isNeedEffectNavEnd(String source) {
        String navEndAnimLog = "isNeedEffectNavEnd, source:" + source + ",";
        boolean needEffect = true;
        if (navigationView == null || navigationAdapter == null) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false:navView == null || navigation == null");
            needEffect = false;
        } else if (!navDialogWindowManager.allowShowNavEnd()) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false, has window");
            needEffect = false;
        } else if (!navStatusManager.allowChangeToNavEnd()) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false, not allowChangeToNavEnd");
            needEffect = false;
        } else if (!isNavigating()) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false:!isNavigating()");
            needEffect = false;
        }

        return needEffect;
    }

    /**
     * Calls the quick-setting listener with a null view.
     */
    @Override
    public void onClickQuickSetting() {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: onClickQuickSetting ()");
        if (quickSettingClickListener != null) {
            quickSettingClickListener.onClick(null);
        }
    }

    /**
     * Asks only the dialog manager; the state check happens in setHintText and playHintSound.
     */
    @Override
    public boolean isAllowVoiceAssist() {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: isAllowVoiceAssist ()");
        return navDialogWindowManager.isAllowVoiceAssist();
    }

    /**
     * Later windows are built inside this container.
     */
    @Override
    public void attachViewContainer(ViewGroup layout) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setDynamicDependenciesView " + '(' + layout + ')');
        dynamicDependenciesView = layout;
    }

    /**
     * Values of 0 or below leave onRouteRefresh at its default delay.
     */
    @Override
    public void setShowFullScreenTimeAtOnce(int time) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setShowFullScreenTimeAtOnce " + '(' + time + ')');
        showFullScreenTimeAtOnce = time;
    }

    @Override
    @MethodLogIgnore
    public int getCurNavViewType() {
        return curNavViewType;
    }

    /**
     * Parallel-road buttons take effect only when both managers allow buttons, the full overview
     * is off and the car is near a road.
     */
    public final boolean isNeedEffectOnParallelRoad() {

        boolean isNeedEffectButtonState = navStatusManager.isNeedEffectButton();

        boolean isNeedEffectButtonWindow = navDialogWindowManager.isNeedEffectButton();

        MR2Log.d(LOG_TAG, "isNeedEffectOnParallelRoad ParaR:isNeedEffectButtonState:" + isNeedEffectButtonState + ", "
                + "isNeedEffectButtonWindow:" + isNeedEffectButtonWindow + ", isNearRoad:" + isNearRoad
                + ", isFullAllMode:" + isFullAllMode
        );
        return isNeedEffectButtonState && isNeedEffectButtonWindow
                && !isFullAllMode && isNearRoad;
    }

    /**
     * Both managers must allow the report window.
     */
    @Override
    public boolean allowShowEventReportWindow(boolean needShow) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: allowShowEventReportWindow " + '(' + needShow + ')');
        return navDialogWindowManager.allowShowEventReportWindow(needShow)
                && navStatusManager.allowShowEventReportWindow(needShow);
    }

    /**
     * Sets the adapter mode (1 fast, 0 normal), stores and persists the choice, and switches the
     * day and night skins to match when a view is bound. The tip is shown only when the mode
     * actually changed.
     */
    @Override
    public void onNaviModeChanged(boolean fast) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: onNaviModeChanged " + '(' + fast + ')');
        if (navigationAdapter != null) {
            if (fast) {
                navigationAdapter.setNaviMode(1);
            } else {
                navigationAdapter.setNaviMode(0);
            }
        }

        boolean needShowTip = isFastNavi != fast;

        isFastNavi = fast;
        DidiNaviPref.getInstance(context).setLastNaviIsFast(fast);

        if (navigationView != null) {
            DaySkinProvider.getDefault().setEnabled(fast);
            NightSkinProvider.getDefault().setEnabled(fast);

            navigationView.setBigViewVisibility(isSimulating(), fast, isEtaVisible);
        }

        if (needShowTip) {
            setTipVisible(true, "onNaviModeChanged-isFastNavi:" + fast);
        }
    }

    /**
     * 0 once the adapter has been released.
     */
    @Override
    public int getRemainDistance(final int index) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: getRemainDistance " + '(' + index + ')');
        if (navigationAdapter != null) {
            return navigationAdapter.getRemainingDistance(index);
        }
        return 0;
    }

    /**
     * In big mode outside the running view type, shrinks the map area by the ratio of the big-view
     * height to the normal height. Example: bottom view 1000, topLineMargin 200, mBigScyTop 400,
     * offset 0 gives 600 / 800 = 0.75. In other cases the ratio stays 1.0.
     */
    public final void updateMapAreaHeight(boolean isEnhanced) {

        //更新可视区域占比
        float mapAreaHeightShrinkPercent = 1.0f;
        // The view is used only on this branch.
        if (isEnhanced && !isRunning()) {
            int normalHeight = navigationView.getBottomView().getHeight() - topLineMargin
                    - navigationLineMargin3dOffsetBottom;
            int bigHeight = navigationView.getBottomView().getHeight() - mBigScyTop
                    - navigationLineMargin3dOffsetBottom;

            mapAreaHeightShrinkPercent = bigHeight * 1.0f / normalHeight;
            MR2Log.d(LOG_TAG, "getHeight():" + navigationView.getBottomView().getHeight()
                    + ", topLineMargin:" + topLineMargin
                    + ", mBigScyTop:" + mBigScyTop
                    + ", NAVIGATION_LINE_MARGIN_3DOFFSET_BOTTOM:" + navigationLineMargin3dOffsetBottom
                    + ", normalHeight:" + normalHeight
                    + ", bigHeight:" + bigHeight
                    + ", mapAreaHeightShrinkPercent:" + mapAreaHeightShrinkPercent);
        }
        navigationAdapter.setMapAreaShrink(isEnhanced, mapAreaHeightShrinkPercent);
    }

    /**
     * Shows the cached crossing picture when it exists, no big view is up and the show checks
     * pass. Missions and windows are closed first. Returns true only when it showed the picture.
     */
    @Override
    @MethodLogIgnore
    public boolean isRouteIdValid(String source) {
        String createBigAnim = "checkIfShowCrossCEOnBack, source:" + source + ",";
        if (bigViewData == null) {
            MR2Log.log(LOG_TAG, createBigAnim + "Drawable == null return");
            return false;
        }
        if (navStatusManager.isBigViewState()) {
            MR2Log.log(LOG_TAG, createBigAnim + "isBigMode return");
            return false;
        }
        if (!isNeedEffectCrossingEnlargement(source)) {
            return false;
        }

        //收起轻任务
        if (naviMissionListener != null) {
            naviMissionListener.needHideMission();
        }
        navDialogWindowManager.dismissWindows();
        MR2Log.d(LOG_TAG, createBigAnim + "true, show");
        showBigView("cachedBigViewData", bigViewData, false);
        return true;
    }

    /**
     * The event list handed to the road-conditions holder by openTrafficHolder.
     */
    public List<MapTrafficIcon> traceRoadConditionList;
    /**
     * resetToDefaltZoomBack copies it into mCurrentBottomMargin.
     */
    public int mDefaultBottomMargin;
    public int mCurrentBottomMargin;
    /**
     * Base values to which resetTopLineMarginWhenNextDirectionChanged adds the panel padding.
     */
    public int mDefaultTopLineMargin;
    public int mDefaultFullScreenEdgeTop;
    public int mCurrentTopMargin;
    public int mSavedTopMargin;
    public int mSavedBottomMargin;
    public int mScyLeft;
    /**
     * Top of the full-screen bounds used by updateMapPadding; moved by
     * resetTopLineMarginWhenNextDirectionChanged.
     */
    public int mScyTop;
    public int mScyRight;
    public boolean mIsOutSideMap;
    public int mScyBottom;
    /**
     * Added to the top bound while a lane picture shows.
     */
    public int mLaneViewHeight;
    public int mBigScyLeft;
    /**
     * Top margin in big mode, passed by setBigMode and applyBigModeLayout and used as the big
     * height in updateMapAreaHeight.
     */
    public int mBigScyTop;
    public int mBigScyRight;
    public int mBigScyBottom;
    /**
     * True while a lane picture shows; it feeds the top padding and the landscape 3D offset.
     */
    public boolean mIsLaneShowing;
    /**
     * Start of the dynamic window; rotation measures elapsed time from it.
     */
    public long mDynamicViewShowTime;
    /**
     * Start of the road-yaw window; rotation measures elapsed time from it.
     */
    public long mRoadYawViewShowTime;
    /**
     * Set by setTrafficEventVisible; replayed into onSetTrafficState on rotation.
     */
    public boolean mIsTrafficVisible;
    public NaviPoi mEndNaviPoi;
    /**
     * Returned by isOffRoute; a successful recalculation clears it.
     */
    public boolean mIsOffRoute;
    public NavigationTrafficResult mNavigationTrafficResult;
    /**
     * Replayed into setSettingsVisible by refreshPanelState and by rotation.
     */
    public boolean mbDynamicVisible = false;
    /**
     * Replayed into setPanelAlpha by refreshPanelState and by rotation.
     */
    public int mDynamicBarStyle = 0;
    /**
     * Progress value replayed by changeToLightNav and by rotation.
     */
    public int mNaviStatus = 0;
    /**
     * Order id sent with most reports.
     */
    public String mOrderId = "";
    public boolean mUseOperationAutoBack = true;
    public int mNaviType = 3;
    public int mCurViewType = 1;
    public boolean mIsVoiceLoading = false;
    public boolean mIsAllowRefreshRouteWhenLightNav = false;
    public boolean mIsBackPressToSetting = false;
    /**
     * Same pixel value as iconOffset; it is the 3D top offset in portrait and in landscape while a
     * lane picture shows.
     */
    public final int mIconOffset;

    /**
     * Enters state 2 when visible and 0 when not, toggles the speed panel and, on show, closes the
     * report window and end tip. With the voice assistant enabled its route view and presenter are
     * hidden during MJO. Finally the road-conditions holder zooms in for MJO and out otherwise.
     */
    public final void onMjoVisibilityChanged(boolean isVisible) {
        if (navigationView == null) {
            return;
        }
        navStatusManager.changeState(isVisible ? 2 : 0, "onMJOVisibility:" + isVisible);
        navigationView.setSpeedPanelVisible(isVisible);
        if (isVisible) {
            navDialogWindowManager.dismissReportWindow();
            if (navStatusManager.isNavEndState()) {
                setTipVisible(false, "onMJOVisibility-true");
            }
        }
        if (isVoiceAssistEnabled) {
            if (navStatusManager.isMJOState()) {
                navigationView.setRouteVisible(false);
                MR2Log.d("DiDiNavigationV2", "pauseVoiceAssistant mjo show");
                OrangePresenterFactory.getPresenter("navi_page").onHide();
            } else {
                navigationView.setRouteVisible(true);
                MR2Log.d("DiDiNavigationV2", "resumeVoiceAssistant mjo hide");
                OrangePresenterFactory.getPresenter("navi_page").onShow();
            }
        }
        MapRoadConditionsHolder holder = navigationView.getRoadConditionsHolder();
        if (holder != null) {
            if (navStatusManager.isMJOState()) {
                holder.zoomIn();
            } else {
                holder.zoomOut();
            }
        }
    }

    /**
     * Closes the road-yaw window and drops its cache before telling the adapter the chosen road
     * type.
     */
    @Override
    public void switchToYawRoadType(boolean yawRoad) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: switchToYawRoadType (" + yawRoad + ")");
        if (navigationAdapter == null) {
            return;
        }
        navDialogWindowManager.dismissInnerWindow(2);
        cachedNavigationData.setRoadYawData(null);
        navigationAdapter.switchToYawRoadType(yawRoad);
    }

    /**
     * The driving road name stored by onUpdateDrivingRoadName.
     */
    @Override
    @MethodLogIgnore
    public String getRouteLabel() {
        return this.lastEtaText;
    }

    /**
     * Always takes the route-plan path of setViewModeAnimated, which first clears the data but
     * keeps the crossing picture.
     */
    @Override
    public void setViewMode(NavigationAdapter.ViewMode viewMode) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNavigationModel (" + viewMode + ")");
        setViewModeAnimated(viewMode, true);
    }

    /**
     * Leaves the assistant: state back, assistant closed, speed panel hidden and a quit event
     * posted. Unless the poi state is active, the MJO switch follows the settings window and
     * landscape margins are reapplied. Then, in the normal state with no traffic event shown and
     * no overview, a cached crossing picture or else the end page is tried.
     */
    public final void quitVoiceAssistView(int navType) {
        if (navigationAdapter == null || navigationView == null) {
            return;
        }
        setIsVoiceAssistMode(false);
        VoiceManager.getInstance().closeVoiceAssistant(navType, context);
        navigationView.hideSpeedPanel();
        EventBus.getDefault().post(new VoiceAssistViewQuitEvent());

        if (!isDestinationReached()) {
            setStaticMap(navDialogWindowManager.isSettingWindowActive());
            if (isLandscape()) {
                setViewport(getLeftPadding(), getRightPadding(),
                        mCurrentTopMargin, mCurrentBottomMargin);
            }
        }

        if (navStatusManager.isNormalState() && !mIsTrafficVisible && !isFullAllMode) {
            if (isRouteIdValid("onQuitVoiceAssistView")) {
                navigationView.setCameraSwitch(true);
            } else if (isRouteSelected("onQuitVoiceAssistView")) {
                navigationView.setCameraSwitch(true);
            }
        }
    }

    /**
     * Passes its argument to the adapter's getRemainingTime; 0 without an adapter.
     */
    @Override
    public int getRemainTime(int remainDistance) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getRemainTime (" + remainDistance + ")");
        if (navigationAdapter != null) {
            return navigationAdapter.getRemainingTime(remainDistance);
        }
        return 0;
    }

    /**
     * Reports whether the assistant state is active, as the state manager says.
     */
    @Override
    @MethodLogIgnore
    public boolean isRecalculating() {
        return navStatusManager.isAssistStateActive();
    }

    /**
     * Stores the flag and passes it to the adapter.
     */
    @Override
    public void setUseOperationAutoBack(boolean useAutoBack) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setUseOperationAutoBack (" + useAutoBack + ")");
        mUseOperationAutoBack = useAutoBack;
        navigationAdapter.setUseOperationAutoBack(useAutoBack);
    }

    /**
     * Refills the road-conditions holder after the view was rebuilt, with route, traffic result
     * and event list, then draws the car at index 0 with the stored bearing. Full navigation only,
     * and only when the view has a holder.
     */
    public final void openTrafficHolder(String source) {
        if (!isNavigating()) {
            return;
        }
        if (navigationView != null) {
            MapRoadConditionsHolder holder = navigationView.getRoadConditionsHolder();
            if (holder == null) {
                return;
            }
            // Route points are replayed only when onSelectRoute has stored some.
            if (latLngList != null) {
                holder.startRoute(getRouteInfo(), latLngList);
            }
            if (mNavigationTrafficResult != null) {
                holder.onTrafficResult(mNavigationTrafficResult);
            }
            holder.onTrafficEventListChanged(traceRoadConditionList, "openTrafficHolder-" + source);
            navigationView.onCarPositionChange(0, 0, bearing);
        }
    }

    /**
     * Restores the default bottom margin and returns to the 3D view.
     */
    @Override
    public void resetToDefaltZoomBack() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: resetToDefaltZoomBack ()");
        MR2Log.d("DiDiNavigationV2", "resetToDefaltZoomBack currentBottom:" + mCurrentBottomMargin + " , defaultBottom:" + mDefaultBottomMargin);
        // Margin is restored before setCameraMode(2) so the re-layout uses the default bottom margin.
        mCurrentBottomMargin = mDefaultBottomMargin;
        setCameraMode(2);
    }

    /**
     * Kept locally and passed to the adapter.
     */
    @Override
    public void setDestination(NaviPoi naviPoi) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setEndNaviPoi (" + naviPoi + ")");
        this.mEndNaviPoi = naviPoi;
        if (navigationAdapter != null) {
            navigationAdapter.setEndNaviPoi(naviPoi);
        }
    }

    /**
     * Asks the state manager whether the poi (modify destination) state is active.
     */
    @Override
    @MethodLogIgnore
    public boolean isDestinationReached() {
        return navStatusManager.isPoiStateActive();
    }

    /**
     * Big mode uses the big-info bounds and margins. Otherwise it uses the full-screen bounds,
     * keeping the larger bottom while the dynamic window shows. A showing lane picture adds its
     * height to the top in both cases. Example: mScyTop 200 and mLaneViewHeight 80 give a top of
     * 280.
     */
    public final void updateMapPadding() {
        int bottomPadding = mScyBottom;
        int topPadding = 0;
        if (isBigModeShowing()) {
            if (mIsLaneShowing) {
                topPadding += mLaneViewHeight;
            }

            navigationAdapter.setFullScreenViewBounds(bigInfoViewBounds, mBigScyLeft, mBigScyTop + topPadding, mBigScyRight, mBigScyBottom);
        } else {
            // While the dynamic window shows, keep the larger bottom margin
            if (navDialogWindowManager.isDynamicViewShow() && mCurrentBottomMargin > bottomPadding) {
                bottomPadding = mCurrentBottomMargin;
            }

            if (mIsLaneShowing) {
                topPadding += mLaneViewHeight;
            }

            navigationAdapter.setFullScreenViewBounds(viewBounds, mScyLeft, mScyTop + topPadding, mScyRight, bottomPadding);
        }
    }

    /**
     * The crossing cache is dropped even when there is no adapter or view.
     */
    @Override
    public void changeToLightNav() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: changeToLightNav ()");
        bigViewData = null;
        if (navigationAdapter == null || navigationView == null) {
            return;
        }
        setViewMode(NavigationAdapter.ViewMode.LIGHT);
        navigationView.setProgressPercent(mNaviStatus);
    }

    /**
     * Only stores the projection.
     */
    @Override
    public void setProjection(Projection projection) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setProject (" + projection + ")");
        this.projection = projection;
    }

    /**
     * Updates the margins and does not force past the dynamic-window check.
     */
    @Override
    public void setCameraMode(int mode) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: fullScreen (" + mode + ")");
        setCameraMode(mode, true, false);
    }

    /**
     * Resets the panel widgets: settings and alpha from the stored flags, lane picture and lane
     * action hidden.
     */
    public final void refreshPanelState() {
        if (navigationView == null) {
            return;
        }
        navigationView.setSettingsVisible(mbDynamicVisible);
        navigationView.setPanelAlpha(mDynamicBarStyle);
        navigationView.showLane(false, null);
        navigationView.showLaneAction(1, null, mOrderId);
    }

    /** Whether the screen is turned sideways now. */
    public boolean isLandscape() {
        // Reads the current resources configuration on each call.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Rebuilds the full-navigation screen after a rotation. It resets the panels, clears data
     * while keeping the cached pictures, replays the cached guidance through onNavigationListener,
     * then restores the overview or the map, and finally an open dynamic, charge or road-yaw
     * window with the time it had already been shown. Full navigation only, and only with adapter
     * and view.
     */
    @Override
    public void exchangePortrailAndLandscape() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: exchangePortrailAndLandscape ()");
        if (navigationAdapter == null || navigationView == null) {
            return;
        }
        if (!isNavigating()) {
            return;
        }
        // Entering a rotation while in FULL_2D forces the full-overview flag on, so the layout
        // below takes the setCameraMode(1) branch.
        if (viewMode == NavigationAdapter.ViewMode.FULL_2D) {
            isFullAllMode = true;
        }
        openTrafficHolder("exchangePortrailAndLandscape");

        // While the assistant state is active, the voice card is opened again instead of the
        // progress being shown.
        if (!isRecalculating()) {
            navigationView.setProgressPercent(mNaviStatus);
        } else {
            playHintSound("navi_page", false, null, null, true);
        }

        navigationView.setSettingsVisible(mbDynamicVisible);
        navigationView.setCameraSwitch(true);
        navigationView.setLaneVisible(true);
        navigationView.setPanelAlpha(mDynamicBarStyle);
        // clearData(false) closes the big view and end tip without dropping their caches, so they
        // can show again further down.
        clearData(false);

        // Replay the cached guidance data so the re-created panels show it again
        if (onNavigationListener != null) {
            if (cachedNavigationData.isHighway()) {
                onNavigationListener.onHighWayEntry(cachedNavigationData.getTollInfo());
            } else {
                onNavigationListener.onHighWayExit(cachedNavigationData.getTollInfo());
            }
            // A negative lane position skips the turn replay.
            if (cachedNavigationData.getLanePosition() >= 0) {
                onNavigationListener.onTurnDirection(cachedNavigationData.getLanePosition(), cachedNavigationData.getTimestamps());
            }
            onNavigationListener.onRouteUpdate(
                    cachedNavigationData.getLastUpdateTime(),
                    cachedNavigationData.getTraceId());
            onNavigationListener.onSpeedUpdate(cachedNavigationData.getSpeedInfo());
            onNavigationListener.onSetDistanceToNextEvent(cachedNavigationData.getCameraType());
            onNavigationListener.onSetDistanceTotalLeft(cachedNavigationData.getRoadType());
            onNavigationListener.onSetNextRoadName(cachedNavigationData.getRoadName());
            onNavigationListener.onSetCameraCount(cachedNavigationData.getSpeedLimit());
            onNavigationListener.onShowLanePicture(cachedNavigationData.getRoadDesc(), cachedNavigationData.getLaneDescriptor());
            onNavigationListener.onLaneChanged(cachedNavigationData.getTurnType(), cachedNavigationData.getLaneDescriptor());
            onNavigationListener.onParallelRoad(cachedNavigationData.getParallelRoad());
            onNavigationListener.onHighwayFacilityShow(cachedNavigationData.getHighwayFacilities());
        }
        // With the overview flag set the overview is rebuilt; otherwise the traffic state is
        // replayed and a cached crossing picture or else the end page is tried.
        if (isFullAllMode) {
            // 全览态
            setCameraMode(1);
        } else {
            // Replaying false returns the view mode to FULL_3D through setViewMode.
            if (onNavigationListener != null) {
                onNavigationListener.onSetTrafficState(mIsTrafficVisible);
            }

            // In landscape, the speed limit uses style 1 while a traffic event is visible.
            if (mIsTrafficVisible) {
                if (isLandscape()) {
                    navigationView.showSpeedLimit(true, 1);
                }
            } else {
                String source = "exchangeTo:";
                if (this.isLandscape()) {
                    source += "landscape";
                } else {
                    source += "portrail";
                }
                if (!this.isRouteIdValid(source)) {
                    this.isRouteSelected(source);
                }
            }
        }
        // The speed panel is shown in landscape while a traffic event is visible.
        if (mIsTrafficVisible && isLandscape()) {
            navigationView.setPanelVisibility(true, isNeedEffectOnParallelRoad());
        }

        if (navDialogWindowManager.isDynamicViewShow()) {
            // Elapsed time, truncated to whole seconds
            long allreadyCountTime = ((System.currentTimeMillis() - mDynamicViewShowTime) / 1000) * 1000;
            // Example: a window shown 5730 ms ago gives 5000 ms already counted.
            String s = "exchangePLS,isDynamicViewShow,allreadyCountTime:" + allreadyCountTime + ",";
            // Capped at 12000 ms, so a window opened long ago still gets its final stretch.
            if (allreadyCountTime > 12000) {
                allreadyCountTime = 12000;
            }
            // Dynamic window data takes priority over charge window data; with neither cached, the
            // window is closed.
            if (cachedNavigationData.getWindowData() != null) {
                s += "showDynmicWindow";
                this.showRouteWithParams(cachedNavigationData.getWindowData().eta,
                        cachedNavigationData.getWindowData().diffEda,
                        cachedNavigationData.getWindowData().diffJamLength,
                        cachedNavigationData.getWindowData().textWidth,
                        cachedNavigationData.getWindowData().textHeight, allreadyCountTime,
                        cachedNavigationData.getWindowData().textParam);
            } else if (cachedNavigationData.getFastRoadData() != null) {
                s += "showFastRoadView";
                this.showNavStart(
                        cachedNavigationData.getFastRoadData().fastRoadId,
                        cachedNavigationData.getFastRoadData().fastRoadName,
                        cachedNavigationData.getFastRoadData().fastRoadCode,
                        cachedNavigationData.getFastRoadData().fastRoadType, allreadyCountTime);
            } else {
                s += "null";
                navDialogWindowManager.dismissInnerWindow(1);
            }
            MR2Log.d("DiDiNavigationV2", s);
        } else if (navDialogWindowManager.isRoadYawViewShow()) {
            // Truncated to whole seconds like the dynamic window, but not capped.
            long allreadyCountTime = ((System.currentTimeMillis() - this.mRoadYawViewShowTime) / 1000) * 1000;
            String s = "exchangePLS,isRoadYawViewShow,allreadyCountTime:" + allreadyCountTime + ",";
            // A road-yaw window opened less than a second ago counts as 0 and is closed instead of
            // rebuilt.
            if (cachedNavigationData.getRoadYawData() != null && allreadyCountTime > 0) {
                s += "show";
                handleRoadYaw(cachedNavigationData.getRoadYawData(),
                        allreadyCountTime);
            } else {
                s += "null";
                navDialogWindowManager.dismissInnerWindow(2);
            }
            MR2Log.d("DiDiNavigationV2", s);
        } else if (isDestinationReached()) {
            // With no window open and the poi state active, the destination-edit layout is
            // rebuilt.
            innerEnterModifyDest();
        }
        // Runs last so the offset matches the new orientation and state.
        reset3DOffset("exchangePortrailAndLandscape");
    }

    @MethodLogIgnore
    @Override
    public NavigationAdapter.ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Sets only the 3D top offset. In landscape it is mIconOffset while a lane picture shows, else
     * 0. In portrait it is 0 during a big view or the end page, else mIconOffset. The landscape
     * branch is the only one that looks at the lane flag.
     */
    public final void reset3DOffset(String s) {
        int topPadding = 0;
        if (isLandscape() && mIsLaneShowing) {
            topPadding = mIconOffset;
        }

        if (!isLandscape() && (navStatusManager.isBigViewState() || navStatusManager.isNavEndState())) {
            topPadding = 0;
        } else if (!isLandscape() && !navStatusManager.isBigViewState() && !navStatusManager.isNavEndState()) {
            topPadding = mIconOffset;
        }
        MR2Log.d("DiDiNavigationV2", "reset3DOffset, s:" + s + ", top:" + topPadding +
                ", isLandscape:" + isLandscape() +
                ", isLaneShowing:" + mIsLaneShowing +
                ", isBigMode:" + navStatusManager.isBigViewState() +
                ", isNavEnd:" + navStatusManager.isNavEndState());
        // Left, right and bottom offsets are always 0.
        navigationAdapter.set3DOffset(0, 0, topPadding, 0);
    }

    /**
     * Like quitVoiceAssistView but without closing the assistant. It acts only while the assistant
     * state is active, turns that state off, sets the MJO switch and hides the speed panel.
     * Outside a big view it returns to 3D.
     */
    @Override
    public void pauseQuitVoiceAssistView() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: pauseQuitVoiceAssistView ()");
        if (navigationAdapter == null || navigationView == null) {
            return;
        }

        if (!navStatusManager.isAssistStateActive()) {
            return;
        }
        setIsVoiceAssistMode(false);
        // In the poi state MJO is turned off; otherwise it follows the settings window.
        if (isDestinationReached()) {
            this.setStaticMap(false);
        } else {
            this.setStaticMap(navDialogWindowManager.isSettingWindowActive());
        }
        navigationView.hideSpeedPanel();
        if (!navStatusManager.isBigViewState()) {
            setCameraMode(2);
        }
    }

    @Override
    public void setDayNightChangeListener(DiDiNavigationContract.INavigationPresenter.DayNightChangeListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDayNightChangeListener (" + listener + ")");
        this.dayNightChangeListener = listener;
    }

    @Override
    @MethodLogIgnore
    public boolean isOffRoute() {
        return mIsOffRoute;
    }

    /**
     * In portrait full navigation, moves the top line margin and the full-screen top down by the
     * view's panel padding while a next-turn hint shows, and back when it hides. Example: default
     * 300 and padding 60 give 360. If the overview is on and the top moved, the overview is
     * rebuilt to fit.
     */
    public final void resetTopLineMarginWhenNextDirectionChanged(boolean bIsShow) {
        boolean isInFullNav = this.isNavigating();
        boolean isLandscape = this.isLandscape();
        String s = "resetTopLineMarginWhenNextDirectionChanged, isShow:" + bIsShow +
                ", isInFullNav:" + isInFullNav +
                ", isLandscape:" + isLandscape +
                ", isFullAllMode:" + isFullAllMode;
        boolean needAdjust = isInFullNav && !isLandscape;
        if (!needAdjust) {
            MR2Log.d("DiDiNavigationV2", s + ", return");
            return;
        }

        int detalHeight = navigationView.getPanelPadding();
        int fullScreenEdgeTop;

        // When shown, both margins move down by the extra panel height
        if (bIsShow) {
            mCurrentTopMargin = mDefaultTopLineMargin + detalHeight;
            fullScreenEdgeTop = mDefaultFullScreenEdgeTop + detalHeight;
        } else {
            mCurrentTopMargin = mDefaultTopLineMargin;
            fullScreenEdgeTop = mDefaultFullScreenEdgeTop;
        }

        // Compared before assignment so that the overview is rebuilt only on a real change.
        boolean dataChanged = (mScyTop != fullScreenEdgeTop);
        mScyTop = fullScreenEdgeTop;

        this.setViewport(getLeftPadding(), getRightPadding(), mCurrentTopMargin, mCurrentBottomMargin);

        if (isFullAllMode && dataChanged) {
            this.setCameraMode(1);
        }

        MR2Log.d("DiDiNavigationV2", s + ", do, topLineMargin:" + mCurrentTopMargin
                + ", fullScreenEdgeTop:" + mScyTop + ", detalHeight:" + detalHeight + ", Changed:" + dataChanged);
    }

    /**
     * Reports whether the big view state is active.
     */
    @Override
    @MethodLogIgnore
    public boolean isArrived() {
        return navStatusManager.isBigViewState();
    }

    /**
     * False once the adapter has been released.
     */
    @Override
    @MethodLogIgnore
    public boolean isSimulating() {
        if (this.navigationAdapter == null) {
            return false;
        }
        return this.navigationAdapter.isSimulating();
    }

    /**
     * Order id sent with most reports.
     */
    @Override
    public void setOrderId(String orderId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setOrderId (" + orderId + ")");
        this.mOrderId = orderId;
    }

    /**
     * Enters state 1 for a big view or 0 otherwise, and tells the listener and the holder. Leaving
     * applies the normal margins and lets the adapter update the route state (moving when
     * shouldMove is set); entering applies the big-view margins and returns to the 3D camera
     * without a margin update. The map area ratio and 3D offset then follow the new state. Nothing
     * happens without view and adapter.
     */
    public final void setBigMode(boolean bigMode, boolean shouldMove) {
        if (navigationView != null && this.navigationAdapter != null) {

            if (this.localNavigationListener != null) {
                this.localNavigationListener.onRouteVisibilityChanged(bigMode);
            }
            navStatusManager.changeState(bigMode ? 1 : 0, "setBigMode:" + bigMode);
            if (navigationView.getRoadConditionsHolder() != null) {
                navigationView.getRoadConditionsHolder().setShowBigMode(bigMode);
            }
            if (!bigMode) {
                setViewport(getLeftPadding(), getRightPadding(),
                        mCurrentTopMargin, mCurrentBottomMargin);
                this.navigationAdapter.updateRouteState(shouldMove);
            } else {
                setViewport(getLeftPadding(), getRightPadding(),
                        mBigScyTop, mBigScyBottom);
            }

            // setCameraMode returns early in MJO, in the poi state, or when it finds a cached
            // picture to show.
            if (bigMode) {
                setCameraMode(2, false, false);
            }
            updateMapAreaHeight(bigMode);
            this.reset3DOffset("setBigMode-" + bigMode);
        }
    }

    /**
     * Shows or hides the road-conditions holder when the view has one.
     */
    @Override
    public void showRoadConditionView(boolean show) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: showRoadConditionView (" + show + ")");
        if (navigationView == null) {
            return;
        }

        MapRoadConditionsHolder holder = navigationView.getRoadConditionsHolder();
        if (holder != null) {
            if (show) {
                holder.onShow();
            } else {
                holder.hideView();
            }
        }
    }

    /**
     * Returns the full-overview flag.
     */
    @Override
    public boolean isVoiceMuted() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getIsFullAllMode ()");
        return isFullAllMode;
    }

    /**
     * Ignored when the state forbids the assistant. With the microphone permission forbidden it
     * shows a toast; otherwise it opens the assistant and records that it was used.
     */
    @Override
    public void onClickVoiceAssistIcon() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onClickVoiceAssistIcon ()");
        if (!navStatusManager.allowChangeToVoiceAssist()) {
            return;
        }
        if (VoiceManager.getInstance().isPermissionForbidden()) {
            ToastHelper.showSighToastRes(context, R.string.nav_toast_voiceassist_permissionforbiden);
        } else {
            VoiceManager.getInstance().clickOpenVoiceAssistant();
            VAManager.getInstance().setUsedVoiceAssist(context, true);
        }
    }

    /**
     * Picks the state from two flags: loading with the poi state gives 5, loading without it gives
     * 3, not loading with it gives 4, and neither gives 0. The holder and the adapter (1 or 0) are
     * told too. navigationView must be bound.
     */
    public final void setIsVoiceAssistMode(boolean isVoiceLoading) {
        boolean poiReached = navStatusManager.isPoiStateActive();
        int newState = isVoiceLoading ? (poiReached ? 5 : 3)
                : (poiReached ? 4 : 0);
        navStatusManager.changeState(newState, "setIsVoiceAssistMode:" + isVoiceLoading);
        if (navigationView.getRoadConditionsHolder() != null) {
            navigationView.getRoadConditionsHolder().setVoiceAssistMode(isVoiceLoading);
        }
        if (isVoiceLoading) {
            navigationAdapter.setVoiceAssistState(1);
        } else {
            navigationAdapter.setVoiceAssistState(0);
        }
    }

    /**
     * Stored and passed to the adapter.
     */
    @Override
    public void setIsAllowRefreshRouterWhenLightNav(boolean isAllow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowRefreshRouterWhenLightNav (" + isAllow + ")");
        this.mIsAllowRefreshRouteWhenLightNav = isAllow;
        if (navigationAdapter != null) {
            navigationAdapter.setIsAllowRefreshRouterWhenLightNav(isAllow);
        }
    }

    /**
     * Forwards the location to the adapter as its default position.
     */
    @Override
    public void onLocationUpdated(DIDILocation didiLocation) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: updateDefaultPosition (" + didiLocation + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.updateDefaultPosition(didiLocation);
    }

    /**
     * Only stores the type.
     */
    @Override
    public void setNaviType(int naviType) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNaviType (" + naviType + ")");
        mNaviType = naviType;
    }

    /**
     * Like setBigMode without changing the screen state: big mode uses mBigScyTop with the current
     * bottom and returns to 3D, otherwise the current margins. The end-page paths use it because
     * they change the state themselves.
     */
    public final void applyBigModeLayout(boolean isBigMode, String s) {

        if (navigationView.getRoadConditionsHolder() != null) {
            navigationView.getRoadConditionsHolder().setShowBigMode(isBigMode);
        }
        if (isBigMode) {
            setViewport(getLeftPadding(), getRightPadding(),
                    mBigScyTop, mCurrentBottomMargin);
            setCameraMode(2, false, false);
        } else {
            setViewport(getLeftPadding(), getRightPadding(),
                    mCurrentTopMargin, mCurrentBottomMargin);
        }
        updateMapAreaHeight(isBigMode);
        reset3DOffset(s);
    }

    @Override
    public void setLocalNavigationListener(DiDiNavigationContract.INavigationPresenter.LocalNavigationListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setLocalNavigationListener (" + listener + ")");
        localNavigationListener = listener;
    }

    @Override
    public void setOffRouteListener(DiDiNavigationContract.INavigationPresenter.OffRouteListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setOffRouteListener (" + listener + ")");
        offRouteListener = listener;
    }

    /**
     * Shows a big view picture. It first clears listeners, missions, the end tip and the report
     * window, optionally updates the adapter's route state, prepares the vector view when needed,
     * then draws, enters big mode without moving, shows the banner and sets the starting progress.
     * data must be non-null.
     */
    public final void showBigView(String bigViewType, BigViewData data, boolean isSwitchVoiceAssist) {
        MR2Log.d("DiDiNavigationV2", "showBigView, s:" + bigViewType + ", :" + data + ", befisv:" + isSwitchVoiceAssist);
        if (localNavigationListener != null) {
            localNavigationListener.onRouteVisibilityChanged(true);
        }
        if (naviMissionListener != null) {
            naviMissionListener.needHideMission();
        }

        if (navStatusManager.isNavEndState()) {
            setTipVisible(false, "showBigView");
        }

        navDialogWindowManager.dismissReportWindow();
        if (isSwitchVoiceAssist) {
            if (this.navigationAdapter != null) {
                this.navigationAdapter.updateRouteState(true);
            }
        }
        if (data.isVector()) {
            if (this.navigationAdapter != null) {
                this.navigationAdapter.prepareVectorBigView();
            }
        }
        navigationView.updateBigView(data);
        // The bottom bar shows only for vector pictures.
        navigationView.setBottomBarVisible(data.isVector());
        setBigMode(true, false);
        navigationView.showBanner();
        BigViewProgressData bigViewProgressData = new BigViewProgressData();
        bigViewProgressData.progress = this.navigationAdapter.getBigViewProgress();
        bigViewProgressData.source = bigViewType;
        navigationView.updateBigViewProgress(bigViewProgressData);
    }

    /**
     * Null without an adapter.
     */
    @Override
    public RemainTrafficInfo getRemainTrafficInfo(long leftDistance) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getRemainTrafficInfo (" + leftDistance + ")");
        RemainTrafficInfo remainTrafficInfo = null;
        if (navigationAdapter != null) {
            remainTrafficInfo = navigationAdapter.getRemainTrafficInfo(leftDistance);
        }
        return remainTrafficInfo;
    }

    /**
     * Default bottom line margin, taken from setMapPadding's second argument; the close paths
     * return to it.
     */
    public int defaultBottom;
    /**
     * Extra value from zoomToRouteBounds; setCurrentSpeed and onPause pass it as the top margin.
     */
    public int bigInfoBoundsExtra;
    public int bigInfoBoundsTop;
    public int bigInfoBoundsRight;
    /**
     * Set by setCameraFollow. For carpool orders the parallel-road yaw checks are skipped, and the
     * flag is sent with the parallel-road reports.
     */
    public boolean isCarpool;
    public int fullScreenBoundsRight;
    public int fullScreenBoundsTop;
    public int fullScreenBoundsBottom;
    public View.OnClickListener navReportClickListener;
    public long lastShowTimeMillis = 0L;

    @Override
    public void setZoomToBestParamsGetter(DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter zoomToBestParamsGetter) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setZoomToBestParamsGetter (").append(zoomToBestParamsGetter).append(")")
                .toString());
        this.zoomToBestParamsGetter = zoomToBestParamsGetter;
    }

    /**
     * With view and adapter present and navStatus not 1, 2 or 3, enters the destination-edit
     * layout and returns true; otherwise returns false.
     */
    @Override
    public boolean isTrafficEnabled() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceEnterModifyDest ()");
        if (navigationView != null && navigationAdapter != null) {
            MR2Log.d("DiDiNavigationV2", "voiceEnterModifyDest getCurStateName:" + navStatusManager.getStateName());
            int status = navStatus;
            if (status != 1 && status != 3 && status != 2) {
                innerEnterModifyDest();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the dynamic route window from the eta, the difference text and numbers, the
     * simulation and loading flags and whether cameraZoomMode is 0. orderDistance is the time
     * already counted, 0 for a fresh window. In view type 2 the bottom rises to 179 dp; then
     * padding mode 1 is applied and the eta hidden.
     */
    public final void showRouteWithParams(long eta, String str, int i, int i1, int extraType, long orderDistance,
            DynamicRouteListener.TextParam textParam) {
        navigationView.initRouteView(dynamicDependenciesView, eta, str, i, i1, isSimulating(), extraType, isLoadingRoute,
                cameraZoomMode == 0, orderDistance, textParam);
        if (curNavViewType == 2) {
            currentBottom = UtilsFunction.dp2pxInt(context, 179);
        }
        setPadding(1);
        navigationView.hideEta();
    }

    /**
     * Switches to the given full-navigation mode. Coming from light navigation, the parking tip is
     * shown first. FULL_2D hides the lanes and shows the full view in the holder; both 3D modes
     * show the lanes and reset the holder.
     */
    @Override
    public void switchViewMode(NavigationAdapter.ViewMode mode) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: changeToFullNav (").append(mode).append(")").toString());
        if (navigationAdapter != null && navigationView != null) {
            if (!isNavigating()) {
                navigationView.showParkingTip(lastDistanceText, isDataReady);
            }
            setViewMode(mode);
            navigationView.setProgressPercent(navStatus);
            navigationView.setCameraSwitch(true);
            switch (viewMode) {
                case FULL_2D:
                    navigationView.showSpeedLimit(true, 2);
                    navigationView.setLaneVisible(false);
                    if (navigationView.getRoadConditionsHolder() != null) {
                        navigationView.getRoadConditionsHolder().onFullView();
                    }
                    break;
                case FULL_3D:
                case FULL_3D_NORTH:
                    navigationView.showSpeedLimit(true, 1);
                    navigationView.setLaneVisible(true);
                    if (navigationView.getRoadConditionsHolder() != null) {
                        navigationView.getRoadConditionsHolder().resetState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called before the plan is applied in onRouteChanged.
     */
    @Override
    public void setRouteChangeListener(DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener listener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setOnRouteChangeNaviInnerListener (").append(listener)
                .append(")").toString());
        onRouteChangeNaviInnerListener = listener;
    }

    /**
     * Builds the charge window the same way as showRouteWithParams, with lastDistanceText as its
     * distance.
     */
    public final void showNavStart(long j, String str, String str2, int i, long orderDistance) {
        navigationView.initNaviView(dynamicDependenciesView, isSimulating(), j, str, str2, i, lastDistanceText, orderDistance);
        if (curNavViewType == 2) {
            currentBottom = UtilsFunction.dp2pxInt(context, 179);
        }
        setPadding(1);
        navigationView.hideEta();
    }

    /**
     * Resumes the assistant with the text only when the state and the windows allow it.
     */
    @Override
    public void setHintText(String text) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: resumeVoiceAssist (").append(text).append(")").toString());
        if (!navStatusManager.allowChangeToVoiceAssist()) {
            MR2Log.b("DiDiNavigationV2", "resumeVoiceAssist failed for isMJOVisible");
            return;
        }
        if (!navDialogWindowManager.isAllowVoiceAssist()) {
            MR2Log.b("DiDiNavigationV2", "resumeVoiceAssist failed for not allow");
            return;
        }
        VoiceManager.getInstance().resumeVoiceAssistant(text);
    }

    /**
     * Stores the carpool flag.
     */
    @Override
    public void setCameraFollow(boolean carpool) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setIsCarpool (").append(carpool).append(")").toString());
        isCarpool = carpool;
    }

    /**
     * Stores the report click listener.
     */
    @Override
    public void setClickListener(View.OnClickListener navReportClickListener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setNavReportClickCallback (").append(navReportClickListener).append(")")
                .toString());
        this.navReportClickListener = navReportClickListener;
    }

    /**
     * Shows the end page from navEndData, whatever drawable is passed (that one is only logged).
     * Missions and windows are closed first, state 6 is entered and the big-mode layout applied.
     */
    public final void showNavEnd(Drawable drawable, String source) {
        MR2Log.d("DiDiNavigationV2", "showNavEnd:" + drawable + ", source:" + source);
        NaviMissionListener listener = naviMissionListener;
        if (listener != null) {
            listener.needHideMission();
        }
        navDialogWindowManager.dismissWindows();
        navStatusManager.changeState(6, "showNavEnd");
        navigationView.showEndPage(navEndData);
        BigViewProgressData data = new BigViewProgressData();
        data.progress = navigationAdapter.getBigViewProgress();
        data.source = source;
        navigationView.updateBigViewProgress(data);
        applyBigModeLayout(true, source);
    }

    /**
     * Draws only when cameraZoomMode is 2, at the route's first point, with 70 as the marker's
     * second argument.
     */
    @Override
    public void showSelfDrivingBingRoadStartMarker(NavigationPlanDescriptor descriptor, String source) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: showSelfDrivingBingRoadStartMarker (").append(descriptor)
                .append(",").append(source).append(")").toString());
        if (cameraZoomMode == 2) {
            String message = "selfstartmarker:" + source + ", pos = ";
            if (descriptor != null && descriptor.getRoutePoints() != null && descriptor.getRoutePoints().size() > 0) {
                LatLng startPoint = descriptor.getRoutePoints().get(0);
                if (startPoint != null) {
                    MapDrawMarker marker = this.mapDrawMarker;
                    if (marker != null) {
                        marker.showStartMarkerDefault(startPoint, 70);
                    }
                }
                message = message + startPoint;
            }
            MR2Log.d("DiDiNavigationV2", message);
        }
    }

    /**
     * Only logs.
     */
    @Override
    public void onSettingWindowChanged() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onSettingWindowChanged ()");
    }

    /**
     * Null without an adapter.
     */
    @Override
    public MultiRouteEtaEdaInfo getMultiRouteEtaEdaInfo(String routeId) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: getMultiRouteEtaEdaInfo (").append(routeId).append(")")
                .toString());
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            return adapter.getMultiRouteEtaEdaInfo(routeId);
        }
        return null;
    }

    /**
     * Opens the road-yaw window with the time already counted. In view type 2 the bottom rises to
     * 148 dp before padding mode 2. Other windows are dismissed, and in the running view type the
     * margins are applied again.
     */
    public final void handleRoadYaw(CachedNavigationData.RoadYawData data, long time) {
        if (curNavViewType == 2) {
            currentBottom = UtilsFunction.dp2pxInt(context, 148);
        }
        MR2Log.d("DiDiNavigationV2", "handleRoadYaw currentBottom:" + currentBottom);
        setPadding(2);
        NavDialogWindowManager manager = navDialogWindowManager;
        if (manager != null) {
            manager.dismissWindows();
        }
        navigationView.showRoadYaw(dynamicDependenciesView, data, isSimulating(), cameraZoomMode, lastDistanceText,
                getRoadYawText(), getRoadYawSubText(), time);
        if (isRunning()) {
            setViewport(getLeftPadding(), getRightPadding(), mCurrentTopMargin, mCurrentBottomMargin);
        }
    }

    /**
     * Receives pass point enter, leave and passed events.
     */
    @Override
    public void setPassPointListener(DiDiNavigationContract.INavigationPresenter.NavPassPointListener navPassPointListener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setNavPassPointListener (").append(navPassPointListener).append(")")
                .toString());
        this.navPassPointListener = navPassPointListener;
    }

    /**
     * Stored and passed to the next route window.
     */
    @Override
    public void updateSendOffStatus(boolean isLoadingRoute) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: updateSendOffStatus (").append(isLoadingRoute).append(")").toString());
        this.isLoadingRoute = isLoadingRoute;
    }

    // Restores padding mode 2 once the timer runs out, if navigation is still active.
    public final void startRestorePaddingTimer(long millis) {
        // Any running timer is canceled first, so only the newest delay counts.
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        countDownTimer = null;
        countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onFinish() {
                DiDiNavigationV2 presenter = DiDiNavigationV2.this;
                // Padding mode 2 is restored only if the adapter still exists and navigation is
                // full.
                if (presenter.navigationAdapter != null && presenter.isNavigating()) {
                    DiDiNavigationV2.this.setPadding(2);
                }
            }

            // Ticks every 1000 ms but does nothing on a tick.
            @Override
            public void onTick(long millisUntilFinished) {}
        }.start();
    }

    /**
     * Opening the passway dialog registers it and turns MJO off; closing it turns MJO back on only
     * when no dialog remains. The view is told in both cases.
     */
    @Override
    public void onPasswayDialogShow(boolean showing) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: onPasswayDialogShow (").append(showing).append(")").toString());
        if (showing) {
            navDialogWindowManager.showInnerWindow(NavDialogWindowManager.PASSWAY_DEL);
            setStaticMap(false);
        } else {
            navDialogWindowManager.dismissInnerWindow(NavDialogWindowManager.PASSWAY_DEL);
            setStaticMap(navDialogWindowManager.isAllDialogHidden());
        }
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.setPasswayDialogShowing(showing);
        }
    }

    /**
     * Stops guidance and frees resources. clearData runs while the view still exists, because it
     * may close the big view and end tip through it. The cache reset stops later rotations from
     * replaying old data, and the timer is canceled before the adapter goes. After this,
     * isPlanValid returns false, so the nulled listeners are not attached again.
     */
    @Override
    public void releaseResources() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: stopNav ()");
        clearData(true);
        cachedNavigationData.reset();
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDownTimer = null;
        }
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            adapter.stopNavigation();
            this.navigationAdapter = null;
        }
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.onDestroy();
            navigationView = null;
        }
        MapDrawMarker marker = this.mapDrawMarker;
        if (marker != null) {
            marker.clearAll();
            this.mapDrawMarker = null;
        }
        TrackTrafficIconHolder holder = trackTrafficIconHolder;
        if (holder != null) {
            holder.clearIds();
            trackTrafficIconHolder = null;
        }
        NavDialogWindowManager manager = navDialogWindowManager;
        if (manager != null) {
            manager.resetWindowCallbacks();
        }
        trafficResult = null;
        latLngList = null;
        dynamicRouteListener2 = null;
        routePlanner = null;
        onNavigationListener = null;
        onNavigationTtsListener = null;
        turnIcon = null;
        onNavigationLostListener = null;
        navigationRequestStateListener = null;
    }

    /**
     * Stores the flag in isAutoZoom.
     */
    @Override
    public void setNightMode(boolean autoZoom) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: isUseSdkDefaultEda (").append(autoZoom).append(")").toString());
        isAutoZoom = autoZoom;
    }

    /**
     * A negative margin means the default; either value becomes currentBottom and is applied with
     * bigInfoBoundsExtra as the top. Example: -1 gives defaultBottom, 400 gives 400.
     */
    @Override
    public void setCurrentSpeed(int bottomMargin) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setNavigationViewBottomMargin (").append(bottomMargin).append(")")
                .toString());
        MR2Log.d("DiDiNavigationV2",
                "setNavigationViewBottomMargin currentBottom:" + currentBottom + " , defaultBottom:" + defaultBottom + ", bottomMargin:" + bottomMargin);
        if (bottomMargin < 0) {
            currentBottom = defaultBottom;
        } else {
            currentBottom = bottomMargin;
        }
        setViewport(getLeftPadding(), getRightPadding(), bigInfoBoundsExtra, currentBottom);
    }

    /**
     * Closes the road-yaw window, opens the payment code page and reports the click with the
     * label.
     */
    @Override
    public void setRoadName(String label) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: jumpToPay (").append(label).append(")").toString());
        clearRoadYaw();
        UtilsFunction.openPaymentCode(context);
        NavigationOmegaReport.reportPaymentClick(context, lastDistanceText, label);
    }

    /**
     * The road name stored in curRoadName.
     */
    @Override
    public String getRoadName() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getCurRoadName ()");
        return curRoadName;
    }

    /**
     * Returns dynamicRouteEnabled.
     */
    @Override
    public boolean isTrafficJam() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: isOperation ()");
        return dynamicRouteEnabled;
    }

    /**
     * Clears the stored traffic cause and the view's display of it; needs a bound view.
     */
    @Override
    public void dismissDialogs() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: clearTrafficCauseInfo ()");
        trafficCauseInfo = null;
        navigationView.showTrafficCause(null);
    }

    /**
     * Forwarded to the view when one is bound.
     */
    @Override
    public void audioPermissionForbiddenInCallState(boolean forbid) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: audioPermissionForbiddenInCallState (").append(forbid)
                .append(")").toString());
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.audioPermissionForbiddenInCallState(forbid);
        }
    }

    /**
     * Forwarded to the view when one is bound.
     */
    @Override
    public void audioPermissionForbiden(boolean forbid) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: audioPermissionForbiden (").append(forbid).append(")")
                .toString());
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view != null) {
            view.audioPermissionForbiden(forbid);
        }
    }

    /**
     * Returns to state 0 and turns MJO back on only when no dialog is open; in the running view
     * type the margins are applied again.
     */
    @Override
    public void onPause() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: quitModifyDest ()");
        navStatusManager.changeState(0, "quitModifyDest");
        setStaticMap(navDialogWindowManager.isAllDialogHidden());
        if (isRunning()) {
            setViewport(getLeftPadding(), getRightPadding(), bigInfoBoundsExtra, currentBottom);
        }
    }

    /**
     * Like isRouteIdValid, but for the cached end page. It refuses when there is no picture, the
     * end page is already up or the show checks fail; returns true when it showed the page.
     */
    @Override
    @MethodLogIgnore
    public boolean isRouteSelected(String source) {
        String tag = "checkNeedShowNavEndOnBack, source:" + source + ", ";
        if (navEndData == null) {
            MR2Log.b("DiDiNavigationV2", tag + "Drawable == null return");
            return false;
        }
        if (navStatusManager.isNavEndState()) {
            MR2Log.b("DiDiNavigationV2", tag + "isNavEnd return");
            return false;
        }
        if (!isNeedEffectNavEnd(source)) {
            MR2Log.b("DiDiNavigationV2", tag + "!isNeedEffectNavEnd return");
            return false;
        }
        NaviMissionListener listener = naviMissionListener;
        if (listener != null) {
            listener.needHideMission();
        }
        navDialogWindowManager.dismissWindows();
        showNavEnd(navEndData.getDrawable(), "checkNeedShowNavEndOnBack");
        return true;
    }

    /**
     * Stores the optional uploader listener.
     */
    @Override
    public void setUploaderListener(DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener useForAmapUploaderListener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setUseForAmapUploaderListener (").append(useForAmapUploaderListener).append(")")
                .toString());
        this.useForAmapUploaderListener = useForAmapUploaderListener;
    }

    /**
     * Needs a bound view; with none, isBusy is not stored either. The same flag enables the bottom
     * bar and sets the map's visibility in the adapter.
     */
    @Override
    public void setLoadingVisible(boolean isBusy) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: onMapVisibility (").append(isBusy).append(")").toString());
        DiDiNavigationContract.INavigationView view = navigationView;
        if (view == null) {
            return;
        }
        this.isBusy = isBusy;
        view.setBottomBarEnabled(isBusy);
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            adapter.setMapVisible(isBusy);
        }
    }

    /**
     * Passes the parallel off-route switch to the adapter.
     */
    @Override
    public void setBroadcastState(boolean enabled) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setParallelOffRouteEnable (").append(enabled).append(")")
                .toString());
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter == null) {
            return;
        }
        adapter.setParallelOffRouteEnable(enabled);
    }

    /** The id of the route being driven, empty without one. */
    public final String getRouteInfo() {
        // Each step can be null; any null gives an empty id.
        INaviWrapper navigation = navigationAdapter == null ? null : navigationAdapter.getNavigation();
        NavigationPlanDescriptor route = navigation == null ? null : navigation.getCurrentRoute();
        return route == null || route.getRouteId() == null ? "" : route.getRouteId();
    }

    /** The road-yaw window's text: the road driven on, and the navigation's text below it. */
    public final String getRoadYawText() {
        return curRoadName;
    }

    public final String getRoadYawSubText() {
        return naviText;
    }

    /**
     * Going back to the 3D view shows the crossing picture kept while it was away, when one may
     * show now; true when it did.
     */
    public final boolean useCrossingCache(String source) {
        // Shows the picture without the assistant switch; true when shown.
        if (bigViewData == null || !isNeedEffectCrossingEnlargement(source)) {
            return false;
        }
        showBigView(source, bigViewData, false);
        return true;
    }

    /** The same for the end page kept while the map was away. */
    public final boolean useNavEndCache(String source) {
        if (navEndData == null || !isNeedEffectNavEnd(source)) {
            return false;
        }
        // showNavEnd reads navEndData itself, so the null drawable reaches only the log.
        showNavEnd(null, source);
        return true;
    }

    /**
     * Closes the dynamic window (a charged route's, or another route's) and drops its cached
     * data, so it isn't shown again.
     */
    public final void hideDynamicWindow(boolean charge) {
        if (navigationView != null) {
            navigationView.hideRouteInfo();
        }
        // A charge window drops FastRoadData and any other window drops the dynamic window data; a
        // dynamic window and a charge window never share one cache slot.
        if (charge) {
            cachedNavigationData.setFastRoadData(null);
        } else {
            cachedNavigationData.setWindowData(null);
        }
        navDialogWindowManager.dismissInnerWindow(NavDialogWindowManager.DYNAMIC_VIEW);
    }

    /**
     * Applies the route line's margins again with the bottom the page wants now: mode 1 while a
     * window sits over the map (currentBottom was set for it), mode 2 once it is gone (callers
     * put currentBottom back to defaultBottom first).
     */
    @Override
    public void setPadding(int mode) {
        MR2Log.d(LOG_TAG, "setPadding mode:" + mode + ", currentBottom:" + currentBottom);
        if (navigationAdapter == null) {
            return;
        }
        // displayMode gives the top margin; updateMapPadding then refreshes the full-screen
        // bounds, including the larger bottom kept while the dynamic window shows. mode itself is
        // only logged.
        setViewport(getLeftPadding(), getRightPadding(), displayMode, currentBottom);
        updateMapPadding();
    }

    /** The tip over the map (the road-condition bar's): shown or hidden, the source only logged. */
    @Override
    public void setTipVisible(boolean visible, String source) {
        MR2Log.d(LOG_TAG, "setTipVisible " + visible + ", source:" + source);
        if (navigationView == null) {
            return;
        }
        if (!visible) {
            navigationView.hideTipView();
        } else if (navigationView.getRoadConditionsHolder() != null) {
            navigationView.getRoadConditionsHolder().onShow();
        }
    }

    @Override
    public void startNavigation() {
        // Starts guidance with no specific plan, after isPlanValid has attached the listeners.
        isPlanValid(null);
    }

    /** Whether the voice assistant listens for its wake-up word (route-switch broadcasts wait for it). */
    @Override
    public void setWakeUpEnabled(boolean enabled) {
        isVoiceAssistEnabled = enabled;
    }

    /** The compass: north kept up in the 3D view. */
    @Override
    public void setCompassEnabled(boolean enabled) {
        isNorthUp = enabled;
    }

    @Override
    public int getRouteCount() {
        return routeCount;
    }

    @Override
    public int getZoomLevel() {
        return zoomLevelMode;
    }

    @Override
    public void setZoomLevel(int level) {
        zoomLevelMode = level;
    }

    /**
     * Voice open is the inverse of muted.
     */
    @Override
    public void setVoiceMuted(boolean muted) {
        setTrafficLightVisible(!muted);
    }

    @Override
    public boolean handleVoiceToggle(boolean enabled) {
        // Returns the flag that was just stored.
        setTrafficLightVisible(enabled);
        return isNavVoiceOpen;
    }

    @Override
    public void setBroadcastEnabled(boolean enabled) {
        // Same as setBroadcastState.
        setBroadcastState(enabled);
    }

    @Override
    public void setPanelHeight(int height) {
        // Stores the bottom card height.
        bottomCardHeight = height;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    @Override
    public void pauseNavigation() {
        // Only sets isPaused, which onTrafficCauseChanged reads.
        isPaused = true;
    }

    @Override
    public void resumeNavigation() {
        isPaused = false;
    }

    @Override
    public boolean isMapLoaded() {
        return isMapLoaded;
    }

    @Override
    public boolean isMapInitialized() {
        return isInitialized;
    }

    @Override
    public void setHighwayMode(boolean isHighway) {
        // Updates only the cache that rotation replays; the view does not change until the next
        // rotation or highway callback.
        cachedNavigationData.setHighway(isHighway);
    }

    /** The report icon of an action (a traffic report's type). */
    @Override
    public int resolveIconRes(int action) {
        return MapDrawMarker.getReportIcon(action);
    }

    /** The limit the view shows, else the given speed. */
    @Override
    public int resolveSpeedLimit(int speed) {
        int limit = navigationView == null ? 0 : navigationView.getSpeedLimit();
        // Example: with no view limit, speed 60 gives 60; a view limit of 80 gives 80.
        return limit > 0 ? limit : speed;
    }

    @Override
    public void clearRoute() {
        // Same as resetRoute.
        resetRoute();
    }

    @Override
    public void resetView() {
        // Same as refreshPanelState.
        refreshPanelState();
    }

    @Override
    public void refreshView() {
        if (navigationView != null) {
            navigationView.refreshSpeedView();
        }
    }

    @Override
    public void exitNavigation() {
        // Same teardown as releaseResources.
        releaseResources();
    }

    @Override
    public void setSimulatedRouteId(String routeId) {
        // Writes currentRouteId, the id sent with the no-park and illegal-parking reports.
        currentRouteId = routeId;
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        // isMapVisible gates the medium-confidence road-yaw window; the adapter also gets the
        // flag.
        isMapVisible = visible;
        if (navigationAdapter != null) {
            navigationAdapter.setMapVisible(visible);
        }
    }

    /** Navigates the given plan when it is another route than the previous one. */
    @Override
    public void applyPlan(NavigationPlanDescriptor currentRoute, String previousRouteId) {
        // Route ids are compared as strings, and a null route is ignored.
        if (currentRoute != null && !TextUtils.equals(currentRoute.getRouteId(), previousRouteId)) {
            isPlanValid(currentRoute);
        }
    }

    @Override
    public void reCalculateRoute() {
        // Refresh type 0, which also shows the tip.
        refreshRoute(0);
    }

    @Override
    public void setAutoZoom(boolean enabled) {
        isAutoZoom = enabled;
    }

    @Override
    public void setDestinationMarkerVisible(boolean show) {
        // Acts only when an end marker exists.
        if (mapDrawMarker != null && mapDrawMarker.getEndMarker() != null) {
            mapDrawMarker.getEndMarker().setVisible(show);
        }
    }

    @Override
    public void prepareNavigation() {
        // Clears speed info, log buffers and both caches, including the crossing picture.
        clearData(true);
    }

    @Override
    public void setCarIconState(int navIconState) {
        if (navigationView != null) {
            // Any non-zero state shows the car icon.
            navigationView.setCarIconVisible(navIconState != 0);
        }
    }

    @Override
    public void clearState() {
        // Puts the state manager back to state 0.
        navStatusManager.changeState(0, "clearState");
    }

    @Override
    public void setSimulateSpeedUp(boolean speedUp) {
        // isSuspended is the inverse of speedUp.
        isSuspended = !speedUp;
    }

    /** Starts the navigation of the current route (enabled), or stops it. */
    @Override
    public void startSimulation(boolean enabled) {
        if (enabled) {
            startNavigation();
        } else {
            stopSimulation();
        }
    }

    @Override
    public void stopSimulation() {
        // Stops the adapter's guidance but keeps the adapter, unlike releaseResources.
        if (navigationAdapter != null) {
            navigationAdapter.stopNavigation();
        }
    }

    @Override
    public void setRouteIndex(int index) {
        currentIndex = index;
    }

    @Override
    public boolean isNavigationStarted() {
        // Needs an adapter and full navigation.
        return navigationAdapter != null && isNavigating();
    }

    @Override
    public boolean isRouteReady() {
        return isRouteLoaded;
    }

    @Override
    public void setHighlightMode(boolean enabled) {
        // Stores the flag in isOverviewMode.
        isOverviewMode = enabled;
    }

    @Override
    public void setTrafficEventVisible(boolean visible) {
        mIsTrafficVisible = visible;
    }

    @Override
    public void setRecalculating(boolean recalculating) {
        // Sets mapOperating, which makes onShowDynamicRoute skip the window in full navigation.
        mapOperating = recalculating;
    }

    @Override
    public void showAdvantageRoute() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: showAdvantageRoute ()");
        // Applies padding mode 1 now and restores mode 2 after 3000 ms, unless another timer
        // replaces this one.
        startRestorePaddingTimer(3000);
        setPadding(1);
    }

    /**
     * False without an adapter.
     */
    @Override
    public boolean changeBetterRoute() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: changeBetterRoute ()");
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            return adapter.changeBetterRoute();
        }
        return false;
    }

    /**
     * Passes the new destination and listener to the adapter.
     */
    @Override
    public void changeDestination(NaviPoi poi, INaviWrapper.OnNavigationPlanListener listener) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: changeDestination (").append(poi).append(",")
                .append(listener).append(")").toString());
        NavigationAdapter adapter = this.navigationAdapter;
        if (adapter != null) {
            adapter.changeDestination(poi, listener);
        }
    }

    /**
     * Replaces the bound view. The old view is destroyed and removed from the given group, a
     * default view is created when view is null, and the new one is initialized, given the stored
     * click listener, added to fill the group and linked back to this presenter. The stored
     * traffic cause is forgotten so the new view starts without it.
     */
    @Override
    public void bindView(ViewGroup group, DiDiNavigationContract.INavigationView view) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: setCurrentNavView (").append(group).append(",")
                .append(view).append(")").toString());
        trafficCauseInfo = null;
        if (navigationView != null) {
            MR2Log.d("DiDiNavigationV2", "setCurrentNavView  this.navView not  null remove !");
            navigationView.destroyView();
            group.removeView(navigationView.getView());
        }
        navigationView = view;
        if (view == null) {
            MR2Log.d("DiDiNavigationV2", "setCurrentNavView  this.navView is null and new!");
            navigationView = new DiDiNavigationDefaultView(context, null);
        }
        navigationView.initView();
        navigationView.setNavigationClickListener(navigationClickListener);
        group.addView(navigationView.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        navigationView.setPresenter(this);
    }

    // Debug hook that fires sample navigation events; only active when the Apollo switch allows it.
    @Override
    public void testShowDialog(int type) {
        MR2Log.d("DiDiNavigationV2",
                new StringBuffer().append("DiDiNavigationV2: testShowDialog (").append(type).append(")").toString());
        // Does nothing unless MapNavApollo.isTestDialogEnabled() allows it.
        if (!MapNavApollo.isTestDialogEnabled()) {
            return;
        }
        // Each number feeds one callback with sample data: 1 crossing picture, 2 dynamic window, 3
        // progress, 4 hide crossing, 5 toggles the dynamic state, 6 rapid route window through c,
        // 7 arrival, 8 road-yaw clear, 9 street view, 10 street view hide, 11 next-turn hint.
        switch (type) {
            case 1:
                onNavigationListener.onShowCrossingEnlargement("demo", context.getResources().getDrawable(R.drawable.nav_high_way_entrance_icon),
                        0);
                break;
            case 2:
                {
                    DynamicRouteListener.TextParam param = new DynamicRouteListener.TextParam();
                    param.diffEda = "";
                    param.eta = 120L;
                    param.diffJamLen = 12345299;
                    dynamicRouteListener2.onShowDynamicRoute(param, 0, 1);
                    break;
                }
            case 3:
                onNavigationListener.onSetProgress(3, 85);
                break;
            case 4:
                onNavigationListener.onHideCrossingEnlargement();
                break;
            case 5:
                if (navDialogWindowManager.isDynamicViewShow()) {
                    onNavigationListener.onExitDynamicState();
                    break;
                }
                onNavigationListener.onEnterDynamicState();
                break;
            case 6:
                dynamicRouteListener2.c(3733L, "20", "\u65b0\u8def\u7ebf\u8282\u7ea62\u5206\u949f", 1, 0);
                break;
            case 7:
                onNavigationListener.onArriveDestination(new NavArrivedEventBackInfo());
                break;
            case 8:
                clearRoadYaw();
                break;
            case 9:
                {
                    StreetViewOfDest dest = new StreetViewOfDest(context.getResources()
                            .getDrawable(R.drawable.nav_high_way_exit_icon), true);
                    onNavigationListener.onDestStreetView(dest);
                    break;
                }
            case 10:
                onNavigationListener.onNotifyStreetViewOfDestHide();
                break;
            case 11:
                onNavigationListener.onContinueTurnDirection(90L, "\u4e0b\u4e2a\u8def\u53e3\u540d");
                break;
            default:
                break;
        }
    }

    /**
     * Copy of the full-screen bounds top from zoomToBounds.
     */
    public int bottomMargin;
    public int fullScreenBoundsExtra;
    /**
     * Bounds list used by updateMapPadding in big mode.
     */
    public List<DidiMap.ViewBounds> bigInfoViewBounds;
    /**
     * Left value stored by zoomToRouteBounds.
     */
    public int altTopPadding;
    public int bigInfoBoundsBottom;
    /**
     * clearData writes it to the log and empties it.
     */
    public StringBuilder logBuilder = new StringBuilder();

    /**
     * Passes the changed pass points to the adapter.
     */
    @Override
    public void doPassPointChangedRequest(List<NavigationNodeDescriptor> changedNodes) {
        MR2Log.d(TAG, "DiDiNavigationV2: doPassPointChangedRequest (" + changedNodes + ")");
        if (navigationAdapter != null) {
            navigationAdapter.doPassPointChangedRequest(changedNodes);
        }
    }

    @Override
    public void setReportWindowCallback(DiDiNavigationContract.INavigationPresenter.MapReportWindowCallBack callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setMapReportWindowCallBack (" + callback + ")");
        // The dialog manager keeps the callback.
        navDialogWindowManager.setMapReportWindowCallBack(callback);
    }

    /**
     * Turns the holder's settings entry on or off and links it to this presenter; needs a view
     * with a holder.
     */
    @Override
    public void setEtaVisible(boolean visible) {
        MR2Log.d(TAG, "DiDiNavigationV2: setRoadConditionsSettingAllow (" + visible + ")");
        if (navigationView == null) return;
        MapRoadConditionsHolder roadConditionsHolder = navigationView.getRoadConditionsHolder();
        if (null != roadConditionsHolder) {
            roadConditionsHolder.setSetting(visible);
            roadConditionsHolder.setNavigationPresenter(this);
        }
    }

    /**
     * Only stores the values. viewBounds takes effect at the next updateMapPadding; the numbers
     * are kept in the fullScreenBounds fields, and the top is also copied into bottomMargin.
     */
    @Override
    public void zoomToBounds(List<DidiMap.ViewBounds> viewBounds, int left, int top, int right, int bottom, int extra) {
        MR2Log.d(TAG, "DiDiNavigationV2: initFullScreenViewBounds (" + viewBounds + "," + left + "," + top + "," + right + "," + bottom + "," + extra + ")");
        this.viewBounds = viewBounds;
        this.fullScreenBoundsLeft = left;
        this.fullScreenBoundsTop = top;
        this.fullScreenBoundsRight = right;
        this.fullScreenBoundsBottom = bottom;
        this.fullScreenBoundsExtra = extra;
        this.bottomMargin = fullScreenBoundsTop;

    }

    /**
     * Forced setCameraMode with a margin update, so it skips the dynamic-window back check.
     */
    @Override
    public void setLaneLevel(int laneLevel) {
        MR2Log.d(TAG, "DiDiNavigationV2: fullScreenByAssistant (" + laneLevel + ")");
        setCameraMode(laneLevel, true, true);
    }

    /**
     * Null without an adapter.
     */
    @Override
    public List<TrafficEventRoutePoint> findTrafficDataByEventId(long eventId) {
        MR2Log.d(TAG, "DiDiNavigationV2: findTrafficDataByEventId (" + eventId + ")");
        if (navigationAdapter != null) {
            return navigationAdapter.getTrafficEventRoutePoints(eventId);
        } else {
            return null;
        }
    }

    /**
     * Asks the adapter to pass the next point.
     */
    @Override
    public void forcePassNext() {
        MR2Log.d(TAG, "DiDiNavigationV2: forcePassNext ()");
        if (navigationAdapter == null) return;
        navigationAdapter.forcePassNext();
    }

    /**
     * Reads the current road name from the view; needs a bound view.
     */
    @Override
    public String getNextRoadName() {
        MR2Log.d(TAG, "DiDiNavigationV2: getFormatETAText ()");
        return navigationView.getCurrentRoadName();
    }

    @Override
    public void setEtaCallback(DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaCallback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setEtaEdaInfoCallback (" + etaCallback + ")");
        this.etaEdaInfoCallBack = etaCallback;
    }

    @Override
    public void setMapOperationCallback(DiDiNavigationContract.INavigationPresenter.MapOperationCallback callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setMapOperationCallback (" + callback + ")");
        this.mapOperationCallback = callback;
    }

    /**
     * The id of the route being driven, empty when there is none.
     */
    @Override
    @MethodLogIgnore
    public String getCurrentRouteId() {
        return getRouteInfo();
    }

    /**
     * 0 without an adapter.
     */
    @Override
    @MethodLogIgnore
    public float getDrivedDistance() {
        if (this.navigationAdapter == null) return 0.f;
        return navigationAdapter.getDrivedDistance();
    }

    @Override
    @MethodLogIgnore
    public String getLinkId() {
        if (this.navigationAdapter != null) {
            return navigationAdapter.getLinkId();
        }
        return "";
    }

    @Override
    @MethodLogIgnore
    public LatLng getMatchedPoint() {
        if (this.navigationAdapter != null) {
            return navigationAdapter.getMatchedPoint();
        }
        return null;
    }

    /**
     * Returns cameraZoomMode.
     */
    @Override
    public int getNaviType() {
        MR2Log.d(TAG, "DiDiNavigationV2: getNaviType ()");
        return cameraZoomMode;
    }

    @Override
    public List<Long> getOptionalNavRouteIds() {
        MR2Log.d(TAG, "DiDiNavigationV2: getOptionalNavRouteIds ()");
        if (navigationAdapter != null) {
            return navigationAdapter.getOptionalNavRouteIds();
        }
        return null;
    }

    @Override
    public INaviWrapper.TrafficInfo getTrafficInfo() {
        MR2Log.d(TAG, "DiDiNavigationV2: getTrafficInfo ()");
        if (navigationAdapter != null) {
            return navigationAdapter.getTrafficInfo();
        }
        return null;
    }

    @Nullable
    @Override
    public DiDiNavigationContract.INavigationView getView() {
        MR2Log.d(TAG, "DiDiNavigationV2: getView ()");
        return navigationView;
    }

    /**
     * Reads the distance text from the view; needs a bound view.
     */
    @Override
    public String getDestinationName() {
        MR2Log.d(TAG, "DiDiNavigationV2: getETAText ()");
        return navigationView.getDistanceText();
    }

    /**
     * Chooses the dynamic route and reports the click. The report carries the given name, the
     * state, the seconds since the window opened, the avoided event and its type. In full
     * navigation padding mode 2 is restored.
     */
    @Override
    public void setDestinationTitle(String destinationName) {
        MR2Log.d(TAG, "DiDiNavigationV2: chooseDynamicRoute (" + destinationName + ")");
        if (navigationAdapter == null) return;
        navigationAdapter.chooseDynamicRoute();
        NavigationOmegaReport.trackEvent("6_2");
        String state = isNavigating() ? "navi" : "light";
        String curRoute = getRouteLabel();

        DidiNaviOmegaReport.reportChargePopupClickDetail(state, destinationName, curRoute, chargeType,
                (System.currentTimeMillis() - lastUpdateTime) / 1000L,
                isFastNavi ? "fast" : "normal", lastDistanceText, isBusy, textParam == null ? "" : textParam.avoidEventId,
                getEventType(textParam != null ? textParam.avoidEventId : ""),
                DynamicRouteUtils.getTextParamFlag(textParam));
        if (isNavigating()) {
            setPadding(2);
        }
    }

    /**
     * Asks the adapter to exit MJO; nothing happens without a view.
     */
    @Override
    public void clearCache() {
        MR2Log.d(TAG, "DiDiNavigationV2: onClickMjoQuitBtn ()");
        if (navigationView == null) return;
        if (navigationAdapter != null) {
            navigationAdapter.exitMjo();
        }
    }

    /**
     * Calls onCloseStart and reports the data retry click.
     */
    @Override
    public void updateRouteProgress() {
        MR2Log.d(TAG, "DiDiNavigationV2: onDataRetryClick ()");
        if (navCloseCallback != null) {
            navCloseCallback.onCloseStart();
        }

        NavigationOmegaReport.reportDataRetryClick(lastDistanceText);
    }

    @Override
    public void setMapSettingCallback(DiDiNavigationContract.INavigationPresenter.MapSettingWindowCallBack callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setMapSettingWindowCallBack (" + callback + ")");
        navDialogWindowManager.setMapSettingWindowCallBack(callback);

    }

    /**
     * Applies a view mode. navStatus -1 first triggers onCloseEnd. With requestRoutePlan in full
     * navigation, the speed and traffic bar panels are reset and the data cleared, keeping the
     * crossing picture. FULL_2D updates the padding both before and after the adapter switches,
     * then the 3D offset is reset.
     */
    @Override
    public void setViewModeAnimated(NavigationAdapter.ViewMode viewMode, boolean requestRoutePlan) {
        MR2Log.d(TAG, "DiDiNavigationV2: setNavigationModel (" + viewMode + "," + requestRoutePlan + ")");
        if (navigationAdapter == null) return;

        if (navStatus == -1) {
            if (navCloseCallback != null) {
                navCloseCallback.onCloseEnd();
            }
        }

        this.viewMode = viewMode;
        // Only FULL_3D_NORTH sets this field.
        this.isDestinationReached = viewMode == NavigationAdapter.ViewMode.FULL_3D_NORTH;
        if (isNavigating()) {
            if (navigationView != null && requestRoutePlan) {
                navigationView.setSpeedVisible(false, -1, true);
                navigationView.updateTrafficBar(false, -1, true);
            }
        }
        if (requestRoutePlan) {
            clearData(false);
        }
        if (viewMode == NavigationAdapter.ViewMode.FULL_2D) {
            updateMapPadding();
        }
        navigationAdapter.setViewMode(viewMode);

        reset3DOffset("setNavigationModel-" + viewMode);
        // Run again after the adapter switch so the bounds match the new mode.
        updateMapPadding();
        if (viewMode == NavigationAdapter.ViewMode.FULL_2D) {
            fullScreen2DShown = true;
        }
    }

    /**
     * Reads the time text from the view; needs a bound view.
     */
    @Override
    public String getRouteId() {
        MR2Log.d(TAG, "DiDiNavigationV2: getEDAText ()");
        return navigationView.getTimeText();
    }

    /**
     * Attaches all six listeners before starting, so engine callbacks from the first moment reach
     * this presenter. Returns false only when the adapter has been released. With a plan,
     * navStatus is reset to 0 and shown, which expects a bound view.
     */
    @Override
    public boolean isPlanValid(NavigationPlanDescriptor planDescriptor) {
        MR2Log.d(TAG, "DiDiNavigationV2: startNav (" + planDescriptor + ")");
        if (navigationAdapter == null) return false;

        navigationAdapter.setOnNavigationListener(onNavigationListener);
        navigationAdapter.setOnNavigationLostListener(onNavigationLostListener);
        navigationAdapter.setDynamicRouteListener(dynamicRouteListener2);
        navigationAdapter.setNaviMissionListener(naviMissionListener2);
        navigationAdapter.setOnNavigationTtsListener(onNavigationTtsListener);
        navigationAdapter.setOnNavigationRequestStateListener(navigationRequestStateListener);
        navigationAdapter.startNavigation(planDescriptor);
        // The adapter learns right away whether the settings window is open.
        navigationAdapter.setSettingWindowActive(navDialogWindowManager.isSettingWindowActive());

        if (planDescriptor != null) {
            navStatus = 0;
            if (isNavigating()) {
                navigationView.setProgressPercent(navStatus);
            } else {
                navigationView.setProgressPercent(navStatus);
            }
        }
        // Created once and reused across starts.
        if (trackTrafficIconHolder == null) {
            trackTrafficIconHolder = new TrackTrafficIconHolder();
        }
        return true;
    }

    /**
     * Reads from the adapter without a null check, so it must not run after releaseResources.
     */
    @Override
    public String getPlanName() {
        MR2Log.d(TAG, "DiDiNavigationV2: getFirstVoiceContent ()");
        return navigationAdapter.getFirstVoiceContent();
    }

    /**
     * Reads from the adapter without a null check, so it must not run after releaseResources.
     */
    @Override
    public String getStatusText() {
        MR2Log.d(TAG, "DiDiNavigationV2: getNextBroadcast ()");
        return navigationAdapter.getNextBroadcast();
    }

    /**
     * Closes windows before a route search. An open dynamic window is canceled with reason other
     * and the road-yaw window is closed. A big view is closed, dropping its cache when
     * routeSearching is true. In the end state the tip is shown when routeSearching is true and
     * hidden otherwise.
     */
    @Override
    public void setRouteSearching(boolean routeSearching) {
        MR2Log.d(TAG, "DiDiNavigationV2: forceCloseAllWindows (" + routeSearching + ")");
        if (navigationAdapter == null || navigationView == null) return;
        if (navDialogWindowManager.isDynamicViewShow()) {
            setStatusMessage("other");
        }
        clearRoadYaw();
        if (navStatusManager.isBigViewState()) {
            notifyRouteStatus(routeSearching, "forceCloseAllWindows");
        }
        if (navStatusManager.isNavEndState()) {
            setTipVisible(routeSearching, "forceCloseAllWindows");
        }

    }

    /**
     * Clears the illegal-parking flag, tells the view, reports the click with the stored id and
     * then empties that id.
     */
    @Override
    public void resetRoute() {
        MR2Log.d(TAG, "DiDiNavigationV2: clickIllegalParkingView ()");
        illegalParkingPending = false;

        if (navigationView != null) navigationView.showRouteError();

        NavigationOmegaReport.reportIllegalParkingClick(lastDistanceText, getLinkId(), navState, currentRouteId, "init");
        currentRouteId = "";
    }

    /**
     * Equal only when both are non-null and all five speed values match; a null on either side
     * counts as different.
     */
    public final boolean isSameSpeedInfo(NavSpeedInfo navSpeedInfo1, NavSpeedInfo navSpeedInfo2) {
        return navSpeedInfo1 != null && null != navSpeedInfo2 &&
                navSpeedInfo1.getGpsSpeed() == navSpeedInfo2.getGpsSpeed() &&
                navSpeedInfo1.getSpeedIconKind() == navSpeedInfo2.getSpeedIconKind() &&
                navSpeedInfo1.getAverageSpeed() == navSpeedInfo2.getAverageSpeed() &&
                navSpeedInfo1.getRemanenDistance() == navSpeedInfo2.getRemanenDistance() &&
                navSpeedInfo1.getAverSpeedIconKind() == navSpeedInfo2.getAverSpeedIconKind();
    }

    /**
     * 1 switches to the upper road and 2 to the lower; 3 and any adapter-less call return false
     * without a report. Other values report but switch nothing. The tip shows only when the switch
     * succeeded.
     */
    @Override
    public boolean hasEventAt(int bridge) {
        MR2Log.d(TAG, "DiDiNavigationV2: switchBridge (" + bridge + ")");
        boolean allow = false;
        // 1 switches up, 2 switches down, 3 does nothing
        if (navigationAdapter != null && 3 != bridge) {
            switch (bridge) {
                case 1:
                    allow = navigationAdapter.switchBridge(NavigationAdapter.RoadType.UPSTAIRS);
                    break;
                case 2:
                    allow = navigationAdapter.switchBridge(NavigationAdapter.RoadType.DOWNSTAIRS);
                    break;
                default:
                    break;
            }
            // The report sends "2" for a switch up and "1" for anything else.
            NavigationOmegaReport.reportSwitchBridge(lastDistanceText, getLinkId(), context, bridge == 1 ? "2" : "1", hasSwitchedBridge);
            if (allow) {
                setTipVisible(true, "switchBridge-" + bridge);
            }
        }
        return allow;
    }

    /**
     * Many engine callbacks do nothing while this is null.
     */
    @Override
    public void setTtsCallback(DiDiNavigationContract.INavigationPresenter.NavTtsCallback ttsCallback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setNavTtsCallback (" + ttsCallback + ")");
        this.navTtsCallback = ttsCallback;
    }

    /**
     * Only stores the big-info bounds; updateMapPadding uses the list in big mode.
     */
    @Override
    public void zoomToRouteBounds(List<DidiMap.ViewBounds> viewBounds, int left, int top, int right, int bottom, int extra) {
        MR2Log.d(TAG, "DiDiNavigationV2: initFullScreenViewBoundsInBigInfo (" + viewBounds + "," + left + "," + top + "," + right + "," + bottom + "," + extra + ")");
        this.bigInfoViewBounds = viewBounds;
        this.altTopPadding = left;
        this.bigInfoBoundsTop = top;
        this.bigInfoBoundsRight = right;
        this.bigInfoBoundsBottom = bottom;
        this.bigInfoBoundsExtra = extra;
    }

    /**
     * Clears the speed info and the sentinel fields and flushes the two log buffers. A big view or
     * end tip that is showing is closed, and includeBigViewData decides whether the crossing
     * picture cache goes too.
     */
    public void clearData(boolean includeBigViewData) {
        MR2Log.d(TAG, "DiDiNavigationV2: clearData (" + includeBigViewData + ")");
        if (includeBigViewData) {
            bigViewData = null;
        }
        navSpeedInfo = null;

        defaultErrorCode = -101;
        defaultAverageSpeedText = "-102";
        defaultSafeCode = "-103";
        if (logBuilder != null && logBuilder.length() > 0) {
            MR2Log.d(TAG, "onShowSpeedIcon speed:" + logBuilder.toString());
            logBuilder.delete(0, logBuilder.length());
        }
        if (distanceBuffer != null && distanceBuffer.length() > 0) {
            MR2Log.d(TAG, "onSetDistanceToNextEvent distance " + distanceBuffer.toString());
            distanceBuffer.delete(0, distanceBuffer.length());
        }
        if (navStatusManager.isBigViewState()) {
            notifyRouteStatus(includeBigViewData, "clearData");
        }
        // In the end state the tip is shown when includeBigViewData is true and hidden when it is
        // false.
        if (navStatusManager.isNavEndState()) {
            setTipVisible(includeBigViewData, "clearData");
        }

    }

    /**
     * Hides the compass.
     */
    @Override
    public void onAppBackground() {
        MR2Log.d(TAG, "DiDiNavigationV2: voiceCancelFastRoad ()");
        if (navigationView != null) {
            navigationView.hideCompass();
        }
    }

    /**
     * Passes the elements and padding to the adapter's zoomAndOverView.
     */
    @Override
    public void highlightElements(List<IMapElement> elements, int left, int top, int right, int bottom) {
        MR2Log.d(TAG, "DiDiNavigationV2: zoomAndOverView (" + elements + "," + left + "," + top + "," + right + "," + bottom + ")");
        if (navigationAdapter != null) {
            navigationAdapter.zoomAndOverView(elements, left, top, right, bottom);
        }
    }

    /**
     * Copies type, text, voice path, event id, voice type and priority; info must be non-null.
     */
    public final DiDiTtsText toDiDiTtsText(NavigationTtsTextInfo info) {
        DiDiTtsText didiTtsText = new DiDiTtsText(info.type, info.text, info.voicePath, info.eventId, info.voiceType);
        didiTtsText.priority = info.priority;
        return didiTtsText;
    }

    /**
     * 0, 1 or 2, as set by onParallelRoad.
     */
    @Override
    public int getBridgeParallelRoad() {
        MR2Log.d(TAG, "DiDiNavigationV2: getBridgeParallelRoad ()");
        return bridgeParallelRoad;
    }

    @Override
    public void setServerErrorListener(DiDiNavigationContract.INavigationPresenter.OnServerErrorListener listener) {
        MR2Log.d(TAG, "DiDiNavigationV2: setOnServerErrorListener (" + listener + ")");
        onServerErrorListener = listener;
    }

    @Override
    public void setCloseCallback(DiDiNavigationContract.INavigationPresenter.NavCloseCallback callback) {
        MR2Log.d(TAG, "DiDiNavigationV2: setNavCloseCallback (" + callback + ")");
        navCloseCallback = callback;
    }

    public String routeTag = "";
    public String routeSource = "";
    /**
     * Set by setCompassEnabled; makes the return to 3D use FULL_3D_NORTH.
     */
    public boolean isNorthUp = false;

    /**
     * Switches the map view: mode 1 shows the full (2D) route view, mode 2 goes back to the 3D navigation view.
     */
    public final void setCameraMode(int mode, boolean updateMargins, boolean force) {
        // Works only in full navigation with view and adapter.
        if (navigationView != null && navigationAdapter != null && isNavigating()) {
            if (navStatusManager.isMJOState()) {
                MR2Log.d("DiDiNavigationV2", "fullScreen but in mjo, ret");
                return;
            }
            // An unforced return to 3D is refused while the dynamic window is open and
            // currentViewState is 2.
            if (!force && currentViewState == 2 && navDialogWindowManager.isDynamicViewShow() && mode == 2) {
                MR2Log.d("DiDiNavigationV2", "fullScreen-back, but isDynamicViewShow, ret");
                return;
            }
            if (isDestinationReached()) {
                MR2Log.d("DiDiNavigationV2", "fullScreen but in isInModifyScene, ret");
                return;
            }
            // Going back to 3D first tries the cached crossing picture and then the cached end
            // page; either one ends the call.
            if (mode == 2) {
                if (useCrossingCache("fullScreen-back")) {
                    MR2Log.d("DiDiNavigationV2", "fullScreen-back, but useCrossingCache, ret");
                    return;
                }
                if (useNavEndCache("fullScreen-back")) {
                    MR2Log.d("DiDiNavigationV2", "fullScreen-back, but useNavEndCache, ret");
                    return;
                }
            }
            // displayMode gives the top margin and currentBottom the bottom.
            if (updateMargins) {
                setViewport(getLeftPadding(), getRightPadding(), displayMode, currentBottom);
            }
            int noWindowType = -1;
            // Mode values other than 1 and 2 only update the margins.
            if (mode != 1) {
                if (mode == 2) {
                    lastSegmentIndex = -1;
                    if (isNorthUp) {
                        NavigationAdapter.ViewMode viewModeNew = viewMode = NavigationAdapter.ViewMode.FULL_3D_NORTH;
                        navigationAdapter.setViewMode(viewModeNew);
                    } else {
                        NavigationAdapter.ViewMode viewModeNew = viewMode = NavigationAdapter.ViewMode.FULL_3D;
                        navigationAdapter.setViewMode(viewModeNew);
                    }
                    navigationView.setZoomButtons(true, 1);
                    navigationView.hideOverview();
                    navigationView.setCarLockEnabled(true);
                    if (MapNavApollo.isResetReportEnabled()) {
                        NavigationOmegaReport.reportMapButtonClick("com_map_reset_ck", lastDistanceText,
                                navDialogWindowManager.isDynamicViewShow(),
                                navDialogWindowManager.isDynamicViewShow() ? curNavViewType : noWindowType, navState);
                    }
                }
            } else {
                NavigationAdapter.ViewMode viewModeNew = viewMode = NavigationAdapter.ViewMode.FULL_2D;
                fullScreen2DShown = true;
                // The bounds are refreshed before the adapter switches to FULL_2D.
                updateMapPadding();
                navigationAdapter.setViewMode(viewModeNew);
                navigationView.setZoomButtons(true, 2);
                navigationView.showOverview();
                navigationView.setCarLockEnabled(false);
                if (navigationView.getRoadConditionsHolder() != null) {
                    navigationView.getRoadConditionsHolder().onShow();
                }
                NavigationOmegaReport.reportMapButtonClick("com_map_fullView_ck", lastDistanceText,
                        navDialogWindowManager.isDynamicViewShow(),
                        navDialogWindowManager.isDynamicViewShow() ? curNavViewType : noWindowType, navState);
            }
        }
    }

    /**
     * Dismisses the adapter's mission dialog.
     */
    @Override
    public void naviMissionDialogDisMiss() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: naviMissionDialogDisMiss ()");
        if (navigationAdapter != null) {
            navigationAdapter.naviMissionDialogDismiss();
        }
    }

    @Override
    public void naviMissionDialogShow(long dialogId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: naviMissionDialogShow (" + dialogId + ")");
        // The state manager alone decides here; the dialog manager is not asked.
        if (!navStatusManager.allowShowMissionWindow()) {
            MR2Log.d("DiDiNavigationV2", "naviMissionDialogShow, but not allowShowMissionWindow");
            return;
        }
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.naviMissionDialogShow(dialogId);
    }

    /**
     * Forwarded to the adapter.
     */
    @Override
    public void notifyTrafficDialogShow(long dialogId, boolean isShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: notifyTrafficDialogShow (" + dialogId + "," + isShow + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.notifyTrafficDialogShow(dialogId, isShow);
    }

    /**
     * Forwards the voice choice of the dynamic route to the view.
     */
    @Override
    public void dismissLoading() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceChooseDynamicRoute ()");
        if (navigationView != null) {
            navigationView.voiceChooseDynamicRoute();
        }
    }

    /**
     * Stops the adapter's guidance; the adapter itself is kept.
     */
    @Override
    public void onMapReady() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: stopSDKNav ()");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.stopNavigation();
    }

    /**
     * The view's lane count when it is positive, else defaultBottom.
     */
    public final int getLineMarginBottomDefault() {
        if (navigationView != null && navigationView.getLaneCount() > 0) {
            return navigationView.getLaneCount();
        }
        return defaultBottom;
    }

    /**
     * Closes navigation from the close button. MJO is left, and an open dynamic window is closed
     * with both caches dropped, the bottom restored, a click report sent and the adapter told. The
     * road-yaw window is cleared, the close callback and holder are told, the timer is canceled
     * and the end is reported.
     */
    @Override
    public void onCloseClick() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onCloseClick ()");
        if (navigationView == null) {
            return;
        }
        if (navStatusManager.isMJOState()) {
            onMjoVisibilityChanged(false);
        }
        MapRoadConditionsHolder mapChainController;
        if (navDialogWindowManager.isDynamicViewShow() && navigationAdapter != null) {
            navDialogWindowManager.dismissInnerWindow(1);
            cachedNavigationData.setFastRoadData(null);
            cachedNavigationData.setWindowData(null);
            currentBottom = defaultBottom;
            if (navigationView != null) {
                navigationView.hideZoomButtons();
                String status = isNavigating() ? "navi" : "light";
                String op = "other";
                String routeType = getRouteLabel();
                String paymentType = this.chargeType;
                // Whole seconds since the window opened.
                long duration = (System.currentTimeMillis() - lastUpdateTime) / 1000;
                String isFree = this.isFastNavi ? "fast" : "normal";
                String distance = this.lastDistanceText;
                boolean isWindow = true;
                String reason = (this.textParam == null ? "" : this.textParam.avoidEventId);
                int reasonType = getEventType(this.textParam == null ? "" : this.textParam.avoidEventId);
                int textParamFlag = DynamicRouteUtils.getTextParamFlag(this.textParam);
                DidiNaviOmegaReport.reportChargePopupClickDetail(status, op, routeType, paymentType, duration, isFree, distance, isWindow, reason, reasonType, textParamFlag);
            }
            navigationAdapter.closeDynamicRoute(true);
        }
        clearRoadYaw();
        if (navCloseCallback != null) {
            navCloseCallback.onCloseEnd();
        }
        if (navigationView != null) {
            mapChainController = navigationView.getRoadConditionsHolder();
            if (null != mapChainController) {
                mapChainController.stopNavi();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        NavigationOmegaReport.reportLocalNaviEnd(lastDistanceText);
        NavigationOmegaReport.reportNavigationPageClick("4");
    }

    /**
     * Hides the top bar.
     */
    @Override
    public void recenter() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceChooseFastRoad ()");
        if (null != navigationView) {
            navigationView.hideTopBar();
        }
    }

    /**
     * Argument mapping: the first argument becomes displayMode (the top margin), the second
     * becomes both defaultBottom and currentBottom, the third lastDistanceMeters and the fourth
     * bottomPadding. Example: (150, 320, 40, 60) gives setViewport(13 dp, 13 dp, 150, 320) and
     * bigModeStage 150.
     */
    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setLineMargins (" + left + "," + top + "," + right + "," + bottom + ")");
        if (navigationAdapter == null) {
            return;
        }
        defaultBottom = top;
        lastDistanceMeters = right;
        displayMode = left;
        bottomPadding = bottom;
        currentBottom = top;
        MR2Log.d("DiDiNavigationV2", "setLineMarginBottom currentBottom:" + this.currentBottom + " , defaultBottom:" + this.defaultBottom);
        setViewport(getLeftPadding(), getRightPadding(), displayMode, currentBottom);
        reset3DOffset("setLineMargins");
        bigModeStage = displayMode;
    }

    /**
     * Cancels the dynamic route and reports the cancel with the given reason; in full navigation
     * padding mode 2 is restored.
     */
    @Override
    public void setStatusMessage(String identify) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: cancelDynamicRoute (" + identify + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.closeDynamicRoute(false);
        NavigationOmegaReport.reportNavigationPageClick("6_3");
        String viewStatus = isNavigating() ? "navi" : "light";
        String routeLabel = getRouteLabel();
        String paymentType = this.chargeType;
        long duration = (System.currentTimeMillis() - lastUpdateTime) / 1000;
        String isFree = this.isFastNavi ? "fast" : "normal";
        String distance = this.lastDistanceText;
        boolean isWindow = isBusy;
        String avoidEventId =  (this.textParam == null ? "" : this.textParam.avoidEventId);
        int eventType = getEventType(this.textParam == null ? "" : this.textParam.avoidEventId);
        int textParamFlag = DynamicRouteUtils.getTextParamFlag(this.textParam);
        DidiNaviOmegaReport.reportChargePopupClickDetail(viewStatus, identify, routeLabel, paymentType, duration, isFree, distance, isWindow, avoidEventId, eventType, textParamFlag);
        if (isNavigating()) {
            setPadding(2);
        }
    }

    /**
     * The view's speed limit value less 7 dp, or 266 dp without a view.
     */
    public final int getMapViewHeight() {
        if (this.navigationView != null) {
            return this.navigationView.getSpeedLimit() - UtilsFunction.dp2px(context, 7.0F);
        }
        return UtilsFunction.dp2pxInt(context, 266);
    }

    /**
     * Hides the detail view.
     */
    @Override
    public void clearOverlay() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: voiceCancelDynamicRoute ()");
        if (navigationView != null) {
            navigationView.hideDetail();
        }
    }

    /**
     * Sends the margins to the adapter and posts OnLineMarginChangedEvent with the big-mode flag;
     * the LineMarginChangedEvent is also posted when MapNavApollo.isTtsToastShown() is on. Without
     * an adapter nothing is sent or posted.
     */
    @Override
    @MethodLogIgnore
    public void setViewport(int left, int right, int top, int bottom) {
        if (this.navigationAdapter != null) {
            this.navigationAdapter.setLineMargins(left, right, top, bottom);
            if (MapNavApollo.isTtsToastShown()) {
                EventBus.getDefault().post(new LineMarginChangedEvent(left, right, top, bottom));
            }
            EventBus.getDefault().post(new OnLineMarginChangedEvent(left, right, top, bottom, isBigModeShowing()));
        }

    }

    /**
     * Null after releaseResources.
     */
    @Override
    public IDiDiRoutePlanner getRoutePlanner() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getPlanner ()");
        return routePlanner;
    }

    public CachedNavigationData getCachedNavigationData() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getCachedNavigationData ()");
        return cachedNavigationData;
    }

    /**
     * Returns bigViewTopMargin.
     */
    @Override
    public int getRouteProgress() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getMainSideParallelRoad ()");
        return bigViewTopMargin;
    }

    /**
     * Passes the flag to the adapter's setEnableMJO.
     */
    @Override
    public void setStaticMap(boolean isStaticMap) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setEnableMJO (" + isStaticMap + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setEnableMJO(isStaticMap);
    }

    /**
     * Four independent checks on a map move. The first three need dynamicRouteEnabled and
     * trackerMove, and close the big view or the end tip when that state is on; the last closes
     * the no-park route as well. Separately, in the running view type a move cancels the padding
     * timer.
     */
    @Override
    @MethodLogIgnore
    public void setSatelliteMode(boolean trackerMove) {
        if (!dynamicRouteEnabled || !trackerMove || !navStatusManager.isBigViewState()) {
        } else {
            notifyRouteStatus(false, "onMapOperation-MOVR");
            NavigationOmegaReport.reportNavigationPageClick("9");
        }
        if (!dynamicRouteEnabled || !trackerMove || !navStatusManager.isNavEndState()) {
        } else {
            setTipVisible(false, "onMapOperation-MOVR");
        }
        if (!isRunning() || !trackerMove || countDownTimer == null) {
        } else {
            MR2Log.d("DiDiNavigationV2", "remove timer for onMapOperation");
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (!dynamicRouteEnabled || !trackerMove || (!illegalParkingPending || onNavigationListener == null)) {
        } else {
            if (isNavigating()) {
                resetRoute();
            }
        }
    }

    /**
     * Shows the tip after asking the adapter to refresh.
     */
    @Override
    public void refreshRoute(int type) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: refreshRoute (" + type + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.refreshRoute(type);
        setTipVisible(true, "refreshRoute-" + type);
    }

    /**
     * Forwarded to the adapter.
     */
    @Override
    public void rejectChargeRoute() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: rejectChargeRoute ()");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.rejectChargeRoute();
    }

    /**
     * 1 switches to the main road and 2 to the serving road; 3 returns false without a report, and
     * other values switch nothing. The report sends whether the adapter now has a parallel-road
     * type other than 0.
     */
    @Override
    public boolean isStateEnabled(int id) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: switchMainRoad (" + id + ")");
        if (navigationAdapter == null || 3 == id) {
            return false;
        }
        boolean success = false;
        switch (id) {
            case 1:
                success = navigationAdapter.switchMainRoad(NavigationAdapter.RoadType.MAIN_ROAD);
                break;
            case 2:
                success = navigationAdapter.switchMainRoad(NavigationAdapter.RoadType.SERVING_ROAD);
                break;
        }
        boolean result = navigationAdapter.getParallelRoadType() != 0;
        NavigationOmegaReport.reportChangeZhufuRoute(String.valueOf(id), lastDistanceText, result);
        NavigationOmegaReport.reportNavigationPageClick("10_3");
        if (success) {
            setTipVisible(true, "switchMainRoad-" + id);
        }
        return success;
    }

    /**
     * Plays the manual voice and reports it only when the adapter played it.
     */
    @Override
    public void startSimulation() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: playManualVoice ()");
        if (navigationAdapter == null) {
            return;
        }
        if (navigationAdapter.playManualVoice()) {
            NavigationOmegaReport.reportManualVoiceEvent(lastDistanceText);
        }
    }

    /**
     * Sets currentIndex.
     */
    @Override
    public void setSimulateSpeed(int i) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNextPointIndex (" + i + ")");
        currentIndex = i;
    }

    /**
     * Looks up the first route point of the event and returns its type, or -1 when nothing is
     * found. A parse failure keeps eventId at -1, and the lookup still runs with it.
     */
    public final int getEventType(String textParam) {
        MR2Log.d("DiDiNavigationV2", "getEventType eventIdStr=" + textParam);
        long eventId = -1;
        if (!TextUtils.isEmpty(textParam) && navigationAdapter != null) {
            try {
                eventId = Long.parseLong(textParam);
            } catch (Exception e) {
                MR2Log.error("DiDiNavigationV2", "getEventType parse eventIdStr err e = " + e);
            }
            List<TrafficEventRoutePoint> pointList = navigationAdapter
                    .getTrafficEventRoutePoints(eventId);
            if (pointList != null && pointList.size() > 0) {
                int eventType = pointList.get(0).mType;
                MR2Log.d("DiDiNavigationV2", "getEventType eventType=" + eventType);
                return eventType;
            }
        }
        return -1;
    }

    @Override
    public void selectMapLine(long routeId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: selectMapLine (" + routeId + ")");
        if (navigationAdapter != null) {
            navigationAdapter.selectMapLine(routeId);
        }
    }

    @Override
    public void sendActionToNG(int action) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: sendActionToNG (" + action + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.sendActionToNG(action);
    }

    @Override
    public void setAccidentDialogState(long dialogId, boolean isShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setAccidentDialogState (" + dialogId + "," + isShow + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setAccidentDialogState(dialogId, isShow);
        }
    }

    /**
     * Turning it off also cancels the padding timer.
     */
    @Override
    public void setAutoSetNaviMode(boolean state) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setAutoSetNaviMode (" + state + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setAutoSetNaviMode(state);
        }
        if (!state && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void setCalculateRouteCallback(INaviWrapper.OnCalculateRouteListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setCalculateRouteCallback (" + listener + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setCalculateRouteCallback(listener);
        }
    }

    @Override
    public void setCurRoadNameVisible(boolean show) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setCurRoadNameVisible (" + show + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setCurRoadNameVisible(show);
        }
    }

    @Override
    public void setDestinationPosition(LatLng latLng) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDestinationPosition (" + latLng + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setDestinationPosition(latLng);
        }
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDynamicRouteListener (" + listener + ")");
        dynamicRouteListener = listener;
    }

    @Override
    public void setDynamicRouteState(boolean state) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setDynamicRouteState (" + state + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setDynamicRouteState(state);
    }

    /**
     * Only the info length is logged.
     */
    @Override
    public void setGuideInfo(NaviPoi dst, String info) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setGuideInfo (" + dst + "," + info + ")");
        MR2Log.d("DiDiNavigationV2", "setGuideInfo, endPoi:" + dst + "recommendInfo size = " + (info == null ? "null" : info.length()));
        if (navigationAdapter != null) {
            navigationAdapter.setGuideInfo(dst, info);
        }
    }

    @Override
    public void setGuidelineDest(LatLng dest) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setGuidelineDest (" + dest + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setGuidelineDest(dest);
    }

    @Override
    public void setKeepTrafficEvent(boolean isKeep) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setKeepTrafficEvent (" + isKeep + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setKeepTrafficEvent(isKeep);
        }
    }

    @Override
    public void setLandScapeView(boolean isLandScape) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setLandScapeView (" + isLandScape + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setLandScapeView(isLandScape);
        }
    }

    @Override
    public void setMp3PkgDirName(String pkgName) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setMp3PkgDirName (" + pkgName + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setMp3PkgDirName(pkgName);
        }
    }

    /**
     * showNotice uses it together with bottomPadding when a notice closes.
     */
    public int topPadding;
    /**
     * Filled with 13 dp by getLeftPadding on first use.
     */
    public int leftPadding;
    public int rightPadding;
    /**
     * When non-zero, getLeftPadding returns it instead.
     */
    public int overriddenLeftPadding;
    /**
     * Stamped when the road-yaw window opens.
     */
    public long roadYawShowTime;
    public int dynamicRouteIndex;
    /**
     * Set by setHeadingUp.
     */
    public boolean isAllowVoiceAssist;
    public View.OnClickListener reportClickListener;
    public List<LatLng> routePoints;
    public boolean hasPendingRoute;
    public boolean isInitialized = false;
    /**
     * Sent with the mission filter report.
     */
    public String tripId = "";
    public boolean isAllowTrafficCause = false;
    public String startReportInfo = "";
    /**
     * The medium-confidence road-yaw window needs it to be true.
     */
    public boolean isMapVisible = true;
    public boolean isSuspended = false;
    /**
     * Start of the 9000 ms gap enforced between road-yaw windows.
     */
    public long lastRoadYawWindowTime = 0L;

    /**
     * Builds its own MapDrawMarker on the same map.
     */
    public DiDiNavigationV2(@NonNull Context context, @NonNull DidiMap mapRef , ReqParam reqParam) {
        this(context, mapRef, reqParam, new MapDrawMarker(context, mapRef));
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: DiDiNavigationV2 (" + context + "," + mapRef + "," + reqParam + ")");
    }

    /**
     * Forwarded to the adapter.
     */
    @Override
    public void setNGVoicePlayMode(int mode) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNGVoicePlayMode (" + mode + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setNGVoicePlayMode(mode);
        }
    }

    @Override
    public void setNaviScene(int scene) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNaviScene (" + scene + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setNaviScene(scene);
        }
    }

    @Override
    public void setOnOrderTravel(boolean onOrderTravel) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setOnOrderTravel (" + onOrderTravel + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setOnOrderTravel(onOrderTravel);
        }
    }

    @Override
    public void setPassPointNavMode(int type) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setPassPointNavMode (" + type + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setPassPointNavMode(type);
    }

    @Override
    @MethodLogIgnore
    public void setRealDayNight(boolean isDayNight) {
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setRealDayNight(isDayNight);
    }

    @Override
    public void setRouteStrategy(boolean isFast, boolean isAvoid, boolean isBanToll, boolean isBanHighway, boolean isBanFerry, boolean isBanCongestion) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setRouteStrategy (" + isFast + "," + isAvoid + "," + isBanToll + "," + isBanHighway + "," + isBanFerry + "," + isBanCongestion + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setRouteStrategy(isFast, isAvoid, isBanToll, isBanHighway, isBanFerry, isBanCongestion);
        }
    }

    @Override
    public void setSpecialLightMode(boolean isOn) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setSpecialLightMode (" + isOn + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setSpecialLightMode(isOn);
        }
    }

    @Override
    public void setTrafficDialogState(long style, boolean isCompleteShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTrafficDialogState (" + style + "," + isCompleteShow + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficDialogState(style, isCompleteShow);
        }
    }

    @Override
    public void setTrafficGuideBarn(double barn, PointF pointF, PointF pointF2, double angle) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTrafficGuideBarn (" + barn + "," + pointF + "," + pointF2 + "," + angle + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficGuideBarn(barn, pointF, pointF2, angle);
        }
    }

    @Override
    public void setTrafficGuideIconState(boolean isSpecialView) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTrafficGuideIconState (" + isSpecialView + ")");
        if (navigationAdapter != null) {
            navigationAdapter.setTrafficGuideIconState(isSpecialView);
        }
    }

    /**
     * Only in the running view type, and not while the dynamic or road-yaw window is open. The
     * margins are reapplied through setMapPadding, whose argument mapping is described there.
     */
    @Override
    public void showNotice(boolean isShow, int type, String content) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onDialogShow (" + isShow + "," + type + "," + content + ")");
        if (isRunning()) {
            // 动态规划窗口打开或者探测到拥堵事件窗口打开的时候不展示需要驾驶员参与的弹窗
            if (navDialogWindowManager.isDynamicViewShow() || navDialogWindowManager.isRoadYawViewShow()) {
                MR2Log.d("DiDiNavigationV2", "onDialogShow, ret, cause, dyn:" + navDialogWindowManager.isDynamicViewShow()+", roadyaw:"+navDialogWindowManager.isRoadYawViewShow());
                return;
            }
            if (navigationView != null) {
                navigationView.showMessage(isShow, type, content);
            }

            // 弹窗出现或消失后调整地图Padding值
            if (isShow) {
                // While a notice shows, the current top and bottom margins are used.
                setMapPadding(getLeftPadding(), getRightPadding(), mCurrentTopMargin, mCurrentBottomMargin);
            } else {
                // After it closes, topPadding and bottomPadding are used.
                setMapPadding(getLeftPadding(), getRightPadding(),
                        topPadding, bottomPadding);
            }
        }
    }

    @Override
    @MethodLogIgnore
    public boolean isNavEndState() {
        return navStatusManager.isNavEndState();
    }

    /**
     * True while an engine route request is running.
     */
    @Override
    public boolean getNavigationRequestLoadingStatus() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: getNavigationRequestLoadingStatus ()");
        return isRequestLoading;
    }

    /**
     * Example: the first call stores 13 dp; an overriddenLeftPadding of 40 then returns 40, and 0
     * falls back to 13 dp.
     */
    public final int getLeftPadding() {
        if (leftPadding == 0) {
            leftPadding = UtilsFunction.dp2pxInt(context, 13);
        }
        if ((overriddenLeftPadding != 0)) {
            return overriddenLeftPadding;
        }
        return leftPadding;
    }

    /**
     * Always resets the progress to 0. Only in the end state does it go back to state 0, hide the
     * page and leave the big-mode layout; isClearCache also forgets the picture. navigationView
     * must be bound.
     */
    @Override
    @MethodLogIgnore
    public void hideNavEndBigPicture(boolean isClearCache, String source) {
        MR2Log.d("DiDiNavigationV2", "hideNavEndBigPicture, isClearCache:" + isClearCache + ", source:" + source);
        if (isClearCache) {
            navEndData = null;
        }
        BigViewProgressData data = new BigViewProgressData();
        data.progress = 0.0F;
        data.source = "hideNavEndBigPicture";
        navigationView.updateBigViewProgress(data);
        if (navStatusManager.isNavEndState()) {
            navStatusManager.changeState(0, "hideNavEndBigPicture-" + source);
            navigationView.hideNavEndBigPicture();
            applyBigModeLayout(false, "hideNavEndBigPicture-" + source);
        }
    }

    /**
     * Stores the status, starts guidance with no plan and reports a start when status is 1; it
     * returns false in every case.
     */
    @Override
    public boolean isLaneAvailable(int status) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: startNav (" + status + ")");
        navStatus = status;
        isPlanValid(null);
        if (status == 1) {
            NavigationOmegaReport.reportNavStart(startReportInfo);
        }
        return false;
    }

    /**
     * Filled with 13 dp on first use.
     */
    public final int getRightPadding() {
        if (rightPadding == 0) {
            rightPadding = UtilsFunction.dp2pxInt(context, 13);
        }
        return rightPadding;
    }

    /**
     * Only stores the flag; onNaviModeChanged also updates the adapter and the preferences.
     */
    @Override
    public void initFastNavi(boolean isFastNavi) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: initFastNavi (" + isFastNavi + ")");
        this.isFastNavi = isFastNavi;
    }

    /**
     * Passes the passenger trace id to the adapter.
     */
    @Override
    public void setTitle(String passengerTraceId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: updatePassengerTraceId (" + passengerTraceId + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.updatePassengerTraceId(passengerTraceId);
    }

    /**
     * Shows or hides the car icon.
     */
    @Override
    public void setIsAllowNaviOverspeedAnim(boolean needOverSpeed) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowNaviOverspeedAnim (" + needOverSpeed + ")");
        if (navigationView != null) {
            navigationView.setCarIconVisible(needOverSpeed);
        }
    }

    /**
     * Opens the voice assistant card. Returns false without view or adapter, when the state
     * forbids the assistant, or while navStatus is 1, 2 or 3. A big view or end page is closed
     * before the navStatus check, so those close even on that false return. On success the
     * assistant state is entered, the view returns to 3D unless a window or the poi state prevents
     * it, and true is returned.
     */
    @Override
    public boolean playHintSound(String tts, boolean isTouchQuit,
                                 IHintSoundPlayDone hintDone, WakeScene from, boolean isWakeUp) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: showVoiceAssistCard ("
                + tts + "," + isTouchQuit + "," + hintDone + "," + from + "," + isWakeUp + ")");
        if (navigationView == null || navigationAdapter == null) {
            return false;
        }
        MR2Log.d("DiDiNavigationV2", "onShowVoiceAssistCard getCurStateName:" + navStatusManager.getStateName()+" navStatus="+navStatus);
        if (!navStatusManager.allowChangeToVoiceAssist()) {
            return false;
        }
        if (navStatusManager.isBigViewState()) {
            // 大图状态下
            applyBigModeLayout(false, "showVoiceAssistCard");
        }
        if (navStatusManager.isNavEndState()) {
            // 结束导航展示大图状态下
            hideNavEndBigPicture(false, "showVoiceAssistCard");
        }
        if (navStatus == 1 || navStatus == 3 || navStatus == 2) {
            return false;
        }
        setIsVoiceAssistMode(true);
        // Closes the remaining windows without dropping their caches.
        setRouteSearching(false);
        // 将浮窗隐藏掉
        navDialogWindowManager.dismissWindows();
        naviMissionDialogDisMiss();
        // The card's quit callback passes its status to quitVoiceAssistView.
        navigationView.showVoicePrompt(isSimulating(), tts, new SimpleDidiVoiceListener() {
            @Override
            public void onQuitView(IDidiVoiceView iDidiVoiceView, int status) {
                super.onQuitView(iDidiVoiceView, status);
                DiDiNavigationV2.this.quitVoiceAssistView(status);
            }
        }, isTouchQuit, hintDone, from, isWakeUp);
        // An existing FULL_2D view is kept.
        if (!navDialogWindowManager.isDynamicViewShow() && !isDestinationReached()) {
            // 动态路线窗口打开时或到达目的地之后不改变地图模态
            if (viewMode != NavigationAdapter.ViewMode.FULL_2D) {
                if (isNorthUp) {
                    viewMode = NavigationAdapter.ViewMode.FULL_3D_NORTH;
                    navigationAdapter.setViewMode(viewMode);
                } else {
                    viewMode = NavigationAdapter.ViewMode.FULL_3D;
                    navigationAdapter.setViewMode(viewMode);
                }
            }
        } else {
            MR2Log.d("DiDiNavigationV2", "showVoiceAssistCard not handle Viewmodel for dy=" + navDialogWindowManager.isDynamicViewShow() + " mdest=" + isDestinationReached());
        }

        //语音模式
        navigationView.showVoiceAssistMode();

        // In the running view type the margins are reapplied.
        if (isRunning()) {
            setMapPadding(getLeftPadding(), getRightPadding(), mCurrentTopMargin, mCurrentBottomMargin);
        }
        return true;
    }

    /**
     * Passes the flag to the adapter, the compass state and the day/night listener.
     */
    @Override
    @MethodLogIgnore
    public void setDayNight(boolean isNight) {
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.setDayNight(isNight);
        if (navigationView != null) {
            navigationView.setCompassState(isNight);
        }
        if (dayNightChangeListener != null) {
            dayNightChangeListener.onDayNightChanged(isNight);
        }
    }

    /**
     * True exactly when curNavViewType is 3.
     */
    @Override
    @MethodLogIgnore
    public boolean isRunning() {
        return curNavViewType == 3;
    }

    /**
     * Flips fast navigation, refreshes the route (3 for fast, 2 for normal), reports the switch
     * and returns the new value.
     */
    @Override
    public boolean onClickNaviModeChange() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onClickNaviModeChange ()");
        initFastNavi(!isFastNavi);
        if (isFastNavi) {
            refreshRoute(3);
        } else {
            refreshRoute(2);
        }
        DidiNaviOmegaReport.reportSpeedSwitchClick(
                NavigationGlobalInfo.getInstance().getUserId(),
                isFastNavi ? "fast" : "normal", isNavigating() ? "navi" : "light", getRouteLabel());
        return isFastNavi;
    }

    /**
     * Only stores the flag.
     */
    @Override
    public void setIsAllowTrafficCause(boolean needShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowTrafficCause (" + needShow + ")");
        this.isAllowTrafficCause = needShow;
    }

    /**
     * Forwarded to the view when one is bound.
     */
    @Override
    public void setUseAverageSpeed(boolean needShow) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setUseAverageSpeed (" + needShow + ")");
        if (navigationView != null) {
            navigationView.setUseAverageSpeed(needShow);
        }
    }

    /**
     * Stores the flag and shows or hides the top bar, then resets the panel widgets; needs a bound
     * view.
     */
    @Override
    public void setHeadingUp(boolean isVisible) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setIsAllowVoiceAssist (" + isVisible + ")");
        if (navigationView == null) {
            return;
        }
        this.isAllowVoiceAssist = isVisible;
        navigationView.setTopBarVisible(isVisible);
        refreshPanelState();
    }

    /**
     * Stored for later views and passed to the current one.
     */
    @Override
    public void setNavigationClickListener(DiDiNavigationContract.INavigationView.NavigationClickListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNavigationClickListener (" + listener + ")");
        this.navigationClickListener = listener;
        if (navigationView != null) {
            navigationView.setNavigationClickListener(listener);
        }
    }

    /**
     * Stored as the quick-setting listener.
     */
    @Override
    public void setBottomClickListener(View.OnClickListener listener) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setNavQuickSettingClickCallback (" + listener + ")");
        this.quickSettingClickListener = listener;
    }

    /**
     * Stores the trip id.
     */
    @Override
    public void setEventText(String tripId) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: setTripId (" + tripId + ")");
        this.tripId = tripId;
    }

    /**
     * True while the dynamic window is open.
     */
    @Override
    @MethodLogIgnore
    public boolean isFollowingCar() {
        return navDialogWindowManager.isDynamicViewShow();
    }

    /**
     * Null when no cause is stored.
     */
    @Override
    @MethodLogIgnore
    public TrafficCauseInfo getTrafficCauseInfo() {
        if (trafficCauseInfo == null) {
            MR2Log.d("DiDiNavigationV2", "getTrafficCauseInfo trafficCauseInfo is null ");
        } else {
            MR2Log.d("DiDiNavigationV2", "getTrafficCauseInfo trafficCauseInfo=" + trafficCauseInfo + " isShow=" + trafficCauseInfo.isShow() + " id=" + trafficCauseInfo.getMessageId() + " json=" + trafficCauseInfo.getJsonStr());
        }
        return trafficCauseInfo;
    }

    /**
     * Road-yaw decision by confidence. Above confidenceLevel1, a toast (when tipsToastCondition is
     * 1) and the window is cleared. Above confidenceLevel2, the window opens at most once per 9000
     * ms when allowed. Anything lower, or a disallowed config, clears the window. Example with
     * levels 80 and 50: 90 toasts, 60 may open the window, 30 clears it.
     */
    public final void checkRoadYaw(int conf, boolean isMainDir, int duration) {
        if (navigationView == null) {
            return;
        }
        MapNavApollo.YawConfig config = MapNavApollo.getYawConfig();
        // A debug toast shows the confidence and both levels.
        if (MapNavApollo.isYawDebugToastEnabled()) {
            StringBuilder builder = new StringBuilder();
            builder.append("置信度 = ");
            builder.append(conf);
            builder.append(", conf1 = ");
            builder.append(config.confidenceLevel1);
            builder.append(", conf2 = ");
            builder.append(config.confidenceLevel2);
            ToastHelper.showSighToastWithDuration(context, builder.toString(), 1);
        }
        if (config.allowed) {
            if (conf > config.confidenceLevel1) {
                if (config.tipsToastCondition == 1) {
                    MR2Log.d("DiDiNavigationV2", "showRoadYawToast" + " isMainRoad:" + isMainDir);
                    // 高置信时
                    if (isMainDir) {
                        ToastHelper.showSighToastRes(context, R.string.nav_toast_roadyaw_toast_main);
                    } else {
                        ToastHelper.showSighToastRes(context, R.string.nav_toast_roadyaw_toast_side);
                    }
                    // This clear is followed by the one at the end of the method.
                    clearRoadYaw();
                }
            } else if (conf > config.confidenceLevel2) {
                long now = System.currentTimeMillis();
                // Within 9000 ms of the last window it only logs and returns.
                if (now - lastRoadYawWindowTime > 9000L) {
                    MR2Log.d("DiDiNavigationV2", "onYawRoad over 9s");
                    // 中置信时
                    if (config.tipsWindowCondition == 1) {
                        // Each refusal returns without stamping the time, so the next event can
                        // try again.
                        if (!isMapVisible) {
                            MR2Log.d("DiDiNavigationV2", "onYawRoad Map is not Visible");
                            return;
                        }
                        if (!navDialogWindowManager.allowShowRoadYawWindow()) {
                            MR2Log.d("DiDiNavigationV2", "onYawRoad window not allow");
                            return;
                        }
                        if (!navStatusManager.allowShowRoadyawWindow()) {
                            MR2Log.d("DiDiNavigationV2", "onYawRoad state not allow");
                            return;
                        }
                        MR2Log.d("DiDiNavigationV2", "onYawRoad middle show true");
                        // Stamped only when the window actually opens.
                        lastRoadYawWindowTime = now;
                        navDialogWindowManager.showInnerWindow(2);
                        roadYawShowTime = System.currentTimeMillis();
                        cachedNavigationData.setRoadYawData(new CachedNavigationData.RoadYawData(conf,isMainDir,duration,
                                config.diaVersion));
                        // A fresh window has 0 ms already counted.
                        handleRoadYaw(cachedNavigationData.getRoadYawData(), 0L);
                    }
                } else {
                    MR2Log.d("DiDiNavigationV2", "onYawRoad in 9s");
                }
                // The medium band never falls through to the clear below.
                return;
            }
        }
        clearRoadYaw();
    }

    /**
     * Calls the report listener with a null view, then closes the road-yaw window.
     */
    @Override
    public void onClickReport() {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: onClickReport ()");
        if (reportClickListener != null) {
            reportClickListener.onClick(null);
        }
        clearRoadYaw();
    }

    /**
     * The cache is dropped only when a view is bound, and the window is dismissed only if the view
     * shows it.
     */
    public final void clearRoadYaw() {
        if (navigationView == null) {
            return;
        }
        cachedNavigationData.setRoadYawData(null);
        if (navigationView.isRoadYawViewShowing()) {
            navDialogWindowManager.dismissInnerWindow(2);
        }
    }

    /**
     * Any stage other than 2 or 4 gives unknown.
     */
    public final String getTravelTypeName() {
        switch (orderStage) {
            case 2:
                return "pickup";
            case 4:
                return "trip";
        }
        return "unknown";
    }

    /**
     * Forwarded to the adapter.
     */
    @Override
    public void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int padding) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: zoomToLeftRoute (" + elements + "," + points + "," + padding + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.zoomToLeftRoute(elements, points, padding);
    }

    /**
     * Forwarded to the adapter with the bounds and margins.
     */
    @Override
    public void zoomToLeftRoute(List<IMapElement> elements, List<LatLng> points, int padding,
            List<DidiMap.ViewBounds> bounds, int left, int right, int top, int bottom) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: zoomToLeftRoute (" + elements + "," + points + "," + padding
                + "," + bounds + "," + left + "," + right + "," + top + "," + bottom + ")");
        if (navigationAdapter == null) {
            return;
        }
        navigationAdapter.zoomToLeftRoute(elements, points, padding, bounds, left, right, top, bottom);
    }

    /**
     * Forwarded to the adapter with the refresh option.
     */
    @Override
    public void refreshRoute(int type, INaviWrapper.RefreshOption option) {
        MR2Log.d("DiDiNavigationV2", "DiDiNavigationV2: refreshRoute (" + type + "," + option + ")");
        if (navigationAdapter != null) {
            navigationAdapter.refreshRoute(type, option);
        }
    }

}
