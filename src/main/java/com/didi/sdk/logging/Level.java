package com.didi.sdk.logging;

/**
 * Log levels, from the lowest to the highest. {@link #level} orders them; {@link #name} is the
 * short name that a log line shows.
 */
public enum Level {
    TRACE(1, "V"),
    DEBUG(2, "D"),
    INFO(3, "I"),
    WARN(4, "W"),
    ERROR(5, "E");

    public final int level;
    public final String name;

    Level(int level, String name) {
        this.level = level;
        this.name = name;
    }
}
