/*
 * Configures the security-call SDK and runs a call in stages. It validates the request, starts a
 * pre-bind and asks for a pre-call check. It starts the SDK call only if that check passes without
 * downgrade while the activity is still alive. Every outcome goes through reportSuccess or
 * reportFailure. setup must run first for its alert flags to apply; otherwise they stay false.
 */
package com.didi.drn.hummerx.vkvoip;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.drn.hummerx.utils.TrackUtil;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.utils.NsConstant;

public class SecurityCallServiceImpl implements SecurityCallService {

    public static final String TAG = "SecurityCallServiceImpl";

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ERROR = 2;

    /**
     * HMXIDRNSecurityCall sends 1 on success. This class reports 3 for a failed or downgraded
     * pre-call and 4 for an invalid context or request.
     */
    public static final int ERROR_CODE_PRECALL_FAIL = 3;

    public static final int ERROR_CODE_PARAM_INVALID = 4;

    public boolean showGuideAlert = false;

    public boolean showCallAlert = false;


    public static final int ROLE_PASSENGER = 0;
    public static final int ROLE_DRIVER = 1;

    /**
     * Returns false and changes nothing for a null activity or param. Otherwise it stores both
     * alert flags and initializes the SDK with the application context and the mapped role.
     */
    @Override
    public boolean setup(Activity context, SecurityCallInitParam param) {
        if (context == null || param == null) {
            return false;
        }
        NumSecurityParams nsParams = new NumSecurityParams();
        showGuideAlert = param.showGuideAlert;
        showCallAlert = param.showCallAlert;
        nsParams.roleIdentity = toRoleIdentity(param.role);
        NumSecuritySDK.initConfig(context.getApplicationContext(), nsParams);

        new StringBuilder().append("setup: role=").append(param.role);
        return true;
    }

    /**
     * Returns false after reporting code 4 for a null or finishing activity, a null param or an
     * empty bindData; a null param is reported without tracking. Returns true once the pre-call is
     * requested, so the outcome may arrive after this returns.
     */
    @Override
    public boolean makeCall(final Activity context, final SecurityCallParam param, final SecurityCallCallback callback) {
        if (context == null || context.isFinishing()) {
            reportFailure(callback, param, ERROR_CODE_PARAM_INVALID, "context is invalid");
            return false;
        }
        if (param == null) {
            reportFailure(callback, param, ERROR_CODE_PARAM_INVALID, "param is invalid");
            return false;
        }
        new StringBuilder().append("makeCall, param = ").append(param);
        if (TextUtils.isEmpty(param.bindData)) {
            reportFailure(callback, param, ERROR_CODE_PARAM_INVALID, "param is invalid");
            return false;
        }

        // The pre-bind listener does nothing, so the outcome depends only on preCall, which is
        // requested right away without waiting for the pre-bind.
        prepareBind(context, param, new NumSecuritySDK.NsPreBindListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }
        });
        preCall(context, param, new NumSecuritySDK.PreCallback() {
            @Override
            public void onSuccess(Boolean downgrade, String displayNumber) {
                new StringBuilder().append("preCall success, isDowngrade = ").append(downgrade).append(", tel = ").append(displayNumber);
                // A downgraded pre-call is reported as the same code-3 failure as onFailure, and
                // no call is started.
                if (downgrade) {
                    reportFailure(callback, param, ERROR_CODE_PRECALL_FAIL, "preCall fail");
                } else {
                    // The activity can finish while preCall is pending. In that case the context
                    // is reported as invalid.
                    if (!context.isFinishing()) {
                        // The SDK call is launched before success is reported.
                        startNumSecurityCall(context, param);
                        reportSuccess(callback, param);
                    } else {
                        reportFailure(callback, param, ERROR_CODE_PARAM_INVALID, "context is invalid");
                    }
                }
            }

            @Override
            public void onFailure() {
                reportFailure(callback, param, ERROR_CODE_PRECALL_FAIL, "preCall fail");
            }
        });
        return true;
    }

    /**
     * Does nothing for null arguments. The alert choices come from the flags stored by setup, not
     * from the request.
     */
    public final void startNumSecurityCall(Activity context, SecurityCallParam param) {
        if (context == null || param == null) {
            return;
        }
        boolean showAlert = showCallAlert;
        boolean showGuideAlert = this.showGuideAlert;
        NumSecuritySDK.makeCall(context, param.toNsCall(), showAlert, showGuideAlert);
    }

    /**
     * Notifies the callback first, then sends the failure event with bindId, cityId and orderId.
     * With a null param, only the callback runs.
     */
    public final void reportFailure(SecurityCallCallback callback, SecurityCallParam param, int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
        if (param != null) {
            TrackUtil.trackCallFail(param.bindId, param.cityId, param.orderId, code, msg);
        }
    }

    public final void reportSuccess(SecurityCallCallback callback, SecurityCallParam param) {
        if (callback != null) {
            callback.onSuccess();
        }
        if (param != null) {
            TrackUtil.trackCallSuccess(param.bindId, param.cityId, param.orderId);
        }
    }

    /**
     * Each guard fails through the listener. makeCall already rejects an empty bindData, so from
     * there only unsupported bind data fails. bizId is passed as a decimal string, so 7 becomes
     * "7".
     */
    public final void prepareBind(Activity context, SecurityCallParam param, NumSecuritySDK.NsPreBindListener listener) {
        if (context == null || param == null) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        if (TextUtils.isEmpty(param.bindData)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        if (!NumSecuritySDK.isSupportNumSecurity(context, param.bindData)) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        NumSecuritySDK.prepareBind(context, param.toBindData(), String.valueOf(param.bizId), listener);
    }

    /**
     * Uses the same guards as prepareBind, each ending in onFailure. Through makeCall, unsupported
     * bind data therefore yields code 3 with "preCall fail".
     */
    public final void preCall(Activity context, SecurityCallParam param, NumSecuritySDK.PreCallback callback) {
        if (context == null || param == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (TextUtils.isEmpty(param.bindData)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        if (!NumSecuritySDK.isSupportNumSecurity(context, param.bindData)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        NumSecuritySDK.getPreCall(context, param.toNsCall(), callback);
    }


    public final NsConstant.RoleIdentity toRoleIdentity(int role) {
        if (role == ROLE_DRIVER) {
            return NsConstant.RoleIdentity.DRIVER;
        }
        return NsConstant.RoleIdentity.PASSENGER;
    }
}
