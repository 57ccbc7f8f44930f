/*
 * Holds a log tag and the two class names AlipayPlusClient checks before calling those classes.
 */
package com.iap.alipayplusclient;

public class Constants {

    public static final String TAG = "AlipayPlusClient";
    public static final String CONFIGURATION_MANAGER_CLASS_NAME = "com.iap.basic.alipay.config.ConfigurationManager";
    public static final String CASHIER_CLIENT_CLASS_NAME = "com.iap.cashier.core.AlipayCashierClient";

}
