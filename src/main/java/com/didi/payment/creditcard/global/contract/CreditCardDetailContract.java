package com.didi.payment.creditcard.global.contract;

import android.content.Context;

/**
 * The global card detail page and its presenter: a card's removal, checked first.
 */
public interface CreditCardDetailContract {

    interface IView {
        Context getContext();

        void showToast(String msg);

        void showLoadingDialog(String msg);

        void showProgressDialog(String msg);

        void hideLoading();

        /** Orders of the card are unpaid: the text, its help link, and the order that stands. */
        void showUnfinishedOrderDialog(String content, String faqTip, String faqUrl, String outTradeId,
                                       String encodeOid, String productId);

        /** The card may be removed: the user confirms. */
        void showCancelConfirmDialog();

        /** The card's sign is removed. */
        void onCardRemoved();
    }

    interface IPresenter {
        /** Checks whether a channel's card may be removed. */
        void checkCancel(int channelId, String cardIndex);

        /** Removes a channel's card. */
        void cancelSign(int channelId, String cardIndex);
    }
}
