/*
 * Holds one process-wide threshold and gates each severity method on it. A method's body runs only
 * when the set level comes at or before that method's own level in LogLevel's declaration order.
 * With the level set to WARN, only the WARN and ERROR methods build their text. PLog sets this
 * threshold from its integer level in init and register.
 */
package com.didi.ph.foundation.log;

class ConsoleLog {
    /**
     * Starts at VERBOSE, so every method's check passes until setLevel is called.
     */
    public static LogLevel level = LogLevel.VERBOSE;

    public ConsoleLog() {
    }

    public static void setLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void verbose(String tag, String msg) {
        if (level.ordinal() <= LogLevel.VERBOSE.ordinal()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (level.ordinal() <= LogLevel.DEBUG.ordinal()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level.ordinal() <= LogLevel.INFO.ordinal()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (level.ordinal() <= LogLevel.WARN.ordinal()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(msg);
        }
    }

    /**
     * Uses the same WARN threshold as warn; the throwable plays no part in the check.
     */
    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (level.ordinal() <= LogLevel.WARN.ordinal()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(msg);
        }
    }

    public static void error(String tag, String msg) {
        if (level.ordinal() <= LogLevel.ERROR.ordinal()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (level.ordinal() <= LogLevel.ERROR.ordinal()) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(msg);
        }
    }
}
