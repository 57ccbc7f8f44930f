/*
 * Abstract logging facade with one process-wide instance, made lazily under the class lock and
 * replaceable through setInstance, plus a helper that builds prefixed tags of bounded length. The
 * default LogcatLogger stores a level and compares it with the android.util.Log priority constants
 * in each method.
 */
package com.tools.ultron.soloader_library;

import android.util.Log;

public abstract class Logger {

    /**
     * 日志前缀
     */
    public static final String LOG_PREFIX = "UT-";
    /**
     * Three characters of prefix plus at most MAX_TAG_LENGTH characters of subTag fit this
     * capacity exactly.
     */
    public static final int TAG_BUILDER_CAPACITY = 23;
    public static final int MAX_TAG_LENGTH = 20; //23 char is max logcat tag length

    public static Logger instance;

    /**
     * Synchronized so that two threads calling this at once cannot each create a default instance;
     * the default level is Log.DEBUG.
     */
    public synchronized static Logger getInstance() {
        if (null == instance) {
            instance = new LogcatLogger(Log.DEBUG);
        }

        return instance;
    }

    public synchronized static void setInstance(Logger instance) {
        Logger.instance = instance;
    }

    public static String buildTag(final String subTag) {
        final int subTagLength = subTag.length();
        final StringBuilder builder = new StringBuilder(TAG_BUILDER_CAPACITY).append(LOG_PREFIX);
        //compare with MAX_TAG_LENGTH not CAPACITY cause need to reserve capacity for LOG_PREFIX
        if (subTagLength >= MAX_TAG_LENGTH) {
            builder.append(subTag.substring(0, MAX_TAG_LENGTH)); //ensure max tag len
        } else {
            builder.append(subTag);
        }

        return builder.toString();
    }

    /**
     * The level argument is not kept here; LogcatLogger stores its own copy.
     */
    public Logger(final int logLevel) {
    }

    public abstract void debug(String tag, String str, Throwable... e);

    public abstract void info(String tag, String str, Throwable... e);

    public abstract void warn(String tag, String str, Throwable... e);

    public abstract void error(String tag, String str, Throwable... e);

    public abstract void verbose(String tag, String str, Throwable... e);

    public static class LogcatLogger extends Logger {

        public int level;

        public LogcatLogger(int level) {
            super(level);
            this.level = level;
        }

        @Override
        public void debug(String tag, String str, Throwable... t) {
            // Log priorities rise from VERBOSE to ERROR, so level <= priority enables this method
            // and every higher one: level DEBUG passes debug through error but not verbose. The
            // null check covers an explicit null passed as the varargs array.
            if (level <= Log.DEBUG && t != null && t.length >= 1) {
                Throwable first = t[0];
            }
        }

        @Override
        public void info(String tag, String str, Throwable... t) {
            if (level <= Log.INFO && t != null && t.length >= 1) {
                Throwable first = t[0];
            }
        }

        @Override
        public void warn(String tag, String str, Throwable... t) {
            if (level <= Log.WARN && t != null && t.length >= 1) {
                Throwable first = t[0];
            }
        }

        @Override
        public void error(String tag, String str, Throwable... t) {
            if (level <= Log.ERROR && t != null && t.length >= 1) {
                Throwable first = t[0];
            }
        }

        @Override
        public void verbose(String tag, String str, Throwable... t) {
            if (level <= Log.VERBOSE && t != null && t.length >= 1) {
                Throwable first = t[0];
            }
        }
    }


}
