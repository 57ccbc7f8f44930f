package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * The prepay answer of the universal cashier: what the chosen channel's pay method pays with
 * (one of the channel parts is set) and, for PayPal, how the payment already ended.
 */
public class PrepayInfo implements Serializable {
    public int resultType;
    public AliPayModel zfbParams;
    public WeixinPayModel weixinParams;
    public QQPayModel qqParams;
    public DidipayModel ddpayModel;
    public DCEPModel dcepModel;
    public ALiPayPreAuthParams preauth_params;
    public HuazhigoParams huazhigo_params;
    public WxscoreParams wxscore_params;
}
