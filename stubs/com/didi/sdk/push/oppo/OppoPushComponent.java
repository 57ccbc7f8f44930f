package com.didi.sdk.push.oppo;

import com.didi.sdk.push.VendorPushStandIn;

/**
 * Stand-in for the OPPO push channel: its vendor's push service can't be had here (see
 * {@link VendorPushStandIn}).
 */
public class OppoPushComponent extends VendorPushStandIn {
}
