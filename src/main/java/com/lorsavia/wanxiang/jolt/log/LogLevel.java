package com.lorsavia.wanxiang.jolt.log;

/** Log levels by their numbers: 1 debug, 2 info, 3 warn, 4 error. */
public enum LogLevel {
    DEBUG(1), INFO(2), WARN(3), ERROR(4);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    /** The level of that number; an unknown number is debug. */
    public static LogLevel fromValue(int value) {
        for (LogLevel level : values()) {
            if (level.value == value) {
                return level;
            }
        }
        return DEBUG;
    }
}
