package com.didi.universal.pay.sdk.model;

/**
 * How a third-party payment (WeChat, Alipay, QQ, DiDi Pay ...) ended, as its pay method reports
 * it to the cashier.
 */
public enum ThirdPayResult {
    PAY_SUCCESS,
    PAY_FAIL,
    PAY_CANCEL,
    NOT_SUPPORT,
    PAY_UNKNOW
}
