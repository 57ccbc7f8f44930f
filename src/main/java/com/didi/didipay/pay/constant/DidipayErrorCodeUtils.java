/*
 * Decides whether an integer business code is retryable: true only for 503 to 505, 507 to 509 and
 * 607, so 506 and every other code give false.
 */
package com.didi.didipay.pay.constant;

public class DidipayErrorCodeUtils {
    public static boolean isRetryableErrorCode(int bizCode) {
        return bizCode == 503
                || bizCode == 507
                || bizCode == 504
                || bizCode == 508
                || bizCode == 505
                || bizCode == 509
                || bizCode == 607;
    }

}
