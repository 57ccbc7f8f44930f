/*
 * Serializable request model whose public fields form the body of the call that the Api annotation
 * names preGuaranty.
 */
package com.didi.universal.pay.sdk.method.model;

import com.didi.universal.pay.sdk.net.api.Api;

import java.io.Serializable;

/**
 * @desc preGuaranty 请求model.
 */
@Api(name = "preGuaranty")
public class PreGuaranty implements Serializable {

    public String pay_token;
    public int sponsor_type;
    public int pay_channel;
    public String device_no;
    public String wxAppId;

}
