/*
 * Drives one app's bundle lifecycle. Construction reads the saved bundle config from the
 * env-specific bundle directory. install runs a local install and then, unless installMode is 1, a
 * remote install. Loads that arrive before install allows them are queued in loadTasks and
 * dispatched once a current config exists. Installs requested through requestInstall are kept in
 * pendingRunnables and run one at a time, each finished install releasing the next, with LOCK
 * guarding the queue and state checks. Info, module and config queries given no config first wait
 * for install through an empty-url load, while the static preview and peek helpers work without a
 * long-lived instance.
 */
package com.didi.mait.sdk.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.DefaultCrashDetectStrategy;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.BundleResult;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.installer.BundleConfigHelper;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.installer.LocalInstaller;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.installer.ModuleInstallManager;
import com.didi.mait.sdk.installer.ModuleInstallTask;
import com.didi.mait.sdk.installer.RemoteInstaller;
import com.didi.mait.sdk.loader.Loader;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.track.EventTracker;
import com.didi.mait.sdk.track.MaitTraceUtil;
import com.didi.mait.sdk.track.TraceUtil;
import com.didi.mait.sdk.utils.AssetsUtil;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInstance implements IApp {

    /**
     * Static, so it is shared by every instance: installs and loads of different apps also
     * serialize on it.
     */
    public static final Object LOCK = new Object();

    public static final String LOG_TAG = "AppInstance";

    /**
     * Defaults used when no ExtConfig is given; applyExtConfig overwrites all of them from a
     * non-null config.
     */
    @Mait.Env
    public int env = 1;
    /**
     * Only 1 is tested for a local-only install; any other value, including the default 0, goes on
     * to the remote install, and loadWithState also queues loads under 2 even when a current
     * config exists.
     */
    @Mait.InstallMode
    public int installMode = 0;
    @Mait.HostType
    public int hostType = 1;
    public boolean preloadEnabled;
    public boolean experimentSuiteAllowed = true;
    public String appId;
    public String appVersion;
    public String bundleDir;
    public String assetsDir;
    public InstallCallback installCallback;
    public Context context;
    /**
     * Loads waiting for a usable config; filled by addLoadTask and emptied by dispatchLoadTasks,
     * both synchronized on this object rather than LOCK.
     */
    public List<LoadTask> loadTasks = new ArrayList<>();
    public ICrashDetectStrategy crashDetectStrategy;
    /**
     * Re-read from the crash strategy on each applyExtConfig and cleared after a remote install;
     * while true, the local step does not dispatch queued loads for non-1 modes and loadWithState
     * queues new loads during install.
     */
    public boolean lastAppCrash;
    public IMandatoryUpgradeProcessor mandatoryUpgradeProcessor;
    public Mait.BytecodeConfig bytecodeConfig;
    public boolean dynamicLoadSupported;
    /**
     * Becomes true only after deleteUnusedModules returns without throwing, so that call is
     * skipped on later local installs once it has succeeded.
     */
    public boolean bundleDexPrepared;
    public volatile AppInfo appInfo;
    /**
     * Snapshot read from disk in the constructor; installs replace curBundleConfig, not this.
     */
    public volatile BundleConfig localBundleConfig;
    /**
     * Config that loads, dispatches, compilation and AppInfo use; set only through
     * updateCurBundleConfig.
     */
    public volatile BundleConfig curBundleConfig;
    public volatile BundleConfig pendingBundleConfig;
    /**
     * Moves INIT, LOCAL_INSTALLING, LOCAL_INSTALLED, then for non-1 modes REMOTE_INSTALLING and
     * REMOTE_INSTALLED; canLoadDirectly reads it.
     */
    public volatile int installState = State.STATE_INIT;
    /**
     * LOADING once any load is handed to Loader, back to INIT when a load is queued;
     * onRemoteInstalled reads it to decide whether a remote config may replace the current one.
     */
    public volatile int loadState = State.STATE_INIT;

    /**
     * Install requests in arrival order; read and changed only under LOCK.
     */
    public final List<Runnable> pendingRunnables = new ArrayList<>();

    /**
     * Plain int constants shared by installState and loadState; loadState only ever holds INIT or
     * LOADING.
     */
    public @interface State {
        int STATE_INIT = 1;
        int STATE_LOCAL_INSTALLING = 2;
        int STATE_LOCAL_INSTALLED = 3;
        int STATE_REMOTE_INSTALLING = 4;
        int STATE_REMOTE_INSTALLED = 5;
        int STATE_LOADING = 6;
    }

    /**
     * applyExtConfig runs before bundleDir is computed because the directory depends on env, which
     * the config can set.
     */
    public AppInstance(@NonNull Context context, @NonNull String appId, @Nullable String assetsDir, @Nullable String appVersion, @Nullable Mait.ExtConfig extConfig) {
        this.context = context;
        this.appId = appId;
        applyExtConfig(appVersion, extConfig);
        this.bundleDir = BundleUtil.getAppDirForEnv(context, appId, env);
        this.assetsDir = AssetsUtil.trimLeadingSlash(assetsDir);
        this.localBundleConfig = BundleUtil.readBundleConfig(this.bundleDir);
    }

    /**
     * Runs from the constructor and from every install, so a later call with a null config keeps
     * earlier settings except appVersion, which is always replaced, possibly by null. bundleDir is
     * computed only in the constructor, so an env given here later does not move it. A missing
     * strategy, whether from no config or from the config, gets the default built on the
     * application context.
     */
    public final void applyExtConfig(@Nullable String appVersion, @Nullable Mait.ExtConfig extConfig) {
        this.appVersion = appVersion;
        if (extConfig != null) {
            this.env = extConfig.getEnv();
            this.installMode = extConfig.getInstallMode();
            this.hostType = extConfig.getHostType();
            this.preloadEnabled = extConfig.isPreloadEnabled();
            this.experimentSuiteAllowed = extConfig.isExperimentSuiteAllowed();
            this.installCallback = extConfig.getInstallCallback();
            this.crashDetectStrategy = extConfig.getCrashDetectStrategy();
            this.mandatoryUpgradeProcessor = extConfig.getMandatoryUpgradeProcessor();
            this.bytecodeConfig = extConfig.getBytecodeConfig();
            this.dynamicLoadSupported = extConfig.isDynamicLoadSupported();
            EventTracker.register(this.appId, extConfig.getTracker());
        }
        if (crashDetectStrategy == null) {
            crashDetectStrategy = new DefaultCrashDetectStrategy((Application) context.getApplicationContext());
        }
        lastAppCrash = crashDetectStrategy.isLastCrashed();
        MaitTraceUtil.traceInit(appId, appVersion, env, hostType);
        TraceUtil.trackInit(appId, appVersion, lastAppCrash);
    }

    /**
     * Runs at most one queued install, and only while no install is in progress; the next one
     * starts from onInstallFinished. Callers must hold LOCK, since pendingRunnables is not
     * synchronized on its own.
     */
    public final void runNextPendingTask() {
        if (!canLoadDirectly()) {
            return;
        }
        if (pendingRunnables.isEmpty()) {
            return;
        }
        // remove(0) takes the oldest request; running it enters install, which sets
        // LOCAL_INSTALLING, so further calls stop at the first check until that install finishes.
        pendingRunnables.remove(0).run();
    }

    /**
     * Example: two calls in a row start the first install and leave the second queued until the
     * first reaches onInstallFinished.
     */
    public void requestInstall(@Nullable String appVersion, @Nullable Mait.ExtConfig extConfig) {
        synchronized (LOCK) {
            pendingRunnables.add(() -> doInstall(appVersion, extConfig));
            runNextPendingTask();
        }
    }

    public final void doInstall(final String appVersion, final Mait.ExtConfig extConfig) {
        // Chaining to onInstallFinished is what releases the next queued install; a direct install
        // call is not part of this queue.
        install(appVersion, extConfig, result -> onInstallFinished(result));
    }

    /**
     * The result is unused; finishing only lets the next queued install run. The queue is read
     * under LOCK.
     */
    public final void onInstallFinished(BundleConfig result) {
        synchronized (LOCK) {
            runNextPendingTask();
        }
    }

    /**
     * True when no install has begun or the install for this mode has fully finished. Example:
     * with installMode 0 and state LOCAL_INSTALLED it returns false, because the remote step is
     * still due. synchronized is reentrant, so callers already holding LOCK can call it.
     */
    public final boolean canLoadDirectly() {
        synchronized (LOCK) {
            if (installMode == 1) {
                return installState == State.STATE_LOCAL_INSTALLED || installState == State.STATE_INIT;
            } else {
                return installState == State.STATE_REMOTE_INSTALLED || installState == State.STATE_INIT;
            }
        }
    }

    public void install(@Nullable String appVersion, @Nullable Mait.ExtConfig extConfig, final Callback<BundleConfig> callback) {
        // Logged before applyExtConfig, so env and installMode shown here are the values from
        // before this call.
        LogUtil.logDebug(LOG_TAG, "install, appId = " + appId
                + ", appVersion = " + appVersion
                + ", env = " + env + ", assetsDir = " + assetsDir
                + ", installMode = " + installMode);
        applyExtConfig(appVersion, extConfig);
        // Setting LOCAL_INSTALLING first makes canLoadDirectly false, so loads arriving meanwhile
        // go through the queue-or-load rule in loadWithState.
        installState = State.STATE_LOCAL_INSTALLING;
        LocalInstaller.installLocal(this, (result, bundleConfig) -> onLocalInstalled(callback, result, bundleConfig));
    }

    /**
     * The local config becomes current only if none exists yet; queued loads run when a config
     * exists and the last run did not crash. Then either installMode 1 finishes with the callback,
     * or the remote install starts and the same callback is passed on to onRemoteInstalled.
     */
    public final void onLocalInstalled(final Callback<BundleConfig> callback, int result, BundleConfig bundleConfig) {
        LogUtil.logDebug(LOG_TAG, "LocalInstaller, result: " + result + ", " + bundleConfig);
        installState = State.STATE_LOCAL_INSTALLED;
        // A config already current, for example from an earlier install on this instance, is kept
        // over the local result.
        if (curBundleConfig == null) {
            updateCurBundleConfig(bundleConfig);
        }
        if (installCallback != null) {
            installCallback.onLocalInstall(result, bundleConfig);
        }
        // For non-1 modes after a crash, queued loads wait for onRemoteInstalled; with installMode
        // 1 the dispatch below runs them anyway.
        if (!lastAppCrash && curBundleConfig != null) {
            dispatchLoadTasks();
        }
        // Compiles curBundleConfig, which can differ from the config just returned by the local
        // install.
        com.didi.mait.sdk.installer.Compiler.compileJsBundleIfNeed(bundleDir, curBundleConfig, bytecodeConfig);
        if (!bundleDexPrepared) {
            try {
                BundleUtil.deleteUnusedModules(bundleDir, curBundleConfig);
                bundleDexPrepared = true;
            } catch (Exception e) {
                // A failure only prints the trace and leaves bundleDexPrepared false, so the next
                // local install calls it again.
                e.printStackTrace();
            }
        }
        if (installMode == 1) {
            // loadTasks is cleared after each dispatch, so this second call only runs loads held
            // back by the crash check above.
            dispatchLoadTasks();
            if (callback != null) {
                callback.onResult(curBundleConfig);
            }
        } else {
            // REMOTE_INSTALLING keeps canLoadDirectly false until onRemoteInstalled sets
            // REMOTE_INSTALLED.
            installState = State.STATE_REMOTE_INSTALLING;
            RemoteInstaller.startInstall(this, (remoteResult, remoteBundleConfig) -> onRemoteInstalled(callback, remoteResult, remoteBundleConfig));
        }
    }

    /**
     * All of it runs under LOCK. When loads are already running, the current config is left as is
     * and a mandatory remote config only goes to the upgrade processor. installState becomes
     * REMOTE_INSTALLED either way, and the caller's callback receives the remote config, which may
     * be null.
     */
    public final void onRemoteInstalled(final Callback<BundleConfig> callback, int result, final BundleConfig bundleConfig) {
        LogUtil.logDebug(LOG_TAG, "RemoteInstaller, result: " + result + ", " + bundleConfig);
        synchronized (LOCK) {
            LogUtil.logDebug(LOG_TAG, "RemoteInstaller, loadState: " + loadState);
            // Example: doLoad with the local config set LOADING, so a later remote config with
            // isMandatory true does not replace that config here.
            if (loadState == State.STATE_LOADING) {
                if (bundleConfig != null && bundleConfig.isMandatory()) {
                    if (mandatoryUpgradeProcessor != null) {
                        mandatoryUpgradeProcessor.processUpgrade(appId, env);
                    }
                }
            } else {
                //如果当前hostApp未在加载中
                if (result == 0 && bundleConfig != null) {
                    // Only a result of 0 with a non-null config replaces the current config.
                    updateCurBundleConfig(bundleConfig);
                }
                // Runs even when the remote result failed, using whatever config is current.
                dispatchLoadTasks();
            }
            // Compiles the remote config even when it was not adopted above.
            com.didi.mait.sdk.installer.Compiler.compileJsBundleIfNeed(bundleDir, bundleConfig, bytecodeConfig);
            installState = State.STATE_REMOTE_INSTALLED;
            if (installCallback != null) {
                // Falls back to the current config when the remote one is null.
                installCallback.onRemoteInstall(result, bundleConfig != null ? bundleConfig : curBundleConfig);
            }
            // Cleared so later local installs and loads no longer take the crash path.
            lastAppCrash = false;
            if (callback != null) {
                callback.onResult(bundleConfig);
            }
        }
    }

    /**
     * Wraps the caller's listener with tracing: the caller is told first, then the module found
     * for the url in the config current at callback time is traced with the time since this call.
     * Failures trace a null module.
     */
    public void load(@NonNull String url, boolean ignoreContent, @Nullable OnLoadListener onLoadListener) {
        LogUtil.logDebug(LOG_TAG, "load, appId = " + appId + ", url = " + url + ", ignoreContent = " + ignoreContent);
        long startTimeMs = System.currentTimeMillis();
        loadWithState(url, ignoreContent, new OnLoadListener() {
            @Override
            public void onLoadSucceed(BundleResult bundleResult) {
                if (onLoadListener != null) {
                    onLoadListener.onLoadSucceed(bundleResult);
                }
                BundleConfig.Module module = BundleUtil.findModuleByUrl(curConfigOf(AppInstance.this), url);
                MaitTraceUtil.traceModuleLoad(appIdOf(AppInstance.this), appVersionOf(AppInstance.this), curConfigOf(AppInstance.this), url, module, envOf(AppInstance.this), hostTypeOf(AppInstance.this));
                TraceUtil.trackLoad(appIdOf(AppInstance.this), url, lastAppCrashOf(AppInstance.this), true, System.currentTimeMillis() - startTimeMs);
            }

            @Override
            public void onCacheChecked(boolean isNeedWaiting) {
                if (onLoadListener != null) {
                    onLoadListener.onCacheChecked(isNeedWaiting);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.logError(LOG_TAG, "load, onLoadFailed, e: " + e);
                if (onLoadListener != null) {
                    onLoadListener.onLoadFailed(e);
                }
                MaitTraceUtil.traceModuleLoad(appIdOf(AppInstance.this), appVersionOf(AppInstance.this), curConfigOf(AppInstance.this), url, null, envOf(AppInstance.this), hostTypeOf(AppInstance.this));
                TraceUtil.trackLoad(appIdOf(AppInstance.this), url, lastAppCrashOf(AppInstance.this), false, System.currentTimeMillis() - startTimeMs);
            }
        });
    }

    /**
     * Queues the load when install is incomplete and there is no current config, installMode is 2,
     * or the last run crashed; otherwise it loads now. Example: installMode 0, state
     * LOCAL_INSTALLED, a local config and no crash load at once with that config while the remote
     * install runs.
     */
    public final void loadWithState(@NonNull String url, boolean ignoreContent, @Nullable OnLoadListener onLoadListener) {
        synchronized (LOCK) {
            LogUtil.logDebug(LOG_TAG, "load, installState = " + installState + ", isLastAppCrash = " + lastAppCrash + ", installMode = " + installMode);
            boolean needInstall = !canLoadDirectly();
            if (needInstall && (curBundleConfig == null || installMode == 2 || lastAppCrash)) {
                addLoadTask(url, ignoreContent, onLoadListener);
            } else {
                doLoad(url, ignoreContent, onLoadListener);
            }
        }
    }

    /**
     * Tells the listener it must wait before storing the task; loadState returns to INIT so a
     * later remote result may still replace the config and dispatch.
     */
    public final synchronized void addLoadTask(String url, boolean ignoreContent, OnLoadListener onLoadListener) {
        LogUtil.logDebug(LOG_TAG, "addLoadTask " + url);
        loadState = State.STATE_INIT;
        if (onLoadListener != null) {
            onLoadListener.onCacheChecked(true);
        }
        loadTasks.add(new LoadTask(url, ignoreContent, onLoadListener));
    }

    /**
     * Every queued load gets the config current at dispatch time. An empty queue returns before
     * loadState changes, so LOADING is set only when something is actually loaded.
     */
    public final synchronized void dispatchLoadTasks() {
        if (loadTasks.isEmpty()) {
            return;
        }
        loadState = State.STATE_LOADING;
        for (LoadTask loadTask : loadTasks) {
            LogUtil.logDebug(LOG_TAG, "dispatchLoadTasks, " + LoadTask.urlOf(loadTask));
            Loader.loadBundle(context, appId, LoadTask.urlOf(loadTask), curBundleConfig, LoadTask.ignoreContentOf(loadTask), env, bytecodeConfig, LoadTask.listenerOf(loadTask));
        }
        loadTasks.clear();
    }

    /**
     * Immediate path: tells the listener no wait is needed, then loads with whatever config is
     * current.
     */
    public final void doLoad(String url, boolean ignoreContent, OnLoadListener onLoadListener) {
        LogUtil.logDebug(LOG_TAG, "doLoad, " + url);
        loadState = State.STATE_LOADING;
        if (onLoadListener != null) {
            onLoadListener.onCacheChecked(false);
        }
        Loader.loadBundle(context, appId, url, curBundleConfig, ignoreContent, env, bytecodeConfig, onLoadListener);
    }

    /**
     * Same as previewInternal with experiment suites allowed.
     */
    public static void preview(@NonNull Context context, @NonNull String appId, @NonNull String url, @Mait.HostType int hostType, boolean ignoreContent, @Nullable OnLoadListener onLoadListener) {
        previewInternal(context, appId, url, hostType, true, ignoreContent, onLoadListener);
    }

    /**
     * Builds a throwaway instance with no assets dir or app version, only to drive
     * RemoteInstaller.startPreview. The constructor still reads the crash flag and traces init for
     * it, and the result is loaded without any queue or instance state.
     */
    public static void previewInternal(@NonNull Context context, @NonNull String appId, @NonNull String url, @Mait.HostType int hostType, boolean experimentSuiteAllowed, boolean ignoreContent, @Nullable OnLoadListener onLoadListener) {
        LogUtil.logDebug(LOG_TAG, "preview, appId = " + appId + ", url = " + url + ", hostType = " + hostType + ", ignoreContent = " + ignoreContent);
        AppInstance appInstance = new AppInstance(context, appId, null, null,
                new Mait.ExtConfig.Builder().setHostType(hostType).setExperimentSuiteAllowed(experimentSuiteAllowed).build());
        RemoteInstaller.startPreview(appInstance, (result, bundleConfig) -> loadAfterInstall(context, appId, url, ignoreContent, onLoadListener, result, bundleConfig));
    }

    /**
     * The result code is ignored and loading uses env 3 with no bytecode config, whatever config
     * came back.
     */
    public static void loadAfterInstall(final Context context, final String appId, final String url, final boolean ignoreContent, final OnLoadListener onLoadListener, int result, BundleConfig bundleConfig) {
        Loader.loadBundle(context, appId, url, bundleConfig, ignoreContent, 3, null, onLoadListener);
    }

    /**
     * Same as peekInternal with experiment suites allowed.
     */
    public static void peek(@NonNull String appId, @NonNull String appVersion, @Mait.Env int env, @Mait.HostType int hostType, @Nullable Callback<BundleConfig> callback) {
        peekInternal(appId, appVersion, env, hostType, true, callback);
    }

    /**
     * Creates no instance; the result code is dropped and only the config, possibly null, reaches
     * the callback.
     */
    public static void peekInternal(@NonNull String appId, @NonNull String appVersion, @Mait.Env int env, @Mait.HostType int hostType, boolean experimentSuiteAllowed, @Nullable Callback<BundleConfig> callback) {
        LogUtil.logDebug(LOG_TAG, "peek, appId = " + appId + ", appVersion = " + appVersion + ", env = " + env + ", hostType = " + hostType + ", isAllowedRequestExperimentSuite = " + experimentSuiteAllowed);
        BundleConfigHelper.requestBundleConfigForEnv(appId, appVersion, env, hostType, experimentSuiteAllowed, (result, bundleConfig) -> {
            notifyCallback(callback, result, bundleConfig);
        });
    }

    /**
     * The result code is not passed on; a null callback is ignored.
     */
    public static void notifyCallback(final Callback<BundleConfig> callback, int result, BundleConfig bundleConfig) {
        if (callback != null) {
            callback.onResult(bundleConfig);
        }
    }

    /**
     * A passed config gives a new AppInfo on each call and is not cached. With null, the cached
     * appInfo is returned, built lazily from the current config; updateCurBundleConfig refreshes
     * that cache. Both null gives null.
     */
    public AppInfo getAppInfo(@Nullable BundleConfig bundleConfig) {
        LogUtil.logDebug(LOG_TAG, "getAppInfo, appId = " + appId + ", config = " + bundleConfig);
        BundleConfig config = bundleConfig;
        if (config != null) {
            return createAppInfo(config);
        } else {
            config = curBundleConfig;
            if (appInfo == null) {
                appInfo = createAppInfo(config);
            }
            return appInfo;
        }
    }

    /**
     * A null callback returns at once. With a config it answers on the calling thread; without one
     * it answers after waitForInstall, from the current config.
     */
    public void getAppInfoAsync(@Nullable BundleConfig bundleConfig, final @Nullable Callback<AppInfo> callback) {
        LogUtil.logDebug(LOG_TAG, "asyncAppInfo, appId = " + appId);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            callback.onResult(getAppInfo(bundleConfig));
        } else {
            // bundleConfig is null on this branch, so notifyAppInfo takes the cached current
            // AppInfo.
            waitForInstall(result -> notifyAppInfo(callback, bundleConfig, result));
        }
    }

    public final void notifyAppInfo(final Callback<AppInfo> callback, final BundleConfig bundleConfig, Void result) {
        callback.onResult(getAppInfo(bundleConfig));
    }

    /**
     * Linear search for an exact name match in the AppInfo for the config; entries with an empty
     * name are skipped. Returns null when nothing matches or no config exists.
     */
    public ModuleInfo getModuleInfo(@NonNull String moduleName, @Nullable BundleConfig bundleConfig) {
        LogUtil.logDebug(LOG_TAG, "getModuleInfo, appId = " + appId + ", moduleName = " + moduleName);
        AppInfo appInfo = getAppInfo(bundleConfig);
        if (appInfo != null && appInfo.moduleInfos != null) {
            for (ModuleInfo moduleInfo : appInfo.moduleInfos) {
                if (!TextUtils.isEmpty(moduleInfo.moduleName) && moduleInfo.moduleName.equals(moduleName)) {
                    return moduleInfo;
                }
            }
        }
        return null;
    }

    public void getModuleInfoAsync(@NonNull String moduleName, @Nullable BundleConfig bundleConfig, final @Nullable Callback<ModuleInfo> callback) {
        LogUtil.logDebug(LOG_TAG, "asyncModuleInfo, appId = " + appId + ", moduleName = " + moduleName);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            callback.onResult(getModuleInfo(moduleName, bundleConfig));
        } else {
            // bundleConfig is null here, so the lookup after the wait uses the current config.
            waitForInstall(result -> notifyModuleInfo(callback, moduleName, bundleConfig, result));
        }
    }

    public final void notifyModuleInfo(final Callback<ModuleInfo> callback, final String moduleName, final BundleConfig bundleConfig, Void result) {
        callback.onResult(getModuleInfo(moduleName, bundleConfig));
    }

    /**
     * A null callback returns before any install starts; without a config, install is awaited and
     * the current config is used.
     */
    public void moduleInstall(@NonNull String moduleName, @Nullable BundleConfig bundleConfig, @Nullable ModuleInstallCallback callback) {
        LogUtil.logDebug(LOG_TAG, "moduleInstall, " + "moduleName = " + moduleName + ", config = " + bundleConfig);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            startModuleInstall(moduleName, bundleConfig, callback);
        } else {
            waitForInstall(result -> startModuleInstallCallback(moduleName, callback, result));
        }
    }

    public final void startModuleInstallCallback(final String moduleName, final ModuleInstallCallback callback, Void result) {
        startModuleInstall(moduleName, curBundleConfig, callback);
    }

    /**
     * Installs the named module into the app data "lazy" subdirectory. Success is traced with the
     * module and failure with a null module and the error code, each before the event reaches the
     * caller. A null config puts an empty version in the trace info.
     */
    public final void startModuleInstall(@NonNull final String moduleName, @Nullable final BundleConfig bundleConfig, @Nullable final ModuleInstallCallback callback) {
        final BundleConfig.Module module = BundleUtil.findModule(bundleConfig, moduleName);
        String targetDir = BundleUtil.getAppDataDirInSubDir(context, appId, "lazy");
        ModuleInstallTask.TraceInfo traceInfo =
                new ModuleInstallTask.TraceInfo(appId, appVersion,
                        bundleConfig != null ? bundleConfig.version : "",
                        env);
        ModuleInstallManager.getInstance().installModuleWithTrace(module, bundleDir, targetDir, traceInfo, hostType, bundleConfig, new ModuleInstallCallback() {
            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSucceed(ModuleInfo moduleInfo) {
                MaitTraceUtil.traceModuleInstall(appId, appVersion, bundleConfig, module, 0, env, hostType);
                callback.onSucceed(moduleInfo);
            }

            @Override
            public void onFailed(@ModuleInstallTask.ErrorCode int errorCode) {
                MaitTraceUtil.traceModuleInstall(appId, appVersion, bundleConfig, null, errorCode, env, hostType);
                callback.onFailed(errorCode);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
    }

    /**
     * Falls back to the current config when none is passed; unlike the queries, it does not wait
     * for install.
     */
    public void cancelModuleInstall(@NonNull String moduleName, @Nullable BundleConfig bundleConfig) {
        LogUtil.logDebug(LOG_TAG, "moduleCancelInstall, moduleName = " + moduleName + ", config = " + bundleConfig);
        BundleConfig config = bundleConfig != null ? bundleConfig : curBundleConfig;
        BundleConfig.Module module = BundleUtil.findModule(config, moduleName);
        ModuleInstallManager.getInstance().cancelInstall(module);
        MaitTraceUtil.traceModuleCancelInstall(appId, appVersion, config, module, env, hostType);
    }

    /**
     * A config is queried at once; otherwise, after waitForInstall, the current config is queried.
     * The state comes from ModuleInstallManager for bundleDir.
     */
    public void getModuleInstallState(@NonNull String moduleName, @Nullable BundleConfig bundleConfig, final @Nullable Callback<Integer> callback) {
        LogUtil.logDebug(LOG_TAG, "getModuleInstallState, moduleName = " + moduleName + ", config = " + bundleConfig);
        if (callback == null) {
            return;
        }
        if (bundleConfig != null) {
            queryModuleInstallState(moduleName, bundleConfig, callback);
        } else {
            waitForInstall(result -> notifyModuleState(moduleName, callback, result));
        }
    }

    public final void notifyModuleState(final String moduleName, final Callback<Integer> callback, Void result) {
        queryModuleInstallState(moduleName, curBundleConfig, callback);
    }

    public final void queryModuleInstallState(@NonNull String moduleName, @Nullable BundleConfig bundleConfig, final @Nullable Callback<Integer> callback) {
        BundleConfig.Module module = BundleUtil.findModule(bundleConfig, moduleName);
        ModuleInstallManager.getInstance().getInstallState(module, bundleDir, callback);
    }

    /**
     * Keeps appInfo in step with the current config; a null config sets appInfo to null through
     * createAppInfo.
     */
    public final void updateCurBundleConfig(BundleConfig bundleConfig) {
        this.curBundleConfig = bundleConfig;
        this.appInfo = createAppInfo(bundleConfig);
        LogUtil.logDebug(LOG_TAG, "updateCurBundleConfig, curConfig: " + curBundleConfig);
        MaitTraceUtil.traceCurConfig(appId, appVersion, curBundleConfig, env, hostType);
    }

    /**
     * moduleInfos stays unset, not an empty list, when the config has no modules. Example: a
     * config with modules a and b gives two ModuleInfos rooted at bundleDir, in that order.
     */
    public final AppInfo createAppInfo(BundleConfig bundleConfig) {
        if (bundleConfig == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo(appId, bundleDir, bundleConfig.version);
        List<BundleConfig.Module> modules = bundleConfig.modules;
        if (modules != null && !modules.isEmpty()) {
            appInfo.moduleInfos = new ArrayList<>();
            for (BundleConfig.Module module : bundleConfig.modules) {
                appInfo.moduleInfos.add(new ModuleInfo(bundleDir, module));
            }
        }
        return appInfo;
    }

    /**
     * Uses an empty-url load with ignoreContent as a wait: loadWithState queues it while install
     * is incomplete, or loads it at once. The callback runs only from onLoadFailed, since
     * onLoadSucceed does nothing.
     */
    public final void waitForInstall(final Callback<Void> callback) {
        LogUtil.logDebug(LOG_TAG, "** waitingInstall start");
        loadWithState("", true, new OnLoadListener() {
            @Override
            public void onLoadSucceed(BundleResult result) {
            }

            @Override
            public void onCacheChecked(boolean isNeedWaiting) {

            }

            @Override
            public void onLoadFailed(Exception e) {
                LogUtil.logDebug(LOG_TAG, "** waitingInstall finished");
                callback.onResult(null);
            }
        });
    }

    public void waitAndGetConfig(@Nullable final Callback<BundleConfig> callback) {
        if (callback == null) {
            return;
        }
        waitForInstall(result -> notifyLocalConfig(callback, result));
    }

    /**
     * Re-reads the config from bundleDir and makes it current, replacing any config adopted in
     * memory; the callback gets that disk value, possibly null.
     */
    public final void notifyLocalConfig(final Callback<BundleConfig> callback, Void result) {
        BundleConfig bundleConfig = BundleUtil.readBundleConfig(bundleDir);
        updateCurBundleConfig(bundleConfig);
        callback.onResult(bundleConfig);
    }

    @Override
    public String getAssetsDir() {
        return assetsDir;
    }

    @Override
    public int getEnv() {
        return env;
    }

    @Override
    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    @Override
    public int getHostType() {
        return hostType;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getBundleDir() {
        return bundleDir;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isLastAppCrash() {
        return lastAppCrash;
    }

    @Override
    public boolean isDynamicLoadSupported() {
        return dynamicLoadSupported;
    }

    @Override
    public BundleConfig getLocalBundleConfig() {
        return localBundleConfig;
    }

    @Override
    public BundleConfig getCurBundleConfig() {
        return curBundleConfig;
    }

    @Override
    public boolean isExperimentSuiteAllowed() {
        return experimentSuiteAllowed;
    }

    /**
     * Static readers that the listener in load uses to read field values at callback time.
     */
    public static String appIdOf(AppInstance appInstance) {
      return appInstance.appId;
    }

    public static String appVersionOf(AppInstance appInstance) {
        return appInstance.appVersion;
    }

    public static int envOf(AppInstance appInstance) {
        return appInstance.env;
    }

    public static int hostTypeOf(AppInstance appInstance) {
        return appInstance.hostType;
    }

    public static BundleConfig curConfigOf(AppInstance appInstance) {
        return appInstance.curBundleConfig;
    }

    public static boolean lastAppCrashOf(AppInstance appInstance) {
        return appInstance.lastAppCrash;
    }

    /**
     * A deferred load holding the caller's url, content flag and listener; dispatchLoadTasks adds
     * the config, env and bytecode config current at dispatch.
     */
    public static class LoadTask {
        public String url;
        public boolean ignoreContent;
        public OnLoadListener listener;

        public LoadTask(String url, boolean ignoreContent, OnLoadListener listener) {
            this.url = url;
            this.ignoreContent = ignoreContent;
            this.listener = listener;
        }

        public static String urlOf(LoadTask loadTask) {
            return loadTask.url;
        }

        public static boolean ignoreContentOf(LoadTask loadTask) {
            return loadTask.ignoreContent;
        }

        public static OnLoadListener listenerOf(LoadTask loadTask) {
            return loadTask.listener;
        }
    }

}
