package com.garmetro.finance.dcep.view;

import com.garmetro.finance.dcep.net.response.DcepOrderInfo;

/**
 * Callbacks a payment-info screen receives: payment success or failure with order status, result
 * codes, wallet choice, errors, loading and the method list.
 */
public interface IDcepPayInfoView<T> {

    void onPaySuccess(T response, int orderStatus);

    void onPayFailed(T response, int orderStatus);

    void onPayResultCode(int errorCode);

    void onWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean payWalletInfo);

    void showError(int type);

    void hideLoading();

    void showPayMethodList();
}
