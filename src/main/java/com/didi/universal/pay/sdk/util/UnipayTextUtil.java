package com.didi.universal.pay.sdk.util;

import java.util.Locale;

/**
 * Amounts as the cashier shows them.
 */
public class UnipayTextUtil {

    /** The amount with two decimals, e.g. 12.5 as "12.50". */
    public static String valueOf(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
