package com.didi.sdk.push;

/**
 * Stand-in for the Honor push channel: its vendor's push service can't be had here (see
 * {@link VendorPushStandIn}).
 */
public class HonorPushComponent extends VendorPushStandIn {
}
