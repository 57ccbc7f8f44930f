/*
 * Empty placeholder type used as the data payload of RpcPay.
 */
package com.didi.sdk.payment.entity;

public class PayCalculateInfo {
}
