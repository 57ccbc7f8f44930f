/*
 * Writes setting-page log lines through the "mapsetting" logger, each prefixed with the tag and
 * "||"; any exception raised while logging is printed and swallowed.
 */
package com.didi.map.setting.sdk;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class MapSettingLog {
    private static Logger mNewLogger = LoggerFactory.getLogger("logback", "mapsetting");

    /**
     * 设置页面log
     */
    public static void log2sd(String tag, String log) {
        try {
            log = tag + "||" + log;
            if (!TextUtils.isEmpty(log)) {
                mNewLogger.info(log);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
