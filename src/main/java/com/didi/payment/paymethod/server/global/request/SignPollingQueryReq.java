/*
 * Request body for a sign-status poll: the channel id and the sign type.
 */
package com.didi.payment.paymethod.server.global.request;

public class SignPollingQueryReq {
    public int channelId;
    public int signType;
}
