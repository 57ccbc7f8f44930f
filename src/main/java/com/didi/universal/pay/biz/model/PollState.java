package com.didi.universal.pay.biz.model;

/** What a poll asks the pay service about: an order's payment or its guaranty (pre-authorisation). */
public enum PollState {
    PAY,
    GUARANTY
}
