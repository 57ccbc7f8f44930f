package com.didi.payment.thirdpay.channel.wx;

/**
 * What WeChat answered to a pay, sign or mini-program call, as handed to
 * {@link com.didi.payment.thirdpay.openapi.IWXPayCallback}: WeChat's errCode (0 paid, -2 cancelled,
 * -5 unsupported, -9999999 when no response came) and errStr, the transaction it echoes, the
 * user's openId when WeChat gives one, and what a mini program handed back (extMsg).
 */
public class WXPayResult {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
    public String extMsg;
}
