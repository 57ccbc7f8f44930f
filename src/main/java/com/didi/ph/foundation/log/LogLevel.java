package com.didi.ph.foundation.log;

/**
 * Console log levels, least severe first: ConsoleLog lets an entry through when the configured
 * level's ordinal is at or below the entry's, and PLog.logLevel indexes values(), NONE last.
 */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE
}
