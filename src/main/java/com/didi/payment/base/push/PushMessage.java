package com.didi.payment.base.push;

import java.io.Serializable;

/**
 * One cashier push handed to {@link PushListener#onMessage}; scripts get it as JSON (UPPush), so
 * the field names are the JSON keys: the result code and message, the payload, and the order and
 * product it is about.
 */
public class PushMessage implements Serializable {

    public int code;
    public String msg;
    public String data;
    public String oid;
    public String productId;
}
