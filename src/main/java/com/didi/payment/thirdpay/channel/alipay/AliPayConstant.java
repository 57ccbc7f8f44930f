/*
 * Holds the Alipay app's package name, used to check whether it is installed.
 */
package com.didi.payment.thirdpay.channel.alipay;

public class AliPayConstant {

    public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
}
