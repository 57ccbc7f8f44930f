/*
 * Hands out Logger instances by name from a process-wide singleton. On every call it first asks
 * the factories found through ServiceLoader, and returns the first non-null result without caching
 * it. Otherwise it reuses a built-in logger from a name-keyed cache, or creates one and caches it.
 * A new logger writes to Logcat when android.util.Log is on the class path and to the standard
 * streams when it is not.
 */
package com.didi.sdk.logging;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

class LoggerFactoryService {

    private static LoggerFactoryService sInstance;

    public final static synchronized LoggerFactoryService getInstance() {
        if (null == sInstance) {
            sInstance = new LoggerFactoryService();
        }
        return sInstance;
    }

    private final Map<String, Logger> mLoggers;
    private final ServiceLoader<com.didi.sdk.logging.spi.LoggerFactory> mLoader;

    private LoggerFactoryService() {
        mLoggers = new HashMap<>();
        // The loader is iterated under its own lock because ServiceLoader is not safe for
        // concurrent use by several threads.
        mLoader = ServiceLoader.load(com.didi.sdk.logging.spi.LoggerFactory.class);
    }

    public final Logger getLogger(String name) {
        // 1, Get logger from extension
        synchronized (mLoader) {
            for (com.didi.sdk.logging.spi.LoggerFactory factory : mLoader) {
                Logger logger = factory.newLogger(name);
                if (null != logger) {
                    return logger;
                }
            }
        }

        // 2, Get logger from cache
        Logger logger;
        synchronized (mLoggers) {
            logger = mLoggers.get(name);
            if (null != logger) {
                return logger;
            }
        }

        // 3, Select logger, android.util.Log or standard output/error stream
        try {
            if (null != Class.forName("android.util.Log")) {
                logger = new LogcatLogger(name);
            }
        } catch (Exception e) {
            // Off Android, Class.forName throws ClassNotFoundException, which lands here.
            logger = new StandardOutputLogger(name);
        }

        // 4, Cache logger
        synchronized (mLoggers) {
            mLoggers.put(logger.getName(), logger);
            return logger;
        }
    }
}
