/*
 * Appends timestamped, tagged lines to a log file, filtered by a configurable level, and switches
 * between two files once the current one reaches a size limit. All settings live in static fields
 * shared by every caller, and nothing is written until a log path is set. Each level method adds
 * the caller's file and line to the tag before handing the line to writeLine.
 */
package com.didi.speechmic.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MicLogger {
    public static final String DEFAULT_TAG = "Speech";

    public static String tag = DEFAULT_TAG;
    public static int logLevel = Log.DEBUG;
    /**
     * Base path without extension; writeLine adds the optional "_1" suffix and ".log".
     */
    public static String logPath;
    public static int maxSizeMb = 2;

    public static final String LOG_EXTENSION = ".log";
    public static final String BACKUP_SUFFIX = "_1";
    /**
     * Picks which of the two files receives writes; it starts false, so the first file used is
     * logPath + ".log".
     */
    public static boolean useBackupFile;

    public static String getCallerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        // The frame index is fixed at 4, so the location reported depends on how many calls lie
        // between the logging site and here; the level methods such as debug rely on that depth.
        return stackTrace[4].getFileName() + ":"
                + stackTrace[4].getLineNumber();
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void debug(String line) {
        debugWithTag(tag + "|" + getCallerLocation(), line);
    }

    public static void debugWithTag(String callTag, String line) {
        // A line is kept when the configured level is at or below this message's level, or when
        // Android reports the tag loggable at DEBUG, which then lets every level through. With
        // logLevel set to Log.WARN, debug is dropped and error is written.
        if (getLogLevel() <= Log.DEBUG || Log.isLoggable(tag, Log.DEBUG)) {
            writeLine(callTag + "\t" + line);
        }
    }

    public static void error(String line) {
        errorWithTag(tag + "|" + getCallerLocation(), line);
    }

    public static void errorWithTag(String callTag, String line) {
        if (getLogLevel() <= Log.ERROR || Log.isLoggable(tag, Log.DEBUG)) {
            writeLine(callTag + "\t" + line);
        }
    }

    public static void info(String line) {
        infoWithTag(tag + "|" + getCallerLocation(), line);
    }

    public static void infoWithTag(String callTag, String line) {
        if (getLogLevel() <= Log.INFO || Log.isLoggable(tag, Log.DEBUG)) {
            writeLine(callTag + "\t" + line);
        }
    }

    public static void verbose(String line) {
        verboseWithTag(tag + "|" + getCallerLocation(), line);
    }

    public static void verboseWithTag(String callTag, String line) {
        if (getLogLevel() <= Log.VERBOSE || Log.isLoggable(tag, Log.DEBUG)) {
            writeLine(callTag + "\t" + line);
        }
    }

    public static void warn(String line) {
        warnWithTag(tag + "|" + getCallerLocation(), line);
    }

    public static void warnWithTag(String callTag, String line) {
        if (getLogLevel() <= Log.WARN || Log.isLoggable(tag, Log.DEBUG)) {
            writeLine(callTag + "\t" + line);
        }
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static void setMaxSizeMb(int mb) {
        maxSizeMb = mb;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void writeLine(String line) {
        if (logPath != null) {
            File logFile = new File(logPath + (useBackupFile ? BACKUP_SUFFIX : "") + LOG_EXTENSION);
            // A missing file has length 0 and never triggers a switch. At the default limit of 2 *
            // 1024 * 1024 = 2097152 bytes, with logPath "/x/mic", writes move from "/x/mic.log" to
            // "/x/mic_1.log", which is emptied first, so disk use stays near two files of
            // maxSizeMb each.
            if (logFile.length() >= maxSizeMb * 1024 * 1024) {
                useBackupFile = !useBackupFile;
                PrintWriter printWriter = null;
                try {
                    printWriter = new PrintWriter(logPath + (useBackupFile ? BACKUP_SUFFIX : "") + LOG_EXTENSION);
                    printWriter.print("");
                } catch (FileNotFoundException ignored) {
                } finally {
                    if (printWriter != null) {
                        printWriter.close();
                    }
                }
            }
            BufferedWriter bufferedWriter = null;
            try {
                // The writer opens in append mode and is closed after every line; an I/O failure
                // drops that line silently.
                bufferedWriter = new BufferedWriter(new FileWriter(logPath + (useBackupFile ? BACKUP_SUFFIX : "") + LOG_EXTENSION, true));
                bufferedWriter.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS", Locale.US).format(new Date()) + "\t" + line + "\n");
            } catch (IOException ignored) {
            } finally {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
