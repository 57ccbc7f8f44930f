/*
 * Sets up the DRN engine and its Hummer layer, and stores the DRN debug settings. initDrn builds
 * the SDK config from the logger, bundle and reuse builders and initialises the engine. It then
 * registers, in this order, the logger factory, the Hummer application, the two-way notify-center
 * bridge, the Hummer adapters and the Kop service factory. Both listeners of the notify-center
 * bridge share one thread-local, so an event relayed from Hummer into the engine is not relayed
 * back.
 */
package com.didi.alvilix.driver.drn;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.daijia.driver.base.hummer.export.HMLogger;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.drn.turbomodules.kop.DJKopServiceFactory;
import com.didi.drn.DRNEngine;
import com.didi.drn.api.logger.DRNLogger;
import com.didi.drn.core.BundleManagementModuleConfig;
import com.didi.drn.core.DRNSDKConfig;
import com.didi.drn.core.ReuseEngineConfig;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.HummerDrnConfig;
import com.didi.drn.hummer.framework.engine.notifycenter.NotifyCenterEvent;
import com.didi.drn.hummer.framework.engine.notifycenter.OnNotifyCenterEventListener;
import com.didi.drn.hummerx.kop.KopServiceFactory;
import com.didi.drn.hummerx.log.ILoggerFactory;
import com.didi.drn.hummerx.log.Logger;
import com.didi.drn.hummerx.log.LoggerFactory;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.module.notifycenter.OnCenterEventListener;
import com.didi.ph.foundation.log.PLog;

import java.util.Collections;
import java.util.Map;

/**
 * Helper class for DRN SDK initialization and configuration.
 */
public class DRNHelper {

    public static final String TAG = "DRNHelper";

    public static final String ENGINE_TAG = "DRN-engine";

    public static final String DEBUG_URL_KEY ="drn_dev_debug_service_config_url";
    public static final String DEBUG_SWITCH_KEY ="drn_dev_debug_service_config_switch";

    /**
     * Initialize DRN engine with complete configuration.
     *
     * @param application The application instance
     */
    public static void initDrn(Application application) {
        // A null application aborts setup with an error log before any engine call is made.
        if (application == null) {
            PLog.c(TAG, "Application context is null, DRN initialization failed");
            return;
        }

        // An exception in any step is logged and skips every later step, so an early failure
        // leaves later registrations such as the Kop factory undone.
        try {
            // Build SDK configuration
            DRNSDKConfig sdkConfig = buildSdkConfig(application);

            // Initialize DRN engine
            DRNEngine.init(application,sdkConfig);

            //日志
            initLogger();

            //配置application
            setHummerApplication(application);

            //配置
            initNotifyCenter();

            initHummer(application);

            initNoop();

            //注册自定义 Kop Service
            KopServiceFactory.registerDefaultFactory(new DJKopServiceFactory());

            PLog.j(TAG, "DRN engine initialized successfully");
        } catch (Exception e) {
            PLog.f(TAG, "Failed to initialize DRN engine", e);
        }
    }

    /**
     * Build complete SDK configuration with all required settings.
     *
     * @param application The application context
     * @return Configured DRNSDKConfig instance
     */
    public static DRNSDKConfig buildSdkConfig(Application application) {
        // Dev support and logger printing are off and idle creation is on; engine messages go to
        // the logger from buildLogger.
        return new DRNSDKConfig.Builder()
                // Logger
                .withLogger(buildLogger())
                .withDevSupport(false)
                .withLoggerPrint(false)
                .withIdleCreate(true)

                // Bundle management configuration
                .withBundleManagementModuleConfig(buildBundleConfig())

                // Engine reuse configuration
                .withReuseEngineConfig(buildReuseEngineConfig())
                .build();
    }

    /**
     * Build bundle management module configuration.
     * Provides user and city information.
     */
    public static BundleManagementModuleConfig buildBundleConfig() {
        // Values that depend on the user fall back when logged out: an empty token, city -1 and an
        // empty bundle name. While logged in, the bundle name is the value of LogicProxy.getUid().
        // Params are always empty and the language is fixed to zh-CN.
        return new BundleManagementModuleConfig() {

            @NonNull
            @Override
            public Map<String, Object> getParams() {
                return Collections.emptyMap();
            }

            @NonNull
            @Override
            public String getAppVersion() {
                return LogicProxy.getAppVersion();
            }

            @Override
            public int getAccessKeyId() {
                return LogicProxy.getAccessKeyId();
            }

            @NonNull
            @Override
            public String getToken() {
                if (LogicProxy.isLogin()) {
                    return LogicProxy.getToken();
                }
                return "";
            }

            @Override
            public int getCityId() {
                if (LogicProxy.isLogin()) {
                    return LogicProxy.getCityId();
                }
                return -1;
            }

            @Nullable
            @Override
            public String getBundleName() {
                if (LogicProxy.isLogin()) {
                    return LogicProxy.getUid();
                }
                return "";
            }

            @NonNull
            @Override
            public String getDrnLang() {
                return "zh-CN";
            }
        };
    }

    /**
     * Every engine message goes to PLog.j under the DRN-engine tag.
     */
    public static DRNLogger buildLogger() {
        return new DRNLogger() {
            private static final String TAG = "DRN-engine";
            @Override
            public void log(@NonNull String message) {
                PLog.j(TAG, message);
            }
        };
    }

    /**
     * Logs each query and answers false for every URL.
     */
    public static ReuseEngineConfig buildReuseEngineConfig() {
        return new ReuseEngineConfig() {
            private static final String TAG = "DRN-engine";

            @Override
            public boolean isReusable(@NonNull String url) {
                PLog.j(TAG, "isReuseEngine() url=" + url);
                return false;
            }
        };
    }

    /**
     * Connects the classes of this package: the navigator adapter gets a DJDRNIntentCreator, and
     * memory and storage go through the default-namespace adapters. Debug mode is off whatever the
     * saved debug switch says.
     */
    public static void initHummer(Application application) {
        HummerDrn.init(new HummerDrnConfig.Builder(application)
        .setDebugMode(false)
        .setNavigatorAdapter(new DJDRNNavigatorAdapter(new DJDRNIntentCreator()))
        .setMemoryAdapter(new DJMemoryAdapterImpl())
        .setStorageAdapter(new DJStorageAdapterImpl())
        .build());
    }

    /**
     * 保存DRN调试配置
     * @param url DRN调试服务地址
     * @param isDebugEnabled 是否启用DRN调试模式
     */
    public static void saveDebugConfig(String url, boolean isDebugEnabled) {
        // Writes both keys to PrefGlobal; a failure is logged and swallowed, so callers cannot
        // tell whether the save succeeded.
        try {
            PrefGlobal.putString(DEBUG_URL_KEY, url);
            PrefGlobal.putBoolean(DEBUG_SWITCH_KEY, isDebugEnabled);
            PLog.j(TAG, "Debug config saved - URL: " + url + ", Enabled: " + isDebugEnabled);
        } catch (Exception e) {
            PLog.f(TAG, "Failed to save debug config", e);
        }
    }

    public static void setHummerApplication(Application application) {
        HummerSDK.b = application;
    }

    /**
     * Every logger the factory hands out forwards tag, message and level to HMLogger; the
     * requested name is ignored.
     */
    public static void initLogger() {
        LoggerFactory.registerDefaultFactory(new ILoggerFactory() {
            @Override
            public Logger getLogger(String name) {
                return new Logger() {
                    @Override
                    public void log(String tag, String message, int level) {
                        HMLogger.log(tag, message, level);
                    }
                };
            }
        });
    }

    public static void initNoop() {
    }

    /** The Hummer event that this thread is handing to the DRN engine, whose broadcast brings it back here. */
    private static final ThreadLocal<NotifyCenterEvent> HANDING_ON = new ThreadLocal<>();

    /**
     * Two listeners form a bridge: engine events are re-posted to Hummer's NotifyCenter, and
     * Hummer events are wrapped and passed to the engine. Example: Hummer fires key K, the second
     * listener stores event E in HANDING_ON and calls notifyEvent. If the engine delivers E to the
     * first listener on the same thread before returning, the identity check sees E and stops, so
     * K is not posted to Hummer a second time.
     */
    public static void initNotifyCenter() {
        HummerDrn.getEngine().addListener(new OnNotifyCenterEventListener() {
            private static final String TAG = "DRN-engine";
            @Override
            public void onNotify(String namespace, String key, NotifyCenterEvent event) {
                PLog.j(TAG, "onReceiveNotifyCenterEvent() namespace=" + namespace + " key=" + key + " event=" + event);
                // A null key or event is logged and dropped.
                if (key == null || event == null) {
                    PLog.t(TAG, "Received invalid notify center event");
                    return;
                }
                // Compared by identity, so only this exact object is skipped; an equal event built
                // elsewhere still passes.
                if (event == HANDING_ON.get()) { // came from Hummer, whose listeners already heard it
                    return;
                }
                // The engine's params map is unwrapped from its value entry, matching the wrapping
                // done in the other direction.
                NotifyCenter.g(key, DRNValueUtils.toJavaObject(event.params));
            }
        });
        NotifyCenter.a(new OnCenterEventListener(){

            @Override
            public void a(String key, Object param) {
                PLog.j(ENGINE_TAG, "onTriggerEvent() namespace=default key=" + key + " event=" + param);
                // The raw param is wrapped under the value key, which the first listener's
                // toJavaObject unwraps if the event comes back.
                NotifyCenterEvent event = NotifyCenterEvent.of(DRNValueUtils.toWritableMap(param));
                HANDING_ON.set(event);
                HummerDrn.getEngine().notifyEvent("__hummer_default__", key, event);
                // Clearing drops the thread's reference once relaying is done.
                HANDING_ON.remove();
            }

        });
    }

}
