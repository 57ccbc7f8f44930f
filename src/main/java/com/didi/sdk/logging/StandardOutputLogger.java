/*
 * Writes log calls to the JVM's standard streams, with each line prefixed by a one-letter level, a
 * slash, the logger name and a tab, as in "W/net\tretrying". Error calls go to standard error and
 * every other level goes to standard output. The methods here do no level check of their own.
 * Variants that take a Throwable print its stack trace after the message line, on the same writer.
 */
package com.didi.sdk.logging;

import java.io.PrintWriter;

class StandardOutputLogger extends AbstractLogger {

    private final PrintWriter mStdOut;
    private final PrintWriter mStdErr;

    StandardOutputLogger(String name) {
        super(name);
        // Auto-flush is on, so each println is written out straight away.
        mStdOut = new PrintWriter(System.out, true);
        mStdErr = new PrintWriter(System.err, true);
    }

    @Override
    public void trace(String message, Throwable e) {
        e.printStackTrace(printWithPrefix(mStdOut, "V", message));
    }

    @Override
    public void trace(String format, Object... arguments) {
        printWithPrefix(mStdOut, "V", format, arguments);
    }

    @Override
    public void debug(String message, Throwable e) {
        e.printStackTrace(printWithPrefix(mStdOut, "D", message));
    }

    @Override
    public void debug(String format, Object... arguments) {
        printWithPrefix(mStdOut, "D", format, arguments);
    }

    @Override
    public void info(String message, Throwable e) {
        e.printStackTrace(printWithPrefix(mStdOut, "I", message));
    }

    @Override
    public void info(String format, Object... arguments) {
        printWithPrefix(mStdOut, "I", format, arguments);
    }

    @Override
    public void warn(String message, Throwable e) {
        e.printStackTrace(printWithPrefix(mStdOut, "W", message));
    }

    @Override
    public void warn(String format, Object... arguments) {
        printWithPrefix(mStdOut, "W", format, arguments);
    }

    @Override
    public void error(String message, Throwable e) {
        e.printStackTrace(printWithPrefix(mStdErr, "E", message));
    }

    @Override
    public void error(String format, Object... arguments) {
        printWithPrefix(mStdErr, "E", format, arguments);
    }

    /**
     * Returns the writer it was given, so callers can chain printStackTrace onto the same stream
     * the message went to.
     */
    private final PrintWriter printWithPrefix(PrintWriter writer, String prefix, String format, Object... arguments) {
        writer.append(prefix).append('/').append(getName()) //
                .append('\t').format(format, arguments) //
                .println();
        return writer;
    }
}
