/*
 * Writes information log lines under a fixed tag, puts a fixed label before each message, and
 * drops null or empty messages.
 */
package com.didi.sdk.walknavigationline.util;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class WalkNavigationLineLogUtil {

    private static final String WALK_NAVIGATION_LINE_LOG_TAG = "WalkNavigationLine";

    private static final Logger mWalkLineLogger = LoggerFactory.getLogger(WALK_NAVIGATION_LINE_LOG_TAG);

    /**
     * log for information
     */
    public static void i(String msg) {
        // TextUtils.isEmpty treats null and "" alike, so neither one is logged.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mWalkLineLogger != null) {
            mWalkLineLogger.info("[%s]: %s", "WALK_NAVIGATION_LINE", msg);
        }
    }
}
