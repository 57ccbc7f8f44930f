/*
 * Links a PayPal signing web screen to its presenter: the view loads URLs and shows messages, and
 * the presenter takes a page's channel id and error number.
 */
package com.didi.payment.paymethod.sign.channel.paypal.contract;

import android.app.Activity;

public interface PayPalSignWebContract {
    interface View {
        void showToast(String value);

        void loadUrl(String url);

        void showLoading();

        void dismissLoadingDialog();

        Activity getActivity();
    }

    interface Presenter {

        void onPageResult(final int channelId, int errno);
    }
}
