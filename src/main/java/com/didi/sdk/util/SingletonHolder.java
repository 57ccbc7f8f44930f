package com.didi.sdk.util;

/**
 * The SDK's name for the process-wide one-instance-per-class cache; it is the payment SDK's
 * {@link com.didi.payment.thirdpay.util.SingletonHolder}, so both names share one cache.
 */
public class SingletonHolder extends com.didi.payment.thirdpay.util.SingletonHolder {
}
