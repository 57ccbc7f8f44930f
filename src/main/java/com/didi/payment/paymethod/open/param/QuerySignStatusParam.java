package com.didi.payment.paymethod.open.param;

import java.io.Serializable;

/**
 * Input of a sign status query: the channel, the scene it was signed under, and the CMB sign type
 * for the CMB channel.
 */
public class QuerySignStatusParam implements Serializable {

    public int channelId;

    public int cmbParam = 0;

    public String signScene;
}
