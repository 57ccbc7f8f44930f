/*
 * Coordinates an in-app voice assistant. It builds NaviAssistManager with driver, order and page
 * callbacks, and routes the engine's callbacks to the UI listener and view presenter stored for
 * the current page (mCurPage). Pages register through setCurPage and setDidiVoiceViewPresenter,
 * and the second one works only after initVoiceassist has run. Most UI calls look up the entry for
 * mCurPage and do nothing when it is missing. Scene enter and quit calls keep a count; when it
 * reaches zero, the engine is destroyed and releaseCallbacks drops the maps and the singleton.
 * Wake scenes are handed to an AbsWakeScenePresenter that WakeSceneDispatcher creates.
 */
package com.didi.map.sdk.assistant.business;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.didi.map.sdk.assistant.DownloadResCallBack;
import com.didi.map.sdk.assistant.IContentReady;
import com.didi.map.sdk.assistant.IHintSoundPlayDone;
import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistConfig;
import com.didi.map.sdk.assistant.NaviAssistHintContent;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.VersionConstant;
import com.didi.map.sdk.assistant.business.scene.WakeSceneDispatcher;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.event.inner.AssistantAccountEvent;
import com.didi.map.sdk.assistant.event.inner.MultiTurnFinishEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.nav.ActionExecResult;
import com.didi.map.sdk.assistant.nav.IActionExecutor;
import com.didi.map.sdk.assistant.nav.IDriverInfo;
import com.didi.map.sdk.assistant.nav.IOrderInfo;
import com.didi.map.sdk.assistant.nav.ISelfDrivingPageInfo;
import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.map.sdk.assistant.net.action.ActionResult;
import com.didi.map.sdk.assistant.net.bubble.TextAttribute;
import com.didi.map.sdk.assistant.net.bubble.TextContent;
import com.didi.map.sdk.assistant.orange.BaseOrangePresenter;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;
import com.didi.map.sdk.assistant.orange.OrangePresenterFactory;
import com.didi.map.sdk.assistant.recordsource.AudioRecordManagerWrapper;
import com.didi.map.sdk.assistant.recordsource.RecordSourceApollo;
import com.didi.map.sdk.assistant.spi.MapAssistantClient;
import com.didi.map.sdk.assistant.spi.SpiLoader;
import com.didi.map.sdk.assistant.state.State;
import com.didi.map.sdk.assistant.tts.VATTsPlayer;
import com.didi.map.sdk.assistant.ui.DidiVoiceView;
import com.didi.map.sdk.assistant.ui.DidiVoiceViewPresenter;
import com.didi.map.sdk.assistant.ui.IWakeSceneHost;
import com.didi.map.sdk.assistant.ui.WakeScene;
import com.didi.map.sdk.assistant.util.AssistantPref;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements MapAssistantClient.Proxy, and the constructor installs this object as the proxy.
 * Calls from the map side that hand the recorder back and forth therefore arrive at
 * notifyMapReleaseRecorder, isMapAssistantRecording and onRecorderRelease.
 */
public class VoiceManager implements MapAssistantClient.Proxy {
    public static final  String TAG_TITLE       = "voas_";
    /**
     * Asset path of the sound that setDidiVoiceViewPresenter plays as the guide sound after a
     * manual wake-up, in place of a spoken tip.
     */
    public static final  String DING_PATH       = "navi/voiceassist_activation.m4a";
    private static final String TAG             = TAG_TITLE + "VoiceManager";

    /**
     * Returned by the IOrderInfo callback each time the engine queries it, so the engine always
     * sees the current value rather than a copy taken at init.
     */
    private String              mOrderId    = "";
    private String              mUserId;
    private RpcPoiBaseInfo      mEndPoi;
    private RpcPoiBaseInfo      mStartPoi;
    /**
     * Shared key into both mUiListenerMap and mDidiVoiceViewPresenterMap. It stays "none" until
     * setCurPage is called. When it holds "page_cruise", it is reported to the engine as
     * "main_page".
     */
    private String              mCurPage    = "none";
    /**
     * Rebuilt on each wake-up that is not an interrupt wake-up, as "android:" + driver id +
     * current milliseconds with no separator. For example, driver "42" at 1000 ms gives
     * "android:421000". Active, listen and close reports all carry it.
     */
    public  String              mCurSessionId = "";

    /**
     * Incremented by enterVAScene and decremented by quitVAScene and quitSelfNavigation, with a
     * floor of zero. getIsOnSelfDrivingScene is true while it is above zero.
     */
    public  int                 mVoiceSceneCount        = 0;
    public  boolean             mIsOnSelfNavigation     = false;

    /**
     * Bound to the main looper, so the permission-forbidden callback reaches the UI listener on
     * the main thread, whatever thread the engine calls from.
     */
    private Handler             mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by both permission callbacks. It is read through isPermissionForbidden.
     */
    private boolean mIsPermissionForbidden;

    /**
     * Set only by audioPermissionForbidden and reset to false when the process goes to the
     * background. It therefore reports a forbidden state only for the current foreground period.
     */
    private boolean mLastActualPermissionFlag;
    /**
     * Added in initVoiceassist and removed in quitVoiceassist. The start handler does nothing;
     * only ON_STOP changes state.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onForeground() {

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onBackground() {

            mLastActualPermissionFlag = false;
        }
    };

    /**
     * Set by enterWakeScene and cleared by quitWakeScene, quitSelfNavigation and quitVoiceassist.
     * Session round, retain time and scene queries fall back to defaults while it is null.
     */
    private AbsWakeScenePresenter wakeScenePresenter;
    /**
     * Both maps are keyed by page name and set to null by releaseCallbacks. That is why nearly
     * every method checks them for null before use.
     */
    HashMap<String, VoiceAssistUIListener> mUiListenerMap;
    HashMap<String, DidiVoiceViewPresenter> mDidiVoiceViewPresenterMap;
    public boolean mInitVoiceassist = false;
    /**
     * Holds the last value given to dispatchActionResult, which may be null. It is read back
     * through getCacheActionResult.
     */
    private ActionResult cacheActionResult;

    /**
     * Filled by the constructor from the experiment only when the toggle check passes; otherwise
     * this field and voice_no_bridgeroad stay null.
     */
    private String voice_no_parallelroad;
    private String voice_no_bridgeroad;

    private static VoiceManager Instance = null;

    /**
     * Builds the instance lazily under the class lock. After releaseCallbacks clears Instance, the
     * next call builds a new object, and its constructor installs the new object as the
     * MapAssistantClient proxy.
     */
    public static VoiceManager getInstance() {
        if (Instance == null) {
            synchronized (VoiceManager.class) {
                if (Instance == null) {
                    Instance = new VoiceManager();
                }
            }
        }
        return Instance;
    }

    /**
     * Creates both maps before anything else. That lets setCurPage and setDidiVoiceViewPresenter
     * store entries on a fresh instance, subject to their own init check.
     */
    private VoiceManager() {
        MapAssistantClient.setProxy(this);

        mUiListenerMap = new HashMap<>();
        mDidiVoiceViewPresenterMap = new HashMap<>();
        // Both strings are read with an empty default, and only when toggle.a() is true. They are
        // also written to the SD log.
        IToggle toggle = Apollo.o("map_navi_hmi_didi_assistant");
        if (toggle.a()) {
            IExperiment experiment = toggle.c();
            this.voice_no_parallelroad = experiment.b("no_parallelroad", "");
            this.voice_no_bridgeroad = experiment.b("no_bridgeroad", "");
            NaviAssistantLogger.getInstance().log2sd(TAG, "voice_no_parallelroad:" + voice_no_parallelroad);
            NaviAssistantLogger.getInstance().log2sd(TAG, "voice_no_bridgeroad:" + voice_no_bridgeroad);

        }

    }

    /**
     * Clears the static instance, so getInstance stops returning this object. It sets both maps to
     * null, so later calls on this object hit their null guards, and it unregisters from EventBus,
     * so MultiTurnFinishEvent is no longer delivered. It does not stop the engine; every caller
     * runs quitVoiceassist first.
     */
    private void releaseCallbacks() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "releaseCallbacks");
        this.Instance = null;
        if (mUiListenerMap != null) {
            mUiListenerMap.clear();
            mUiListenerMap = null;
        }
        if (mDidiVoiceViewPresenterMap != null) {
            mDidiVoiceViewPresenterMap.clear();
            mDidiVoiceViewPresenterMap = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void log(String msg) {
        NaviAssistantLogger.getInstance().log2sd(TAG, msg);
    }

    /**
     * Passes the manual flag through to the engine. Before initVoiceassist, mNaviAssistManager is
     * null and the call does nothing.
     */
    public void openVoiceAssistant(boolean manual) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "openVoiceAssistant");
        if (mNaviAssistManager != null) {
            mNaviAssistManager.manualWakeUpVoiceAssistant(manual);
        }
    }

    public void clickOpenVoiceAssistant() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "clickOpenVoiceAssistant");
        if (mNaviAssistManager != null) {
            mNaviAssistManager.manualWakeUpVoiceAssistant();
        }
    }

    /**
     * Only trigger type 2 cancels the current round and plays the quit sound. The state is read
     * after cancelling: READYTOLISTEN or LISTENING restarts the engine, and any other state is
     * reported as error 1. Every trigger type sends a close report, with the last known location
     * or a null POI when context is null or there is no fix.
     */
    public void closeVoiceAssistant(int triggerType, Context context) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "closeVoiceAssistant:" + triggerType
                + "state=" + getCurrentState());
        if(triggerType == 2 && mNaviAssistManager != null) {
            mNaviAssistManager.cancelVoiceAssistant();
            if(getCurrentState() == State.READYTOLISTEN || getCurrentState() == State.LISTENING) {
                mNaviAssistManager.startVoiceAssistant();
            } else {
                AssistantOmegaReport.didiAssistanceReportError(1
                        , "cancelVoiceAssistant not is listenering");
            }
        }

        if(triggerType == 2) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "interruptMultiTurnDialogue for click");
            VATTsPlayer.getInstance().playVoiceAssistText(new VATtsText(0, "", "navi/voiceassist_quit.wav", ""), null);
        }

        RpcPoiBaseInfo lastPoi = null;
        if (context != null) {
            DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
            if (location != null) {
                lastPoi = new RpcPoiBaseInfo();
                lastPoi.lat = location.getLatitude();
                lastPoi.lng = location.getLongitude();
            }
        }
        AssistantOmegaReport.didiAssistantCloseReport(lastPoi, PageName.getPageNameForOmega(mCurPage), mUserId, mCurSessionId,triggerType);
    }


    /**
     * Convenience overload that always enables the voice manager flag passed on to
     * NaviAssistManager.init.
     */
    public void initVoiceassist(Context context,
                                String userId,
                                String phone,
                                String token,
                                String productId,
                                String accKey,
                                IActionExecutor actionExecutor) {
        initVoiceassist(context, userId, phone, token, productId, accKey, actionExecutor, true);
    }

    private NaviAssistManager mNaviAssistManager;
    /**
     * EventBus registration comes before the mInitVoiceassist guard. A repeat call therefore still
     * makes sure the subscriber is registered, then returns without rebuilding the engine.
     */
    public void initVoiceassist(Context context,
                                 final String userId,
                                 final String phone,
                                 final String token,
                                 String productId,
                                 String accKey,
                                 IActionExecutor actionExecutor
    , boolean enableVoiceManager) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mInitVoiceassist) {
            log("alrady:initVoiceassist");
            return;
        }
        log("doing:initVoiceassist");

        // Kept for the close reports in closeVoiceAssistant and pauseVoiceAssistant.
        mUserId = userId;
        // The application context is used for location, the engine and preferences. The start POI
        // is seeded from the last known fix, unless that fix is (0,0).
        final Context appContext = context.getApplicationContext();
        if (appContext != null) {
            DIDILocation lastLocation = DIDILocationManager.getInstance(appContext).getLastLocation();
            if (lastLocation != null) {
                setStartPoi(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
        }

        // A manager left over from an earlier init is destroyed before
        // NaviAssistManager.getInstance is asked for the one to configure.
        if(mNaviAssistManager != null) {
            mNaviAssistManager.destroy();
        }
        final NaviAssistConfig naviAssistConfig = new NaviAssistConfig();
        naviAssistConfig.requestType = "2";
        naviAssistConfig.productId = productId;
        naviAssistConfig.accKey = accKey;
        mNaviAssistManager = NaviAssistManager.getInstance(appContext
                .getApplicationContext());
        // Each callback reads userId, phone and token (captured at call time) or the mOrderId,
        // mEndPoi, mStartPoi and mCurPage fields each time the engine asks. setEndPoi, setStartPoi
        // and setCurPage therefore reach the engine without reinitializing. Way POIs are always
        // reported as null.
        mNaviAssistManager.setActionExecutor(actionExecutor).setCommonInfo(new IDriverInfo() {

            @Override
            public String getDriverId() {
                return userId;
            }

            @Override
            public String getDriverPhone() {
                return phone;
            }

            @Override
            public String getDriverToken() {
                return token;
            }
        }, new IOrderInfo() {
            @Override
            public String getOrderId() {
                return mOrderId;
            }
        }).setSelfDrivingPageInfo(new ISelfDrivingPageInfo() {
            @Override
            public RpcPoiBaseInfo getEndPoi() {
                return mEndPoi;
            }

            @Override
            public RpcPoiBaseInfo getStartPoi() {
                return mStartPoi;
            }

            @Override
            public List<RpcPoiBaseInfo> getWayPois() {
                return null;
            }

            @Override
            public String getPageName() {
                // the cruise page is reported as the main page
                if(TextUtils.equals("page_cruise", mCurPage)) {
                    return "main_page";
                }
                return mCurPage;
            }
        }).init(naviAssistConfig, new IUpdateVoiceViewCallback() {

            // Remembers the flag from the last wakeUp, so thinkingIntent can report "c" for a
            // manual wake-up and "v" for a voice wake-up.
            boolean manual;
            @Override
            public void wakeUp(final boolean manual, final IHintSoundPlayDone hintPlayDone) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "IUpdateVoiceViewCallback:wakeUp:"
                        + manual + " mCurPage=" + mCurPage);
                this.manual = manual;

                // Without a listener for the current page, wakeUp does nothing. If the presenter
                // reports an interrupt wake-up, the listener is not told, the session id is not
                // renewed and no active report is sent.
                if (mDidiVoiceViewPresenterMap == null || mUiListenerMap == null
                        || mUiListenerMap.get(mCurPage) == null) {
                    return;
                }
                boolean isInterruptWakeup = false;
                if (mDidiVoiceViewPresenterMap != null && mDidiVoiceViewPresenterMap.get(mCurPage) != null) {
                    isInterruptWakeup = mDidiVoiceViewPresenterMap.get(mCurPage).isInterruptWakeup();
                }
                if (!isInterruptWakeup) {
                    VoiceAssistUIListener uiListener = mUiListenerMap.get(mCurPage);
                    uiListener.wakeUp(manual, hintPlayDone);
                    mCurSessionId = "android:" + uiListener.getDriverId() + System.currentTimeMillis();
                    NaviAssistantLogger.getInstance().log2sd(TAG, "IUpdateVoiceViewCallback:wakeUp: mCurPage=" +
                            "" + mCurPage + " mCurSessionId=" + mCurSessionId);

                    AssistantOmegaReport.didiAssistantActiveReport(uiListener.getCurLatLng(), uiListener.getDriverId(),
                            uiListener.getPageId(), manual ? "c" : "v", mCurSessionId);

                    // Only voice wake-ups record the wake-up flag in AssistantPref. Manual ones
                    // leave it untouched.
                    if(!manual) {
                        AssistantPref.getInstance(appContext).setVoiceAssistantWakeUp(true);
                    }
                }
            }

            @Override
            public void audioPermissionForbidden(final  boolean forbidden) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "IUpdateVoiceViewCallback:audioPermissionForbidden:" + forbidden);
                mIsPermissionForbidden = forbidden;
                mLastActualPermissionFlag = forbidden;
                // The listener is looked up when the runnable runs, not when it is posted. If
                // setCurPage changes the page in between, the listener of the new page receives
                // the call.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUiListenerMap != null && mUiListenerMap.get(mCurPage) != null) {
                            mUiListenerMap.get(mCurPage).audioPermissionForbiden(forbidden);
                        }
                    }
                });
            }

            @Override
            public void audioPermissionForbiddenInCallState(boolean forbidden) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "IUpdateVoiceViewCallback:audioPermissionForbiddenInCallState:" + forbidden);

                mIsPermissionForbidden = forbidden;
                if (mUiListenerMap != null && mUiListenerMap.get(mCurPage) != null) {
                    mUiListenerMap.get(mCurPage).audioPermissionForbiddenInCallState(forbidden);
                }
            }

            @Override
            public void thinkingIntent(String intent, String sid) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "IUpdateVoiceViewCallback:thinkingIntent:" + intent + ", sid:" + sid);
                if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
                    return;
                }

                // The "traffic_report_exit" intent skips the thinking view but is still sent in
                // the listen report below.
                if (!TextUtils.equals(intent, "traffic_report_exit")) {
                    mDidiVoiceViewPresenterMap.get(mCurPage).showThinkingView(intent);
                }
                // The listen report is sent only when a listener exists for the current page. The
                // presenter check above has already returned if there is no presenter.
                VoiceAssistUIListener uiListener = mUiListenerMap.get(mCurPage);
                if(uiListener != null) {
                    AssistantOmegaReport.didiAssistantListenReport(uiListener.getCurLatLng()
                            , intent, uiListener.getDriverId(), uiListener.getPageId()
                            , manual ? "c" : "v", mCurSessionId);
                }
            }

            @Override
            public void readyToListening() {
                NaviAssistantLogger.getInstance().log2sd(TAG, "IUpdateVoiceViewCallback:readyToListening:" + "mCurPage:" + mCurPage);
                if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
                    return;
                }
                mDidiVoiceViewPresenterMap.get(mCurPage).showListeningView();
            }

            @Override
            public void updatePartialResult(String text) {
                if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
                    return;
                }
                mDidiVoiceViewPresenterMap.get(mCurPage).updateListeningContent(text);
            }

            @Override
            public void updateWaveVal(float val) {
                if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
                    return;
                }
                mDidiVoiceViewPresenterMap.get(mCurPage).updateWaveVal(val);
            }

            @Override
            public void onCountDownTick(int second) {
                if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
                    return;
                }
                mDidiVoiceViewPresenterMap.get(mCurPage).countDownTick(second);
            }

            // Closes the current page's view with quit type 3, the same type that quitWakeScene
            // passes.
            @Override
            public void closeVoiceView() {
                NaviAssistantLogger.getInstance().log2sd(TAG, "IUpdateVoiceViewCallback:closeVoiceView");
                if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
                    return;
                }
                mDidiVoiceViewPresenterMap.get(mCurPage).quit(3);
            }

            // True only when a non-null listener is stored for the current page. A page cleared
            // with clearUiListener holds null and so counts as inactive.
            @Override
            public boolean hasActiveUiListener() {
                if (mUiListenerMap == null) {
                    return false;
                }
                return mUiListenerMap.get(mCurPage) != null;
            }
        },enableVoiceManager);

        // The observer is added after init, so the permission flag starts resetting on background
        // only once the engine exists.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        mInitVoiceassist = true;
        VersionConstant.dumpVersionInfo();

    }

    /**
     * Returns true only when keep_listen is 1, there is an execution result and its exeStatus is
     * 0. For example, keep_listen 1 with exeStatus 0 gives true, keep_listen 1 with exeStatus 1
     * gives false, and keep_listen 0 gives false whatever the result.
     */
    public boolean shouldContinueMultiTurn(ActionResult actionResult) {

        if(actionResult == null) {
            return false;
        }
        if(actionResult.keep_listen == 1) {
            ActionExecResult execResult = actionResult.executResult;
            if(execResult == null) {
                return false;
            }
            if(execResult.exeStatus == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears multi-turn data only on the presenter of the current page. It does nothing when there
     * is no page or no presenter.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void clearMultiTurnData() {
        if (TextUtils.isEmpty(mCurPage)) {
            return;
        }
        if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
            return;
        }
        mDidiVoiceViewPresenterMap.get(mCurPage).clearMultiTurnData();

    }

    /**
     * The result is cached first, so getCacheActionResult sees it even when no presenter exists.
     * Multi-turn starts only when keep_listen is 1. The wake-scene presenter receives every
     * result, including null.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void dispatchActionResult(ActionResult actionResult) {
        this.cacheActionResult = actionResult;
        if (!TextUtils.isEmpty(mCurPage) && mDidiVoiceViewPresenterMap != null) {
            DidiVoiceViewPresenter didiVoiceViewPresenter = mDidiVoiceViewPresenterMap.get(mCurPage);
            if (didiVoiceViewPresenter != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "cacheActionResult");
                if(actionResult != null && actionResult.keep_listen == 1) {
                    didiVoiceViewPresenter.enterMultiTurn(actionResult);
                }
            }
        }

        AbsWakeScenePresenter wakeScenePresenter = getWakeScenePresenter();
        if(wakeScenePresenter != null) {
            wakeScenePresenter.handleActionResult(actionResult);
        }
    }

    /**
     * Shows the tips text in the multi-turn listening area of the current page's presenter. The
     * useMic flag goes with it.
     */
    public void updateTipsContent(String tips, boolean useMic) {
        if (!TextUtils.isEmpty(mCurPage)) {
            if(mDidiVoiceViewPresenterMap == null) {

                return;
            }
            DidiVoiceViewPresenter didiVoiceViewPresenter = mDidiVoiceViewPresenterMap.get(mCurPage);
            if (didiVoiceViewPresenter != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "updateTipsContent content=" + tips);
                didiVoiceViewPresenter.updateListeningContentInMultiTurn(tips, useMic);
            }
        }
    }

    /**
     * Posts a login event on the default EventBus. This class sends it and does not handle it.
     */
    public void onAccountLogin() {
        AssistantAccountEvent event = new AssistantAccountEvent();
        event.isLogin = true;
        EventBus.getDefault().post(event);
    }

    /**
     * Same as onAccountLogin with isLogin set to false.
     */
    public void onAccountExit() {
        AssistantAccountEvent event = new AssistantAccountEvent();
        event.isLogin = false;
        EventBus.getDefault().post(event);
    }

    /**
     * Delivered only while this object is registered, that is, from initVoiceassist until
     * releaseCallbacks. It is forwarded to the current page's listener if one exists.
     */
    @Subscribe
    public void onMultiTurnFinishEvent(MultiTurnFinishEvent multiTurnFinishEvent) {
        if (mUiListenerMap != null && !TextUtils.isEmpty(mCurPage)) {
            VoiceAssistUIListener curUi = mUiListenerMap.get(mCurPage);
            if (curUi != null) {
                curUi.onMultiTurnFinish();
            }
        }
    }

    /**
     * Destroys the engine and clears the init flag. setDidiVoiceViewPresenter then rejects
     * presenters, and the recorder proxy calls do nothing. The mNaviAssistManager reference is not
     * cleared, so a later initVoiceassist destroys it again before reconfiguring.
     */
    public void quitVoiceassist() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitVoiceassist");
        if (mNaviAssistManager != null) {
            mNaviAssistManager.destroy();
        }
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);


        mInitVoiceassist = false;
        wakeScenePresenter = null;
    }

    /**
     * The listening tip comes from the wake scene's custom text. If that is empty, the page's
     * ready-to-listen text is used, and if that is also empty, the default text. The guide sound
     * plays only when the presenter has no wake scene, and playDone fires when that playback
     * completes.
     */
    public void setDidiVoiceViewPresenter(String pageName
            , final DidiVoiceViewPresenter didiVoiceViewPresenter
            , boolean isManual
            , final IHintSoundPlayDone playDone) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "setDidiVoiceViewPresenter:" + pageName + ", manual:" + isManual
        + " presenter=" + didiVoiceViewPresenter);
        if (didiVoiceViewPresenter == null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "ERROR setDidiVoiceViewPresenter but presenter is null");
            return;
        }
        // Presenters are accepted only between initVoiceassist and quitVoiceassist, and never
        // after releaseCallbacks has cleared the map.
        if ((mDidiVoiceViewPresenterMap == null) || !mInitVoiceassist) {
            return;
        }
        String customListeningContent = "";
        WakeScene wakeScene1 = didiVoiceViewPresenter.getWakeScene();
        if(wakeScene1 != null) {
            customListeningContent =  wakeScene1.getCustomListeningContents();
        }
        if(TextUtils.isEmpty(customListeningContent)) {
            customListeningContent = NaviAssistHintContent.getInstance()
                    .getReadyToListeningContents(pageName);
        }
        didiVoiceViewPresenter.updateListeningTipsContent(
                TextUtils.isEmpty(customListeningContent) ? NaviAssistHintContent.getInstance().getDefaultListeningContents():customListeningContent);
        // Stored under mCurPage, not pageName. The pageName argument only affects the tip lookup
        // and the wake-scene match below.
        mDidiVoiceViewPresenterMap.put(mCurPage, didiVoiceViewPresenter);

        WakeScene wakeScene = didiVoiceViewPresenter.getWakeScene();
        if(wakeScene == null) {
            VATtsText vaTtsText;
            if (isManual) {
                vaTtsText = new VATtsText(0, "", DING_PATH, "");
            } else {
                // A voice wake-up speaks the engine's guide tip. If no engine exists yet, a fixed
                // fallback text is spoken instead.
                vaTtsText = new VATtsText(0, mNaviAssistManager == null ? "在呢" : mNaviAssistManager.requestGuideTip(), "", "");
            }
            vaTtsText.setGuideVoice(true);
            VATTsPlayer.getInstance().playVoiceAssistText(vaTtsText, new NavTtsStatusListener() {
                @Override
                public void onPlayComplete() {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "playDone.playDone()");
                    if (playDone != null) {
                        playDone.playDone();
                    }
                }
            });
        }
        if(wakeScenePresenter != null) {
            WakeScene wakeScene2 = wakeScenePresenter.getWakeScene();
            String wakePageName = wakeScenePresenter.getPageName();
            // WakeScene objects are compared by reference, together with the page name. A
            // presenter without a wake scene therefore binds only when the wake-scene presenter's
            // scene is also null.
            if(wakeScene2 == wakeScene
                    && TextUtils.equals(wakePageName, pageName)) {
                wakeScenePresenter.bindDidiVoiceViewPresenter(didiVoiceViewPresenter);
            }
        }


    }

    /**
     * Removes the view of the current page using the given close type.
     */
    public void removeDidiVoiceView(int closeType) {
        removeDidiVoiceView(mCurPage, closeType);
    }

    /**
     * Logs the failure when no presenter is stored for pageName or the map has been released.
     */
    public void removeDidiVoiceView(String pageName, int closeType) {
        if (mDidiVoiceViewPresenterMap != null && mDidiVoiceViewPresenterMap.get(pageName) != null) {
            mDidiVoiceViewPresenterMap.get(pageName).removeDidiVoiceView(closeType);
        } else {
            log("removeDidiVoiceView with page failed");
        }
    }

    /**
     * A null presenter falls back to the one stored for the current page.
     */
    public void removeDidiVoiceView(DidiVoiceViewPresenter presenter, int closeType) {
        if (presenter != null) {
            presenter.removeDidiVoiceView(closeType);
        } else {
            removeDidiVoiceView(mCurPage, closeType);
        }
    }

    /**
     * Returns null when no presenter is stored for the current page.
     */
    public String getCurrentSpeakingText() {
        if (mDidiVoiceViewPresenterMap != null && mDidiVoiceViewPresenterMap.get(mCurPage) != null) {
            return mDidiVoiceViewPresenterMap.get(mCurPage).getCurrentSpeakingText();
        }
        return null;
    }

    /**
     * True while the engine reports READYTOLISTEN, LISTENING or SENTTEXT. Before init,
     * getCurrentState returns NONE, so the result is false.
     */
    public boolean isInVoiceListeningThinking() {
        log("isInVoiceListeningThinking state=" + getCurrentState());
        if (mNaviAssistManager != null
                && (getCurrentState() == State.READYTOLISTEN
                || getCurrentState() == State.LISTENING
                || getCurrentState() == State.SENTTEXT
        )) {
            return true;
        }
        return false;


    }
    /**
     * True only in the BROADCASTRESULT state.
     */
    public boolean isInVoiceSpeaking() {
        log("isInVoiceSpeaking state=" + getCurrentState());
        if (mNaviAssistManager != null && getCurrentState() == State.BROADCASTRESULT) {
            return true;
        }
        return false;
    }

    /**
     * True only in the IDLE state, the state in which this method treats the engine as waiting for
     * the wake word.
     */
    public boolean isWatchingWakeupWord() {
        log("isWatchingWakeupWord state=" + getCurrentState());
        if (mNaviAssistManager != null && getCurrentState() == State.IDLE) {
            return true;
        }
        return false;
    }

    /**
     * The runnable runs only after a successful resource download. Failures and progress are only
     * logged, so after a failure the runnable never runs.
     */
    public void ensureIsAssistantReady(final Context context, final Runnable pendingRunnable) {
        SpiLoader.getInstance().getDownloadProvider().downloadRes(context, new DownloadResCallBack() {
            @Override
            public void onSuccess(String s, String s1) {
                log("download res success");
                if(pendingRunnable != null) {
                    pendingRunnable.run();
                }
            }

            @Override
            public void onFailure(Exception e, int errorCode) {
                log("download res onFailure");
            }

            @Override
            public void onProgress(long l, long l1) {
                log("download res l=" + l + " l1=" + l1);
            }
        });
    }

    /**
     * Marks the recorder as in outside use before checking whether the record source may change,
     * so the flag is set even when the call goes no further. It reaches the engine only after
     * init.
     */
    @Override
    public void notifyMapReleaseRecorder(long timeOutMs) {
        AudioRecordManagerWrapper.isOuterUseRecord = true;
        boolean allow = RecordSourceApollo.isAllowChangeRecordSource();
        NaviAssistantLogger.getInstance().log2sd(TAG, "notifyMapReleaseRecorder allow = " + allow);
        if(!allow) {
            return;
        }
        if (mInitVoiceassist && mNaviAssistManager != null) {
            mNaviAssistManager.notifyMapReleaseRecorder(timeOutMs);
        }
    }



    /**
     * False before init or when no manager exists; otherwise the engine answers.
     */
    @Override
    public boolean isMapAssistantRecording() {
        if (!mInitVoiceassist) {
            return false;
        }
        if (mNaviAssistManager != null) {
            return mNaviAssistManager.isMapAssistantRecording();
        }
        return false;
    }

    /**
     * Mirrors notifyMapReleaseRecorder. It clears the outside-use flag, then forwards to the
     * engine only when the change is allowed and the assistant is initialized.
     */
    @Override
    public void onRecorderRelease() {
        AudioRecordManagerWrapper.isOuterUseRecord = false;
        boolean allow = RecordSourceApollo.isAllowChangeRecordSource();
        NaviAssistantLogger.getInstance().log2sd(TAG, "onRecorderRelease allow = " + allow);
        if(!allow) {
            return;
        }
        if (mInitVoiceassist && mNaviAssistManager != null) {
            mNaviAssistManager.onRecorderRelease();
        }
    }

    /**
     * Decrements the scene count. Once the count reaches zero or below, it is reset to zero and
     * the engine and callbacks are torn down. Extra quits therefore never leave the count
     * negative.
     */
    public void quitVAScene(String openFrom) {
        mVoiceSceneCount--;
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitVAScene:" +
                "mVoiceSceneCount:" + mVoiceSceneCount);
        if(mVoiceSceneCount <= 0) {
            mVoiceSceneCount = 0;
            quitVoiceassist();
            releaseCallbacks();
        }
    }
    

    /**
     * Tears everything down whatever the scene count, then resets the count to zero.
     */
    public void quitSelfDrivingHome() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitSelfDrivingHome" +
                ":mVoiceSceneCount:" + mVoiceSceneCount);
        quitVoiceassist();
        releaseCallbacks();
        mVoiceSceneCount = 0;
    }

    /**
     * Clears the navigation flag and the wake-scene presenter every time. Full teardown happens
     * only when this was the last open scene.
     */
    public void quitSelfNavigation() {
        mVoiceSceneCount--;
        NaviAssistantLogger.getInstance().log2sd(TAG, "quitSelfNavigation:" +
                "mVoiceSceneCount:" + mVoiceSceneCount);
        mIsOnSelfNavigation = false;

        if(mVoiceSceneCount <= 0) {
            mVoiceSceneCount = 0;
            quitVoiceassist();
            releaseCallbacks();
        }
        wakeScenePresenter = null;
    }

    /**
     * Each entry raises the scene count by one. Only "navi_page" sets the self-navigation flag,
     * which quitSelfNavigation clears again.
     */
    public void enterVAScene(String scene) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "source = " + scene);
        mVoiceSceneCount++;
        if("navi_page".equals(scene)) {
            this.getInstance().mIsOnSelfNavigation = true;
        }
    }

    /**
     * Pauses the engine. When the current page has a presenter, it sends a close report with
     * trigger 4 and removes that presenter from the map. In that case context must be non-null,
     * because it is used to get the location.
     */
    public void pauseVoiceAssistant(Context context, String openFrom) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "pauseVoiceAssistant:" + openFrom);
        if (mNaviAssistManager != null) {
            mNaviAssistManager.pauseVoiceAssistant();
        }

        if (mDidiVoiceViewPresenterMap != null
                && mDidiVoiceViewPresenterMap.get(mCurPage) != null) {

            RpcPoiBaseInfo lastPoi = null;
            DIDILocation location = DIDILocationManager.getInstance(context).getLastLocation();
            if (location != null) {
                lastPoi = new RpcPoiBaseInfo();
                lastPoi.lat = location.getLatitude();
                lastPoi.lng = location.getLongitude();
            }
            AssistantOmegaReport.didiAssistantCloseReport(lastPoi, PageName.getPageNameForOmega(mCurPage), mUserId, mCurSessionId,4);

            removeDidiVoicePresenter(mDidiVoiceViewPresenterMap.get(mCurPage));
        }
    }

    /**
     * Pauses only when pageName is the current page, so a page that is no longer in front cannot
     * pause another page's assistant.
     */
    public void pauseVoiceAssistant(Context context, String openFrom , String pageName) {
        if(TextUtils.equals(pageName, mCurPage)) {
            pauseVoiceAssistant(context, openFrom);
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "can not pauseVoiceAssistant,pageName=" + pageName);
        }
    }

    /**
     * Finds the key by comparing presenter references and skips empty keys. If the same presenter
     * is stored under several keys, only the last key found in the HashMap's iteration order is
     * removed. markRemoved is called only when a key was found.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void removeDidiVoicePresenter(DidiVoiceViewPresenter presenter) {
        if (mDidiVoiceViewPresenterMap != null) {
            String removeKey = null;
            for (String key : mDidiVoiceViewPresenterMap.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                DidiVoiceViewPresenter presenter1 = mDidiVoiceViewPresenterMap.get(key);
                if (presenter1 == presenter) {
                    removeKey = key;
                }
            }
            if (!TextUtils.isEmpty(removeKey)) {
                presenter.markRemoved();
                mDidiVoiceViewPresenterMap.remove(removeKey);
                log("removeDidiVoicePresenter by presenter success");
            }
        }
    }

    /**
     * Switches the current page even after the maps have been released. The listener, which may be
     * null, is stored under the new page and replaces any earlier one.
     */
    public void setCurPage(String newPage, VoiceAssistUIListener listener) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "setCurPage:" + newPage);
        mCurPage = newPage;
        if (mUiListenerMap != null) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "put uilistener :" + listener);
            mUiListenerMap.put(mCurPage, listener);
        }
    }

    public String getCurPage() {
        return mCurPage;
    }

    public void requestReadyToListeningText() {
       if(mNaviAssistManager != null) {
           mNaviAssistManager.requestReadyToListeningText();
       }
    }

    public void requestBubbleContent(IContentReady iContentReady) {
        if(mNaviAssistManager != null) {
            mNaviAssistManager.requestBubbleContent(iContentReady);
        }
    }

    public void resumeVoiceAssistant(String openFrom) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "resumeVoiceAssistant:" + openFrom);
        if (mNaviAssistManager != null) {
            mNaviAssistManager.restartVoiceAssistant();
        }
    }

    /**
     * A (0,0) pair is ignored. A new end POI is created only when none exists, so an end POI set
     * earlier through setEndPoi is kept unchanged.
     */
    public void setEndPoiFromSelfNavi(double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return;
        }

        if (mEndPoi == null) {
            mEndPoi = new RpcPoiBaseInfo();
            mEndPoi.lat = lat;
            mEndPoi.lng = lng;
        }
    }

    public void setEndPoiFromSelfHome(RpcPoiBaseInfo endPoi) {
        this.mEndPoi = endPoi;
    }

    public void setEndPoi(RpcPoiBaseInfo endPoi) {
        this.mEndPoi = endPoi;
    }

    /**
     * True only when a presenter is stored for the current, non-empty page. A presenter removed by
     * pauseVoiceAssistant makes this false.
     */
    public boolean isInActive() {
        if (TextUtils.isEmpty(mCurPage)) {
            return false;
        }
        if (mDidiVoiceViewPresenterMap == null
                || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
            return false;
        }
        return true;
    }

    /**
     * A restart is needed unless the state is BACKGROUND or NONE. For example, IDLE cancels, then
     * restarts with {"useMic": useMic} and returns true, while BACKGROUND only cancels and returns
     * false. The view is removed with close type 4 first, and nothing happens before init.
     */
    public boolean removeVoiceViewAndRestart(boolean useMic) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "removeVoiceViewAndRestart");
        boolean isNeedRestart = true;
        if(mNaviAssistManager != null) {
            State currentState =  getCurrentState();
            isNeedRestart = currentState != State.BACKGROUND && currentState != State.NONE;
            NaviAssistantLogger.getInstance().log2sd(TAG, "currentState=" + currentState +
                    " isNeedRestart=" + isNeedRestart);
        }
        if (getIsInitVoiceassist()) {
            removeDidiVoiceView(4);
                if (mNaviAssistManager != null) {
                    mNaviAssistManager.cancelVoiceAssistant();
                    if (isNeedRestart) {
                        Map map = new HashMap();
                        map.put("useMic", useMic);
                        mNaviAssistManager.startVoiceAssistant(map);
                        return true;
                    }
                }
        }
        return false;
    }
    public void setStartPoi(RpcPoiBaseInfo startPoi) {
        this.mStartPoi = startPoi;
    }

    /**
     * A (0,0) pair is ignored. Because only the creation line depends on the null check, the
     * coordinates are written every time, so an existing start POI, including one passed to
     * setStartPoi(RpcPoiBaseInfo), has its fields changed in place.
     */
    public void setStartPoi(double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return;
        }

        if (mStartPoi == null)
            mStartPoi = new RpcPoiBaseInfo();
            mStartPoi.lat = lat;
            mStartPoi.lng = lng;
    }

    /**
     * Forwards the network exception text to the current page's presenter, or does nothing when
     * there is none.
     */
    public void showSpeakingViewNetException(final String exception) {
        if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
            return;
        }
        mDidiVoiceViewPresenterMap.get(mCurPage).showSpeakingViewNetException(exception);
    }

    public void showSpeakingView(final String text) {
        if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
            return;
        }
        mDidiVoiceViewPresenterMap.get(mCurPage).showSpeakingView(text);
    }

    /**
     * Looks up any page, not just the current one. Empty names and released maps return null.
     */
    public VoiceAssistUIListener getUiListener(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        if (mUiListenerMap != null) {
            return mUiListenerMap.get(pageName);
        }
        return null;
    }


    /**
     * Reflects only the latest audioPermissionForbidden value in the current foreground period,
     * since ON_STOP resets it to false.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean getLastActualRecordPermissionFlag() {
        return mLastActualPermissionFlag;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ActionResult getCacheActionResult() {
        return cacheActionResult;
    }

    /**
     * Returns 0 when no wake scene is active.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getSessionRound() {
        if(wakeScenePresenter != null) {
            return wakeScenePresenter.getSessionRound();
        }
        return 0;
    }

    /**
     * Returns null when there is no current page or no presenter for it.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ActionResult getMultiTurnData() {
        if (TextUtils.isEmpty(mCurPage)) {
            return null;
        }
        if ((mDidiVoiceViewPresenterMap == null) || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
            return null;
        }
        return mDidiVoiceViewPresenterMap.get(mCurPage).getMultiTurnData();
    }

    /**
     * Unlike hasActiveUiListener, returns null for an empty current page before touching the map.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public VoiceAssistUIListener getCurrentUiListener() {
        if(mUiListenerMap != null && !TextUtils.isEmpty(mCurPage)) {
            return mUiListenerMap.get(mCurPage);
        }
        return null;
    }

    /**
     * Stores null rather than removing the key. getUiListener then returns null and
     * hasActiveUiListener reports false for that page.
     */
    public void clearUiListener(String pagename) {
        NaviAssistantLogger.getInstance().log2sd(TAG, "clearUiListener:" + pagename);
        if(mUiListenerMap != null) {
            mUiListenerMap.put(pagename, null);
        }
    }

    /**
     * Asks OrangePresenterFactory for the current page's presenter. A presenter that is not a
     * BaseOrangePresenter gives an empty name.
     */
    public String getClientName() {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(mCurPage);
        if (presenter instanceof BaseOrangePresenter) {
            return ((BaseOrangePresenter) presenter).getClientName();
        }
        return "";
    }

    /**
     * Same lookup as getClientName, returning 0 when the presenter is not a BaseOrangePresenter.
     */
    public int getAssistantProductId() {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(mCurPage);
        if (presenter instanceof BaseOrangePresenter) {
            return ((BaseOrangePresenter) presenter).getAssistantProductId();
        }
        return 0;
    }

    /**
     * Forwards permission results only to a BaseOrangePresenter for the current page; otherwise
     * they are dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        IOrangeAssistantPresenter presenter = OrangePresenterFactory.getPresenter(mCurPage);
        if (presenter instanceof BaseOrangePresenter) {
            ((BaseOrangePresenter) presenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * False without a current page or presenter; otherwise the presenter decides.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isInMultiTurnDialogue() {
        if (TextUtils.isEmpty(mCurPage)) {
            return false;
        }
        if ((mDidiVoiceViewPresenterMap == null)
                || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
            return false;
        }
        return mDidiVoiceViewPresenterMap.get(mCurPage).isInMultiTurnDialogue();
    }

    public boolean hasActiveUiListener() {
        if (mUiListenerMap == null) {
            return false;
        }
        return mUiListenerMap.get(mCurPage) != null;
    }

    /**
     * quitWakeScene checks this to keep the view open during a traffic report.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isInVoiceReportTraffic() {
        if (TextUtils.isEmpty(mCurPage)) {
            return false;
        }
        if ((mDidiVoiceViewPresenterMap == null)
                || mDidiVoiceViewPresenterMap.get(mCurPage) == null) {
            return false;
        }
        return mDidiVoiceViewPresenterMap.get(mCurPage).isInVoiceReportTraffic();
    }

    /**
     * Rebinds the presenter already stored for the page to a new view after a change of
     * orientation and returns it. It returns null when the view or page is missing or no presenter
     * is stored.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public DidiVoiceViewPresenter exchangePortrailAndLandscape(String pageName, DidiVoiceView didiVoiceView) {
        log("exchangePortrailAndLandscape pageName=" + pageName + " didiVoiceView=" + didiVoiceView);
        if (didiVoiceView != null && !TextUtils.isEmpty(pageName)) {
            DidiVoiceViewPresenter presenter = mDidiVoiceViewPresenterMap.get(pageName);
            if(presenter != null) {
                didiVoiceView.bindPresenter(presenter);
                return presenter;
            }
        }
        return null;
    }



    /**
     * Cancels the current engine round before dispatching. Only change-route scenes receive
     * speakText; others get empty params. The page's presenter may be null and is passed on as it
     * is. Any previous wake-scene presenter is replaced without being quit.
     */
    public void enterWakeScene(Context context, String pageName
            , WakeScene wakeScene
            , @Nullable VATtsText speakText
    ) {
        log("enterWakeScene pageName=" + pageName + " wakeScene=" + wakeScene + " context=" + context);
        if (TextUtils.isEmpty(pageName) || wakeScene == null || context == null) {
            return;
        }
        if ((mDidiVoiceViewPresenterMap == null)) {
            return;
        }
        DidiVoiceViewPresenter didiVoiceViewPresenter = mDidiVoiceViewPresenterMap.get(pageName);
        if(mNaviAssistManager != null) {
            mNaviAssistManager.cancelVoiceAssistant();
        }
        WakeSceneDispatcher.WakeSceneParams wakeSceneParams = null;
        if(wakeScene.isChangeRouteWakeScene()) {
            WakeSceneDispatcher.ChangeRouteWakeSceneParams changeRouteWakeSceneParams = new WakeSceneDispatcher.ChangeRouteWakeSceneParams();
            changeRouteWakeSceneParams.vaTtsText = speakText;
            wakeSceneParams = changeRouteWakeSceneParams;
        } else {
            wakeSceneParams = new WakeSceneDispatcher.WakeSceneParams();
        }
        wakeScenePresenter = WakeSceneDispatcher.enter(context, pageName, wakeScene, wakeSceneParams, didiVoiceViewPresenter);
    }

    /**
     * If the page and scene do not match the active wake scene, the reference is simply dropped.
     * Otherwise the scene is quit, and the view stays during a traffic report. In all other cases
     * the view is removed with type 3, TTS stops if it is broadcasting, the round is cancelled and
     * a RestartEvent is posted.
     */
    public void quitWakeScene(String pageName
            , WakeScene wakeScene) {
        boolean inWakeScene = isInWakeScene(pageName, wakeScene);
        log("quitWakeScene inWakeScene =" + inWakeScene);
        if (!inWakeScene) {
            wakeScenePresenter = null;
            return;
        }
        wakeScenePresenter.quit();

        if(isInVoiceReportTraffic()) {
            log("quitWakeScene no removeView for in isInVoiceReportTraffic");
            wakeScenePresenter = null;
            return;
        }
        VoiceManager.getInstance().removeDidiVoiceView(pageName, 3);

        if ((mDidiVoiceViewPresenterMap != null) && mDidiVoiceViewPresenterMap.get(mCurPage) != null) {
            mDidiVoiceViewPresenterMap.get(mCurPage).quit(3);
        }
        if(getCurrentState() == State.BROADCASTRESULT) {
            VATTsPlayer.getInstance().stopTts();
        }
        if (mNaviAssistManager != null) {
            mNaviAssistManager.cancelVoiceAssistant();
        }
        EventBus.getDefault().post(new RestartEvent());
        wakeScenePresenter = null;
    }

    /**
     * Requires init, pageName equal to the current page, and the active presenter holding the very
     * same WakeScene object, compared by reference.
     */
    public boolean isInWakeScene(String pageName
            , WakeScene wakeScene) {
        boolean isInitVoiceassist = getIsInitVoiceassist();
        if (!isInitVoiceassist) {
            log("isInWakeScene false for uninit");
            return false;
        }
        boolean pageNameEquals = TextUtils.equals(pageName, mCurPage);
        if (!pageNameEquals) {
            log("isInWakeScene false for pageName=" + pageName + " mCurPage=" + mCurPage);
            return false;
        }

        boolean isInWakeScene = false;
        if (wakeScenePresenter == null) {
            return false;
        }
        WakeScene savedWakeScene = wakeScenePresenter.getWakeScene();
        isInWakeScene = savedWakeScene != null
                && savedWakeScene == wakeScene;
        return isInWakeScene;
    }

    /**
     * Returns the presenter's own notion of its current scene, which may differ from the scene it
     * was entered with. It returns null when no wake scene is active.
     */
    public WakeScene getCurrentWakeScene() {
        if(wakeScenePresenter == null) {
            return null;
        }
        return wakeScenePresenter.getCurrentWakeScene();
    }

    /**
     * Registers the host only while a wake scene is active and all arguments are present;
     * otherwise the host is silently ignored.
     */
    public void registerWakeSceneHost(String pageName, WakeScene wakeScene, IWakeSceneHost wakeSceneHost) {
        log(" registerWakeSceneHost pageName=" + pageName + " wakeScene=" + wakeScene + " host=" + wakeSceneHost);
        if(!TextUtils.isEmpty(pageName) && wakeScene != null && wakeSceneHost != null) {
            if(wakeScenePresenter != null) {
               wakeScenePresenter.registerWakeSceneHost(wakeSceneHost);
            }
        }
    }

    /**
     * Derived from the scene count rather than stored, so it turns false as soon as the last scene
     * quits.
     */
    public boolean getIsOnSelfDrivingScene() {
        return mVoiceSceneCount > 0;
    }

    public boolean getIsOnSelfNavigation() {
        return mIsOnSelfNavigation;
    }

    public boolean isPermissionForbidden() {
        return mIsPermissionForbidden;
    }

    /**
     * Returns -1 both before init and when no wake scene is active.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public long getWakeSceneRetainTime() {
        if(!getIsInitVoiceassist()) {
            log("isInWakeScene false for uninit");
            return -1;
        }
        if(wakeScenePresenter != null) {
            return  wakeScenePresenter.getWakeSceneRetainTime();
        }
        return -1;
    }

    /**
     * Null when the constructor's toggle check failed; otherwise the experiment value, or empty by
     * default.
     */
    public String getVoiceNoParallelroad() {
        return voice_no_parallelroad;
    }

    public String getVoiceNoBridgeroad() {
        return voice_no_bridgeroad;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AbsWakeScenePresenter getWakeScenePresenter() {
        return wakeScenePresenter;
    }

    /**
     * Returns null for a null body or empty text. Each non-null attribute colors the range from
     * location to location + length. For example, for "Turn left ahead", location 5, length 4 and
     * "#FF0000" color "left" red. An unparsable color makes Color.parseColor throw
     * IllegalArgumentException, and a range past the text makes setSpan throw.
     */
    public SpannableStringBuilder getBubbleContents(TextContent body) {
        if (body == null || TextUtils.isEmpty(body.text)) {
            NaviAssistantLogger.getInstance().log2sd(TAG, "getBubbleContents null");
            return null;
        }
        NaviAssistantLogger.getInstance().log2sd(TAG, "getBubbleContents:" + body.text
                + ", " + body.attributes);
        SpannableStringBuilder span = new SpannableStringBuilder(body.text);
        if (body.attributes != null) {
            for (int i = 0; i < body.attributes.size(); i++) {
                TextAttribute textAttribute = body.attributes.get(i);

                if (textAttribute != null) {
                    NaviAssistantLogger.getInstance().log2sd(TAG, "textAttribute.location = " + textAttribute.location
                            + ", textAttribute.length = " + textAttribute.length + ", textAttribute.color = " + textAttribute.color);
                    int color = Color.parseColor(textAttribute.color);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    span.setSpan(colorSpan, textAttribute.location, textAttribute.location + textAttribute.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    /**
     * Returns NONE until initVoiceassist creates the manager, so every state-based query is false
     * before init.
     */
    private State getCurrentState() {
        if(mNaviAssistManager == null) {
            return State.NONE;
        }
        return mNaviAssistManager.getCurrentState();
    }

    /**
     * True from the end of initVoiceassist until quitVoiceassist.
     */
    public boolean getIsInitVoiceassist() {
        return mInitVoiceassist;
    }
}
