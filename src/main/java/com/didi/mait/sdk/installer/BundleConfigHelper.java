/*
 * Fetches a bundle's BundleConfig from the Apollo toggle service or over HTTP, and posts module
 * bundle names to get their download URLs. requestBundleConfigForEnv picks the source by env: env
 * 2 and 3 build a URL and go through requestBundleConfigWithUrl, and every other env goes through
 * requestBundleConfigWithApollo. That method reads the toggle synchronously first. Only when that
 * read fails, and the suite flag allows it, does it ask Apollo asynchronously and finish in
 * handleApolloResult. Config results reach CodeCallback.onCodeResult with 0 or an InstallErrorCode
 * value, and the config is null on every failure code.
 */
package com.didi.mait.sdk.installer;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.common.CodeCallback;
import com.didi.mait.sdk.common.MTConstant;
import com.didi.mait.sdk.http.HttpCallback;
import com.didi.mait.sdk.http.HttpResult;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.http.S3Result;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.ToggleResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云端配置工具类
 */
@SuppressWarnings("AlibabaAvoidManuallyCreateThread")
public class BundleConfigHelper {

    public static final String LOG_TAG = "BundleConfigHelper";

    /**
     * Parses the experiment's "config" string into a BundleConfig with Gson. A null toggle or a()
     * returning false gives APOLLO_NOT_ALLOWED, and a null experiment gives APOLLO_CONFIG_NULL. A
     * Gson exception gives APOLLO_CONFIG_INVALID, and a parse that yields null also gives
     * APOLLO_CONFIG_NULL. The callback is used without a null check; the caller shown,
     * requestBundleConfigWithApollo, returns early on a null callback before reaching this.
     */
    public static void handleApolloResult(final CodeCallback<BundleConfig> callback, ToggleResult result) {
        IToggle toggle = result.b();
        if (toggle != null && toggle.a()) {
            LogUtil.logInfo(LOG_TAG, "async apollo is allow");
            IExperiment expr = toggle.c();
            if (expr != null) {
                String strConfig = expr.b("config", "");
                LogUtil.logInfo(LOG_TAG, "async apollo strConfig: " + strConfig);
                try {
                    BundleConfig bundleConfig = new Gson().fromJson(strConfig, BundleConfig.class);
                    // A code of 0 equals InstallErrorCode.SUCCESS, so a non-null parse is reported
                    // as success.
                    callback.onCodeResult(bundleConfig != null ? 0 : InstallErrorCode.APOLLO_CONFIG_NULL, bundleConfig);
                } catch (Exception e) {
                    LogUtil.logInfo(LOG_TAG, "async apollo config is invalid");
                    callback.onCodeResult(InstallErrorCode.APOLLO_CONFIG_INVALID, null);
                }
            } else {
                LogUtil.logInfo(LOG_TAG, "async apollo config is null");
                callback.onCodeResult(InstallErrorCode.APOLLO_CONFIG_NULL, null);
            }
        } else {
            LogUtil.logInfo(LOG_TAG, "async apollo is not allow");
            callback.onCodeResult(InstallErrorCode.APOLLO_NOT_ALLOWED, null);
        }
    }

    @SuppressLint("SwitchIntDef")
    public static void requestBundleConfigAllowingSuite(String appId, String appVersion,
        @Mait.Env int env, @Mait.HostType int hostType,
        final CodeCallback<BundleConfig> callback) {
        // Fixes the suite flag to true, so a failed synchronous toggle read always falls back to
        // the asynchronous Apollo request.
        requestBundleConfigForEnv(appId, appVersion, env, hostType, true, callback);
    }

    @SuppressLint("SwitchIntDef")
    public static void requestBundleConfigForEnv(String appId, String appVersion,
        @Mait.Env int env, @Mait.HostType int hostType,
        boolean isAllowedRequestExperimentSuite, CodeCallback<BundleConfig> callback) {
        // Only env 2 and 3 read from a URL built by MTConstant; any other value, including one not
        // declared in Mait.Env, takes the Apollo path.
        switch (env) {
            case 2:
            case 3:
                String url = MTConstant.buildConfigUrl(appId, appVersion, env, hostType);
                requestBundleConfigWithUrl(url, callback);
                break;
            default:
                requestBundleConfigWithApollo(appId, appVersion, isAllowedRequestExperimentSuite, callback);
                break;
        }
    }

    public static void requestBundleConfigWithApollo(String appId, String appVersion,
                                                     boolean isAllowedRequestExperimentSuite, final CodeCallback<BundleConfig> callback) {
        if (callback == null) {
            return;
        }

        // Example: appId "demo" and version "1.2.3" give "mait_demo_android_1_2_3"; a null or
        // empty version gives "mait_demo_android".
        String expName = "mait_" + appId + "_android" + (TextUtils.isEmpty(appVersion) ? "" : ("_" + appVersion.replace(".", "_")));

        LogUtil.logInfo(LOG_TAG, "requestBundleConfigWithApollo, apolloName = " + expName);

        // The branches below mirror handleApolloResult, but they work on the toggle read
        // synchronously and log "sync".
        IToggle toggle = Apollo.o(expName);
        if (toggle != null && toggle.a()) {
            LogUtil.logInfo(LOG_TAG, "sync apollo is allow");
            IExperiment expr = toggle.c();
            if (expr != null) {
                String strConfig = expr.b("config", "");
                LogUtil.logInfo(LOG_TAG, "sync apollo strConfig: " + strConfig);
                try {
                    BundleConfig bundleConfig = new Gson().fromJson(strConfig, BundleConfig.class);
                    callback.onCodeResult(bundleConfig != null ? 0 : InstallErrorCode.APOLLO_CONFIG_NULL, bundleConfig);
                } catch (Exception e) {
                    LogUtil.logInfo(LOG_TAG, "sync apollo config is invalid");
                    callback.onCodeResult(InstallErrorCode.APOLLO_CONFIG_INVALID, null);
                }
            } else {
                LogUtil.logInfo(LOG_TAG, "sync apollo config is null");
                callback.onCodeResult(InstallErrorCode.APOLLO_CONFIG_NULL, null);
            }
        } else {
            LogUtil.logInfo(LOG_TAG, "sync apollo is not allow");
            // With the flag false the method stops here with APOLLO_NOT_ALLOWED and makes no
            // asynchronous request.
            if (!isAllowedRequestExperimentSuite) {
                LogUtil.logInfo(LOG_TAG, "isAllowedRequestExperimentSuite = false, return");
                callback.onCodeResult(InstallErrorCode.APOLLO_NOT_ALLOWED, null);
                return;
            }
            // The callback is not called within this method on this path; it fires later from the
            // lambda through handleApolloResult.
            Apollo.h(expName, null, 30000, 30000, rlt -> handleApolloResult(callback, rlt));
        }
    }

    public static void requestBundleConfigWithUrl(String url, final CodeCallback<BundleConfig> callback) {
        LogUtil.logInfo(LOG_TAG, "requestBundleConfigWithUrl, url = " + url);

        HttpUtil.getAsync(url, new HttpCallback<String>() {

            @Override
            public void onSuccess(String content) {
                if (callback != null) {
                    // The body is read as an HttpResult envelope, and only its data field is
                    // passed on.
                    HttpResult<BundleConfig> result
                        = new Gson().fromJson(content, new TypeToken<HttpResult<BundleConfig>>() {
                    }.getType());

                    // Any non-null envelope is reported as SUCCESS even when result.data is null,
                    // so the receiver must check the config itself.
                    if (result != null) {
                        callback.onCodeResult(InstallErrorCode.SUCCESS, result.data);
                    } else {
                        callback.onCodeResult(InstallErrorCode.FAILED, null);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.logError(LOG_TAG, "requestBundleConfigWithUrl, onFailed: " + e);
                if (callback != null) {
                    callback.onCodeResult(InstallErrorCode.FAILED, null);
                }
            }
        });
    }

    /**
     * Sends a POST with the body {urls: bundleNames, channel, isCustom: 1} and appId as the
     * referer header. Success requires a non-null, non-empty msg list in the S3Result; otherwise
     * onFailed gets a RuntimeException. A null callback still sends the request but drops the
     * result.
     */
    public static void requestModulesUrls(String url, String appId, String channel, List<String> bundleNames, HttpCallback<List<String>> callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("referer", appId);

        Map<String, Object> params = new HashMap<>();
        params.put("urls", bundleNames);
        params.put("channel", channel);
        params.put("isCustom", 1);

        HttpUtil.postAsync(url, headers, params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String content) {
                LogUtil.logInfo(LOG_TAG, "requestModulesUrls onSucceed, result: " + content);
                if (callback != null) {
                    S3Result s3Result = new Gson().fromJson(content, S3Result.class);
                    if (s3Result != null && s3Result.msg != null && !s3Result.msg.isEmpty()) {
                        callback.onSuccess(s3Result.msg);
                    } else {
                        // 未获取到包url
                        callback.onFailed(new RuntimeException("request bundle url failed"));
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.logError(LOG_TAG, "requestModulesUrls onFailed, e: " + e);
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
        });
    }
}
