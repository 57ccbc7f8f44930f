package com.didi.cons.util;

import java.util.HashMap;
import java.util.Map;

/**
 * What a page hands {@link com.didi.api.UniversalPayAPI#startPaymentActivity} or
 * {@link com.didi.api.UniversalPayAPI#startPrepayActivity} for one payment: the signed order
 * (sign, signType, bizContent), the trade and order ids and the order's extra values.
 */
public class UniversalPayParamsAPI {

    public String sign;
    public String signType;
    public String bizContent;
    public String outTradeId;
    public String outToken;
    public String wxAppid;
    public String oid;
    public int bid;
    public boolean isNewPayView;
    public boolean isTrip;
    public Map<String, Object> extInfo;

    /** Takes a copy of the order's extra values; a later call replaces them. */
    public void b(Map<String, Object> extInfo) {
        this.extInfo = extInfo == null ? null : new HashMap<>(extInfo);
    }
}
