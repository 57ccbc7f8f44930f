/*
 * Drives the credit pay screen by calling ISignModel and turning each RPC result into View calls.
 * Both sign and loadSignStatus show a loading dialog before the request, dismiss it first in every
 * callback, and then branch on the returned errNo. A risk alert in either flow shows an OK dialog
 * whose confirm passes the activity to PayBaseParamUtil.handleTokenInvalid and then finishes it.
 * Network failures only close the loading dialog.
 */
package com.didi.payment.paymethod.creditpay.presenter;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.paymethod.R;
import com.didi.payment.paymethod.cons.Constant;
import com.didi.payment.paymethod.creditpay.contract.CreditPayContract;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.SignModel;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class CreditPayPresenter implements CreditPayContract.Presenter {

    public CreditPayContract.View view;
    public ISignModel model;

    public CreditPayPresenter(CreditPayContract.View view) {
        this.view = view;
        // The model is built from the view's context, so the view must already be able to return a
        // context during construction.
        this.model = new SignModel(view.getContext());
    }


    @Override
    public void sign(final int channelId, final int bindType) {

        this.view.showLoadingDialog(this.view.getContext().getString(R.string.paymethod_toast_sign_going));
        model.sign(channelId, bindType, null, null, null, new RpcService.Callback<SignResult>() {

            @Override
            public void onSuccess(SignResult signResult) {
                view.dismissLoadingDialog();
                // A null result ends here with the loading dialog already closed and no message
                // shown.
                if (signResult == null) {
                    return;
                }
                switch (signResult.errNo) {
                    case Constant.Net.SUCCESS:
                        view.onSignResult(Constant.Net.SUCCESS);
                        break;
                    // An already signed account is reported to the view as SUCCESS, so the button
                    // is disabled and RESULT_OK set, and a dialog then says it is signed.
                    case Constant.Net.ALREADY_SIGNED:
                        view.onSignResult(Constant.Net.SUCCESS);
                        PayChinaDialog.showActivityDialog(view.getActivity(),
                                view.getContext().getString(R.string.paymethod_dialog_has_signed));
                    break;
                    case Constant.Net.RISK_ALERT:
                        // The server's errMsg is the dialog text; confirming leaves the screen
                        // after handleTokenInvalid runs on the activity.
                        PayChinaDialog.showActivityOkDialog(view.getActivity(),
                                signResult.errMsg, new PayChinaDialog.OkCallback() {
                                    @Override
                                    public void onConfirm() {
                                        PayBaseParamUtil.handleTokenInvalid(view.getActivity());
                                        view.getActivity().finish();
                                    }
                                });
                        break;
                    case Constant.Net.ERROR_MESSAGE:
                        PayChinaDialog.showActivityDialog(view.getActivity(),
                                signResult.errMsg);
                        break;

                    // Any unlisted errNo offers a retry that calls sign again with the same
                    // captured channelId and bindType, which is why both parameters are final.
                    default:
                        PayChinaDialog.showRetryDialog(view.getActivity(),
                                view.getContext().getString(R.string.paymethod_dialog_sign_failed),
                                new PayChinaDialog.OkCallback() {
                                    @Override
                                    public void onConfirm() {
                                        sign(channelId, bindType);
                                    }
                                });
                        break;

                }
            }

            @Override
            public void onFailure(IOException e) {
                // The IOException is dropped; the user sees only the loading dialog close, with no
                // error message or retry.
                view.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void loadSignStatus() {
        this.view.showLoadingDialog(this.view.getContext().getString(R.string.paymethod_toast_loading));
        model.querySignStatus(new RpcService.Callback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus signStatus) {
                view.dismissLoadingDialog();
                if (signStatus == null) {
                    return;
                }
                // Only the risk alert code is handled here; every other errNo, including error
                // codes, is passed to the view, which looks only at the channel list.
                if (signStatus.errNo == Constant.Net.RISK_ALERT) {
                    PayChinaDialog.showActivityOkDialog(view.getActivity(),
                            signStatus.errMsg, new PayChinaDialog.OkCallback() {
                                @Override
                                public void onConfirm() {
                                    PayBaseParamUtil.handleTokenInvalid(view.getActivity());
                                    view.getActivity().finish();
                                }
                            });
                } else {
                    view.onSignStatus(signStatus);

                }

            }

            @Override
            public void onFailure(IOException e) {
                // As in sign, failures just close the loading dialog.
                view.dismissLoadingDialog();
            }
        });
    }
}
