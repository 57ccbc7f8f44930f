package com.didi.sdk.logging.logger2;

import androidx.annotation.RestrictTo;

/**
 * A log file writer: initialised once with its cache and log folders, it opens a file by name and
 * writes lines into it, reporting how each step went to its {@link OnLoggerProtocolStatus}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoggerProtocolHandler {

    void debug(boolean debug);

    void flush();

    void init(String key, String nameSuffix, String namePrefix, String cacheDir, String logDir);

    void setOnProtocolStatus(OnLoggerProtocolStatus loggerProtocolStatus);

    void open(String name);

    void writeFormat(String tag, String crt, String time, String thread, String method, long tid, String threadName, String formatMsg, int cmd);

    void write(String cmd, String msg, int type);
}
