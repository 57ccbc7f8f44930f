/*
 * Static entry point to the module service. Every method gets an IMFEMaitService by calling
 * MFESPIUtil.loadService with the interface class and the current service field. It then passes
 * its arguments on unchanged and, for the getters, returns the result as is. No method checks
 * arguments or catches exceptions. Nullability rules, failures and the thread a callback runs on
 * therefore all depend on the implementation that is resolved.
 */
package com.valrelin.service.mait;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.valrelin.function.util.MFESPIUtil;

/**
 * Declares no instance fields; all members are static, so callers use the class without creating
 * it.
 */
public class MFEMaitAPI {
    /**
     * Public and non-final, so any code may assign an implementation here. It is read again on
     * every call, so a new value is passed to loadService on the next forwarded call.
     */
    public static IMFEMaitService service;

    /**
     * Asks for the app's bundle configuration. Any result arrives only through the callback, which
     * may be null.
     */
    public static void fetchConfig(@NonNull String appId, @Nullable Callback<BundleConfig> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).fetchConfig(appId, callback);
    }

    /**
     * The config may be null, so a BundleConfig obtained from fetchConfig can be passed straight
     * in or left out.
     */
    public static void checkAppUpdate(@NonNull String appId, @Nullable BundleConfig bundleConfig, @Nullable Callback<AppInfo> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).checkAppUpdate(appId, bundleConfig, callback);
    }

    /**
     * Callback form of getAppInfo; nothing is returned to the caller.
     */
    public static void fetchAppInfo(@NonNull String appId, @Nullable Callback<AppInfo> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).fetchAppInfo( appId, callback);
    }

    /**
     * Same lookup as fetchModuleInfo, plus a nullable BundleConfig that is passed through
     * unchanged.
     */
    public static void fetchModuleInfoWithConfig(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundleConfig, @Nullable Callback<ModuleInfo> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).fetchModuleInfoWithConfig( appId, moduleName, bundleConfig, callback);
    }

    /**
     * The result is delivered only through the callback, which may be null.
     */
    public static void fetchModuleInfo(@NonNull String appId, @NonNull String moduleName, @Nullable Callback<ModuleInfo> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).fetchModuleInfo( appId, moduleName, callback);
    }

    /**
     * Synchronous: returns whatever AppInfo the implementation produces, on the caller's thread.
     */
    public static AppInfo getAppInfo(@NonNull String appId) {
        return MFESPIUtil.loadService(IMFEMaitService.class,service).getAppInfo( appId);
    }

    /**
     * Like getAppInfo, but passes along an optional BundleConfig.
     */
    public static AppInfo getBundleAppInfo(@NonNull String appId, @Nullable BundleConfig bundleConfig) {
        return MFESPIUtil.loadService(IMFEMaitService.class,service).getBundleAppInfo( appId, bundleConfig);
    }

    /**
     * Synchronous counterpart of fetchModuleInfo.
     */
    public static ModuleInfo getModuleInfo(@NonNull String appId, @NonNull String moduleName) {
        return MFESPIUtil.loadService(IMFEMaitService.class,service).getModuleInfo( appId, moduleName);
    }

    /**
     * Like getModuleInfo, with an optional BundleConfig passed through.
     */
    public static ModuleInfo queryModuleInfo(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundleConfig) {
        return MFESPIUtil.loadService(IMFEMaitService.class,service).queryModuleInfo( appId, moduleName, bundleConfig);
    }

    /**
     * Here the callback is NonNull and receives an Integer whose meaning the implementation
     * defines. The BundleConfig may be null.
     */
    public static void downloadModule(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundles, @NonNull Callback<Integer> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).downloadModule( appId, moduleName, bundles, callback);
    }

    /**
     * Like downloadModule but without a BundleConfig; the callback is again NonNull.
     */
    public static void prefetchModule(@NonNull String appId, @NonNull String moduleName, @NonNull Callback<Integer> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).prefetchModule( appId, moduleName, callback);
    }

    /**
     * Plain initialization; the access key and the secret key may both be null.
     */
    public static void initMait(@NonNull Context context, @NonNull String appId, @Nullable String accessKey, @Nullable String secretKey) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).initMait(context, appId, accessKey, secretKey);
    }

    /**
     * Same as initMait, plus an optional extended configuration.
     */
    public static void initMaitWithConfig(@NonNull Context context, @NonNull String appId, @Nullable String accessKey, @Nullable String secretKey, @Nullable Mait.ExtConfig config) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).initMaitWithConfig(context, appId, accessKey, secretKey, config);
    }

    /**
     * Takes no reload flag. loadBundle takes reLoadable explicitly, and loadHostModule also takes
     * a Context and a host type.
     */
    public static void loadModule(@NonNull String appId, @NonNull String moduleName, @Nullable OnLoadListener loadListener) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).loadModule( appId, moduleName, loadListener);
    }

    /**
     * The reLoadable flag is passed through as given.
     */
    public static void loadBundle(@NonNull String appId, @NonNull String moduleName, boolean reLoadable, @Nullable OnLoadListener loadListener) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).loadBundle( appId, moduleName, reLoadable, loadListener);
    }

    /**
     * Takes no callback, so the caller gets no completion signal from this call.
     */
    public static void unloadModule(@NonNull String appId, @NonNull String moduleName) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).unloadModule( appId, moduleName);
    }

    /**
     * Takes no callback; the BundleConfig may be null.
     */
    public static void uninstallModule(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundles) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).uninstallModule( appId, moduleName, bundles);
    }

    /**
     * The install callback and the BundleConfig may both be null.
     */
    public static void installModule(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundles, @Nullable ModuleInstallCallback installCallback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).installModule( appId, moduleName, bundles, installCallback);
    }

    /**
     * installModule without a BundleConfig.
     */
    public static void installBundle(@NonNull String appId, @NonNull String moduleName, @Nullable ModuleInstallCallback installCallback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).installBundle( appId, moduleName, installCallback);
    }

    /**
     * env and hostType are ints limited to the SDK's Env and HostType constants by annotation
     * only; nothing here checks them.
     */
    public static void fetchBundleConfig(@NonNull String appId, @NonNull String moduleName, @Mait.Env int env, @Mait.HostType int hostType, @Nullable Callback<BundleConfig> callback) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).fetchBundleConfig( appId, moduleName, env, hostType, callback);
    }

    /**
     * Host-specific load that needs a Context, the HostType constant and the reloadable flag.
     */
    public static void loadHostModule(@NonNull Context context, @NonNull String appId, @NonNull String moduleName, @Mait.HostType int hostType, boolean reloadable, @Nullable OnLoadListener loadListener) {
        MFESPIUtil.loadService(IMFEMaitService.class,service).loadHostModule( context, appId, moduleName, hostType, reloadable, loadListener);
    }
}
