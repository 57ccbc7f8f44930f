package com.didi.nav.sdk.common.utils;

/**
 * The leg of an order the driver is navigating: to pick the passenger up, or to send them off.
 */
public enum TripTypeEnum {
    PICKUP,
    SENDOFF
}
