/*
 * Pairs a view that shows loading, success and error states with a presenter whose one action
 * cancels a signing.
 */
package com.didi.payment.paymethod.sign.channel.paypay.contract;

import android.app.Activity;

public interface PayPaySignDetailContract {
    interface View {
        Activity getActivity();
        void showLoadingDialog();
        void showSuccess(String msg);
        void showError(String msg);
        void dismissLoadingDialog();
    }

    interface Presenter {
        void cancelSign();
    }
}
