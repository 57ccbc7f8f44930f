/*
 * Drives a sign flow whose result arrives as a "pay_result" extra in onActivityResult. sign stores
 * the callback and asks signHelper for a sign result, and onActivityResult turns the returned
 * value into a retry or a failure. Resume events are not used.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;

public class XinyonghuaPayImpl extends BasePayImpl implements ISignChannel {

    public XinyonghuaPayImpl(Context context) {
        super(context);
        // channelType is fixed in the constructor, before any sign call.
        channelType = 433;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull final SignParam signParam, SignCallback listener) {
        signCallback = listener;
        // Only a failure is acted on here; notifyFailure passes the server's errNo and errMsg on.
        signHelper.sign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult result) {
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    /**
     * resultCode is not read; only the "pay_result" extra matters, compared without regard to
     * case. "success" calls retrySign, "fail" calls retrySignWithType(-1), and "cancel" notifies
     * -1 with an empty message. A missing Intent, missing extras, a null value or any other string
     * returns without a callback.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        String payResult = data.getExtras().getString("pay_result");
        if (payResult == null) {
            return;
        }
        if (payResult.equalsIgnoreCase("success")) {
            // pay success
            retrySign();
        } else if (payResult.equalsIgnoreCase("fail")) {
            retrySignWithType(-1);
        } else if (payResult.equalsIgnoreCase("cancel")) {
            // cancel sign
            notifyFailure(-1, "");
        }
    }

    // 无需实现
    @Override
    public void onActivityResume() {
    }
}
