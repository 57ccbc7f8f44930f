/*
 * Resolves a bundle URL to a file inside the app's per-environment directory, optionally reads
 * that file's bytecode or JavaScript, and reports the outcome to an OnLoadListener on the main
 * thread. loadBundle checks the URL and config on the caller's thread. It then runs load, and
 * through it doLoad, on one shared background thread. doLoad maps the URL host to a module in the
 * BundleConfig, builds a file path under that module's name and version, and fills a BundleResult.
 * Errors go through reportError and results through reportResult, and both use the shared
 * main-thread Handler.
 */
package com.didi.mait.sdk.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;
import com.didi.mait.sdk.utils.SafeThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 直接负责 Bundle 三要素（path、version、content）解析与加载
 */
public class Loader {

    public static final String TAG = "Loader";

    /**
     * A single worker shared by all loads, so bundle reads run one at a time in the order they are
     * submitted.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Has no null check of its own; reportError checks the listener before posting this.
     */
    public static void deliverFailure(final OnLoadListener listener, final Exception e) {
        listener.onLoadFailed(e);
    }

    public static void deliverResult(final OnLoadListener listener, final BundleResult bundleResult) {
        listener.onLoadSucceed(bundleResult);
    }

    public static void doLoad(final Context context, final String appId,
                               final String url, final BundleConfig config,
                               final boolean ignoreContent, @Mait.Env int env,
                               Mait.BytecodeConfig bcConfig,
                               final OnLoadListener listener) {
        // The host selects the module and the path selects the file inside it; for example, a
        // parsed host home and path /index resolve module home and file /index.js.
        Uri bundlePath = BundleUtil.parseBundleUri(url);
        String searchHost = bundlePath.getHost();
        String searchPath = bundlePath.getPath();
        if (TextUtils.isEmpty(searchHost)) {
            reportError(listener, new RuntimeException("load bundle failed: host is empty"));
            return;
        }

        if (TextUtils.isEmpty(searchPath)) {
            reportError(listener, new RuntimeException("load bundle failed: path is empty"));
            return;
        }

        BundleConfig.Module searchModule = BundleUtil.findModule(config, searchHost);
        LogUtil.logInfo(TAG, "doLoad, searchModule: " + searchHost + " -> " + searchModule);
        if (searchModule == null) {
            reportError(listener, new RuntimeException("load bundle failed: module is not exist"));
            return;
        }

        // A path with no extension and no trailing slash is treated as a script: /index becomes
        // /index.js, while /index.js and /pages/ stay as they are.
        if (!TextUtils.isEmpty(searchPath) && !searchPath.endsWith("/") && TextUtils.isEmpty(MimeTypeMap.getFileExtensionFromUrl(searchPath))) {
            searchPath = searchPath + ".js";
        }
        final BundleResult bundleResult = new BundleResult();
        // With module name home, version 1.0.2 and path /index.js, this yields the app dir
        // followed by /home/1.0.2/index.js.
        bundleResult.jsFilePath = BundleUtil.getAppDirForEnv(context, appId, env) + "/"
                + searchModule.moduleName + "/"
                + searchModule.version + searchPath;
        // jsVersion comes from the whole config's version, not from the module's.
        bundleResult.jsVersion = config.version;
        bundleResult.module = searchModule;
        bundleResult.appId = appId;

        LogUtil.logInfo(TAG, "doLoad, ignoreContent: " + ignoreContent);
        // With ignoreContent true, only paths and metadata are filled in and no file is read.
        if (!ignoreContent) {
            // 是否启用字节码
            if (bcConfig != null && bcConfig.isEnabled()) {
                String bundlePathMd5 = bcConfig.getSuffix();
                // A suffix s becomes _s, so /index.js maps to /index_s.hm, and an empty suffix
                // gives /index.hm. String.replace changes every ".js" in the path, not only the
                // extension.
                bundlePathMd5 = TextUtils.isEmpty(bundlePathMd5) ? "" : "_" + bundlePathMd5;
                bundleResult.bcFilePath = bundleResult.jsFilePath.replace(".js", bundlePathMd5 + ".hm");
                bundleResult.bytecode = FilesUtil.readFileToBytes(bundleResult.bcFilePath);

                LogUtil.logInfo(TAG, "doLoad, read bytecode: " + bundleResult.bytecode);
            }

            // 字节码无效，则读取 js 数据
            LogUtil.logInfo(TAG, "doLoad, isBytecodeValid: " + bundleResult.isBytecodeValid());
            // JavaScript is read only as a fallback when the bytecode check fails.
            if (!bundleResult.isBytecodeValid()) {
                bundleResult.jsContent = FilesUtil.readFileToString(bundleResult.jsFilePath);
            }
        }

        LogUtil.logInfo(TAG, "doLoad, success result: " + bundleResult);
        reportResult(listener, bundleResult);
    }

    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread currentThread = Thread.currentThread();
        boolean isMainThread = mainLooper.getThread() == currentThread;
        return isMainThread;
    }

    /**
     * Runs on the executor thread, so the file reads in doLoad happen off the caller's thread.
     */
    public static void load(final String url, final Context context, final String appId,
                            final BundleConfig bundleConfig, final boolean ignoreContent,
                            @Mait.Env int env,
                            Mait.BytecodeConfig bcConfig,
                            final OnLoadListener listener) {
        // 耗时任务，文件读取
        LogUtil.logInfo(TAG, "load start, url = " + url);
        doLoad(context, appId, url, bundleConfig, ignoreContent, env, bcConfig, listener);
    }

    public static void loadBundle(final Context context, final String appId,
                                  final String url, final BundleConfig bundleConfig,
                                  final boolean ignoreContent, @Mait.Env int env,
                                  Mait.BytecodeConfig bcConfig,
                                  final OnLoadListener listener) {
        // These checks run on the caller's thread; when that is the main thread, the failure
        // reaches the listener before loadBundle returns.
        if (TextUtils.isEmpty(url)) {
            reportError(listener, new RuntimeException("load bundle failed: url is empty"));
            return;
        }

        if (bundleConfig == null) {
            reportError(listener, new RuntimeException("load bundle failed: BundleConfig is not exist"));
            return;
        }

        SafeThread.executeSafely(executor, () -> {
            load(url, context, appId, bundleConfig,
                    ignoreContent, env,
                    bcConfig, listener);
        });
    }

    /**
     * On the main thread the listener is called directly; elsewhere the call is posted to
     * mainHandler. A null listener drops the error.
     */
    public static void reportError(final OnLoadListener listener, final Exception e) {
        if (listener != null) {
            if (isMainThread()) {
                listener.onLoadFailed(e);
            } else {
                mainHandler.post(() -> {
                    deliverFailure(listener, e);
                });
            }
        }
    }

    /**
     * Always posts, even from the main thread, so a success is delivered asynchronously on a later
     * turn of the main message loop, unlike errors raised on the main thread.
     */
    public static void reportResult(final OnLoadListener listener, final BundleResult bundleResult) {
        if (listener != null) {
            mainHandler.post(() -> {
                deliverResult(listener, bundleResult);
            });
        }
    }

}
