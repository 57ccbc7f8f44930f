package com.didi.universal.pay.biz.model;

import java.io.Serializable;

/**
 * The pay service's answer to a poll: where the order's payment (or guaranty) stands, and the
 * message to show with it.
 */
public class PayStatusModel implements Serializable {
    public static final int STATUS_PAYING = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_CLOSED = 3;

    public int status;
    public int code;
    public String msg;
}
