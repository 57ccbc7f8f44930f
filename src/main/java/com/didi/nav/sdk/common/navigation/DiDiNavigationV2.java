package com.didi.nav.sdk.common.navigation;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.utils.DynamicRouteUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapNavApollo;
import com.didi.nav.sdk.common.utils.NavigationOmegaReport;
import com.didi.nav.sdk.common.utils.RouteFunction;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.SearchRouteResultWrapper;
import com.didi.navi.outer.navigation.TrafficCauseInfo;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@ClassLogInject(methodReg = "\\w*", methodModifiers = Modifier.PUBLIC)
public class DiDiNavigationV2 extends BasePresenter implements com.didi.nav.sdk.common.navigation.DiDiNavigationContract.INavigationPresenter {
    public StringBuilder stateLogBuilder = new StringBuilder();
    public StringBuilder routeLogBuilder = new StringBuilder();
    // 导航适配器
    public NavigationAdapter navigationAdapter;
    // 地图绘制代理
    public MapDrawMarker mapDrawMarker;
    public final int navScene;
    public NavDialogWindowManager dialogWindowManager;

    // 语音助手监听唤醒词时暂存的换路/躲避拥堵播报
    public class RouteSwitchOrAvoidJamTts {
        public NavigationTtsTextInfo ttsTextInfo;
        public long savedTime;

        public RouteSwitchOrAvoidJamTts(NavigationTtsTextInfo ttsTextInfo, long savedTime) {
            this.ttsTextInfo = ttsTextInfo;
            this.savedTime = savedTime;
        }

        @Override
        public String toString() {
            return "RouteSwitchOrAvoidJamTts{ttsTextInfo=" + ttsTextInfo + ", savedTime=" + savedTime + "}";
        }
    }
    // 日志标签
    public static final String TAG = "DiDiNavigationV2";
    // 偏航失败提示的最小间隔（毫秒）
    public static final long OFF_ROUTE_HINT_INTERVAL_MS = 12000L;
    /**
     * Voice assistant wait limit in milliseconds, 9 seconds.
     */
    public static final int VOICE_ASSIST_TIMEOUT_MS = 9000;
    /**
     * Dynamic window type values. dynamicWindowType starts at DEFAULT (0).
     */
    public static final int DYNAMIC_WINDOW_TYPE_DEFAULT = 0;
    public static final int DYNAMIC_WINDOW_TYPE_NORMAL = 1;
    public static final int DYNAMIC_WINDOW_TYPE_ETA = 2;
    public List<MapTrafficIcon> trafficIcons;
    public float lastZoom;
    public int navMarginLeft;
    public TrackTrafficIconHolder trafficIconHolder;
    public int navMarginTop;
    public int navMarginRight;
    public DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaEdaInfoCallBack;
    public int navMarginBottom;
    public DiDiNavigationContract.INavigationPresenter.MapOperationCallback mapOperationCallback;
    public int lightMarginLeft;
    public int lightMarginTop;
    public int trafficEventType;
    public int lightMarginRight;
    public int lightMarginBottom;
    public NaviMissionListener naviMissionListener;
    public int bigViewMargin;
    public DiDiNavigationContract.INavigationPresenter.OnRouteChangeNaviInnerListener mOnRouteChangeNaviInnerListener;
    public List<DidiMap.ViewBounds> viewBoundsList;
    public DiDiNavigationContract.INavigationPresenter.OnServerErrorListener onServerErrorListener;
    public int overviewMarginLeft;
    public DiDiNavigationContract.INavigationView.NavigationClickListener navigationClickListener;
    public int overviewMarginTop;
    public int overviewMarginRight;
    // 当前路线是否为偏好路线
    public boolean isPreferLine;
    public int overviewMarginBottom;
    public DiDiNavigationContract.INavigationView navigationView;
    public int screenWidth;
    public List<DidiMap.ViewBounds> fullViewBoundsList;
    public int screenHeight;
    public int statusBarHeight;
    public int bottomCardHeight;
    public int topCardHeight;
    public int sideMargin;
    public boolean hasNavigationStarted;
    public DiDiNavigationContract.INavigationPresenter.DayNightChangeListener dayNightChangeListener;
    public BigViewData bigViewData;
    public Projection projection;
    public DiDiNavigationContract.INavigationPresenter.NavCloseCallback navCloseCallback;
    public boolean isViewAttached;
    public DiDiNavigationContract.INavigationPresenter.NavTtsCallback navTtsCallback;
    public DiDiNavigationContract.INavigationPresenter.OffRouteListener mOffRouteListener;
    public long startTime;
    public DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener amapUploaderListener;
    public long endTime;
    public DiDiNavigationContract.INavigationPresenter.ZoomToBestParamsGetter zoomToBestParamsGetter;
    public DiDiNavigationContract.INavigationPresenter.LocalNavigationListener mLocalNavigationListener;
    public DynamicRouteListener.TextParam dynamicRouteTextParam;
    public boolean isOverviewMode;
    public int offRouteCount;
    public RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts;
    public NavEndData navEndData;
    public boolean isNightMode;
    public int routeCount;
    public DiDiNavigationContract.INavigationPresenter.NavPassPointListener mNavPassPointListener;
    public DynamicRouteListener dynamicRouteListener;
    public NavSpeedInfo navSpeedInfo;
    public NaviPoi currentPoi;
    public boolean isFullScreen;
    public View.OnClickListener mapClickListener;
    public View.OnClickListener quickSettingClickListener;
    public List<LatLng> latLngList;
    public boolean isBigViewShowing;
    // 当前路段拥堵信息
    public NavigationTrafficResult trafficResult;
    public boolean isArrived;
    // 缓存的导航数据实例
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    public boolean isLoadingRoute = false;
    public boolean hasError = false;
    public String chargeType = "";
    // 当前选中路线的 ID
    public String currentRouteId = "";
    public String lastEtaText = "";
    public String curRoadName = "";
    public boolean isNearRoad = false;
    // 当前拥堵原因信息
    public TrafficCauseInfo trafficCauseInfo = null;
    // 路线规划器（封装了路线算路相关操作）
    public IDiDiRoutePlanner routePlanner = new IDiDiRoutePlanner() {
        @Override
        public void planSingleRoute(@NonNull NaviPoi start, @NonNull NaviPoi end,
                                    List<DriverRouteParamReq.OrderPoint> orderPoints,
                                    final GetSingleRouteCallback callback) {
            // Delegates to planRoutes and narrows the multi-route result to a single plan. Failure
            // and retry-fail pass through unchanged.
            planRoutes(start, end, orderPoints, new GetRoutesCallback() {
                @Override
                public void onFail(String code) {
                    callback.onFail(code);
                }

                @Override
                public void onFinishToSearch(SearchRouteResultWrapper response) {
                    NavigationPlanDescriptor descriptor = RouteFunction.pickNavigationPlan(response);
                    // A null response or no pickable plan is reported through onFail with an error
                    // code derived from the response. onRouteSuccess is called only when both are
                    // present.
                    if (descriptor != null && response != null) {
                        callback.onRouteSuccess(descriptor, response.getRecommendInfo());
                    } else {
                        callback.onFail(RouteFunction.getErrorCode(response));
                    }
                }

                @Override
                public void onRetryFail() {
                    callback.onRetryFail();
                }
            });

        }

        @Override
        public void planRoutes(@NonNull NaviPoi start, @NonNull NaviPoi end,
                               List<DriverRouteParamReq.OrderPoint> orderPoints,
                               final GetRoutesCallback callback) {
            NavigationAdapter adapter = DiDiNavigationV2.this.navigationAdapter;
            // With no adapter, the search is never started and the callback is never invoked, so a
            // caller waiting on it gets no result.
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
     * -1 means no segment index has been recorded yet.
     */
    public int lastSegmentIndex = -1;
    public int remainDistance = 0;
    public String naviText = "";
    public boolean buildVisible = true;
    public int zoomLevelMode = 3;
    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;
    public int naviMode = 1;
    /**
     * -1 means no navigation state has been set yet.
     */
    public int navState = -1;
    /**
     * Both hint timestamps start at 0. The first failure or timeout hint is therefore never
     * throttled, since the current time minus 0 far exceeds 12000.
     */
    public long lastOffRouteHintTime = 0L;
    public long lastTimeoutHintTime = 0L;
    public boolean isFirstRoute = true;
    public boolean isPaused = false;
    public boolean isAutoZoomEnabled = true;
    public boolean isVoiceAssistEnabled = false;
    public boolean isTimerRunning = false;
    public CountDownTimer countDownTimer = null;
    public ViewGroup containerView = null;
    // 偏航重新算路回调
    public INaviWrapper.OnNavigationLostListener onNavigationLostListener = new INaviWrapper.OnNavigationLostListener() {
        @Override
        public void onFinishToSearchRoutes(ArrayList<NavigationPlanDescriptor> list, String code) {}

        @Override
        public void onSearchCancel() {}

        // 单行线偏航错误码对应的提示文案，没有对应文案时返回 -1
        public final int getYawHintResId(String code) {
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

        public final void reportOffRouteFail() {
            // Light navigation uses a separate report that also takes a context. All other scenes
            // report by order id only.
            if (DiDiNavigationV2.this.isLightNavigation()) {
                NavigationOmegaReport.reportLightOffRouteFail(DiDiNavigationV2.orderIdOf(DiDiNavigationV2.this),
                        DiDiNavigationV2.contextForOmegaReport(DiDiNavigationV2.this));
            } else {
                NavigationOmegaReport.reportOffRouteFail(DiDiNavigationV2.orderIdOf(DiDiNavigationV2.this));
            }
        }

        @Override
        public void onBeginToSearch(int type) {
            MR2Log.d(TAG, "onBeginToSearch " + type);
        }

        @Override
        public void onFinishPassengerSyncRoud(ArrayList<NavigationPlanDescriptor> list, String code) {
            MR2Log.d(TAG, " onFinishPassengerSyncRoud");
            // This hint is shown only when off-route hints are enabled and a view is attached. It
            // is never spoken.
            if (DiDiNavigationV2.isOffRouteHintEnabled(DiDiNavigationV2.this)
                    && DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this)
                        .showToast(DiDiNavigationV2.contextForPassengerSyncHint(DiDiNavigationV2.this).getResources()
                        .getString(R.string.nav_off_route_by_passenger));
            }
        }

        @Override
        public void onFinishToSearch(ArrayList<NavigationPlanDescriptor> list, String code, boolean showHint) {
            MR2Log.d(TAG,
                    new StringBuilder().append("onFinishToSearch ")
                    .append(list == null ? "null" : String.valueOf(list.size())).append(", ").append(code).append(", ")
                    .append(showHint).toString());
            // These codes end handling early. The off-route listener gets neither onSuccess nor
            // onFail for them, and only the fail report is sent.
            if (!TextUtils.isEmpty(code)) {
                switch (code) {
                    case "30000":
                        {
                            // The toast and TTS for 30000 need showHint. The fail report is sent
                            // whether or not showHint is set.
                            if (showHint) {
                                String hint = DiDiNavigationV2.contextForOffRouteHint(DiDiNavigationV2.this).getResources()
                                        .getString(R.string.nav_off_route_for30000);
                                if (DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this) != null) {
                                    DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this).showToast(hint);
                                }
                                if (DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this) != null) {
                                    DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this).playTts(new DiDiTtsText(hint));
                                }
                            }
                            DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this);
                            reportOffRouteFail();
                            return;
                        }
                    case "30009":
                    case "31005":
                        {
                            DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this);
                            reportOffRouteFail();
                            return;
                        }
                    case "30012":
                        {
                            // Same pattern as 30000, with a different hint string. The report is
                            // always sent.
                            if (showHint) {
                                String hint = DiDiNavigationV2.contextForCloseFailedHint(DiDiNavigationV2.this).getResources()
                                        .getString(R.string.nav_off_route_close_failed);
                                if (DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this) != null) {
                                    DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this).showToast(hint);
                                }
                                if (DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this) != null) {
                                    DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this).playTts(new DiDiTtsText(hint));
                                }
                            }
                            DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this);
                            reportOffRouteFail();
                            return;
                        }
                    default:
                        break;
                }
            }
            // Code 31013 returns silently, with no report and no listener call. Code 31012 shows a
            // toast and a report, then falls through to the normal success or failure handling
            // below.
            if (!TextUtils.isEmpty(code)) {
                if (code.equals("31013")) {
                    MR2Log.d(TAG, "off route code 31013 return");
                    return;
                }
                if (code.equals("31012")) {
                    MR2Log.d(TAG, "off route code 31012 toast");
                    ToastHelper.showToast(DiDiNavigationV2.contextForDeviationToast(DiDiNavigationV2.this),
                            "\u60a8\u5df2\u504f\u79bb\u89c4\u5212\u8def\u7ebf");
                    NavigationOmegaReport.reportOffRouteToast(DiDiNavigationV2.orderIdOf(DiDiNavigationV2.this),
                            DiDiNavigationV2.this.isLightNavigation(), DiDiNavigationV2.routeIdOf(DiDiNavigationV2.this));
                }
            }
            // Returns -1 unless the hint switch is on and the code is 31010 or 31011. The -1 then
            // means no dedicated yaw hint is shown.
            int hintResId = getYawHintResId(code);
            // Only the first plan in the list is used. A null or empty list, or a null first
            // element, is treated as a failure.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this);
                NavigationPlanDescriptor descriptor = list.get(0);
                // A dedicated yaw hint takes precedence over the personal-route recommendation
                // TTS. The two are never both played for one result.
                if (hintResId != -1 && DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this)
                            .showToast(DiDiNavigationV2.contextForYawHintOnSuccess(DiDiNavigationV2.this).getResources()
                            .getString(hintResId));
                } else if (descriptor.isRouteTypePersonal() && DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this)
                            .playTts(new DiDiTtsText(descriptor.getRouteRecommendMsg()));
                }
                if (DiDiNavigationV2.offRouteListenerOf(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.offRouteListenerOf(DiDiNavigationV2.this).onSuccess(descriptor, code);
                }
                DiDiNavigationV2.onOffRouteSucceeded(DiDiNavigationV2.this);
            } else {
                // On failure, a dedicated yaw hint replaces the throttled generic failure TTS and
                // toast. reportOffRouteFail and the listener's onFail still run in both cases.
                if (hintResId != -1 && DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this)
                            .showToast(DiDiNavigationV2.contextForYawHintOnFail(DiDiNavigationV2.this).getResources()
                            .getString(hintResId));
                } else {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Throttles the failure TTS and toast: both fire only when showHint is set and
                    // at least OFF_ROUTE_HINT_INTERVAL_MS has passed since the last one. For
                    // example, a failure at t=5000 after one at t=0 stays silent, and one at
                    // t=12000 speaks again. The timestamp is updated before playing, so a throwing
                    // callback cannot cause repeated hints.
                    if (showHint && currentTimeMillis - DiDiNavigationV2.lastFailHintTimeOf(DiDiNavigationV2.this)
                            >= OFF_ROUTE_HINT_INTERVAL_MS) {
                        DiDiNavigationV2.setLastFailHintTime(DiDiNavigationV2.this, currentTimeMillis);
                        if (DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this) != null) {
                            DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this)
                                    .playTts(new DiDiTtsText(DiDiNavigationV2.contextForFailedTts(DiDiNavigationV2.this)
                                    .getResources().getString(R.string.nav_off_route_failed)));
                        }
                        if (DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this) != null) {
                            DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this)
                                    .showToast(DiDiNavigationV2.contextForFailedLaterHint(DiDiNavigationV2.this)
                                    .getResources().getString(R.string.nav_off_route_failed_later));
                        }
                    }
                }
                reportOffRouteFail();
                if (DiDiNavigationV2.offRouteListenerOf(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.offRouteListenerOf(DiDiNavigationV2.this).onFail(code);
                }
            }
        }

        @Override
        public void onOffRouteRequestTimeOut() {
            DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this);
            long currentTimeMillis = System.currentTimeMillis();
            // Uses a separate timestamp from the failure hint, so a timeout and a search failure
            // each get their own 12-second window. The timestamp is updated even when hints are
            // disabled or the view is null, so the quiet period still starts.
            if (currentTimeMillis - DiDiNavigationV2.lastTimeoutHintTimeOf(DiDiNavigationV2.this)
                    >= OFF_ROUTE_HINT_INTERVAL_MS) {
                DiDiNavigationV2.setLastTimeoutHintTime(DiDiNavigationV2.this, currentTimeMillis);
                if (DiDiNavigationV2.isOffRouteHintEnabled(DiDiNavigationV2.this)
                        && DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.navigationViewOf(DiDiNavigationV2.this)
                            .showToast(DiDiNavigationV2.contextForTimeoutHint(DiDiNavigationV2.this).getResources()
                            .getString(R.string.nav_off_route_failed_net));
                }
                MR2Log.d(TAG, " onOffRouteRequestTimeOut");
            }
        }

        @Override
        public void onOffRouteRetryFail() {
            reportOffRouteFail();
        }

        @Override
        public void onNavigationFence() {}
    };
    // 导航播报回调
    public OnNavigationTtsListener onNavigationTtsListener = new OnNavigationTtsListener() {
        @Override
        public void textToSpeech(NavigationTtsTextInfo info) {
            if (info != null) {
                if (DiDiNavigationV2.amapUploaderListenerOf(DiDiNavigationV2.this) != null) {
                    DiDiNavigationV2.amapUploaderListenerOf(DiDiNavigationV2.this).onTtsText(info);
                }
                // The trace report requires both a non-empty traceId and navigation voice being
                // on. The uploader listener is notified regardless of the voice setting.
                if (!TextUtils.isEmpty(info.traceId) && DiDiNavigationV2.isNavVoiceOpenOf(DiDiNavigationV2.this)) {
                    NavigationOmegaReport.reportTtsEvent(info.traceId);
                }
                MR2Log.d(TAG,
                        "textToSpeech  ttsInfo.text:" + info.text + "ttsInfo.type:" + info.type + ",isNavVoiceOpen:"
                        + DiDiNavigationV2.isNavVoiceOpenOf(DiDiNavigationV2.this) + " subType=" + info.subType);
                // Nothing is spoken when navigation voice is off or no TTS callback is registered.
                // The broadcast is then dropped rather than queued.
                if (DiDiNavigationV2.isNavVoiceOpenOf(DiDiNavigationV2.this)
                        && DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this) != null) {
                    boolean isRouteSwitchTts = DynamicRouteUtils.isRouteSwitchOrAvoidJamTts(info);
                    // Only route-switch or avoid-jam broadcasts can be held back. All other TTS
                    // passes straight to playTts below.
                    if (DiDiNavigationV2.isVoiceAssistEnabledOf(DiDiNavigationV2.this) && isRouteSwitchTts) {
                        boolean watchingWakeupWord = VoiceManager.getInstance().isWatchingWakeupWord();
                        boolean allowVoiceAssist = DiDiNavigationV2.dialogWindowManagerOf(DiDiNavigationV2.this)
                                .allowVoiceAssist();
                        MR2Log.d(TAG,
                                "textToSpeech watchingWakeupWord=" + watchingWakeupWord + " allowVoiceAssist="
                                + allowVoiceAssist);
                        // 语音助手正在监听唤醒词时，先暂存换路播报，不直接播出
                        if (allowVoiceAssist && watchingWakeupWord
                                && !TextUtils.isEmpty(DynamicRouteUtils.getVoiceAssistText(info))) {
                            DiDiNavigationV2 presenter = DiDiNavigationV2.this;
                            // Only one held broadcast is kept. A newer route-switch broadcast
                            // replaces the older one, and savedTime records when it was stored.
                            DiDiNavigationV2.setRouteSwitchOrAvoidJamTts(presenter,
                                    presenter.new RouteSwitchOrAvoidJamTts(info, System.currentTimeMillis()));
                            MR2Log.d(TAG,
                                    "mRouteSwitchOrAvoidJamTts="
                                    + DiDiNavigationV2.routeSwitchOrAvoidJamTtsOf(DiDiNavigationV2.this));
                            return;
                        }
                    }
                    DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this)
                            .playTts(DiDiNavigationV2.toDiDiTtsText(DiDiNavigationV2.this, info));
                }
            }
        }

        @Override
        public void initTts() {
            MR2Log.d(TAG, " initTts");
        }

        @Override
        public void playText(String text) {
            // Plain text uses the same voice-open and callback checks as textToSpeech, but is
            // never held for the voice assistant.
            if (DiDiNavigationV2.isNavVoiceOpenOf(DiDiNavigationV2.this)
                    && DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this) != null) {
                DiDiNavigationV2.navTtsCallbackOf(DiDiNavigationV2.this).playText(text);
            }
        }
    };
    public long lastTtsTime = 0L;
    public boolean hasPendingTts = false;
}
