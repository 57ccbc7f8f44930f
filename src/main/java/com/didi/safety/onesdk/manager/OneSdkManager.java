/*
 * Holds the process-wide state of one collection flow in static fields and routes the end of that
 * flow back to the caller. A caller first runs init to store the application context, then sets
 * parameters, URLs, callback and strategy through the setters. exitAndCallbackBiz stops playback
 * and detection, tracks the exit code along with common device and business fields, and hands off
 * to dispatchResult. dispatchResult either lets an exit interceptor run first or goes straight to
 * finishWithCallback, which clears per-flow state, ends the log session and posts the result to
 * the callback on the main thread. Localized strings, URL joining, event logging, a lazily built
 * log reporter and a preferences store are helpers shared by the flow.
 */
package com.didi.safety.onesdk.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneAudioProcessListener;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.biometric.AUTHENTICATION_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.BusinessStrategy;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.report.OneSDKLogBeanForcarface;
import com.didi.safety.onesdk.report.OnesdkLogBean;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.AnimatorUtils;
import com.didichuxing.dfbasesdk.utils.DebugUtils;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.utils.IMediaPlayer;
import com.didichuxing.dfbasesdk.utils.ProcessStatus;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zensatra.wsgbackup.WsgQuiet;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OneSdkManager {

    /**
     * Application context stored by init. The preference, device-info and localized-string helpers
     * read it through getAppContext, so it must be set before they run.
     */
    public static Context appContext;
    /**
     * Process log gathered during a flow. exitAndCallbackBiz may upload its last 51200 characters
     * and empties it on every exit.
     */
    public static StringBufferWapper logBuffer = new StringBufferWapper();
    /**
     * Shared serializer that keeps NaN and infinite floats, leaves HTML characters unescaped and
     * pretty-prints its output.
     */
    public static Gson gson = new GsonBuilder()
            .serializeSpecialFloatingPointValues().disableHtmlEscaping().setPrettyPrinting().create();
    /**
     * Volatile so that the instance created under the lock in getLogReporter is fully visible to
     * threads that skip the lock.
     */
    public static volatile LogReporter2 logReporter;
    public static OneSdkParam param;
    /**
     * Resources context for param.locale. It is built on the first localized lookup and dropped in
     * finishWithCallback, so the next flow builds one for its own locale.
     */
    public static Context localizedContext;
    public static String sessionId;
    public static boolean errorReportEnabled;
    // 调用方设置
    public static String channel;
    // 活体方案编号
    public static int alivePlan = -1;
    public static long startTime = -1;
    /**
     * Set through setStage. Only the pair stage 6 with alivePlan 6 makes a result's source "1".
     */
    public static int stage;
    public static String cachedToken;
    public static String cachedTag;
    public static boolean disabled;
    public static String serverUrl = null;
    /**
     * Receiver of the flow's result. finishWithCallback clears it before posting, so one
     * setCallback yields at most one delivered result.
     */
    public static OneSdkCallback callback;
    /**
     * Per-flow data that finishWithCallback resets to null.
     */
    public static JSONObject extraInfo;
    public static volatile SPHelper spHelper;
    /**
     * Stored by setBaseUrl with a trailing '/' added when it is missing; an empty value makes
     * getBaseUrl use the system property instead.
     */
    public static String baseUrl;
    /**
     * Preferred over getBaseUrl by getEffectiveBaseUrl whenever it is non-empty.
     */
    public static String customBaseUrl;
    /**
     * When true, the success toast in exitAndCallbackBiz is skipped.
     */
    public static boolean silent;
    /**
     * Passed to the log reporter together with each session id in setSessionId.
     */
    public static boolean cacheEnabled = true;
    /**
     * Together with appContext this makes isReady true; finishWithCallback clears it at the end of
     * every flow.
     */
    public static BusinessStrategy businessStrategy;
    /**
     * An empty value is reported as "0" in buildCollectResult.
     */
    public static String processType;

    //采集期间true, 空闲期间false
    public static AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Any value other than BIOMETRIC is tracked as isDowngrade 1 for global biometric flows.
     */
    public static AUTHENTICATION_TYPE authenticationType = AUTHENTICATION_TYPE.BIOMETRIC;

    /**
     * Told once when a flow finishes and then removed, because finishWithCallback clears the list
     * after notifying.
     */
    public static List<OneAudioProcessListener> audioProcessListeners = new ArrayList<>();

    /**
     * Looks up resId in the locale from param.locale when one is set. On first use it builds and
     * caches localizedContext from a copy of the app configuration. With no locale, or if building
     * or lookup throws, it falls back to the app's own resources.
     */
    public static String getLocalizedString(@StringRes int resId) {
        if (param != null && !TextUtils.isEmpty(param.locale)) {
            try {
                if (localizedContext == null) {
                    // The configuration is copied so that setting the locale leaves the app's own
                    // resources untouched.
                    Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
                    configuration.setLocale(LocaleUtils.parseLocale(getParamOrNull().locale));
                    localizedContext = appContext.createConfigurationContext(configuration);
                }
                return (localizedContext == null ? getAppContext() : localizedContext).getResources().getString(resId);
            } catch (Throwable ignored) {
                return getAppContext().getResources().getString(resId);
            }
        }
        return getAppContext().getResources().getString(resId);
    }

    /**
     * Same lookup as getLocalizedString, but with formatArgs applied. This version reads param
     * without a null check, so param must be set before it is called.
     */
    public static String getLocalizedFormattedString(@StringRes int resId, Object... formatArgs) {
        if (!TextUtils.isEmpty(getParamOrNull().locale)) {
            try {
                if (localizedContext == null) {
                    Configuration configuration = new Configuration(appContext.getResources().getConfiguration());
                    configuration.setLocale(LocaleUtils.parseLocale(getParamOrNull().locale));
                    localizedContext = appContext.createConfigurationContext(configuration);
                }
                return localizedContext != null ? localizedContext.getResources().getString(resId, formatArgs) : getAppContext().getResources().getString(resId, formatArgs);
            } catch (Throwable e) {
                e.printStackTrace();
                return getAppContext().getResources().getString(resId, formatArgs);
            }
        }
        return getAppContext().getResources().getString(resId, formatArgs);
    }

    /**
     * Joins uri onto getBaseUrl and drops one leading '/', so there is a single slash at the join.
     * For example, base "root/" with "/check" gives "root/check". A null or empty uri returns
     * null.
     */
    public static String getFullUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        if ('/' != uri.charAt(0)) {
            return getBaseUrl() + uri;
        } else {
            return getBaseUrl() + uri.substring(1);
        }
    }

    /**
     * Keeps the application context rather than the context passed in, so no activity is held by
     * the static field. It then initializes the helper libraries with that context.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        AppContextHolder.init(context);
        WsgSecInfo.init(context);
        AnimatorUtils.init();
    }

    /**
     * Stores the id and registers it with the log reporter, along with whether that session's logs
     * may be cached. The reporter is created here if it does not exist yet.
     */
    public static void setSessionId(String sessionId) {
        OneSdkManager.sessionId = sessionId;
        getLogReporter().setSessionId(sessionId);
        getLogReporter().setCacheEnabled(sessionId, cacheEnabled);
    }

    /**
     * Builds the fields sent with every tracked event: a fixed channel "1", the SDK version, and
     * business fields from param when it is set. alive_plan is added only for the two face types.
     * Device and app info come from appContext, or from library defaults when appContext is null.
     * Entries from map are copied last, so they override common keys of the same name. If anything
     * throws, filling stops and the fields gathered so far are returned.
     */
    public static Map<String, Object> buildCommonParams(Map<String, Object> map) {
        Map<String, Object> commonParam = new HashMap<>();
        commonParam.put("channel", "1");
        try {
            commonParam.put("sdk_version", getSdkVersion());
            if (getParamOrNull() != null) {
                commonParam.put("biz_code", getParamOrNull().bizCode);
                // biz_type is sent as the enum's ordinal, so reordering BIZ_TYPE changes the
                // reported values.
                commonParam.put("biz_type", getParamOrNull().bizType.ordinal());
                commonParam.put("oneid", getParamOrNull().oneId);
                if (getParamOrNull().bizType == BIZ_TYPE.TYPE_FACE || getParamOrNull().bizType == BIZ_TYPE.TYPE_GLOBAL_FACE) {
                    commonParam.put("alive_plan", alivePlan);
                }
            }
            if (getAppContext() != null) {
                commonParam.put("model", WsgSecInfo.getModel(getAppContext()));
                commonParam.put("brand", WsgSecInfo.getBrand(getAppContext()));
                commonParam.put("os_version", WsgSecInfo.getOsVersion(getAppContext()));
                commonParam.put("app_version", WsgSecInfo.getAppVersion(getAppContext()));
                commonParam.put("package_name", WsgSecInfo.getPackageName(getAppContext()));
            } else {
                commonParam.put("model", WsgSecInfo.getDefaultModel());
                commonParam.put("brand", WsgSecInfo.getDefaultBrand());
                commonParam.put("os_version", WsgSecInfo.getDefaultOsVersion());
                commonParam.put("app_version", WsgSecInfo.getDefaultAppVersion());
                commonParam.put("package_name", WsgSecInfo.getDefaultPackageName());
            }

            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    commonParam.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable ignored) {
        }
        return commonParam;
    }

    public static void initWsgQuiet() {
        WsgQuiet.init(appContext);
    }

    /**
     * Returns the library's status text URL-encoded as UTF-8. If fetching or encoding throws, it
     * reports the error and returns the exception's message instead, which can be null.
     */
    public static String getEncodedWsgToken() {
        try {
            return URLEncoder.encode(WsgQuiet.getStatusText(true), "UTF-8");
        } catch (Throwable t) {
            createBuryPoint().reportTokenError(t.getMessage());
            return t.getMessage();
        }
    }

    /**
     * Last step of a flow. It reports non-success codes when error reporting is on, clears the
     * running flag, notifies and empties the audio listeners, ends the log session and resets
     * per-flow state. When a callback is set, it builds a CollectResult, attaches oneId and a
     * source, clears callback and posts onResult to the main thread. The caller is therefore
     * notified only after this method returns.
     */
    public static void finishWithCallback(final OneSdkError oneSdkError, final JSONObject object){
        if (errorReportEnabled) {
            if (OneSdkError.SUCCESS.code != oneSdkError.code) {
                createBuryPoint().reportErrorCode(oneSdkError.code);
            }
        }
        running.getAndSet(false);
        if (!audioProcessListeners.isEmpty()) {
            for (OneAudioProcessListener listener : audioProcessListeners) {
                listener.onProcess();
            }
            audioProcessListeners.clear();
        }
        running.getAndSet(false);
        if (!audioProcessListeners.isEmpty()) {
            for (OneAudioProcessListener listener : audioProcessListeners) {
                listener.onProcess();
            }
            audioProcessListeners.clear();
        }
        getLogReporter().endSession();
        localizedContext = null;
        businessStrategy = null;
        extraInfo = null;
        ProcessStatus.getInstance().reset();
        // Captured before callback is cleared, so the posted task still holds the receiver.
        final OneSdkCallback currentCallback = callback;
        if (callback != null) {
            CollectResult collectResult;
            if (BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC == param.bizType) {
                // Global biometric results go through buildCollectResult, which maps two codes and
                // adds process and authentication types.
                collectResult = buildCollectResult(oneSdkError, object);
            } else {
                collectResult = new CollectResult(oneSdkError.code, oneSdkError.message, object);
            }
            if (param != null) {
                collectResult.setOneId(param.oneId);
            }
            // Both values must be 6 for source "1". For example, stage 6 with alivePlan 4 gives
            // "0".
            if (stage == 6 && alivePlan == 6) {
                collectResult.source = "1";
            } else {
                collectResult.source = "0";
            }

            final CollectResult finalResult = collectResult;
            // Cleared before posting, so a second finish in the same flow finds no callback and
            // delivers nothing.
            callback = null;
            DiSafetyThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    currentCallback.onResult(finalResult);
                }
            });
        }
    }

    public static boolean isReady() {
        return null != appContext && null != businessStrategy;
    }

    /**
     * Ends the running flow from outside its pages with the given result: an open capture page
     * ends through its controller, which closes the page; otherwise the flow exits directly.
     */
    public static void cancelBusiness(OneSdkError error, JSONObject object) {
        BusinessStrategy strategy = businessStrategy;
        // The field is read once into a local, so the null checks and the call all see the same
        // strategy.
        if (strategy != null && strategy.detectStrategy != null && strategy.detectStrategy.controller != null) {
            strategy.detectStrategy.reportError(error, object);
        } else {
            exitAndCallbackBiz(error, object);
        }
    }

    /**
     * Turns the face SDKs' debug mode on or off, in place of the flag read from the app's
     * BuildConfig.
     */
    public static void setDebug(boolean debug) {
        DebugUtils.debugFlag = debug;
    }

    //相机权限延迟申请
    public static boolean isCameraPermissionDeferred() {
        return param != null && param.cameraPermissionBackloaded;
    }

    /**
     * 开关开启、业务为海外人脸且活体方案为4或10时返回true
     */
    public static boolean shouldUseAliveFallback() {
        if (!ApolloHolder.isColorfulLogReport())
            return false;

        return (null != param && BIZ_TYPE.TYPE_GLOBAL_FACE == param.bizType)
                && (4 == alivePlan || 10 == alivePlan);
    }

    public static boolean isDisabled() {
        return disabled;
    }

    public static boolean isCollecting() {
        return isReady() && running.get();
    }

    /**
     * Builds a new reporter on each call from the current param. With no param, the business
     * fields keep their defaults.
     */
    public static BuryPoint createBuryPoint() {
        BuryPoint.BusinessParam businessParam = new BuryPoint.BusinessParam();
        if (param != null) {
            businessParam.oneId = param.oneId;
            businessParam.token = param.token;
            businessParam.bizCode = param.bizCode;
            businessParam.cardArray = param.cardArray;
        }
        return new BuryPoint(businessParam);
    }

    public static void setChannel(String channel) {
        OneSdkManager.channel = channel;
    }

    public static void setAuthenticationType(AUTHENTICATION_TYPE authenticationType) {
        OneSdkManager.authenticationType = authenticationType;
    }

    public static void setProcessType(String processType) {
        OneSdkManager.processType = processType;
    }


    public static void setServerUrl(String serverUrl) {
        OneSdkManager.serverUrl = serverUrl;
    }

    /**
     * Appends '/' when it is missing, so "root" becomes "root/". Null or empty is stored as given,
     * which makes getEffectiveBaseUrl fall back to getBaseUrl.
     */
    public static void setCustomBaseUrl(String customBaseUrl) {
        if (!TextUtils.isEmpty(customBaseUrl) && '/' != customBaseUrl.charAt(customBaseUrl.length() - 1)) {
            OneSdkManager.customBaseUrl = customBaseUrl + '/';
        } else {
            OneSdkManager.customBaseUrl = customBaseUrl;
        }
    }

    public static void setBusinessStrategy(BusinessStrategy businessStrategy) {
        OneSdkManager.businessStrategy = businessStrategy;
    }

    public static void setCallback(OneSdkCallback callback) {
        OneSdkManager.callback = callback;
    }

    public static void setErrorReportEnabled(boolean errorReportEnabled) {
        OneSdkManager.errorReportEnabled = errorReportEnabled;
    }

    public static void setExitInterceptor(IExitInterceptor exitInterceptor) {
        OneSdkManager.exitInterceptor = exitInterceptor;
    }

    public static void setExtraInfo(JSONObject extraInfo) {
        OneSdkManager.extraInfo = extraInfo;
    }

    public static void setSilent(boolean silent) {
        OneSdkManager.silent = silent;
    }

    /**
     * When set, dispatchResult hands the result to it first, and it is cleared just before the
     * held-back finish runs.
     */
    public static IExitInterceptor exitInterceptor;
    /**
     * Same normalization as setCustomBaseUrl: a missing trailing '/' is added and an empty value
     * is kept as is.
     */
    public static void setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl) && '/' != baseUrl.charAt(baseUrl.length() - 1)) {
            OneSdkManager.baseUrl = baseUrl + '/';
        } else {
            OneSdkManager.baseUrl = baseUrl;
        }
    }

    /**
     * Returns the interceptor just set, not the one it replaced.
     */
    public static IExitInterceptor replaceExitInterceptor(IExitInterceptor exitInterceptor) {
        OneSdkManager.exitInterceptor = exitInterceptor;
        return exitInterceptor;
    }

    public static void setLogSessionTag(String sessionTag) {
        getLogReporter().setSessionTag(sessionTag);
    }

    public static void finishAndCallback(final OneSdkError oneSdkError, final JSONObject object) {
        finishWithCallback(oneSdkError, object);
    }

    public static void setDisabled(boolean disabled) {
        OneSdkManager.disabled = disabled;
    }

    public static OneSdkParam getParam() {
        return param;
    }

    public static void setParam(OneSdkParam param) {
        OneSdkManager.param = param;
    }

    /**
     * Passes a frame to the current detect process for watermarking. With no process, the callback
     * gets STATE_ERROR at once and nothing else happens, so callback must not be null.
     */
    public static void submitDarkMarkFrame(byte[] frame, int timestamp, String bizTicket, final DarkMarkCallback callback) {
        if (getDetectProcess() == null) {
            callback.onError(OneSdkError.STATE_ERROR);
            return;
        }
        getDetectProcess().addWaterMark(frame, timestamp, bizTicket, callback);
    }

    public static void setSdkVersion(String sdkVersion) {
        OneSdkManager.sdkVersion = sdkVersion;
    }

    /**
     * 特定错误码清除生物信息并转换为统一的错误
     */
    public static CollectResult buildCollectResult(OneSdkError oneSdkError, JSONObject extraInfo) {
        int code;
        String message;
        // Codes 100009 and 100023 both become BIO_INFO_CHANGED after the stored biometric_info
        // entry is removed. For example, 100023 comes back with BIO_INFO_CHANGED's code and
        // message, while any other code passes through with its own message.
        if (100009 == oneSdkError.code || 100023 == oneSdkError.code) {
            getSpHelper().remove("biometric_info").applyChanges();
            code = OneSdkError.BIO_INFO_CHANGED.code;
            message = OneSdkError.BIO_INFO_CHANGED.message;
        } else {
            code = oneSdkError.code;
            message = oneSdkError.message;
        }
        CollectResult collectResult = new CollectResult(code, message, extraInfo);
        collectResult.processType = TextUtils.isEmpty(processType) ? "0" : processType;
        collectResult.authenticationType = authenticationType;
        return collectResult;
    }

    public static void setStage(int newStage) {
        stage = newStage;
    }

    // ==============================================

    public static void dispatchResult(final OneSdkError oneSdkError, final JSONObject object) {
        // With no interceptor the flow finishes at once. Otherwise the interceptor decides when to
        // run the task, which first clears the interceptor, so later dispatches finish directly.
        // If the interceptor never runs the task, the callback is never called.
        if (null == exitInterceptor) {
            finishWithCallback(oneSdkError, object);
        } else {
            exitInterceptor.intercept(oneSdkError, object, new Runnable() {
                @Override
                public void run() {
                    replaceExitInterceptor(null);
                    finishAndCallback(oneSdkError, object);
                }
            });
        }
    }

    /**
     * Sends the bean untagged through logEventWithTag.
     */
    public static void logEvent(OnesdkLogBean logBean) {
        logEventWithTag(null, logBean);
    }

    public static void clearVideoCache(Context context) {
        // Removes the whole video directory for this context.
        FileUtils.delete(PathUtils.getVideoDir(context));
    }

    // 事件上报
    public static void logEventWithTag(String tag, OnesdkLogBean logBean) {
        // Stamps the client time on the bean, then sends it through the shared reporter. A null or
        // empty tag sends it untagged.
        logBean.client_timestamp = System.currentTimeMillis();
        if (WsgSecInfo.isDebugMode(getAppContext())) {
            StringBuilder log = new StringBuilder();
            log.append("\n--------");
            log.append(logBean.eventid);
            log.append(
                    "-------------------------------------------");
            gson.toJson(logBean);
        }

        if (TextUtils.isEmpty(tag)) {
            getLogReporter().report(logBean);
        } else {
            getLogReporter().reportWithTag(logBean, tag, null);
        }
    }

    public static void finish(OneSdkError error) {
        // Exits the flow with no extra result data.
        OneSdkManager.exitAndCallbackBiz(error, null);
    }

    public static void logForcarfaceEvent(OneSDKLogBeanForcarface logBean) {
        // Same stamping and reporting as logEvent, for the car-face bean type, always untagged.
        logBean.client_timestamp = System.currentTimeMillis();
        if (WsgSecInfo.isDebugMode(getAppContext())) {
            StringBuilder log = new StringBuilder();
            log.append("\n--------");
            log.append(logBean.eventid);
            log.append(
                    "-------------------------------------------");
            gson.toJson(logBean);
        }
        getLogReporter().report(logBean);
    }

    /**
     * 退出识别流程，并回调给业务方
     */
    public static void exitAndCallbackBiz(final OneSdkError oneSdkError, final JSONObject object) {
        // When the fallback switch applies, an exit marker and the code are appended and the log
        // is uploaded cut to its last 50 * 1024 = 51200 characters. For example, a 60000-character
        // log loses its first 8800.
        if (OneSdkManager.shouldUseAliveFallback()) {
            logBuffer.appendTimestamped("->exitAndCallbackBiz,").appendTimestamped("code=").appendInt(null != oneSdkError ? oneSdkError.code : 0);
            String log = logBuffer.toString();
            if (null != log && log.length() > 50 * 1024) {
                log = log.substring(log.length() - 50 * 1024);
            }
            OneSdkManager.createBuryPoint().reportProcessLog(log);
        }
        // Emptied on every exit, so the next flow's log starts blank.
        logBuffer.truncate(0);
        IMediaPlayer.getInstance().stop();
        // With no detect process only the detection counts are reported; otherwise the process is
        // finished.
        DetectProcess detectProcess = getDetectProcess();
        if (null == detectProcess) {
            OneSdkManager.createBuryPoint().reportDetectCount(DetectProcess.getAlphaCount(), DetectProcess.getBetaCount());
        } else {
            detectProcess.finish();
        }

        // oneSdkError is dereferenced from here on, so it must not be null.
        if (OneSdkError.SUCCESS.code == oneSdkError.code) {
            if (!silent) {
                ToastHelper.showShortCompleted(getAppContext(), getLocalizedString(R.string.safety_onesdk_upload_success));
            }
            if (null != param && null != param.bizType) {
                // The stored count for this business type is reset to 0 off the calling thread.
                // The key uses the bizType ordinal, so ordinal 0 gives "enCalculationCount0", and
                // param is read again when the task runs.
                DiSafetyThreadManager.getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getSpHelper().put("enCalculationCount" + getParam().bizType.ordinal(), 0).applyChanges();
                    }
                });
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("code", oneSdkError.code);

        // OCR flows send one exit event per card type and reuse params with ocr_type replaced each
        // time, so two cards send two events.
        if (null != param && param.bizType == BIZ_TYPE.TYPE_OCR && null !=param.cardArray) {
            for (int i = 0; i < param.cardArray.size(); i++) {
                params.put("ocr_type", param.cardArray.get(i));
                Omega.trackEvent("pub_sstg_onesdk_ex", buildCommonParams(params));
            }
        } else if (null != param && param.bizType == BIZ_TYPE.TYPE_GLOBAL_BIOMETRIC) {
            // isDowngrade is 0 only for BIOMETRIC. subCode and subMessage are copied from object
            // when present, and a read failure leaves them out.
            params.put("isDowngrade", authenticationType == AUTHENTICATION_TYPE.BIOMETRIC ? 0 : 1);
            if (object != null) {
                try {
                    if (object.has("subCode")) {
                        params.put("subCode", object.get("subCode"));
                    }
                    if (object.has("subMessage")) {
                        params.put("subMessage", object.get("subMessage"));
                    }
                } catch (Throwable t) {
                }
            }
            Omega.trackEvent("pub_sstg_onesdk_ex", buildCommonParams(params));
        } else {
            Omega.trackEvent("pub_sstg_onesdk_ex", buildCommonParams(params));
        }
        // 结果返回给业务方
        OneSdkManager.dispatchResult(oneSdkError, object);
    }
    // ==============================================

    public static Context getAppContext() {
        return appContext;
    }

    public static String getChannel() {
        return channel;
    }

    public static AUTHENTICATION_TYPE getAuthenticationType() {
        return authenticationType;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * A non-empty custom base takes precedence over the normal base.
     */
    public static String getEffectiveBaseUrl() {
        return TextUtils.isEmpty(customBaseUrl) ? getBaseUrl() : customBaseUrl;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Same joining as getFullUrl, but onto getEffectiveBaseUrl.
     */
    public static String getFullCustomUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        if ('/' != uri.charAt(0)) {
            return getEffectiveBaseUrl() + uri;
        } else {
            return getEffectiveBaseUrl() + uri.substring(1);
        }
    }

    public static BusinessStrategy getBusinessStrategy() {
        return businessStrategy;
    }

    public static StringBufferWapper getLogBuffer() {
        return logBuffer;
    }

    /**
     * May return null, which submitDarkMarkFrame and exitAndCallbackBiz both check for.
     */
    public static DetectProcess getDetectProcess() {
        return DetectProcess.getInstance();
    }

    public static JSONObject getExtraInfo() {
        return extraInfo;
    }

    /**
     * Null until setSdkVersion runs, and buildCommonParams sends it as it is.
     */
    public static String sdkVersion;

    private static final String DEFAULT_BASE_URL = "http://localhost:8080";

    /** The caller's host, else the setting onesdk.host.base (this machine unless set), ending in '/'. */
    public static String getBaseUrl() {
        return TextUtils.isEmpty(baseUrl) ? System.getProperty("onesdk.host.base", DEFAULT_BASE_URL) + "/" : baseUrl;
    }

    /**
     * Double-checked lazy creation, so concurrent first calls share one reporter.
     */
    public static LogReporter2 getLogReporter() {
        if (logReporter == null) {
            synchronized (OneSdkManager.class) {
                if (logReporter == null) {
                    logReporter = new LogReporter2(null);
                }
            }
        }
        return logReporter;
    }

    public static OneSdkParam getParamOrNull() {
        return param;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static int getStage() {
        return stage;
    }

    /**
     * Lazily creates the "onesdk_sp" store once, with the same locking as getLogReporter.
     * appContext must already be set.
     */
    public static SPHelper getSpHelper() {
        if (null == spHelper) {
            synchronized (OneSdkManager.class) {
                if (null == spHelper) {
                    spHelper = new SPHelper(getAppContext(), "onesdk_sp");
                }
            }
        }
        return spHelper;
    }

    /**
     * Chained appender over a synchronized StringBuffer that holds the process log. Each append
     * returns the wrapper so calls can be chained.
     */
    public static class StringBufferWapper {

        public StringBuffer sb = new StringBuffer();

        public StringBufferWapper appendFloat(final float f) {
            sb.append(f);
            return this;
        }

        public StringBufferWapper appendInt(final int i) {
            sb.append(i);
            return this;
        }

        public StringBufferWapper appendLong(final long l) {
            sb.append(l);
            return this;
        }

        // 以"->"开头的内容会加上时间戳
        public StringBufferWapper appendTimestamped(final CharSequence timestamped) {
            // Text that starts with "->" and is longer than two characters goes on a new line as
            // "->", the current time, ", " and then the rest. For example, "->start" becomes a new
            // line "-><time>, start". If formatting throws, epoch milliseconds replace the time.
            // Other text, including exactly "->", is appended unchanged, and null appends "null".
            if (null != timestamped && timestamped.length() > 2 && '-' == timestamped.charAt(0) && '>' == timestamped.charAt(1)) {
                try {
                    sb.append("\n->").append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))).append(", ").append(timestamped.subSequence(2, timestamped.length()));
                } catch (Throwable ignore) {
                    sb.append("\n->").append(System.currentTimeMillis()).append(", ").append(timestamped.subSequence(2, timestamped.length()));
                }
            } else {
                sb.append(timestamped);
            }
            return this;
        }

        /**
         * Every plain append goes through the timestamp rule.
         */
        public StringBufferWapper append(final CharSequence text) {
            return appendTimestamped(text);
        }

        public StringBufferWapper appendBoolean(final boolean boolVal) {
            sb.append(boolVal);
            return this;
        }

        /**
         * Keeps the first index characters, so 0 empties the buffer.
         */
        public void truncate(int index) {
            sb.setLength(index);
        }

        @NonNull
        @Override
        public String toString() {
            return sb.toString();
        }
    }

}
