package com.didichuxing.bigdata.dp.locsdk.biz;

/**
 * The driver's and the order's state as the business side reports it to the location SDK. The
 * ordinal is sent to the servers as the order status, so the order of the constants is fixed.
 */
public enum BizState {
    USER_DRIVER_START_OFF,
    USER_DRIVER_END_OFF,
    ORDER_PICKUP,
    ORDER_WAIT,
    ORDER_ONTRIP,
    ORDER_COMPLETE,
    ORDER_CANCEL
}
