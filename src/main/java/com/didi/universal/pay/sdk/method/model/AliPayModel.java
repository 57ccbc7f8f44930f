package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * Alipay's part of a prepay answer: the pay string, opened as a URI when it starts with the
 * alipays scheme, else handed to Alipay's SDK.
 */
public class AliPayModel implements Serializable {
    public String payString;
}
