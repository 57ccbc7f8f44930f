package com.didi.sdk.push;

/**
 * Stand-in for the Huawei push channel: its vendor's push service can't be had here (see
 * {@link VendorPushStandIn}).
 */
public class HwPushComponent extends VendorPushStandIn {
}
