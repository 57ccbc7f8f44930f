package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * QQ Wallet's part of a prepay answer: the fields of QQ Wallet's pay request.
 */
public class QQPayModel implements Serializable {
    public String appId;
    public String tokenId;
    public String bargainorId;
    public String sign;
    public String nonce;
}
