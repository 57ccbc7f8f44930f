package com.didichuxing.afanty.common.collector;

import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The tail of this process's log, which a chance or feedback record carries. */
public class LogcatCollector {
    private static final int MAX_LINES = 500;

    /** The last lines this process logged, one per line; "" when the log can't be read. */
    public static String getLogcat() {
        StringBuilder log = new StringBuilder();
        java.lang.Process logcat = null;
        try {
            logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime",
                    "-t", String.valueOf(MAX_LINES), "--pid", String.valueOf(Process.myPid())});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    log.append(line).append('\n');
                }
            }
        } catch (Exception ignore) {
        } finally {
            if (logcat != null) {
                logcat.destroy();
            }
        }
        return log.toString();
    }
}
