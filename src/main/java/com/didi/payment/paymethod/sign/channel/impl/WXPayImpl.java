/*
 * Signs through an external app using IWXPayApi. sign requests a sign result via signWithParams,
 * and startSign checks the API before sending newSignUrl with signPayload. Completion is detected
 * when the host screen next resumes, which triggers retrySign once; onActivityResult is empty. The
 * API created per sign is unregistered in release.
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

/**
 * Description :微信签约
 */

public class WXPayImpl extends BasePayImpl implements ISignChannel {
    /**
     * Set just before the hand-off and cleared on the first resume, so each hand-off leads to at
     * most one retrySign.
     */
    public boolean awaitingResume = false;

    public IWXPayApi payApi;

    public String appId;

    public WXPayImpl(Context context) {
        super(context);
        channelType = 133;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, final SignCallback listener) {
        signCallback = listener;
        // A null or empty signParam.appId is replaced by a fixed default, and that same value is
        // used as noncestr below and registered in startSign.
        appId = !TextUtils.isEmpty(signParam.appId) ? signParam.appId : "YOUR_WX_APP_ID";
        // bindType 为 13 时传入 appId
        String noncestr = signParam.bindType == 13 ? appId : null;
        // The fourth argument is always null here, and signScene is passed through from the
        // caller.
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
        // Resumes that happen without a pending hand-off, for example after a -7 or -8 failure,
        // are ignored.
        if (awaitingResume) {
            awaitingResume = false;
            retrySign();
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
        // The API is created only after the server returns a sign result, so payApi is null until
        // then and release checks for that.
        payApi = ThirdPayFactory.createWXPay(context);
        payApi.registerApp(appId);
        // The two checks run in order: isSignSupported failing gives -7, and isWXAppInstalled
        // failing gives -8. Either failure leaves awaitingResume false.
        if (!payApi.isSignSupported()) {
            notifyFailure(-7,
                    context.getString(R.string.paymethod_dialog_wexin_not_install));
            return;
        }
        if (!payApi.isWXAppInstalled()) {
            notifyFailure(-8,
                    context.getString(R.string.paymethod_dialog_wexin_version_low));
            return;
        }
        // Set before signPayload so the resume that follows the return from the external app is
        // recognised.
        awaitingResume = true;
        payApi.signPayload(result.newSignUrl);
    }
}
