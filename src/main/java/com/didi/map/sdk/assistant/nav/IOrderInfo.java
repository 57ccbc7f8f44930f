/*
 * Single-method source of the current order id string.
 */
package com.didi.map.sdk.assistant.nav;

public interface IOrderInfo {
    //对自驾和乘客端，都是返回当前的订单号（上报给引擎参数用）
    String getOrderId();
}
