/*
 * Provides a static logging front for the SDK that forwards each level (verbose, debug, info,
 * warn, error) to a pluggable ILog installed with setLogger. Output goes only through that logger,
 * so with none set every call is a no-op. The deprecated Default variants only add the fixed
 * DEFAULT_TAG. setDebugEnabled stores a flag that the level methods test but that does not change
 * what they do.
 */
package com.didi.didipay.pay.util;

public class DidipayLog {
    /**
     * 默认TAG
     *
     * @deprecated Use {@link DidipayLog#logVerbose(String, String)}, {@link DidipayLog#logDebug(String, String)},
     * {@link DidipayLog#logInfo(String, String)}, {@link DidipayLog#logWarn(String, String)},
     * {@link DidipayLog#logError(String, String)} instead.
     */
    @Deprecated
    public static final String            DEFAULT_TAG  = "DiDiPay";

    /**
     * This is shared static state with no synchronization; install the logger before logging
     * starts, since until then all messages are dropped.
     */
    public static        ILog logger;

    /**
     * Read only inside the level methods' conditions; when logger is null, both values of the flag
     * lead to nothing being written.
     */
    public static        boolean          isOpen       = false;

    /**
     * 默认TAG输出debug信息
     *
     * @deprecated Use {@link DidipayLog#logDebug(String, String)} instead.
     */
    @Deprecated
    public static void logDebugDefault(String msg) {
        logDebug(DEFAULT_TAG, msg);
    }

    /**
     * 输出debug信息
     *
     * @param tag 标识
     */
    public static void logDebug(String tag, String msg) {
        // When a logger is set, the message is forwarded and the method returns; with no logger,
        // nothing is written whether isOpen is true or false.
        if (logger != null || !isOpen) {
            if (logger != null) {
                logger.d(tag, msg);
            }
            return;
        }
    }

    /**
     * 默认TAG输出error信息
     *
     * @deprecated Use {@link DidipayLog#logError(String, String)} instead.
     */
    @Deprecated
    public static void logErrorDefault(String msg) {
        logError(DEFAULT_TAG, msg);
    }

    public static void logError(String tag, String msg) {
        if (logger != null || !isOpen) {
            if (logger != null) {
                logger.e(tag, msg);
            }
            return;
        }
    }


    public static void logInfo(String tag, String msg) {
        if (logger != null || !isOpen) {
            if (logger != null) {
                logger.i(tag, msg);
            }
            return;
        }
    }

    public static void setDebugEnabled(boolean isDebugEnabled) {
        isOpen = isDebugEnabled;
    }

    public static void setLogger(ILog logger) {
        DidipayLog.logger = logger;
    }


    public static void logVerbose(String tag, String msg) {
        if (logger != null || !isOpen) {
            if (logger != null) {
                logger.v(tag, msg);
            }
            return;
        }
    }


    public static void logWarn(String tag, String msg) {
        if (logger != null || !isOpen) {
            if (logger != null) {
                logger.w(tag, msg);
            }
            return;
        }
    }

}
