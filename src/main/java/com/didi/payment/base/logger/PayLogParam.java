/*
 * String constants for two log tags and for parameter map keys such as errno, errmsg, orderid,
 * action and the trace and span ids.
 */
package com.didi.payment.base.logger;

public class PayLogParam {

    public static final String WALLET_LOG_TAG = "_com_pay_wallet";
    public static final String UNIPAY_LOG_TAG = "_com_pay_unipay";

    public static final String ERRNO = "errno";
    public static final String ERRMSG = "errmsg";
    public static final String MSG = "msg";
    public static final String ORDER_ID = "orderid";
    public static final String ACTION = "action";
    public static final String TRACE_ID = "traceid";
    public static final String SPAN_ID = "spanid";
    public static final String CSPAN_ID = "cspanid";
}
