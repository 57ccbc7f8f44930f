/*
 * Drives the self-driving navigation page. onStart() resolves the start point and trip id,
 * registers receivers, the lifecycle observer and the event bus, starts optional track upload and
 * a route-ready timer, and hands the rest to MapReadyCallback through getMapAsync. Route results
 * come back to routeCallback, which draws the end marker, applies settings and view mode and
 * reports success or failure; onFail also speaks error text and uses retried to avoid speaking
 * twice. setBestViewParams turns the map size into the insets, paddings and corner bounds used
 * with setMapPadding and zoomToBounds.
 */
package com.didi.nav.driving.sdk.navi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.TripID;
import com.didi.map.common.BlockAccidentApolloManager;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didi.nav.driving.sdk.multidriver.SelfMultiRoutesActivity;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.R;
import com.didi.nav.sdk.VersionConstants;
import com.didi.nav.sdk.common.BaseBusinessPresenter;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.common.test.LineMarginChangedEvent;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.MapRouterScreenHelper;
import com.didi.nav.sdk.common.utils.ToastHelper;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.driver.IDriverNavigationPresenter;
import com.didi.nav.sdk.driver.data.NavSource;
import com.didi.nav.sdk.driver.data.eventbus.DriverSafeNotifyEvent;
import com.didi.nav.sdk.driver.push.MapPushManager;
import com.didi.nav.sdk.driver.report.ReportManagerV2;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverFunctions;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.nav.sdk.driver.utils.DriverReportFunctions;
import com.didi.nav.sdk.driver.utils.DriverSettingFunctions;
import com.didi.nav.sdk.driver.utils.VecEnlargeVisibleArea;
import com.didi.navi.outer.navigation.INaviWrapper;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;
import com.didi.sdk.keyreport.verification.MapVerifyDialog;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.tpush.contrl.TPushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.ITrackDataDelegate;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;
import com.didi.trackupload.sdk.TrackOptions;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the self-driving navigation page. onStart() and onStop() bound its life, and most
 * setup waits until MapReadyCallback runs. Fields are public and have static accessors because the
 * helper classes in this package read and write them.
 */
public class SelfNaviPresenter extends BaseBusinessPresenter<ISelfNaviContract>
            implements SelfNaviContract.ISelfNaviPresenter {

    public static final String TAG = "SelfNaviPresenter ";
    /**
     * The scene name passed when tracking starts, succeeds and exits, and to the setting page
     * opened by QuickSettingClickListener.
     */
    public static final String OMEGA_SCENE = "selfdriving";

    /**
     * The view's context, used by the presenter's own calls; onStart() reads view.getContext()
     * again for its setup.
     */
    public Context context2;
    public SelfNaviContract.ISelfNaviView view;
    /**
     * Null until MapReadyCallback creates it, and not cleared in onStop(). Most public methods
     * check it and do nothing or return a default when it is null.
     */
    public IDriverNavigationPresenter navPresenter;
    /**
     * Set in MapReadyCallback before setBestViewParams first runs, which passes it to the
     * visible-area call.
     */
    public DidiMap map;

    /**
     * The presenter's own marker. routeCallback uses it for the end marker, and onStop() clears it
     * and sets it to null.
     */
    public MapDrawMarker marker;

    /**
     * Set only by startTrackSdk() when track upload is on; onStop() stops it and sets it back to
     * null.
     */
    public TrackClient trackClient = null;

    /**
     * Filled by setBestViewParams and applied with setMapPadding.
     */
    public int topInset, leftInset, rightInset, bottomInset;

    /**
     * Filled by setBestViewParams and passed together with viewBounds to zoomToBounds.
     */
    public int topPadding, leftPadding, rightPadding, bottomPadding, zoomPadding;

    /**
     * The three corner rectangles built by setBestViewParams; the list is null until that has run
     * once.
     */
    public List<DidiMap.ViewBounds> viewBounds;

    public MapVerifyDialog verifyDialog;

    // 路线是否就绪的上报计时
    public CountDownTimer countDownTimer = null;

    /**
     * Set after the first spoken failure in onFail's default branch, so a second failure stays
     * silent. A route success or onRetryFail clears it.
     */
    public boolean retried = false;

    /**
     * Written by setVoiceEnabled(). It gives the initial loading visibility in MapReadyCallback
     * and is one of the conditions NaviMissionListenerImpl needs before it shows a verify dialog.
     */
    public boolean mapVisible;

    /**
     * True from onStop() until the next onStart(). Async callbacks check it through isStopped() so
     * they do no work on a page that has been left.
     */
    public boolean stopped = false;

    /**
     * onStart() resets this, route success sets it to true and failures set it to false. The
     * report timer reads it when it finishes.
     */
    public boolean routeReady = false;

    /**
     * Created only when MapReadyCallback finds isTtsToastShown() true; onLineMarginChanged() does
     * nothing while it is null.
     */
    public View lineMarginView;

    /**
     * Set by initTripId() in onStart() and read by the request parameters, the event text and trip
     * tracking.
     */
    public String tripId;

    /**
     * The contract's origin, replaced by a new POI at the last known location when one exists.
     * Both the first route request and onCloseStart() use it.
     */
    public NaviPoi startPoi;

    public ISelfNaviContract contract;

    /**
     * Set in MapReadyCallback to a model over the navigation presenter's route planner.
     */
    public SelfNaviContract.ISelfNaviModel model;

    /**
     * Created only in the constructor; null when the feature is off or the context is not an
     * Activity.
     */
    public SelfNaviHotActivityPresenter hotActivityPresenter;

    /**
     * Links itself to the view at once. The hot activity presenter is built only when its feature
     * is enabled and the view context is an Activity, since its constructor takes an Activity.
     */
    public SelfNaviPresenter(SelfNaviContract.ISelfNaviView view) {
        super(view.getContext());
        this.context2 = view.getContext();
        this.view = view;

        // 和View做关联
        view.setPresenter(this);

        if (SelfNaviHotActivityPresenter.isFeatureEnabled() && context2 instanceof Activity) {
            hotActivityPresenter = new SelfNaviHotActivityPresenter((Activity)context2);
        }
    }

    @Override
    public void onStart(ISelfNaviContract c) {
        contract = c;

        final Context context = view.getContext();
        // Both flags are reset, so that a page started again after onStop() accepts new route
        // callbacks and the new timer reports a fresh readiness.
        stopped = false;
        routeReady = false;

        //日志上报监听注册
        DriverReportFunctions.registerOneKeyReportReceiver(context);

        // 处理一下起点
        startPoi = c.getOriginPoi();
        // The last known device location wins over the contract's origin. Only the point is filled
        // on the new POI.
        DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
        if (location != null) {
            startPoi = new NaviPoi();
            startPoi.point = new LatLng(location.getLatitude(), location.getLongitude());
        }

        NaviPoi poi = c.getDestinationPoi();

        final SelfNaviDriverInfo info = c.getDriverInfo();

        // This must run after contract is assigned above, because initTripId() reads
        // contract.isNavigating(). The resulting id is then published under key 4099, which
        // onStop() overwrites with an empty string.
        initTripId();
        // 把TripId上报给地图消息通知SDK
        MapTrackExtraDataProvider.getInstance().putExtraData(4099, tripId);
        // 设置一下canShowBubble
        BlockAccidentApolloManager.setCurrentSceneWindowAutoShow(true);

        // 地图就绪后再异步初始化
        view.getMapView().getMapAsync(new MapReadyCallback(this, context, info, c, poi));

        // Starts only when the track flag for NAV_SOURCE is on. onStop() stops any client that
        // was started.
        startTrackSdk();

        //监听前后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        MR2Log.d(TAG, "onStart ok");

        VersionConstants.logVersion();

        //开始计时
        startReportTimer();

        DriverOmegaReport.reportLocalNaviBegin(false,"",4);

        // Registered last. onStop() unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * The trip id is the selected route's description only when the contract says navigation is on
     * and the multi-route page left a selected route; in every other case a new id is generated.
     * Example: isNavigating() true with selectedRoute null gives a generated id, logged with
     * "randomTripID".
     */
    public final void initTripId() {
        String format = "initTripId,";
        if (contract.isNavigating()) {
            NavigationPlanDescriptor d = SelfMultiRoutesActivity.selectedRoute;
            if (d != null) {
                tripId = d.getRouteDescription();
                format += "from-multi";
            } else {
                tripId = TripID.generateTripId();
                format += "randomTripID";
            }
        } else {
            tripId = TripID.generateTripId();
            format += "randomTripID";
        }
        MR2Log.d(TAG, format + ", :" + tripId);
    }


    /**
     * These getters report navPresenter state: the start name is its next road name, the footer
     * text its route id, the hint text its status text and the selected index its route progress.
     * Each returns null, 0 or false until MapReadyCallback has created navPresenter.
     */
    @Override
    public String getStartName() {
        return navPresenter != null ? navPresenter.getNextRoadName() : null;
    }

    @Override
    public String getEndName() {
        return navPresenter != null ? navPresenter.getDestinationName() : null;
    }

    public INaviWrapper.TrafficInfo getTrafficInfo() {
        return navPresenter != null ? navPresenter.getTrafficInfo() : null;
    }

    @Override
    public String getFooterText() {
        return navPresenter != null ? navPresenter.getRouteId() : null;
    }

    @Override
    public String getHintText() {
        return navPresenter != null ? navPresenter.getStatusText() : null;
    }

    @Override
    public int getSelectedIndex() {
        return navPresenter != null ? navPresenter.getRouteProgress() : 0;
    }

    /**
     * Returns navPresenter's voice-muted state, or false without a presenter.
     */
    @Override
    public boolean isFullScreen() {
        return navPresenter != null ? navPresenter.isVoiceMuted() : false;
    }

    @Override
    public int getRouteCount() {
        return navPresenter != null ? navPresenter.getRouteCount() : 0;
    }

    /**
     * The index goes to isStateEnabled here and to hasEventAt in isTipShown.
     */
    @Override
    public boolean isIndexValid(int index) {
        return navPresenter != null ? navPresenter.isStateEnabled(index) : false;
    }

    @Override
    public boolean isTipShown(int index) {
        return navPresenter != null ? navPresenter.hasEventAt(index) : false;
    }

    @Override
    public void playHintSound(String sound, boolean isHighPriority, IHintSoundPlayDone callback) {
        if (navPresenter != null) {
            navPresenter.playHintSound(sound, isHighPriority, callback, null, false);
        }
    }

    /**
     * Key events go to the navigation view. The result is false when either the presenter or its
     * view is missing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (navPresenter == null) {
            return false;
        }

        DiDiNavigationContract.INavigationView view = navPresenter.getView();
        return view != null ? view.onKeyDown(keyCode, event) : false;
    }

    /**
     * type 1 selects FULL_3D, and every other value, 0 included, selects FULL_3D_NORTH.
     * MapReadyCallback and routeCallback choose by the saved direction instead.
     */
    @Override
    public void setViewMode(int type) {
        if (navPresenter == null) {
            return;
        }
        if (type == 1) {
            navPresenter.setViewMode(NavigationAdapter.ViewMode.FULL_3D);
        } else {
            navPresenter.setViewMode(NavigationAdapter.ViewMode.FULL_3D_NORTH);
        }
    }

    @Override
    public void audioPermissionForbiden(boolean isForbiden) {
        if (navPresenter != null) {
            navPresenter.audioPermissionForbiden(isForbiden);
        }
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        if (navPresenter != null) {
            navPresenter.setPadding(zoomLevel);
        }
    }

    @Override
    public boolean isNightMode() {
        if (navPresenter != null) {
            navPresenter.onCloseClick();
            return true;
        }
        return false;
    }

    @Override
    public void setDayNightMode(int dayNightMode) {
        IDriverNavigationPresenter p = navPresenter;
        if (p == null) {
            return;
        }

        // Does nothing before navPresenter exists. The night-mode receiver it relies on is
        // unregistered in onStop().
        DriverSettingFunctions.applyNightMode(context2, p);
    }

    /**
     * Releases the navigation presenter's resources but keeps the reference, so later calls still
     * reach the same object.
     */
    public void stopNavigation() {
        if (navPresenter != null) {
            navPresenter.releaseResources();
        }
    }

    public void refreshRoute(int reason) {
        if (navPresenter != null) {
            navPresenter.refreshRoute(reason);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (map != null) {
            map.setTrafficEnabled(enabled);
        }
    }

    /**
     * Stores the flag as mapVisible even before navPresenter exists, so MapReadyCallback can use
     * it as the initial loading state. Once the presenter exists, loading visibility follows the
     * flag at once.
     */
    @Override
    public void setVoiceEnabled(boolean isEnabled) {
        this.mapVisible = isEnabled;
        if (navPresenter != null) {
            navPresenter.setLoadingVisible(isEnabled);
        }
    }

    /**
     * Applies the saved voice play mode unless it is 2, as MapReadyCallback does, but then sets
     * traffic light visibility from the argument rather than from the mode.
     */
    @Override
    public void setCardVisible(boolean ifVisible) {
        if (navPresenter != null) {
            int navTTSBroadcastTypeWithId = MapSettingManager.getInstance(context2).getNavTTSBroadcastTypeWithId();
            if (2 != navTTSBroadcastTypeWithId) {
                navPresenter.setNGVoicePlayMode(navTTSBroadcastTypeWithId);
            }

            navPresenter.setTrafficLightVisible(ifVisible);
        }
    }

    public boolean handleBetterRoute(ActionExecResult result) {
        return navPresenter.changeBetterRoute();
    }

    /**
     * Night mode is re-applied on each location update only while the saved night mode status is
     * 1.
     */
    @Override
    public void onLocationChanged(DIDILocation location) {
        if (1 == MapSettingManager.getInstance(context2).getMapNightModeStatus()) {
            DriverSettingFunctions.applyNightMode(context2, navPresenter);
        }
    }

    /**
     * Tears down what onStart() and MapReadyCallback set up. stopped is set first so late callbacks
     * become no-ops.
     */
    @Override
    public void onStop() {
        stopped = true;
        // 释放
        MapTrackExtraDataProvider.getInstance().putExtraData(4099, "");

        final Context context = context2;

        DriverFunctions.onStop(context);

        //日志上报监听反注册
        DriverReportFunctions.unregisterReceiver2(context);

        //日间模式广播反注册
        DriverSettingFunctions.unregisterDayNightReceiver(context);

        EventBus.getDefault().unregister(this);

        if (map != null) {
            // Removes the gesture listener that MapReadyCallback added to the map.
            map.removeMapGestureListener(gestureListener);
        }
        if (navPresenter != null) {
            navPresenter.setTrafficForPushListener(null);
            // Traffic events are kept only while the contract says navigation is on, and route
            // progress is updated before leaving the page.
            navPresenter.setKeepTrafficEvent(contract.isNavigating());
            navPresenter.updateRouteProgress();
        }
        // Any started track client is stopped. Its delegate is
        // detached first so no further custom data is asked for.
        if (trackClient != null) {
            trackClient.setTrackDataDelegate(null);
            trackClient.stopTrack();
            trackClient = null;
        }

        // Ends the scene tracking that MapReadyCallback started with the trip id.
        NavigationGlobal.GlobalOmega.trackExitWithScene(OMEGA_SCENE);

        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);

        MR2Log.d(TAG, "onStop ok");

        //结束计时
        cancelCountDown();

        // Removes the pushed traffic data listener registered in MapReadyCallback; the outgoing
        // push listener was cleared on navPresenter above.
        MapPushManager.getInstance().removeTrafficDataListener(trafficDataListener);

        // Only the presenter's marker is cleared here; the separate marker that MapReadyCallback
        // gave the navigation presenter is not touched.
        if (marker != null) {
            marker.clearAll();
            marker = null;
        }

        // The hot activity presenter itself is kept for a later onStart(); only its callbacks are
        // cleared.
        if (hotActivityPresenter != null) {
            hotActivityPresenter.clearCallbacks();
        }
    }


    /**
     * The track manager is initialised before the client is created. The client gets
     * high-frequency gathering and upload, and a delegate that asks buildTrackCustomData() for its
     * payload, before startTrack() runs. Example: with the flag off, trackClient stays null and
     * onStop() skips its teardown.
     */
    public final void startTrackSdk() {
        if (DriverApollo.isTrackSdkUsed(NAV_SOURCE)) {
            initTrackSdk(context2);
            trackClient = TrackManager.getInstance().createTrackClient(TrackClientType.DRIVER_HEAT, "driver_self_nav");
            TrackOptions op = new TrackOptions(
                    TrackOptions.GatherIntervalMode.HIGH_FREQUENCY,
                    TrackOptions.UploadIntervalMode.HIGH_FREQUENCY
            );
            trackClient.setTrackOptions(op);
            trackClient.setTrackDataDelegate(new ITrackDataDelegate() {
                @Override
                public byte[] getCustomData() {
                    return buildTrackCustomData();
                }
            });
            trackClient.startTrack();
            MR2Log.d(TAG, "startTrackSDK ok");
        }
    }

    /**
     * Configures the track manager with a TrackDataChannel over this presenter and a common info
     * delegate. The token is the driver id, the uid is the user id, the phone is empty, and
     * country and city are 0. Logs go to the .WL directory under the app's files dir.
     */
    public final void initTrackSdk(Context context) {
        MR2Log.d(TAG, "initTrackSDK");
        TrackInitParams.Builder builder = new TrackInitParams.Builder();
        builder.setDataChannel(new TrackDataChannel(this));
        builder.setCommonInfoDelegate(new ICommonInfoDelegate() {
            @Override
            public String getToken() {
                return NavigationGlobalInfo.getInstance().getDriverId();
            }

            @Override
            public String getPhone() {
                return "";
            }

            @Override
            public String getUid() {
                return NavigationGlobalInfo.getInstance().getUserId();
            }

            @Override
            public long getCountryId() {
                return 0L;
            }

            @Override
            public long getCityId() {
                return 0L;
            }
        });
        builder.enableLogging();
        builder.setLogDir(new File(context.getFilesDir(), ".WL"));
        TrackManager.getInstance().init(context, builder.build());
        MR2Log.d(TAG, " TrackManager.getInstance().init() ");
    }

    /**
     * Checks the flag again on every call, so the delegate yields null once the flag is off.
     * Otherwise it yields a serialised request carrying only the driving business type.
     */
    public final byte[] buildTrackCustomData() {
        if (DriverApollo.isTrackSdkUsed(NAV_SOURCE)) {
            CollectSvrCoordinateReq req = new CollectSvrCoordinateReq.Builder()
                    .biztype(DriverApollo.getDrivingBusinessType())
                    .build();
            return req.toByteArray();
        }
        return null;
    }


    /**
     * Returns the element at size minus 1. Example: for 5 points lastIndex is 4 and points.get(4)
     * is returned; for a single point lastIndex is 0.
     */
    public final LatLng findLastPoint(List<LatLng> points) {
        if (points != null) {
            int lastIndex = points.size() - 1;
            return points.get(lastIndex > 0 ? lastIndex : 0);
        }
        return null;
    }

    /**
     * Returns the first point of the static selected route, or null when there is no selected
     * route or it has no points.
     */
    private LatLng findRouteStart() {
        NavigationPlanDescriptor route = SelfMultiRoutesActivity.selectedRoute;
        if (route != null) {
            List<LatLng> list = route.getRoutePoints();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Cancels the timer and drops it; with no timer running, this does nothing.
     */
    public final void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * When isReportNaviRouteExist() is true, starts a 10 s timer that ticks every second, with
     * ticks doing nothing. When it finishes, it reports "yes" or "no" from routeReady. Example: a
     * route arriving after 4 s leads to "yes"; an onStop() before 10 s cancels the timer, so
     * nothing is reported.
     */
    public final void startReportTimer() {
        if (DriverApollo.isReportNaviRouteExist()) {
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onFinish() {
                    DriverOmegaReport.reportStartTripRouteCheck("selfdriving", routeReady ? "yes":"no","");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        }
    }

    /**
     * Speech goes straight to TtsPlayer.broadcast with no stopped check; callers such as
     * NavTtsCallbackImpl check stopped themselves.
     */
    public final void playTts(DiDiTtsText tts) {
        TtsPlayer.broadcast(tts);
    }

    /**
     * Added to the map in MapReadyCallback and removed in onStop(). Touching down during
     * navigation turns satellite mode on, and onMapStable turns it off. A single tap reports and
     * hides an open vote bottom view, and lifting a finger resets its countdown. Every boolean
     * handler returns false.
     */
    public MapGestureListener gestureListener = new MapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            if (navPresenter != null && navPresenter.isNavigating()) {
                navPresenter.setSatelliteMode(true);
            }
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            ReportManagerV2 reportManagerV2 = ReportManagerV2.getInstance();
            if (reportManagerV2.isEventVoteBottomViewOpen()){
                DriverOmegaReport.reportVoteViewMapTap();
                reportManagerV2.hideEventVoteBottomView(true);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            //手指拿起时重置事件点弹框时间
            ReportManagerV2 reportManagerV2 = ReportManagerV2.getInstance();
            if (reportManagerV2.isEventVoteBottomViewOpen()){
                reportManagerV2.resetCountdownTime();
            }
            return false;
        }

        @Override
        public void onMapStable() {
            if (navPresenter != null && navPresenter.isNavigating()) {
                navPresenter.setSatelliteMode(false);
            }
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }
    };

    /**
     * Observes the whole app process; it is added in onStart() and removed in onStop(). When the
     * app goes to the background, navPresenter receives action 1 if the screen is still on and 2
     * if it is off. Coming back to the foreground does nothing.
     */
    public LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {
            final Context context = context2;
            boolean screenOn = MapRouterScreenHelper.getInstance(context).isScreenOn();
            MR2Log.d(TAG, "onBackground isScreenOn:" + screenOn);
            if (navPresenter != null) {
                navPresenter.sendActionToNG(screenOn ? 1 : 2);
            }
        }
    };

    /**
     * Wraps traffic bytes from the navigation presenter in a BinaryMsg of type 29 and hands it to
     * MapPushManager. It returns true only when the push connection is up and the built message is
     * non-null. Any exception in building or sending, a null array included, ends in false, after
     * the send report has already been made.
     */
    public OnTrafficForPushListener trafficPushListener = new OnTrafficForPushListener(){
        @Override
        public boolean onTrafficPush(long l, byte[] bytes) {
            if (TPushManager.getInstance().isConnected()) {
                DriverOmegaReport.reportTrafficPushSend("",navPresenter != null ? navPresenter.getCurrentRouteId() : "", "3");
                try {
                    BinaryMsg.Builder builder = new BinaryMsg.Builder();
                    builder.payload(ByteString.of(bytes, 0, bytes.length));
                    builder.type(29);
                    BinaryMsg msg = builder.build();
                    byte[] data = msg.toByteArray();
                    if (data != null) {
                        MapPushManager.getInstance().sendBinaryMessage(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), data);
                        return true;
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }
    };

    /**
     * Passes pushed traffic data to navPresenter when one exists, and reports the receipt either
     * way.
     */
    public MapPushManager.TrafficDataReceiverListener trafficDataListener = new MapPushManager.TrafficDataReceiverListener() {
        @Override
        public void onTrafficDataReceived(byte [] trafficData){
            if (navPresenter != null) {
                navPresenter.setTrafficDataForPush(trafficData);
            }
            DriverOmegaReport.reportTrafficPushReceive("", navPresenter != null ? navPresenter.getCurrentRouteId() : "", "3");
        }
    };

    // 为 SelfNaviRouteModel 回调的, 路线回来的回调的处理
    public IDiDiRoutePlanner.GetSingleRouteCallback routeCallback = new IDiDiRoutePlanner.GetSingleRouteCallback() {
        // Receives the results of every route request on this page, from MapReadyCallback and from
        // onCloseStart().
        @Override
        public void onRouteSuccess(NavigationPlanDescriptor descriptor, String extraJson) {
            // Results that arrive after onStop(), or before MapReadyCallback has created
            // navPresenter, are dropped with only a log line.
            if (stopped) {
                MR2Log.d(TAG, "GetSingleRouteCallback onSuccess but stopped, routeId:" + descriptor.getRouteId());
                return;
            }
            if (navPresenter == null) {
                MR2Log.d(TAG, "GetSingleRouteCallback onSuccess but navpresenter is null, routeId:" + descriptor.getRouteId());
                return;
            }
            // Success clears retried, so the next failure is spoken again, and sets routeReady for
            // the report timer.
            retried = false;
            routeReady = true;
            MR2Log.d(TAG, "GetSingleRouteCallback onSuccess routeId:" + descriptor.getRouteId());
            String routeId = descriptor.getRouteId();
            DriverOmegaReport.reportLocalNaviReceiveSuccess(routeId);
            NavigationGlobal.GlobalOmega.trackSuccessWithScene(OMEGA_SCENE);

            // Personal route types announce their recommendation message before the settings are
            // applied.
            if (descriptor.isRouteTypePersonal()) {
                DiDiTtsText text = new DiDiTtsText(descriptor.getRouteRecommendMsg());
                playTts(text);
            }

            IDriverNavigationPresenter p = navPresenter;
            DriverFunctions.initNavigationSettings(context2, p, true, SelfDrivingInfos.getInstance().getUserId3());

            // The end marker goes on the presenter's marker at the route's last point, and that
            // same point becomes the guide line destination. Example: a 120-point route uses index
            // 119 for both.
            if (marker != null && descriptor.getRoutePoints() != null) {
                LatLng endMarker = findLastPoint(descriptor.getRoutePoints());
                if (endMarker != null) {
                    marker.showEndMarkerDefault(endMarker, 70);
                    navPresenter.setGuidelineDest(endMarker);
                }
            }

            // isPlanValid only decides which outcome is logged, spoken and reported. In both cases
            // the view mode is switched first, and finishNavi() is called on the contract at the
            // end.
            boolean success = p.isPlanValid(descriptor);
            if (MapSettingManager.getInstance(context2).getNavigationDirection() == 2) {
                navPresenter.switchViewMode(NavigationAdapter.ViewMode.FULL_3D_NORTH);
            }else {
                navPresenter.switchViewMode(NavigationAdapter.ViewMode.FULL_3D);
            }

            if (success) {
                MR2Log.d(TAG, "startNav onSuccess");
                DriverOmegaReport.reportLocalNaviSuccess("", routeId);
            } else {
                MR2Log.d(TAG, "startNav failed");
                DiDiTtsText tts = new DiDiTtsText(view.getString(R.string.nav_open_failed));
                playTts(tts);

                DriverOmegaReport.reportLocalNaviFailed(context2);
            }

            if (contract != null) {
                contract.finishNavi();
            }
        }

        // Failures are dropped under the same stopped and missing-presenter checks as success, and
        // they always clear routeReady.
        @Override
        public void onFail(String message) {
            if (stopped) {
                MR2Log.d(TAG, "onFail but stopped");
                return;
            }
            if (navPresenter == null) {
                MR2Log.d(TAG, "onFail but navpresenter is null");
                return;
            }

            routeReady = false;
            MR2Log.d(TAG, "GetSingleRouteCallback onFail message:" + message);
            // The message "30011" is handled on its own. Its text is spoken and shown as a toast,
            // and navigation is switched off. Nothing below runs, so neither the view mode nor the
            // failure report is updated.
            if (message.equalsIgnoreCase("30011")) {
                DiDiTtsText text = new DiDiTtsText(view.getString(R.string.nav_calculate_30011_tts));
                playTts(text);

                ToastHelper.showSighToast(context2, view.getString(R.string.nav_calculate_30011_tts));
                if (contract != null) {
                    contract.setNavigating(false);
                }
                return;
            }

            // classifyErrorCode returns -1 for messages it cannot classify; those only get
            // isLaneAvailable(2), with no speech.
            int code = DriverFunctions.classifyErrorCode(message);

            IDriverNavigationPresenter p = navPresenter;
            DriverFunctions.initNavigationSettings(context2, p, true, SelfDrivingInfos.getInstance().getUserId3());

            if (code != -1) {
                p.isLaneAvailable(code);
                // Code 1 is spoken every time. Any other classified code is spoken only while
                // retried is false, and then sets it. Example: two failures with code 3 in a row
                // speak once; a success or onRetryFail between them clears retried, so the next
                // failure speaks again.
                switch (code) {
                    case 1:
                        DiDiTtsText tts = new DiDiTtsText(view.getString(R.string.nav_route_request_error_code_tts) );
                        playTts(tts);
                        break;
                    default:
                        if (!retried) {
                            //避免2次请求都失败, tts会播2次
                            tts = new DiDiTtsText(view.getString(R.string.nav_route_request_error_code_tts));
                            playTts(tts);
                            retried = true;
                        }
                        break;
                }
            } else {
                p.isLaneAvailable(2);
            }

            if (MapSettingManager.getInstance(context2).getNavigationDirection() == 2) {
                navPresenter.switchViewMode(NavigationAdapter.ViewMode.FULL_3D_NORTH);
            }else {
                navPresenter.switchViewMode(NavigationAdapter.ViewMode.FULL_3D);
            }
            DriverOmegaReport.reportLocalNaviReceiveFailed();
        }

        // Clears both routeReady and retried. It uses setViewMode rather than switchViewMode for
        // the same choice by saved direction.
        @Override
        public void onRetryFail() {
            if (stopped) {
                MR2Log.d(TAG, "onRetryFail but stopped");
                return;
            }
            if (navPresenter == null) {
                MR2Log.d(TAG, "onRetryFail but navpresenter is null");
                return;
            }
            routeReady = false;
            retried = false;
            navPresenter.isLaneAvailable(1);

            if (MapSettingManager.getInstance(context2).getNavigationDirection() == 2) {
                navPresenter.setViewMode(NavigationAdapter.ViewMode.FULL_3D_NORTH);
            }else {
                navPresenter.setViewMode(NavigationAdapter.ViewMode.FULL_3D);
            }
        }
    };

    /**
     * Delivered on the main thread while the presenter is registered, between onStart() and
     * onStop(). A non-empty message becomes the route title; otherwise the presenter and event are
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverSafeNotify(DriverSafeNotifyEvent t) {
        if (navPresenter != null && t != null && !TextUtils.isEmpty(t.getMessage())) {
            navPresenter.setRouteTitle(t.getMessage());
        } else {
            MR2Log.d(TAG, "onDriverTrafficSafeMsgEvent fail: np" + navPresenter + ", event:" + t);
        }
    }

    /**
     * Left and right edges take the event's widths with height -1, and top and bottom take its
     * heights with width -1, where -1 is MATCH_PARENT.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLineMarginChanged(LineMarginChangedEvent event) {
        if (lineMarginView != null) {
            View leftV = lineMarginView.findViewById(R.id.margin_left);
            View rightV = lineMarginView.findViewById(R.id.margin_right);
            View topV = lineMarginView.findViewById(R.id.margin_top);
            View bottomV = lineMarginView.findViewById(R.id.margin_bottom);
            setViewSize(leftV, event.left, -1);
            setViewSize(rightV, event.right, -1);
            setViewSize(topV, -1, event.top);
            setViewSize(bottomV, -1, event.bottom);
        }
    }

    /**
     * Writes both dimensions into the view's existing layout params and sets them again so the
     * layout updates; the view must already have layout params.
     */
    public final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    // 设置一些特殊的参数
    public final void setBestViewParams(int width, int height) {
        MR2Log.d(TAG, "setBestViewParams, w:" + width + ", h:" + height);
        // The padding is 10 dp converted to pixels. Buttons and the speed background are treated
        // as squares of their configured widths.
        int padding = UtilsFunction.dp2px(context2, 10);
        int btnWidth = context2.getResources().getDimensionPixelSize(R.dimen.nav_btn_src_width);
        int btnHeight = btnWidth;
        int speedWidth = context2.getResources().getDimensionPixelSize(R.dimen.nav_speed_bg_blue_width);
        int speedHeight = speedWidth;
        // The left, right and bottom insets share the same padding; the top inset adds the status
        // bar height and the normal card height.
        bottomInset = rightInset = leftInset = padding;

        topInset = StatusBarUtils.getStatusBarHeight(context2) + context2.getResources().getDimensionPixelSize(R.dimen.nav_normal_card_height);
        // Applied at once only when navPresenter already exists; otherwise MapReadyCallback
        // applies the stored values after creating it.
        if (navPresenter != null) {
            navPresenter.setMapPadding(topInset, leftInset, rightInset, bottomInset);
        }

        rightPadding = leftPadding = bottomPadding = padding;
        // The top padding is the status bar plus card height less 7 dp, and the zoom padding is a
        // fixed 45 dp.
        topPadding = StatusBarUtils.getStatusBarHeight(context2)
                + context2.getResources().getDimensionPixelSize(com.didi.nav.sdk.common.R.dimen.nav_normal_card_height)
                - UtilsFunction.dp2px(context2, 7);
        zoomPadding = UtilsFunction.dp2px(context2, 45);

        // The list is rebuilt on every call, so a surface change replaces the bounds rather than
        // adding to them.
        viewBounds = new ArrayList<>();
        // Example with padding 30 px, speed width 60 px, button width 50 px and topPadding 200 px:
        // the left-top rectangle spans x 0 to 90 and y 200 to 340. On a 1080 by 1920 map,
        // left-bottom spans x 0 to 80 and y 1840 to 1920, and right-bottom spans x 1000 to 1080
        // over the same y range.
        Rect leftTop = new Rect(0, topPadding, padding + speedWidth, topPadding + padding + speedHeight + btnHeight);
        viewBounds.add(new DidiMap.ViewBounds(leftTop, DidiMap.ViewBounds.P_LEFT_TOP));

        Rect leftBottom = new Rect(0, height - padding - btnHeight, padding + btnWidth, height);
        viewBounds.add(new DidiMap.ViewBounds(leftBottom, DidiMap.ViewBounds.P_LEFT_BOTTOM));

        Rect rightBottom = new Rect(width - padding - btnWidth, height - padding - btnHeight, width, height);
        viewBounds.add(new DidiMap.ViewBounds(rightBottom, DidiMap.ViewBounds.P_RIGHT_BOTTOM));

        if (navPresenter != null) {
            navPresenter.zoomToBounds(viewBounds, leftPadding, topPadding, rightPadding, bottomPadding, zoomPadding);
        }
        // The enlarged visible area is applied on every call, using the map field with the small
        // zoom factor.
        VecEnlargeVisibleArea.applyEnlargeVisibleArea(context2, map, UtilsFunction.getMapZoomFactorSmall(context2));
    }

    /**
     * The self source value, checked by the track upload flags in startTrackSdk() and
     * buildTrackCustomData().
     */
    public static final int NAV_SOURCE = NavSource.SELF.getValue();

    /**
     * The setters below return the value they store, so a caller can assign and use the value in
     * one expression.
     */
    public static OnTrafficForPushListener getTrafficPushListener(SelfNaviPresenter presenter) {
        return presenter.trafficPushListener;
    }

    public static int getTopInset(SelfNaviPresenter presenter) {
        return presenter.topInset;
    }

    public static int getLeftInset(SelfNaviPresenter presenter) {
        return presenter.leftInset;
    }

    public static int getRightInset(SelfNaviPresenter presenter) {
        return presenter.rightInset;
    }

    public static int getBottomInset(SelfNaviPresenter presenter) {
        return presenter.bottomInset;
    }

    public static List getViewBounds(SelfNaviPresenter presenter) {
        return presenter.viewBounds;
    }

    public static int getLeftPadding(SelfNaviPresenter presenter) {
        return presenter.leftPadding;
    }

    public static int getTopPadding(SelfNaviPresenter presenter) {
        return presenter.topPadding;
    }

    public static int getRightPadding(SelfNaviPresenter presenter) {
        return presenter.rightPadding;
    }

    /**
     * speak() is how helpers make the page talk, and it inherits playTts having no stopped check.
     */
    public static void speak(SelfNaviPresenter presenter, DiDiTtsText text) {
        presenter.playTts(text);
    }

    public static int getBottomPadding(SelfNaviPresenter presenter) {
        return presenter.bottomPadding;
    }

    public static int getZoomPadding(SelfNaviPresenter presenter) {
        return presenter.zoomPadding;
    }

    /**
     * Computed on each call from the static selected route, so it can change if the multi-route
     * page selects another route.
     */
    public static LatLng getRouteStart(SelfNaviPresenter presenter) {
        return presenter.findRouteStart();
    }

    public static MapDrawMarker setMarker(SelfNaviPresenter presenter, MapDrawMarker marker) {
        presenter.marker = marker;
        return marker;
    }

    public static SelfNaviContract.ISelfNaviView getView(SelfNaviPresenter presenter) {
        return presenter.view;
    }

    public static boolean isStopped(SelfNaviPresenter presenter) {
        return presenter.stopped;
    }

    public static IDriverNavigationPresenter getNavPresenter(SelfNaviPresenter presenter) {
        return presenter.navPresenter;
    }

    public static IDriverNavigationPresenter setNavPresenter(SelfNaviPresenter presenter, IDriverNavigationPresenter navPresenter) {
        presenter.navPresenter = navPresenter;
        return navPresenter;
    }

    public static DidiMap getMap(SelfNaviPresenter presenter) {
        return presenter.map;
    }

    public static DidiMap setMap(SelfNaviPresenter presenter, DidiMap map) {
        presenter.map = map;
        return map;
    }

    public static MapGestureListener getGestureListener(SelfNaviPresenter presenter) {
        return presenter.gestureListener;
    }

    public static void applyBestViewParams(SelfNaviPresenter presenter, int width, int height) {
        presenter.setBestViewParams(width, height);
    }

    public static String getTripId(SelfNaviPresenter presenter) {
        return presenter.tripId;
    }

    public static boolean isMapVisible(SelfNaviPresenter presenter) {
        return presenter.mapVisible;
    }

    public static View getLineMarginView(SelfNaviPresenter presenter) {
        return presenter.lineMarginView;
    }

    public static View setLineMarginView(SelfNaviPresenter presenter, View lineMarginView) {
        presenter.lineMarginView = lineMarginView;
        return lineMarginView;
    }

    public static SelfNaviHotActivityPresenter getHotActivityPresenter(SelfNaviPresenter presenter) {
        return presenter.hotActivityPresenter;
    }

    public static NaviPoi getStartPoi(SelfNaviPresenter presenter) {
        return presenter.startPoi;
    }

    public static IDiDiRoutePlanner.GetSingleRouteCallback getRouteCallback(SelfNaviPresenter presenter) {
        return presenter.routeCallback;
    }

    public static SelfNaviContract.ISelfNaviModel getModel(SelfNaviPresenter presenter) {
        return presenter.model;
    }

    public static SelfNaviContract.ISelfNaviModel setModel(SelfNaviPresenter presenter, SelfNaviContract.ISelfNaviModel model) {
        presenter.model = model;
        return model;
    }

    public static MapPushManager.TrafficDataReceiverListener getTrafficDataListener(SelfNaviPresenter presenter) {
        return presenter.trafficDataListener;
    }

}
