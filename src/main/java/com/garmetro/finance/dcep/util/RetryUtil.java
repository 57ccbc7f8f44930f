/*
 * Reports whether a payment error code belongs to a fixed set treated as retryable.
 */
package com.garmetro.finance.dcep.util;

public class RetryUtil {

    public static boolean isRetryableCode(int errorCode) {
        return errorCode == 4005 ||
                errorCode == 6001 ||
                errorCode == 6002;
    }
}
