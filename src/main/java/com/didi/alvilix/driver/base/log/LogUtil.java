/*
 * Formats every line as the current page name, the type and the message joined by SEPARATOR, then
 * posts the PLog write to the AliveHandlerThread handler. logDebug, logInfo and logError differ
 * only in which PLog method they call.
 */
package com.didi.alvilix.driver.base.log;

import com.didi.alvilix.driver.base.hummer.export.HMEnv;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.ph.foundation.log.PLog;

/**
 * 日志工具类
 * */
public class LogUtil {

    public static final String SEPARATOR = ".&.";

    public static String  currentPageTag() {
        return getCurrentPageName();
    }

    public static void logDebug(final String tag, final String type, final String msg) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // currentPageTag runs here on the handler thread, so the page recorded is the
                    // one current at write time. With page Home, type click and msg ok, the line
                    // reads Home.&.click.&.ok. Any exception is swallowed, so a failed write never
                    // reaches the handler loop.
                    PLog.c(tag, currentPageTag() + SEPARATOR + type + SEPARATOR + msg);
                } catch (Exception e) {
                }
            }
        });
    }

    public static String getCurrentPageName() {
        return HMEnv.getCurrentPageName();
    }

    public static void logInfo(final String tag, final String type, final String msg) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    PLog.j(tag, currentPageTag() + SEPARATOR + type + SEPARATOR + msg);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void logError(final String tag, final String type, final String msg) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    PLog.t(tag, currentPageTag() + SEPARATOR + type + SEPARATOR + msg);
                } catch (Exception e) {
                }
            }
        });
    }
}
