/*
 * Singleton that writes log lines on its own background thread. init starts a HandlerThread, binds
 * a Handler to it and creates the logger. log posts each message to that thread, and release shuts
 * the thread down from inside itself. Messages logged before init or after release are dropped
 * silently, because handler is null then.
 */
package com.didi.loc.btclient.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogHelper {

    public Logger logger               = null;
    public Handler handler             = null;
    public HandlerThread handlerThread = null;

    public static LogHelper getInstance() {
        return SingleHolder.get();
    }

    /**
     * Holder idiom: the JVM creates the single instance when this class is first used, without
     * explicit locking.
     */
    public static class SingleHolder {

        public static final LogHelper instance = new LogHelper();

        public static LogHelper get() {
            return instance;
        }

    }

    private LogHelper() {
        // do nothing
    }

    public void release() {
        if (handler != null) {
            // Teardown is posted rather than run directly, so messages already queued before
            // release are still written first.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                    handlerThread.quit();
                    handlerThread = null;
                }
            });
        }
    }

    public void init() {
        handlerThread = new HandlerThread("BT-CLIENT-LOG");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // Any Throwable from logger creation is swallowed, so the thread still runs and log()
        // simply skips writing while logger is null.
        try {
            logger = LoggerFactory.getLogger("BT-CLIENT", "btclient");
            log("init bt log");
        } catch (Throwable ignore) {
        }
    }

    public void log(final String msg) {
        // Null or empty messages are ignored before anything is posted.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (logger != null) {
                        logger.info(msg);
                    }
                }
            });
        }
    }
}
