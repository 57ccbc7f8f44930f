/*
 * Downloads and installs one module of a bundle and reports the outcome to registered callbacks.
 * start() first checks whether the module's version is already unpacked under appDir and, if so,
 * reports success at once. Otherwise it asks BundleConfigHelper for the module's download URL,
 * downloads the zip into cacheDir with a DownloadTask, and unpacks it into
 * appDir/moduleName/version. Each failing step maps to its own ErrorCode. When traceInfo is set,
 * every outcome except the already-ready shortcut is traced. installState goes from 1 to 2 when
 * the download starts and to 3 on success or failure.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.installer.download.DownloadTask;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.utils.BundleUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one module, and its callback list receives every event of the run, so
 * callbacks should be added before start(): the already-ready case notifies synchronously inside
 * start().
 */
public class ModuleInstallTask {

    private BundleConfig bundleConfig;

    /**
     * Copied from module.id at construction and only read back through getModuleId().
     */
    private long moduleId;

    private BundleConfig.Module module;

    /**
     * bundle解压后的目录
     */
    private String appDir;

    /**
     * 缓存目录用来下载module.zip
     */
    private String cacheDir;

    /**
     * 运行环境
     */
    @Mait.HostType
    private int hostType;

    // 1: initial, 2: started, 3: finished
    @InstallState
    private int installState = 1;

    /**
     * Set only after the URL request returns a non-empty list; until then it is null, so cancel()
     * called earlier does nothing.
     */
    private DownloadTask downloadTask;

    /**
     * Initialised here and never reassigned, so the null checks in the notify methods always pass;
     * addCallback already filters out null entries.
     */
    private List<ModuleInstallCallback> callbacks = new ArrayList<>();

    /**
     * Identifying values passed to MaitTraceUtil.traceModuleDownload; when the task holds no
     * TraceInfo, all tracing is skipped.
     */
    public static class TraceInfo {

        public TraceInfo(String appId, String appVersion, String publishVersion,
                         @Mait.Env int env) {
            this.appId = appId;
            this.appVersion = appVersion;
            this.publishVersion = publishVersion;
            this.env = env;
        }

        public String appId;

        public String appVersion;

        public String publishVersion;

        @Mait.Env
        public int env;
    }

    private TraceInfo traceInfo;

    /**
     * Codes passed to ModuleInstallCallback.onFailed. ERROR_REQUEST_URL covers a failed or empty
     * URL lookup, ERROR_DOWNLOAD a failed download, and ERROR_INSTALL a failed unzip. This class
     * never raises NO_ERROR or ERROR_UNKNOWN.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            ErrorCode.NO_ERROR,
            ErrorCode.ERROR_UNKNOWN,
            ErrorCode.ERROR_REQUEST_URL,
            ErrorCode.ERROR_DOWNLOAD,
            ErrorCode.ERROR_INSTALL,
    })
    public @interface ErrorCode {

        int NO_ERROR = 0;

        int ERROR_UNKNOWN = -140;

        int ERROR_REQUEST_URL = -141;

        int ERROR_DOWNLOAD = -142;

        int ERROR_INSTALL = -143;

    }

    /**
     * The config argument is ignored and traceInfo is null, so tasks built this way never trace;
     * tmpDir becomes the cacheDir that receives the zip.
     */
    public ModuleInstallTask(String config, BundleConfig.Module module, String appDir, String tmpDir,
                             @Mait.HostType int hostType, @NonNull BundleConfig bundleConfig) {
        this(module, appDir, tmpDir, null, hostType, bundleConfig);
    }

    /**
     * module must be non-null because module.id is read immediately; the other arguments are
     * stored without checks.
     */
    public ModuleInstallTask(BundleConfig.Module module, String appDir, String cacheDir, TraceInfo traceInfo, @Mait.HostType int hostType,
                             @NonNull BundleConfig bundleConfig) {
        this.moduleId = module.id;
        this.module = module;
        this.appDir = appDir;
        this.cacheDir = cacheDir;
        this.traceInfo = traceInfo;
        this.hostType = hostType;
        this.bundleConfig = bundleConfig;
    }

    /**
     * Returns this so calls can be chained. A callback added twice is kept twice and notified
     * twice.
     */
    public ModuleInstallTask addCallback(ModuleInstallCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public ModuleInstallTask start() {
        // The module already sits unpacked at this version, so success is reported with no network
        // request and installState jumps straight to 3.
        if (BundleUtil.isModuleVersionReady(appDir, module.moduleName, module.version)) {
            notifySucceed(new ModuleInfo(appDir, module));
            return this;
        }
        List<String> params = new ArrayList<>();
        params.add(module.key);
        // An empty channel in the bundle config falls back to the host type's packages dir.
        final String channel = TextUtils.isEmpty(bundleConfig.channel) ? MTConstant.getPackagesDir(hostType) : bundleConfig.channel;
        BundleConfigHelper.requestModulesUrls(MTConstant.getPublicUrlApi(hostType),
                MTConstant.getUploadHost(hostType), channel, params,
                new HttpCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> modulesUrls) {
                        // An empty URL list is treated like a failed request, so callers see
                        // ERROR_REQUEST_URL in both cases.
                        if (modulesUrls == null || modulesUrls.isEmpty()) {
                            if (traceInfo != null) {
                                MaitTraceUtil.traceModuleDownload(
                                        traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module,
                                        false, traceInfo.env, hostType);
                            }
                            notifyFailed(ErrorCode.ERROR_REQUEST_URL);
                            return;
                        }

                        // For example, cacheDir "/c" and moduleName "map" give "/c/map.zip"; a
                        // later run for the same module reuses this path.
                        final String targetFileName = cacheDir + "/" + module.moduleName + ".zip";
                        // Only the first returned URL is used, and the module's md5 is handed to
                        // the DownloadTask.
                        downloadTask = new DownloadTask(module.id, module.md5, modulesUrls.get(0), targetFileName);
                        downloadTask.addCallback(new DownloadCallback() {
                            @Override
                            public void onSucceed(File downloadingFile) {
                                // For example, appDir "/a", moduleName "map" and version "1.2"
                                // unpack to "/a/map/1.2".
                                String zipDir = appDir + "/" + module.moduleName + "/" + module.version;
                                if (Installer.installZip(targetFileName, zipDir)) {
                                    if (traceInfo != null) {
                                        MaitTraceUtil.traceModuleDownload(
                                                traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module,
                                                true, traceInfo.env, hostType);
                                    }
                                    notifySucceed(new ModuleInfo(appDir, module));
                                } else {
                                    if (traceInfo != null) {
                                        MaitTraceUtil.traceModuleDownload(
                                                traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module,
                                                false, traceInfo.env, hostType);
                                    }
                                    notifyFailed(ErrorCode.ERROR_INSTALL);
                                }
                            }

                            @Override
                            public void onFailed(Exception e) {
                                if (traceInfo != null) {
                                    MaitTraceUtil.traceModuleDownload(
                                            traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module,
                                            false, traceInfo.env, hostType);
                                }
                                notifyFailed(ErrorCode.ERROR_DOWNLOAD);
                            }

                            @Override
                            public void onProgress(float progress) {
                                // Progress is forwarded unchanged and does not touch installState.
                                notifyProgress(progress);
                            }

                            @Override
                            public void onStart() {
                                // The download starting is what moves installState to 2; the URL
                                // request phase leaves it at 1.
                                notifyStart();
                            }
                        }).start();
                    }

                    @Override
                    public void onFailed(Exception ex) {
                        if (traceInfo != null) {
                            MaitTraceUtil.traceModuleDownload(
                                    traceInfo.appId, traceInfo.appVersion, traceInfo.publishVersion, module,
                                    false, traceInfo.env, hostType);
                        }
                        notifyFailed(ErrorCode.ERROR_REQUEST_URL);
                    }
                });

        return this;
    }

    /**
     * Only the download is cancelled. A URL request still in flight is not, and can still create
     * and start a download afterwards.
     */
    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * Marks the task finished (3) before notifying, so a callback that calls getState() already
     * sees 3.
     */
    private void notifyFailed(@ErrorCode int errCode) {
        installState = 3;
        for(ModuleInstallCallback callback: callbacks) {
            if (callback != null) {
                callback.onFailed(errCode);
            }
        }
    }

    private void notifyProgress(float progress) {
        if (callbacks != null && !callbacks.isEmpty()) {
            for(ModuleInstallCallback callback: callbacks) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        }
    }

    private void notifyStart() {
        installState = 2;
        if (callbacks != null && !callbacks.isEmpty()) {
            for(ModuleInstallCallback callback: callbacks) {
                if (callback != null) {
                    callback.onStart();
                }
            }
        }
    }

    /**
     * Both the ready shortcut and a successful unzip arrive here with a ModuleInfo built from
     * appDir and the module.
     */
    private void notifySucceed(ModuleInfo moduleInfo) {
        installState = 3;
        if (callbacks != null && !callbacks.isEmpty()) {
            for(ModuleInstallCallback callback: callbacks) {
                if (callback != null) {
                    callback.onSucceed(moduleInfo);
                }
            }
        }
    }

    public long getModuleId() {
        return moduleId;
    }

    /**
     * Returns 1 before the download starts, 2 while downloading, and 3 after success or failure.
     */
    @InstallState
    public int getState() {
        return installState;
    }

}
