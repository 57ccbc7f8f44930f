package com.didi.payment.creditcard.global.contract;

import android.content.Context;

import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;

/**
 * The global add-card page and its presenter.
 */
public interface CreditCardAddContract {

    interface IView {
        Context getContext();

        void showToast(String msg);

        void showLoadingDialog(String msg);

        void showProgressDialog(String msg);

        void hideLoading();

        /** The card is signed: the page ends with its index. */
        void onAddCardSuccess(String cardIndex);

        /** The channel's sign page, with its parameters and the url it returns to. */
        void openSignPage(String url, String signParam, String backUrl);

        /** The failure text the sign page handed back, if any. */
        String getSignFailedMessage();

        /** The server asks for the card to be scanned. */
        void startOcrVerify();

        void onOcrVerifySuccess();

        void onOcrVerifyFailed(OCRVerifyInfo info);

        void showErrorDialog(String title, String msg, String confirmLabel, String cancelLabel);
    }

    interface IPresenter {
        void startPolling();

        boolean validateParam(SignCardParam param);

        void fetchPublicKey(SignCardParam param);

        void signCard(String number, String date, String cvv, int from, int cardIndex, boolean isVendor,
                      String key, SignCardParam param);

        void submitVerifyCard(String number, String date, String cvv, int from, boolean isVendor, String key,
                              SignCardParam param);
    }
}
