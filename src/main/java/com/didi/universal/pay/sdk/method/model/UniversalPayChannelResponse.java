package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * A pay channel outside the cashier that the bill names, with the channel's own data (for
 * channel 320, WeChat's mini program, the JSON it is opened with).
 */
public class UniversalPayChannelResponse implements Serializable {
    public int channel_id;
    public String extraInfo;
}
