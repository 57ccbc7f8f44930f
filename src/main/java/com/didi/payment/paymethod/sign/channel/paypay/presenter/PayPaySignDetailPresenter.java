/*
 * Cancels a signing on channel 182 through the global pay-method model and reports the outcome to
 * the view. The view's Activity is read in the constructor to build the model, so it must be
 * available then. cancelSign shows the loading dialog, and every response path hides it before any
 * message appears.
 */
package com.didi.payment.paymethod.sign.channel.paypay.presenter;

import android.text.TextUtils;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.sign.channel.paypay.contract.PayPaySignDetailContract;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class PayPaySignDetailPresenter implements PayPaySignDetailContract.Presenter{

    public static final int CHANNEL_CODE = 182;
    public IGlobalPayMethodModel model;
    public PayPaySignDetailContract.View view;

    public PayPaySignDetailPresenter(final PayPaySignDetailContract.View view) {
        this.view = view;
        model = new GlobalPayMethodModel(view.getActivity());
    }

    @Override
    public void cancelSign() {
        view.showLoadingDialog();
        SignCancelReq req = new SignCancelReq();
        req.channelId = CHANNEL_CODE;
        model.cancelSign(req, new RpcService.Callback<SignCancelResp>() {
            @Override
            public void onSuccess(SignCancelResp response) {
                // The dialog is dismissed first in every branch, and a null response ends here
                // with no message shown.
                view.dismissLoadingDialog();
                if (response == null) {
                    return;
                }
                if (response.errNo == 0) {
                    // A non-empty hingMsg is preferred and errMsg is the fallback, e.g. an empty
                    // hingMsg with errMsg "done" shows "done".
                    final String toast = TextUtils.isEmpty(response.hingMsg) ? response.errMsg : response.hingMsg;
                    view.showSuccess(toast);
                } else {
                    view.showError(response.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                // Transport failures show a localized connection-error string taken from the
                // view's Activity.
                view.showError(view.getActivity().getString(R.string.one_payment_global_net_toast_connectionerror));
            }
        });
    }
}
