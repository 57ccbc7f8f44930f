/*
 * Keeps process-wide logging settings in static fields: an enabled switch, a tag and a minimum
 * level. Each log call is gated by comparing numeric level values. A call passes when the
 * configured level's value is at or below the call's own; with the default WARN (3), a DEBUG (1)
 * call is skipped while WARN and ERROR pass, and NONE (5) blocks them all. Passing calls hand the
 * text to formatMessage, which adds the caller, thread name and id only while enabled is true.
 * VERBOSE and DEBUG also require enabled, while INFO, WARN and ERROR check only the level.
 */
package com.didichuxing.bigdata.dp.locsdk.monitor;

import java.util.Locale;

/**
 * 性能监测器日志工具类
 * 提供统一的日志接口，支持控制开关和TAG配置
 */
public class PerformanceLogger {
    public static final String DEFAULT_TAG = "PerformanceMonitor";
    
    /**
     * 日志级别枚举
     */
    public enum LogLevel {
        /**
         * Values rise with severity. The gates compare these numbers, so reordering them changes
         * which calls pass.
         */
        VERBOSE(0),
        DEBUG(1),
        INFO(2),
        WARN(3),
        ERROR(4),
        NONE(5);
        
        private final int level;
        
        LogLevel(int level) {
            this.level = level;
        }
        
        public int getValue() {
            return level;
        }
    }
    
    // 是否启用日志
    public static boolean enabled = false;
    
    // 日志TAG，默认为PerformanceMonitor
    public static String tag = DEFAULT_TAG;
    
    // 日志级别，默认为WARN
    public static LogLevel logLevel = LogLevel.WARN;
    
    /**
     * 设置是否启用日志
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
    
    /**
     * 判断是否启用日志
     */
    public static boolean isEnabled() {
        return enabled;
    }
    
    /**
     * 设置日志TAG
     */
    public static void setTag(String tagStr) {
        // Null or whitespace-only tags are ignored, and the previous tag stays.
        if (tagStr != null && !tagStr.trim().isEmpty()) {
            tag = tagStr;
        }
    }
    
    /**
     * 获取当前日志TAG
     */
    public static String getTag() {
        return tag;
    }
    
    /**
     * 设置日志级别
     */
    public static void setLogLevel(LogLevel level) {
        // A null argument keeps the current level.
        if (level != null) {
            logLevel = level;
        }
    }
    
    /**
     * 获取当前日志级别
     */
    public static LogLevel getLogLevel() {
        return logLevel;
    }
    
    /**
     * 简化类名，用于格式化时缩短类名长度
     */
    public static String simplifyClassName(String fullClassName) {
        // Returns the part after the last dot: a.b.Foo gives Foo, and Foo stays Foo. A trailing
        // dot, as in a.b., returns the input unchanged, and null or empty input gives an empty
        // string.
        if (fullClassName == null || fullClassName.isEmpty()) {
            return "";
        }
        
        // 找到最后一个点的位置
        int lastDotIndex = fullClassName.lastIndexOf('.');
        if (lastDotIndex >= 0 && lastDotIndex < fullClassName.length() - 1) {
            // 截取点后面的部分
            return fullClassName.substring(lastDotIndex + 1);
        }
        
        return fullClassName;
    }

    /**
     * 格式化日志消息，包含当前线程信息、线程ID和调用的类方法
     */
    public static String formatMessage(String msg) {
        // Returns the message untouched while disabled and skips the stack walk.
        if (!enabled) {
            return msg;
        }
        
        // 获取当前线程信息
        Thread currentThread = Thread.currentThread();
        String threadName = currentThread.getName();
        long threadId = currentThread.getId();

        // 获取调用的类方法（索引4是调用方法的栈帧）
        String className = "";
        String methodName = "";
        StackTraceElement[] stackTrace = currentThread.getStackTrace();
        // Takes the frame at index 4 when the stack is deep enough; otherwise the class and method
        // stay empty.
        if (stackTrace.length > 4) {
            StackTraceElement caller = stackTrace[4];
            className = simplifyClassName(caller.getClassName());
            // The result then reads like [MemoryMonitor:init] [main-2] text, with the id formatted
            // in the default locale.
            methodName = caller.getMethodName();
        }

        // 格式化为: [className:methodName] [线程名-线程ID] 消息
        return String.format(Locale.getDefault(), "[%s:%s] [%s-%d] %s", className, methodName, threadName, threadId, msg);
    }
    
    /**
     * VERBOSE级别日志
     */
    public static void logVerbose(String msg) {
        logVerboseWithTag(tag, msg);
    }
    
    /**
     * VERBOSE级别日志（带自定义TAG）
     */
    public static void logVerboseWithTag(String customTag, String msg) {
        // Passes only when logging is enabled and the configured level is VERBOSE; any higher
        // configured level skips it.
        if (enabled && logLevel.getValue() <= LogLevel.VERBOSE.getValue()) {
             formatMessage(msg);
        }
    }
    
    /**
     * DEBUG级别日志
     */
    public static void logDebug(String msg) {
        logDebugWithTag(tag, msg);
    }
    
    /**
     * DEBUG级别日志（带自定义TAG）
     */
    public static void logDebugWithTag(String customTag, String msg) {
        if (enabled && logLevel.getValue() <= LogLevel.DEBUG.getValue()) {
             formatMessage(msg);
        }
    }
    
    /**
     * INFO级别日志
     */
    public static void logInfo(String msg) {
        logInfoWithTag(tag, msg);
    }
    
    /**
     * INFO级别日志（带自定义TAG）
     */
    public static void logInfoWithTag(String customTag, String msg) {
        // Unlike the two lower levels, this does not check enabled. When logging is disabled,
        // formatMessage returns the text as given.
        if (logLevel.getValue() <= LogLevel.INFO.getValue()) {
             formatMessage(msg);
        }
    }
    
    /**
     * WARN级别日志
     */
    public static void logWarn(String msg) {
        logWarnWithTag(tag, msg);
    }
    
    /**
     * WARN级别日志（带自定义TAG）
     */
    public static void logWarnWithTag(String customTag, String msg) {
        if (logLevel.getValue() <= LogLevel.WARN.getValue()) {
              formatMessage(msg);
        }
    }
    
    /**
     * ERROR级别日志
     */
    public static void logError(String msg) {
        logErrorWithThrowable(tag, msg, null);
    }
    
    /**
     * ERROR级别日志（带自定义TAG）
     */
    public static void logErrorWithTag(String customTag, String msg) {
        logErrorWithThrowable(customTag, msg, null);
    }
    
    /**
     * ERROR级别日志（带异常）
     */
    public static void logErrorWithThrowable(String customTag, String msg, Throwable throwable) {
        if (logLevel.getValue() <= LogLevel.ERROR.getValue()) {
            if (throwable != null) {
                formatMessage(msg);
            } else {
                formatMessage(msg);
            }
        }
    }
    
    /**
     * ERROR级别日志（带异常，使用默认TAG）
     */
    public static void logException(String msg, Throwable throwable) {
        // Goes through the ERROR gate with the current default tag, so only the NONE level
        // suppresses it.
        logErrorWithThrowable(tag, msg, throwable);
    }
}
