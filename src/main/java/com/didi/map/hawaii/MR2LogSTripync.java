/*
 * Filters log messages by level and writes them with tags to a logback logger named maprouter2.
 * The minimum level is read once from a remote toggle when the class loads, with 4 as the default.
 * d, i, w and e map to levels 3 to 6, and all of them pass through the single filter in log.
 */
package com.didi.map.hawaii;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class MR2LogSTripync {
    private static final String APOLLO_BM_LOG_LEVEL = "maprouterv2_bamai_log_level";
    private static final int DEBUG = 3;
    private static final int ERROR = 6;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static int logLevel = 4;
    private static Logger mNewLogger = LoggerFactory.getLogger("logback", "maprouter2");
    private static volatile boolean mDebugModeEnabled = false;

    static {
        // This runs once at class load, so the threshold stays fixed for the life of the loaded
        // class.
        IToggle toggle = Apollo.getToggle(APOLLO_BM_LOG_LEVEL);
        if (toggle.allow()) {
            logLevel = toggle.getExperiment().getParam("level", 4).intValue();
        }
    }

    public static void d(String tag, String content) {
        log(3, tag, content);
    }

    public static void e(String tag, String content) {
        log(6, tag, content);
    }

    /**
     * Writes the throwable's message, then its full stack trace, into one buffer and logs the
     * result at error level. Closing the PrintWriter flushes it before the buffer is read.
     */
    public static void e(String tag, Throwable tr) {
        CharArrayWriter sinkbuf = new CharArrayWriter();
        sinkbuf.append(tr.getMessage());
        PrintWriter sink = new PrintWriter(sinkbuf);
        tr.printStackTrace(sink);
        sink.close();
        log(6, tag, sinkbuf.toString());
    }

    public static void i(String tag, String content) {
        log(4, tag, content);
    }

    /**
     * A message passes only when its level is at or above logLevel, and only levels 3 to 6 are
     * recognised. With the default of 4, d() calls are dropped while i, w and e pass; a level of 6
     * keeps only errors. Output looks like "W/[tag] : text".
     */
    private static void log(int level, String tag, String content) {
        if (level == 3) {
            if (level >= logLevel) {
                mNewLogger.debug("D/[" + tag + "] : " + content);
            }
        } else if (level == 4) {
            if (level >= logLevel) {
                mNewLogger.info("I/[" + tag + "] : " + content);
            }
        } else if (level == 5) {
            if (level >= logLevel) {
                mNewLogger.warn("W/[" + tag + "] : " + content);
            }
        } else if (level == 6 && level >= logLevel) {
            mNewLogger.error("E/[" + tag + "] : " + content);
        }
    }

    public static void setDebugModeEnabled(boolean enabled) {
        mDebugModeEnabled = enabled;
    }

    public static void w(String tag, String content) {
        log(5, tag, content);
    }
}
