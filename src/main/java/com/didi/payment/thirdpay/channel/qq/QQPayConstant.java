/*
 * String constants; schemeWithAppId joins scheme and appId directly, with no separator between
 * them.
 */
package com.didi.payment.thirdpay.channel.qq;

public class QQPayConstant {
	public static final String scheme          = "qwalletpay";
	public static final String appId           = "YOUR_QQ_APP_ID";
	public static final String schemeWithAppId = scheme + appId;
}
