/*
 * Removes the linked account on channel 183 by sending a sign-cancel request through the model and
 * passing the result back to the view. The model is built in the constructor from the view's
 * activity, so the view must already return its activity at that point.
 */
package com.didi.payment.paymethod.sign.channel.paypal.presenter;

import android.text.TextUtils;

import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.server.global.GlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.sign.channel.paypal.contract.PayPalSignDetailContract;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class PayPalSignDetailPresenter implements PayPalSignDetailContract.Presenter {

    public IGlobalPayMethodModel model;
    public PayPalSignDetailContract.View view;
    /**
     * Channel sent in every cancel request; the same number is used by the PayPal web sign
     * presenter.
     */
    public static final int CHANNEL_ID = 183;

    public PayPalSignDetailPresenter(PayPalSignDetailContract.View view) {
        this.view = view;
        model = new GlobalPayMethodModel(view.getActivity());
    }


    @Override
    public void removeSignedAccount() {
        view.showLoading();
        SignCancelReq req = new SignCancelReq();
        req.channelId = CHANNEL_ID;
        model.cancelSign(req, new RpcService.Callback<SignCancelResp>() {
            @Override
            public void onSuccess(SignCancelResp signCancelResp) {
                view.dismissLoadingDialog();
                // A null response only closes the loading dialog; the view gets neither a success
                // call nor an error message.
                if (null == signCancelResp) {
                    return;
                }
                if (signCancelResp.errNo == 0) {
                    // Prefers hingMsg and falls back to errMsg when hingMsg is null or empty.
                    String message = TextUtils.isEmpty(signCancelResp.hingMsg) ? signCancelResp.errMsg : signCancelResp.hingMsg;
                    view.onRemoveSuccess(message);
                } else {
                    view.showErrorToast(signCancelResp.errMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissLoadingDialog();
                // On a transport failure the view shows a fixed connection-error string instead of
                // any server text.
                view.showErrorToast(view.getActivity().getString(R.string.one_payment_global_net_toast_connectionerror));
            }
        });
    }
}
