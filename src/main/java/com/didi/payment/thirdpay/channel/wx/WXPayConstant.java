/*
 * Fixed string constants: a package name, two app id strings and two version strings kept as text.
 */
package com.didi.payment.thirdpay.channel.wx;

public class WXPayConstant {
	public static final String wechatPackage = "com.tencent.mm";
	public static final String appIdMain     = "YOUR_WX_APP_ID_MAIN";
	public static final String appIdAlt      = "YOUR_WX_APP_ID_ALT";
	public static final String minVersion    = "5.0";
	public static final String payVersion    = "6.2";
}
