package com.didichuxing.ditest.agent.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Settings of the network APM: which requests are reported, how often and how many. */
public class DiDiApm {

    public static volatile boolean netEventLogEnabled;
    public static volatile boolean allNetUploadEnable;
    public static volatile int maxDiagPerDay;
    public static volatile long overRequestTime;
    public static volatile long maxNetEventUploadNum;
    public static volatile long netEventLogUploadInterval;
    public static volatile long allNetUploadLimit;
    public static volatile double exceptionCollectRate;
    /** URL paths whose requests are always reported. */
    public static final List<String> UPLOAD_URL_WHITE_LIST = new CopyOnWriteArrayList<>();

    public static void setNetEventLogEnabled(boolean enabled) {
        netEventLogEnabled = enabled;
    }

    public static void setAllNetUploadEnable(boolean enabled) {
        allNetUploadEnable = enabled;
    }

    public static void addUploadUrlWhiteList(String url) {
        if (!UPLOAD_URL_WHITE_LIST.contains(url)) {
            UPLOAD_URL_WHITE_LIST.add(url);
        }
    }

    public static void setMaxDiagPerDay(int max) {
        maxDiagPerDay = max;
    }

    /** A request taking longer (ms) is diagnosed. */
    public static void setOverRequestTime(long ms) {
        overRequestTime = ms;
    }

    public static void setMaxNetEventUploadNum(long max) {
        maxNetEventUploadNum = max;
    }

    public static void setNetEventLogUploadInterval(long ms) {
        netEventLogUploadInterval = ms;
    }

    public static void setAllNetUploadLimit(long max) {
        allNetUploadLimit = max;
    }

    public static void setExceptionCollectRate(double rate) {
        exceptionCollectRate = rate;
    }
}
