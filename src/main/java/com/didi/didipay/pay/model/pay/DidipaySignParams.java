/*
 * Serializable signing request of five caller-set strings, all null by default; nothing here
 * checks which ones are filled.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DidipaySignParams implements Serializable {

    public String payToken;

    /**
     *
     * 商家号。
     */
    public String merchantId;


    /**
     * 下单接口返回的预下单 id。
     */
    public String prepayId;

    /***
     *
     * 需要绑卡时，传递该参数，具体用处称为支付工具
     */
    public String vaultType;

    /**
     * （调用时可不传）需要绑卡时，票据 Id，默认可不传
     */
    public String cardId;
}
