package com.telvevan.common.tracesdk;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The trace SDK's log: its lines go to the app's logging under the "TraceSDK" tag.
 */
public class LogHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger("TraceSDK");

    public static void writeLog(String msg) {
        LOGGER.info(msg);
    }
}
