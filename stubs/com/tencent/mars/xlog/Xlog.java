package com.tencent.mars.xlog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the xlog appender of Tencent Mars, whose native library (libmarsxlog) no registry
 * serves. It writes plain text lines, not xlog's compressed format: each appender appends to
 * {@code <logDir>/<namePrefix>_<yyyyMMdd>.xlog}. Files of the log folder older than the max alive
 * time are deleted when an appender opens.
 */
public class Xlog {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /** Mode 0 buffers lines until a flush; mode 1 writes each line at once. */
    public static final int MODE_ASYNC = 0;
    public static final int MODE_SYNC = 1;

    private long maxAliveSeconds = 10L * 24 * 3600;
    private Log.LogInstance defaultAppender;
    private final Map<String, Log.LogInstance> instances = new HashMap<>();

    /** The handle names the appender; 0 is the default one, and this stand-in keeps one setting. */
    public void setMaxAliveTime(long handle, long aliveSeconds) {
        if (aliveSeconds > 0) {
            maxAliveSeconds = aliveSeconds;
        }
    }

    synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix) {
        if (defaultAppender != null) {
            defaultAppender.appenderClose();
        }
        removeExpired(logDir);
        defaultAppender = new Log.LogInstance(level, mode, logDir, namePrefix);
    }

    synchronized Log.LogInstance openLogInstance(int level, int mode, String cacheDir, String logDir, String namePrefix) {
        Log.LogInstance instance = instances.get(namePrefix);
        if (instance == null) {
            removeExpired(logDir);
            instance = new Log.LogInstance(level, mode, logDir, namePrefix);
            instances.put(namePrefix, instance);
        }
        return instance;
    }

    synchronized Log.LogInstance getLogInstance(String namePrefix) {
        return instances.get(namePrefix);
    }

    synchronized Log.LogInstance defaultAppender() {
        return defaultAppender;
    }

    synchronized void appenderClose() {
        if (defaultAppender != null) {
            defaultAppender.appenderClose();
            defaultAppender = null;
        }
        for (Log.LogInstance instance : instances.values()) {
            instance.appenderClose();
        }
        instances.clear();
    }

    private void removeExpired(String logDir) {
        File[] files = logDir == null ? null : new File(logDir).listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxAliveSeconds * 1000L;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
