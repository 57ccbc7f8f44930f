package com.didi.sdk.numsecurity.utils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The number-security SDK's log: debug lines under the caller's tag, errors under the SDK's.
 */
public class LogUtil {
    private static final Logger logger = LoggerFactory.getLogger("NumSecurity");

    public static void D(String tag, String message) {
        logger.debug("[" + tag + "] " + message);
    }

    public static void E(String message) {
        logger.error(message);
    }

    public static void E(String tag, String message) {
        logger.error("[" + tag + "] " + message);
    }
}
