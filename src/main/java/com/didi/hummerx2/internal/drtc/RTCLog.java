/*
 * Routes log lines to one static LogWriter, which HMXIDrtcService sets so that the lines are
 * forwarded to script.
 */
package com.didi.hummerx2.internal.drtc;

public class RTCLog {

    public interface LogWriter {
        void write(String message);
    }

    /**
     * Always true, so the info, debug and trace methods all behave the same as log.
     */
    public static final boolean ENABLED = true;
    public static LogWriter writer;

    public static void logInfo(String message) {
        if (ENABLED) {
            log(message);
        }
    }

    public static void logDebug(String message) {
        if (ENABLED) {
            log(message);
        }
    }

    public static void logTrace(String message) {
        if (ENABLED) {
            log(message);
        }
    }

    public static void log(String message) {
        // Copied to a local so the null check and the write use the same writer even if
        // setLogWriter runs in between.
        LogWriter logWriter = RTCLog.writer;
        if (logWriter != null) {
            logWriter.write(message);
        }
    }

    public static void setLogWriter(LogWriter logWriter) {
        RTCLog.writer = logWriter;
    }

}
