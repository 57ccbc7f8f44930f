package com.didi.sdk.logging;

/**
 * What a logger puts in front of each line it prints: the level and the logger's name, or nothing.
 */
public enum HeaderType {
    DEFAULT,
    NONE
}
