/*
 * Records Mait SDK lifecycle events: init, module load, local install, relaunch and remote
 * install. Each method builds a fresh attribute map. It hands the same event name and map first to
 * the Tracker registered for the appId through EventTracker.dispatch, then to Omega.trackEvent, so
 * each event that is not skipped reaches both sinks. No state is kept between calls.
 */
package com.didi.mait.sdk.track;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点工具类
 *
 */
public class TraceUtil {
    // 事件
    public static final String EVENT_PREFIX = "tech_mait_sdk";
    /**
     * Literal names matching those in MaitTraceUtil; relaunch exists only here.
     */
    public static final String EVENT_INIT = "tech_mait_sdk_init";
    public static final String EVENT_LOCAL_INSTALL = "tech_mait_sdk_local_install";
    public static final String EVENT_REMOTE_INSTALL = "tech_mait_sdk_remote_install";
    public static final String EVENT_LOAD = "tech_mait_sdk_load";

    public static final String EVENT_RELAUNCH = "tech_mait_sdk_relaunch";

    // 属性
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_ENV = "env";
    public static final String KEY_IS_LAST_APP_CRASH = "is_last_app_crash";
    public static final String KEY_ASSETS_DIR = "assets_dir";
    public static final String KEY_IS_MANDATORY = "is_mandatory";
    public static final String KEY_IS_SUCCEED = "is_succeed";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_OLD_CONFIG = "old_config";
    public static final String KEY_CUR_CONFIG = "cur_config";
    public static final String KEY_TIME_COST = "time_cost";

    // module加载过程
    public static final String KEY_URL = "url";

    /**
     * 静态初始化事件
     */
    public static void trackInit(String appId, String appVersion, boolean isLastAppCrash) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put(KEY_APP_ID, appId);
        eventData.put(KEY_APP_VERSION, appVersion);
        eventData.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);
        // appId is used as a ConcurrentHashMap key inside dispatch, so it must not be null or the
        // call throws NullPointerException.
        EventTracker.dispatch(appId, EVENT_INIT, eventData);
        Omega.trackEvent(EVENT_INIT, eventData);
    }

    /**
     * module 加载事件
     */
    public static void trackLoad(String appId, String url, boolean isLastAppCrash, boolean isSucceed, long costTime) {
        // Loads with a null or empty url are not tracked at all, by either sink.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put(KEY_APP_ID, appId);
        eventData.put(KEY_URL, url);
        eventData.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);
        eventData.put(KEY_IS_SUCCEED, isSucceed);
        // costTime is stored as given; its unit is set by the caller.
        eventData.put(KEY_TIME_COST, costTime);

        EventTracker.dispatch(appId, EVENT_LOAD, eventData);
        Omega.trackEvent(EVENT_LOAD, eventData);
    }

    /**
     * 本地安装事件
     */
    public static void trackLocalInstall(String appId, String assetsDir, boolean isLastAppCrash,
                                         BundleConfig oldConfig, BundleConfig newConfig,
                                         int errorCode, long costTime) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put(KEY_APP_ID, appId);
        eventData.put(KEY_ASSETS_DIR, assetsDir);
        eventData.put(KEY_IS_LAST_APP_CRASH, isLastAppCrash);

        eventData.put(KEY_ERROR_CODE, errorCode);
        // String.valueOf gives the text null for a missing old config instead of throwing;
        // otherwise the config's toString is recorded.
        eventData.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        // The current config prefers newConfig and falls back to oldConfig, so an install with no
        // new config records the old one twice.
        eventData.put(KEY_CUR_CONFIG, String.valueOf(newConfig != null ? newConfig : oldConfig));

        eventData.put(KEY_TIME_COST, costTime);

        EventTracker.dispatch(appId, EVENT_LOCAL_INSTALL, eventData);
        Omega.trackEvent(EVENT_LOCAL_INSTALL, eventData);
    }

    /**
     * Carries only the appId; the event name alone marks the relaunch.
     */
    public static void trackRelaunch(String appId) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put(KEY_APP_ID, appId);
        EventTracker.dispatch(appId, EVENT_RELAUNCH, eventData);
        Omega.trackEvent(EVENT_RELAUNCH, eventData);
    }

    /**
     * 远程安装事件
     */
    public static void trackRemoteInstall(String appId, String appVersion, BundleConfig oldConfig, BundleConfig newConfig,
                                          @Mait.Env int env, int errorCode, long costTime) {
        Map<String, Object> eventData = new HashMap<>();
        eventData.put(KEY_APP_ID, appId);
        eventData.put(KEY_APP_VERSION, appVersion);

        // env is stored as its raw int value.
        eventData.put(KEY_ENV, env);
        eventData.put(KEY_ERROR_CODE, errorCode);
        eventData.put(KEY_OLD_CONFIG, String.valueOf(oldConfig));
        eventData.put(KEY_CUR_CONFIG, String.valueOf(newConfig != null ? newConfig : oldConfig));
        // The value's type depends on newConfig: the boxed isMandatory when present and
        // Boolean.FALSE when absent, so consumers must accept both an integer and a boolean under
        // is_mandatory.
        eventData.put(KEY_IS_MANDATORY, newConfig != null ? (Object) Integer.valueOf(newConfig.isMandatory) : Boolean.FALSE);

        eventData.put(KEY_TIME_COST, costTime);

        // Dispatch runs before Omega, so an exception thrown by a registered Tracker stops the
        // Omega call.
        EventTracker.dispatch(appId, EVENT_REMOTE_INSTALL, eventData);
        Omega.trackEvent(EVENT_REMOTE_INSTALL, eventData);
    }
}
