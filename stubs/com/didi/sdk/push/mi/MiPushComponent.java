package com.didi.sdk.push.mi;

import com.didi.sdk.push.VendorPushStandIn;

/**
 * Stand-in for the Xiaomi push channel: its vendor's push service can't be had here (see
 * {@link VendorPushStandIn}).
 */
public class MiPushComponent extends VendorPushStandIn {
}
