/*
 * Static facade over LoggerFactory: each method takes a tag, fetches that tag's logger on every
 * call and forwards to the matching level method. Each tagless overload substitutes the mutable
 * defaultTag. Levels come in families (verbose maps to trace, then debug, info, warn and error),
 * each offering a message with a Throwable, a format with varargs, and event forms taking a
 * parameter map or varargs. Every text message and format, except raw byte writes, passes through
 * formatMessage first, so that one method shapes all logged text.
 */
package com.garmetro.finance.ray.utils;

import com.didi.sdk.logging.LoggerFactory;

import java.util.Map;

/**
 * <li>内部对接 {@link com.didi.sdk.logging.LoggerFactory}</li>
 * <li>Logger 请使用此工具类</li>
 */
public final class FinLogger {

    // log level
    public static final int LEVEL = 5;

    //default tag for the bus of finance
    public static String defaultTag = "ExampleFiance";

    /**
     * print uses the logger's println rather than any level method, still passing the message
     * through formatMessage.
     */
    public static void print(final String tag, final String message) {
        LoggerFactory.getLogger(tag).println(formatMessage(message));
    }

    /**
     * Tagless overloads read defaultTag at call time, so reassigning it redirects all later calls
     * that omit a tag.
     */
    public static void print(final String message) {
        print(defaultTag, message);
    }

    /**
     * The verbose family maps onto the logger's trace level.
     */
    public static void verbose(final String tag, final String message, final Throwable thrown) {
        LoggerFactory.getLogger(tag).trace(formatMessage(message), thrown);
    }

    public static void verbose(final String message, final Throwable thrown) {
        verbose(defaultTag, message, thrown);
    }

    /**
     * Substituting args into the format is left to the logger; only the format passes through
     * formatMessage, never the args.
     */
    public static void verboseFormatted(final String tag, final String format,
                                        final Object... args) {
        LoggerFactory.getLogger(tag).trace(formatMessage(format), args);
    }

    public static void verboseFormatted(final String format, final Object... args) {
        verboseFormatted(defaultTag, format, args);
    }

    /**
     * Event forms hand a parameter map, or varargs in the Formatted variant, to the logger's event
     * method for that level instead of a Throwable.
     */
    public static void verboseEvent(final String tag, final String event,
                                    final Map<?, ?> parameters) {
        LoggerFactory.getLogger(tag).traceEvent(formatMessage(event), parameters);
    }

    public static void verboseEventFormatted(final String tag, final String format,
                                             final Object... args) {
        LoggerFactory.getLogger(tag).traceEvent(formatMessage(format), args);
    }

    public static void verboseEvent(final String event, final Map<?, ?> parameters) {
        verboseEvent(defaultTag, event, parameters);
    }

    public static void verboseEventFormatted(final String format, final Object... args) {
        verboseEventFormatted(defaultTag, format, args);
    }

    public static void debug(final String tag, final String message, final Throwable thrown) {
        LoggerFactory.getLogger(tag).debug(formatMessage(message), thrown);
    }

    public static void debug(final String message, final Throwable thrown) {
        debug(defaultTag, message, thrown);
    }

    /**
     * With two String arguments, Java's most-specific-overload rule picks this tagged form over
     * debugFormatted(String, Object...), so the first string becomes the tag, as in the calls from
     * the event channels.
     */
    public static void debugFormatted(final String tag, final String format, final Object... args) {
        LoggerFactory.getLogger(tag).debug(formatMessage(format), args);
    }

    public static void debugFormatted(final String format, final Object... args) {
        debugFormatted(defaultTag, format, args);
    }

    public static void debugEvent(final String tag, final String event, final Map<?, ?> parameters) {
        LoggerFactory.getLogger(tag).debugEvent(formatMessage(event), parameters);
    }

    public static void debugEventFormatted(final String tag, final String format,
                                           final Object... args) {
        LoggerFactory.getLogger(tag).debugEvent(formatMessage(format), args);
    }

    public static void debugEvent(final String event, final Map<?, ?> parameters) {
        debugEvent(defaultTag, event, parameters);
    }

    public static void debugEventFormatted(final String format, final Object... args) {
        debugEventFormatted(defaultTag, format, args);
    }

    public static void info(final String tag, final String message, final Throwable thrown) {
        LoggerFactory.getLogger(tag).info(formatMessage(message), thrown);
    }

    public static void info(final String message, final Throwable thrown) {
        info(defaultTag, message, thrown);
    }

    /**
     * Same overload rule as debugFormatted: infoFormatted("FinRaySDK ", msg) logs msg under the
     * tag "FinRaySDK ".
     */
    public static void infoFormatted(final String tag, final String format, final Object... args) {
        LoggerFactory.getLogger(tag).info(formatMessage(format), args);
    }

    public static void infoFormatted(final String format, final Object... args) {
        infoFormatted(defaultTag, format, args);
    }

    public static void infoEvent(final String tag, final String event, final Map<?, ?> parameters) {
        LoggerFactory.getLogger(tag).infoEvent(formatMessage(event), parameters);
    }

    public static void infoEventFormatted(final String tag, final String format,
                                          final Object... args) {
        LoggerFactory.getLogger(tag).infoEvent(formatMessage(format), args);
    }

    public static void infoEvent(final String event, final Map<?, ?> parameters) {
        infoEvent(defaultTag, event, parameters);
    }

    public static void infoEventFormatted(final String format, final Object... args) {
        infoEventFormatted(defaultTag, format, args);
    }

    public static void warn(final String tag, final String message, final Throwable thrown) {
        LoggerFactory.getLogger(tag).warn(formatMessage(message), thrown);
    }

    public static void warn(final String message, final Throwable thrown) {
        warn(defaultTag, message, thrown);
    }

    /**
     * The warn family mirrors debug exactly; only the logger's level method differs.
     */
    public static void warnFormatted(final String tag, final String format, final Object... args) {
        LoggerFactory.getLogger(tag).warn(formatMessage(format), args);
    }

    public static void warnFormatted(final String format, final Object... args) {
        warnFormatted(defaultTag, format, args);
    }

    public static void warnEvent(final String tag, final String event, final Map<?, ?> parameters) {
        LoggerFactory.getLogger(tag).warnEvent(formatMessage(event), parameters);
    }

    public static void warnEventFormatted(final String tag, final String format,
                                          final Object... args) {
        LoggerFactory.getLogger(tag).warnEvent(formatMessage(format), args);
    }

    public static void warnEvent(final String event, final Map<?, ?> parameters) {
        warnEvent(defaultTag, event, parameters);
    }

    public static void warnEventFormatted(final String format, final Object... args) {
        warnEventFormatted(defaultTag, format, args);
    }

    public static void error(final String tag, final String message, final Throwable thrown) {
        LoggerFactory.getLogger(tag).error(formatMessage(message), thrown);
    }

    public static void error(final String message, final Throwable thrown) {
        error(defaultTag, message, thrown);
    }

    /**
     * errorFormatted("FinRaySDK: ", msg) from the strategy channel resolves here, so "FinRaySDK: "
     * with its colon is used as the tag rather than as the format.
     */
    public static void errorFormatted(final String tag, final String format, final Object... args) {
        LoggerFactory.getLogger(tag).error(formatMessage(format), args);
    }

    public static void errorEvent(final String tag, final String event, final Map<?, ?> parameters) {
        LoggerFactory.getLogger(tag).errorEvent(formatMessage(event), parameters);
    }

    public static void errorEventFormatted(final String tag, final String format,
                                           final Object... args) {
        LoggerFactory.getLogger(tag).errorEvent(formatMessage(format), args);
    }

    public static void errorEvent(final String event, final Map<?, ?> parameters) {
        errorEvent(defaultTag, event, parameters);
    }

    /**
     * This tagless errorFormatted sits after the event methods but behaves like the other tagless
     * forms, using defaultTag.
     */
    public static void errorFormatted(final String format, final Object... args) {
        errorFormatted(defaultTag, format, args);
    }

    public static void errorEventFormatted(final String format, final Object... args) {
        errorEventFormatted(defaultTag, format, args);
    }

    /**
     * write passes raw bytes straight to the logger and is the only path that skips formatMessage.
     */
    public static void write(final String tag, final byte[] buffer) {
        LoggerFactory.getLogger(tag).write(buffer);
    }

    public static void write(final byte[] buffer) {
        write(defaultTag, buffer);
    }


    /**
     * Returns its input unchanged, null included; editing it would change every text message and
     * format logged through this class at once.
     */
    public static String formatMessage(final String format) {
        return format;
    }


}
