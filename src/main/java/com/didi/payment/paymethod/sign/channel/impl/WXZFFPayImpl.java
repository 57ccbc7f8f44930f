/*
 * Runs a sign flow through IWXPayApi that follows the same path as the other app-based channels
 * but keeps the caller's SignParam. sign resolves an appId, requests a sign result, and startSign
 * checks the API before calling signWithKey with newSignUrl. When the screen resumes after the
 * hand-off, retrySignWithScene uses the stored signScene. release unregisters the API.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 微信支付分
 */

public class WXZFFPayImpl extends BasePayImpl implements ISignChannel {
    /**
     * Set only in startSign, after sign has stored signParam, so onActivityResume can read
     * signParam.signScene whenever this is true.
     */
    public boolean awaitingResume = false;
    /**
     * Holds the constructor's context; resolveAppId uses it for the package-name check.
     */
    public Context appContext;

    public IWXPayApi payApi;

    public String appId;

    /**
     * Kept from the latest sign call; it stays null until sign has run.
     */
    public SignParam signParam;

    public WXZFFPayImpl(Context context) {
        super(context);
        this.appContext = context;
        channelType = 194;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, final SignCallback listener) {
        signCallback = listener;
        this.signParam = signParam;
        // Gives signParam.appId when it is non-empty, otherwise a default chosen by package name.
        appId = resolveAppId(signParam.appId);
        // bindType 为 13 时传入 appId
        String noncestr = signParam.bindType == 13 ? appId : null;
        // noncestr follows the bindType rule already noted; the fourth argument is null and
        // signScene comes from the caller.
        signHelper.signWithParams(signParam.channelId, signParam.bindType,
                noncestr, null, signParam.signScene, new SignHelper.SignResultCallback() {
                    @Override
                    public void onSuccess(SignResult result) {
                        startSign(result);
                    }

                    @Override
                    public void onFailed(int errNo, String errMsg) {
                        notifyFailure(errNo, errMsg);
                    }
                });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {
        if (awaitingResume) {
            awaitingResume = false;
            // Retries with 0 and the scene from the stored signParam, once per hand-off.
            retrySignWithScene(0, signParam.signScene);
        }
    }

    @Override
    public void release() {
        super.release();
        if (payApi != null) {
            payApi.unregisterApp();
        }
    }

    private void startSign(@NonNull SignResult result) {
        payApi = ThirdPayFactory.createWXPay(context);
        payApi.registerApp(appId);
        // isSignSupported failing ends with -7, and isOpenApiSupported failing ends with -8. Both
        // failures return before awaitingResume is set.
        if (!payApi.isSignSupported()) {
            notifyFailure(-7,
                    context.getString(R.string.paymethod_dialog_wexin_not_install));
            return;
        }
        if (!payApi.isOpenApiSupported()) {
            notifyFailure(-8,
                    context.getString(R.string.paymethod_dialog_wexin_version_low));
            return;
        }
        awaitingResume = true;
        // The fixed key "wxpayScoreEnable" goes with newSignUrl into signWithKey; the flag above
        // is set first so the next resume triggers the retry.
        payApi.signWithKey("wxpayScoreEnable", result.newSignUrl);
    }

    /**
     * Example: an empty originAppId with package name "com.didi.mini.passenger" returns the mini
     * default. An empty id with any other or empty package name, or a null appContext, returns the
     * general default. A non-empty originAppId always wins.
     */
    public final String resolveAppId(String originAppId) {
        if (!TextUtils.isEmpty(originAppId)) {
            return originAppId;
        }
        if (appContext != null && !TextUtils.isEmpty(WsgSecInfo.packageName(appContext))) {
            if ("com.didi.mini.passenger".equals(WsgSecInfo.packageName(appContext))) {
                return "YOUR_WX_MINI_APP_ID";
            }
        }
        return "YOUR_WX_APP_ID";
    }
}
