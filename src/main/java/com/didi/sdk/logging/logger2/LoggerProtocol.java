/*
 * A single shared facade for the logger backend that forwards every call to one delegate protocol.
 * init picks the delegate once: CLoggerProtocol when CLoggerProtocol.isCLoggerSuccess() is true,
 * and none otherwise. While there is no delegate, every other call does nothing.
 * setOnProtocolStatus only stores a listener, and init passes it to the delegate, so the listener
 * must be set before init.
 */
package com.didi.sdk.logging.logger2;

import androidx.annotation.RestrictTo;

/**
 * 支持不同的日志输出接口
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LoggerProtocol implements LoggerProtocolHandler {

    /**
     * Delegate that receives every call. It stays null until init succeeds, and debug, flush, open
     * and both write methods check it first.
     */
    private LoggerProtocolHandler mCurProtocol;
    private OnLoggerProtocolStatus mLoggerProtocolStatus;
    private boolean mIsInit;

    /**
     * Built eagerly. newInstance returns this same object on every call, even though its name
     * suggests otherwise.
     */
    private static final LoggerProtocol sLoggerProtocol = new LoggerProtocol();

    private LoggerProtocol(){}

    public static LoggerProtocol newInstance() {
        return sLoggerProtocol;
    }

    @Override
    public void debug(boolean debug) {
        if (mCurProtocol != null) {
            mCurProtocol.debug(debug);
        }
    }

    @Override
    public void flush() {
        if (mCurProtocol != null) {
            mCurProtocol.flush();
        }
    }

    @Override
    public void init(String key, String nameSuffix, String namePrefix, String cacheDir, String logDir) {
        // mIsInit is set only on the success path. After a failed check, a later init call tries
        // again; after a success, further calls are ignored even if they pass different arguments.
        if (!mIsInit) {
            if (CLoggerProtocol.isCLoggerSuccess()) {
                mCurProtocol = CLoggerProtocol.newInstance();
                // The listener is handed over only at this point. A listener set after init never
                // reaches the delegate.
                mCurProtocol.setOnProtocolStatus(mLoggerProtocolStatus);
                mCurProtocol.init(key, nameSuffix, namePrefix, cacheDir, logDir);
                mIsInit = true;
            } else {
                mCurProtocol = null;
            }
        }
    }

    @Override
    public void setOnProtocolStatus(OnLoggerProtocolStatus loggerProtocolStatus) {
        this.mLoggerProtocolStatus = loggerProtocolStatus;
    }

    @Override
    public void open(String name) {
        if (mCurProtocol != null) {
            mCurProtocol.open(name);
        }
    }

    @Override
    public void writeFormat(String tag, String crt, String time, String thread, String method, long tid, String threadName, String formatMsg, int cmd) {
        if (mCurProtocol != null) {
            mCurProtocol.writeFormat(tag, crt, time, thread, method, tid, threadName, formatMsg, cmd);
        }
    }

    @Override
    public void write(String cmd, String msg, int type) {
        if (mCurProtocol != null) {
            mCurProtocol.write(cmd, msg, type);
        }
    }
}
