package com.iap.cashier.callback;

import java.io.Serializable;

/**
 * 接收支付流程中通知事件的回调。
 */
public interface IAPPaymentSheetEventCallback<T> extends Serializable {

    /**
     * 在支付流程通知事件发生时调用。
     */
    void onEvent(T event);
}
