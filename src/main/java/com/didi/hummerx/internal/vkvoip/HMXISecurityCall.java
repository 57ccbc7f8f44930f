/*
 * Places a number-protected phone call through NumSecuritySDK for a Hummer JS page. The
 * constructor stores the options and, when they are non-null, configures the SDK with the role
 * taken from them. makeCall validates the context and param, starts a pre-bind whose outcome is
 * only logged, then a pre-call whose result alone decides whether the number is dialed. Each
 * outcome goes back to JS as a (code, message) callback and is reported through TrackUtil. The
 * options' alert flags are read only at dial time.
 */
package com.didi.hummerx.internal.vkvoip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummerx.appinfo.Logger;
import com.didi.hummerx.appinfo.LoggerFactory;
import com.didi.hummerx.internal.utils.LogUtil;
import com.didi.hummerx.internal.utils.TrackUtil;
import com.didi.hummerx.internal.vkvoip.bean.SecurityCallOptions;
import com.didi.hummerx.internal.vkvoip.bean.SecurityCallParam;
import com.didi.hummerx.internal.vkvoip.utils.SecurityCallUtil;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.utils.BindDataHelper;

/**
 * 拨打安全电话
 */
@Component("HMXISecurityCall")
public class HMXISecurityCall {

    private static final String TAG = "HMXISecurityCall";

    private Logger logger;

    /**
     * This default is always overwritten by init, even with null; the dial path null-checks before
     * reading the flags.
     */
    private SecurityCallOptions securityCallOptions = new SecurityCallOptions();

    public HMXISecurityCall(HummerContext hummerContext, SecurityCallOptions securityCallOptions) {
        // The logger is created before init so that init's own log lines reach it too.
        logger = LoggerFactory.getLogger(hummerContext.getNamespace(), "SecurityCall");
        init(hummerContext.getContext(), securityCallOptions);
    }

    private void init(Context context, SecurityCallOptions securityCallOptions) {
        log("init, options = " + securityCallOptions, Log.VERBOSE);

        // Assigned before the null check, so a null argument leaves this field null rather than
        // keeping the default.
        this.securityCallOptions = securityCallOptions;

        if (securityCallOptions == null) {
            log("init failed. options is null.", Log.ERROR);
            return;
        }

        NumSecurityParams params = new NumSecurityParams();
        // SDK configuration needs only the role; the alert flags are consumed later by the
        // two-argument makeCall.
        params.roleIdentity = SecurityCallUtil.toRoleIdentity(securityCallOptions.role);
        NumSecuritySDK.initConfig(context, params);
    }

    private void log(String log, int level) {

        // DEBUG and any unlisted level, such as Log.WARN, go to the verbose channel, but the
        // original level is still passed to the logger.
        switch (level) {

            case Log.VERBOSE:
            case Log.DEBUG:
                LogUtil.v(TAG, log);
                break;

            case Log.INFO:
                LogUtil.i(TAG, log);
                break;

            case Log.ERROR:
                LogUtil.e(TAG, log);
                break;

            default:
                LogUtil.v(TAG, log);
                break;
        }

        if (logger != null) {
            logger.log(TAG, log, level);
        }
    }

    /**
     * First argument of the JS callback: 1 on success, 3 when pre-call fails or downgrades, 4 when
     * the context or param is invalid.
     */
    private static final int ERROR_CODE_SUCCESS = 1;
    private static final int ERROR_CODE_FAILURE_PREBIND = 2;
    private static final int ERROR_CODE_FAILURE_PRECALL = 3;
    private static final int ERROR_CODE_FAILURE_OTHER = 4;

    /**
     * param may be null here when makeCall rejected it, in which case the callback still fires but
     * tracking is skipped.
     */
    private void onCallFailure(JSCallback callback, SecurityCallParam param, int errorCode, String errorMsg) {
        if (callback != null) {
            callback.call(errorCode, errorMsg);
        }

        if (param != null) {
            TrackUtil.trackCallFailSW(param.bindId, param.cityId, param.orderId, errorCode, errorMsg);
        }
    }

    private void onCallSuccess(JSCallback callback, SecurityCallParam param) {
        if (callback != null) {
            callback.call(ERROR_CODE_SUCCESS, "");
        }

        // Expects a non-null param; it is only reached from makeCall after its null check has
        // passed.
        TrackUtil.trackCallSuccSW(param.bindId, param.cityId, param.orderId);
    }

    private void preBind(Activity activity, SecurityCallParam param, NumSecuritySDK.NsPreBindListener listener) {
        // Null inputs return without notifying the listener, unlike the empty-bindData and
        // unsupported cases below.
        if (activity == null || param == null) {
            log("preBind failed. activity or param is null.", Log.ERROR);
            return;
        }

        if (TextUtils.isEmpty(param.bindData)) {
            log("preBind failed. Invalid bindData = " + param.bindData, Log.ERROR);
            if (listener != null) listener.onFail();
            return;
        }

        if (!NumSecuritySDK.isSupportNumSecurity(activity, param.bindData)) {
            log("preBind failed. NumSecurity is not support", Log.ERROR);
            if (listener != null) listener.onFail();
            return;
        }

        // bizId is sent as its decimal string, e.g. 7 becomes "7"; toNsBindData parses the
        // bindData JSON at this point.
        NumSecuritySDK.prepareBind(activity, param.toNsBindData(), String.valueOf(param.bizId), listener);
    }

    private void preCall(Context context, SecurityCallParam param, NumSecuritySDK.PreCallback callback) {
        // As in preBind, null inputs return without invoking the callback, so makeCall would then
        // never answer JS; makeCall avoids this by checking both first.
        if (context == null || param == null) {
            log("preCall failed. context or param is null.", Log.ERROR);
            return;
        }

        if (TextUtils.isEmpty(param.bindData)) {
            log("preCall failed. Invalid bindData = " + param.bindData, Log.ERROR);
            if (callback != null) callback.onFailure();
            return;
        }

        if (!NumSecuritySDK.isSupportNumSecurity(context, param.bindData)) {
            log("preCall failed. NumSecurity is not support", Log.ERROR);
            if (callback != null) callback.onFailure();
            return;
        }

        NumSecuritySDK.getPreCall(context, param.toNsCall(), callback);
    }

    /**
     * Clears both the cached bind data and the pre-call entry for this bindId; a null or empty id
     * does nothing.
     */
    private void removeBind(String bindId) {
        if (TextUtils.isEmpty(bindId)) {
            return;
        }

        BindDataHelper.getInstance().removeNsBindDatas(bindId);
        BindDataHelper.getInstance().removePreCallMap(bindId);
    }

    @JsMethod("makeCall")
    public void makeCall(Context context, SecurityCallParam param, JSCallback callback) {
        // instanceof is false for null, so a null context also fails here with code 4.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            log("makeCall failed. activity is invalid or isFinishing.", Log.ERROR);
            onCallFailure(callback, param, ERROR_CODE_FAILURE_OTHER, "context is invalid");
            return;
        }

        if (param == null) {
            log("makeCall failed. param is null..", Log.ERROR);
            // param is null here, so only the callback fires and no tracking event is sent.
            onCallFailure(callback, param, ERROR_CODE_FAILURE_OTHER, "param is invalid");
            return;
        }

        log("makeCall, param = " + param, Log.VERBOSE);
        // Pre-bind is started but not awaited; its success or failure is only logged and never
        // reaches the JS callback.
        preBind(((Activity) context), param, new NumSecuritySDK.NsPreBindListener() {
            @Override
            public void onSuccess() {
                log("preBind success", Log.INFO);
            }

            @Override
            public void onFail() {
                log("preBind failed", Log.ERROR);
            }
        });

        // This callback is the only path to a success report: a downgrade yields code 3, otherwise
        // the number is dialed if the Activity is still alive.
        preCall(context, param, new NumSecuritySDK.PreCallback() {
            @Override
            public void onSuccess(Boolean isDowngrade, String vNumber) {
                log("preCall success, isDowngrade = " + isDowngrade + ", tel = " + vNumber, Log.INFO);
                if (isDowngrade) {
                    onCallFailure(callback, param, ERROR_CODE_FAILURE_PRECALL, "preCall fail");
                } else {
                    // If the Activity finished while waiting, nothing is dialed and the context
                    // is reported as invalid.
                    if (!((Activity) context).isFinishing()) {
                        // Success is reported as soon as the dial request is handed to the SDK.
                        HMXISecurityCall.this.makeCall(context, param);
                        onCallSuccess(callback, param);
                    } else {
                        onCallFailure(callback, param, ERROR_CODE_FAILURE_OTHER, "context is invalid");
                    }
                }
            }

            @Override
            public void onFailure() {
                log("preCall failed", Log.ERROR);
                onCallFailure(callback, param, ERROR_CODE_FAILURE_PRECALL, "preCall fail");
            }
        });
    }

    /**
     * Dials directly, skipping pre-bind and pre-call; null input returns silently, and missing
     * options mean both alerts are off.
     */
    public void makeCall(Context context, SecurityCallParam param) {
        if (context == null || param == null) {
            return;
        }

        final boolean showCallAlert = securityCallOptions != null && securityCallOptions.showCallAlert;
        final boolean showGuideAlert = securityCallOptions != null && securityCallOptions.showGuideAlert;
        NumSecuritySDK.makeCall(context, param.toNsCall(), showCallAlert, showGuideAlert);
    }
}
