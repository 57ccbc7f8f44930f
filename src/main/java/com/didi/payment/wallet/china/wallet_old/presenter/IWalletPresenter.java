/*
 * WalletPresenter uses toShowProgress to decide both on the loading dialog and on whether failures
 * are shown to the user.
 */
package com.didi.payment.wallet.china.wallet_old.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface IWalletPresenter extends IPresenter {

    void queryWallet(HashMap<String, Object> params, boolean toShowProgress);
}
