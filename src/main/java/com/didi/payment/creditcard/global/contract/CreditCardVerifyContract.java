package com.didi.payment.creditcard.global.contract;

import android.content.Context;

/**
 * The global card verification page (the amounts of the card's two small charges) and its
 * presenter.
 */
public interface CreditCardVerifyContract {

    interface IView {
        Context getContext();

        void showToast(String msg);

        /** Shows the waiting dialog with its text. */
        void showVerifyLoading(String msg);

        /** Hides the waiting dialog. */
        void hideVerifyLoading();

        /** The card is verified. */
        void onVerified();

        /** The amounts were wrong: they are asked again. */
        void onAmountsWrong();

        /** The verification failed for good: the text, and the auth id to remove the card by. */
        void onVerifyFailed(String msg, String authId);

        /** The failed card's sign is removed. */
        void onSignRemoved();
    }

    interface IPresenter {
        /** Sends the two amounts (and the phone) to verify the card. */
        void verify(String amount1, String amount2, String phoneNo);

        /** Removes the sign of the failed card by its auth id. */
        void removeSign(String authId);
    }
}
