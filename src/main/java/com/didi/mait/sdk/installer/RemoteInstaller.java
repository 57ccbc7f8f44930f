/*
 * Updates an app's bundle from the remote configuration, and separately downloads a preview
 * bundle. startInstall fetches the config for the app's env. processBundleConfig then stops with
 * -121 when the local config is not older. Otherwise it copies the bundle from assets when the
 * assets hold the same version, or saves the remote config to the "normal" cache dir and downloads
 * the eager modules that are not yet ready, using one batched URL request and DownloadManager.
 * loadConfigFromCache then installs the cache dir into the env dir. startPreview fetches the env 3
 * config and downloads every module into the "preview" cache dir. Results go to reportResult, but
 * on the assets, download and preview paths installing and reporting happen only when a callback
 * is given.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadManager;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote environment install
 *
 */
public class RemoteInstaller extends Installer {

    public static final String TAG = "RemoteInstaller";

    /**
     * True only when the remote version compares strictly greater. For example, "2.0" against
     * "2.0" is not newer and yields the -121 result.
     */
    private static boolean isNewerVersion(String configVersion, String localVersion) {
        return BundleUtil.compareVersions(configVersion, localVersion) > 0;
    }

    /**
     * Begin install the remote bundles
     */
    public static void startInstall(final IApp app, final CodeCallback<BundleConfig> callback) {
        // App values are read once and captured, so every step of this run uses the same appId,
        // version, env and host type.
        final String appId = app.getAppId();
        final String appVersion = app.getAppVersion();
        final int appEnv = app.getEnv();
        final int hostType = app.getHostType();
        final boolean isExperimentSuiteAllowed = app.isExperimentSuiteAllowed();
        final long startTime = System.currentTimeMillis();
        LogUtil.logInfo(TAG, "start, appId: " + appId + ", appVersion = " + appVersion
                + ", env = " + appEnv + ", hostType = " + hostType + ", isAllowedRequestExperimentSuite = " + isExperimentSuiteAllowed);
        BundleConfigHelper.requestBundleConfigForEnv(appId, appVersion, appEnv, hostType, isExperimentSuiteAllowed, (int errCode, BundleConfig remoteConfig) ->
                onRemoteConfigReceived(appId, appVersion, startTime, app, callback, errCode, remoteConfig));
    }

    /**
     * Records how long the config request took and whether errCode was 0, then continues
     * processing regardless of the code.
     */
    private static void onRemoteConfigReceived(String appId, String appVersion, long startTime, IApp app, CodeCallback<BundleConfig> callback, @InstallErrorCode int errCode, BundleConfig remoteConfig) {
        LogUtil.logInfo(TAG, "requestBundleConfig, errCode: " + errCode + ", remoteConfig: " + remoteConfig);
        MasTraceUtil.reportUpdateConfig(appId, appVersion, errCode == 0, errCode, System.currentTimeMillis() - startTime);
        processBundleConfig(app, startTime, errCode, remoteConfig, callback);
    }

    private static void processBundleConfig(IApp app, long startTime, @InstallErrorCode int errCode, BundleConfig remoteConfig, CodeCallback<BundleConfig> callback) {
        // With no remote config, the request's own errCode is reported unchanged.
        if (remoteConfig == null) {
            reportResult(app, startTime, errCode, remoteConfig, callback);
            return;
        }

        BundleConfig localConfig = BundleUtil.readBundleConfig(app.getBundleDir());
        LogUtil.logInfo(TAG, "processBundleConfig, localConfig version: " + (localConfig != null ? localConfig.version : "null"));
        // The local config exists and the remote config is not newer, no need to download bundles.
        if (localConfig != null && !isNewerVersion(remoteConfig.version, localConfig.version)) {
            LogUtil.logInfo(TAG, "processBundleConfig, has no new version...");
            reportResult(app, startTime, -121, remoteConfig, callback);
            return;
        }

        LogUtil.logInfo(TAG, "processBundleConfig, has a new version!");

        // The "normal" subdir keeps install downloads apart from the "preview" subdir used by
        // startPreview.
        final String cacheDir = BundleUtil.getAppDataDirInSubDir(app.getContext(), app.getAppId(), "normal");
        // assets config and remote config got the same version, then install the bundles from assets
        final BundleConfig localAssets = BundleUtil.readAssetsBundleConfig(app.getContext(), app.getAssetsDir());
        // The versions must match exactly as strings. A failed copy from assets is reported as
        // -122, and without a callback nothing further happens.
        if (localAssets != null && !TextUtils.isEmpty(localAssets.version) && localAssets.version.equals(remoteConfig.version)) {
            boolean installResult = LocalInstaller.fetchBundleFiles(app.getContext(), app.getAssetsDir(), cacheDir);
            if (callback != null) {
                loadConfigFromCache(app, startTime, cacheDir, installResult ? 0 : -122, remoteConfig, callback);
            }
            return;
        }

        // save the new version config into the cache dir
        BundleUtil.saveBundleConfig(cacheDir, remoteConfig);
        final List<BundleConfig.Module> successDownloadModules = new ArrayList<>();
        final List<String> successDownloadKeys = new ArrayList<>();
        // A null module list is treated as empty, which leads to the no-download branch.
        for (BundleConfig.Module module : remoteConfig.modules != null ? remoteConfig.modules : new ArrayList<BundleConfig.Module>()) {
            // Modules with a non-zero lazy_download are left out of this batch.
            if (module.lazy_download != 0) {
                continue;
            }
            // Readiness is checked against the current bundle dir, so unchanged module versions
            // are not downloaded again.
            if (BundleUtil.isModuleVersionReady(app.getBundleDir(), module.moduleName, module.version)) {
                continue;
            }
            successDownloadModules.add(module);
            successDownloadKeys.add(module.key);
        }

        LogUtil.logInfo(TAG, "processBundleConfig, keys = " + successDownloadKeys);
        // Both lists grow together, so the two checks agree. When nothing needs downloading, only
        // config.json is copied into the env dir and Installer.install is not run.
        if (successDownloadModules.isEmpty() || successDownloadKeys.isEmpty()) {
            // no modules need to be downloaded, finish
            String dstConfigDirPath = BundleUtil.getAppDirForEnv(app.getContext(), app.getAppId(), app.getEnv());
            FilesUtil.copyFileByPath(cacheDir + "/config.json", dstConfigDirPath + "/config.json");
            reportResult(app, startTime, 0, remoteConfig, callback);
            return;
        }

        String publicUrlApi = MTConstant.getPublicUrlApi(app.getHostType());
        String uploadHost = MTConstant.getUploadHost(app.getHostType());
        String channel = remoteConfig.channel;
        if (TextUtils.isEmpty(channel)) {
            channel = MTConstant.getPackagesDir(app.getHostType());
        }
        // A single request fetches URLs for all keys, in the same order as successDownloadModules.
        BundleConfigHelper.requestModulesUrls(publicUrlApi, uploadHost, channel, successDownloadKeys, new HttpCallback<List<String>>() {

            @Override
            public void onSuccess(List<String> urls) {
                // URLs are paired with modules by index, so any count mismatch is reported as -122
                // and no download starts.
                if (urls != null && !urls.isEmpty() && urls.size() == successDownloadModules.size()) {
                    final List<DownloadTask> tasks = new ArrayList<>();
                    for (int index = 0; index < successDownloadModules.size(); index++) {
                        final BundleConfig.Module module = successDownloadModules.get(index);
                        String targetFileName = cacheDir + "/" + module.moduleName + ".zip";
                        DownloadTask downloadTask = new DownloadTask(module.id, module.md5, urls.get(index), targetFileName);
                        // Resuming partial downloads is enabled only when the app has preload
                        // enabled.
                        downloadTask.setSupportBreakPoint(app.isPreloadEnabled());
                        tasks.add(downloadTask);
                    }
                    // DownloadManager reports one Boolean for the whole batch, so any failed
                    // module turns the result into -122 for the entire update.
                    DownloadManager.getInstance().download(app.getAppId(), tasks, (Boolean isSuccess) -> {
                        onModulesDownloaded(callback, app, startTime, cacheDir, remoteConfig, isSuccess);
                    });
                } else {
                    reportResult(app, startTime, -122, remoteConfig, callback);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                reportResult(app, startTime, -122, remoteConfig, callback);
            }
        });
    }

    /**
     * Without a callback, the downloaded files are neither installed nor traced.
     */
    private static void onModulesDownloaded(CodeCallback<BundleConfig> callback, IApp app, long startTime, String cacheDir, BundleConfig remoteConfig, Boolean isSuccess) {
        if (callback != null) {
            loadConfigFromCache(app, startTime, cacheDir, isSuccess ? 0 : -122, remoteConfig, callback);
        }
    }

    /**
     * Traces the download result first; on success it installs the cache dir into the env dir, and
     * a null result from Installer.install becomes -123.
     */
    private static void loadConfigFromCache(IApp app, long startTime, String cacheDir, @InstallErrorCode int errCode, BundleConfig remoteConfig, CodeCallback<BundleConfig> callback) {
        MaitTraceUtil.traceRemoteDownload(app.getAppId(), app.getAppVersion(), errCode == 0 ? remoteConfig : null, app.getEnv(), app.getHostType());
        MasTraceUtil.reportDownloadBundle(app.getAppId(), app.getAppVersion(), errCode == 0, errCode, System.currentTimeMillis() - startTime);

        BundleConfig finalConfig = remoteConfig;
        if (errCode == 0) {
            long unzipBundleStartTime = System.currentTimeMillis();
            String targetGrayDir = BundleUtil.getAppDirForEnv(app.getContext(), app.getAppId(), app.getEnv());
            // The config returned by the install replaces the remote config in the report, so the
            // callback receives what was actually installed, or null.
            finalConfig = Installer.install(cacheDir, targetGrayDir);
            if (finalConfig == null) {
                errCode = -123;
            }
            MasTraceUtil.reportUnzipBundle(app.getAppId(), app.getAppVersion(), finalConfig != null, errCode, System.currentTimeMillis() - unzipBundleStartTime);
        }

        reportResult(app, startTime, errCode, finalConfig, callback);
    }

    /**
     * Every reported result is traced against the app's current local config before the callback
     * receives the code and config.
     */
    private static void reportResult(IApp app, long startTime, @InstallErrorCode int errCode, BundleConfig finalConfig, CodeCallback<BundleConfig> callback) {
        final String appId = app.getAppId();
        final String appVersion = app.getAppVersion();
        final BundleConfig localConfig = app.getLocalBundleConfig();
        final int env = app.getEnv();
        MaitTraceUtil.traceRemoteInstall(appId, appVersion, localConfig, finalConfig, errCode, env, app.getHostType());
        TraceUtil.trackRemoteInstall(appId, appVersion, localConfig, finalConfig, env, errCode, System.currentTimeMillis() - startTime);
        if (callback != null) {
            callback.onCodeResult(errCode, finalConfig);
        }
    }

    /**
     * Begin preview the remote bundles
     */
    public static void startPreview(final IApp app, final CodeCallback<BundleConfig> callback) {
        String appId = app.getAppId();
        int hostType = app.getHostType();
        boolean isExperimentSuiteAllowed = app.isExperimentSuiteAllowed();
        final long startTime = System.currentTimeMillis();
        LogUtil.logInfo(TAG, "preview, appId: " + appId + ", hostType = " + hostType + ", isAllowedRequestExperimentSuite = " + isExperimentSuiteAllowed);
        // The preview always requests env 3 with no app version, regardless of the app's own env.
        BundleConfigHelper.requestBundleConfigForEnv(appId, null, 3, hostType, isExperimentSuiteAllowed, (int errCode, BundleConfig remoteConfig) -> {
            downloadPreviewModules(app, startTime, errCode, remoteConfig, callback);
        });
    }

    private static void downloadPreviewModules(IApp app, long startTime, @InstallErrorCode int errCode, BundleConfig remoteConfig, CodeCallback<BundleConfig> callback) {
        // A config without modules is reported with the request's errCode, which can be 0.
        if (remoteConfig == null || remoteConfig.modules == null || remoteConfig.modules.isEmpty()) {
            reportResult(app, startTime, errCode, remoteConfig, callback);
            return;
        }

        final String cacheDir = BundleUtil.getAppDataDirInSubDir(app.getContext(), app.getAppId(), "preview");
        final List<DownloadTask> tasks = new ArrayList<>();
        for (int index = 0; index < remoteConfig.modules.size(); index++) {
            final BundleConfig.Module module = remoteConfig.modules.get(index);
            String targetFileName = cacheDir + "/" + module.moduleName + ".zip";
            // Here module.key is passed where the install path passes a requested URL. Every
            // module is fetched, including lazy and already-ready ones.
            DownloadTask downloadTask = new DownloadTask(module.id, module.md5, module.key, targetFileName);
            tasks.add(downloadTask);
        }
        DownloadManager.getInstance().download(app.getAppId(), tasks, (Boolean isSuccess) -> {
            onPreviewDownloaded(callback, app, startTime, cacheDir, remoteConfig, isSuccess);
        });
    }

    /**
     * Preview results go through the same install step, so on success they are installed into the
     * app's own env dir.
     */
    private static void onPreviewDownloaded(CodeCallback<BundleConfig> callback, IApp app, long startTime, String cacheDir, BundleConfig remoteConfig, Boolean isSuccess) {
        if (callback != null) {
            loadConfigFromCache(app, startTime, cacheDir, isSuccess ? 0 : -122, remoteConfig, callback);
        }
    }

}
