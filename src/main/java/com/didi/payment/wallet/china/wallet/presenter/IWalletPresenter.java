/*
 * Contract for the three wallet list loads. Each takes the request map and a flag that
 * WalletPresenter uses to decide whether to show a progress dialog and error toasts.
 */
package com.didi.payment.wallet.china.wallet.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;

import java.util.HashMap;

public interface IWalletPresenter extends IPresenter {

    /**
     * 查询代金券列表
     */
    void loadVoucherList(HashMap<String, Object> walletParam, boolean isShowLoading);

    /**
     * 查询服务列表
     */
    void loadInsuranceList(HashMap<String, Object> walletParam, boolean isShowLoading);

    /**
     * 查询钱包主页面列表
     */
    void loadWalletMainList(HashMap<String, Object> walletParam, boolean isShowLoading);
}
