/*
 * Callbacks that payment fragments use to reach their host: the channel id, back navigation,
 * discount and wallet changes, opening security verification, and payment success.
 */
package com.garmetro.finance.dcep.fragment;

import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.net.response.DcepPrepayResponse;
import com.garmetro.finance.dcep.net.response.DiscountInfo;

/**
 * Fragment 导航回调接口
 */
public interface INavigationListener {
    String getChannelId();

    void onNavigateBack();

    void onDiscountChanged(String couponId, DiscountInfo discountInfo);

    void onWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean wallet);

    void onWalletUpdated(DcepOrderInfo.PayWalletInfoInfoBean wallet);

    void openSecurityVerify(DcepPrepayResponse.SecurityInfo securityInfo, String walletToken, String bankCode);

    /**
     * DcepVerifyCodeFragment calls this after dismissing itself when a pay response's tradeStatus
     * is not 2.
     */
    void onPaySuccess();
}
