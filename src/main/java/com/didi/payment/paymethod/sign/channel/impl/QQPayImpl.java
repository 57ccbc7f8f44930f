/*
 * Signs through an external app using IQQPayApi. sign asks the inherited signHelper for a sign
 * result, and startSign passes that result's newSignUrl to the API. The outcome is picked up when
 * the host screen resumes, not through onActivityResult, which is left empty. awaitingResume links
 * the two halves, and release unregisters the API that startSign created.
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
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;

/**
 * Description :QQ签约
 */

public class QQPayImpl extends BasePayImpl implements ISignChannel {
    /**
     * True only from the hand-off in startSign until the next resume; it is cleared before
     * retrySign so a later resume does not retry again.
     */
    public boolean awaitingResume = false;

    public IQQPayApi payApi;

    public String appId;

    public QQPayImpl(Context context) {
        super(context);
        channelType = 144;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback listener) {
        signCallback = listener;
        // A null or empty appId in signParam falls back to a fixed default string; startSign
        // registers whichever id is chosen.
        appId = !TextUtils.isEmpty(signParam.appId) ? signParam.appId : "YOUR_QQ_APP_ID";
        signHelper.sign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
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
        // Only the first resume after a hand-off triggers retrySign; resumes before sign or after
        // a failure do nothing.
        if (awaitingResume) {
            awaitingResume = false;
            retrySign();
        }
    }

    @Override
    public void release() {
        super.release();
        // payApi stays null until startSign runs, so release is safe to call before any sign
        // result.
        if (payApi != null) {
            payApi.unregisterApp();
        }
    }

    private void startSign(@NonNull SignResult result) {
        // A new API instance is created on each successful sign request and kept so that release
        // can unregister it.
        payApi = ThirdPayFactory.createQQPay(context);
        payApi.registerApp(appId);
        // If the app is missing, the flow ends with -9 and awaitingResume stays false, so no retry
        // follows on resume.
        if (!payApi.isQQInstalled()) {
            notifyFailure(-9,
                    context.getString(R.string.paymethod_dialog_qq_not_install));
            return;
        }
        awaitingResume = true;
        payApi.initApp(context, result.newSignUrl);
    }
}
