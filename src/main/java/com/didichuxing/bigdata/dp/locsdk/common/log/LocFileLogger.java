/*
 * Appends formatted log lines to a per-day text file through one shared instance, doing the file
 * I/O on the thread of the handler's looper. logError, logInfo and logWarn format their arguments
 * with formatMessage and pass the text to writeToFile, which posts a write task to the handler. A
 * write happens only when context, handler and logDir are all non-null. quitHandler stops the
 * looper and clears the handler, so later calls are dropped.
 */
package com.didichuxing.bigdata.dp.locsdk.common.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocFileLogger {

    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    public Context context = null;

    public File logDir = null;

    public Handler handler = null;

    public static SimpleDateFormat getDateFormat() { return dateFormat; }

    @SuppressLint("StaticFieldLeak") public static final LocFileLogger instance = new LocFileLogger();

    /**
     * Returns null when prefix or format is null, or when String.format throws, for example on a
     * mismatched specifier. Otherwise the prefix only gates the call and does not appear in the
     * result.
     */
    public static String formatMessage(String prefix, String format, Object... args) {
        if (prefix == null || format == null) {
            return null;
        }
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static LocFileLogger getInstance() {
        return instance;
    }

    /**
     * Queued writes are removed before the looper quits, so pending messages are discarded rather
     * than written. Nulling the field makes writeToFile return early afterwards.
     */
    public void quitHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    public void logError(String format, Object... args) {
        String message = formatMessage("E", format, args);
        writeToFile(message);
    }

    public void logInfo(String format, Object... args) {
        String message = formatMessage("I", format, args);
        writeToFile(message);
    }

    /**
     * Stores the application context rather than the argument itself, so the static instance does
     * not hold the caller's context. A null argument throws here.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void logWarn(String format, Object... args) {
        String message = formatMessage("W", format, args);
        writeToFile(message);
    }


    public final void writeToFile(final String message) {
        // The fields are copied to locals so the null checks and the posted task see the same
        // values, even if quitHandler clears the handler meanwhile.
        final Context localContext = context;
        final Handler localHandler = handler;
        final File dir = logDir;
        if (localContext == null || localHandler == null || dir == null) {
            return;
        }

        localHandler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // There is one file per day: eskf_locsdk_ plus the yyyyMMdd stamp taken when
                    // the task runs. The stream opens in append mode, so earlier lines stay.
                    String fileName = "eskf_locsdk_" + getDateFormat().format(new Date()) + ".txt";
                    fileOutputStream = new FileOutputStream(new File(dir, fileName), true);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
                            fileOutputStream,
                            Charset.forName("UTF-8")
                    );
                    // A null message makes write throw, and the catch below swallows it, so no
                    // line is written for it.
                    outputStreamWriter.write(message);
                    outputStreamWriter.write("\n");
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                } catch (Exception e) {
                    // Ignore the error
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            // Ignore
                        }
                    }
                }
            }
        });
    }

}
