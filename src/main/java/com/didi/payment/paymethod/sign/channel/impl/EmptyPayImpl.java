/*
 * Sign channel that does nothing: each ISignChannel method returns at once. sign, queryStatus and
 * cancelSign never call the callback they receive. Unlike BasePayImpl it holds no context or
 * SignHelper and registers no listener, so release has nothing to undo.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.Callback;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;

public class EmptyPayImpl implements ISignChannel {

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void queryStatus(int signType, String signScene, Callback callback) {
    }

    @Override
    public void cancelSign(int cancelSignType, String signScene, Callback callback) {
    }

    @Override
    public void release() {
    }
}
