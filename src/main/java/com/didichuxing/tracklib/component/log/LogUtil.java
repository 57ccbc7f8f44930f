/*
 * Static front for logging: each call first checks ApolloUtils.isEnableLog(), then forwards to the
 * shared logger, and does nothing while logging is off or logger is still null. init must run with
 * a non-null context before any output appears. It picks ODLogger wrapping the TrackerLogger set
 * in TrackerLoggerFactory when there is one, and TheOneLogger otherwise.
 */
package com.didichuxing.tracklib.component.log;

import com.didichuxing.tracklib.ITrackerContext;
import com.didichuxing.tracklib.util.ApolloUtils;

/**
 * Log tool class.
 */
public class LogUtil {
    public static String TAG_HEART_BEAT = "heartBeat";
    public static String TAG_INTERFACE = "interface";
    public static String TAG_NETWORK = "network";
    public static String TAG_JOLT = "jolt";
    public static String TAG_APOLLO = "Apollo";
    public static String TAG_OTHER = "other";
    public static String TAG_RISK = "risk";
    public static String TAG_DISTRACT = "distraction";

    /**
     * Public and shared by all callers, so it can also be assigned directly; init sets it only
     * while it is null.
     */
    public static ILog logger;

    public static void debug(String subTag) {
        if (!ApolloUtils.isEnableLog()) {
            return;
        }

        if (logger != null) {
            logger.debug(subTag);
        }
    }

    public static void info(String subTag) {
        if (!ApolloUtils.isEnableLog()) {
            return;
        }

        if (logger != null) {
            logger.info(subTag);
        }
    }

    public static void error(String subTag) {
        if (!ApolloUtils.isEnableLog()) {
            return;
        }

        if (logger != null) {
            logger.error(subTag);
        }
    }

    public static void warn(String subTag) {
        if (!ApolloUtils.isEnableLog()) {
            return;
        }

        if (logger != null) {
            logger.warn(subTag);
        }
    }

    /**
     * 打印业务日志，格式为 feature&&funName&&subTag
     *
     * @param feature 功能名称
     * @param funName 逻辑入口
     * @param subTag  日志内容
     */
    public static void info(String feature, String funName, String subTag) {
        if (!ApolloUtils.isEnableLog()) {
            return;
        }

        if (logger != null) {
            // Example: info("jolt", "start", "ok") logs "jolt&&start&&ok".
            logger.info(feature + "&&" + funName + "&&" + subTag);
        }
    }

    /**
     * ILog init.
     */
    public static void init(ITrackerContext trackerContext) {
        if (trackerContext == null) {
            return;
        }

        // Once a logger is set, later init calls keep it, so a TrackerLogger set in the factory
        // after that is not picked up.
        if (logger == null) {
            if (TrackerLoggerFactory.getTrackerLogger() == null) {
                LogUtil.logger = new TheOneLogger();
            } else {
                LogUtil.logger = new ODLogger(TrackerLoggerFactory.getTrackerLogger());
            }
        }
    }
}
