package com.didichuxing.diface.core;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CollectResult;
import com.didi.safety.onesdk.OneSdkCallback;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.security.onesdk.AccessSecurity;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.logger.LogParam;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the face SDK's state: the context and debug settings from {@link DiFace#initialize}, and
 * the one check that runs at a time with the callback that gets its result.
 */
public class DiFaceFacade {
    private static final DiFaceFacade INSTANCE = new DiFaceFacade();

    private Context context;
    private boolean debug;
    private String debugEnv;
    private DiFaceParam param;
    private DiFace.IDiFaceCallback callback;
    private DfReportHelper reportHelper;
    private boolean syncOpenCamera;

    public static DiFaceFacade getInstance() {
        return INSTANCE;
    }

    public void initialize(DiFaceConfig config) {
        if (config == null || config.getContext() == null) {
            return;
        }
        context = config.getContext().getApplicationContext();
        debug = config.isDebug();
        debugEnv = config.getDebugEnv();
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public String getSessionId() {
        return param == null ? null : param.getSessionId();
    }

    /**
     * The running check's loading look: its colour style (1 the hxz look, 2 the rider's), or 0
     * with no check running.
     */
    public int getLoadingType() {
        return param == null ? 0 : param.getColorStyle();
    }

    /** The running check's host, or null. */
    public String getHost() {
        return param == null ? null : param.getHost();
    }

    /** Reports an event of the running check, with an empty detail. */
    public void reportEvent(String eventId) {
        reportEventWithParams(eventId, null);
    }

    /**
     * Reports an event of the running check, its params as the detail; with no check started the
     * event is dropped.
     */
    public void reportEventWithParams(String eventId, Map<String, Object> params) {
        if (reportHelper == null) {
            return;
        }
        LogParam logParam = new LogParam();
        logParam.eventId = eventId;
        logParam.eventDetail = params == null ? "{}" : new JSONObject(params).toString();
        reportHelper.report(logParam);
    }

    /** Reports an event of the running check with a code as its detail. */
    public void reportEventWithCode(String eventId, int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        reportEventWithParams(eventId, params);
    }

    /**
     * Reports an event of the running check with its params; the extra values stay on the device,
     * as car face's report leaves them.
     */
    public void reportEvent(String eventId, Map<String, Object> params, Map<String, Object> extra) {
        reportEventWithParams(eventId, params);
    }

    /**
     * Whether the pages record touches: only while the running check reports to the digital
     * address, the one that takes touch events ("100").
     */
    public boolean isTouchDataEnabled() {
        return reportHelper != null && reportHelper.isDigitalCollecting();
    }

    /** The guide's "buried" switch: the running check's events go to the digital address. */
    public void setBuriedEnabled(boolean enabled) {
        if (reportHelper != null) {
            reportHelper.setDigitalEnabled(enabled);
        }
    }

    /** The guide's "secure" switch: the running check's reports may collect the device's facts. */
    public void setSecureEnabled(boolean enabled) {
        if (reportHelper != null) {
            reportHelper.setWsgCollectEnabled(enabled);
        }
    }

    /** The guide's word on whether the capture page opens its camera at once. */
    public void setSyncOpenCamera(boolean syncOpenCamera) {
        this.syncOpenCamera = syncOpenCamera;
    }

    /**
     * Starts a check for param. A later start replaces the callback of one still running, whose
     * caller then gets no result. Without initialize, token or session id the check ends at once
     * with FAILED_INVALID_PARAM.
     */
    public void startAuth(DiFaceParam param, DiFace.IDiFaceCallback callback) {
        this.param = param;
        this.callback = callback;
        if (context == null || param == null
                || TextUtils.isEmpty(param.getToken()) || TextUtils.isEmpty(param.getSessionId())) {
            finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_INVALID_PARAM));
            return;
        }
        // The check's events go to its host.
        reportHelper = new DfReportHelper(context, null, "");
        continueAuth(context, param);
    }

    /**
     * Goes on to the face check itself: its pages run on the OneSDK as a face collection
     * (AccessSecurity.startCollect, with the check's session id as the OneSDK's oneId), whose
     * result ends the check.
     */
    public void continueAuth(Context context, DiFaceParam param) {
        OneSdkParam oneSdkParam = new OneSdkParam.ParamBuilder()
                .setBizType(BIZ_TYPE.TYPE_FACE)
                .setBizCode(param.getBizCode())
                .setSessionId(param.getSessionId())
                .setToken(param.getToken())
                .setHost(param.getHost())
                .setCameraPermissionInstructions(param.getCameraPermissionInstructions())
                .build();
        AccessSecurity.startCollect(oneSdkParam, new OneSdkCallback() {
            @Override
            public void onResult(CollectResult collectResult) {
                finishWithResult(new DiFaceResult(toResultCode(collectResult.code)));
            }
        });
    }

    /**
     * The check's result code for a OneSDK result code: a business the OneSDK can't run, or its
     * fall back to a former flow, leaves the face check not available.
     */
    static DiFaceResult.ResultCode toResultCode(int oneSdkCode) {
        if (oneSdkCode == OneSdkError.SUCCESS.code) {
            return DiFaceResult.ResultCode.SUCCESS;
        } else if (oneSdkCode == OneSdkError.PARAM_ERROR.code) {
            return DiFaceResult.ResultCode.FAILED_INVALID_PARAM;
        } else if (oneSdkCode == OneSdkError.NETWORK_UNAVAILABLE.code
                || oneSdkCode == OneSdkError.NETWORK_EXCEPTION.code) {
            return DiFaceResult.ResultCode.FAILED_IO_EXCEPTION;
        } else if (oneSdkCode == OneSdkError.USER_REJECT_FACE_AUTH.code) {
            return DiFaceResult.ResultCode.FAILED_FACE_AGREEMENT_DENY;
        } else if (oneSdkCode == OneSdkError.UNSUPPORTED_BUSINESS.code
                || oneSdkCode == OneSdkError.DOWNGRADE.code) {
            return DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE;
        }
        return DiFaceResult.ResultCode.FAILED_SERVER_ERROR;
    }

    /**
     * Hands result, with the running check's session id, to the check's callback once, and ends
     * the check.
     */
    public void finishWithResult(DiFaceResult result) {
        DiFace.IDiFaceCallback pending = callback;
        result.sessionId = getSessionId();
        callback = null;
        param = null;
        if (pending != null) {
            pending.a(result);
        }
    }
}
