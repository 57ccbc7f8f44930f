package com.didi.sdk.pay.cashier.util;

/**
 * The host project that opens the cashier's verify dialog; YCAR tracks under its own source.
 */
public enum ProjectName {
    DIDI,
    YCAR
}
