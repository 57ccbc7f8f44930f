/*
 * Links the PayPal account detail screen to its presenter: the presenter removes the account and
 * reports back through the view's toast, success and loading methods.
 */
package com.didi.payment.paymethod.sign.channel.paypal.contract;

import android.app.Activity;

public interface PayPalSignDetailContract {
    interface View {

        void showErrorToast(String value);

        void onRemoveSuccess(String value);

        void showLoading();

        void dismissLoadingDialog();

        Activity getActivity();
    }

    interface Presenter {

        void removeSignedAccount();
    }
}
