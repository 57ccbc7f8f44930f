package com.didi.nav.sdk.common.navigation;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.BasePresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.data.CachedNavigationData;
import com.didi.nav.sdk.common.data.NavEndData;
import com.didi.nav.sdk.common.navstate.NavDialogWindowManager;
import com.didi.nav.sdk.common.navstate.NavStatusManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.TrackTrafficIconHolder;
import com.didi.nav.sdk.common.utils.TurnIcon;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.DynamicRouteListener;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationStateWrapper;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.navi.outer.navigation.TrafficCauseInfo;
import java.util.List;

@ClassLogInject(methodModifiers = 1, methodReg = "\\w*")
public class DiDiNavigationV2 extends BasePresenter implements DiDiNavigationContract.INavigationPresenter {

    public static final String TAG = "DiDiNavigationV2";

    /**
     * This value is 12000 ms, which is 12 seconds.
     */
    public static final long TIMEOUT_MS = 12000;
    public NavigationAdapter navigationAdapter;
    public MapDrawMarker mapDrawMarker;
    public CachedNavigationData cachedNavigationData = new CachedNavigationData();
    public NavigationTrafficResult trafficResult;
    public List<MapTrafficIcon> trafficIcons;
    public TrackTrafficIconHolder trackTrafficIconHolder;
    public boolean dynamicRouteEnabled;
    public int navState;
    public String curRoadName = "";
    public String lastRouteText = "";
    public boolean isNearRoad = false;
    public TrafficCauseInfo trafficCauseInfo = null;
    public boolean isDataReady = false;
    public boolean isNavigating = false;
    public long startTime;
    public long endTime;
    public NaviPoi naviPoi;
    public DynamicRouteListener.TextParam textParam;
    public boolean dynamicWindowVisible = false;
    public List<LatLng> route;
    public int dynamicWindowType = 0;
    public String chargeType = "";

    /**
     * The value -1 means no index has been selected yet.
     */
    public int currentIndex = -1;

    public TurnIcon turnIcon;
    public int dynamicWindowX;
    public int dynamicWindowY;
    /**
     * This value is 9 * 1000 = 9000 ms, which is 9 seconds.
     */
    public static final int DISMISS_DELAY_MS = 9 * 1000;

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public boolean fullScreen2DShown;

    public int bridgeParallelRoad;

    public final int iconOffset;

    public String lastDistanceText = "";
    public boolean isFirstRoute = true;
    public int cameraZoomMode = 3;
    public int displayMode;
    public NavigationAdapter.ViewMode viewMode = NavigationAdapter.ViewMode.LIGHT;
    /**
     * The value -1 means no segment has been recorded yet, so the first real segment index always
     * differs from it.
     */
    public int lastSegmentIndex = -1;
    public long lastAvoidJamTimeMillis = 0L;
    public boolean isCameraFollowing = true;
    public boolean illegalParkingPending = false;
    public boolean isBusy = true;
    public boolean isDestinationReached = false;
    public CountDownTimer countDownTimer = null;
    public ViewGroup navigationViewViewGroup = null;
    public boolean hasNavigationStarted = false;
    public boolean isRouteLoaded;

    public String defaultSafeCode = "-103";
    public StringBuilder distanceBuffer = new StringBuilder();
    public DynamicRouteListener dynamicRouteListener;

    public DiDiNavigationContract.INavigationPresenter.UseForAmapUploaderListener useForAmapUploaderListener;

    public NavEndData navEndData;

    public DiDiNavigationContract.INavigationView navigationView;

    public DiDiNavigationV2(@NonNull Context context, @NonNull DidiMap baseMapView, ReqParam reqParam, @NonNull MapDrawMarker mapDrawMarker) {
        super(context);
        navigationAdapter = new NavigationAdapter(context, baseMapView, reqParam);
        turnIcon = new TurnIcon(context);
        this.mapDrawMarker = mapDrawMarker;
        // This is computed once from the display density at construction time and is final, so
        // later density changes are not reflected.
        iconOffset = UtilsFunction.dp2px(context, 73.97959f);
        // Both managers are created in the constructor so that they are non-null for any presenter
        // built here.
        navStatusManager = new NavStatusManager();
        navDialogWindowManager = new NavDialogWindowManager();
        MR2Log.d(TAG, "DiDiNavigationV2: DiDiNavigationV2 (" + context + "," +
                baseMapView + "," + reqParam + "," + mapDrawMarker + ")");
    }

    public DiDiNavigationContract.INavigationPresenter.EtaEdaInfoCallBack etaEdaInfoCallback;
    public NavTtsCallback navTtsCallback;
    public NavPassPointListener navPassPointListener;
    public OnRouteChangeNaviInnerListener onRouteChangeNaviInnerListener;
    public LocalNavigationListener localNavigationListener;
    public OffRouteListener offRouteListener;
    public ZoomToBestParamsGetter zoomToBestParamsGetter;
    public DiDiNavigationContract.INavigationPresenter.NavCloseCallback navCloseCallback;
    public boolean isRequestLoading = false;

    public MapOperationCallback mapOperationCallback;

    public OnServerErrorListener serverErrorListener;

    public RouteSwitchOrAvoidJamTts routeSwitchOrAvoidJamTts;

    public boolean dynamicRouteEnabledTemp;

    public int defaultErrorCode = -101;
    public String defaultAverageSpeedText = "-102";

    public NavStatusManager navStatusManager;
    public NavDialogWindowManager navDialogWindowManager;

    /**
     * This listener drives the loading indicator and temporarily switches the traffic bar or speed
     * view to state 3 while a request runs, then restores it when the request ends.
     */
    public INaviWrapper.OnNavigationRequestStateListener navigationRequestStateListener = new INaviWrapper.OnNavigationRequestStateListener() {
        @Override
        public void onFinish(@NonNull NavigationStateWrapper navigationStateWrapper) {
            // Loading is hidden before the error is handled, so the flag is already false when the
            // traffic bar or speed view is restored.
            MR2Log.d(TAG, "navigationRequestStateListener--onFinish");
            hideLoading2();
            handleFinishError(navigationStateWrapper);

        }

        @Override
        public void onCancel(@NonNull NavigationStateWrapper navigationStateWrapper) {
            MR2Log.d(TAG, "navigationRequestStateListener--onCancel");
            hideLoading2();
            handleCancel(navigationStateWrapper);
        }

        @Override
        public void onTimeout(@NonNull NavigationStateWrapper navigationStateWrapper) {
            MR2Log.d(TAG, "navigationRequestStateListener--onTimeout");
            ToastHelper.showSighToast(context, "\u8bf7\u6c42\u8d85\u65f6\uff0c\u7a0d\u540e\u518d\u8bd5");
            hideLoading2();
            handleCancel(navigationStateWrapper);
        }

        @Override
        public void onBegin(@NonNull NavigationStateWrapper navigationStateWrapper) {
            MR2Log.d(TAG, "navigationRequestStateListener--onBegin");
            // When either value is null, the method returns early, so isRequestLoading stays false
            // and the banner stays visible.
            if (navigationStateWrapper == null || navigationView == null) {
                return;
            }
            int type = navigationStateWrapper.getType();
            boolean needEffectOnParallel = isNeedEffectOnParallelRoad();
            // Types 1 and 2 act on the traffic bar and types 3 and 4 act on the speed view. Any
            // other type changes neither, but still hides the banner and sets isRequestLoading.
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
            // This is set after the view updates, and only when both the wrapper and the view are
            // non-null. hideLoading2 clears it again on finish, cancel or timeout.
            isRequestLoading = true;
        }

        // Both callers guard against a null navigationView before handleNavType runs, because
        // handleNavType dereferences the view without checking it.
        public final void handleFinishError(NavigationStateWrapper navigationStateWrapper) {
            if (navigationStateWrapper == null || navigationView == null) {
                return;
            }
            int errorCode = navigationStateWrapper.getErrorCode();
            int type = navigationStateWrapper.getType();
            // A zero error code means the request finished normally, so the traffic bar and speed
            // view set up in onBegin are left as they are.
            if (errorCode != 0) {
                // Error code 90001 gets an extra toast before the shared restore path. Any other
                // nonzero code restores the bar or speed view with no toast.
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

        // The loading flag is cleared even when navigationView is null, so a later onBegin starts
        // from a consistent state.
        public final void hideLoading2() {
            isRequestLoading = false;
            if (navigationView != null) {
                navigationView.hideLoading();
            }
        }

        // This reverses the state that onBegin set to 3. It reapplies state 1 or 2 from
        // bridgeParallelRoad or getBigViewTopMargin. When that value is neither 1 nor 2, nothing
        // is updated and the view keeps state 3.
        public final void handleNavType(int type) {
            boolean needEffectOnParallel = isNeedEffectOnParallelRoad();
            if (type == 1 || type == 2) {
                // The traffic bar is only touched while the route is expanded, which matches the
                // condition onBegin used.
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
                    // getBigViewTopMargin is evaluated separately for each comparison, so the two
                    // checks can see different values if it changes in between.
                    if (getBigViewTopMargin(DiDiNavigationV2.this) == 1) {
                        navigationView.setSpeedVisible(true, 1, needEffectOnParallel);
                    }

                    if (getBigViewTopMargin(DiDiNavigationV2.this) == 2) {
                        navigationView.setSpeedVisible(true, 2, needEffectOnParallel);
                    }

                }
            }
        }


    };
    public boolean isShowVoiceAfterAvoidJam = true;
    public int journeyMode;
    public boolean isShowDdcNaviTraffic;

}
