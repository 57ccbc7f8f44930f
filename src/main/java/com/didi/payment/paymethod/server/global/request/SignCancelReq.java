/*
 * Request body for cancelling a sign, holding only the channel id.
 */
package com.didi.payment.paymethod.server.global.request;

public class SignCancelReq {
    public int channelId;
}
