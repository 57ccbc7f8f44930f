package com.didi.onehybrid;

import android.app.Application;
import android.content.Context;

import com.didi.onehybrid.api.delegate.AppRuntimeInfoDelegate;
import com.didi.onehybrid.business.defaultimpl.DefaultAppRuntimeInfoDelegate;
import com.didi.onehybrid.business.function.cache.resourceintercept.DiskResourceCacheManager;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.util.memory.MemorySizeCalculator;

/**
 * Entry of the hybrid (web page to native) container: it is started once with the application
 * before a web page opens, and native modules are exported to pages under a name through it.
 */
public class FusionEngine {

    private static final FusionEngine sInstance = new FusionEngine();
    private static Application sApplication;
    private static FusionCacheConfig sCacheConfig;
    private static FusionSettingEngine sSettingEngine = FusionSettingEngine.DEFAULT;
    private static volatile AppRuntimeInfoDelegate sAppRuntimeInfoDelegate;

    /**
     * Starts the engine with the application of the given context. A second call keeps the first
     * application.
     */
    public static synchronized void r(Context context) {
        if (sApplication != null || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sApplication = app instanceof Application ? (Application) app
                : context instanceof Application ? (Application) context : null;
        if (sApplication != null) {
            // the pages' resources are cached on disk under the app's cache folder
            DiskResourceCacheManager.INSTANCE.init(sApplication);
        }
    }

    /** Whether {@link #r(Context)} ran. */
    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * The cache sizes, worked out once from the device's memory (10% of the app's memory class, 1
     * when memory is low or the engine is not started).
     */
    public static synchronized FusionCacheConfig getCacheConfig() {
        if (sCacheConfig == null) {
            sCacheConfig = new FusionCacheConfig(new MemorySizeCalculator(sApplication).getMemoryCacheSize());
        }
        return sCacheConfig;
    }

    /**
     * Exports a bridge module to pages under that name: its {@code JsInterface} methods become
     * callable as {@code exportName.method}. A name registered again takes the new class.
     */
    public static void registerModule(String exportName, Class<?> moduleClass) {
        BridgeModuleController.registerExportModule(exportName, moduleClass);
    }

    /** Same as {@link #registerModule(String, Class)}, under the name the payment and verify SDKs call. */
    public static void g(String exportName, Class<?> moduleClass) {
        registerModule(exportName, moduleClass);
    }

    /** Same as {@link #registerModule(String, Class)}, under the name the safety SDK calls. */
    public static void i(String exportName, Class<?> moduleClass) {
        registerModule(exportName, moduleClass);
    }

    /** The engine, whose settings every page's settings start from. */
    public static FusionEngine getInstance() {
        return sInstance;
    }

    /** The engine's settings: the pages' setting defaults, its HTTP caller, whether resources are intercepted. */
    public static FusionSettingEngine getConfig() {
        return sSettingEngine;
    }

    /** A value the host put into the engine's settings (putExtra), such as "progressbar_color"; null if none. */
    public static Object getConfigValue(String key) {
        return sSettingEngine.getExtras().get(key);
    }

    public OfflineBundleSetting getOfflineBundleSetting() {
        return sSettingEngine.offlineBundleSetting();
    }

    public BridgeSetting getBridgeSetting() {
        return sSettingEngine.bridgeSetting();
    }

    public FusionBusinessSetting getBusinessSetting() {
        return sSettingEngine.fusionBusinessSetting();
    }

    public ResourceSetting getResourceSetting() {
        return sSettingEngine.resourceSetting();
    }

    /** What the host tells of itself for the pages' performance reports; the default tells nothing. */
    public static AppRuntimeInfoDelegate getAppRuntimeInfoDelegate() {
        AppRuntimeInfoDelegate delegate = sAppRuntimeInfoDelegate;
        return delegate != null ? delegate : DefaultAppRuntimeInfoDelegate.getInstance();
    }

    public static void setAppRuntimeInfoDelegate(AppRuntimeInfoDelegate delegate) {
        sAppRuntimeInfoDelegate = delegate;
    }
}
