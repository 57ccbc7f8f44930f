/*
 * Contract for loading the wallet main page from a parameter map, with no loading flag.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface IWalletMainPresenter extends IPresenter {

    /**
     * 查询全功能页面
     */
    void loadWalletMain(HashMap<String, Object> walletParam);

}
