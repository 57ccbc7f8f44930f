package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.BigViewData;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.DidiNaviPref;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.nav.sdk.common.widget.roadcondition.MapRoadConditionsHolder;
import com.didi.nav.sdk.common.widget.skin.DaySkinProvider;
import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.NaviMissionListener;
import com.didi.navi.outer.navigation.NavigationTtsTextInfo;
import java.lang.reflect.Modifier;
import java.util.List;

@ClassLogInject(methodModifiers = Modifier.PUBLIC,
        methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter
        implements DiDiNavigationContract.INavigationPresenter {
    private static final String LOG_TAG = "DiDiNavigationV2";

    public List<MapTrafficIcon> trafficIcons;
    public float bearing;
    public int bigModeStage;
    public TrackTrafficIconHolder trackTrafficIconHolder;
    public int currentBottom;
    public DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaEdaInfoCallBack;
    public int dynamicWindowType;
    public DiDiNavigationContract.INavigationPresenter.MapOperationCallback mapOperationCallback;
    public int gpsTypeValue;
    public int bigViewTopMargin;
    public int orderStage;
    public int topLineMargin;
    public NaviMissionListener naviMissionListener;
    public boolean isMapLoaded;
    public DiDiNavigationContract.INavigationView navigationView;
    public DiDiNavigationContract.INavigationPresenter.DayNightChangeListener dayNightChangeListener;
    public BigViewData bigViewData;
    public boolean isNavVoiceOpen;
    public DiDiNavigationContract.INavigationPresenter.NavTtsCallback navTtsCallback;
    public long lastUpdateTime;
    public DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener useForAmapUploaderListener;
    public DiDiNavigationContract.INavigationPresenter.LocalNavigationListener localNavigationListener;
    public DynamicRouteListener.TextParam textParam;
    public boolean isNearbyAnimShowing;
    public int navStatus;
    public RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts;
    public boolean isFullAllMode;
    public int currentViewState;
    public DynamicRouteListener dynamicRouteListener;
    public NavSpeedInfo navSpeedInfo;
    public View.OnClickListener extraClickListener;
    public View.OnClickListener quickSettingClickListener;
    public boolean isFastNavi;
    public boolean isEtaVisible;
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    public boolean isDolphin = false;
    public String chargeType = "";
    public String curRoadName = "";
    public int lastSegmentIndex = 0;
    public int segmentIndex = 0;
    public String lastDistanceText = "";
    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;
    public int curNavViewType = 1;
    /**
     * -1 means no full-screen time has been set.
     */
    public int showFullScreenTimeAtOnce = -1;
    public long lastCrossingTime = 0L;
    public boolean isNearRoad = true;
    public boolean isArrivalShown = false;
    public CountDownTimer countDownTimer = null;
    public ViewGroup dynamicDependenciesView = null;
    public long lastTrafficUpdateTime = 0L;
    public boolean isNorthMode = false;
    public StringBuilder routeLogBuilder = new StringBuilder();
    /**
     * Sentinel error, status and state codes remain in place until real route results replace
     * them.
     */
    public String routeErrorCode = "-103";
    public StringBuilder trackLogBuilder = new StringBuilder();
    public int routeStatusCode = -101;
    public String routeStateCode = "-102";
    public boolean isRequestLoading = false;
    public NavigationAdapter navigationAdapter;
    public TurnIcon turnIcon;
    public final int navigationLineMargin3dOffsetBottom;
    public NavStatusManager navStatusManager;
    public NavDialogWindowManager navDialogWindowManager;

    /**
     * 关于切换路线/躲避拥堵TTS，该属性只有在切换路线/躲避拥堵时才会被创建
     */
    public class RouteSwitchOrAvoidJamTts {
        public NavigationTtsTextInfo ttsTextInfo;
        /**
         * Time at which the TTS info was stored.
         */
        public long savedTime;

        public RouteSwitchOrAvoidJamTts(NavigationTtsTextInfo ttsInfo, long savedTime) {
            this.ttsTextInfo = ttsInfo;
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
        v.updateBigViewState(show, isClearCache);
    }

    public static void invokeOnNavStateUpdate(DiDiNavigationV2 v, int state, boolean flag, int extra) {
        v.onNavStateUpdate(state, flag, extra);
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
            // On an empty list lastIndex is -1 and is clamped to 0, so get(0) throws
            // IndexOutOfBoundsException; callers must pass a non-empty list or null.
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
        v.applyViewSwitch(flag);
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

    public static boolean invokeIsSpeedInfoChanged(DiDiNavigationV2 v, NavSpeedInfo info, NavSpeedInfo other) {
        return v.isSpeedInfoChanged(info, other);
    }

    public static void invokeReportEvent(DiDiNavigationV2 v, long time, String first, String second, int type, long extra) {
        v.reportEvent(time, first, second, type, extra);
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

    @Override
    @MethodLogIgnore
    public boolean isInFullNav() {
        // Any view mode other than LIGHT counts as full navigation.
        if (viewMode != NavigationAdapter.ViewMode.LIGHT) {
            return true;
        }
        return false;
    }

    @Override
    public void setCurNavViewType(int curView) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setCurNavViewType " + '(' + curView + ')');
        curNavViewType = curView;
        // The landscape flag follows isRunning(), not the curView value that was just stored.
        navStatusManager.setLandscape(isRunning());
    }

    @Override
    @MethodLogIgnore
    public boolean isSoundPlaying() {
        // With no adapter, no sound is reported as playing.
        return navigationAdapter == null ? false : navigationAdapter.isSoundPlaying();
    }

    public final void innerEnterModifyDest() {
        setStaticMap(false);
        navDialogWindowManager.dismissWindows();
        clearRoadYaw();
        if (navStatusManager.isNavEndState()) {
            setTipVisible(false, "innerEnterModifyDest");
        }
        if (navDialogWindowManager.isDynamicViewShow()) {
            // A dynamic view of type "charge" needs its own hide call; every other type goes
            // through hideDynamicView.
            if (TextUtils.equals("charge", chargeType)) {
                hideChargeView();
            } else {
                hideDynamicView();
            }
        }
        naviMissionDialogDisMiss();
        int statusCode;
        // State 5 is used when the assist state is active and state 4 otherwise.
        statusCode = navStatusManager.isAssistStateActive() ? 5 : 4;
        navStatusManager.changeState(statusCode, "innerEnterModifyDest");
        int occupyMap = 4;
        showDialog(true, occupyMap, "modify_dest");
        navigationView.showOverview();
    }

    @Override
    public void setNavVoiceOpen(boolean isNavVoiceOpen) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setNavVoiceOpen " + '(' + isNavVoiceOpen + ')');
        this.isNavVoiceOpen = isNavVoiceOpen;
        if (navigationView != null) {
            // Compass visibility is tied to the voice setting here.
            navigationView.setCompassVisible(isNavVoiceOpen);
        }
    }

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

    @Override
    public void setIsNorthMode(boolean isNorthMode) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setIsNorthMode " + '(' + isNorthMode + ')');
        this.isNorthMode = isNorthMode;
    }

    public final boolean isDolphinMode() {
        return isDolphin;
    }

    @Override
    public void onClickTrafficIconOnTrafficbar(MapTrafficIcon trafficIcon) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: onClickTrafficIconOnTrafficbar " + '(' + trafficIcon + ')');
        if (navStatusManager.isMJOState()) {
            clearCache();
            refreshMjoView(false);
        }
        if (localNavigationListener != null) {
            localNavigationListener.onTrafficIconSelected(trafficIcon);
        }

    }

    @Override
    @MethodLogIgnore
    public void setOrderPoints(List<DriverRouteParamReq.OrderPoint> orderPoints) {
        if (navigationAdapter == null) {
            return;
        }
        String orderPointState = "setOrderPoints, ";
        // A null or empty list is logged as "null" but is still passed to the adapter.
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

    @Override
    public void setSafeNotifyJsonData(String safeDrivingData) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setSafeNotifyJsonData " + '(' + safeDrivingData + ')');
        if (navigationAdapter != null) {
            navigationAdapter.setSafeNotifyJsonData(safeDrivingData);
        }
    }

    @MethodLogIgnore
    public boolean isBigModeShowing() {
        // True only for view type 3 when the attached view is in detail mode.
        return curNavViewType == 3 && navigationView != null
                && navigationView.isDetailMode();
    }

    @Override
    public void setNavMissionListener(NaviMissionListener listener) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setNavMissionListener " + '(' + listener + ')');
        naviMissionListener = listener;
    }

    @Override
    public void setIsDolphin(boolean isDolphin) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setIsDolphin " + '(' + isDolphin + ')');
        this.isDolphin = isDolphin;
    }

    public final boolean isNeedEffectButton() {
        return navStatusManager.isNeedEffectButtonState() && navDialogWindowManager.isNeedEffectButtonWindow()
                && !isFullAllMode;
    }

    @Override
    public void setOrderStage(int orderStage) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setOrderStage " + '(' + orderStage + ')');
        this.orderStage = orderStage;
    }

    @Override
    @MethodLogIgnore
    public void hideBigPicture(final boolean isClearCache, final String source) {
        MR2Log.d(LOG_TAG, "hideBigPicture, isClearCache:" + isClearCache + ", source:" + source);
        // Without clearing, bigViewData stays cached, so checkIfShowCrossCEOnBack can show it
        // again later.
        if (isClearCache) {
            bigViewData = null;
        }

        // The cache is cleared before the view null check, so a clear request still takes effect
        // when no view is attached.
        if (navigationView == null) {
            return;
        }
        navigationView.hideBigView();
        updateBigViewState(false, isClearCache);
    }

    public final boolean isNeedEffectCrossingEnlargement(String source) {
        String bigAnimLog = "isNeedEffectCrossingEnlargement, source:" + source + ",";
        boolean needEffect = true;
        // The checks run in order and the first failure wins, so only one reason is logged; the
        // window check comes first, before the null checks on the view and adapter.
        if (!navDialogWindowManager.hasNoWindowForBigView()) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false, has window");
            needEffect = false;
        } else if (navigationView == null || navigationAdapter == null) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false:navView == null || navigation == null");
            needEffect = false;
        } else if (!isInFullNav()) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false:!isInFullNav()");
            needEffect = false;
        } else if (!navStatusManager.allowChangeToBigView()) {
            MR2Log.log(LOG_TAG, bigAnimLog + "false, not allowChangeToBigView");
            needEffect = false;
        }

        return needEffect;
    }

    @Override
    public void setOuterDialogShow(boolean show) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setOuterDialogShow " + '(' + show + ')');
        if (navigationView != null) {
            navigationView.setOverviewMode(show);
        }
    }

    public final boolean isNeedEffectNavEnd(String source) {
        String navEndAnimLog = "isNeedEffectNavEnd, source:" + source + ",";
        boolean needEffect = true;
        // Unlike isNeedEffectCrossingEnlargement, the null check on the view and adapter runs
        // first here, so a missing view is reported before any window state.
        if (navigationView == null || navigationAdapter == null) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false:navView == null || navigation == null");
            needEffect = false;
        } else if (!navDialogWindowManager.hasNoWindowForNavEnd()) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false, has window");
            needEffect = false;
        } else if (!navStatusManager.allowChangeToNavEnd()) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false, not allowChangeToNavEnd");
            needEffect = false;
        } else if (!isInFullNav()) {
            MR2Log.log(LOG_TAG, navEndAnimLog + "false:!isInFullNav()");
            needEffect = false;
        }

        return needEffect;
    }

    @Override
    public void onClickQuickSetting() {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: onClickQuickSetting ()");
        if (quickSettingClickListener != null) {
            // The listener is called with a null View, so it must not dereference its argument.
            quickSettingClickListener.onClick(null);
        }
    }

    @Override
    public boolean isAllowVoiceAssist() {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: isAllowVoiceAssist ()");
        return navDialogWindowManager.isAllowVoiceAssist();
    }

    @Override
    public void setDynamicDependenciesView(ViewGroup layout) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: setDynamicDependenciesView " + '(' + layout + ')');
        dynamicDependenciesView = layout;
    }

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

    public final boolean isNeedEffectOnParallelRoad() {

        boolean isNeedEffectButtonState = navStatusManager.isNeedEffectButtonState();

        boolean isNeedEffectButtonWindow = navDialogWindowManager.isNeedEffectButtonWindow();

        MR2Log.d(LOG_TAG, "isNeedEffectOnParallelRoad ParaR:isNeedEffectButtonState:" + isNeedEffectButtonState + ", "
                + "isNeedEffectButtonWindow:" + isNeedEffectButtonWindow + ", isNearRoad:" + isNearRoad
                + ", isFullAllMode:" + isFullAllMode
        );
        // Same gate as isNeedEffectButton, with the added requirement that the car is near the
        // road.
        return isNeedEffectButtonState && isNeedEffectButtonWindow
                && !isFullAllMode && isNearRoad;
    }

    @Override
    public boolean allowShowEventReportWindow(boolean needShow) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: allowShowEventReportWindow " + '(' + needShow + ')');
        // Both the window manager and the status manager must allow the event report window.
        return navDialogWindowManager.allowShowEventReportWindow(needShow)
                && navStatusManager.allowShowEventReportWindow(needShow);
    }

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

        // The tip is shown only when the mode actually changes, so repeating the same mode updates
        // state silently.
        boolean needShowTip = isFastNavi != fast;

        isFastNavi = fast;
        // The chosen mode is saved to preferences even when no adapter or view exists.
        DidiNaviPref.getInstance(context).setLastNaviIsFast(fast);

        if (navigationView != null) {
            // The skin providers are only toggled while a view is attached.
            DaySkinProvider.getDefault().setEnabled(fast);
            NightSkinProvider.getDefault().setEnabled(fast);

            navigationView.setBigViewVisibility(isSimulating(), fast, isEtaVisible);
        }

        if (needShowTip) {
            setTipVisible(true, "onNaviModeChanged-isFastNavi:" + fast);
        }
    }

    @Override
    public int getRemainDistance(final int index) {
        MR2Log.d(LOG_TAG, "DiDiNavigationV2: getRemainDistance " + '(' + index + ')');
        if (navigationAdapter != null) {
            return navigationAdapter.getRemainDistance(index);
        }
        // With no adapter the remaining distance is reported as 0.
        return 0;
    }

    public final void updateMapAreaHeight(boolean isEnhanced) {

        //更新可视区域占比
        float mapAreaHeightShrinkPercent = 1.0f;
        // The shrink ratio is only computed when enhanced and not running; otherwise 1.0 is
        // passed, so the map area keeps its full height.
        if (isEnhanced && !isRunning()) {
            // navigationView is dereferenced without a null check here, so this method must only
            // run once the view is attached.
            int normalHeight = navigationView.getBottomView().getHeight() - topLineMargin
                    - navigationLineMargin3dOffsetBottom;
            int bigHeight = navigationView.getBottomView().getHeight() - getBigmodeTopMargin()
                    - navigationLineMargin3dOffsetBottom;

            // Ratio of the map height in big mode to the normal height; with a bottom view of
            // 1000, topLineMargin 100, big-mode top margin 400 and offset 50, it is 550 / 850,
            // about 0.65. A normalHeight of zero gives Infinity or NaN rather than an exception,
            // because the division is done in float.
            mapAreaHeightShrinkPercent = bigHeight * 1.0f / normalHeight;
            MR2Log.d(LOG_TAG, "getHeight():" + navigationView.getBottomView().getHeight()
                    + ", topLineMargin:" + topLineMargin
                    + ", getBigmodeTopMargin():" + getBigmodeTopMargin()
                    + ", NAVIGATION_LINE_MARGIN_3DOFFSET_BOTTOM:" + navigationLineMargin3dOffsetBottom
                    + ", normalHeight:" + normalHeight
                    + ", bigHeight:" + bigHeight
                    + ", mapAreaHeightShrinkPercent:" + mapAreaHeightShrinkPercent);
        }
        // navigationAdapter is not null-checked here, unlike in most other methods of this class.
        navigationAdapter.setMapAreaShrink(isEnhanced, mapAreaHeightShrinkPercent);
    }

    @Override
    @MethodLogIgnore
    public boolean checkIfShowCrossCEOnBack(String source) {
        String createBigAnim = "checkIfShowCrossCEOnBack, source:" + source + ",";
        // A cached big view is replayed only when data exists, big mode is not already active and
        // every condition in isNeedEffectCrossingEnlargement holds.
        if (bigViewData == null) {
            MR2Log.log(LOG_TAG, createBigAnim + "Drawable == null return");
            return false;
        }
        if (navStatusManager.isBigMode()) {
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
        navDialogWindowManager.prepareForBigView();
        MR2Log.d(LOG_TAG, createBigAnim + "true, show");
        // The flag passed is false, which keeps this cached replay apart from a fresh big-view
        // request.
        showBigView("cachedBigViewData", bigViewData, false);
        return true;
    }
}
