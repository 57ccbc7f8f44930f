/*
 * Signs by starting CreditPayActivity from the given fragment with the param's creditPayParam;
 * nothing is sent to SignHelper first. The activity result decides the outcome. RESULT_OK reports
 * onSuccess and then polls the sign status with type 0. Any other result reports -2 with an empty
 * message.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.creditpay.activity.CreditPayActivity;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

public class DidiCreditPayImpl extends BasePayImpl implements ISignChannel {

    public DidiCreditPayImpl(Context context) {
        super(context);
        channelType = 161;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            retrySign();
        } else {
            notifyFailure(-2, "");
        }
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.signCallback = callback;
        CreditPayActivity.startFromFragment(fragment, signParam.creditPayParam);
    }
}
