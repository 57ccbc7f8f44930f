/*
 * Reports engine metrics through PTracker. buildConfig turns appId and nativeVersion into a
 * TrackConfig, and each report method creates a fresh PTracker from it. Each method then sends
 * either a common indicator (config update, bundle download, bundle unzip) or a custom EngineItem,
 * with the int error code converted to its decimal string.
 */
package com.didi.mait.sdk.track;

import com.didi.crossplatform.track.PTracker;
import com.didi.crossplatform.track.model.EngineItem;
import com.didi.crossplatform.track.model.TrackConfig;

public class MasTraceUtil {

    public static TrackConfig buildConfig(String appId, String nativeVersion) {
        // The platform field is fixed to a constant string; appId and nativeVersion fill appId and
        // appVersion with no null checks.
        TrackConfig config = new TrackConfig();
        config.platform = "Hummer";
        config.appId = appId;
        config.appVersion = nativeVersion;
        return config;
    }

    public static void reportUpdateConfig(String appId, String nativeVersion, boolean success, int errorCode, long costTime) {
        new PTracker(buildConfig(appId, nativeVersion)).trackIndicator(EngineItem.CommonIndicator.UPDATE_CONFIG, success, String.valueOf(errorCode), costTime);
    }

    public static void reportEngineItem(String appId, String nativeVersion, String scope, String name, boolean success, int errorCode, long costTime) {
        // scope becomes the item's category, so one scope can group several named items; error
        // code -1 is sent as the string -1.
        EngineItem engineItem = new EngineItem();
        engineItem.category = scope;
        engineItem.name = name;
        engineItem.success = success;
        engineItem.timeCost = costTime;
        engineItem.errorCode = String.valueOf(errorCode);
        new PTracker(buildConfig(appId, nativeVersion)).trackEngineItem(engineItem);
    }

    public static void reportDownloadBundle(String appId, String nativeVersion, boolean success, int errorCode, long costTime) {
        new PTracker(buildConfig(appId, nativeVersion)).trackIndicator(EngineItem.CommonIndicator.DOWNLOAD_BUNDLE, success, String.valueOf(errorCode), costTime);
    }

    public static void reportUnzipBundle(String appId, String nativeVersion, boolean success, int errorCode, long costTime) {
        new PTracker(buildConfig(appId, nativeVersion)).trackIndicator(EngineItem.CommonIndicator.UNZIP_BUNDLE, success, String.valueOf(errorCode), costTime);
    }
}
