/*
 * Wraps the number-protection SDK behind a lazily created singleton. init configures the SDK with
 * the user's details, then calls go through makeCall or through the pre-call flow. preBindAndCall
 * chains the steps: it binds the order when no pre-call data is stored for its bindId, then runs
 * preCall. preCall can stop at a one-time dialog or report failure when the call is downgraded.
 * Bound state lives in the SDK's BindDataHelper, which isNumberBinded reads and removeBind clears.
 */
package com.didi.alvilix.number;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.api.NumSecuritySDK;
import com.didi.sdk.numsecurity.utils.BindDataHelper;

public class NumSecurityManager {

    private static final String TAG = "NumSecManager";

    private static NumSecurityManager sInstance;

    private NumSecurityManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized NumSecurityManager getInstance() {
        if (sInstance == null) {
            sInstance = new NumSecurityManager();
        }
        return sInstance;
    }

    /**
     * 初始化SDK
     */
    public void init(Context context, NumInitParam param) {
        if (param == null || context == null) {
            PLog.error(TAG, "init failed. param invalid.");
            return;
        }

        NumSecurityParams securityParams = new NumSecurityParams();
        securityParams.token = param.token;
        securityParams.userMobileNum = param.tel;
        securityParams.roleIdentity= NumRole.toRoleIdentity(param.role);
        securityParams.lat = param.lat;
        securityParams.lng = param.lng;

        PLog.info(TAG, "init NumSecuritySDK. tel = "+param.tel +"role="+param.role);
        NumSecuritySDK.initConfig(context, securityParams);
    }

    /**
     * 拨打电话
     */
    public void makeCall(Context context, NumCallParam param) {
        if (context == null || param == null) {
            PLog.error(TAG, "makeCall failed. param invalid.");
            return;
        }
        // Sends the call straight away, without consulting the bound state or running the pre-call
        // check.
        NumSecuritySDK.makeCall(context, param.toNsCall(), false);
    }

    /**
     * 预绑定
     *
     * @param preCallback 预绑定回调
     */
    public void preBind(Activity activity, NumCallParam param, final NumCallParam.PreCallback preCallback) {
        // All input checks here, and the already-bound case below, end with only a log line and
        // never call preCallback. When preBindAndCall comes through here, its caller gets no
        // result in these cases either.
        if (preCallback == null) {
            PLog.error(TAG, "prepareBind failed. preCallback invalid.");
            return;
        }
        if (param == null) {
            PLog.error(TAG, "prepareBind failed. NumPrepareParam invalid.");
            return;
        }
        if (activity == null) {
            PLog.error(TAG, "prepareBind failed. Activity invalid.");
            return;
        }

        if (TextUtils.isEmpty(param.bindId) || TextUtils.isEmpty(param.bindData)) {
            PLog.error(TAG, "prepareBind failed. Invalid bindData = " + param.bindData + "bindId = " + param.bindId);
            return;
        }
        // 已经绑定过则直接返回，不回调
        if (isNumberBinded(param.bindId)) {
            PLog.warn(TAG, "BindId: " + param.bindId + " has been bind.");
            return;
        }

        NsBindData bindData = new NsBindData();
        bindData.token = param.token;
        bindData.tel = param.callerTel;
        // The binding carries only the caller's number and role; the called side is not part of
        // this request.
        bindData.roleIdentity = NumRole.toRoleIdentity(param.callerRole);
        // bindId 当前正在进行的订单的id
        bindData.oid = param.bindId;

        bindData.bindStr = param.bindData;
        // The SDK takes the business id as text, so 1001 is passed as "1001".
        String bizId = String.valueOf(param.bizId);

        PLog.info(TAG, "Invoke prepareBind, bindId = " + param.bindId);
        NumSecuritySDK.prepareBind(activity, bindData, bizId, new NumSecuritySDK.NsPreBindListener() {
            @Override
            public void onFail() {
                // NumCallParam defines no toString, so this logs the object's default string form.
                PLog.error(TAG, "prepareBind failed. bindId = " + param.bindId + ",bindData = " + String.valueOf(param));
                preCallback.onFailure();
            }

            @Override
            public void onSuccess() {
                PLog.info(TAG, "prepareBind success. bindId = " + param.bindId + ",bindData = " + param.bindData);
                preCallback.onSuccess();
            }
        });
    }

    /**
     * 预绑定和预通话，未绑定时先绑定再预通话。
     *
     * @param preCallback 预通话回调
     */
    public void preBindAndCall(final Activity activity, final NumCallParam param, final NumCallParam.PreCallback preCallback) {
        if (preCallback == null) {
            PLog.error(TAG, "preBindAndCall failed. preCallback invalid.");
            return;
        }
        if (param == null) {
            PLog.error(TAG, "preBindAndCall failed. param invalid.");
            return;
        }
        if (activity == null) {
            PLog.error(TAG, "preBindAndCall failed. Activity invalid.");
            return;
        }

        // 已经绑定过直接执行预通话
        if (isNumberBinded(param.bindId)) {
            PLog.info(TAG, "preBindAndCall BindId: " + param.bindId + " has been bind.");
            preCall(activity, param, preCallback);
        } else {
            // 未绑定先进行绑定
            PLog.info(TAG, "preBindAndCall preBind: " + param.bindId);
            preBind(activity, param, new NumCallParam.PreCallback() {
                @Override
                public void onSuccess() {
                    preCall(activity, param, preCallback);
                }

                @Override
                public void onFailure() {
                    preCallback.onFailure();
                }
            });
        }
    }

    /**
     * 预通话检查是否有降级弹框和是否降级为真实号码
     *
     */
    public void preCall(Activity activity, final NumCallParam param, final NumCallParam.PreCallback preCallback) {
        if (preCallback == null) {
            PLog.error(TAG, "preCall failed. PreCallback invalid.");
            return;
        }
        if (activity == null) {
            PLog.error(TAG, "preCall failed. param invalid.");
            return;
        }
        if (param == null) {
            PLog.error(TAG, "preCall failed. NumberCallParam invalid.");
            return;
        }

        // 一次性显示降级弹窗
        if (NumSecuritySDK.showFormatedDialogOnlyOnce(activity, param.toNsCall())) {
            PLog.info(TAG, "showFormatedDialogOnlyOnce.");
            return;
        }
        // 调用通话前预处理接口，检查是否有降级弹框和是否降级为真实号码
        NumSecuritySDK.getPreCall(activity, param.toNsCall(), new NumSecuritySDK.PreCallback() {
            @Override
            public void onSuccess(Boolean downgrade, String virtualTel) {
                PLog.info(TAG, "preCall onSuccess downgrade = " + downgrade + " virtualTel = " + virtualTel);
                // An SDK success still reaches the caller as onFailure when isNumberDownGrade
                // returns true, so the caller's onSuccess fires only when no downgrade is found.
                if (isNumberDownGrade(downgrade, param.bindId, param.callerTel)) {
                    PLog.error(TAG, "preCall downgrade");
                    preCallback.onFailure();
                } else {
                    preCallback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                // fail做降级处理
                PLog.warn(TAG, "preCall onFailure");
                preCallback.onFailure();
            }
        });
    }

    /**
     * 解除绑定
     */
    public void removeBind(String bindId) {
        if (TextUtils.isEmpty(bindId)) {
            return;
        }

        // Both stores are cleared, so a later isNumberBinded for this id returns false and
        // preBindAndCall binds again.
        BindDataHelper.getInstance().removeNsBindDatas(bindId);
        BindDataHelper.getInstance().removePreCallMap(bindId);
    }

    /**
     * 当前号码是否绑定过
     */
    private boolean isNumberBinded(String bindId) {
        // Stored pre-call data is the only sign of binding used here, for both the already-bound
        // check and the downgrade check.
        return BindDataHelper.getInstance().getPreCallMap(bindId) != null;
    }

    /**
     * 在预通话后判断是否降级为真实号码
     * @param downgrade 是否有降级弹框
     */
    private boolean isNumberDownGrade(boolean downgrade, String bindId, String callerTel) {
        // 有降级弹框，或绑定数据中的号码就是主叫真实号码，视为降级
        if (downgrade) {
            // For example, with downgrade false and a stored tel equal to callerTel, the result is
            // still true. With downgrade false and no stored entry, the result is false.
            return true;
        }
        BindData bindData = BindDataHelper.getInstance().getPreCallMap(bindId);
        if (bindData != null && TextUtils.equals(bindData.tel, callerTel)) {
            return true;
        }

        return false;
    }

}
