/*
 * Callbacks a wallet list screen implements for progress dialogs, messages, wallet info and the
 * empty state.
 */
package com.didi.payment.wallet.china.wallet.view;

import com.didi.payment.wallet.china.wallet.entity.WalletInfo;

public interface IWalletBaseListView {

    void showProgressDialog(String msg, boolean cancel);

    void dismissProgressDialog();

    void showMessage(String msg);

    void showWalletInfo(WalletInfo walletInfo);

    void showEmptyView();
}
