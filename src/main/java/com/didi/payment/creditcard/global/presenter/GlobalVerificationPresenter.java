/*
 * Presenter for the card verification screen, with two requests that report back through the view
 * contract. verify sends two amounts and a phone number and maps the reply code to onVerified,
 * onAmountsWrong, onVerifyFailed or a toast. removeSign cancels a sign by auth id and calls
 * onSignRemoved only when errNo is 0. Each request shows the view's loading text first and hides
 * it in both success and failure callbacks. The model is built from the view's context in the
 * constructor, so the view must already give a context.
 */
package com.didi.payment.creditcard.global.presenter;

import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.CreditCardVerifyContract;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawVerifyResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalVerificationPresenter implements CreditCardVerifyContract.IPresenter {
    private CreditCardVerifyContract.IView view;
    private CreditCardModel model;



    public GlobalVerificationPresenter(CreditCardVerifyContract.IView view) {
        this.view = view;
        this.model = new CreditCardModel(this.view.getContext());
    }

    @Override
    public void verify(String amount1, String amount2, String phoneNo) {
        // The error text is read before the call so both callbacks can use it without reaching
        // back into the view's context.
        final String netErrMsg = this.view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror);
        this.view.showVerifyLoading(this.view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        this.model.m(amount1, amount2, phoneNo, new RpcService.Callback<WithdrawVerifyResult>() {
            @Override
            public void onSuccess(WithdrawVerifyResult withdrawVerify) {
                view.hideVerifyLoading();
                // A null reply or null content falls back to the network error toast.
                if (withdrawVerify != null && withdrawVerify.content != null) {
                    int code = withdrawVerify.content.code;
                    String dialog = withdrawVerify.content.frontMsg;
                    // Code 100001 shows the message and calls onVerified, while 100002 and 100003
                    // call onAmountsWrong. Code 100004 passes the message and withdrawVerify.a() to
                    // onVerifyFailed. Any unknown code falls back to the network error text.
                    switch (code) {

                        case 100001:
                            view.showToast(dialog);
                            view.onVerified();
                            break;
                        case 100002:
                        case 100003:
                            view.showToast(dialog);
                            view.onAmountsWrong();
                            break;
                        case 100004:
                            view.onVerifyFailed(dialog, withdrawVerify.a());
                            break;
                        default:
                            view.showToast(netErrMsg);
                    }
                } else {
                    view.showToast(netErrMsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideVerifyLoading();
                view.showToast(netErrMsg);
            }
        });
    }

    @Override
    public void removeSign(String authId) {
        this.view.showVerifyLoading(this.view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        // The value 150 (the card channel) is passed unchanged to model.cancelSign.
        this.model.cancelSign(150, authId, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult data) {
                view.hideVerifyLoading();
                // A null reply only hides the loading, with no toast and no callback.
                if (data == null) {
                    return ;
                }
                String toast = null;
                // The toast text is hingMsg when it is non-empty, otherwise errMsg, which may
                // itself be null or empty.
                if (!TextUtils.isEmpty(data.hingMsg)) {
                    toast = data.hingMsg;
                } else {
                    toast = data.errMsg;
                }

                // Only errNo 0 calls onSignRemoved. Codes 10601, 1020 and 10403 and any other
                // value only show the toast.
                switch (data.errNo) {
                    case 10601:
                    case 1020:
                    case 10403:
                        view.showToast(toast);
                        break;
                    case 0:
                        view.showToast(toast);
                        view.onSignRemoved();
                        break;
                    default:
                        view.showToast(toast);
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Unlike verify, a failed call here only hides the loading and shows no message.
                view.hideVerifyLoading();
            }
        });
    }




}
