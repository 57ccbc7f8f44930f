/*
 * Contract for a dynamic-module service. It covers initializing for an app id, fetching bundle
 * configuration, app info and module info, and then downloading, installing, loading, unloading
 * and uninstalling modules. Several lookups come in pairs: one form reports through a Callback and
 * the other returns its result directly. Many methods take an optional BundleConfig alongside the
 * app id and module name. MFEMaitAPI exposes every method here as a static forwarder.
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

/**
 * Asynchronous methods return void and report through a Callback or listener. That argument is
 * marked Nullable on most methods, so implementations must accept null there. The exceptions are
 * downloadModule and prefetchModule, whose Callback is NonNull.
 */
public interface IMFEMaitService {

    /** 获取应用配置 **/
    void fetchConfig(@NonNull String appId, @Nullable Callback<BundleConfig> callback);

    /** 检查应用是否需要更新 **/
    void checkAppUpdate(@NonNull String appId, @Nullable BundleConfig config, @Nullable Callback<AppInfo> callback);

    /** 获取应用信息 **/
    void fetchAppInfo(@NonNull String appId, @Nullable Callback<AppInfo> callback);

    /** 获取模块信息 **/
    void fetchModuleInfoWithConfig(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundleConfig, @Nullable Callback<ModuleInfo> callback);

    /**
     * Callback-based module lookup without a BundleConfig. The explicit public modifier changes
     * nothing inside an interface.
     */
    public void fetchModuleInfo(@NonNull final String appId, @NonNull final String moduleName, @Nullable Callback<ModuleInfo> callback);

    /** 获取应用信息（根据配置） **/
    AppInfo getAppInfo(@NonNull String appId);

    /**
     * Returns app info directly, like getAppInfo, but takes an optional BundleConfig that may be
     * null.
     */
    AppInfo getBundleAppInfo(@NonNull String appId, @Nullable BundleConfig bundleConfig);

    /** 获取模块信息（根据配置） **/
    ModuleInfo getModuleInfo(@NonNull String appId, @NonNull String moduleName);

    /**
     * Returns module info directly and is the BundleConfig-aware counterpart of getModuleInfo; a
     * null config is allowed.
     */
    ModuleInfo queryModuleInfo(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundleConfig);

    /** 下载模块（根据模块配置） **/

    void downloadModule(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundles, @NonNull Callback<Integer> callback);

    /** 预取模块 **/
    void prefetchModule(@NonNull String appId, @NonNull String moduleName, @NonNull Callback<Integer> callback);

    /** 安装模块（根据模块配置） **/
    void installModule(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundles, @Nullable ModuleInstallCallback installCallback);

    /** 卸载模块 **/
    void uninstallModule(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig bundles);

    /** 初始化Mait（带扩展配置） **/
    void initMaitWithConfig(@NonNull Context context, @NonNull String appId, @Nullable String accessKey, @Nullable String secretKey, @Nullable Mait.ExtConfig config);

    /** 初始化Mait **/
    void initMait(@NonNull Context context, @NonNull String appId, @Nullable String accessKey, @Nullable String secretKey);

    /** 加载模块 **/
    void loadModule(@NonNull String appId, @NonNull String moduleName, @Nullable OnLoadListener loadListener);

    /** 加载模块 **/
    void loadBundle(@NonNull String appId, @NonNull String moduleName, boolean reLoadable, @Nullable OnLoadListener loadListener);

    /** 加载模块 **/
    void loadHostModule(@NonNull Context context, @NonNull String appId, @NonNull String moduleName, @Mait.HostType int hostType, boolean reloadable,@Nullable OnLoadListener loadListener);

     /** 卸载已加载的模块 **/
    void unloadModule(@NonNull String appId, @NonNull String moduleName);

    /** 安装模块 **/
    void installBundle(@NonNull String appId, @NonNull String moduleName, @Nullable ModuleInstallCallback installCallback);

    /** 获取配置信息 **/
    void fetchBundleConfig(@NonNull String appId, @NonNull String moduleName, @Mait.Env int env, @Mait.HostType int hostType, @Nullable Callback<BundleConfig> callback);
}
