package com.didi.pay.model;

/**
 * WeChat's payment order as the cashier hands it to WeChat: the app, merchant (partner) and
 * prepay ids, the nonce, timestamp, package and signature; for the pay-after-use order also the
 * merchant id, the signature's type and the mini program's business type.
 */
public class WXPayModel {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timestamp;
    public String packageValue;
    public String sign;
    public String mchId;
    public String signType;
    public String businessType;
}
