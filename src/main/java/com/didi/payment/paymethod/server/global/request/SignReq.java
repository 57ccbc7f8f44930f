/*
 * Request body to start signing: the bind type and the channel id.
 */
package com.didi.payment.paymethod.server.global.request;

public class SignReq {
    public int bindType;
    public int channelId;
}
