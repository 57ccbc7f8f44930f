/*
 * Pairs a view that shows loading, success and error states with a presenter that polls a
 * signing's status for a given duration and interval.
 */
package com.didi.payment.paymethod.sign.channel.paypay.contract;

import android.app.Activity;

public interface PayPaySignWebContract {
    interface View {
        Activity getActivity();
        void showLoadingDialog();
        void showSuccess(String msg);
        void showError(String msg);
        void dismissLoadingDialog();
    }

    interface Presenter {
        void startPolling(int signType, int pollingFrequency);
    }

}
