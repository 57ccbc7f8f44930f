/*
 * Sends log calls to Android's Log API, using the logger's name as the tag, and filters them by
 * one level shared by every instance. A static initializer reads that level once, when the class
 * loads, from a JSON resource on the class path. Each is*Enabled check compares a message level's
 * rank against it, and each logging method makes that check before writing. The formatted variants
 * run String.format only when arguments are given.
 */
package com.didi.sdk.logging;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

class LogcatLogger extends AbstractLogger {

    private static final String TAG = "LogcatLogger";
    private static final String CONF = "assets/logcat.json";
    /**
     * Shared by all instances and set only in the static block; it stays OFF if the resource is
     * absent or unreadable.
     */
    private static Level sLevel;

    static {
        sLevel = Level.OFF;

        // Resolved through the class loader, so the path is relative to the class-path root; a
        // null stream means there is no resource and the level stays OFF.
        InputStream input = LogcatLogger.class.getClassLoader().getResourceAsStream(CONF);

        if (null != input) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                byte[] bytes = new byte[4096];
                int n;

                // Copies the stream in 4096-byte chunks until read returns -1, so a resource of
                // any size is read whole.
                while (-1 != (n = input.read(bytes))) {
                    output.write(bytes, 0, n);
                }

                output.flush();

                String json = output.toString();
                if (!TextUtils.isEmpty(json)) {
                    // nextValue accepts any JSON value, but only an object is used, so an array or
                    // a bare string leaves the level OFF.
                    Object value = new JSONTokener(json).nextValue();

                    if (value instanceof JSONObject) {
                        // The "level" string must match an enum constant name exactly, as in
                        // {"level":"WARN"}; a missing or unknown name makes valueOf throw, which
                        // the catch below logs while sLevel stays OFF.
                        sLevel = Level.valueOf(((JSONObject) value).optString("level"));
                    }
                }
            } catch (Throwable e) {
                // Catching Throwable keeps a bad configuration from escaping the static
                // initializer, which would otherwise fail class initialization and make the class
                // unusable.
                Log.e(TAG, "Loading configuration error", e);
            } finally {
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }

                try {
                    output.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public LogcatLogger(String name) {
        super(name);
    }

    @Override
    public boolean isTraceEnabled() {
        // A level is enabled when its rank is at or above the configured one; with sLevel INFO
        // (3), DEBUG (2) is off and WARN (4) is on, and OFF's Integer.MAX_VALUE disables every
        // level.
        return Level.TRACE.level >= sLevel.level;
    }

    @Override
    public boolean isDebugEnabled() {
        return Level.DEBUG.level >= sLevel.level;
    }

    @Override
    public boolean isInfoEnabled() {
        return Level.INFO.level >= sLevel.level;
    }

    @Override
    public boolean isWarnEnabled() {
        return Level.WARN.level >= sLevel.level;
    }

    @Override
    public boolean isErrorEnabled() {
        return Level.ERROR.level >= sLevel.level;
    }

    @Override
    public void trace(String message, Throwable e) {
        if (isTraceEnabled()) {
            Log.v(getName(), message, e);
        }
    }

    @Override
    public void trace(String format, Object... arguments) {
        if (isTraceEnabled()) {
            // Without arguments the text is logged as it is, so a literal '%' is not parsed as a
            // format specifier.
            if (null != arguments && 0 < arguments.length) {
                Log.v(getName(), String.format(Locale.getDefault(), format, arguments));
            } else {
                Log.v(getName(), format);
            }
        }
    }

    @Override
    public void debug(String message, Throwable e) {
        if (isDebugEnabled()) {
            Log.d(getName(), message, e);
        }
    }

    @Override
    public void debug(String format, Object... arguments) {
        if (isDebugEnabled()) {
            if (null != arguments && 0 < arguments.length) {
                Log.d(getName(), String.format(Locale.getDefault(), format, arguments));
            } else {
                Log.d(getName(), format);
            }
        }
    }

    @Override
    public void info(String message, Throwable e) {
        if (isInfoEnabled()) {
            Log.i(getName(), message, e);
        }
    }

    @Override
    public void info(String format, Object... arguments) {
        if (isInfoEnabled()) {
            if (null != arguments && 0 < arguments.length) {
                Log.i(getName(), String.format(Locale.getDefault(), format, arguments));
            } else {
                Log.i(getName(), format);
            }
        }
    }

    @Override
    public void warn(String message, Throwable e) {
        if (isWarnEnabled()) {
            Log.w(getName(), message, e);
        }
    }

    @Override
    public void warn(String format, Object... arguments) {
        if (isWarnEnabled()) {
            if (null != arguments && 0 < arguments.length) {
                Log.w(getName(), String.format(Locale.getDefault(), format, arguments));
            } else {
                Log.w(getName(), format);
            }
        }
    }

    @Override
    public void error(String message, Throwable e) {
        if (isErrorEnabled()) {
            Log.e(getName(), message, e);
        }
    }

    @Override
    public void error(String format, Object... arguments) {
        if (isErrorEnabled()) {
            if (null != arguments && 0 < arguments.length) {
                Log.e(getName(), String.format(Locale.getDefault(), format, arguments));
            } else {
                Log.e(getName(), format);
            }
        }
    }

    /**
     * Ranks order the levels from TRACE (1) to ERROR (5); OFF uses Integer.MAX_VALUE so that no
     * message rank can reach it.
     */
    enum Level {
        OFF(Integer.MAX_VALUE),
        TRACE(1),
        DEBUG(2),
        INFO(3),
        WARN(4),
        ERROR(5);

        private final int level;

        Level(int level) {
            this.level = level;
        }
    }
}
