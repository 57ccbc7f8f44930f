package com.didi.didipay.pay.model;

/**
 * The kinds of payment refusal that {@link DidipayErrorCode} tells apart in the server's error
 * codes: an amount over the single, daily or monthly limit, or an account that can't pay
 * (not registered, frozen).
 */
public enum DidipayErrorModel {
    TRX_AMOUNT_SINGLE_EXCEED,
    TRX_AMOUNT_DAY_EXCEED,
    TRX_AMOUNT_MONTH_EXCEED,
    ACCT_STATUS_ABNORMAL
}
