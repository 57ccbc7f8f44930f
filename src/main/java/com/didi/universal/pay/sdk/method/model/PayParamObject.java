package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * The pay request of the universal cashier: the chosen channel, the WeChat app id it pays
 * under, and the utm info DiDi Pay is told.
 */
public class PayParamObject implements Serializable {
    public int channelId;
    public String wxAppId;
    public DidipayUtmInfo didipayUtmInfo;
}
