/*
 * Callback contract whose one method receives an integer sign type.
 */
package com.didi.payment.wallet.china.listener;

/**
 * 签约事件回调
 */
public interface OnSignTypeClickListener {

    void onSignTypeClick(int signType);
}
