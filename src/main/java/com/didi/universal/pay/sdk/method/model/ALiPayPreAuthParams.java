package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * Alipay's pre-authorization (a sum frozen before the ride): the string Alipay's SDK takes.
 */
public class ALiPayPreAuthParams implements Serializable {
    public String preauth_string;
}
