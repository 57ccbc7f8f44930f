/*
 * Installs the bundles packaged in the app's assets into its data directory. installLocal reads
 * the installed config and queues startLocalInstall on singleExecutor. That method compares the
 * assets config with the installed one. When an install is needed, it copies the asset zips to a
 * staging directory and passes it to Installer.install. finishInstall records traces, clears
 * isMandatory and calls the callback on every path of startLocalInstall.
 */
package com.didi.mait.sdk.installer;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.mait.sdk.app.IApp;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.MasTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;
import com.didichuxing.apollo.sdk.Apollo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("AlibabaAvoidManuallyCreateThread")
public class LocalInstaller extends Installer {

    public static final String LOG_TAG = "LocalInstaller";

    /**
     * Only one thread, so queued local installs run one after another.
     */
    public static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    // 拷贝Bundle包（assets -> data）
    public static boolean copyAssetsBundles(Context context, String assetBundlesDir, String dataDir) {
        // The result only says whether the listing was non-empty; the outcome of each
        // AssetsUtil.copyAsset call is not checked.
        String[] assetBundles = getAssetsFiles(context, assetBundlesDir);

        if (assetBundles != null && assetBundles.length > 0) {
            for (String zipName : assetBundles) {
                AssetsUtil.copyAsset(context, assetBundlesDir + "/" + zipName, dataDir);
            }
            return true;
        }
        return false;
    }

    /**
     * 拷贝assets目录下的bundle包
     *
     * @param context       上下文
     * @param assetBundlesDir assets目录
     * @param dataDir        目标目录
     * @return 拷贝结果
     */
    public static boolean fetchBundleFiles(Context context, String assetBundlesDir, String dataDir) {
        LogUtil.logInfo(LOG_TAG, "fetchBundleFiles, srcDir = " + assetBundlesDir + ", dstDir = " + dataDir);
        if (TextUtils.isEmpty(assetBundlesDir) || TextUtils.isEmpty(dataDir)) {
            return false;
        }

        boolean ret = copyAssetsBundles(context, assetBundlesDir, dataDir);

        LogUtil.logInfo(LOG_TAG, "fetchBundleFiles, ret: " + ret);

        return ret;
    }

    public static String[] getAssetsFiles(Context context, String bundlesDir) {
        AssetManager assetManager = context.getAssets();
        String[] assetFiles = null;
        try {
            // Gives null when listing throws, which copyAssetsBundles treats the same as an empty
            // directory.
            assetFiles = assetManager.list(bundlesDir);
        } catch (Exception e) {
            LogUtil.logWarnWithTrace(LOG_TAG, "getAssetsFiles, Failed to get asset file list.", e);
        }
        return assetFiles;
    }

    // 判断assets中的bundle包是否会新
    public static boolean isAssetsNewer(String assetsVersion, String localVersion) {
        // Equal versions are not newer; only a strictly greater assets version counts.
        return BundleUtil.compareVersions(assetsVersion, localVersion) > 0;
    }

    /**
     * 是否是有效的native版本
     */
    public static boolean isValidNativeVersion(IApp app, BundleConfig assetsConfig, BundleConfig localConfig) {
        // A true result means the installed bundle may be kept. It is true with no installed
        // config, with dynamic load unsupported, or when a() is true on that toggle. It is also
        // true when the app version equals the installed nativeVersion. Otherwise the assets and
        // installed versions must be equal. Example: app 5.0 and nativeVersion 4.9 give false for
        // assets 1.1 against installed 1.3.
        if (localConfig == null) {
            return true;
        }

        if (!app.isDynamicLoadSupported()) {
            LogUtil.logInfo(LOG_TAG, "isValidNativeVersion, config close");
            return true;
        }

        if (Apollo.o("alvilix_hummer_mait_app_version_no_strict_mode").a()) {
            LogUtil.logInfo(LOG_TAG, "isValidNativeVersion, apollo close");
            return true;
        }

        LogUtil.logInfo(LOG_TAG, "isValidNativeVersion, appVersion = " + app.getAppVersion() + ", local nativeVersion = " + localConfig.nativeVersion);

        if (BundleUtil.compareVersions(app.getAppVersion(), localConfig.nativeVersion) == 0) {
            return true;
        }

        LogUtil.logInfo(LOG_TAG, "isValidNativeVersion, asset version = " + assetsConfig.version + ", local version = " + localConfig.version);
        return BundleUtil.compareVersions(assetsConfig.version, localConfig.version) == 0;
    }

    public static void startLocalInstall(Context context, String assetBundlesDir,
                                          String bundleId, IApp app, long startTime, BundleConfig localConfig,
                                          CodeCallback<BundleConfig> callback, String appPath) {
        int errCode;
        BundleConfig bundleConfig = null;

        BundleConfig assetsConfig = BundleUtil.readAssetsBundleConfig(context, assetBundlesDir);

        LogUtil.logInfo(LOG_TAG, "start, assetsConfig = " + assetsConfig);

        // A missing assets config, a null bundleId or a different appId gives ASSETS_NOT_EXIST and
        // keeps the installed config.
        if (assetsConfig != null && bundleId != null && bundleId.equals(assetsConfig.appId)) {
            // The install is skipped only when an installed config exists, the assets are not
            // newer and the native check passes. So with assets 1.1, installed 1.3 and a native
            // version mismatch, the older assets are installed.
            if (localConfig != null && !isAssetsNewer(assetsConfig.version, localConfig.version)
                    && isValidNativeVersion(app, assetsConfig, localConfig)) {
                LogUtil.logInfo(LOG_TAG, "start, has no new version...");
                errCode = InstallErrorCode.NO_NEW_VERSION;
                bundleConfig = localConfig;
                finishInstall(app, startTime, errCode, bundleConfig, callback);
                return;
            } else {
                LogUtil.logInfo(LOG_TAG, "start, has a new version!");
            }

            // A staging directory under the "normal" subdirectory; Installer.install deletes it
            // when done.
            String unzipPath = BundleUtil.getAppDataDirInSubDir(context, bundleId, "normal");

            if (fetchBundleFiles(context, assetBundlesDir, unzipPath)) {
                // 解压文件
                bundleConfig = Installer.install(unzipPath, appPath);
            }

            boolean isSucceed = false;
            if (bundleConfig != null) {
                errCode = InstallErrorCode.SUCCESS;
                isSucceed = true;
            } else {
                errCode = InstallErrorCode.INSTALL_FAILED;
            }

            MasTraceUtil.reportUnzipBundle(app.getAppId(), app.getAppVersion(), isSucceed, errCode, System.currentTimeMillis() - startTime);

            // After a failed install the callback still gets the previous installed config, while
            // errCode stays INSTALL_FAILED.
            if (bundleConfig == null) {
                bundleConfig = localConfig;
            }
        } else {
            LogUtil.logInfo(LOG_TAG, "start, assets bundle is not exist, or appId is invalid");
            errCode = InstallErrorCode.ASSETS_NOT_EXIST;
            bundleConfig = localConfig;
        }
        finishInstall(app, startTime, errCode, bundleConfig, callback);
    }

    /**
     * 安装结束，上报结果
     */
    public static void finishInstall(IApp app, long startTime, int errCode, BundleConfig bundleConfig, CodeCallback<BundleConfig> callback) {
        String bundleId = app.getAppId();
        String bundleVersion = app.getAppVersion();
        String path = app.getAssetsDir();
        // Traces use the app's own local config, not the one installLocal read before queuing.
        BundleConfig localConfig = app.getLocalBundleConfig();
        boolean isCrashBeforeInstall = app.isLastAppCrash();

        MaitTraceUtil.traceLocalInstall(bundleId, bundleVersion, localConfig, bundleConfig, errCode, app.getEnv(), app.getHostType());
        TraceUtil.trackLocalInstall(bundleId, path, isCrashBeforeInstall, localConfig, bundleConfig, errCode, System.currentTimeMillis() - startTime);

        // Clears isMandatory on the object that is handed to the callback, which may be the
        // installed localConfig instance itself.
        if (bundleConfig != null && bundleConfig.isMandatory == 1) {
            bundleConfig.isMandatory = 0;
        }

        if (callback != null) {
            callback.onCodeResult(errCode, bundleConfig);
        }
    }

    /**
     * 安装包（assets -> data）
     *
     * @param app      包路径（包含appPath等信息）
     * @param callback 安装结果
     */
    public static synchronized void installLocal(IApp app, CodeCallback<BundleConfig> callback) {
        // startTime is taken before queuing, so reported durations include time spent waiting on
        // singleExecutor.
        long startTime = System.currentTimeMillis();
        Context context = app.getContext();
        String bundleId = app.getAppId();
        String appPath = app.getBundleDir();
        String assetBundlesDir = app.getAssetsDir();
        // Read on the caller's thread; the synchronized lock covers only this read and the
        // queuing, not the install itself.
        BundleConfig localConfig = BundleUtil.readBundleConfig(appPath);
        LogUtil.logInfo(LOG_TAG, "start, localConfig = " + localConfig);
        SafeThread.executeSafely(singleExecutor,
                () -> startLocalInstall(context, assetBundlesDir, bundleId, app, startTime, localConfig, callback, appPath));
    }
}
