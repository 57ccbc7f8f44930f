/*
 * Keeps a process-wide singleton that links native driver services to a JavaScript context.
 * Construction may take a CPU wake lock, evaluates the screen wake lock and starts a ten-minute
 * heartbeat that re-evaluates it. It also registers for location updates, which go to scripts as
 * "onLocationChanged" events. initHummer must run before the script-facing methods, because they
 * dereference hummerContext: it builds the context, registers modules, loads the global bundle,
 * subscribes to script notifications and runs the one-time post-login setup. Work-state
 * notifications fan out to trackers, the screen check and location intervals; destroy undoes the
 * locks, heartbeat, listener and context.
 */
package com.didi.daijia.driver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.common.PageTrackHelper;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;
import com.didi.alvilix.driver.base.module.im.OneMessage;
import com.didi.alvilix.driver.base.module.im.PushIMInfo;
import com.didi.alvilix.driver.base.module.map.AMapLocationManager;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.HeartbeatMonitor;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.sound.DJSpeechService;
import com.didi.alvilix.driver.module.PushIMManager;
import com.didi.alvilix.driver.module.event.DriverStateChangedEvent;
import com.didi.alvilix.driver.module.monitor.MonitorManager;
import com.didi.alvilix.driver.module.safedrive.SafeDriveTracker;
import com.didi.alvilix.driver.module.saferide.DJSafeRideTracker;
import com.didi.alvilix.driver.module.safety.EmergencyManager;
import com.didi.alvilix.driver.push.PushManager;
import com.didi.alvilix.driver.service.HoneyGlobalService;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.alvilix.driver.utils.DetectDoubleOpen;
import com.didi.alvilix.driver.utils.FontSettingHelper;
import com.didi.hummer.Hummer;
import com.didi.hummer.HummerRender;
import com.didi.hummer.adapter.HummerAdapter;
import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.jsc.jni.HummerException;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.module.notifycenter.NotifyCallback;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.register.HummerRegister$$base;
import com.didi.hummer.register.HummerRegister$$alvilix;
import com.didi.hummer.register.HummerRegister$$djhummer;
import com.didi.hummer.register.HummerRegister$$hummerx_appinfo;
import com.didi.hummer.register.HummerRegister$$hummerx_files;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummer.utils.NetworkUtil;
import com.didi.hummerx.HummerXRegister;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.ph.foundation.log.PLog;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.OMGUserStateSetting;

import java.util.concurrent.atomic.AtomicBoolean;

public class GlobalService implements DDLocationManager.LocationChangedListener {
    public static final String SCREEN_WAKELOCK_TAG = "SCREEN_STATE";
    public static final String TCP_WAKELOCK_TAG = "TCP_LIB";
    public static final String TAG = GlobalService.class.getSimpleName();
    /**
     * 600000 ms is 10 minutes; the handler and the constructor use the literal values of this
     * constant and of MSG_HEARTBEAT.
     */
    public static final long HEARTBEAT_INTERVAL_MS = 600000;
    public static final int MSG_HEARTBEAT = 2;
    /**
     * getInstance creates this lazily, and destroy clears it only when it still points at the
     * destroyed object.
     */
    public static GlobalService instance = null;
    /**
     * The flag is static, so once any instance is destroyed, onBundleResponse fails every later
     * callback; nothing in this class sets it back to false.
     */
    public static AtomicBoolean isDestroyed = new AtomicBoolean(false);
    /**
     * Each message with what == 2 re-checks the screen lock and schedules itself again 10 minutes
     * later. The single message sent by the constructor therefore keeps the loop alive until
     * destroy removes it.
     */
    public final Handler heartbeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                GlobalService.this.checkScreenState();
                sendEmptyMessageDelayed(2, 600000L);
            }
        }
    };
    /**
     * Separate monitors guard the screen and CPU wake-lock fields, so acquiring or releasing one
     * lock never waits on the other.
     */
    public static final Object screenLock = new Object();
    public static final Object cpuLock = new Object();
    /**
     * This flag makes initAfterLogin's setup run at most once per instance, even when login
     * notifications repeat.
     */
    public boolean securityInitialized = false;
    /**
     * initHummer sets this from the remote switch; while it is true, applyLocationInterval also
     * starts or stops the second location manager.
     */
    public boolean amapLocationEnabled = false;
    public HummerContext hummerContext = null;
    public PowerManager.WakeLock cpuWakeLock = null;
    public PowerManager.WakeLock screenWakeLock = null;
    /**
     * This holds the last script exception seen after loadRemoteScript; onBundleResponse reports
     * it instead of success.
     */
    public Exception initError = null;

    public final void setInitError(Exception initError) {
        this.initError = initError;
    }

    /**
     * The first call runs the constructor's side effects: the wake locks, the heartbeat and the
     * location listener.
     */
    public static GlobalService getInstance() {
        if (instance == null) {
            instance = new GlobalService();
        }
        return instance;
    }

    public GlobalService() {
        // A logged-out user gets no CPU wake lock here; initAfterLogin takes it once the user is
        // logged in.
        if (LogicProxy.isUserLoggedIn()) {
            acquireCpuWakeLock();
        }
        checkScreenState();
        this.heartbeatHandler.sendEmptyMessageDelayed(2, 600000L);
        DDLocationManager.getInstance().addLocationListener(this);
    }

    public HummerContext getHummerContext() {
        return this.hummerContext;
    }

    public void initHummer() {
        // Every later script call in this class targets the context made here, under the same
        // namespace string that isKeepScreenOnEnabled reads through.
        this.hummerContext = Hummer.b(new HummerLayout(BaseApplication.getApplication()), "_HUMMER_SDK_NAMESPACE_DEFAULT_");
        HummerXRegister.init(this.hummerContext);
        HummerRegister$$djhummer.a(this.hummerContext);
        HummerRegister$$base.c(this.hummerContext);
        HummerRegister$$hummerx_files.b(this.hummerContext);
        HummerRegister$$hummerx_appinfo.b(this.hummerContext);
        registerAlvilixModules();
        loadGlobalServiceBundle();
        // Each notification callback is built with getHummerContext(), so this must follow the
        // assignment of hummerContext above.
        registerNotifyCallbacks();
        // This covers a user who is already logged in; otherwise the "loginSuccess" notification
        // triggers it later.
        initAfterLogin();
        // This reads param "switch" with a default of 0. Only the value 1 enables the second
        // locator; for example, 0 or 2 leave it off.
        int switchState = HMXApollo.readApolloParam("dj_android_amap_location_switch", "switch", 0).intValue();
        this.amapLocationEnabled = 1 == switchState;
        DJSpeechService.setHummerContext(this.hummerContext);
    }

    /**
     * An empty value, or null for an unset flag, counts as enabled. Any other value must parse
     * as a float and equal 1.0 to count as enabled. Non-numeric text throws NumberFormatException.
     */
    public final boolean isKeepScreenOnEnabled() {
        String keepScreenOnFlagJs = "_DJSettingsKeepScreenOnInService";
        Object value = HummerAdapter.j("_HUMMER_SDK_NAMESPACE_DEFAULT_").get(keepScreenOnFlagJs);
        return value == null || TextUtils.isEmpty(String.valueOf(value)) || Float.parseFloat(String.valueOf(value)) == 1.0f;
    }

    /**
     * Unlike evaluateJs, this passes empty or null scripts straight to the context.
     */
    public final void executeJsSnippet(String script) {
        this.hummerContext.evaluateJavaScript(script);
    }

    public final void registerAlvilixModules() {
        HummerRegister$$alvilix.a(this.hummerContext);
    }

    public final void initAfterLogin() {
        // The flag is set before the steps below, so any re-entrant call made during them returns
        // immediately.
        if (LogicProxy.isUserLoggedIn() && !this.securityInitialized) {
            this.securityInitialized = true;
            SecurityWrapper.x(BaseApplication.getApplication(), SecurityWrapper.uMode.COM);
            Omega.setUserState(OMGUserStateSetting.OMGUserState.OMGUserStateFullAuthorized);
            OneMessage.initIMEngine(BaseApplication.getApplication(), 261, DJHomeActivity.class);
            startMonitor();
            Apollo.refreshConfig();
            PushManager.onLoginSuccess();
            // A detection failure is logged and swallowed so the remaining steps still run;
            // exceptions from the other steps propagate.
            try {
                DetectDoubleOpen.detectOtherApps();
            } catch (Exception e) {
                PLog.c(TAG, "DetectDoubleOpen exception e = " + e.toString());
            }
            FontSettingHelper.trackFontSetting();
            SafeDriveTracker.getInstance().init(BaseApplication.getApplication());
            DJSafeRideTracker.getInstance().refreshTracking();
            EmergencyManager.getInstance(BaseApplication.getApplication());
            // The lock is also taken here because the constructor skips it when the user was not
            // logged in at creation.
            acquireCpuWakeLock();
            HoneyGlobalService.getInstance().init();
            ReBootLogManager.fetchRebootAppInfo();
        }
    }

    /**
     * Checks run in order: destroyed, missing response, then a non-zero error code, and each fails
     * the callback if one is given. For example, code 404 with msg "x" gives "Http response error:
     * 404, x". Otherwise a non-empty script is evaluated; the callback then gets initError if one
     * was recorded, or else a(null, null).
     */
    public final void onBundleResponse(HummerRender.HummerRenderCallback callback, String originUri, HttpResponse response) {
        if (isDestroyed.get()) {
            if (callback != null) {
                callback.onFailed(new RuntimeException("Page is destroyed!"));
            }
        } else if (response == null) {
            if (callback != null) {
                callback.onFailed(new RuntimeException("Http response is empty!"));
            }
        } else if (response.error.code != 0) {
            if (callback != null) {
                callback.onFailed(new RuntimeException(String.format("Http response error: %d, %s", Integer.valueOf(response.error.code), response.error.msg)));
            }
        } else {
            // The URI is passed as the source name when the downloaded script is evaluated.
            String script = (String) response.data;
            // An empty body is not evaluated but still follows the success path.
            if (!TextUtils.isEmpty(script)) {
                this.hummerContext.evaluateJavaScript(script, originUri);
            }
            if (callback != null) {
                if (this.initError == null) {
                    callback.a(null, null);
                } else {
                    callback.onFailed(this.initError);
                }
            }
        }
    }

    /**
     * This assumes initHummer has run, since hummerContext is dereferenced. The heartbeat and
     * locks are stopped first, and the script context gets to run onDestroy() before it is
     * released.
     */
    public void destroy() {
        isDestroyed.set(true);
        this.heartbeatHandler.removeMessages(MSG_HEARTBEAT);
        releaseScreenWakeLock();
        releaseCpuWakeLock();
        DDLocationManager.getInstance().removeLocationListener(this);
        this.hummerContext.evaluateJavaScript("onDestroy();");
        this.hummerContext.releaseJSContext();
        this.hummerContext = null;
        // The singleton is cleared only when it is this object, so destroying a stale instance
        // leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * The anonymous listener below uses this to reach the outer instance's context.
     */
    public static HummerContext getContextOf(GlobalService obj) {
        return obj.hummerContext;
    }

    public final void loadGlobalServiceBundle() {
        String pageUri = LogicProxy.getCityName();
        String bundleName = "hummer://dj_driver/dj_global_service";
        Mait.load(pageUri, bundleName, new OnLoadListener() {
            @Override
            public void a(BundleResult result) {
                CoreLog.verbose(GlobalService.TAG, "global service load success : result = " + result);
                // When result.a() is true, the bytecode is passed to e(...); otherwise non-empty
                // jsContent is evaluated as "global_service.js". The debug suffixes tell the
                // failures apart: 1 means nothing to run, 2 a null result and 3 an exception.
                if (result != null) {
                    if (result.a()) {
                        GlobalService.getContextOf(GlobalService.this).e(result.bytecode);
                    } else if (!TextUtils.isEmpty(result.jsContent)) {
                        GlobalService.getContextOf(GlobalService.this).evaluateJavaScript(result.jsContent, "global_service.js");
                    } else {
                        CoreLog.debug("hummer", GlobalService.TAG + "global service js bundle load failed: 1");
                    }
                } else {
                    CoreLog.debug("hummer", GlobalService.TAG + "global service js bundle load failed: 2");
                }
            }

            @Override
            public void c(Exception e) {
                CoreLog.debug("hummer", GlobalService.TAG + "global service js bundle load failed: 3");
            }

            @Override
            public void b(boolean hasCache) {
            }
        });
    }

    /**
     * Without a callback, only initError records script failures from this load.
     */
    public final void loadScript(String remoteScriptUri) {
        loadRemoteScript(remoteScriptUri, null);
    }

    public final void loadRemoteScript(String remoteScriptUri, final HummerRender.HummerRenderCallback callback) {
        // An empty or null URI does nothing, and no callback is invoked.
        if (!TextUtils.isEmpty(remoteScriptUri)) {
            // Script exceptions from the context are stored in initError, which is reset before
            // the request so errors from earlier loads do not fail this one.
            HummerException.addJSContextExceptionCallback(this.hummerContext.getJsContext(), e -> setInitError(e));
            this.initError = null;
            NetworkUtil.c(remoteScriptUri, response -> onBundleResponse(callback, remoteScriptUri, response));
        }
    }

    public final void evaluateJs(String jsSnippet) {
        if (!TextUtils.isEmpty(jsSnippet)) {
            this.hummerContext.evaluateJavaScript(jsSnippet);
        }
    }

    public final void startMonitor() {
        MonitorManager.init(BaseApplication.getApplication());
    }

    public final void checkScreenState() {
        PLog.a(TAG, "check screen state...");
        // The screen lock is held only while keep-screen-on is enabled and the user is authorised,
        // and is released in every other case. It is re-checked at construction, on every
        // heartbeat and on every work-state change.
        if (isKeepScreenOnEnabled() && LogicProxy.isAuthorized()) {
            acquireScreenWakeLock();
        } else if (!isKeepScreenOnEnabled() || !LogicProxy.isAuthorized()) {
            releaseScreenWakeLock();
        }
    }

    public final void acquireCpuWakeLock() {
        synchronized (cpuLock) {
            if (this.cpuWakeLock == null) {
                // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may
                // turn off.
                this.cpuWakeLock = ((PowerManager) BaseApplication.getApplication().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TCP_WAKELOCK_TAG);
            }
            // The lock is not reference-counted, so the acquires from the constructor and from
            // initAfterLogin are undone by a single release.
            this.cpuWakeLock.setReferenceCounted(false);
            // With no timeout, the lock stays held until releaseCpuWakeLock.
            this.cpuWakeLock.acquire();
        }
        PLog.a(TAG, "cpu acquiring wakelock");
    }

    public final void releaseCpuWakeLock() {
        synchronized (cpuLock) {
            try {
                // The isHeld check skips releasing a lock that is not held; any exception from
                // release is logged, not thrown.
                if (this.cpuWakeLock != null && this.cpuWakeLock.isHeld()) {
                    PLog.a(TAG, "cpu releasing wakelock");
                    this.cpuWakeLock.release();
                }
            } catch (Exception e) {
                PLog.a(TAG, ("cpu wakelock reference fail," + e.getMessage()));
            }
        }
        PLog.a(TAG, "cpu release wakelock");
    }

    public final void acquireScreenWakeLock() {
        synchronized (screenLock) {
            if (this.screenWakeLock == null) {
                // FULL_WAKE_LOCK keeps the screen on, and ACQUIRE_CAUSES_WAKEUP turns it on when
                // the lock is acquired.
                this.screenWakeLock = ((PowerManager) BaseApplication.getApplication().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, SCREEN_WAKELOCK_TAG);
            }
            // As with the CPU lock, there is no reference counting, so one release undoes any
            // number of acquires.
            this.screenWakeLock.setReferenceCounted(false);
            this.screenWakeLock.acquire();
        }
        PLog.a(TAG, "screen acquiring wakelock");
    }

    public final void releaseScreenWakeLock() {
        synchronized (screenLock) {
            try {
                if (this.screenWakeLock != null && this.screenWakeLock.isHeld()) {
                    PLog.a(TAG, "screen releasing wakelock");
                    this.screenWakeLock.release();
                }
            } catch (Exception e) {
                PLog.a(TAG, ("screen wakelock reference fail," + e.getMessage()));
            }
        }
        PLog.a(TAG, "screen release wakelock");
    }

    public final void registerNotifyCallbacks() {
        NotifyCenter.d("loginSuccess", new NotifyCallback(getHummerContext()) {
            @Override
            public void b(Object data) {
                PLog.a(GlobalService.TAG, "native received login success event");
                GlobalService.this.initAfterLogin();
            }
        });
        NotifyCenter.d("didReceiveIMMessage", new NotifyCallback(getHummerContext()) {
            @Override
            public void b(Object data) {
                // The payload is decoded twice: first as a JSON string literal, then that string's
                // content is parsed into PushIMInfo.
                PushIMInfo pushIMInfo = HMGsonUtil.fromJson(HMGsonUtil.fromJson((String) data, String.class), PushIMInfo.class);
                PushIMManager.getInstance().handlePushInfo(pushIMInfo);
            }
        });
        NotifyCenter.d("driverWorkStateChange", new NotifyCallback(getHummerContext()) {
            @Override
            public void b(Object data) {
                String workStateStr = data.toString();
                PLog.a(GlobalService.TAG, "DJService received driverWorkStateChange = " + workStateStr);
                // The payload text must be an integer, or Integer.valueOf throws
                // NumberFormatException; a null payload fails at toString.
                int driverWorkState = Integer.valueOf(workStateStr).intValue();
                SafeDriveTracker.getInstance().onDriverStateChanged(driverWorkState);
                DJSafeRideTracker.getInstance().handleStatus(driverWorkState);
                PageTrackHelper.getInstance().onDriverStateChanged(driverWorkState);
                DriverStateChangedEvent event = new DriverStateChangedEvent();
                event.previousState = driverWorkState;
                EventManager.post(event);
                // The screen check and the location intervals are adjusted only after the trackers
                // and the event bus have seen the new state.
                GlobalService.this.checkScreenState();
                GlobalService.this.applyLocationInterval(driverWorkState);
                HeartbeatMonitor.getInstance().onDriverStatusChanged(driverWorkState);
            }
        });
        NotifyCenter.d("notificationRecheckSafeMode", new NotifyCallback(getHummerContext()) {
            @Override
            public void b(Object data) {
                PageTrackHelper.getInstance().onDriverStateChanged(LogicProxy.getLoginType());
            }
        });
        NotifyCenter.d("safeRideShutdownCounting", new NotifyCallback(getHummerContext()) {
            @Override
            public void b(Object data) {
                DJSafeRideTracker.getInstance().recordShutdownTime();
            }
        });
        NotifyCenter.d("stop_driving_complete", new NotifyCallback(getHummerContext()) {
            @Override
            public void b(Object data) {
                PLog.a(GlobalService.TAG, "Native received stop driving_complete event");
                HeartbeatMonitor.getInstance().onEndServiceComplete();
            }
        });
    }

    /**
     * State 0 selects the lowest interval, 1 the down interval and any other value the up
     * interval; for example, 2 leads to upLocationInterval. With the second locator enabled, only
     * state 1 keeps it requesting, and any other state stops it.
     */
    public final void applyLocationInterval(int orderStatus) {
        if (orderStatus == 0) {
            DDLocationManager.getInstance().lowestLocationInterval();
        } else if (1 == orderStatus) {
            DDLocationManager.getInstance().downLocationInterval();
        } else {
            DDLocationManager.getInstance().upLocationInterval();
        }
        if (this.amapLocationEnabled) {
            if (1 == orderStatus) {
                AMapLocationManager.getInstance().requestLocation();
            } else {
                AMapLocationManager.getInstance().stopLocate();
            }
        }
    }

    /**
     * Each location fix is forwarded to scripts as the "onLocationChanged" event.
     */
    @Override
    public void onLocationChanged(KDLocation kdLoc) {
        NotifyCenter.triggerEvent("onLocationChanged", kdLoc);
    }
}
