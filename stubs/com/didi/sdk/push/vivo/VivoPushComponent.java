package com.didi.sdk.push.vivo;

import com.didi.sdk.push.VendorPushStandIn;

/**
 * Stand-in for the vivo push channel: its vendor's push service can't be had here (see
 * {@link VendorPushStandIn}).
 */
public class VivoPushComponent extends VendorPushStandIn {
}
