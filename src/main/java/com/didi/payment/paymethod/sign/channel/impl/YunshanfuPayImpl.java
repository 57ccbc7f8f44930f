/*
 * Signs through the UPPayAssistEx helper. sign keeps the fragment and callback and requests a sign
 * result, then startUnionPay either hands newSignUrl to UPPayAssistEx.N or shows a toast and
 * retries. The outcome can come back two ways: as a "pay_result" extra in onActivityResult, or as
 * a resume while awaitingResume is set, which retries with -2.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

/**
 * Description :银联云闪付签约
 */

public class YunshanfuPayImpl extends BasePayImpl implements ISignChannel {
    /**
     * Reset at the start of every sign and set only when UPPayAssistEx.N is about to be called.
     */
    public boolean awaitingResume = false;

    /**
     * Stored so startUnionPay, which runs later in the RPC callback, can reach the host activity
     * and string resources.
     */
    public Fragment fragment;

    public YunshanfuPayImpl(Context context) {
        super(context);
        channelType = 428;
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull final SignParam signParam, SignCallback listener) {
        this.fragment = fragment;
        signCallback = listener;
        // Clears any flag left from an earlier sign, so a resume during this new request does not
        // trigger a retry.
        awaitingResume = false;
        signHelper.sign(signParam.channelId, signParam.bindType, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult result) {
                startUnionPay(result, signParam.extra);
            }

            @Override
            public void onFailed(int errNo, String errMsg) {
                notifyFailure(errNo, errMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // As in the other result-based channels, resultCode is ignored; "success", "fail" and
        // "cancel" in "pay_result", compared case-insensitively, map to retrySign,
        // retrySignWithType(-1) and notifyFailure(-1). Any other or missing value gives no
        // callback.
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

    @Override
    public void onActivityResume() {
        // The retry runs before the flag is cleared, and it uses type -2 rather than the -1 used
        // for a reported failure.
        if (awaitingResume) {
            retrySignWithType(-2);
            awaitingResume = false;
        }
    }

    private void startUnionPay(@NonNull SignResult result, Map<String, String> extra) {
        // fragment.getActivity() is null if the fragment has been detached by the time the sign
        // result arrives. When u returns true, the flag is set before N is called; otherwise a
        // toast with the not-installed text is shown and the flow retries with -1.
        if (UPPayAssistEx.u(fragment.getActivity(), "00", result.newSignUrl)) {
            awaitingResume = true;
            UPPayAssistEx.N(fragment.getActivity(), null, null, result.newSignUrl, "00");
        } else {
            PayBaseToast.showInfo(fragment.getActivity(), fragment.getString(R.string.paymethod_dialog_yunshanfu_not_install));
            retrySignWithType(-1);
        }
    }
}
