/*
 * Result passed to IQQPayCallback; failureCode marks failures detected locally or a missing SDK
 * response.
 */
package com.didi.payment.thirdpay.channel.qq;

public class QQPayResult {
    public static final int successCode = 0;
    public static final int failureCode = -9999999;
    public        int retCode;
    public        String retMsg;
}
