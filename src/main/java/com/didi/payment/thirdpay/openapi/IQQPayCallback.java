/*
 * Single hook through which the QQ channel and ThirdPayReceiver deliver a QQPayResult.
 */
package com.didi.payment.thirdpay.openapi;

import com.didi.payment.thirdpay.channel.qq.QQPayResult;

public interface IQQPayCallback {
    void onPayResult(QQPayResult result);
}
