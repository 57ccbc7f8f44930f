package com.didi.universal.pay.sdk.net.model;

import java.io.Serializable;

/**
 * A failed cashier request as the pay service reports it: its error code and the message to show.
 */
public class Error implements Serializable {
    public int code;
    public String msg;
}
