/*
 * Five dispatch levels for the wrapper plus the numeric priorities HIGH, NORMAL and LOW; the
 * counter starts at HIGH and supplies rising P1 priorities.
 */
package com.didi.alvilix.voice.tts;

import java.util.concurrent.atomic.AtomicInteger;

public enum TTSPriority {
    P1,
    P2,
    P3,
    P4,
    P5;
    public static final int HIGH = 10;
    public static final int NORMAL = 5;
    public static final int LOW = 1;
    public static final AtomicInteger HIGHEST_PRIORITY_COUNTER = new AtomicInteger(HIGH);
}
