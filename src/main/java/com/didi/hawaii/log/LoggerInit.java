package com.didi.hawaii.log;

/**
 * Settings of the map and navigation log that the host hands in: the folder it would write to,
 * the driver's phone number it belongs to, and the file tag its lines go under (LoggerHelper takes
 * a new tag on its next line; without one the tag is "hawaii").
 */
public final class LoggerInit {

    static volatile String logPath;
    static volatile String logTag;
    static volatile String phoneNumber;

    private LoggerInit() {
    }

    public static void setLogPath(String path) {
        logPath = path;
    }

    public static void setLogTag(String tag) {
        logTag = tag;
        LoggerHelper.resetLogger();
    }

    public static void setPhoneNumber(String phone) {
        phoneNumber = phone;
    }
}
