/*
 * Pairs the credit pay screen with its presenter: the Presenter starts signing or a status query,
 * and reports results, loading state and dialogs back through the View.
 */
package com.didi.payment.paymethod.creditpay.contract;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.server.bean.SignStatus;

public interface CreditPayContract {

    interface View {

        FragmentActivity getActivity();

        Context getContext();

        void showLoadingDialog(String loadingMsg);

        void dismissLoadingDialog();

        void onSignResult(int errCode);

        void onSignStatus(SignStatus signStatus);
    }

    interface Presenter  {

        void sign(int channelId, int bindType);

        void loadSignStatus();
    }
}
