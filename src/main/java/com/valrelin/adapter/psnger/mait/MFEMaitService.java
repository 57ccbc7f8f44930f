/*
 * Forwards each IMFEMaitService call straight to a static method of the Mait SDK, so all state
 * lives in Mait and the instance holds nothing. Several interface methods share one Mait call and
 * differ only in passing the caller's BundleConfig or null. Results come back either as return
 * values or through the Mait callback or listener, which is passed along unchanged.
 */
package com.valrelin.adapter.psnger.mait;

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
import com.valrelin.service.mait.IMFEMaitService;

/**
 * @description: Mait能力的转发服务
 */
public class MFEMaitService implements IMFEMaitService {

    public MFEMaitService() {

    }

    @Override
    public void fetchBundleConfig(@NonNull String productCode, @NonNull String moduleName, int bundleVersion, int apiVersion, @Nullable Callback<BundleConfig> callback) {
        // Maps to Mait.peek; the BundleConfig for this module, bundle version and API version
        // reaches the caller only through the callback.
        Mait.peek(productCode, moduleName, bundleVersion, apiVersion, callback);
    }

    @Override
    public void loadBundle(@NonNull String productCode, @NonNull String bundleName, boolean multiVersion, @Nullable OnLoadListener onLoadListener) {
        // Uses the Mait.load overload that takes the multiVersion flag; loadModule uses the
        // overload without it.
        Mait.load(productCode, bundleName, multiVersion, onLoadListener);
    }

    @Override
    public AppInfo getBundleAppInfo(@NonNull String productCode, @Nullable BundleConfig bundleConfig) {
        // Unlike getAppInfo below, this overload also takes a BundleConfig, which may be null.
        return Mait.getAppInfo(productCode, bundleConfig);
    }

    @Override
    public void initMait(@NonNull Context context, @NonNull String productCode, @Nullable String host, @Nullable String defaultProductCode) {
        // Four-argument Mait.install; initMaitWithConfig is the same call with an extra ExtConfig.
        Mait.install(context, productCode, host, defaultProductCode);
    }

    @Override
    public void downloadModule(@NonNull String productCode, @NonNull String module, @Nullable BundleConfig bundleConfig, @NonNull Callback<Integer> callback) {
        // Calls Mait.getModuleInstallState with the caller's BundleConfig; the callback receives
        // an Integer. prefetchModule makes the same call with a null config.
        Mait.getModuleInstallState(productCode, module, bundleConfig, callback);
    }

    @Override
    public void prefetchModule(@NonNull String productCode, @NonNull String moduleName, @NonNull Callback<Integer> callback) {
        // Same Mait call as downloadModule, with the BundleConfig fixed to null.
        Mait.getModuleInstallState(productCode, moduleName, null, callback);
    }

    @Override
    public void loadModule(@NonNull String productCode, @NonNull String moduleName, @Nullable OnLoadListener onLoadListener) {
        Mait.load(productCode, moduleName, onLoadListener);
    }

    @Override
    public void fetchAppInfo(@NonNull String productCode, @Nullable Callback<AppInfo> callback) {
        // Asynchronous app info with a null BundleConfig; checkAppUpdate is the same call with the
        // caller's config.
        Mait.getAppInfoAsync(productCode, null, callback);
    }

    @Override
    public void fetchModuleInfo(@NonNull String productCode, @NonNull String moduleName, @Nullable Callback<ModuleInfo> callback) {
        // Null-config form of fetchModuleInfoWithConfig; the result arrives only through the
        // callback.
        Mait.getModuleInfoAsync(productCode, moduleName, null, callback);
    }

    @Override
    public void installModule(@NonNull String productCode, @NonNull String moduleName, @Nullable BundleConfig bundleConfig, @Nullable ModuleInstallCallback callback) {
        // installBundle makes this same Mait.moduleInstall call with a null BundleConfig.
        Mait.moduleInstall(productCode, moduleName, bundleConfig, callback);
    }

    @Override
    public ModuleInfo getModuleInfo(@NonNull String productCode, @NonNull String moduleName) {
        // Synchronous lookup with a null config; queryModuleInfo passes the caller's config
        // instead.
        return Mait.getModuleInfo(productCode, moduleName, null);
    }

    @Override
    public ModuleInfo queryModuleInfo(@NonNull String productCode, @NonNull String moduleName, @Nullable BundleConfig bundleConfig) {
        return Mait.getModuleInfo(productCode, moduleName, bundleConfig);
    }

    @Override
    public void checkAppUpdate(@NonNull String productCode, @Nullable BundleConfig bundleConfig, @Nullable Callback<AppInfo> callback) {
        Mait.getAppInfoAsync(productCode, bundleConfig, callback);
    }

    @Override
    public void unloadModule(@NonNull String productCode, @NonNull String moduleName) {
        // Calls Mait.cancelModuleInstall with a null config; uninstallModule is the same call with
        // the caller's config.
        Mait.cancelModuleInstall(productCode, moduleName, null);
    }

    @Override
    public AppInfo getAppInfo(@NonNull String productCode) {
        return Mait.getAppInfo(productCode);
    }

    @Override
    public void initMaitWithConfig(@NonNull Context context, @NonNull String productCode, @Nullable String host, @Nullable String defaultProductCode, @Nullable Mait.ExtConfig extConfig) {
        Mait.install(context, productCode, host, defaultProductCode, extConfig);
    }

    @Override
    public void uninstallModule(@NonNull String productCode, @NonNull String moduleName, @Nullable BundleConfig bundleConfig) {
        Mait.cancelModuleInstall(productCode, moduleName, bundleConfig);
    }

    @Override
    public void loadHostModule(@NonNull Context context, @NonNull String productCode, @NonNull String bundleName, int apiVersion, boolean multiVersion, @Nullable OnLoadListener onLoadListener) {
        // Routes to Mait.preview and passes on the caller's Context, API version and multiVersion
        // flag.
        Mait.preview(context, productCode, bundleName, apiVersion, multiVersion, onLoadListener);
    }

    @Override
    public void fetchModuleInfoWithConfig(@NonNull String productCode, @NonNull String moduleName, @Nullable BundleConfig bundleConfig, @Nullable Callback<ModuleInfo> callback) {
        Mait.getModuleInfoAsync(productCode, moduleName, bundleConfig, callback);
    }

    @Override
    public void fetchConfig(@NonNull String productCode, @Nullable Callback<BundleConfig> callback) {
        // Maps to Mait.waitAndGetConfig; the config arrives through the callback, not as a return
        // value.
        Mait.waitAndGetConfig(productCode, callback);
    }

    @Override
    public void installBundle(@NonNull String productCode, @NonNull String bundleName, @Nullable ModuleInstallCallback callback) {
        Mait.moduleInstall(productCode, bundleName, null, callback);
    }
}
