/*
 * Lists the callbacks that the wallet section views raise when the user taps them, carrying the
 * tapped URL or page item. The activity implements them to record each tap, then hands the tap to
 * the presenter, or finishes on close.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import com.didi.payment.wallet.global.wallet.entity.WalletPageInfo;

public interface IWalletMainListEventListener {

    void onEntryClick(String url);

    void onAddPayMethodEntryClick(WalletPageInfo.AddPayMethodEntryDialogInfo dialogInfo);

    void onRefillClick(String url);

    void onSectionActionClick(String url);

    void onPayMethodItemClick(WalletPageInfo.PayMethodItem payMethodItem);

    void onRetryClick();

    void onBalanceItemClick(WalletPageInfo.BalanceItem balanceItem);

    void onPromotionItemClick(WalletPageInfo.PromotionItem promotionItem);

    void onCloseClick();

    void onBalanceLinkClick(String url);
}
