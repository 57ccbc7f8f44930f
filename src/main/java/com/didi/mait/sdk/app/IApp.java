/*
 * Read-only view of one app's identity, environment, directories, flags and its local and current
 * bundle configs; AppInstance implements it.
 */
package com.didi.mait.sdk.app;

import android.content.Context;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;

public interface IApp {
    String getBundleDir();

    String getAppVersion();

    BundleConfig getLocalBundleConfig();

    String getAssetsDir();

    @Mait.Env
    int getEnv();

    boolean isPreloadEnabled();

    @Mait.HostType
    int getHostType();

    String getAppId();

    Context getContext();

    BundleConfig getCurBundleConfig();

    boolean isDynamicLoadSupported();

    boolean isLastAppCrash();

    boolean isExperimentSuiteAllowed();
}
