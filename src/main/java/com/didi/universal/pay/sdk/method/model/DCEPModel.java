package com.didi.universal.pay.sdk.method.model;

import java.io.Serializable;

/**
 * The digital currency (DCEP) part of a prepay answer: the pay ticket of the order and where it
 * is paid.
 */
public class DCEPModel implements Serializable {
    public String payTicket;
    public String merchantId;
    public String orderNo;
    public String cityId;
    public String lat;
    public String lng;
}
