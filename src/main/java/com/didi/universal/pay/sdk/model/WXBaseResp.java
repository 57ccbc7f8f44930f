package com.didi.universal.pay.sdk.model;

import java.io.Serializable;

/**
 * WeChat's answer to a payment, as the cashier hands it to the page that waits for it: WeChat's
 * error code (0 paid, -2 cancelled by the user) and its message.
 */
public class WXBaseResp implements Serializable {
    public int errCode;
    public String errStr;
}
