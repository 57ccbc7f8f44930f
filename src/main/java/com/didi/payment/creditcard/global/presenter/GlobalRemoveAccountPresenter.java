/*
 * Handles card removal: checkCancel asks the server whether unbinding can proceed and picks a
 * dialog, and cancelSign performs the unbind and reports the outcome. Each call shows a dialog and
 * hides it in every callback path, including a null result. No state is kept between calls beyond
 * the view and the model.
 */
package com.didi.payment.creditcard.global.presenter;

import android.text.TextUtils;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.global.contract.CreditCardDetailContract;
import com.didi.payment.creditcard.global.model.CreditCardModel;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class GlobalRemoveAccountPresenter implements CreditCardDetailContract.IPresenter {

    private CreditCardDetailContract.IView view;
    private CreditCardModel model;

    public GlobalRemoveAccountPresenter(CreditCardDetailContract.IView v) {
        this.view = v;
        this.model = new CreditCardModel(v.getContext());
    }

    @Override
    public void checkCancel(int cardIndex, String thisSign) {
        view.showProgressDialog(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        model.checkSignCancel(cardIndex, thisSign, new RpcService.Callback<SignCancelCheckResult>() {
            @Override
            public void onSuccess(SignCancelCheckResult result) {
                view.hideLoading();
                // A null result closes the loading dialog without showing anything else.
                if (result == null) {
                    return;
                }
                // 10602 opens the unfinished-order dialog, filled from the response fields. Every
                // other errNo, non-zero ones included, leads to the cancel confirmation.
                if (result.errNo == 10602) {
                    view.showUnfinishedOrderDialog(result.dialogContent, result.dialogFaqTip,
                            result.dialogFaqUrl, result.outTradeId, result.encodeOid,
                            result.productId);
                } else {
                    view.showCancelConfirmDialog();
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showToast(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }

    /**
     * 直接解绑
     */
    @Override
    public void cancelSign(int cardIndex, String cardNum) {
        // showLoadingDialog here, like showProgressDialog in checkCancel, is closed by
        // hideLoading.
        view.showLoadingDialog(view.getContext().getString(R.string.one_payment_creditcard_global_net_loading));
        model.cancelSign(cardIndex, cardNum, new RpcService.Callback<SignCancelResult>() {
            @Override
            public void onSuccess(SignCancelResult result) {
                String msg;
                view.hideLoading();
                if (result == null) {
                    return;
                }
                // hingMsg is preferred, with errMsg as the fallback when it is null or empty; for
                // example, hingMsg "" and errMsg "failed" gives "failed".
                msg = TextUtils.isEmpty(result.hingMsg) ? result.errMsg : result.hingMsg;
                // Only errNo 0 calls onCardRemoved. The listed codes and the default case all just
                // show the message.
                switch (result.errNo) {
                    case 0:
                        view.showToast(msg);
                        view.onCardRemoved();
                        break;
                    case 10601:
                    case 1020:
                    case 10403:
                        view.showToast(msg);
                        break;
                    default:
                        view.showToast(msg);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                view.hideLoading();
                view.showToast(view.getContext().getString(R.string.one_payment_creditcard_global_net_connerror));
            }
        });
    }
}
