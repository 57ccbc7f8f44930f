/*
 * Display contract whose implementers render a WalletInfo or show a message string as a tip.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.sdk.fastframe.view.IView;

public interface IWalletView extends IView {


    void showWalletInfo(WalletInfo data);

    void showTipText(String errmsg);
}
