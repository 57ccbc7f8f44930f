package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * Alipay's pay-later guarantee: the sign page opened in Alipay's app.
 */
public class HuazhigoParams implements Serializable {
    public String no_middle_sign_url;
}
