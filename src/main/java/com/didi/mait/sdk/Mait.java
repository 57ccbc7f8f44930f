package com.didi.mait.sdk;

import android.content.Context;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.mait.sdk.app.AppInstance;
import com.didi.mait.sdk.app.processor.IBytecodeCompiler;
import com.didi.mait.sdk.app.processor.IMandatoryUpgradeProcessor;
import com.didi.mait.sdk.app.strategy.ICrashDetectStrategy;
import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.installer.InstallCallback;
import com.didi.mait.sdk.installer.ModuleInstallCallback;
import com.didi.mait.sdk.installer.ModuleInstallTask;
import com.didi.mait.sdk.loader.OnLoadListener;
import com.didi.mait.sdk.track.EventTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the bundle SDK. An app id is installed once ({@link #install}): its bundles are copied
 * from assets, then (unless the install mode says local only) a newer configuration is fetched
 * and its modules downloaded. Loads of "module/path" urls are then served from the installed
 * files. Each app id has one {@link AppInstance}; calls for an id that was never installed find
 * nothing (null, or a failed callback).
 */
public class Mait {

    /**
     * Which configuration an app follows: 1 the released one (toggle service), 2 the stable file
     * and 3 the preview file of the config server; 2 and 3 are installed in folders of their own.
     */
    @IntDef({1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Env {
    }

    /** Which of the SDK's hosts serves configuration, upload urls and stats. */
    @IntDef({1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostType {
    }

    /**
     * 0: loads use the current configuration while the remote stage runs; 1: local (assets)
     * install only; 2: loads wait for the remote stage.
     */
    @IntDef({0, 1, 2})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InstallMode {
    }

    /** Sent with every stats event: this app's package and version, and the OS. */
    public static volatile String userAgent = MTConstant.SDK_NAME;

    public static volatile Context appContext;

    public static final Map<String, AppInstance> APPS = new ConcurrentHashMap<>();

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        String version = "";
        try {
            version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        userAgent = appContext.getPackageName() + "/" + version + " " + MTConstant.SDK_NAME
                + " Android/" + Build.VERSION.RELEASE;
    }

    public static AppInstance getApp(String appId) {
        return appId != null ? APPS.get(appId) : null;
    }

    public static void install(@NonNull Context context, @NonNull String appId, @Nullable String appVersion, @Nullable String assetsDir) {
        install(context, appId, appVersion, assetsDir, null);
    }

    /**
     * Installs the app id's bundles from assetsDir (and the config server unless the mode says
     * otherwise). A second call for the same id runs after the first has finished, with the new
     * version and settings.
     */
    public static void install(@NonNull Context context, @NonNull String appId, @Nullable String appVersion, @Nullable String assetsDir, @Nullable ExtConfig extConfig) {
        init(context);
        AppInstance app;
        synchronized (APPS) {
            app = APPS.get(appId);
            if (app == null) {
                app = new AppInstance(appContext, appId, assetsDir, appVersion, extConfig);
                APPS.put(appId, app);
            }
        }
        app.requestInstall(appVersion, extConfig);
    }

    public static void load(@NonNull String appId, @NonNull String url, @Nullable OnLoadListener listener) {
        load(appId, url, false, listener);
    }

    /** Loads a url ("module/path.js") of an installed app; ignoreContent leaves the file unread. */
    public static void load(@NonNull String appId, @NonNull String url, boolean ignoreContent, @Nullable OnLoadListener listener) {
        AppInstance app = getApp(appId);
        if (app != null) {
            app.load(url, ignoreContent, listener);
        } else if (listener != null) {
            listener.onLoadFailed(new IllegalStateException("load bundle failed: app is not installed: " + appId));
        }
    }

    /** Downloads the app's preview configuration and loads the url from it. */
    public static void preview(@NonNull Context context, @NonNull String appId, @NonNull String url, @HostType int hostType, boolean ignoreContent, @Nullable OnLoadListener listener) {
        init(context);
        AppInstance.preview(appContext, appId, url, hostType, ignoreContent, listener);
    }

    /** Fetches the configuration for the app id and version without installing it. */
    public static void peek(@NonNull String appId, @Nullable String appVersion, @Env int env, @HostType int hostType, @Nullable Callback<BundleConfig> callback) {
        AppInstance.peek(appId, appVersion, env, hostType, callback);
    }

    /** The configuration on disk once the running install has finished. */
    public static void waitAndGetConfig(@NonNull String appId, @Nullable Callback<BundleConfig> callback) {
        AppInstance app = getApp(appId);
        if (app != null) {
            app.waitAndGetConfig(callback);
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    public static AppInfo getAppInfo(@NonNull String appId) {
        return getAppInfo(appId, null);
    }

    public static AppInfo getAppInfo(@NonNull String appId, @Nullable BundleConfig config) {
        AppInstance app = getApp(appId);
        return app != null ? app.getAppInfo(config) : null;
    }

    public static void getAppInfoAsync(@NonNull String appId, @Nullable BundleConfig config, @Nullable Callback<AppInfo> callback) {
        AppInstance app = getApp(appId);
        if (app != null) {
            app.getAppInfoAsync(config, callback);
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    public static ModuleInfo getModuleInfo(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig config) {
        AppInstance app = getApp(appId);
        return app != null ? app.getModuleInfo(moduleName, config) : null;
    }

    public static void getModuleInfoAsync(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig config, @Nullable Callback<ModuleInfo> callback) {
        AppInstance app = getApp(appId);
        if (app != null) {
            app.getModuleInfoAsync(moduleName, config, callback);
        } else if (callback != null) {
            callback.onResult(null);
        }
    }

    /** Installs a module that is downloaded on request (lazy_download). */
    public static void moduleInstall(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig config, @Nullable ModuleInstallCallback callback) {
        AppInstance app = getApp(appId);
        if (app != null) {
            app.moduleInstall(moduleName, config, callback);
        } else if (callback != null) {
            callback.onFailed(ModuleInstallTask.ErrorCode.ERROR_UNKNOWN);
        }
    }

    public static void cancelModuleInstall(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig config) {
        AppInstance app = getApp(appId);
        if (app != null) {
            app.cancelModuleInstall(moduleName, config);
        }
    }

    /** An {@link com.didi.mait.sdk.installer.InstallState} value for the module. */
    public static void getModuleInstallState(@NonNull String appId, @NonNull String moduleName, @Nullable BundleConfig config, @Nullable Callback<Integer> callback) {
        AppInstance app = getApp(appId);
        if (app != null) {
            app.getModuleInstallState(moduleName, config, callback);
        } else if (callback != null) {
            callback.onResult(com.didi.mait.sdk.installer.InstallState.IDLE);
        }
    }

    /**
     * Compiling the bundles' JavaScript to engine bytecode after each install: the compiler, and
     * the engine version that names the bytecode files (a.js gives a_version.hm).
     */
    public static class BytecodeConfig {

        public boolean enabled;

        public transient IBytecodeCompiler compiler;

        public String quickJSEngineVersion;

        public boolean isEnabled() {
            return enabled;
        }

        public IBytecodeCompiler getCompiler() {
            return compiler;
        }

        public String getQuickJSEngineVersion() {
            return quickJSEngineVersion;
        }

        /** The bytecode files' suffix: the engine version they were compiled for. */
        public String getSuffix() {
            return quickJSEngineVersion;
        }

        @Override
        public String toString() {
            return "BytecodeConfig{enabled=" + enabled + ", compiler=" + compiler
                    + ", quickJSEngineVersion=" + quickJSEngineVersion + "}";
        }

        public static class Builder {

            public final BytecodeConfig config = new BytecodeConfig();

            public Builder setEnabled(boolean enabled) {
                config.enabled = enabled;
                return this;
            }

            public Builder setCompiler(IBytecodeCompiler compiler) {
                config.compiler = compiler;
                return this;
            }

            public Builder setQuickJSEngineVersion(String version) {
                config.quickJSEngineVersion = version;
                return this;
            }

            public BytecodeConfig build() {
                return config;
            }

            public BytecodeConfig d() {
                return build();
            }

            public Builder e(IBytecodeCompiler compiler) {
                return setCompiler(compiler);
            }

            public Builder f(String version) {
                return setQuickJSEngineVersion(version);
            }

            public Builder g(boolean enabled) {
                return setEnabled(enabled);
            }
        }
    }

    /** Settings of one app id's install; see {@link AppInstance#applyExtConfig}. */
    public static class ExtConfig {

        @Env
        public int env = 1;
        @InstallMode
        public int installMode = 0;
        @HostType
        public int hostType = 1;
        public boolean preloadEnabled;
        public boolean experimentSuiteAllowed = true;
        public boolean dynamicLoadSupported;
        public BytecodeConfig bytecodeConfig;
        public transient InstallCallback installCallback;
        public transient ICrashDetectStrategy crashDetectStrategy;
        public transient IMandatoryUpgradeProcessor mandatoryUpgradeProcessor;
        public transient EventTracker.Tracker tracker;

        public int getEnv() {
            return env;
        }

        public int getInstallMode() {
            return installMode;
        }

        public int getHostType() {
            return hostType;
        }

        public boolean isPreloadEnabled() {
            return preloadEnabled;
        }

        public boolean isExperimentSuiteAllowed() {
            return experimentSuiteAllowed;
        }

        public boolean isDynamicLoadSupported() {
            return dynamicLoadSupported;
        }

        public BytecodeConfig getBytecodeConfig() {
            return bytecodeConfig;
        }

        public InstallCallback getInstallCallback() {
            return installCallback;
        }

        public ICrashDetectStrategy getCrashDetectStrategy() {
            return crashDetectStrategy;
        }

        public IMandatoryUpgradeProcessor getMandatoryUpgradeProcessor() {
            return mandatoryUpgradeProcessor;
        }

        public EventTracker.Tracker getTracker() {
            return tracker;
        }

        public static class Builder {

            public final ExtConfig config = new ExtConfig();

            public Builder setEnv(@Env int env) {
                config.env = env;
                return this;
            }

            public Builder setInstallMode(@InstallMode int installMode) {
                config.installMode = installMode;
                return this;
            }

            public Builder setHostType(@HostType int hostType) {
                config.hostType = hostType;
                return this;
            }

            public Builder setPreloadEnabled(boolean enabled) {
                config.preloadEnabled = enabled;
                return this;
            }

            public Builder setExperimentSuiteAllowed(boolean allowed) {
                config.experimentSuiteAllowed = allowed;
                return this;
            }

            public Builder setDynamicLoadSupported(boolean supported) {
                config.dynamicLoadSupported = supported;
                return this;
            }

            public Builder setBytecodeConfig(BytecodeConfig bytecodeConfig) {
                config.bytecodeConfig = bytecodeConfig;
                return this;
            }

            public Builder setInstallCallback(InstallCallback callback) {
                config.installCallback = callback;
                return this;
            }

            public Builder setCrashDetectStrategy(ICrashDetectStrategy strategy) {
                config.crashDetectStrategy = strategy;
                return this;
            }

            public Builder setMandatoryUpgradeProcessor(IMandatoryUpgradeProcessor processor) {
                config.mandatoryUpgradeProcessor = processor;
                return this;
            }

            public Builder setTracker(EventTracker.Tracker tracker) {
                config.tracker = tracker;
                return this;
            }

            public ExtConfig build() {
                return config;
            }

            public ExtConfig l() {
                return build();
            }

            public Builder n(boolean supported) {
                return setDynamicLoadSupported(supported);
            }

            public Builder o(BytecodeConfig bytecodeConfig) {
                return setBytecodeConfig(bytecodeConfig);
            }

            public Builder p(ICrashDetectStrategy strategy) {
                return setCrashDetectStrategy(strategy);
            }

            public Builder q(@Env int env) {
                return setEnv(env);
            }

            public Builder s(@HostType int hostType) {
                return setHostType(hostType);
            }

            public Builder t(InstallCallback callback) {
                return setInstallCallback(callback);
            }

            public Builder u(@InstallMode int installMode) {
                return setInstallMode(installMode);
            }
        }
    }
}
