/*
 * Signs by opening a password-free setup flow with HebePayUtil.openFreePwd on the fragment's
 * activity, instead of a server sign call. Each outcome maps directly: success reports onSuccess
 * and polls the status with sign type 0, failure reports -2 and cancel reports -1, both with empty
 * messages. Results arrive only through FreePwdCallBack, so onActivityResult and onActivityResume
 * have nothing to do.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.paysdk_api.HebePayUtil;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;

public class JXCardImpl extends BasePayImpl implements ISignChannel {

    public Fragment hostFragment;

    public JXCardImpl(Context context) {
        super(context);
        channelType = 405;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.hostFragment = fragment;
        this.signCallback = callback;
        HebePayUtil.openFreePwd(fragment.getActivity(), new FreePwdCallBack() {
            @Override
            public void onSuccess() {
                retrySign();
            }

            @Override
            public void onFailure() {
                notifyFailure(-2, "");
            }

            @Override
            public void onCancel() {
                notifyFailure(-1, "");
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {

    }
}
