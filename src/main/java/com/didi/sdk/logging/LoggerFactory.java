package com.didi.sdk.logging;

import android.content.Context;

/**
 * Where the app gets its loggers. {@link #init} keeps the app's logging config, which the log
 * writers read through {@link #getConfig()}.
 */
public final class LoggerFactory {

    private static volatile LoggerConfig sConfig = LoggerConfig.newBuilder().build();

    private LoggerFactory() {
    }

    public static void init(Context context, LoggerConfig config) {
        if (config != null) {
            sConfig = config;
        }
    }

    /**
     * The main process's second step: the same config, taken again once the process knows it is
     * the main one.
     */
    public static void init2(Context context, LoggerConfig config) {
        init(context, config);
    }

    public static LoggerConfig getConfig() {
        return sConfig;
    }

    public static Logger getLogger(String name) {
        return LoggerFactoryService.getInstance().getLogger(name);
    }

    /**
     * A logger whose lines are kept under the given file tag: the logger's name is "tag:fileTag"
     * unless the tag is empty.
     */
    public static Logger getLogger(String name, String fileTag) {
        if (fileTag == null || fileTag.length() == 0) {
            return getLogger(name);
        }
        return getLogger(name == null || name.length() == 0 ? fileTag : name + ":" + fileTag);
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getSimpleName());
    }
}
