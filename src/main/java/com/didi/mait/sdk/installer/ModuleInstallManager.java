/*
 * Tracks module install tasks by module id in one shared instance. installModuleWithTrace creates
 * a ModuleInstallTask, stores it in installTasks and cancels any earlier task under the same id.
 * cancelInstall removes a task and cancels it. getInstallState reports DOING for a running task,
 * DONE when the version is ready on disk, and IDLE otherwise.
 */
package com.didi.mait.sdk.installer;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.Callback;
import com.didi.mait.sdk.utils.BundleUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleInstallManager {

    public static final String TAG = "ModuleInstallManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    public volatile static ModuleInstallManager INSTANCE;

    /**
     * A ConcurrentHashMap lets put, get and remove run from several threads without a separate
     * lock.
     */
    public Map<Long, ModuleInstallTask> installTasks;

    public ModuleInstallManager() {
        installTasks = new ConcurrentHashMap<>();
    }

    public static ModuleInstallManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ModuleInstallManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ModuleInstallManager();
                }
            }
        }
        return INSTANCE;
    }

    public void cancelInstall(BundleConfig.Module module) {
        if (module == null) {
            return;
        }
        // The task is removed before it is cancelled, so getInstallState stops seeing it at once.
        ModuleInstallTask task = installTasks.remove(module.id);
        if (task != null) {
            task.cancel();
        }
    }

    public void installModule(BundleConfig.Module module, String appPath, String cacheDir,
                              @Mait.HostType int hostType, BundleConfig remoteConfig, ModuleInstallCallback callback) {
        // Same as installModuleWithTrace with null trace info.
        installModuleWithTrace(module, appPath, cacheDir, null, hostType, remoteConfig, callback);
    }

    public void installModuleWithTrace(BundleConfig.Module module, String appPath, String cacheDir,
                                       ModuleInstallTask.TraceInfo traceInfo, @Mait.HostType int hostType,
                                       BundleConfig remoteConfig, ModuleInstallCallback callback) {
        // A null module, an empty path or a null remoteConfig fails at once with -140, and no task
        // is created.
        if (module != null && !TextUtils.isEmpty(appPath) && !TextUtils.isEmpty(cacheDir) && remoteConfig != null) {
            ModuleInstallTask task = new ModuleInstallTask(module, appPath, cacheDir, traceInfo, hostType, remoteConfig);
            // The task is put in the map before it is started; a second install of the same id
            // replaces the earlier entry and cancels it.
            ModuleInstallTask previous = installTasks.put(task.getModuleId(), task);
            if (previous != null) {
                previous.cancel();
            }
            task.addCallback(callback).start();
        } else {
            if (callback != null) {
                callback.onFailed(-140);
            }
        }
    }

    public void getInstallState(BundleConfig.Module module, String appPath, Callback<Integer> callback) {
        if (callback == null) {
            return;
        }

        // Missing inputs report IDLE rather than an error.
        if (module == null || TextUtils.isEmpty(appPath)) {
            LogUtil.logInfo(TAG, "getInstallState, InstallState.IDLE 0");
            callback.onResult(InstallState.IDLE);
            return;
        }

        ModuleInstallTask task = installTasks.get(module.id);
        // A task that is still in the map but no longer DOING falls through to the disk check, so
        // DONE depends only on BundleUtil finding the module version ready.
        if (task != null && task.getState() == InstallState.DOING) {
            LogUtil.logInfo(TAG, "getInstallState, InstallState.DOING");
            callback.onResult(InstallState.DOING);
        } else if (BundleUtil.isModuleVersionReady(appPath, module.moduleName, module.version)) {
            LogUtil.logInfo(TAG, "getInstallState, InstallState.DONE");
            callback.onResult(InstallState.DONE);
        } else {
            LogUtil.logInfo(TAG, "getInstallState, InstallState.IDLE");
            callback.onResult(InstallState.IDLE);
        }
    }
}
