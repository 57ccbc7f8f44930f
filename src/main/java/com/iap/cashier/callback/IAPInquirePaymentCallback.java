package com.iap.cashier.callback;

/**
 * 查询支付方式结果的回调。
 */
public interface IAPInquirePaymentCallback<T> {

    /**
     * 查询成功时回调。
     *
     * @param paymentOption 查询结果。
     */
    void onSuccess(T paymentOption);

    /**
     * 查询失败时回调。
     *
     * @param errorCode 错误码。
     * @param errorMsg 错误信息。
     */
    void onFailure(String errorCode, String errorMsg);
}
